/*
 * Demo that sends one MM7 submit request through MM7Sender, with settings loaded from
 * mm7Config.xml in the working directory. The request carries fixed sender, recipient and service
 * IDs and a multipart/mixed body holding a single UTF-8 text part. The request, the response and
 * the elapsed milliseconds are printed.
 */
package com.huawei.mm7.vasp.demo;

import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.service.MM7Sender;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class SenderTest {
    /**
     * send the message of MM7SubmitReq.
     */
    public static void sendMessage() {
        MM7Config mm7Config = new MM7Config();
        mm7Config.load("mm7Config.xml");

        MM7Sender sender = new MM7Sender(mm7Config);

        MM7SubmitReq req = new MM7SubmitReq();
        req.setVASPID("822001");
        req.setVASID("1234");
        req.setServiceCode("002");
        req.setSender("13401234567");
        req.addTo("13501234567");
        req.setMessageClass("Personal");
        req.setDate(new Date());
        req.setDeliveryReport(true);
        req.setReadReply(false);
        req.setPriority((byte) 0);
        req.setSubject("This is submitReq 测试");
        // creat the maincontent
        MMContent content = new MMContent();
        content.setContentType(new MMContentType("multipart/mixed"));
        content.setContentID("defaultID");
        req.setContent(content);
        // creat the subcontent
        MMContent mmc = new MMContent();
        try {
            // getBytes with a charset name declares a checked exception, hence the try around it.
            mmc.setData(new String("Text 测试").getBytes("utf-8"));
        }catch (Exception e){}
        MMContentType c = new MMContentType("text/plain");
        // The charset parameter names the same encoding the text was encoded with just above.
        c.setParameter("charset", "utf-8");
        mmc.setContentType(c);
        mmc.setContentID("aaID");
        content.addSubContent(mmc);
        long time1 = System.currentTimeMillis();
        // The loop runs once; raising the bound resends the same request, and the timing then
        // covers every send, printing included.
        for (int i = 0; i < 1; i++) {
            System.out.println("## reqMessage:");
            System.out.println(req.toString());
            MM7Message rsp = sender.send(req);
            System.out.println("## rspMessage:");
            System.out.println(rsp.toString());
        }
        long time2 = System.currentTimeMillis();
        System.out.println("################:" + (time2 - time1));
    }

    /**
     * This method is used to read the content of the file and set into the MMContent.
     * @param file_name
     * @return
     * @throws IOException
     */
    public static byte[] readFromFile(String file_name)
        throws IOException {
        try (FileInputStream fin = new FileInputStream(file_name)) {

            // The buffer is sized from available() and filled by one read; try-with-resources
            // closes the stream on success or failure.
            byte[] buf = new byte[fin.available()];

            fin.read(buf);
            return buf;
        }
    }

    /**
     * Constructor.
     */
    public SenderTest() {
    }

    /**
     * 
     * @param args
     */
    public static void main(String[] args) {
        new SenderTest();
        sendMessage();
        // Status 0 ends the JVM once the send has returned.
        System.exit(0);
    }
}
