/*
 * Builds one MM7 submit request with a single UTF-8 text part inside a multipart/mixed body and
 * sends it through MM7Sender. It prints the request and response, then the elapsed milliseconds;
 * main exits the JVM once sendMessage returns.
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

public class SenderTest 
{
	public static void sendMessage()
	{		
		// Here the config is built empty and then loaded, whereas the other demos pass the path to
		// the constructor.
		MM7Config mm7Config=new MM7Config();
		mm7Config.load("mm7Config.xml");
		MM7Sender sender = new MM7Sender(mm7Config);

		MM7SubmitReq req=new MM7SubmitReq();
		req.setVASPID("822001");
		req.setVASID("1234");
		req.setServiceCode("003");

		req.setSender("13401234567");
		req.addTo("13501234567");
		
		req.setMessageClass("Personal");
		req.setDate(new Date());
		req.setDeliveryReport(true);
		req.setReadReply(false);
		req.setPriority((byte)0);
		req.setSubject("This is submitReq 测试");
		
		MMContent mainContent= new MMContent();
		mainContent.setContentType( new MMContentType("multipart/mixed") );
		mainContent.setContentID("defaultID");
		req.setContent( mainContent );
		
		MMContent mmc = new MMContent();
		try {
			// getBytes("utf-8") can throw UnsupportedEncodingException, which is swallowed and
			// leaves the part without data; the charset parameter set below declares the same
			// encoding.
			mmc.setData(new String("Text 测试").getBytes("utf-8"));
		} catch (Exception ex) {
		}
		MMContentType c=new MMContentType("text/plain");
		c.setParameter("charset","utf-8");
		mmc.setContentType(c);
		mmc.setContentID("aaID");
		mainContent.addSubContent(mmc);
		
		long t1 = System.currentTimeMillis();
		
		// The loop runs once; raising the bound resends the same request, and t2-t1 then covers
		// every send and its printing.
		for (int i = 0; i < 1; i++) {
			System.out.println("## reqMessage:");
			System.out.println(req.toString());
			MM7Message rsp = sender.send(req);
			System.out.println("## rspMessage:");
			System.out.println(rsp.toString());
		}
		
		long t2 = System.currentTimeMillis();
		System.out.println("################:" + (t2-t1));
		
	}	

	public static byte[] readFromFile(String file_name) throws IOException {
		try (FileInputStream fin = new FileInputStream(file_name)) {
			// The buffer is sized from available() and filled with a single read call.
			byte [] buf = new byte[fin.available()];

			fin.read(buf);

			return buf;
		}
	}

	public static void main(String[] args)
	{
		SenderTest test=new SenderTest();
		test.sendMessage();
		// System.exit ends the process as soon as the send returns, whatever other threads are
		// still running.
		System.exit(0);
	}

}
