/*
 * Runs the demo programs and example mains against a local relay on port 8899 and checks what came
 * back. The relay is started once for the class, and its answers list grows over every test.
 * Checks therefore read the last answer or compare the list size with the size before the run. The
 * receiver tests start a listener, have the relay deliver to it with StubRelay.send, and decode
 * the reply to read its status.
 */
package example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.demo.NormalRecieverTest;
import com.huawei.mm7.vasp.demo.SenderTest;
import com.huawei.mm7.vasp.demo.SmilTest;
import com.huawei.mm7.vasp.demo.WebRecieverTest;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.pdu.MM7SOAPDecoder;

import cn.teltetix.gzOffice.config.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import mmsc.StubRelay;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The examples and the copies of the demos in 001_com, run from its folder with its settings files
 * against the stand-in relay.
 */
public class ProgramsTest
{
    private static StubRelay relay;
    private static HttpServer server;

    @BeforeClass
    public static void startRelay() throws Exception
    {
        relay = new StubRelay(null, null);
        // The port is fixed, so it must be free when the class starts; the relay keeps running
        // until stopRelay.
        server = relay.start(8899);
    }

    @AfterClass
    public static void stopRelay()
    {
        // The argument 0 stops the server without a grace period.
        server.stop(0);
    }

    private static String lastAnswer()
    {
        // Assumes at least one answer has been recorded; with none the index is -1.
        return (String) relay.answers.get(relay.answers.size() - 1);
    }

    private static MM7Message deliver(String kind, String url) throws Exception
    {
        // Each delivery carries media/smil1.smil and media/1.jpg as its parts.
        return MM7SOAPDecoder.getInstance().decode(StubRelay.send(kind, url, "media/smil1.smil", "media/1.jpg"));
    }

    /** Delivers while a folder stands where a part's file goes, so that part can't be saved. */
    private static MM7Message deliverUnsaved(String file, String url) throws Exception
    {
        File folder = new File(file);
        // A file left by an earlier delivery is removed first; otherwise mkdir fails and the part
        // could still be saved.
        folder.delete();
        folder.mkdir();
        try
        {
            return deliver("deliver", url);
        }
        finally
        {
            // The folder is removed even when delivery throws, so later deliveries can write the
            // file.
            folder.delete();
        }
    }

    @Test
    public void senderTestSubmits()
    {
        SenderTest.sendMessage();

        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
    }

    @Test
    public void smilTestSubmitsWithTheSettingsOfAppConfig()
    {
        SmilTest.sendMessage();

        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
        // The SMIL demo sends its parts as multipart/related.
        assertTrue(relay.lastContentType, relay.lastContentType.startsWith("multipart/related"));
    }

    @Test
    public void normalRecieverTestAnswersTheRelaysRequests() throws Exception
    {
        NormalRecieverTest receiver = new NormalRecieverTest(new MM7Config("mm7Config.xml"));
        receiver.setReceiver(receiver);
        receiver.start();
        try
        {
            // Port 8888 is the listening port MM7Config uses unless mm7Config.xml sets ListenPort.
            String url = "http://127.0.0.1:8888/";
            assertEquals(1000, deliver("deliver", url).getStatusCode());
            assertEquals(1000, deliver("report", url).getStatusCode());
            assertEquals(1000, deliver("readreply", url).getStatusCode());
            // The receiver saves the first part, the SMIL file, as DemoReceiverFile0.txt with the
            // same bytes.
            assertArrayEquals(Files.readAllBytes(new File("media/smil1.smil").toPath()),
                Files.readAllBytes(new File("DemoReceiverFile0.txt").toPath()));
            // When the second part can't be written, the answer carries status 3000 instead of
            // 1000.
            assertEquals(3000, deliverUnsaved("DemoReceiverFile1.gif", url).getStatusCode());
        }
        finally
        {
            // Stopping in finally frees port 8888 even when an assertion fails.
            receiver.stop();
        }
    }

    @Test
    public void webRecieverTestAnswersInAServletContainer() throws Exception
    {
        // Port 0 lets Jetty pick a free port, and the connector reports which one after start.
        Server jetty = new Server(new java.net.InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new WebRecieverTest()), "/mm7");
        jetty.setHandler(context);
        jetty.start();
        try
        {
            String url = "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/mm7";
            assertEquals(1000, deliver("deliver", url).getStatusCode());
            assertEquals(1000, deliver("report", url).getStatusCode());
            // The web receiver saves the second part as DemoRecieverFile1.gif, spelled differently
            // from the normal receiver's files.
            assertArrayEquals(Files.readAllBytes(new File("media/1.jpg").toPath()),
                Files.readAllBytes(new File("DemoRecieverFile1.gif").toPath()));
            assertEquals(3000, deliverUnsaved("DemoRecieverFile1.gif", url).getStatusCode());
        }
        finally
        {
            jetty.stop();
        }
    }

    @Test
    public void vaspSendTestTempSubmitsASmilMessage()
    {
        int before = relay.answers.size();
        VaspSendTestTemp.main(new String[0]);

        // Exactly one new answer shows that the main submitted one message.
        assertEquals(before + 1, relay.answers.size());
        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
        assertTrue(relay.lastContentType, relay.lastContentType.startsWith("multipart/related"));
    }

    @Test
    public void copyOfVaspSendTestTempSubmitsAMixedMessageWithAGuessedTextPartForTheConfiguredParty()
    {
        int before = relay.answers.size();
        StringWriter log = new StringWriter();
        Logger.getLogger(CopyOfVaspSendTestTemp.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        // AppConfig holds one configuration for the whole run. So, in finally, chargedParty is put
        // back to 4, the value ConfigHelpersTest expects, and the capturing appender is removed.
        AppConfig.getConfig().setProperty("chargedParty", "1");
        try
        {
            CopyOfVaspSendTestTemp.main(new String[0]);
        }
        finally
        {
            AppConfig.getConfig().setProperty("chargedParty", "4");
            Logger.getLogger(CopyOfVaspSendTestTemp.class).removeAllAppenders();
        }

        assertEquals(before + 1, relay.answers.size());
        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
        // The log line shows that the main read the changed setting rather than the file's value.
        assertTrue(log.toString(), log.toString().contains("ChargedParty = 1"));
    }

    @Test
    public void vaspSendTestTempSmilSubmitsItsContent()
    {
        int before = relay.answers.size();
        VaspSendTestTempSmil.main(new String[0]);

        assertEquals(before + 1, relay.answers.size());
        assertTrue(lastAnswer(), lastAnswer().startsWith("SubmitRsp 1000 MSG"));
        assertTrue(relay.lastContentType, relay.lastContentType.startsWith("multipart/related"));
    }
}
