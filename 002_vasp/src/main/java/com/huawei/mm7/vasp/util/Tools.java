/*
 * Static helpers for the package: byte and string searches that can skip double-quoted text,
 * reading and writing hex digits in byte arrays, timestamp formatting, quote trimming, running a
 * command for its output, charset re-decoding, a hash-based string digest, and ignoring OS
 * signals. The only mutable shared object is the date formatter, and both methods that use it are
 * synchronized.
 */
package com.huawei.mm7.vasp.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public class Tools {

    public static int indexOf(byte[] src, byte b) {
        return indexOf(src, 0, src.length, b);
    }

    public static int indexOf(byte[] src, int offset, int length, byte b) {

        if (src == null)
            return -1;
        // A range reaching past the array end, or an offset outside the array, yields -1 rather
        // than an exception.
        if (src.length < offset + length)
            return -1;
        if (offset > src.length - 1 || offset < 0)
            return -1;

        for (int i = offset; i < offset + length; i++) {
            if (src[i] == b)
                return i;
        }

        return -1;
    }

    public static int indexOfBesideQuote(byte[] src, int offset, int length, byte b) {

        if (src == null)
            return -1;
        if (src.length < offset + length)
            return -1;
        if (offset > src.length - 1 || offset < 0)
            return -1;

        boolean beside = true;
        for (int i = offset; i < offset + length; i++) {
            byte cur = src[i];
            // A double quote flips the outside-quotes state unless a backslash precedes it; the
            // byte before offset is never examined, so a quote at offset always flips it.
            if (cur == '"' && (i == offset || src[i - 1] != '\\'))
                beside = !beside;
            else if (cur == b && beside)
                return (i);
        }

        return -1;
    }

    public static int indexOfBesideQuote(String src, int offset, char c) {

        if (src == null)
            return -1;
        int srcLength = src.length();
        if (offset >= srcLength || offset < 0)
            return -1;

        boolean beside = true;
        for (int i = offset; i < srcLength; i++) {
            char cur = src.charAt(i);
            if (cur == '"' && (i == offset || src.charAt(i - 1) != '\\'))
                beside = !beside;
            else if (cur == c && beside)
                return (i);
        }

        return -1;
    }

    /**
     * Matches a whole substring outside quotes, optionally ignoring case; sub must be non-null
     * because its length is read up front.
     */
    public static int indexOfBesideQuote( String src, int offset, String sub, boolean ignoreCase ) {

        if( src == null )
            return -1;
        int srcLength = src.length();
        int subLength = sub.length();
        if( offset >= srcLength || offset < 0 )
            return -1;

        boolean beside = true;
        for( int i = offset; i < srcLength; i ++ ) {
            char cur = src.charAt( i );
            if( cur == '"' && ( i == offset || src.charAt( i - 1 ) != '\\' ) )
                beside = !beside;
            else if( beside && src.regionMatches( ignoreCase, i, sub, 0, subLength ) )
                return( i );
        }

        return -1;
    }

    public static int lastIndexOfBesideQuote(String src, int offset, char c) {

        if (src == null)
            return -1;
        int srcLength = src.length();
        if (offset > srcLength - 1 || offset < 0)
            return -1;

        boolean beside = true;
        // Scans backward from offset, so quote state is counted from offset toward the start; at
        // index 0 a quote always toggles.
        for (int i = offset; i >= 0; i--) {
            char cur = src.charAt(i);
            if (cur == '"' && (i == 0 || src.charAt(i - 1) != '\\'))
                beside = !beside;
            else if (cur == c && beside)
                return (i);
        }

        return -1;
    }

    /**
     * No bounds checks are made: both ranges must lie inside their arrays, or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static boolean equals(byte[] data1, int offset1, byte[] data2, int offset2, int length) {

        for (int i = 0; i < length; i++) {
            if (data1[offset1 + i] != data2[offset2 + i])
                return false;
        }
        return true;
    }


    public static int parseHex(byte[] src, int offset, int length) {

        int h;
        int result = 0;

        for (int i = offset; i < offset + length; i++) {
            h = src[i];
            if (h >= '0' && h <= '9')
                h -= '0';
            else if (h >= 'A' && h <= 'F')
                h -= ('A' - 10);
            else if (h >= 'a' && h <= 'f')
                h -= ('a' - 10);
            else
                throw new NumberFormatException();

            // Each digit shifts the total by four bits, so beyond eight digits the high ones are
            // shifted out. The bytes '1','a','F' give 0x1AF = 431, and length 0 gives 0.
            result = (result << 4) + h;
        }
        return result;
    }

    /**
     * Writes value in uppercase hex, right-aligned so its last digit lands at lowByte, moving left
     * for at most eight digits and stopping once the remaining value is zero. For 0x1F with
     * lowByte 5, src[5] becomes 'F' and src[4] becomes '1'; zero writes a single '0'. Bytes
     * further left stay untouched.
     */
    public static void setHex(byte[] src, int lowByte, int value) {
        for (int i = 0; i < 8; i++) {
            src[lowByte - i] = HEX_DIGITS[value & 0xf];
            value >>>= 4;
            if (value == 0)
                break;
        }
    }

    private final static byte[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
                                              '7', '8', '9', 'A', 'B', 'C', 'D',
                                              'E', 'F'};

    public static byte[] subarray(byte[] b, int offset, int length) {

        byte[] sub = new byte[length];
        System.arraycopy(b, offset, sub, 0, length);
        return sub;
    }

    public static void sleep(long millisecond) {
        try {
            Thread.sleep(millisecond);
        }
        catch (InterruptedException ex) {
            // Sets again the interrupt flag that sleep cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, so the two getters synchronize on the class around this
     * one instance; it formats in the JVM default zone.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static synchronized String getTimeString(Date date) {
        return (DATE_FORMAT.format(date));
    }

    public static synchronized String getTimeString() {
        return (DATE_FORMAT.format(new Date()));
    }

    public static String trimQuote( String str ) {

        if( str == null || str.length() == 0 )
            return "";

        int begin = 0;
        int end = str.length() - 1;

        // Strips spaces and then at most one quote, double or single, at each end; the two quotes
        // need not match. '  'abc"  ' yields abc, while spaces inside the quotes are kept.
        for( ; begin <= end && str.charAt( begin ) == ' '; begin ++ );
        if( begin <= end && str.charAt( begin ) == '"' )
            begin ++;
        else if( begin <= end && str.charAt( begin ) == '\'' )
            begin ++;

        for( ; begin <= end && str.charAt( end ) == ' '; end -- );
        if( begin <= end && str.charAt( end ) == '"' )
            end --;
        else if( begin <= end && str.charAt( end ) == '\'' )
            end --;

        if( begin <= end )
            return str.substring( begin, end + 1 );
        else
            return "";
    }

    public static String exec( String command ) {

        byte[] buf = new byte[512];
        InputStream is = null, es = null;
        OutputStream os = null;

        try {
            // Runtime.exec splits command on whitespace and runs it without a shell, so pipes and
            // quoting are not interpreted.
            Process p = Runtime.getRuntime().exec( command );
            Thread.sleep( 500 );

            is = p.getInputStream();
            os = p.getOutputStream();
            es = p.getErrorStream();
            // The error output is drained aside, so a child that writes much of it can't block.
            final InputStream err = es;
            new Thread() {
                public void run() {
                    try { err.transferTo( OutputStream.nullOutputStream() ); }catch( Exception ex ) {}
                }
            }.start();

            StringBuffer sb = new StringBuffer();
            // Reads standard output until the child closes it, decoding with the platform charset.
            // The exit code is never checked, and any exception, including an interrupt during the
            // pause, yields an empty string.
            for( int i = is.read( buf ); i != -1; i = is.read( buf ) ) {
                sb.append( new String( buf, 0, i ) );
            }
            return sb.toString();
        }catch( Exception ex ) {
            return "";
        }finally {
            try { if( is != null ) is.close(); }catch( Exception ex ) {}
            try { if( os != null ) os.close(); }catch( Exception ex ) {}
            try { if( es != null ) es.close(); }catch( Exception ex ) {}
        }

    }

    public static String replace( String text, String find, String replace ) {

        // Null arguments, or an empty text or find, return text unchanged; otherwise matches are
        // replaced left to right without overlap.
        if ((text == null) || (find == null) || (replace == null)) return text;

        int findLen = find.length();
        int textLen = text.length();
        if ((textLen == 0) || (findLen == 0)) return text;

        StringBuffer sb = new StringBuffer();
        int begin = 0;
        for (int i = text.indexOf( find ); i != -1; i = text.indexOf( find, begin ) ) {
          sb.append(text.substring( begin, i) );
          sb.append(replace);
          begin = i + findLen;
        }
        if (begin < textLen) sb.append(text.substring(begin));

        return sb.toString();
      }

    public static String getStackTrace( Throwable t ) {

        if( t == null )
            return null;

        StringWriter sw = new StringWriter( 256 );
        t.printStackTrace( new PrintWriter( sw ) );
        return sw.toString();
    }

   /**
    * If every char fits in ISO-8859-1, the text is treated as bytes decoded as Latin-1 and is
    * decoded again with the platform default charset. A char above 255 means the text is already
    * decoded, so it is returned as is.
    */
   public static String correctEncoding( String str ) {

       if( str == null )
           return null;

       for( int i = 0; i < str.length(); i ++ ) {
           if( str.charAt( i ) > 255 )
               return str;
       }

       try {
           return new String( str.getBytes( "iso8859-1" ) );
       }catch( Exception ex ) {
           return str;
       }
    }

   /**
    * Derives a fixed 27-byte value from the string and its hashCode and returns it through the
    * package Base64 encoder; equal inputs always give equal output.
    */
   public static String encrypt( String str ) {

       if( str == null || str.length() == 0 )
           return "";

       byte[] b = new byte[27];
       int h =str.hashCode();
       // The text becomes hash + str + (hash >> 3). Byte i is then the char at (i + 3) % len XORed
       // with ((h >> i) + i) << 3, cut to a byte.
       str = ( new StringBuffer() ).append( String.valueOf( h ) ).append( str ).append( h >> 3 ).toString();
       int len = str.length();

       for( int i = b.length - 1; i >= 0; i -- ) {
           b[i] += (byte)( str.charAt( ( i + 3 ) % len ) ^ ( ( ( h >> i ) + i ) << 3 ) );
       }

       return com.huawei.mm7.vasp.util.Base64.encode( b );
   }

   public static void ignoreSignal( String signalName ) {

       try {
           // Any failure, such as a signal name the platform does not know, is swallowed.
           Signal.handle( new Signal( signalName ), SignalHandler.SIG_IGN );
       }catch( Exception ex ) {

       }
   }


}
