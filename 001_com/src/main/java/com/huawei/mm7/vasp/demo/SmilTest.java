/*
 * Demo that builds an MM7 submit request from application settings and sends it through MM7Sender
 * configured from ./config/mm7Config.xml. IDs, sender, recipient, charged party and three file
 * paths come from the shared configuration. The body is multipart/related, with a SMIL part as the
 * presentation and first part, followed by a JPEG and a MIDI part read from those paths. The
 * request and the response are logged.
 */
package com.huawei.mm7.vasp.demo;

import cn.teltetix.gzOffice.config.AppConfig;

import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.service.MM7Sender;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.log4j.Logger;

/**
 * Smil Msg.
 * 本程序主要功能为：
 * 按照smil中的内容配置来发送，其他的也一样
 */

public class SmilTest {
	private static Logger log = Logger.getLogger(SmilTest.class);
	/**
	 * Loaded once when the class initializes and shared by every call of sendMessage.
	 */
	private static CompositeConfiguration conf = AppConfig.getConfig();
	
	/**
	 * Method sendMessage.
	 */
	public static void sendMessage() {
		log.info("Step0:read mm7self.properties testing002...");

		MM7Config mm7Config = new MM7Config("./config/mm7Config.xml");

		MM7Sender sender = new MM7Sender(mm7Config);

		MM7SubmitReq req = new MM7SubmitReq();
		String receiver1 = conf.getString("receiver1");
		String vasId = conf.getString("vasId");
		String vaspId = conf.getString("vaspId");
		String serviceCode = conf.getString("serviceCode");
		String senderAddress =  conf.getString("senderAddress");
		// Falls back to 4 when the chargedParty key is absent.
		byte chargedParty = conf.getByte("chargedParty", (byte) 4);
		String jpgFileFullName = conf.getString("jpgFileFullName");
		String midFileFullName = conf.getString("midFileFullName");
		String smilFileFullName = conf.getString("smilFileFullName");
		
		req.setVASPID(vaspId);
		req.setVASID(vasId);
		req.setServiceCode(serviceCode);
		req.setSender(senderAddress);
		req.addTo(receiver1);
		req.setLinkID("LinkID001");
		req.setMessageClass("Personal");
		req.setDate(new Date());
		// Expiry date and reply deadline are both set to the moment of building, like the message
		// date.
		req.setExpiryDate(new Date());
		req.setDeliveryReport(true);
		req.setReadReply(true);
		req.setReplyCharging(true);
		req.setReplyDeadline(new Date());
		req.setReplyChargingSize(1);
		req.setPriority((byte) 0);
		req.setSubject("This is submitReq 测试");

		req.setAdaptations(true);
		req.setChargedParty(chargedParty);
		req.setDistributionIndicator(true);

		// creat the maincontent
		log.info("aaa");
		MMContent content=new MMContent();
		content.setContentType(new MMContentType("multipart/related"));
		log.info("bbb");
		MMContent mmc=new MMContent();
		byte[] data = null;

		try {
			data = readFromFile(smilFileFullName);
		} catch (IOException e) {
			// A file that cannot be read becomes a zero-length part, so the message is still built
			// and sent.
			data = new byte[0];
			e.printStackTrace();
		}
		mmc.setData(data);
		mmc.setContentType(new MMContentType("application/smil"));
		mmc.setContentID("smil1.smil");
		// The same SMIL object serves as both the presentation content and the first sub content.
		content.setPresentionContent(mmc);
		content.addSubContent(mmc);
		
		log.info("ccc");
		try {
			data = readFromFile(jpgFileFullName);
		} catch (IOException e) {
			data = new byte[0];
			e.printStackTrace();
		}
		// Each part gets its own MMContent, with the file name used as both content ID and content
		// location.
		mmc=new MMContent();
		mmc.setData(data);
		mmc.setContentType("image/jpeg");
		mmc.setContentID("1.jpg");
		mmc.setContentLocation("1.jpg");
		content.addSubContent(mmc);
		
		log.info("ddd");
		try {
			data = readFromFile(midFileFullName);
		} catch (IOException e) {
			data = new byte[0];
			e.printStackTrace();
		}
		mmc=new MMContent();
		mmc.setData(data);
		mmc.setContentType("audio/midi");
		mmc.setContentID("sample.mid");
		mmc.setContentLocation("sample.mid");
		content.addSubContent(mmc);

		log.info("eee");
		req.setContent(content);
		log.info("## reqMessage:"+req.toString());
		MM7Message rspMessage = sender.send(req);
		log.info("## respMessage:"+rspMessage.toString());
	}

	
	/**
	 * Constructor.
	 */
	public SmilTest() {
	}
	

	/**
	 * Main方法.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		new SmilTest();
		sendMessage();
	}

	/**
	 * This method is used to read the content of the file and set into the
	 * MMContent.
	 * 
	 * @param file_name
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFromFile(String file_name) throws IOException {
		try (FileInputStream fin = new FileInputStream(file_name)) {

			// Same reader as in SenderTest: the buffer is sized from available() and filled by one
			// read, and the stream is closed by try-with-resources.
			byte[] buf = new byte[fin.available()];

			fin.read(buf);
			return buf;
		}
	}

}
