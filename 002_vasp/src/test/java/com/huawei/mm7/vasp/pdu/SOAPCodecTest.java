/*
 * Round-trips MM7SubmitReq through MM7SOAPEncoder and MM7SOAPDecoder. The first test writes the
 * encoded message to bytes and rebuilds it from those bytes and the same MIME headers, as a
 * receiver would. It checks that relative times are sent as ISO 8601 durations and come back as
 * seconds. The second test adds an attachment that cannot be parsed and expects an error response
 * instead of an exception.
 */
package com.huawei.mm7.vasp.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7VASPErrorRes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;

public class SOAPCodecTest
{
    private static MM7SubmitReq request()
    {
        MM7SubmitReq req = new MM7SubmitReq();
        req.addTo("13500000001");
        return req;
    }

    @Test
    public void relativeTimesTravelAsDurationsInSeconds() throws Exception
    {
        MM7SubmitReq req = request();
        req.setExpiryDate(3600);
        req.setEarliestDeliveryTime(60);
        SOAPMessage soap = MM7SOAPEncoder.getInstance().encode(req);
        // saveChanges settles the MIME headers, including any multipart boundary, before writing,
        // so the rebuilt message can be split with those same headers.
        soap.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        soap.writeTo(out);
        String text = out.toString("UTF-8");

        MM7SubmitReq decoded = (MM7SubmitReq) MM7SOAPDecoder.getInstance().decode(
            MessageFactory.newInstance().createMessage(soap.getMimeHeaders(), new ByteArrayInputStream(out.toByteArray())));

        // 3600 seconds are written as PT3600S, not split into hours.
        assertTrue(text, text.contains("<ExpiryDate>PT3600S</ExpiryDate>"));
        assertEquals(3600, decoded.getExpiryDateRelative());
        assertEquals(60, decoded.getEarliestDeliveryTimeRelative());
    }

    @Test
    public void anAttachmentThatCanNotBeReadFailsTheDecode() throws Exception
    {
        SOAPMessage soap = MM7SOAPEncoder.getInstance().encode(request());
        AttachmentPart part = soap.createAttachmentPart();
        // The 8 bytes never contain the declared boundary b, so the multipart body has no parts
        // that can be read.
        part.setRawContentBytes("no parts".getBytes(), 0, 8, "multipart/mixed; boundary=b");
        soap.addAttachmentPart(part);

        MM7Message decoded = MM7SOAPDecoder.getInstance().decode(soap);

        assertTrue(decoded instanceof MM7VASPErrorRes);
        assertEquals("Parse soapmessage exception", decoded.getStatusText());
    }
}
