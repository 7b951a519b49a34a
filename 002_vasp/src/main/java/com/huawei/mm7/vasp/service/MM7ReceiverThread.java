/*
 * Reads one HTTP request from its accepted connection in each instance. It records the socket in
 * the static map under the request's index number, then puts the request on the static queue for
 * MM7Handle workers. The map entry is stored before the queue put, since a worker may take the
 * request at once and look up the socket. Static helpers convert between HttpRequest headers and
 * SAAJ MimeHeaders for the workers.
 */
package com.huawei.mm7.vasp.service;

import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.util.HttpRequest;
import com.huawei.mm7.vasp.util.Queue;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;

public class MM7ReceiverThread extends Thread
{
    Socket socket;
    boolean debug = true;
    
    String response = "";
    DataInputStream in;
    DataOutputStream out;
    
    Hashtable headers = new Hashtable();
    
    String requestType;
    String sender = "";
    
    MessageFactory msgFactory = null;
    
    /**
     * Shared between reader and worker threads, keyed by the request index number; Hashtable
     * makes each access synchronized.
     */
    public static Hashtable socketMap = new Hashtable();
    
    /**
     * The hand-off point between readers and workers: every reader puts to this one queue and
     * every worker takes from it.
     */
    public static Queue queue = new Queue("MM7MessageQueue");
    
    public MM7ReceiverThread(Socket socket) throws Exception 
    {
        this.socket = socket;
        // Null is rejected here, so run always has a socket to read from.
        if( socket == null)
        {
        	throw new Exception("socket can't be null!");
        }
    }

    public void run() 
    {
        try 
        {
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            HttpRequest httpRequest = new HttpRequest();
            // Only one request is read per connection, which matches the Connection: close header
            // the worker sends.
            httpRequest.readRequest(in);
            //通过队列传递请求
            socketMap.put(new Integer(httpRequest.getIndexNum()), socket);                
            queue.put(httpRequest);
        }
        catch (Exception e) 
        {
            // On a read failure nothing is queued, so no worker will own this socket and it is
            // closed here.
            VASEnvironment.runLog.log(e);
            try
            {
                socket.close();
            }
            catch (Exception ex) { }
        }
    }
    
    protected static MimeHeaders getHeaders(HttpRequest httprequest)
    {
        MimeHeaders mimeheaders = new MimeHeaders();
        // Each header value is split on commas into separate trimmed entries, so "a, b" gives "a"
        // and "b".
        for(int i = 0; i < httprequest.getRequestHeaderNumber(); ++i)
        {
            String s = httprequest.getRequestHeaderName(i);
            String s1 = httprequest.getRequestHeader(i);
            StringTokenizer stringtokenizer = new StringTokenizer(s1, ",");
            while(stringtokenizer.hasMoreTokens())
            {
                mimeheaders.addHeader(s, stringtokenizer.nextToken().trim());
            }
        }
        // A request without Content-Type keeps none, and the SOAP factory then refuses it.
        String[] contentType = mimeheaders.getHeader("Content-Type");
        if (contentType != null) mimeheaders.setHeader("Content-Type", new MMContentType(contentType[0]).toString());
        return mimeheaders;
    }
    
    protected static void putHeaders(MimeHeaders mimeheaders, HttpRequest httpresponse)
    {
        Iterator iterator = mimeheaders.getAllHeaders();
        String[] as;
        Set names = new HashSet();
        while(iterator.hasNext())
        {
            MimeHeader mimeheader = (MimeHeader)iterator.next();
            // The iterator yields one entry per value. Skipping names already written keeps a
            // multi-valued name to one joined header, since addResponseHeader would otherwise add
            // it again.
            if (!names.add(mimeheader.getName())) continue;
            as = mimeheaders.getHeader(mimeheader.getName());
            if(as.length == 1)
            {
                httpresponse.addResponseHeader(mimeheader.getName(), mimeheader.getValue());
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
                httpresponse.addResponseHeader(mimeheader.getName(), stringbuffer.toString());
            }
        }
    }
}
