/*
 * Runs as a worker thread that takes parsed HTTP requests from MM7ReceiverThread's static queue,
 * one per pass. It fetches the socket stored under the request's index number, decodes the body
 * into an MM7 request and asks the receiver for an answer. It writes the encoded SOAP reply on
 * that socket and closes the socket in finally whatever the outcome. The loop never ends, and the
 * queue and socket map are shared by every worker and reader.
 */
package com.huawei.mm7.vasp.service;

import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7RSReq;
import com.huawei.mm7.vasp.message.MM7VASPErrorRes;
import com.huawei.mm7.vasp.pdu.MM7SOAPDecoder;
import com.huawei.mm7.vasp.pdu.MM7SOAPEncoder;
import com.huawei.mm7.vasp.util.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.logging.Level;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

public class MM7Handle extends Thread
{
	Socket socket;
    /**
     * Every worker of one MM7Receiver holds the same object, so its service method may be called
     * from several threads at once.
     */
    private MM7Receiver receiver = null;
    DataInputStream in;
    DataOutputStream out;
    /**
     * Created lazily on this worker's first request and reused for all later ones.
     */
    MessageFactory msgFactory = null;
    HttpRequest httpRequest;

    public MM7Handle(MM7Receiver receiver)
    {
        this.receiver = receiver;
    }

    public void run()
    {
        while(true)
        {
        	boolean bRet = true;
		    MM7Message resMessage = null;
	        try 
	        {
	        	httpRequest = (HttpRequest)MM7ReceiverThread.queue.get();
				// MM7ReceiverThread stored this socket under the same index before queueing the
				// request. Removing it at once leaves one owner, which closes it below even when
				// the request fails.
				socket = (Socket)MM7ReceiverThread.socketMap.remove(new Integer(httpRequest.getIndexNum()));
	        		
	        	byte[] data = httpRequest.getRequestBody();
	        	ByteArrayInputStream baStream = new ByteArrayInputStream(data);
	        	
	            if(msgFactory == null) {
	  		      	msgFactory = MessageFactory.newInstance();
	  		      }
				
				// Header values are split on commas and Content-Type is normalised. The factory
				// reads Content-Type to choose between plain SOAP and multipart parsing.
				MimeHeaders mimeheaders = MM7ReceiverThread.getHeaders(httpRequest);
				SOAPMessage soapMessage = msgFactory.createMessage(mimeheaders, baStream);
				
				MM7SOAPDecoder decoder = MM7SOAPDecoder.getInstance();
                MM7Message reqMessage = decoder.decode(soapMessage);
                VASEnvironment.runLog.log(soapMessage, reqMessage, "Receive request message from MMSC successful, The soap message is: ");
                // The decoder reports a malformed request by returning an error response rather
                // than throwing. That response goes back as the reply, and the receiver is not
                // called.
                if (reqMessage instanceof MM7VASPErrorRes)
                {
                    resMessage = (MM7VASPErrorRes)reqMessage;
                    bRet = false;
                }
                
                if (bRet)
                {
                	resMessage = receiver.service((MM7RSReq)reqMessage);
                }
                
                // A handler that returns null, or a message type no handler covers, yields error
                // 3000 so the MMSC still gets a reply.
                if(resMessage == null)
                {
                	resMessage = new MM7VASPErrorRes(3000, "Response message is null!");
                    VASEnvironment.runLog.log(Level.SEVERE,"Response message is null!","");
                }
      
                // The reply takes the request's MM7 version, also when the request itself failed
                // to decode.
                resMessage.setMM7Version(reqMessage.getMM7Version());
                SOAPMessage resSoapMessage = MM7SOAPEncoder.getInstance().encode(resMessage);
                
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // saveChanges brings the MIME headers up to date with the content, so the
                // Content-Type read next matches what writeTo produces.
                resSoapMessage.saveChanges();
                MimeHeaders mh = resSoapMessage.getMimeHeaders();
                MMContentType conType = new MMContentType(mh.getHeader("Content-Type")[0]);
                // Only a multipart reply gets the fixed start parameter naming its root part; a
                // plain SOAP reply keeps the encoder's Content-Type.
                if(conType.getFullType().equalsIgnoreCase("multipart/related"))
                {
                	conType.setParameter("start", "\"</tnn-200102/mm7-submit>\"");
                	mh.setHeader("Content-Type", conType.toString());
                }
                resSoapMessage.writeTo(stream);
                                
				out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				HttpRequest response = new HttpRequest();
				
				// The HTTP status is always 200; an MM7 failure travels inside the SOAP body as an
				// error response.
				response.setResponseCode(HttpURLConnection.HTTP_OK);
				response.setResponseText("OK");
				MM7ReceiverThread.putHeaders(resSoapMessage.getMimeHeaders(), response);
				// The socket is closed after this reply, so the client must not send another
				// request on it.
				response.addResponseHeader("Connection", "close");
				
				response.setResponseBody(stream.toByteArray());
				response.writeResponse(out);
				out.flush();
                VASEnvironment.runLog.log(resSoapMessage, resMessage, "Send response message to MMSC Successful, The soap message is: ");
	        }
	        catch (Exception e) 
	        {
	            // Any failure is only logged and no reply is written; the loop then goes on to the
	            // next queued request.
	            VASEnvironment.runLog.log(e);
	        }
	        finally
	        {
	            try 
	            {
	                if (out != null) out.close();
	                if (socket != null) socket.close();
	            }
	            catch (Exception ex) 
	            {
	                VASEnvironment.runLog.log(ex);
	            }
	        }
        }
    }
		
	public static void main(String[] args) {
	}

}
