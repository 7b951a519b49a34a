/*
 * Runs Build.main in a separate JVM whose working directory is a temporary folder. The folder
 * holds webroot classes and a work folder, a manifest in conf, sources in two packages, a bin
 * script, a .bak file, and empty lib and work folders. The child takes its classes from
 * target/classes, so the project must be compiled first. After exit code 0, the test checks what
 * the build deleted, the generated javadoc and the contents of plat.jar, doc.zip and src.zip.
 */
package com.huawei.mm7.vasp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * Build.main, run as its README line runs it, in a folder laid out as it expects.
 */
public class BuildTest
{
    private static File write(File folder, String name, String text) throws Exception
    {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void aDistributionIsBuiltFromTheFolder() throws Exception
    {
        File folder = Files.createTempDirectory("dist").toFile();
        write(folder, "webroot/WEB-INF/classes/com/x/A.class", "class");
        write(folder, "webroot/WEB-INF/work/cache.tmp", "cache");
        write(folder, "conf/install.mf", "Manifest-Version: 1.0\nMain-Class: com.x.A\n");
        write(folder, "javasrc/com/x/A.java", "package com.x;\n/** A class. */\npublic class A {\n}\n");
        write(folder, "javasrc/com/x/y/B.java", "package com.x.y;\n/** B class. */\npublic class B {\n}\n");
        write(folder, "bin/run.sh", "java com.x.A\n");
        write(folder, "notes.bak", "old");
        new File(folder, "lib").mkdir();
        new File(folder, "work").mkdir();

        // --add-exports opens the jar tool's sun.tools.jar package to unnamed modules, so Build
        // can reach those classes in the child JVM.
        Process build = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "--add-exports", "jdk.jartool/sun.tools.jar=ALL-UNNAMED",
            "-cp", new File("target/classes").getAbsolutePath(), "com.huawei.mm7.vasp.util.Build")
            .directory(folder).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe. Errors are
        // merged into the same text, which serves as the message of every assert.
        String out = new String(build.getInputStream().readAllBytes(), "UTF-8");

        assertEquals(out, 0, build.waitFor());
        // The printed package list may come in either order.
        assertTrue(out, out.contains("[com.x, com.x.y]") || out.contains("[com.x.y, com.x]"));
        assertTrue(out, out.contains("Success"));
        // The build must remove the .bak file, the webroot work and classes folders, and any
        // top-level com folder.
        assertFalse(new File(folder, "notes.bak").exists());
        assertFalse(new File(folder, "webroot/WEB-INF/work").exists());
        assertFalse(new File(folder, "webroot/WEB-INF/classes").exists());
        assertFalse(new File(folder, "com").exists());
        assertTrue(new File(folder, "doc/com/x/y/B.html").exists());
        try (ZipFile plat = new ZipFile(new File(folder, "plat.jar"));
             ZipFile doc = new ZipFile(new File(folder, "doc.zip"));
             ZipFile src = new ZipFile(new File(folder, "src.zip")))
        {
            // The compiled class must be in plat.jar twice: at its package path and under webroot.
            assertNotNull(plat.getEntry("com/x/A.class"));
            assertNotNull(plat.getEntry("webroot/WEB-INF/classes/com/x/A.class"));
            assertNotNull(doc.getEntry("doc/com/x/A.html"));
            assertNotNull(src.getEntry("javasrc/com/x/y/B.java"));
            // src.zip must hold the sources without the compiled classes.
            assertEquals(null, src.getEntry("webroot/WEB-INF/classes/com/x/A.class"));
        }
    }
}
