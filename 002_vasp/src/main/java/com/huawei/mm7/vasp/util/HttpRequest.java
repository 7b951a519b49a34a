/*
 * Holds one HTTP exchange: the request line, headers and body, and the response status, headers
 * and body. It can send the exchange as a client or serve the response on a stream. In client
 * mode, setRequestURL and the header and body setters fill the request, and execute sends it with
 * HttpURLConnection and stores the reply. In server mode, readRequest parses raw bytes from a
 * stream, the caller sets the response fields and setResponseStream, and execute writes and closes
 * that stream. Static counters shared by all instances tally bytes sent, response lengths and
 * served responses, and toString renders the whole exchange for logs.
 */
package com.huawei.mm7.vasp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 处理HTTP请求类。
 *
 */
public class HttpRequest {
    private static final String HTTP_VERSION = "HTTP/1.1";
    private static final byte[] CRLF = "\r\n".getBytes();
    /**
     * Count of responses written in server mode by execute; it starts at 1, resetRequestCounter
     * sets it to 0, and it is updated under the class monitor.
     */
    public static int processRightCounter = 1;
    /**
     * Total request-body bytes sent by client-mode POSTs through addAllSize; cleared by
     * resetRequestCounter.
     */
    public static int allSendSize = 0;
    /**
     * Sum of Content-Length values of client responses, with an unknown length (-1) counted as 0;
     * resetRequestCounter leaves it untouched.
     */
    public static int allResponseLength = 0;
    /**
     * Next sequence number to hand to a new instance; it is guarded by lock, not by the class
     * monitor used for the other counters.
     */
    public static int num = 1;
    /**
     * Sequence number taken from num at construction, in the range 1 to 9998 unless setIndexNum
     * overrides it.
     */
    private int indexNum = 1;
    private static Object lock = new Object();
    private String host = "localhost";
    private int port = 80;
    private String method = "POST";
    private String path = "/";
    private String httpVersion = HTTP_VERSION;
    private String smtpVersion = "SMTP/1.1";
    /**
     * Request headers as String[] {name, value} in insertion or arrival order, so duplicate names
     * are kept; responseHeaders below uses the same layout.
     */
    private ArrayList requestHeaders = new ArrayList();
    private byte[] requestBody = new byte[0];
    private int responseCode = -1;
    private String responseText;
    private ArrayList responseHeaders = new ArrayList();
    private byte[] responseBody = new byte[0];
    /**
     * success turns false when sending or writing fails, finished is set as soon as execute or
     * writeResponse starts, and last is only stored and read back.
     */
    private boolean last = true;
    private boolean success = true;
    private boolean finished = false;

    /**
     * When set, execute acts as the server side and writes the response here instead of connecting
     * out.
     */
    private OutputStream responseStream;

    /**
     * 构建请求。
     */
    public HttpRequest() {
        // Wraps the counter: when num has reached 9999 it restarts at 1, so the instance after
        // number 9998 gets 1 and num becomes 2.
        synchronized (lock) {
            if (num >= 9999) {
                num = 1;
            }
            indexNum = num;
            num++;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 
    // 请求头部处理。
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * 返回请求头数目。
     */
    public int getRequestHeaderNumber() {
        return requestHeaders.size();
    }

    /**
     * 返回请求头值。
     */
    public String getRequestHeader(int index) {
        // Each stored entry must have at least two elements, and an index out of range throws
        // IndexOutOfBoundsException.
        return ((String[]) requestHeaders.get(index))[1];
    }

    /**
     * 返回请求头名称。
     */
    public String getRequestHeaderName(int index) {
        return ((String[]) requestHeaders.get(index))[0];
    }

    /**
     * 根据请求头名称返回值。
     */
    public String getRequestHeader(String name) {
        // Linear scan returning the first header whose name matches ignoring case, or null when
        // none does; name must not be null.
        for (int i = 0; i < requestHeaders.size(); i++) {
            String[] head = (String[]) requestHeaders.get(i);
            if (name.equalsIgnoreCase(head[0])) {
                return head[1];
            }
        }
        return null;
    }

    /**
     * 添加请求头。
     */
    public void addRequestHeader(String name, String value) {
        requestHeaders.add(new String[] {name, value});
    }

    /**
     * 添加多个请求头。
     */
    public void addRequestHeaders(String[][] headers) {
        // Stores each inner array itself, not a copy, so the caller's later edits to those arrays
        // change the stored headers.
        for (int i = 0; i < headers.length; i++) {
            requestHeaders.add(headers[i]);
        }
    }

    /**
     * 添加响应头。
     */
    public void addResponseHeader(String name, String value) {
        responseHeaders.add(new String[] {name, value});
    }

    /**
     * 添加多个响应头。
     */
    public void addResponseHeaders(String[][] headers) {
        for (int i = 0; i < headers.length; i++) {
            responseHeaders.add(headers[i]);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 
    // 请求消息处理。
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * 返回请求消息体。
     */
    public byte[] getRequestBody() {
        return requestBody;
    }

    /**
     * 设置请求方法。
     */
    public void setRequestMethod(String method) {
        this.method = method;
    }

    /**
     * 返回请求方法。
     */
    public String getRequestMethod() {
        return method;
    }

    /**
     * 设置请求URL。
     */
    public void setRequestURL(String url) {
        // A bare address gets the http scheme, and any other scheme fails the check below. For
        // h:8080/a?q=1 the result is host h, port 8080 and path /a?q=1, since URL.getFile keeps
        // the query string.
        if (url.indexOf("://") == -1) {
            url = "http://" + url;
        }
        if (!url.startsWith("http://")) {
            throw new IllegalArgumentException("非法URL：" + url);
        }
        try {
            URL u = new URL(url);
            this.host = u.getHost();
            this.port = u.getPort();
            // URL reports -1 when no port is given, so the HTTP default 80 is used; an empty file
            // part likewise becomes /.
            if (port == -1) {
                this.port = 80;
            }
            this.path = u.getFile();
            if (path.equals("")) {
                this.path = "/";
            }
        } catch (Exception ex) {
            // Any parse failure from URL, such as MalformedURLException, is reported as
            // IllegalArgumentException.
            throw new IllegalArgumentException("非法URL：" + url);
        }
    }

    /**
     * 返回请求URL路径。
     */
    public String getRequestPath() {
        return this.path;
    }

    /**
     * 设置请求消息体。
     */
    public void setRequestBody(byte[] body) {
        requestBody = body;
    }

    /////////////////////////////////////////////////////////////////////////
    // 
    // 响应消息处理。
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * 返回响应头数目(不含状态行)。
     */
    public int getResponseHeaderNumber() {
        return responseHeaders.size();
    }

    /**
     * 返回响应头值。
     */
    public String getResponseHeader(int index) {
        return ((String[]) responseHeaders.get(index))[1];
    }

    /**
     * 返回响应头名称。
     */
    public String getResponseHeaderName(int index) {
        return ((String[]) responseHeaders.get(index))[0];
    }

    /**
     * 根据响应头名称返回值。
     */
    public String getResponseHeader(String name) {
        for (int i = 0; i < responseHeaders.size(); i++) {
            String[] head = (String[]) responseHeaders.get(i);
            if (name.equalsIgnoreCase(head[0])) {
                return head[1];
            }
        }
        return null;
    }

    /**
     * 返回HTTP响应码。
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 返回HTTP响应消息体。
     */
    public byte[] getResponseBody() {
        return responseBody;
    }
    
    /**
     * 返回多媒体格式的HTTP响应消息体。
     */
    public byte[] getResponseBodyAsMultipart() {
    	return null;
    }

    /**
     * 返回字符串格式的HTTP响应消息体。
     */
    public String getResponseBodyAsString() {
        return new String(responseBody);
    }

    /**
     * 设置响应码。
     */
    public void setResponseCode(int rc) {
        this.responseCode = rc;
    }

    /**
     * 设置响应码描述。
     */
    public void setResponseText(String text) {
        this.responseText = text;
    }

    /**
     * 设置响应消息体。
     */
    public void setResponseBody(byte[] b) {
        this.responseBody = b;
    }

    /**
     * 设置响应输出流。
     */
    public void setResponseStream(OutputStream out) {
        this.responseStream = out;
    }

    public void doRequest() {
    }

    public void setIndexNum(int aIndexNum) {
        indexNum = aIndexNum;
    }

    public int getIndexNum() {
        return indexNum;
    }

    /**
     * Parses a raw HTTP request from the stream: the request line, then headers up to the blank
     * line, then exactly Content-Length body bytes. Without a Content-Length header the body is
     * empty, and a stream that ends early leaves a shorter body. Headers are appended to any
     * already present. Any failure is printed to System.out and rethrown as RuntimeException.
     */
    public void readRequest(InputStream is) {
        try {
            BufferedInputStream in = new BufferedInputStream(is);
            ByteArrayOutputStream body = new ByteArrayOutputStream();

            // 行
            int n;
            StringBuffer sb = new StringBuffer();
            // Reads byte by byte up to the first LF, and trim then drops the CR, so GET /a
            // HTTP/1.1 splits at its two spaces into method, path and version.
            while ((n = in.read()) != '\n' && n != -1) {
                sb.append((char) n);
            }
            String line = sb.toString().trim();
            int i = line.indexOf(' ');
            int j = line.indexOf(' ', i + 1);
            // If the line lacks two spaces, substring throws and the error is ignored, leaving the
            // earlier values in place; method may already be set when only the second space is
            // missing.
            try {
                this.method = line.substring(0, i);
                this.path = line.substring(i + 1, j);
                this.httpVersion = line.substring(j + 1);
            } catch (Exception ex) {}
            int contentLength = -1;
            ByteArrayOutputStream tmp = new ByteArrayOutputStream(128);
            String name = null;
            String value = null;
            while (true) {
                i = in.read();
                if (i == -1) {
                    break;
                }
                // Only the first colon of a line ends the name, so for Host: h:80 the name is Host
                // and the value keeps h:80.
                if (i == ':' && name == null) {
                    name = new String(tmp.toByteArray()).trim();
                    tmp.reset();
                    continue;
                }
                if (i == '\r') {
                    i = in.read();
                    if (i == '\n') {
                        value = new String(tmp.toByteArray()).trim();
                        if (name != null && name.equalsIgnoreCase("content-length")) {
                            // A non-numeric Content-Length throws NumberFormatException, which
                            // ends the whole read.
                            contentLength = Integer.parseInt(value);
                        }
                        // 判断下一行首是不是空格
                        i = in.read();
                        // Looks one byte ahead. A space or tab marks a folded continuation, so the
                        // pair is not stored yet and tmp keeps the value, which grows until the
                        // next CRLF ends the combined value. Otherwise the pair is stored, and the
                        // byte read ahead becomes the first byte of the next name.
                        if (i != ' ' && i != '\t') {
                            // 添加
                            requestHeaders.add(new String[] {name, value});
                            tmp.reset();
                            name = null;
                        }
                        // A CR followed by LF right after a header line is the blank line that
                        // ends the headers.
                        if (i == '\r') {
                            i = in.read();
                            if (i == '\n') {
                                break;
                            }
                            tmp.write(i);
                        } else {
                            tmp.write(i);
                        }
                    } else {
                        tmp.write(i);
                    }
                } else {
                    tmp.write(i);
                }
            }

            // Body
            int count = 0;
            byte[] buf = new byte[1024];
            // Reads in chunks of at most 1024 bytes and never asks for more than the bytes still
            // due, so bytes after the body stay unread in the stream.
            while (contentLength > count) {
                i = in.read(buf, 0, Math.min(buf.length, contentLength - count));
                if (i == -1) {
                    break;
                }
                count += i;
                body.write(buf, 0, i);
            }
            this.requestBody = body.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
            throw new RuntimeException(ex.toString(), ex);
        }
    }

    /**
     * Parses a raw HTTP response the same way as readRequest, except that the status line must
     * have the form version code text. Without two spaces or with a non-numeric code it throws,
     * wrapped as RuntimeException without printing. Each header is stored as soon as its CRLF is
     * read, and every header line must contain a colon, since a null name makes the Content-Length
     * comparison throw.
     */
    public void readResponse(InputStream is) {
        try {
            BufferedInputStream in = new BufferedInputStream(is);
            ByteArrayOutputStream body = new ByteArrayOutputStream();

            // 行
            int n;
            StringBuffer sb = new StringBuffer();
            while ((n = in.read()) != '\n' && n != -1) {
                sb.append((char) n);
            }
            String line = sb.toString().trim();
            // For HTTP/1.1 404 Not Found, i is 8 and j is 12, giving version HTTP/1.1, code 404
            // and text Not Found.
            int i = line.indexOf(' ');
            int j = line.indexOf(' ', i + 1);
            // 状态行：版本、响应码、响应码描述
            this.httpVersion = line.substring(0, i);
            this.responseCode = Integer.parseInt(line.substring(i + 1, j));
            this.responseText = line.substring(j + 1);
            int contentLength = -1;
            ByteArrayOutputStream tmp = new ByteArrayOutputStream(128);
            String name = null;
            String value = null;
            while (true) {
                i = in.read();
                if (i == -1) {
                    break;
                }
                if (i == ':' && name == null) {
                    name = new String(tmp.toByteArray()).trim();
                    tmp.reset();
                    continue;
                }
                if (i == '\r') {
                    i = in.read();
                    if (i == '\n') {
                        value = new String(tmp.toByteArray()).trim();
                        // 添加
                        responseHeaders.add(new String[] {name, value});
                        if (name.equalsIgnoreCase("content-length")) {
                            contentLength = Integer.parseInt(value);
                        }
                        name = null;
                        tmp.reset();
                        i = in.read();
                        if (i == '\r') {
                            i = in.read();
                            if (i == '\n') {
                                break;
                            }
                            tmp.write(i);
                        } else {
                            tmp.write(i);
                        }
                    } else {
                        tmp.write(i);
                    }
                } else {
                    tmp.write(i);
                }
            }

            // Body
            int count = 0;
            byte[] buf = new byte[1024];
            while (contentLength > count) {
                i = in.read(buf, 0, Math.min(buf.length, contentLength - count));
                if (i == -1) {
                    break;
                }
                count += i;
                body.write(buf, 0, i);
            }
            this.responseBody = body.toByteArray();
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString(), ex);
        }
    }

    /**
     * Writes the status line, the stored headers, a blank line and the body, in that order, then
     * flushes without closing the stream. Content-Length is not added, so callers must add it
     * themselves, as main does. Errors set success to false instead of throwing.
     */
    public void writeResponse(OutputStream out) {
        // Set before writing so that getResponseInfo reports the response even when the write
        // fails.
        finished = true;
        try {
            // The version is always rewritten to HTTP/1.1, whatever readRequest or readResponse
            // parsed earlier.
            this.httpVersion = HTTP_VERSION;
            BufferedOutputStream bos = new BufferedOutputStream(out, 512);
            bos.write((this.httpVersion + ' ' + this.responseCode + ' '
                    + this.responseText).getBytes());
            bos.write(CRLF);
            for (int i = 0; i < responseHeaders.size(); i++) {
                String[] head = (String[]) responseHeaders.get(i);
                bos.write((head[0] + ": " + head[1]).getBytes());
                bos.write(CRLF);
            }
            bos.write(CRLF);
            bos.write(responseBody);
            bos.flush();
            success = true;
        } catch (Exception ex) {
            success = false;
        }
    }

    /**
     * 初始计数器
     */

    public static synchronized void resetRequestCounter() {
        // Static synchronized, so it locks HttpRequest.class, the same monitor execute uses for
        // its counter updates; allResponseLength and num are not reset.
        allSendSize = 0;
        processRightCounter = 0;
    }

    /**
     * 累计发送字节数
     */
    public static synchronized void addAllSize(int size) {
        allSendSize += size;
    }

    /**
     * 执行一个HTTP通讯。
     */
    public void execute() {
        // With no response stream set, runs in client mode: connects to host, port and path,
        // copies the request headers, sends the body for POST, and stores the status, headers and
        // body returned. Otherwise runs in server mode: writes the stored response to
        // responseStream and closes it. finished is set first in both modes.
        finished = true;
        if (responseStream == null) {
            try {
                URL url = new URL("http", host, port, path);
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                uc.setRequestMethod(method);
                // setRequestProperty replaces an earlier value of the same name, so when names
                // repeat only the last value is sent.
                for (int i = 0; i < requestHeaders.size(); i++) {
                    String[] head = (String[]) requestHeaders.get(i);
                    uc.setRequestProperty(head[0], head[1]);
                }
                // 处理请求体
                if ("POST".equals(method)) {
                    // Only POST sends a body, with its Content-Length set from the array length;
                    // for other methods requestBody is ignored.
                    uc.setDoOutput(true);
                    uc.setRequestProperty("Content-Length", String.valueOf(requestBody.length));
                    OutputStream out = uc.getOutputStream();
                    addAllSize(requestBody.length);
                    out.write(requestBody);
                    out.close();
                }
                // 处理响应
                responseCode = uc.getResponseCode();
                responseText = uc.getResponseMessage();
                // The getResponseCode call above is what sends the request and reads the status.
                // getContentLength returns -1 when the length is unknown, and Math.max keeps that
                // from lowering the total.
                int responseLength = uc.getContentLength();
                synchronized (HttpRequest.class) {
                    allResponseLength += Math.max(responseLength, 0);
                }
                Map m = uc.getHeaderFields();
                Iterator i = m.keySet().iterator();
                String name, value;
                List values;
                while (i.hasNext()) {
                    name = (String) i.next();
                    // HttpURLConnection lists the status line under a null key; it is skipped, so
                    // only named headers are stored, one pair per value.
                    if (name == null) continue;
                    values = (List) m.get(name);
                    for (int j = 0; j < values.size(); j++) {
                        value = (String) values.get(j);
                        responseHeaders.add(new String[] {name, value});
                    }
                }
                InputStream in = null;
                // For error statuses getInputStream throws, so the body comes from the error
                // stream; if that is null too, responseBody stays empty.
                try {
                    in = uc.getInputStream();
                } catch (Exception ex) {
                    try {
                        in = uc.getErrorStream();
                    } catch (Exception ex2) {
                    }
                }
                if (in != null) {
                    ByteArrayOutputStream baos;
                    if (responseLength != -1) {
                        baos = new ByteArrayOutputStream(Math.min(responseLength, 1024));
                    } else {
                        baos = new ByteArrayOutputStream(1024);
                    }
                    byte[] buf = new byte[1024];
                    int bytesRead;
                    int count = 0;
                    // Each chunk is read before the length test, so the loop stops once count
                    // reaches a known length. For 1500 bytes it keeps 1024 then 476 and stops at
                    // the next check. With an unknown length it reads to end of stream.
                    while ((bytesRead = in.read(buf)) != -1 && (responseLength == -1 || responseLength > count)) {
                        baos.write(buf, 0, bytesRead);
                        count += bytesRead;
                    }
                    responseBody = baos.toByteArray();
                    in.close();
                }
            } catch (Exception ex) {
                success = false;
                String err = ex.toString();
                // Refused and reset connections are turned into readable messages; toString puts
                // the exception class name first, so a match index is always above 0.
                if (err.indexOf("Connection refused") > 0) {
                    err = "连接被拒绝。(对方不在监听)";
                } else if (err.indexOf("Connection reset by peer") > 0) {
                    err = "连接被重置。(对方中断连接)";
                }
                // The error is stored as a request header so that toString shows it in the request
                // part, and responseCode 0 makes getResponseInfo report that no response was
                // obtained.
                this.addRequestHeader("internal-error", "HTTP请求异常：" + err);
                responseCode = 0;
            }
        } else {
            // 作为服务器端写出响应
            writeResponse(responseStream);
            // processRightCounter counts every response write here, including one that set success
            // to false; close errors are ignored.
            synchronized (HttpRequest.class) {
                processRightCounter++;
            }
            try {
                responseStream.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Labels the role, either client with the target host and port or server, then appends
     * getRequestInfo and getResponseInfo; the SMTP label uses port 25.
     */
    public String toString() {
        return (isHttpRequest() ? (responseStream == null ? ("作为客户端，发送HTTP请求给：" + host + ":" + port + "\r\n") : "作为服务器端") + getRequestInfo() + getResponseInfo()
                : (responseStream == null ? ("作为客户端，发送SMTP请求给：" + host + ":25" + "\r\n") : "作为服务器端") + getRequestInfo() + getResponseInfo());
    }

    //是否为HTTP请求，在本类中恒为true
    boolean isHttpRequest() {
        return true;
    }

    /**
     * Renders the request line, each header on its own indented line, and the body only when
     * Content-Type marks it as text.
     */
    public String getRequestInfo() {
        StringWriter sw = new StringWriter(1024);
        if (isHttpRequest()) sw.write("HTTP请求头:\n  ");
        else
			sw.write("SMTP请求头:\n  ");
        sw.write(this.method);
        sw.write(' ');
        sw.write(this.path);
        sw.write(' ');
        if (isHttpRequest()) sw.write(this.httpVersion);
        else
			sw.write(smtpVersion);
        sw.write("\n");
        for (int i = 0; i < requestHeaders.size(); i++) {
            String[] head = (String[]) requestHeaders.get(i);
            sw.write("  ");
            sw.write(head[0]);
            sw.write(": ");
            sw.write(head[1]);
            sw.write("\n");
        }
        if (this.requestBody == null || this.requestBody.length == 0) {
            if (isHttpRequest()) sw.write("HTTP请求中无消息体\n");
            else
				sw.write("SMTP请求中无消息体\n");
        } else {
            if (isHttpRequest()) sw.write("HTTP请求体:");
            else
				sw.write("SMTP请求体");
            String ct = this.getRequestHeader("Content-Type");
            // 只显示文本类型的消息体
            if (ct != null && (ct.indexOf("text") != -1 || ct.indexOf("x-www-form-urlencoded") != -1 || ct.trim().equals(
                    "application/xml"))) {
                sw.write("\n" + new String(this.requestBody));
            }
        }
        return sw.toString();
    }

    public String getResponseInfo() {
        // In client mode, responseCode 0 means execute failed and -1 means it never ran. In server
        // mode, nothing is shown until finished is set by execute, writeResponse or setFinished.
        if (this.responseStream == null) {
            if (this.responseCode == 0) {
                return "请求已发出，但取响应失败。\n";
            } else if (this.responseCode == -1) {
                return "请求尚未发出。\n";
            }
        } else {
            if (!finished) return "响应尚未发出。\n";
        }
        StringWriter sw = new StringWriter(1024);
        sw.write("HTTP响应头:\n  ");
        sw.write(this.httpVersion);
        sw.write(' ');
        sw.write(String.valueOf(this.responseCode));
        sw.write(' ');
        sw.write(this.responseText);
        sw.write("\n");
        for (int i = 0; i < responseHeaders.size(); i++) {
            String[] head = (String[]) responseHeaders.get(i);
            sw.write("  ");
            sw.write(head[0]);
            sw.write(": ");
            sw.write(head[1]);
            sw.write("\n");
        }
        if (this.responseBody == null || this.responseBody.length == 0) {
            sw.write("HTTP响应无消息体\n");
        } else {
            sw.write("HTTP响应消息体:");
            String ct = this.getResponseHeader("Content-Type");
            // 只显示文本类型的消息体
            if (ct != null && (ct.indexOf("text") != -1 || ct.indexOf("x-www-form-urlencoded") != -1 || ct.trim().equals(
                    "application/xml"))) {
                sw.write("\n" + new String(this.responseBody));
            }
        }
        return sw.toString();
    }

    /**
     * 处理是否成功。
     */
    public boolean success() {
        return success;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean b) {
        finished = b;
    }

    public void setLast(boolean b) {
        this.last = b;
    }

    //////////////////////////////////////////////////////////////////////
    // 
    // 调试以及测试
    // 
    //////////////////////////////////////////////////////////////////////

    public static void main(String[] args) {
        // Round-trip check: writes a 200 response with a two-byte body, then parses those bytes
        // with readRequest. The status line splits into method HTTP/1.1, path 200 and version OK,
        // and Content-Length 2 makes the two body bytes come back as the request body.
        HttpRequest request = new HttpRequest();
        request.setResponseCode(200);
        request.setResponseText("OK");
        request.addResponseHeader("Content-Length", "2");
        byte[] b = {0x1e, 0x16};
        request.setResponseBody(b);

        ByteArrayOutputStream b2 = new ByteArrayOutputStream();
        request.writeResponse(b2);
        Debug.dump(b2.toByteArray());

        InputStream in = new ByteArrayInputStream(b2.toByteArray());
        HttpRequest request2 = new HttpRequest();
        request2.readRequest(in);
        b = request2.getRequestBody();
        Debug.dump(b);
    }
}
