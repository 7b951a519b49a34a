/*
 * Drives MM7Sender against two StubRelay servers: an open one on a free port and, on the next
 * port, one that requires user vasp with password secret. Each sender is built from a temporary
 * settings file that points MMSCURL at the open relay and sets MaxMsgSize to 1000. Extra settings
 * are appended after these, and the authentication test relies on a later MMSCURL taking effect.
 * The relays run for the whole class, so an ID returned by one send can be used by later replace
 * and cancel requests.
 */
package com.huawei.mm7.vasp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.mm7.vasp.TestSupport;
import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.message.MM7CancelReq;
import com.huawei.mm7.vasp.message.MM7CancelRes;
import com.huawei.mm7.vasp.message.MM7RSErrorRes;
import com.huawei.mm7.vasp.message.MM7RSRes;
import com.huawei.mm7.vasp.message.MM7ReplaceReq;
import com.huawei.mm7.vasp.message.MM7ReplaceRes;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7SubmitRes;

import com.sun.net.httpserver.HttpServer;

import mmsc.StubRelay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MM7Sender against the stand-in relay.
 */
public class MM7SenderTest
{
    private static int port;
    private static HttpServer relay;
    private static HttpServer guardedRelay;

    @BeforeClass
    public static void startRelays() throws Exception
    {
        port = TestSupport.freePort();
        relay = new StubRelay(null, null).start(port);
        // These user and password values are what the mode-1 test sends as correct credentials.
        guardedRelay = new StubRelay("vasp", "secret").start(port + 1);
    }

    @AfterClass
    public static void stopRelays()
    {
        relay.stop(0);
        guardedRelay.stop(0);
    }

    private static MM7Sender sender(String settings) throws Exception
    {
        return new MM7Sender(TestSupport.config("<MMSCURL>http://127.0.0.1:" + port + "/mm7</MMSCURL>"
            + "<MaxMsgSize>1000</MaxMsgSize>" + settings));
    }

    private static MM7SubmitReq submit(int size)
    {
        MM7SubmitReq req = new MM7SubmitReq();
        req.setSender("13900000002");
        req.addTo("13500000001");
        // A zeroed array of the given length; the size-limit test varies only this length.
        MMContent text = MMContent.createFromBytes(new byte[size]);
        text.setContentID("text");
        req.setContent(text);
        return req;
    }

    @Test
    public void aSubmitGetsStatus1000AndAMessageID() throws Exception
    {
        MM7RSRes res = sender("").send(submit(10));

        assertTrue(res instanceof MM7SubmitRes);
        assertEquals(1000, res.getStatusCode());
        assertNotNull(res.getMessageID());
    }

    @Test
    public void aSubmittedMessageIsReplacedThenCancelled() throws Exception
    {
        MM7Sender sender = sender("");
        // The message ID from the relay's submit answer is what the replace and cancel requests
        // refer to.
        String messageId = sender.send(submit(10)).getMessageID();

        MM7ReplaceReq replace = new MM7ReplaceReq();
        replace.setMessageID(messageId);
        replace.setContent(MMContent.createFromString("new text"));
        MM7RSRes replaced = sender.send(replace);
        MM7CancelReq cancel = new MM7CancelReq();
        cancel.setMessageID(messageId);
        MM7RSRes cancelled = sender.send(cancel);
        // Cancelling the same ID a second time is expected to get 2005 from the relay, unlike the
        // first cancel.
        MM7RSRes again = sender.send(cancel);

        assertTrue(replaced instanceof MM7ReplaceRes);
        assertEquals(1000, replaced.getStatusCode());
        assertTrue(cancelled instanceof MM7CancelRes);
        assertEquals(1000, cancelled.getStatusCode());
        assertEquals(2005, again.getStatusCode());
    }

    @Test
    public void aMissingFieldOrABadValueIsRefusedBeforeSending() throws Exception
    {
        MM7SubmitReq noRecipient = new MM7SubmitReq();
        MM7SubmitReq badPriority = submit(10);
        badPriority.setPriority((byte) 9);

        // checkIntegrality refuses both requests, and the sender answers with an MM7RSErrorRes of
        // status 2000 instead of sending.
        MM7RSRes missing = sender("").send(noRecipient);
        MM7RSRes bad = sender("").send(badPriority);

        assertTrue(missing instanceof MM7RSErrorRes);
        assertEquals(2000, missing.getStatusCode());
        // A missing field comes back as "Field <name> must be filled", while a range text is
        // passed through unchanged.
        assertEquals("Field Recipients must be filled", missing.getStatusText());
        assertEquals(2000, bad.getStatusCode());
        assertEquals("'Priority' must be set like 'LOW' or 'NORMAL' or 'HIGH'", bad.getStatusText());
    }

    @Test
    public void aMessageOverMaxMsgSizeIsRefusedAndOneAtTheLimitIsSent() throws Exception
    {
        // With MaxMsgSize 1000, a 1001-byte content gets 2004 and a 1000-byte one is sent. So the
        // limit is compared with the content bytes alone, not with the whole SOAP message, which
        // is larger.
        assertEquals(2004, sender("").send(submit(1001)).getStatusCode());
        assertEquals(1000, sender("").send(submit(1000)).getStatusCode());
    }

    @Test
    public void authenticationMode1SendsTheCredentials() throws Exception
    {
        String guarded = "<MMSCURL>http://127.0.0.1:" + (port + 1) + "/mm7</MMSCURL><AuthenticationMode>1</AuthenticationMode><UserName>vasp</UserName>";

        MM7RSRes accepted = sender(guarded + "<Password>secret</Password>").send(submit(10));
        MM7RSRes refused = sender(guarded + "<Password>wrong</Password>").send(submit(10));

        assertEquals(1000, accepted.getStatusCode());
        // With the wrong password, send returns null rather than an error response.
        assertNull(refused);
    }
}
