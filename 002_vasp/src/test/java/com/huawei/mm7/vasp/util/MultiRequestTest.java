/*
 * Runs MultiRequest inside a servlet on an embedded Jetty server, so the multipart body is parsed
 * from a live HttpServletRequest. Each call of upload starts a server on a free loopback port,
 * posts the same body with the file limit in the query string, and returns the servlet's one-line
 * summary, which the tests compare whole. Order matters in doPost: fields before the file are
 * available right after construction, while the field after the file is readable only once upload
 * has consumed it.
 */
package com.huawei.mm7.vasp.util;

import static org.junit.Assert.assertEquals;

import com.huawei.mm7.vasp.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/**
 * MultiRequest inside a servlet, given an upload of three fields and a file of 3000 bytes.
 */
public class MultiRequestTest
{
    /** Answers what MultiRequest read: the fields, the file name, upload's result and the field after the file. */
    public static class UploadServlet extends HttpServlet
    {
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
        {
            MultiRequest upload = new MultiRequest(request);
            String before = Arrays.toString(upload.getParameterValues("a")) + " " + upload.getParameter("b")
                + " " + upload.getFilename();
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            // upload copies the file part into the buffer up to the limit and returns its length,
            // or -1 when the file is longer than the limit.
            int length = upload.upload(file, Integer.parseInt(request.getQueryString()));
            response.getWriter().print(before + " " + length + " " + file.size() + " " + upload.getParameter("c"));
        }
    }

    private static String upload(int maxFileSize) throws Exception
    {
        // Port 0 lets the system choose, and the actual port is read from the connector after
        // start; finally stops the server even when the post fails.
        Server jetty = new Server(new java.net.InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new UploadServlet()), "/upload");
        jetty.setHandler(context);
        jetty.start();
        try
        {
            // The file is 3000 bytes. Its filename is a Windows path, of which only the last name
            // is kept.
            String file = "0123456789".repeat(300);
            String body = "--XyZ\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n2\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"b\"\r\n\r\nx y\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"C:\\dir\\up.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + file + "\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"c\"\r\n\r\nafter\r\n--XyZ--\r\n";
            int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
            return TestSupport.post("http://127.0.0.1:" + port + "/upload?" + maxFileSize,
                "multipart/form-data; boundary=XyZ", body.getBytes());
        }
        finally
        {
            jetty.stop();
        }
    }

    @Test
    public void fieldsAndTheUploadedFileAreRead() throws Exception
    {
        // When the limit equals the file size, the whole file is copied, upload returns 3000, and
        // field c after it is read.
        assertEquals("[1, 2] x y up.txt 3000 3000 after", upload(3000));
    }

    @Test
    public void aFileOverTheLimitIsCutThere() throws Exception
    {
        // One byte under the file size, or far under it, exactly the limit is copied and upload
        // returns -1. Reading stops there, so field c is never reached and reads as null.
        assertEquals("[1, 2] x y up.txt -1 2999 null", upload(2999));
        assertEquals("[1, 2] x y up.txt -1 100 null", upload(100));
    }
}
