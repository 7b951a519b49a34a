/*
 * Sends requests built by StubRelay to two kinds of receiver and decodes the replies. The
 * standalone receiver is a NormalRecieverTest on a free port. The servlet receivers run in an
 * embedded Jetty on a port the system picks: the WebRecieverTest demo at /mm7, and at /none a
 * CountingServlet whose default handlers answer nothing and whose count shows whether service was
 * reached. Both receivers start once for the class. Some tests also write raw HTTP to the
 * standalone socket to see how it treats bad input and overload. Saved parts are compared byte for
 * byte with textid.txt and fttfani.gif in the working directory.
 */
package com.huawei.mm7.vasp.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.mm7.vasp.TestSupport;
import com.huawei.mm7.vasp.demo.NormalRecieverTest;
import com.huawei.mm7.vasp.demo.WebRecieverTest;
import com.huawei.mm7.vasp.message.MM7DeliverRes;
import com.huawei.mm7.vasp.message.MM7DeliveryReportRes;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7RSReq;
import com.huawei.mm7.vasp.message.MM7ReadReplyRes;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7VASPRes;
import com.huawei.mm7.vasp.pdu.MM7SOAPDecoder;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import mmsc.StubRelay;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The standalone receiver and the servlet receiver, fed by the stand-in relay.
 */
public class ReceiversTest
{
    private static int port;
    private static String standalone;
    private static String servlets;
    private static NormalRecieverTest receiver;
    /**
     * Created in the field so the test can read its ServletConfig after Jetty has initialised it.
     */
    private static WebRecieverTest web = new WebRecieverTest();
    private static Server jetty;
    /**
     * Counts calls to CountingServlet.service; a test compares it only with a value it read
     * itself, so it is never reset.
     */
    private static int handled = 0;

    /** The servlet receiver with the default handlers, which answer nothing. */
    public static class CountingServlet extends MM7ReceiveServlet
    {
        public MM7VASPRes service(MM7RSReq req)
        {
            // The count goes up before delegating, so a request that is answered without calling
            // service leaves it unchanged.
            handled++;
            return super.service(req);
        }
    }

    @BeforeClass
    public static void startReceivers() throws Exception
    {
        port = TestSupport.freePort();
        receiver = new NormalRecieverTest(TestSupport.config("<ListenPort>" + port + "</ListenPort>"));
        // The demo object is set as its own receiver before start is called.
        receiver.setReceiver(receiver);
        receiver.start();
        standalone = "http://127.0.0.1:" + port + "/";

        // Port 0 lets the system choose; the real port is read from the first connector once Jetty
        // has started.
        jetty = new Server(new java.net.InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(web), "/mm7");
        context.addServlet(new ServletHolder(new CountingServlet()), "/none");
        jetty.setHandler(context);
        jetty.start();
        // The connector only has a local port after jetty.start(), so the servlet base URL is
        // built last.
        servlets = "http://127.0.0.1:" + ((org.eclipse.jetty.server.ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stopReceivers() throws Exception
    {
        receiver.stop();
        jetty.stop();
    }

    private static MM7Message send(String kind, String url) throws Exception
    {
        // StubRelay.send posts a request of the given kind with the two files as parts and returns
        // the SOAPMessage reply, which is decoded here to an MM7 response.
        return MM7SOAPDecoder.getInstance().decode(StubRelay.send(kind, url, "textid.txt", "fttfani.gif"));
    }

    /** Sends the text to the standalone receiver and reads until the receiver closes the connection. */
    private static String exchange(String request) throws Exception
    {
        try (Socket socket = new Socket("127.0.0.1", port))
        {
            // Five seconds bounds each read, so a receiver that never closes the connection fails
            // the test instead of hanging it.
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(request.getBytes());
            // readAllBytes returns only at end of stream, so this ends when the receiver closes
            // the connection. An empty string means it closed without writing anything.
            return new String(socket.getInputStream().readAllBytes());
        }
    }

    private static void assertSaved(String prefix) throws Exception
    {
        // Saved names are the prefix plus the part index and the original extension: 0.txt for the
        // text and 1.gif for the image.
        assertArrayEquals(Files.readAllBytes(new File("textid.txt").toPath()), Files.readAllBytes(new File(prefix + "0.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(new File("fttfani.gif").toPath()), Files.readAllBytes(new File(prefix + "1.gif").toPath()));
    }

    @Test
    public void theStandaloneReceiverAnswersEachRequestAndSavesTheParts() throws Exception
    {
        // The old text part is deleted first, so a file from an earlier run cannot satisfy
        // assertSaved.
        new File("DemoReceiverFile0.txt").delete();

        MM7Message deliver = send("deliver", standalone);
        MM7Message report = send("report", standalone);
        MM7Message readReply = send("readreply", standalone);

        assertTrue(deliver instanceof MM7DeliverRes);
        assertEquals(1000, deliver.getStatusCode());
        assertEquals("OK", deliver.getStatusText());
        assertTrue(report instanceof MM7DeliveryReportRes);
        assertEquals(1000, report.getStatusCode());
        assertTrue(readReply instanceof MM7ReadReplyRes);
        assertEquals(1000, readReply.getStatusCode());
        assertSaved("DemoReceiverFile");
    }

    @Test
    public void theServletReceiverAnswersADeliveryAndSavesTheParts() throws Exception
    {
        new File("DemoRecieverFile0.txt").delete();

        MM7Message deliver = send("deliver", servlets + "/mm7");

        assertEquals(1000, deliver.getStatusCode());
        assertSaved("DemoRecieverFile");
        assertNotNull(web.getServletConfig());
    }

    @Test
    public void aMessageThatIsNoRequestHasItsConnectionClosed() throws Exception
    {
        // A SubmitRsp is a response, not a request, so the receiver is expected to close the
        // connection without writing anything.
        String response = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Header>"
            + "<mm7:TransactionID xmlns:mm7=\"" + StubRelay.MM7_NS + "\">1</mm7:TransactionID></SOAP-ENV:Header><SOAP-ENV:Body>"
            + "<SubmitRsp xmlns=\"" + StubRelay.MM7_NS + "\"><MM7Version>5.3.0</MM7Version><Status><StatusCode>1000</StatusCode>"
            + "</Status><MessageID>MSG1</MessageID></SubmitRsp></SOAP-ENV:Body></SOAP-ENV:Envelope>";

        assertEquals("", exchange("POST / HTTP/1.1\r\nContent-Type: text/xml\r\nContent-Length: " + response.length() + "\r\n\r\n" + response));
        // A normal request right afterwards shows the receiver still serves.
        assertEquals(1000, send("report", standalone).getStatusCode());
    }

    @Test
    public void connectionsBeyondTheThreadLimitAreClosedAndTheReceiverGoesOn() throws Exception
    {
        CountDownLatch release = new CountDownLatch(1);
        // Thirty threads wait on the latch and raise the live thread count of the JVM the receiver
        // runs in. While they are alive, new connections are expected to be closed without an
        // answer.
        Thread[] busy = new Thread[30];
        for (int i = 0; i < busy.length; i++)
        {
            busy[i] = new Thread(() -> {
                try
                {
                    release.await();
                }
                catch (InterruptedException e)
                {
                }
            });
            busy[i].start();
        }
        try
        {
            // Both empty exchanges must come back empty, which means the connection was closed
            // with no reply.
            assertEquals("", exchange(""));
            assertEquals("", exchange(""));
        }
        finally
        {
            // The latch is released and every thread joined in finally, so a failed assert does
            // not leave threads alive to affect later tests.
            release.countDown();
            for (Thread thread : busy)
            {
                thread.join();
            }
        }
        // Once the threads have ended, a request is answered normally again.
        assertEquals(1000, send("report", standalone).getStatusCode());
    }

    @Test
    public void aRequestThatDoesNotDecodeIsAnsweredWithoutTheHandler() throws Exception
    {
        // An envelope whose body element is not a known MM7 message, so decoding fails before any
        // handler runs.
        byte[] unknown = ("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
            + "<Unknown xmlns=\"" + StubRelay.MM7_NS + "\"/></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes();
        int before = handled;

        String fromServlet = TestSupport.post(servlets + "/none", "text/xml", unknown);
        String fromStandalone = exchange("POST / HTTP/1.1\r\nContent-Type: text/xml\r\nContent-Length: " + unknown.length + "\r\n\r\n" + new String(unknown));

        // The unchanged count shows CountingServlet.service was never called.
        assertEquals(before, handled);
        // The standalone receiver marks this error reply with Connection: close.
        assertTrue(fromStandalone, fromStandalone.contains("\r\nConnection: close\r\n"));
        for (String answer : new String[] {fromServlet, fromStandalone})
        {
            assertTrue(answer, answer.contains("<VASPErrorRsp"));
            // Both receivers must answer with a VASPErrorRsp carrying 4004 and "Message is not
            // mm7Message".
            assertTrue(answer, answer.contains("<StatusCode>4004</StatusCode><StatusText>Message is not mm7Message</StatusText>"));
        }
    }

    @Test
    public void aHandlerThatAnswersNothingGivesStatus3000AndTheSenderSees4005() throws Exception
    {
        MM7Message deliver = send("deliver", servlets + "/none");
        MM7SubmitReq submit = new MM7SubmitReq();
        submit.addTo("13500000001");

        // At /none the handler returns null, so the receiver answers the deliver with 3000
        // "Response message is null!". A submit sent by MM7Sender to that URL is reported as 4005.
        assertEquals(3000, deliver.getStatusCode());
        assertEquals("Response message is null!", deliver.getStatusText());
        assertEquals(4005, new MM7Sender(TestSupport.config("<MMSCURL>" + servlets + "/none</MMSCURL>")).send(submit).getStatusCode());
    }
}
