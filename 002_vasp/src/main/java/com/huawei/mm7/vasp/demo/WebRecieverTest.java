/*
 * Answers MM7 deliver, delivery-report and read-reply requests inside a servlet container by
 * overriding the handler methods of MM7ReceiveServlet. doDeliver saves each sub-part through
 * saveContent and returns 1000 "OK", or 3000 "Server Error" when any save fails. The other two
 * handlers log the request and return 1000 "OK". init runs the base servlet's init before building
 * an MM7Config from mm7Config.xml.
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

public class WebRecieverTest extends MM7ReceiveServlet
{

	public MM7VASPRes doDeliver(MM7DeliverReq request)
	{
		System.out.println("DeliverReq::");
		System.out.println(request.toString());
		
		// The raw List forces the cast to MMContent below.
		List subContent = request.getContent().getSubContents();
		boolean saved = true;
		
		for(int i = 0; i < subContent.size(); i++)
		{
			// The &= keeps saving later parts after a failure; names use "DemoRecieverFile",
			// unlike the standalone receiver's "DemoReceiverFile", so the two demos don't
			// overwrite each other's files.
			saved &= saveContent( (MMContent)subContent.get(i), "DemoRecieverFile" + i );
		}
		
		MM7DeliverRes deliverRes = new MM7DeliverRes();
		deliverRes.setServiceCode("000");
		// A part that could not be saved is answered with 3000, so the relay does not take the
		// message as delivered.
		deliverRes.setStatus(saved ? 1000 : 3000);
		deliverRes.setStatusText(saved ? "OK" : "Server Error");
		// The response carries the request's transaction ID so the relay can pair the two.
		deliverRes.setTransactionID( request.getTransactionID() );

		// Unlike the standalone receiver, the response is returned without being printed.
		return deliverRes;
	}

	// Writes the content to a file whose extension follows its content type; false if that fails.
	private boolean saveContent(MMContent content,String filename) 
	{
		// Comparison ignores case; for example, a first part of type text/plain becomes
		// DemoRecieverFile0.txt, and any type not listed becomes .dat.
		String contentType = content.getContentType().getFullType();
		if (contentType.equalsIgnoreCase("image/gif")) {
			filename = filename + ".gif";
		} else if (contentType.equalsIgnoreCase("image/jpeg")) {
			filename = filename + ".jpg";
		} else if (contentType.equalsIgnoreCase("text/plain")) {
			filename = filename + ".txt";
		} else if (contentType.equalsIgnoreCase("audio/midi")) {
			filename = filename + ".mid";
		} else {
			filename = filename + ".dat";
		}

		// Paths are relative to the servlet process's working directory, and an existing file is
		// replaced; the stream is closed even when write throws.
		try (FileOutputStream media = new FileOutputStream(filename))
		{
			media.write(content.getContent());
		} 
		catch (Exception ex) 
		{ 
			// Any exception, not only IOException, is caught and turned into false.
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq request)
	{
		System.out.println("DeliveryReport::");
		System.out.println(request.toString());
		
		MM7DeliveryReportRes deliveryReportRes = new MM7DeliveryReportRes();
		deliveryReportRes.setStatus(1000);
		deliveryReportRes.setStatusText("OK");
		// The transaction ID is echoed so the relay can match the response.
		deliveryReportRes.setTransactionID( request.getTransactionID() );

		return deliveryReportRes;
	}

	public MM7VASPRes doReadReply(MM7ReadReplyReq request)
	{
		System.out.println("ReadReply::");
		System.out.println(request.toString());
		
		MM7ReadReplyRes readReplyRes = new MM7ReadReplyRes();
		readReplyRes.setStatus(1000);
		readReplyRes.setStatusText("OK");
		// The transaction ID is echoed so the relay can match the response.
		readReplyRes.setTransactionID( request.getTransactionID() );

		return readReplyRes;
	}

	public void init(ServletConfig servletConfig) throws ServletException
	{
		// super.init must run first so the base servlet keeps its ServletConfig and does its own
		// setup.
		super.init(servletConfig);
		new MM7Config("mm7Config.xml");
	}

}
