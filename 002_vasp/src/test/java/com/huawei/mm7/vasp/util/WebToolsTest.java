/*
 * Tests WebTools URL building against a proxy request that answers only the server name and the
 * servlet path. The ports are set through static calls, so the steps here must run in this order,
 * and the settings stay in place for later tests in the same JVM.
 */
package com.huawei.mm7.vasp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class WebToolsTest
{
    private static final HttpServletRequest REQUEST = (HttpServletRequest) Proxy.newProxyInstance(
        WebToolsTest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
        (proxy, method, args) -> method.getName().equals("getServerName") ? "mms.example"
            : method.getName().equals("getServletPath") ? "/app/page.jsp" : null);

    @Test
    public void urlsNeedAPortAndFallBackToTheOtherScheme()
    {
        try
        {
            // No port has been set yet, so building a URL fails.
            WebTools.httpUrl("/a", REQUEST);
            fail();
        }
        catch (IllegalStateException expected)
        {
            assertEquals("Can't find port.", expected.getMessage());
        }

        WebTools.setHttpPort(":8080");
        assertEquals("http://mms.example:8080/a", WebTools.httpUrl("/a", REQUEST));
        // A relative path resolves against the folder of the servlet path, /app/.
        assertEquals("http://mms.example:8080/app/b.jsp", WebTools.httpUrl("b.jsp", REQUEST));
        // With no https port set, httpsUrl falls back to plain http on the http port.
        assertEquals("http://mms.example:8080/a", WebTools.httpsUrl("/a", REQUEST));

        // An empty https port gives a URL with no port part. Separately, an empty path gives an
        // empty string rather than a URL.
        WebTools.setHttpsPort("");
        assertEquals("https://mms.example/app/b.jsp", WebTools.httpsUrl("b.jsp", REQUEST));
        assertEquals("", WebTools.httpUrl("", REQUEST));
    }
}
