/*
 * Parses a multipart/form-data servlet request body a piece at a time from its input stream. The
 * constructor reads plain fields into a name-to-values map until it reaches the first file part or
 * the end of the body. At that point getFilename returns the file's base name and the stream sits
 * at the start of the file content. upload copies that content to an OutputStream up to the next
 * boundary, then resumes parsing until the next file part, so a caller can alternate getFilename
 * and upload. All reads go through one shared byte buffer; its valid length, the end-of-stream
 * flag and the file name are state that every private helper reads and updates.
 */
package com.huawei.mm7.vasp.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class MultiRequest {

	private InputStream inputStream;

    /**
     * Maps each field name to a List of its String values in arrival order; a file part adds its
     * base name as the value.
     */
    private HashMap parameters = new HashMap();

    /**
     * Non-null while the current file part's content is still unread; readNextPart will not go
     * past it until upload clears it.
     */
    private String filename;

    private final int bufferSize = 2048;

    /**
     * Unread body bytes occupy positions 0 to bufferLength-1; consume shifts them left, and
     * readUntil may swap in a fresh array.
     */
    private byte[] buffer = new byte[bufferSize];

    private final byte[] headerEnd = { '\r', '\n', '\r', '\n' };

    private byte[] boundary;

    private boolean eof = false;

    private int bufferLength = 2;

    public MultiRequest( HttpServletRequest request ) throws IOException {
        // Seeding CR LF lets the body's opening boundary line, which has no line break before it,
        // match the same \r\n-- pattern as every later boundary.
        buffer[0] = '\r';
        buffer[1] = '\n';

        inputStream = request.getInputStream();

        String contentType = request.getContentType();
        if( contentType == null )
            throw new IllegalArgumentException("Can not determine content type");
        int i = contentType.indexOf( "boundary=" );
        // Rejects a missing parameter and one at index 0. Everything after boundary= up to the end
        // of the header becomes the boundary, including any quotes or further parameters.
        if( i <= 0 )
            throw new IllegalArgumentException("Not multipart/form-data format");
        try {
        		boundary = (new StringBuffer()).append("\r\n--").append( contentType.substring( i + 9 ) ).toString().getBytes( "ASCII" );
        } catch( Exception ex ) {
        		throw new IllegalArgumentException( "Can not find boundary: " + ex );
        }


        // Stops at the first file part, at the end of the stream, or at a part with no header end.
        while( readNextPart() ) {
        }
    }

    public String getParameter( String paramName ) {

        List values = (List) parameters.get( paramName );
        if( values == null )
            return null;
        // A repeated field returns only its first value.
        return (String) values.get( 0 );
    }

    public String[] getParameterValues( String paramName ) {

        List values = (List) parameters.get( paramName );
        if( values == null ) {
            return null;
        }
        return (String[]) values.toArray( new String[0] );
    }

    public Enumeration getPamameterNames() {

    	return Collections.enumeration( parameters.keySet() );
    }

    public String getFilename() {

    	return filename;
    }

    public int upload( OutputStream os ) throws IOException {

    	return upload( os, Integer.MAX_VALUE );
    }

    public int upload( OutputStream os, int maxFileSize ) throws IOException {

        int fileLength = 0;
        // Bytes that can be flushed from a full buffer with no match. The last boundary.length
        // bytes are kept in case a boundary straddles the next read: with a 40-byte boundary, 2008
        // of 2048 bytes are written each pass.
        int safeLength = bufferSize - boundary.length;

        // -3: the stream has already ended, so no file content is left to read.
        if( eof == true )
        	return -3;

		int i;
        while( true ) {
        		i = findBoundary( boundary );
        		if( i == -1 ) {
        			// Past the limit, only the bytes up to maxFileSize are written and -1 is
        			// returned; the rest of the file stays unread.
        			if( fileLength + safeLength > maxFileSize ) {
        				safeLength = maxFileSize - fileLength;
        				os.write( buffer, 0, safeLength );
        				consume( safeLength );
        				return -1;
        			}else {
                os.write( buffer, 0, safeLength );
        			}
        			consume( safeLength );
                fileLength += safeLength;
        		}else
        			break;
        }

        // -2: the stream ended before a closing boundary, and whatever was already written stays
        // in os.
        if( i == -2 )
        		return -2;
        else {
			if( fileLength + i > maxFileSize ) {
				safeLength = maxFileSize - fileLength;
				os.write( buffer, 0, safeLength );
				consume( safeLength );
				return -1;
			}else {
        		    os.write( buffer, 0, i );
				// Skipping the boundary as well leaves the buffer at the line break or -- that
				// follows it.
				consume( i + boundary.length );
				fileLength += i;
			}
        }

        // Clearing the name lets readNextPart move on to the following parts, stopping again at
        // the next file part.
        filename = null;
        while( readNextPart() ) {
        }

        return fileLength;
    }

    private boolean readNextPart() throws IOException {

    		if( eof )
    			return false;
        if( filename != null )
        		return false;

        // For the first part, this header text still holds the opening boundary line. After the
        // final boundary no header end follows, so readUntil returns null at the end of the stream
        // and parsing stops.
        String head = readUntil( headerEnd );
        if( head == null )
        		return false;

        int nameBegin = head.indexOf( "name=\"" );
        int nameEnd =  head.indexOf( '"', nameBegin + 6 );
        String name = head.substring( nameBegin + 6, nameEnd );

        String value;
        int f = head.indexOf( "filename=\"" );
        if( f < 0 ) {
	        // A plain field's value runs up to the next boundary, and the boundary is consumed
	        // with it.
	        value = readUntil( boundary );
        }else {
        		int fileNameEnd =  head.indexOf( '"', f + 10 );
        		value = head.substring( f + 10, fileNameEnd );

        		// Keeps only the base name: the text after the last '/', or failing that the last
        		// '\', or failing that the last ':'. C:\docs\a.txt becomes a.txt.
        		f = value.lastIndexOf( '/' );
        		if( f < 0 ) f = value.lastIndexOf( '\\' );
        		if( f < 0 ) f = value.lastIndexOf( ':' );
        		if( f >= 0 )
        			value = value.substring( f + 1 );

        		// The content is not read here. A set filename makes the next readNextPart call
        		// return false, so the constructor or upload stops in front of it.
        		filename = value;
        }

        List values = (List) parameters.get( name );
        if( values == null ) {
        		values = new ArrayList();
        		parameters.put( name, values );
        }

        values.add( value );
        return true;
    }

    // Returns the position of endFlag in the buffer, -1 if the buffer is full
    // without a match, or -2 at the end of the stream.
    private int findBoundary( byte[] endFlag ) throws IOException {

       boolean notFound = true;
       int flagLength = endFlag.length;

       int i = 0;
       while( true ) {
	       // Scanning resumes at i after each read instead of restarting, and each candidate
	       // position is compared from the last pattern byte backward.
	       for( ; i < bufferLength - flagLength; i ++ ) {
		       	notFound = false;
		       	for( int j = flagLength - 1; j >= 0; j -- ) {
		       		if( buffer[i+j] != endFlag[j] ) {
		       			notFound = true;
		       			break;
		       		}
		       	}

		       	if( notFound ) continue;
		       	else break;
	        }

	        if( !notFound )
	        		return i;

	        // Only a full buffer ends the search with -1; otherwise more bytes are read into the
	        // free tail.
	        if( bufferLength >= bufferSize )
	        		break;

	        int n =	inputStream.read( buffer, bufferLength, bufferSize - bufferLength );
	        if( n < 0 ) {
	        		eof = true;
	        		return -2;
	        }
	        bufferLength += n;
       }

	return -1;
    }

    private void consume( int n ) {

    		// An n at or beyond bufferLength empties the buffer; otherwise the remaining bytes
    		// move to the front.
    		if( n >= bufferLength )
    			bufferLength = 0;
    		else {
	        System.arraycopy( buffer, n, buffer, 0, bufferLength - n );
	        bufferLength -= n;
    		}
    }

    private String readUntil( byte[] endFlag ) throws IOException {

        // Every buffer filled along the way is collected here. After each full miss, the last
        // flagLen bytes seed a new buffer so that a flag split across reads is still found.
        List result = new LinkedList();
        int flagLen = endFlag.length;
        int safeLen = bufferSize - flagLen;
        byte[] oldBuffer;

    		int i;
        while( ( i = findBoundary( endFlag ) ) > -2 ) {

        		oldBuffer = buffer;
        		buffer = new byte[bufferSize];
        		result.add( oldBuffer );

        		if( i < 0 ) {
        			System.arraycopy( oldBuffer, safeLen, buffer, 0, flagLen );
        			bufferLength = flagLen;
        		}else {
            		int remainLength = bufferLength - i - flagLen;
            		System.arraycopy( oldBuffer, i + flagLen, buffer, 0, remainLength );
            		bufferLength = remainLength;


            		// Earlier chunks each contribute their first safeLen bytes, and the last
            		// contributes the i bytes before the flag. With headerEnd (4 bytes, safeLen
            		// 2044), two full misses followed by a match at 100 give 2*2044+100 = 4188
            		// bytes.
            		byte[] single = new byte[ ( result.size() - 1 ) * safeLen + i ];
            		int index = 0;
            		for( Iterator j = result.iterator(); j.hasNext(); index ++ ) {

            			byte[] b = (byte[]) j.next();
            			if( j.hasNext() )
            				System.arraycopy( b, 0, single, index * safeLen, safeLen );
            			else
                			System.arraycopy( b, 0, single, index * safeLen, i );
            		}

            		// Bytes are decoded with the platform default charset.
            		return new String( single );
                }
            }

        // Reached only when the stream ends before the flag appears.
        return null;
    }
}
