/*
 * Runs ToStringGenerator.main and checks the Java source it prints. For each class it prints a
 * toString method that appends "Name="+Name for each field into a StringBuffer.
 */
package com.cmcc.mm7.vasp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class ToStringGeneratorTest
{
    @Test
    public void theSourceIsPrintedForOneClassWithOrWithoutAnEmptyFolder() throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            ToStringGenerator.main(new String[] {"com.huawei.mm7.vasp.common.HttpHeader", ""});
            // Called with an empty second argument and with none, it prints the same text, so the
            // buffer holds that text twice.
            ToStringGenerator.main(new String[] {"com.huawei.mm7.vasp.common.HttpHeader"});
        }
        finally
        {
            System.setOut(old);
        }

        String source = "class com.huawei.mm7.vasp.common.HttpHeader\n  public String toString()\n  {\n"
            + "    StringBuffer sb = new StringBuffer();\n    sb.append(\"FieldName=\"+FieldName);\n"
            + "    sb.append(\"Value=\"+Value);\n    return sb.toString();\n  }\n";
        assertEquals(source + source, out.toString());
    }

    @Test
    public void theSourceIsPrintedForEachClassOfAFolderUnderTheClassPath() throws Exception
    {
        // A separate JVM with only target/classes on the class path prints the named class first,
        // then the classes of the folder given as second argument, with a blank line between
        // classes. Nested classes such as ToStringGenerator$1 are included. Standard error is
        // merged so a failure shows in the assertion message.
        Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            "target" + File.separator + "classes", "com.cmcc.mm7.vasp.common.ToStringGenerator",
            "cn.teltetix.gzOffice.config.DateUtil", "/com/cmcc/mm7/vasp/common").redirectErrorStream(true).start();
        // All output is read before waitFor so the child can't stall on a full pipe.
        String out = new String(run.getInputStream().readAllBytes());

        assertEquals(out, 0, run.waitFor());
        assertTrue(out, out.startsWith("class cn.teltetix.gzOffice.config.DateUtil\n"));
        assertTrue(out, out.contains("\n\nclass com.cmcc.mm7.vasp.common.ToStringGenerator\n  public String toString()\n"));
        assertTrue(out, out.contains("\n\nclass com.cmcc.mm7.vasp.common.ToStringGenerator$1\n"));
    }
}
