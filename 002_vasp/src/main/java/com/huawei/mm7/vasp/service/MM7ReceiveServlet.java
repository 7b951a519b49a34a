/*
 * Receives MM7 requests as a servlet: each HTTP body is parsed into a SOAP message and decoded to
 * an MM7 request. service then picks a typed handler, and the encoded reply is written to the HTTP
 * response. There is no queue or worker thread; the container's request thread does all the work.
 * Subclasses supply the answers by overriding doDeliver, doDeliveryReport and doReadReply. Their
 * defaults return null and so lead to an error 3000 reply. Two static helpers convert between
 * servlet headers and SAAJ MimeHeaders.
 */
package com.huawei.mm7.vasp.service;

import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.message.MM7DeliverReq;
import com.huawei.mm7.vasp.message.MM7DeliveryReportReq;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7RSReq;
import com.huawei.mm7.vasp.message.MM7ReadReplyReq;
import com.huawei.mm7.vasp.message.MM7VASPErrorRes;
import com.huawei.mm7.vasp.message.MM7VASPRes;
import com.huawei.mm7.vasp.pdu.MM7SOAPDecoder;
import com.huawei.mm7.vasp.pdu.MM7SOAPEncoder;
import com.huawei.mm7.vasp.util.log.MMSLogLevel;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

public class MM7ReceiveServlet extends HttpServlet implements MM7AbstractReceiver
{
    /**
     * Created on the first request, then shared by every request thread the container runs through
     * this servlet instance.
     */
    MessageFactory msgFactory = null;
    

    public MM7ReceiveServlet()
    {
    }

    /**
     * service 执行服务<br>
     * @param httpServletReq 浏览器请求对象
     * @param httpServletRsp 服务器响应对象
     */
    public void service(HttpServletRequest httpServletReq, HttpServletResponse httpServletRsp)
	{
        // Overrides HttpServlet.service, so every HTTP method is handled this way instead of being
        // routed to doGet or doPost.
        VASEnvironment.runLog.log(MMSLogLevel.INFO,"New message","");
		MM7Message resMessage = null;
        ServletInputStream servletinputstream = null;
        ServletOutputStream servletoutputstream = null;
        boolean bRet = true;
 
        // A creation failure is only logged; msgFactory then stays null and the next request tries
        // again.
        if(msgFactory == null) 
        {
            try
            {
            	msgFactory = MessageFactory.newInstance();
            }
            catch(Exception ex)
            {
                VASEnvironment.runLog.log(ex);
            }
		}
        
        try
        {
        	SOAPMessage soapmessageREQ = null;

			MimeHeaders mimeheaders = getHeaders(httpServletReq);
			servletinputstream = httpServletReq.getInputStream();
			soapmessageREQ = msgFactory.createMessage(mimeheaders, servletinputstream);
	
            MM7Message reqMessage = MM7SOAPDecoder.getInstance().decode(soapmessageREQ);
            // A request the decoder could not read comes back as an error response. It is logged
            // and returned to the MMSC without calling any handler.
            if (reqMessage instanceof MM7VASPErrorRes)
            {
                VASEnvironment.runLog.log(MMSLogLevel.SEVERE,"Decode failed!", reqMessage.toString());
                
                resMessage = (MM7VASPErrorRes)reqMessage;
                bRet = false;
            }
            
            if (bRet)
            {
            	VASEnvironment.runLog.log(soapmessageREQ, reqMessage, "Recieve message from MMSC successful, The soap message is: ");
            	// Calls the typed dispatcher below, so a subclass that overrides the do methods
            	// gets the request.
            	resMessage = service((MM7RSReq)reqMessage);
            }
            
            // A null from a handler, or a message type the dispatcher does not cover, gives error
            // 3000.
            if(resMessage == null)
            {
                VASEnvironment.runLog.log(MMSLogLevel.SEVERE,"Response message is null!","");
                
                resMessage = new MM7VASPErrorRes(3000, "Response message is null!");
            }
            
            //设置响应消息的MM7版本
            resMessage.setMM7Version(reqMessage.getMM7Version());
			
			//进行响应消息编码
            SOAPMessage resSoapMessage = MM7SOAPEncoder.getInstance().encode(resMessage);
            
            
            // saveChanges runs only when the message reports pending changes. It refreshes the
            // MIME headers that are copied into the response next.
            if(resSoapMessage.saveRequired()) resSoapMessage.saveChanges();

            MimeHeaders mh = resSoapMessage.getMimeHeaders();
            
            MMContentType conType = new MMContentType(mh.getHeader("Content-Type")[0]);
            // A multipart reply gets a fixed start parameter naming its root part; any other reply
            // keeps the encoder's Content-Type.
            if(conType.getFullType().equalsIgnoreCase("multipart/related"))
            {
            	conType.setParameter("start", "\"</tnn-200102/mm7-submit>\"");
            	mh.setHeader("Content-Type", conType.toString());
            }
            
            // Status and headers are set before the output stream is taken, because the container
            // may commit them once the body starts.
            httpServletRsp.setStatus(HttpServletResponse.SC_OK);
			putHeaders(mh, httpServletRsp);
			
			//输出
			servletoutputstream = httpServletRsp.getOutputStream();
			resSoapMessage.writeTo(servletoutputstream);
            
            //记录
            VASEnvironment.runLog.log(resSoapMessage, resMessage, "Send Response message to MMSC successful, The soap message is: ");

        }
        catch(Exception ex)
        {
        	// Failures are only logged, and nothing further is written to the response.
        	VASEnvironment.runLog.log(ex);
        }
        finally
        {
            // The output stream is flushed before it is closed, and any error while closing is
            // swallowed.
            try
            {
              if(servletinputstream != null)
              {
                  servletinputstream.close();
              }
              if(servletoutputstream != null)
              {
                  servletoutputstream.flush();
                  servletoutputstream.close();
              }
            }
            catch(Exception exception1) { }
        }
	}

	/**
     * getHeaders(HttpServletRequest httpservletrequest) 从请求中取出头信息
     * @param httpservletrequest HttpServletRequest
     * @return MimeHeaders
     */
    protected static MimeHeaders getHeaders(HttpServletRequest httpservletrequest) 
    {
        // Each header value is split on commas into separate trimmed entries, so "a, b" becomes
        // "a" and "b". getHeader yields only the first value when a name repeats.
        Enumeration enumeration = httpservletrequest.getHeaderNames();
        MimeHeaders mimeheaders = new MimeHeaders();
        while(enumeration.hasMoreElements()) 
        {
            String s = (String)enumeration.nextElement();
            String s1 = httpservletrequest.getHeader(s);
            StringTokenizer stringtokenizer = new StringTokenizer(s1, ",");
            while(stringtokenizer.hasMoreTokens()) 
            {
                mimeheaders.addHeader(s, stringtokenizer.nextToken().trim());
            }
        }
        // Content-Type is rebuilt through MMContentType. A request without it keeps none, and the
        // SOAP factory then refuses it.
        String[] contentType = mimeheaders.getHeader("Content-Type");
        if (contentType != null) mimeheaders.setHeader("Content-Type", new MMContentType(contentType[0]).toString());
        return mimeheaders;
    }
    
    /**
     * putHeaders(MimeHeaders mimeheaders, HttpServletResponse httpservletresponse)
     * @param mimeheaders MimeHeaders
     * @param httpservletresponse HttpServletResponse
     */
    protected static void putHeaders(MimeHeaders mimeheaders,HttpServletResponse httpservletresponse)
    {
        // The iterator yields one entry per value, so a name with several values is set once per
        // value, each time to the same comma-joined string. setHeader replaces, which leaves a
        // single header.
        Iterator iterator = mimeheaders.getAllHeaders();
        String[] as;
        while(iterator.hasNext()) 
        {
            MimeHeader mimeheader = (MimeHeader)iterator.next();
            as = mimeheaders.getHeader(mimeheader.getName());
            if(as.length == 1) 
            {
                httpservletresponse.setHeader(mimeheader.getName(), mimeheader.getValue());
            } 
            else 
            {
                StringBuffer stringbuffer = new StringBuffer();
                for(int i = 0; i < as.length; ++i) 
                {
                    if(i != 0) 
                    {
                        stringbuffer.append(',');
                    }
                    stringbuffer.append(as[i]);
                }
                httpservletresponse.setHeader(mimeheader.getName(), stringbuffer.toString());
            }
        }
    }
    
    /**
     * init
     * @param servletConfig ServletConfig
     * @throws ServletException
     */
    public void init(ServletConfig servletConfig) throws ServletException
    {
        super.init(servletConfig);
    }
    
    public MM7VASPRes doDeliver(MM7DeliverReq request)
    {
        // Answers null by default; a subclass overrides this and the two methods below to reply to
        // the MMSC.
        return null;
    }

    public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq request)
    {
        return null;
    }

	public MM7VASPRes doReadReply(MM7ReadReplyReq request)
	{
		return null;
	}
	
	public MM7VASPRes service(MM7RSReq req)
	{
        MM7VASPRes res = null;
        // Types 2, 8 and 10 select the deliver, delivery-report and read-reply handlers. Any other
        // type returns null without logging.
        switch(req.getMessageType()) 
        {
        case 2: // deliver request
            res = doDeliver((MM7DeliverReq)req);
            break;     
        case 8: // delivery report request
            res = doDeliveryReport((MM7DeliveryReportReq)req);
            break;
        case 10: // read reply request
            res = doReadReply((MM7ReadReplyReq)req);
            break;     
        default:
            break;
        }
        return res;
	}
}
