package com.huawei.mm7.vasp.demo;

import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7DeliverReq;
import com.huawei.mm7.vasp.message.MM7DeliverRes;
import com.huawei.mm7.vasp.message.MM7DeliveryReportReq;
import com.huawei.mm7.vasp.message.MM7DeliveryReportRes;
import com.huawei.mm7.vasp.message.MM7ReadReplyReq;
import com.huawei.mm7.vasp.message.MM7ReadReplyRes;
import com.huawei.mm7.vasp.message.MM7VASPRes;
import com.huawei.mm7.vasp.service.MM7Receiver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Demo receiver that logs each incoming MM7 request and answers it with a success response, or
 * with 3000 when a delivered part can't be saved.
 */
public class NormalRecieverTest extends MM7Receiver {
    /**
     * construct the message.
     *
     * @param config the MM7Config.
     */
    public NormalRecieverTest(MM7Config config) {
        // The config must be set before start(), which runs the receiver.
        super.setConfig(config);
    }

    /**
     * get and deal into the response with MM7DeliverReq.
     *
     * @param req MM7VASPReq.
     *
     * @return MM7DeliverRes.
     */
    public MM7VASPRes doDeliver(MM7DeliverReq req) {
        System.out.println("NormalReceiverTest > DeliverReq::");
        System.out.println(req.toString());

        // Each sub-part is written to DemoReceiverFile0, DemoReceiverFile1, and so on in the
        // working directory. Later deliveries overwrite earlier files.
        List subContent = req.getContent().getSubContents();
        boolean saved = true;
        for (int i = 0; i < subContent.size(); i++) {
            saved &= saveToFile((MMContent) subContent.get(i), "DemoReceiverFile" + i);
        }

        MM7DeliverRes res = new MM7DeliverRes();
        res.setServiceCode("000");
        // 1000 is the MM7 success status code; 3000 tells the relay a part could not be saved.
        res.setStatus(saved ? 1000 : 3000);
        res.setStatusText(saved ? "OK" : "Server Error");
        // The response carries the request's transaction ID so the relay can pair them.
        res.setTransactionID(req.getTransactionID());
        System.out.println("NormalReceiverTest > DeliverRes::");
        System.out.println(res.toString());
        return res;
    }

    /**
     * get and deal into the response with MM7DeliveryReportReq.
     *
     * @param req MM7VASPReq.
     *
     * @return MM7DeliveryReportRes.
     */
    public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq req) {
        System.out.println("NormalReceiverTest > DeliveryReportReq::");
        System.out.println("Recipient: " + req.getRecipient());
        System.out.println(req.toString());

        MM7DeliveryReportRes res = new MM7DeliveryReportRes();
        res.setStatus(1000);
        res.setStatusText("OK");
        res.setTransactionID(req.getTransactionID());
        System.out.println("NormalReceiverTest > DeliveryReportRes::");
        System.out.println(res.toString());
        return res;
    }

    /**
     * get and deal into the response with MM7ReadReplyReq.
     *
     * @param req MM7VASPReq.
     *
     * @return MM7ReadReplyRes.
     */
    public MM7VASPRes doReadReply(MM7ReadReplyReq req) {
        System.out.println("NormalReceiverTest > ReadReplyReq::");
        System.out.println(req.toString());

        MM7ReadReplyRes res = new MM7ReadReplyRes();
        res.setStatus(1000);
        res.setStatusText("OK");
        res.setTransactionID(req.getTransactionID());
        System.out.println("NormalReceiverTest > ReadReplyRes::");
        System.out.println(res.toString());

        return res;
    }

    /**
     * Write the content into the file.
     *
     * @param content MMContent.
     * @param filename the string of the filename.
     * @return false if the file could not be written.
     */
    private boolean saveToFile(MMContent content, String filename) {
        // The file extension is chosen from the content type, compared case-insensitively. Any
        // type not listed falls back to .dat.
        String contentType = content.getContentType().getFullType();
        if (contentType.equalsIgnoreCase("image/gif")) {
            filename += ".gif";
        } else if (contentType.equalsIgnoreCase("image/jpeg")) {
            filename += ".jpg";
        } else if (contentType.equalsIgnoreCase("text/plain")) {
            filename += ".txt";
        } else if (contentType.equalsIgnoreCase("audio/midi")) {
            filename += ".mid";
        } else {
            filename += ".dat";
        }
        try (FileOutputStream media = new FileOutputStream(filename)) {
            media.write(content.getContent());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * the main method.
     * @param args
     */
    public static void main(String[] args) {
        MM7Config mm7Config = new MM7Config("mm7Config.xml");
        NormalRecieverTest receiver = new NormalRecieverTest(mm7Config);
        // The object registers itself as the handler for incoming requests.
        receiver.setReceiver(receiver);
        receiver.start();
        try {
            // Blocks until one byte or end of input arrives on stdin, then stops the receiver.
            System.in.read();
        } catch (IOException e) {
        }
        receiver.stop();
    }
}
