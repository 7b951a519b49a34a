package com.huawei.mm7.vasp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A content holds either raw bytes or a list of sub-contents. setData and setContent refuse to run
 * once sub-contents exist, and addSubContent refuses to run once data exists.
 */
public class MMContent implements Serializable, Cloneable {

    private MMContentType contentType;    
    private String contentLocation;    
    private String contentID;
    private List subContents; // for multipart element, sub contents are stored in list
    /**
     * Both lookup maps are created together with the sub-content list when the first part is
     * added, and they are null until then.
     */
    HashMap contentsByLocation; // sub contents by Content-Location
    HashMap contentsByID; // sub contents by Content-ID
    private byte[] data; // for other type elements, data is stored byte array
    private boolean readOnly;

    /**
     * Returns true if this is a multipart content
     */
    public boolean isMultipart() {
        // Whether a content is multipart depends on having sub-contents, not on the content type.
        return subContents != null;
    }

    /**
     * Locking cannot be undone. It also locks the content type, so its parameters can no longer be
     * set either.
     */
    public void lock() {
        readOnly = true;
        if (contentType != null) {
            contentType.lock();
        }
    }

    /**
     * Sets the content type for this content.
     */
    public void setContentType(String ct) {
        setContentType(new MMContentType(ct));
    }

    /**
     * Sets the content type for this content.
     */
    public void setContentType(MMContentType ct) {
        if (readOnly) {
            throw new UnsupportedOperationException("This content is readonly");
        }
        contentType = ct;        
    }

    /**
     * Returns the content type for this content.
     */
    public MMContentType getContentType() {        
        return contentType;        
    }

    /**
     * Sets the data for this content. This method should only be called
     * with non-multipart content. For multipart content, the content data
     * is the data section after the header/presentation section.
     */
    public void setData(byte[] b) {
        if (readOnly) {
            throw new UnsupportedOperationException("This content is readonly");
        }
        if (subContents != null) {
            throw new UnsupportedOperationException(
                    "This content already have multipart data");
        }
        data = b;
    }

    /**
     * Sets the content for this content. This method should only be called
     * with non-multipart content. For multipart content, the content data
     * is the data section after the header/presentation section.
     */
    public void setContent(byte[] b) {
        if (readOnly) {
            throw new UnsupportedOperationException("This content is readonly");
        }
        if (subContents != null) {
            throw new UnsupportedOperationException(
                    "This content already have multipart data");
        }
        data = b;
    }

    /**
     * Returns the content data for this content.
     */
    public byte[] getData() {
        return data;        
    }

    /**
     * Returns the content data size for this content. return -1 for undetermined size
     */
    public int getSize(){
        // Gives -1 when no data was set, including for a multipart parent.
        if(data==null)
            return -1;
        else
            return data.length;
    }
    
    /**
     * Returns the summed data size of this content and its sub-contents.
     */
    public int getAllContentSize(){
        // Only direct sub-contents are added up, and a part without data counts as 0. For
        // example, a parent without data with parts of 100 and 50 bytes gives 150.
        int size=0;
        MMContent content;
        List list = getSubContents();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            content = ((MMContent) iterator.next()); 
            size+=Math.max(content.getSize(), 0);
        }
        size+= Math.max(getSize(), 0);
        return size;
    }
    
    
    /**
     * Returns the true if ContentID is exist for this content.
     */
    public boolean isContentIDExist() {
        return contentID != null;
    }

    /**
     * Returns the Content-ID for this content.
     */
    public String getContentID() {        
        return contentID;        
    }

    /**
     * Sets the Content-ID for this content.
     */
    public void setContentID(String cid) {
        if (readOnly) {
            throw new UnsupportedOperationException("This content is readonly");
        }
        contentID = cid;
    }

    /**
     * Returns the true if ContentLocation is exist for this content.
     */
    public boolean isContentLocationExist() {
        return contentLocation != null;
    }

    /**
     * Returns the Content-Location for this content.
     */
    public String getContentLocation() {
        return contentLocation;        
    }    
    
    /**
     * Sets the Content-Location for this content.
     */
    public void setContentLocation(String cl) {
        if (readOnly) {
            throw new UnsupportedOperationException("This content is readonly");
        }
        contentLocation = cl;
    }    
    
    
    /**
     * Returns the charset parameter of the content type for this content.
     */
    public String getCharset() {
        // Needs a content type to be set. The charset value must be stored as a String, or the
        // cast in getParameter fails.
        return contentType.getParameter("charset");
    }

    /**
     * Sets the charset parameter of the content type for this content.
     */
    public void setCharset(String charset) {
        if (readOnly) {
            throw new UnsupportedOperationException("This content is readonly");
        }
        contentType.setParameter("charset", charset);
    }

    /**
     * Adds a sub-content to this multipart content.
     */
    public void addSubContent(MMContent c) {
        if (readOnly) {
            throw new UnsupportedOperationException("This content is readonly");
        }
        if (data != null) {
            throw new UnsupportedOperationException(
                    "This content already have non-multipart data");
        }
        // The list and both maps are created at once, on the first sub-content.
        if (subContents == null) {
            subContents = new ArrayList();
            contentsByID = new HashMap();
            contentsByLocation = new HashMap();
        }
        subContents.add(c);
        // A later part with the same Content-ID or Content-Location replaces the earlier one in
        // the lookup maps, but both stay in the list. A null ID or location is stored under the
        // null key.
        contentsByID.put(c.getContentID(), c);        
        contentsByLocation.put(c.getContentLocation(), c);        
        // A part cannot be changed once it has been added.
        c.lock();
    }

    
    /**
     * Retrieves the subcontent by Content-Location
     */    
    public MMContent getContentByLocation(String contentLocation) {
        // The map is null until a sub-content has been added.
        return contentsByLocation == null ? null : (MMContent)contentsByLocation.get(contentLocation);
    }
    
    
    /**
     * Retrieves the subcontent by Content-ID
     */
    public MMContent getContentByID(String contentID) {
        return contentsByID == null ? null : (MMContent)contentsByID.get(contentID);
    }    
           
    
    /**
     * Returns the list of sub contents for this multipart content. If this
     * is not a multipart content, an empty list is returned.
     */
    public List getSubContents() {
        // The list returned is read-only, so parts can only be added through addSubContent.
        if (subContents == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(subContents);
    }
    
    /**
     * Clears the list of sub contents for this multipart content.
     */
    public void clearAllSubContents() {
        // After clearing, isMultipart is false and setData is allowed again. The maps are emptied
        // but kept.
        if (subContents != null) {
            subContents = null;
            contentsByLocation.clear();
            contentsByID.clear();
        }
    }

    
    /**
     * Prints out this content and its sub-contents for debugging.
     */
    public void dump(PrintWriter pw, String indent) {
        pw.print(indent);
        if (data != null) {
            pw.print(new StringBuffer().append(" Size=").append(data.length).toString());
        }
        if (isContentIDExist()) {
            pw.print(new StringBuffer().append(" Content-ID=").append(getContentID()).toString());
        }
        if (isContentLocationExist()) {
            pw.print(new StringBuffer().append(" Content-Location=").append(getContentLocation()).toString());
        }
        if (contentType != null) {
            pw.print(new StringBuffer().append(" Content-Type=").append(contentType).toString());
        }
        pw.println();
        if (subContents != null) {
            for (int i = 0; i < subContents.size(); i++) {
                ((MMContent) subContents.get(i)).dump(pw, new StringBuffer().append(indent).append("    ").append(i).append(':').toString());
            }
        }
    }

    /**
     * Creates a content from a file. The Content-Type of this content is
     * based on the file name.
     * 
     */
    public static MMContent createFromFile(File f) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            MMContent c = new MMContent();
            // The buffer is sized to the file length at the time of opening, cast to int.
            c.data = new byte[(int) f.length()];
            in.read(c.data);
            in.close();

            // use Java core support to figure out the content type of the file
            String contentType = URLConnection.guessContentTypeFromName(f.getName());
            // Falls back to text/plain when the file name gives no known type.
            if (contentType == null || contentType.equals("")) {
                c.contentType = new MMContentType("text/plain");
            } else {
                c.contentType = new MMContentType(contentType);
            }
            return c;
        } catch (IOException ex) {
            try {
                in.close();
            } catch (Exception ex2) {
                // ignore close exception
            }
            // An I/O failure is rethrown as IllegalArgumentException, carrying the original
            // message.
            throw new IllegalArgumentException(ex.toString());
        }
    }

    /**
     * Creates a content from a file name. The Content-Type of this content is
     * based on the file name.
     */
    public static MMContent createFromFile(String filename) {
        File f = new File(filename);
        return createFromFile(f);
    }   
    
    
    private MMContent presentationContent=null;
    
    public  MMContent getPresentationContent() {
        return presentationContent;
    }
    
    public  boolean isPresentationExist(){
        if(presentationContent!=null)return true;
        return false;
    }
    
    public void setPresentionContent(MMContent content){
        presentationContent=content;
        // Stores the part's Content-ID, in double quotes, as the "start" parameter. For example,
        // ID "smil1" gives start="smil1". This needs a content type that is set and not locked.
        this.contentType.setParameter("start",new StringBuffer().append("\"").append(content.getContentID()).append("\"").toString());
    }
    
    public void addPresentionContent(MMContent content){
        // Unlike setPresentionContent, this leaves the "start" parameter untouched.
        presentationContent=content;
    }
    
    public MMContent getSubContentByLocation(String contentLocation) {
        return contentsByLocation == null ? null : (MMContent) contentsByLocation.get(contentLocation);
    }
    
    public MMContent getSubContentByID(String contentID){
        return contentsByID == null ? null : (MMContent) contentsByID.get(contentID);
    }
    
    
    public byte[] getContent(){
        return data;
    }
    
    public String getContentAsString(){
        // Always decoded as UTF-8, whatever the charset parameter says.
        return new String(data, StandardCharsets.UTF_8);
    }
    
    public String toString(){
        // The data as text; a multipart parent without data of its own gives "".
        return data == null ? "" : getContentAsString();
    }
    
    public static MMContent createFromString(String content) {
        MMContent c = new MMContent();
        try{
            // UTF-8 is always available on the Java platform, so this catch branch is not reached
            // in practice.
            c.data = content.getBytes("UTF-8");
        }catch(UnsupportedEncodingException ex){
            ex.printStackTrace();
        }
        c.contentType = new MMContentType("text/plain");
        return c;
    }
    
    public static MMContent createFromBytes(byte[] data){
        MMContent c = new MMContent();
        // The caller's array is stored as is, so later changes to it show through.
        c.data = data;
        c.contentType= new MMContentType("text/plain");
        return c;
    }
    
    public static MMContent createFromStream(InputStream in) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            MMContent c = new MMContent();
            c.data = baos.toByteArray();
            // The guess reads a few leading bytes and resets, so it needs a stream that supports
            // mark and reset, as ByteArrayInputStream does.
            ByteArrayInputStream bais = new ByteArrayInputStream(c.data);            
            c.contentType = new MMContentType(URLConnection.guessContentTypeFromStream(bais)); // use core Java to guess the content type
            return c;
        } catch (IOException ex) {            
            throw new IllegalArgumentException(ex.toString());
        }
    }

    public static MMContent createFromStream(InputStream in, int length) {
        try {
            byte[] buffer = new byte[length];
            int offset = 0;
            int len;
            // Stops after length bytes or at the end of the stream. If the stream ends early, the
            // rest of the array stays zero and the data still has length bytes.
            while (offset < length && (len = in.read(buffer, offset, length - offset)) != -1) {
                offset += len;
            }

            MMContent c = new MMContent();
            c.data = buffer;
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);            
            c.contentType = new MMContentType(URLConnection.guessContentTypeFromStream(bais)); // use core Java to guess the content type
            return c;
        } catch (IOException ex) {            
            throw new IllegalArgumentException(ex.toString());
        }
    }    
    
    public static MMContent createFromString(String content, String contentLocation) {
        MMContent c = new MMContent();
        try{
            c.data = content.getBytes("UTF-8");
        }catch(UnsupportedEncodingException ex){
            ex.printStackTrace();
        }
        c.contentType = new MMContentType("text/plain");
        // A null or empty location leaves Content-Location, Content-ID and filename unset.
        // Otherwise the same value is used for all three.
        if (contentLocation != null && contentLocation.length() != 0) {
            c.setContentLocation(contentLocation);
            c.setContentID(contentLocation);
            c.contentType.setParameter("filename", contentLocation);
        }
        return c;
    }

    /**
     * Creates a content object from the InputStream object. The Content-Type 
     * is guessed from the stream data; the contentLocation parameter is used
     * as Content-Location, Content-ID and file name.
     */
    public static MMContent createFromStream(InputStream in, String contentLocation) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            MMContent c = new MMContent();
            c.data = baos.toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(c.data);            
            c.contentType = new MMContentType(URLConnection.guessContentTypeFromStream(bais)); // use core Java to guess the content type
            // Unlike createFromString, the location is applied without an empty check.
            c.setContentLocation(contentLocation);
            c.setContentID(contentLocation);
            c.contentType.setParameter("filename", contentLocation);
            return c;
        } catch (IOException ex) {            
            throw new IllegalArgumentException(ex.toString());
        }
    }

    public static MMContent createFromStream(InputStream in, String contentLocation, int length) {
        try {
            byte[] buffer = new byte[length];
            int offset = 0;
            int len;
            while (offset < length && (len = in.read(buffer, offset, length - offset)) != -1) {
                offset += len;
            }

            MMContent c = new MMContent();
            c.data = buffer;
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);            
            c.contentType = new MMContentType(URLConnection.guessContentTypeFromStream(bais)); // use core Java to guess the content type            
            c.setContentLocation(contentLocation);
            c.setContentID(contentLocation);
            c.contentType.setParameter("filename", contentLocation);
            return c;
        } catch (IOException ex) {            
            throw new IllegalArgumentException(ex.toString());
        }
    }
    
    public static MMContent createFromURL(URL url) {
        try {
            URLConnection c = url.openConnection();
            try (InputStream in = c.getInputStream()) {
                // The length comes from the Content-Length header and is -1 when unknown. In that
                // case the stream is read to the end instead.
                int len = c.getContentLength();
                if(len!=-1)
                    return createFromStream(in, url.getFile(), len);
                else
                    return createFromStream(in, url.getFile());
            }
        } catch (IOException ex) {
            throw new IllegalArgumentException(ex.toString());
        }
    }
}
