/*
 * Serves a fixed byte array as a URLConnection with no network access. connect does nothing, and
 * each getInputStream call returns a fresh stream over the same array. getOutputStream returns a
 * new buffer that is never read back.
 */
package com.huawei.mm7.vasp.pdu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MMSURLConnection extends URLConnection{
    byte[] data = null;

    public MMSURLConnection(URL url) {
        super(url);
    }
    
    /**
     * Built with no URL, so getURL on such a connection returns null.
     */
    public MMSURLConnection(byte[] data) {
        super(null);
        this.data = data;
    }

    @Override
    public void connect() throws IOException {
    }
    
    @Override
    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream(data);
    }
    
    @Override
    public OutputStream getOutputStream() throws IOException {
        return new ByteArrayOutputStream();
    }
}
