/*
 * Ignores the URL it is given and opens every connection as an in-memory MMSURLConnection over the
 * array passed at construction.
 */
package com.huawei.mm7.vasp.pdu;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class MMSURLStreamHandler extends URLStreamHandler {
    byte[] data = null;
    
    public MMSURLStreamHandler(byte[] data) {
        this.data= data;
    }

    @Override
    public URLConnection openConnection(URL u) throws IOException {
        return new MMSURLConnection(data);
    }

}
