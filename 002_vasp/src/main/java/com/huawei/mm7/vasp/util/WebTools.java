/*
 * Builds absolute http or https URLs for a request from its server name plus port suffixes set
 * once in static fields, and sets response headers that turn off caching. Each prefix method
 * prefers its own scheme and falls back to the other when only one suffix has been set. Both URL
 * builders resolve a relative path against the directory of the current servlet path.
 */
package com.huawei.mm7.vasp.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebTools {

	/**
	 * Shared by all requests; a null value means that scheme has not been configured.
	 */
	private static String httpPort;
	private static String httpsPort;

	/**
	 * Sets the suffix that the http prefix appends to the server name, such as ":8080", or "" for
	 * the default port.
	 */
	public static void setHttpPort( String port ) {
		httpPort = port;
	}

	/**
	 * Sets the suffix that the https prefix appends to the server name, such as ":8443".
	 */
	public static void setHttpsPort( String port ) {
		httpsPort = port;
	}

    public static void setNoCatch( HttpServletResponse response ) {

    	response.setHeader( "Pragma", "no-cache" );
    	response.setDateHeader( "Expires", 0 );
    	response.setHeader( "Cache-control", "no-cache" );
    }

    public static String httpsUrl( String url, HttpServletRequest request ) {

    	if( url == null )
            return null;

        if( url.length() == 0 )
        	return "";

        request.getSession( false );
        StringBuffer prefix = new StringBuffer( getHttpsUrlPrefix( request ) );

        // A leading '/' marks a path that is absolute on this server.
        if( url.charAt( 0 ) == '/' )
            return prefix.append( url ).toString();

        prefix.append( request.getServletPath() );
        int i;
        i = prefix.toString().lastIndexOf( '/' );
        prefix.setLength( i + 1 );
        return prefix.append( url ).toString();
    }

    public static String httpUrl( String url, HttpServletRequest request ) {

    	if( url == null )
            return null;

        if( url.length() == 0 )
        	return "";

        request.getSession( false );
        StringBuffer prefix = new StringBuffer( getHttpUrlPrefix( request ) );

        if( url.charAt( 0 ) == '/' )
            return prefix.append( url ).toString();

        prefix.append( request.getServletPath() );
        int i;
        i = prefix.toString().lastIndexOf( '/' );
        prefix.setLength( i + 1 );
        return prefix.append( url ).toString();
    }

    public static String getHttpUrlPrefix( HttpServletRequest request ) {

        // Falls back to https when only the https suffix is set, and throws IllegalStateException
        // when neither setter has been called.
        if( httpPort != null ) {
            return (new StringBuffer())
                   .append( "http://" )
                   .append( request.getServerName() )
                   .append( httpPort )
                   .toString();
        }else
        if( httpsPort != null ) {
            return (new StringBuffer())
            	   .append( "https://" )
                   .append( request.getServerName() )
                   .append( httpsPort )
                   .toString();
        }else
        throw new IllegalStateException( "Can't find port." );
    }

    public static String getHttpsUrlPrefix( HttpServletRequest request ) {

        // Falls back to http when only the http suffix is set, and throws IllegalStateException
        // when neither setter has been called.
        if( httpsPort != null ) {
            return (new StringBuffer())
                   .append( "https://" )
                   .append( request.getServerName() )
                   .append( httpsPort )
                   .toString();
        }else
        if( httpPort != null ) {
            return (new StringBuffer())
            	   .append( "http://" )
                   .append( request.getServerName() )
                   .append( httpPort )
                   .toString();
        }else
        throw new IllegalStateException( "Can't find port." );
    }

   public static void sendRedirectHttps( HttpServletResponse response ) {

        try {
            // reset throws IllegalStateException once the response is committed; the catch then
            // writes into the body that was already sent instead of clearing it.
            response.reset();
        }catch( IllegalStateException ex ) {
            try {
                response.getOutputStream().println( "</html>" );
            }catch( IOException e ) {
                throw new RuntimeException( e.toString() );
            }
        }

         try {
            response.getOutputStream().println( "<script lang=java>" );
        }catch ( IOException ex ) {
            throw new RuntimeException( ex.toString() );
        }

        return;
    }
}
