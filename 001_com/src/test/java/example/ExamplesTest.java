package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import mmsc.StubRelay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The examples, run from 001_com/ against the stand-in relay that config/ConnConfig.xml names.
 */
public class ExamplesTest
{
    private static StubRelay relay;
    private static HttpServer server;

    @BeforeClass
    public static void startRelay() throws Exception
    {
        relay = new StubRelay(null, null);
        server = relay.start(8899);
    }

    @AfterClass
    public static void stopRelay()
    {
        server.stop(0);
    }

    private static String lastAnswer()
    {
        return (String) relay.answers.get(relay.answers.size() - 1);
    }

    @Test
    public void vaspSendTestTempSubmitsASmilMessage()
    {
        int before = relay.answers.size();
        VaspSendTestTemp.main(new String[0]);

        assertEquals(before + 1, relay.answers.size());
        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
        assertTrue(relay.lastContentType, relay.lastContentType.startsWith("multipart/related"));
    }

    @Test
    public void copyOfVaspSendTestTempSubmitsAMixedMessageWithAGuessedTextPart()
    {
        int before = relay.answers.size();
        CopyOfVaspSendTestTemp.main(new String[0]);

        assertEquals(before + 1, relay.answers.size());
        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
    }

    @Test
    public void vaspSendTestTempSmilSubmitsItsContent()
    {
        int before = relay.answers.size();
        VaspSendTestTempSmil.main(new String[0]);

        assertEquals(before + 1, relay.answers.size());
        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
    }
}
