/*
 * Checks how MM7Config loads settings. The first test loads the shipped mm7Config.xml through load
 * and expects it to set up VASEnvironment.runLog with a file handler at INFO. That log is a static
 * field, so later tests in the same JVM share it. The second test shows that a connection file set
 * through setConnConfigName replaces only the connection settings.
 */
package com.huawei.mm7.vasp.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.mm7.vasp.service.VASEnvironment;
import com.huawei.mm7.vasp.util.log.MMSFileHandler;

import java.util.logging.Level;

import org.junit.Test;

public class MM7ConfigTest
{
    @Test
    public void loadingTheShippedFileSetsTheSettingsAndStartsTheLog()
    {
        MM7Config config = new MM7Config();
        config.load("mm7Config.xml");

        assertEquals("http://127.0.0.1:8899/mm7", config.getMMSCURL());
        assertEquals(0, config.getAuthenticationMode());
        assertEquals(100000, config.getMaxMsgSize());
        assertEquals("127.0.0.1", config.getListenIP());
        assertEquals(8888, config.getListenPort());
        assertEquals(5, config.getMsgHandleNum());
        // mm7Version and msgTransMethod are read from the class, not from config, so the load sets
        // shared static values.
        assertEquals("5.3.0", MM7Config.mm7Version);
        assertEquals("3GPP", MM7Config.msgTransMethod);
        assertNotNull(VASEnvironment.runLog);
        // Index 0 means the file handler must be the first handler on the log.
        assertTrue(VASEnvironment.runLog.getHandlers()[0] instanceof MMSFileHandler);
        assertTrue(VASEnvironment.runLog.isLoggable(Level.INFO));
    }

    @Test
    public void theConnectionFileReplacesOnlyTheConnectionSettings() throws Exception
    {
        // The main file sets MaxMsgSize to 77 and gives an MMSCURL; the connection file is
        // expected to replace only the URL.
        MM7Config config = com.huawei.mm7.vasp.TestSupport.config("<MaxMsgSize>77</MaxMsgSize><MMSCURL>http://a</MMSCURL>");
        java.io.File conn = java.io.File.createTempFile("conn", ".xml");
        conn.deleteOnExit();
        java.nio.file.Files.write(conn.toPath(), ("<ConnConfig><MMSCURL>http://127.0.0.1:1/mm7</MMSCURL>"
            + "<AuthenticationMode>1</AuthenticationMode><UserName>u</UserName><Password>p</Password></ConnConfig>").getBytes());

        // Setting the name reads the connection file at once; no load call comes before the
        // getters.
        config.setConnConfigName(conn.getPath());

        assertEquals("http://127.0.0.1:1/mm7", config.getMMSCURL());
        assertEquals(1, config.getAuthenticationMode());
        assertEquals("u", config.getUserName());
        assertEquals("p", config.getPassword());
        // 77 survives, so the connection file changes only the elements it contains.
        assertEquals(77, config.getMaxMsgSize());
    }
}
