/*
 * Receives MM7 requests through the MM7ReceiveServlet base class, which hands each deliver,
 * delivery report or read reply request to the matching handler here. Each handler prints the
 * request and returns a response that echoes the request's transaction ID. The deliver handler
 * also writes every sub-content to a file in the working directory and reports whether all of the
 * writes succeeded. init runs the servlet setup first and then builds the MM7 configuration from
 * mm7Config.xml.
 */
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
import com.huawei.mm7.vasp.service.MM7ReceiveServlet;

import java.io.FileOutputStream;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class WebRecieverTest extends MM7ReceiveServlet {
	public MM7VASPRes doDeliver(MM7DeliverReq req) {
		System.out.println("DeliverReq::");
		System.out.println(req.toString());
		List contents = req.getContent().getSubContents();
		boolean saved = true;
		for (int i = 0; i < contents.size(); i++) {
			// Non-short-circuit &= keeps saved false once any part fails, yet still writes the
			// remaining parts; with three parts where part 1 fails, DemoRecieverFile0 and
			// DemoRecieverFile2 are still written and the status becomes 3000.
			saved &= saveToFile((MMContent) contents.get(i), "DemoRecieverFile" + i);
		}
		// create and return a deliver response; 3000 when a part could not be saved
		MM7DeliverRes res = new MM7DeliverRes();
		res.setServiceCode("000");
		// 1000 with "OK" only when every part was saved; a deliver with no sub-contents leaves
		// saved true.
		res.setStatus(saved ? 1000 : 3000);
		res.setStatusText(saved ? "OK" : "Server Error");
		res.setTransactionID(req.getTransactionID());
		return res;
	}

	private boolean saveToFile(MMContent mc, String filename) {
		String contentType = mc.getContentType().getFullType();
		// The extension comes from a case-insensitive match on the full type, so "IMAGE/JPEG"
		// gives ".jpg" and any unlisted type gives ".dat".
		if (contentType.equalsIgnoreCase("image/gif"))
			filename += ".gif";
		else if (contentType.equalsIgnoreCase("image/jpeg"))
			filename += ".jpg";
		else if (contentType.equalsIgnoreCase("text/plain"))
			filename += ".txt";
		else if (contentType.equalsIgnoreCase("audio/midi"))
			filename += ".mid";
		else
			filename += ".dat";
		// try-with-resources closes the stream on both paths; an existing file of the same name is
		// overwritten.
		try (FileOutputStream fos = new FileOutputStream(filename)) {
			fos.write(mc.getContent());
		} catch (Exception e) {
			// Any failure, including one from getContent, is printed and reported as false instead
			// of being thrown back to doDeliver.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq req) {
		System.out.println("DeliveryReport::");
		System.out.println(req.toString());
		// create and return a delivery report response
		MM7DeliveryReportRes res = new MM7DeliveryReportRes();
		res.setStatus(1000);
		res.setStatusText("OK");
		res.setTransactionID(req.getTransactionID());
		return res;
	}

	public MM7VASPRes doReadReply(MM7ReadReplyReq req) {
		System.out.println("ReadReply::");
		System.out.println(req.toString());
		// create and return a read reply response
		MM7ReadReplyRes res = new MM7ReadReplyRes();
		res.setStatus(1000);
		res.setStatusText("OK");
		res.setTransactionID(req.getTransactionID());
		return res;
	}

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// Read configuration file
		new MM7Config("mm7Config.xml");
		
	}
}
