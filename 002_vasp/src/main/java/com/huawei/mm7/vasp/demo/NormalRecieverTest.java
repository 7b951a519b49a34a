/*
 * Runs a standalone MM7 receiver whose three do* methods answer deliver, delivery-report and
 * read-reply requests. main loads mm7Config.xml, registers the instance as its own handler, starts
 * it, waits on standard input and then stops it. doDeliver passes each sub-part to saveContent and
 * folds the results into one flag that picks the status code.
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
import com.huawei.mm7.vasp.service.MM7Receiver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Standalone receiver: it logs each request and response, saves delivered parts to the working
 * directory, and answers every request with status 1000 and text "OK" (3000 when a delivered part
 * can't be saved).
 */
public class NormalRecieverTest extends MM7Receiver
{
	public NormalRecieverTest(MM7Config config)
	{
		// The config goes to the inherited setConfig, since the constructor makes no explicit
		// super call with it.
		super.setConfig(config);
	}

	public MM7VASPRes doDeliver(MM7DeliverReq request)
	{
		System.out.println("NormalReceiverTest > DeliverReq::");
		System.out.println(request.toString());
		
		// getSubContents returns a raw List, so each element is cast to MMContent in the loop.
		List subContent = request.getContent().getSubContents();
		boolean saved = true;
		
		for(int i = 0; i < subContent.size(); i++)
		{
			// The &= keeps looping after a failure, so every part still gets a save attempt; for
			// example, a second part of type image/gif is written to DemoReceiverFile1.gif.
			saved &= saveContent( (MMContent)subContent.get(i), "DemoReceiverFile" + i );
		}
		
		MM7DeliverRes deliverRes = new MM7DeliverRes();
		deliverRes.setServiceCode("000");
		// A part that could not be saved is answered with 3000, so the relay does not take the
		// message as delivered.
		deliverRes.setStatus(saved ? 1000 : 3000);
		deliverRes.setStatusText(saved ? "OK" : "Server Error");
		// The response carries the request's transaction ID so the relay can pair the two.
		deliverRes.setTransactionID( request.getTransactionID() );
		
		System.out.println("NormalReceiverTest > DeliverRes::");
		System.out.println(deliverRes.toString());

		return deliverRes;
	}

	public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq request)
	{
		System.out.println("NormalReceiverTest > DeliveryReportReq::");
		System.out.println("Recipient: " + request.getRecipient());
		System.out.println(request.toString());
		
		MM7DeliveryReportRes deliveryReportRes = new MM7DeliveryReportRes();
		deliveryReportRes.setStatus(1000);
		deliveryReportRes.setStatusText("OK");
		deliveryReportRes.setTransactionID( request.getTransactionID() );
		
		System.out.println("NormalReceiverTest > DeliveryReportRes::");
		System.out.println(deliveryReportRes.toString());

		return deliveryReportRes;
	}

	public MM7VASPRes doReadReply(MM7ReadReplyReq request)
	{
		System.out.println("NormalReceiverTest > ReadReplyReq::");
		System.out.println(request.toString());
		
		MM7ReadReplyRes readReplyRes = new MM7ReadReplyRes();
		readReplyRes.setStatus(1000);
		readReplyRes.setStatusText("OK");
		readReplyRes.setTransactionID( request.getTransactionID() );
		
		
		System.out.println("NormalReceiverTest > ReadReplyRes::");
		System.out.println(readReplyRes.toString());

		return readReplyRes;
	}
	
	// Writes the content to a file whose extension follows its content type; false if that fails.
	private boolean saveContent(MMContent content,String filename) 
	{
		// The full type is compared ignoring case, so "IMAGE/GIF" still maps to .gif; any type
		// outside the four listed falls back to .dat.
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

		// FileOutputStream replaces an existing file of the same name, so each delivery overwrites
		// the previous one's parts; the stream is closed even when write throws.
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
	
	public static void main(String[] args)
	{
		MM7Config mm7Config=new MM7Config("mm7Config.xml");
		NormalRecieverTest receiver = new NormalRecieverTest(mm7Config);
		// The receiver passes itself as the handler, so incoming requests reach its own doDeliver,
		// doDeliveryReport and doReadReply.
		receiver.setReceiver(receiver);
		receiver.start();
		
		// keep receiving until input arrives on stdin
		try
		{       
		   	// This blocks until one byte or end of input arrives; an IOException is ignored so
		   	// stop still runs.
		   	System.in.read();           
		}   
		catch(IOException e)
			{   
		}   
		
		receiver.stop();

	}

}
