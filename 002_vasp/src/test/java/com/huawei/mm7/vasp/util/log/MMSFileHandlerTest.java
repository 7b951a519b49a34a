/*
 * Checks that MMSFileHandler rotates numbered files named mm7_ plus name, number and .log in a
 * fresh temporary folder, and that append mode keeps what a file already holds. Each test builds
 * its own handler, publishes records through MMSFormatter and closes the handler before reading
 * the files.
 */
package com.huawei.mm7.vasp.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class MMSFileHandlerTest
{
    @Test
    public void aFullFileMovesUpAndOnlyCountFilesAreKept() throws Exception
    {
        File folder = Files.createTempDirectory("log").toFile();
        // With a 100-byte limit and a count of 3, ten records of some 36 characters overflow the
        // current file repeatedly. Each full file moves up one number, only .0 to .2 are kept, and
        // .1 ends up holding record 9.
        MMSFileHandler handler = new MMSFileHandler(folder.getPath(), 100, 3, 0, "m1", true);
        handler.setFormatter(new MMSFormatter());

        for (int i = 0; i < 10; i++)
        {
            handler.publish(new LogRecord(Level.INFO, "record number " + i + " of the rotation test"));
        }
        handler.close();

        assertTrue(new File(folder, "mm7_m1.1.log").length() >= 100);
        assertTrue(new File(folder, "mm7_m1.2.log").length() >= 100);
        assertFalse(new File(folder, "mm7_m1.3.log").exists());
        String newest = new String(Files.readAllBytes(new File(folder, "mm7_m1.1.log").toPath()));
        assertTrue(newest, newest.contains("[INFO] record number 9"));
    }

    @Test
    public void appendKeepsWhatTheCurrentFileHolds() throws Exception
    {
        File folder = Files.createTempDirectory("log").toFile();
        // .0 is the current file. With append set, the new record goes after the earlier line, and
        // split shows it added exactly one line.
        Files.write(new File(folder, "mm7_m2.0.log").toPath(), "earlier\n".getBytes());
        MMSFileHandler handler = new MMSFileHandler(folder.getPath(), 100000, 2, 0, "m2", true);
        handler.setFormatter(new MMSFormatter());

        handler.publish(new LogRecord(Level.SEVERE, "later"));
        handler.close();

        String text = new String(Files.readAllBytes(new File(folder, "mm7_m2.0.log").toPath()));
        assertTrue(text, text.startsWith("earlier\n"));
        assertEquals(2, text.split("\n").length);
    }
}
