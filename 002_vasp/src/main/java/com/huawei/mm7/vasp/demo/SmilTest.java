/*
 * Sends one multipart/related submit request that holds a SMIL presentation, a GIF and a text
 * part, each read from a file in the working directory. It also sets many optional fields: cc,
 * bcc, link ID, expiry, reply charging, adaptations, charged party and distribution indicator. A
 * file that can't be read is logged and sent as an empty part. Unlike SenderTest, main does not
 * call System.exit.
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

public class SmilTest
{
	public static void sendMessage()
	{
		MM7Config mm7Config=new MM7Config("mm7Config.xml");
		MM7Sender sender = new MM7Sender(mm7Config);

		MM7SubmitReq req=new MM7SubmitReq();
		req.setVASPID("1234");
		req.setVASID("5555");
		req.setServiceCode("666");

		req.setSender("13900000010");
		req.addTo("13900000015");
		// The bcc address is the same number as the sender.
		req.addCc("13900000013");
		req.addBcc("13900000010");
		req.setLinkID("LinkID001");
		
		req.setMessageClass("Personal");
		req.setDate(new Date());
		// Expiry date and reply deadline are both the current time.
		req.setExpiryDate(new Date());
		req.setDeliveryReport(true);
		req.setReadReply(true);
		req.setReplyCharging(true);
		req.setReplyDeadline(new java.util.Date());
		req.setReplyChargingSize(1);
		req.setPriority((byte)0);
		req.setSubject("This is submitReq 测试");
		
		req.setAdaptations(true); 
		req.setChargedParty ( (byte)4);
		req.setDistributionIndicator(true);

		MMContent mainContent= new MMContent();
		mainContent.setContentType( new MMContentType("multipart/related") );

		// the SMIL part is both the presentation and the first sub content
		MMContent mmc = new MMContent();
		byte[] data=null;
		try{
			// On IOException, data becomes an empty array, so the part is still added with zero
			// bytes.
			data=readFromFile("smil1.smil");
		}
		catch (IOException e){data= new byte[0];e.printStackTrace();}
		mmc.setData(data);
		mmc.setContentType(new MMContentType("application/smil"));
		mmc.setContentID("smil1.smil");
		mainContent.setPresentionContent(mmc);
		mainContent.addSubContent(mmc);

		try{
			data=readFromFile("fttfani.gif");
		}
		catch (IOException e){data= new byte[0];e.printStackTrace();}
		// A new MMContent is made for each further part, and the data variable is reassigned
		// before each one.
		mmc = new MMContent();
		mmc.setData(data);
		// Here the type is set from a plain string, while the SMIL part uses an MMContentType
		// object.
		mmc.setContentType("image/gif");
		mmc.setContentID("fttfani.gif");
		// Content ID and content location are both set to the file name.
		mmc.setContentLocation("fttfani.gif");
		mainContent.addSubContent(mmc);

		try{
			data=readFromFile("textid.txt");
		}
		catch (IOException e){data= new byte[0];e.printStackTrace();}
		mmc = new MMContent();
		mmc.setData(data);
		mmc.setContentType("text/plain");
		mmc.setContentID("textid.txt");
		mmc.setContentLocation("textid.txt");
		mainContent.addSubContent(mmc);
		
		// The body is attached only after all three parts have been added.
		req.setContent( mainContent );

		System.out.println("## reqMessage:");
		System.out.println(req.toString());
		
		MM7Message rspMessage = sender.send(req);
		
		System.out.println("## rspMessage:");
		System.out.println(rspMessage.toString());
		
		
		
	}	

	public static void main(String[] args)
	{
		SmilTest test=new SmilTest();
		test.sendMessage();
	}
	
	public static byte[] readFromFile(String file_name) throws IOException {
		try (FileInputStream fin = new FileInputStream(file_name)) {
			// Same helper as in SenderTest: the buffer is sized from available() and filled with
			// one read call.
			byte [] buf = new byte[fin.available()];

			fin.read(buf);

			return buf;
		}
	}
}
