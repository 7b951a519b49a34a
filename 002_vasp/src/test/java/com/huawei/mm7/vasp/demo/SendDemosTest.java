/*
 * Runs the two sending demos and the mains of the SOAP encoder and decoder with standard output
 * captured, and checks both what the relay received and what the demos printed. One StubRelay on
 * port 8899 serves the whole class, which is the MMSCURL in the shipped settings, so that port
 * must be free. The tests read the relay's lastContentType and the last entry of its answers, so
 * each check looks at the exchange just made.
 */
package com.huawei.mm7.vasp.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.mm7.vasp.TestSupport;
import com.huawei.mm7.vasp.pdu.MM7SOAPDecoder;
import com.huawei.mm7.vasp.pdu.MM7SOAPEncoder;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import mmsc.StubRelay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The demos of 002_vasp, run from its folder against the stand-in relay at the address of the
 * shipped mm7Config.xml.
 */
public class SendDemosTest
{
    private static StubRelay relay;
    private static HttpServer server;

    @BeforeClass
    public static void startRelay() throws Exception
    {
        // No user name or password is given, unlike the guarded relay in MM7SenderTest, so
        // requests are taken without credentials.
        relay = new StubRelay(null, null);
        server = relay.start(8899);
    }

    @AfterClass
    public static void stopRelay()
    {
        server.stop(0);
    }

    @Test
    public void senderTestSubmitsAMixedMessage() throws Exception
    {
        String out = TestSupport.output(() -> SenderTest.sendMessage());

        assertTrue(relay.lastContentType, relay.lastContentType.startsWith("multipart/related"));
        // The last answer is the relay's reply to this demo; its text starts with SubmitRsp,
        // status 1000 and a message ID beginning with MSG.
        assertTrue(relay.answers.get(relay.answers.size() - 1).toString().startsWith("SubmitRsp 1000 MSG"));
        assertTrue(out, out.contains("## rspMessage:\nMessageType = MM7-Submit.res"));
        assertTrue(out, out.contains("Status = 1000"));
    }

    @Test
    public void smilTestSubmitsARelatedMessageThatStartsWithItsSoapPart() throws Exception
    {
        String out = TestSupport.output(() -> SmilTest.sendMessage());

        // The start parameter must name the Content-ID of the SOAP part, so the related message
        // opens with the envelope.
        assertTrue(relay.lastContentType, relay.lastContentType.contains("start=\"</tnn-200102/mm7-submit>\""));
        assertTrue(relay.answers.get(relay.answers.size() - 1).toString().startsWith("SubmitRsp 1000 MSG"));
        // Entry 2 of the printed part list is a 48-byte part whose Content-ID is textid.txt.
        assertTrue(out, out.contains("2: Size=48 Content-ID=textid.txt"));
        assertTrue(out, out.contains("Status = 1000"));
    }

    @Test
    public void encoderDemoWritesEveryElementInTheMM7Namespace() throws Exception
    {
        String out = TestSupport.output(() -> MM7SOAPEncoder.main(new String[0]));

        // The header TransactionID must carry mustUnderstand="1", and no element may reset the
        // default namespace to empty.
        assertTrue(out, out.contains("mustUnderstand=\"1\">3333</mm7:TransactionID>"));
        assertTrue(out, out.contains("<To><Number>13900000001</Number><RFC2822Address>13900000009@mms.example</RFC2822Address></To>"));
        assertFalse(out, out.contains("xmlns=\"\""));
    }

    @Test
    public void decoderDemoGetsBackWhatItEncoded() throws Exception
    {
        // The decoder demo's image is taken from this fixed path, so fttfani.gif is copied there
        // first and deleted in finally. The folder must already exist, and a file left there by an
        // earlier run makes Files.copy throw.
        File gif = new File("C:\\temp\\Winlogo.gif");
        Files.copy(Paths.get("fttfani.gif"), gif.toPath());
        try
        {
            String out = TestSupport.output(() -> MM7SOAPDecoder.main(new String[0]));

            // Only the text from the "decode>" marker onward is checked, so lines printed while
            // encoding cannot satisfy the asserts.
            String decoded = out.substring(out.indexOf("decode>"));
            assertTrue(decoded, decoded.contains("MessageType = MM7-Submit.req\nTransactionID = 3333"));
            assertTrue(decoded, decoded.contains("0: Size=5 Content-ID=ID Content-Location=Location Content-Type=text/plain"));
            assertTrue(decoded, decoded.contains("1: Size=43 Content-Type=image/gif"));
            // The last non-blank line must be the Sender, so nothing may be printed after it.
            assertEquals("Sender = 13800000000", decoded.trim().substring(decoded.trim().lastIndexOf('\n') + 1));
        }
        finally
        {
            gif.delete();
        }
    }
}
