/*
 * Checks MM7SubmitReq.checkIntegrality. It returns null for a complete request; otherwise it
 * returns either the name of the first missing field or a sentence listing the values a field may
 * take. Most cases start from a fresh request with one To recipient, so only the field under test
 * is wrong.
 */
package com.huawei.mm7.vasp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class MM7SubmitReqTest
{
    private static MM7SubmitReq request()
    {
        MM7SubmitReq req = new MM7SubmitReq();
        req.addTo("13500000001");
        return req;
    }

    @Test
    public void aCompleteRequestPassesAndOneRecipientListIsEnough()
    {
        assertNull(request().checkIntegrality());
        MM7SubmitReq bccOnly = new MM7SubmitReq();
        bccOnly.addBcc("13500000001");
        // A Bcc recipient alone satisfies the recipient check; To is not required.
        assertNull(bccOnly.checkIntegrality());
    }

    @Test
    public void missingFieldsAreNamedInOrder()
    {
        MM7SubmitReq req = new MM7SubmitReq();
        // A new request already has a TransactionID and an MM7Version, so only Recipients is
        // missing. Once the ID is cleared, TransactionID is reported instead, so it is checked
        // before the recipients.
        assertEquals("Recipients", req.checkIntegrality());
        req.setTransactionID(null);
        assertEquals("TransactionID", req.checkIntegrality());
        req = request();
        req.setMM7Version(null);
        // With a recipient present, clearing the version makes MM7Version the field reported.
        assertEquals("MM7Version", req.checkIntegrality());
    }

    @Test
    public void valuesOutOfRangeGiveTheTextsTheSenderReports()
    {
        MM7SubmitReq req = request();
        req.setMessageClass("Private");
        assertEquals("'MessageClass' must be set like 'Personal' or 'Advertisement' or 'Informational' or 'Auto'", req.checkIntegrality());
        req = request();
        req.setMessageClass("informational");
        req.setPriority((byte) 3);
        assertEquals("'Priority' must be set like 'LOW' or 'NORMAL' or 'HIGH'", req.checkIntegrality());
        req = request();
        req.setChargedParty((byte) 5);
        assertEquals("'ChargedParty' must be set like 'NONE' or 'SENDER' or 'RECEIVER' or 'BOTH' or 'THIRD_PARTY'", req.checkIntegrality());
        req = request();
        req.setExpiryDate(-60);
        // A relative expiry of -60 seconds is refused.
        assertEquals("'ExpiryDate' must be bigger Zero", req.checkIntegrality());
        req = request();
        req.setEarliestDeliveryTime(-60);
        assertEquals("'EarliestDeliveryTime' must be bigger Zero when type is long", req.checkIntegrality());
        // Replacing the negative relative time with a Date clears the error, so the long value is
        // only checked while it is the form in use.
        req.setEarliestDeliveryTime(new Date());
        assertNull(req.checkIntegrality());
        req.setReplyDeadline(new Date());
        // With a reply deadline set, a charging size of -1 is refused.
        req.setReplyChargingSize(-1);
        assertEquals("'ReplyChargingSize' must be bigger Zero", req.checkIntegrality());
    }
}
