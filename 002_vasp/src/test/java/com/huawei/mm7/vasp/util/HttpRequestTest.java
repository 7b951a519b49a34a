/*
 * Exercises HttpRequest as a stream parser and as a client: reading a raw request, writing a
 * response and parsing it back, and a real POST against a JDK HttpServer on a loopback port chosen
 * by the system. One HttpRequest object holds request and response fields side by side, so each
 * test fills one half and reads the other. Header lookup by name ignores case, while the names
 * keep their written form and order.
 */
package com.huawei.mm7.vasp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.mm7.vasp.TestSupport;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

public class HttpRequestTest
{
    @Test
    public void aRequestIsReadWithFoldedHeadersAndItsContentLengthOfBody()
    {
        HttpRequest request = new HttpRequest();
        // The continuation line starting with a blank joins the X-Long value with one space, so
        // only two headers are counted. The body stops at Content-Length 5, leaving EXTRA unread.
        request.readRequest(new ByteArrayInputStream(
            "POST /mm7 HTTP/1.1\r\nX-Long: a\r\n b\r\nContent-Length: 5\r\n\r\nhelloEXTRA".getBytes()));

        assertEquals("POST", request.getRequestMethod());
        assertEquals("/mm7", request.getRequestPath());
        assertEquals(2, request.getRequestHeaderNumber());
        assertEquals("a b", request.getRequestHeader("x-long"));
        // Indexes are zero-based and follow the order the headers were read in.
        assertEquals("Content-Length", request.getRequestHeaderName(1));
        assertEquals("hello", new String(request.getRequestBody()));
    }

    @Test
    public void aWrittenResponseIsReadBack()
    {
        HttpRequest response = new HttpRequest();
        response.setResponseCode(404);
        response.setResponseText("Not Found");
        response.addResponseHeader("Content-Length", "4");
        response.setResponseBody("gone".getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The string check below shows the exact bytes written, and readResponse parses that same
        // text back.
        response.writeResponse(out);

        HttpRequest read = new HttpRequest();
        read.readResponse(new ByteArrayInputStream(out.toByteArray()));

        assertEquals("HTTP/1.1 404 Not Found\r\nContent-Length: 4\r\n\r\ngone", out.toString());
        assertEquals(404, read.getResponseCode());
        assertEquals("4", read.getResponseHeader("content-length"));
        assertEquals("gone", read.getResponseBodyAsString());
    }

    @Test
    public void executePostsToAServerAndKeepsItsAnswer() throws Exception
    {
        // The echo handler answers 201 with the body it received and reports the request method in
        // a header.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().add("X-Method", exchange.getRequestMethod());
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try
        {
            HttpRequest request = new HttpRequest();
            // The URL is given without a scheme, which execute accepts.
            request.setRequestURL("127.0.0.1:" + server.getAddress().getPort() + "/echo");
            request.addRequestHeader("Content-Type", "text/plain");
            request.setRequestBody("ping".getBytes());
            request.execute();

            // A 201 still counts as success, and the server saw the request carrying the body as a
            // POST.
            assertTrue(request.success());
            assertEquals(201, request.getResponseCode());
            assertEquals("POST", request.getResponseHeader("x-method"));
            assertArrayEquals("ping".getBytes(), request.getResponseBody());
        }
        finally
        {
            server.stop(0);
        }
        // Here the connection is expected to fail. execute does not throw: success is false and
        // the response code stays 0.
        HttpRequest refused = new HttpRequest();
        refused.setRequestURL("http://127.0.0.1:" + TestSupport.freePort() + "/");
        refused.execute();
        assertFalse(refused.success());
        assertEquals(0, refused.getResponseCode());
    }

    @Test
    public void mainWritesAResponseAndReadsItsBodyBack() throws Exception
    {
        // main's captured output is a hex dump, sixteen bytes on the first line. Only its start
        // and end are checked; the last line holds the two body bytes read back.
        String out = TestSupport.output(() -> HttpRequest.main(new String[0]));

        assertTrue(out, out.startsWith("48 54 54 50 2F 31 2E 31 20 32 30 30 20 4F 4B 0D\n"));
        assertTrue(out, out.endsWith("0D 0A 1E 16\n1E 16\n"));
    }
}
