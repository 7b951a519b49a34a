package com.huawei.mm7.vasp.common;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Parsed MIME type. The primary type, the subtype and the parameter names are lowercased, and
 * parameter values keep their case.
 */
public class MMContentType implements Cloneable, Serializable {
    
    private String primaryType;
    private String subType;
    private String fullType;
    
    /**
     * parse stores values as Long, Date or String. setParameter stores any object.
     */
    Hashtable parameters; // the parameters included in the content-type,
    // the key to the hashtable is the name of the parameter
    // the value is a string or object
    
    private boolean readOnly;
    
    /**
     * Constructs a non-specific MIME content type.
     */
    public MMContentType(){
    }    
        
    
    /**
     * Constructs a MIME content type by parsing the type string. A null string, as when no type
     * can be guessed, gives a non-specific type.
     */
    public MMContentType(String ct) {
        if (ct != null) parse(ct);
    }
    
   
    
    
    /**
     * Sets a parameter for the content type.  
     * If the parameter already exists, the new
     * parameter value replaces the existing one.
     */
    public void setParameter(String name, String value) {
        if (readOnly) {
            throw new UnsupportedOperationException("Can't modify.");
        }
        if (parameters == null) {
            parameters = new Hashtable();
        }
        // Names are lowercased, so lookups ignore case. Hashtable throws NullPointerException for
        // a null value.
        parameters.put(name.toLowerCase(), value);
    }    
    
    
    /**
     * Sets a parameter for the content type.  The parameter value
     * can be any kind of object.   If the parameter already exists,
     * the new parameter value replaces the existing one.
     */
    public MMContentType setParameter(String name, Object value) {
        if (readOnly) {
            throw new UnsupportedOperationException("Can't modify.");
        }
        if (parameters == null){
            parameters = new Hashtable();
        }
        parameters.put(name.toLowerCase(), value);        
        return this;
    }
    
    
    /**
     * Returns the value of the parameter with the specified name.
     * If the value is a string, the parameter value can be a simple string
     * or a quoted string.   A quoted string is returned with the
     * double quotes.
     */
    public String getParameter(String name){
        // Creates an empty table even on a locked type. Values that parse stored as Long or Date
        // are returned through their toString.
        if (parameters == null){
            parameters = new Hashtable();
        }
        Object value = parameters.get(name.toLowerCase());
        return value == null ? null : value.toString();
    }
    
    
    /**
     * Returns an iteration of names of all the parameters.
     */
    public Iterator getParameterNames() {
        if (parameters == null) {
            parameters = new Hashtable();
        }
        return parameters.keySet().iterator();
    }
    
    
    /**
     * Returns the number of parameters for this content type.
     */
    public int getParameterNumber() {
        if (parameters == null){
            parameters = new Hashtable();
        }
        return parameters.size();
    }
    
    
    /**
     * Returns the parameter list in a Hashtable. The key is a 
     * parameter name and the value is the parameter value.
     */
    public Hashtable getParameterList() { 
        // Returns null before any parameter is set. Otherwise it returns the live table, not a
        // copy.
        return parameters;        
    }
    
    
    /**
     * Returns the primary type of this content type.
     */
    public String getPrimaryType() {
        return primaryType;
    }
    
    /**
     * Returns the sub-type for this content type.
     */
    public String getSubType() {
        return subType;
    }
    
    /**
     * Returns the full type of this content type without parameters,
     * i.e. &lt;primary-type&gt;/&lt;sub-type&gt;
     */
    public String getFullType() {
        return fullType;
    }
    
    /**
     * Sets the primary type of this content type.
     */
    public void setPrimaryType(String pt) {
        if (readOnly) {
            throw new UnsupportedOperationException("Can't modify.");
        }
        primaryType = pt.trim().toLowerCase();
        // If the subtype is not set yet, the full type reads "text/null".
        fullType = new StringBuffer().append(primaryType).append('/').append(subType).toString();
    }
    
    /**
     * Sets the sub-type of this content type.
     */
    public void setSubType(String st) {
        if (readOnly) {
            throw new UnsupportedOperationException("Can't modify.");
        }
        subType = st.trim().toLowerCase();        
        fullType = new StringBuffer().append(primaryType).append('/').append(subType).toString();
    }
    
    /**
     * Sets the content location.
     */
    public void setContentLocation(String contentLocation) {
        setParameter("contentlocation", contentLocation);
    }
    
    
    /**
     * Returns the content location.
     */
    public String getContentLocation(String contentLocation) {
        return  getParameter("contentlocation");
    }    
    
    
    /**
     * Parses (or re-parses) the type with the provided input string.
     */
    public void parse(String ct) {
            
        if (readOnly) {
            throw new UnsupportedOperationException("Can't modify.");
        }
        // A trailing ';' is added so that the last parameter is flushed by the ';' branch of the
        // loop below.
        if (!ct.endsWith(";")) {
            ct = new StringBuffer().append(ct).append(";").toString();
        }
        int i = ct.indexOf('/');
        // Without a '/', the types and parameters keep their earlier values, which are null on a
        // new instance.
        if (i < 0) {
            // no primary type or sub type is specified, we don't have a valid type
            return;
        }
        primaryType = ct.substring(0, i).trim().toLowerCase();
        int n = ct.length();
        int j = ct.indexOf(';', i + 1);
        if (j == -1) {
            // no parameter is specified
            fullType = ct.trim().toLowerCase();
            subType = ct.substring(i + 1).trim().toLowerCase();
            return;
        }
        fullType = ct.substring(0, j).trim().toLowerCase();
        subType = ct.substring(i + 1, j).trim().toLowerCase();
                    
        // Re-parsing replaces all earlier parameters.
        parameters = new Hashtable();

        // parse the parameters
        StringBuffer paramName = new StringBuffer();
        StringBuffer paramValue = new StringBuffer();
        StringBuffer currentToken = paramName;
        // Characters go to the name until the first '='. Any later '=' is kept in the value, so
        // "a=b=c" gives value "b=c". A ';' always ends a parameter, even inside quotes.
        for (i = j + 1; i < n; i++) {
            char ch = ct.charAt(i);
            if (ch == ';') {
                // end of parameter. extract parameter name and parameter value
                String name = paramName.toString().trim().toLowerCase();
                String value = paramValue.toString().trim();
                // Each value is tried as a Long, then as a date, and is kept as a String
                // otherwise. For example, "10" is stored as Long 10. Quotes are kept.
                try {
                    parameters.put(name, Long.valueOf(value));
                } catch (NumberFormatException ex) {
                    try {
                        parameters.put(name, parseDate(value.toString()));
                    } catch (IllegalArgumentException ex2) {                        
                        parameters.put(name, value);
                    }
                }
                paramName.setLength(0);
                paramValue.setLength(0);
                currentToken = paramName;
            } else if (ch == '=') {
                if (currentToken == paramValue) {
                     // this is part of the parameter value
                    currentToken.append('=');
                }
                currentToken = paramValue;
            } else {
                currentToken.append(ch);
            }
        }
    }
    
    /**
     * '*' on either side matches anything. The argument must contain '/', or substring throws.
     */
    public boolean match(String ct) {
        int i = ct.indexOf('/');
        int j = ct.indexOf(';', i + 1);
        String pt = ct.substring(0, i).trim();
        String st;
        if (j == -1) {
            st = ct.substring(i + 1).trim();
        } else {            
            st = ct.substring(i + 1, j).trim();
        }
        return ((primaryType.equalsIgnoreCase(pt) 
                    || primaryType.equals("*") 
                    || pt.equals("*")) && 
                (subType.equalsIgnoreCase(st) 
                    || subType.equals("*") 
                    || st.equals("*")));
    }
    
    public boolean match(MMContentType ct) {
        // Here the primary type is compared case-sensitively and the subtype is not.
        return ((primaryType.equals(ct.primaryType) 
                    || primaryType.equals("*") 
                    || ct.primaryType.equals("*")) && 
                (subType.equalsIgnoreCase(ct.subType) 
                    || subType.equals("*") 
                    || ct.subType.equals("*")));
    }
            
    
    /**
     * Returns true if this is a multipart content
     */
    public boolean isMultipart() {
        if (fullType == null) {
            return false;
        }        
        // True for any full type that contains "multipart" anywhere.
        return fullType.indexOf("multipart") != -1;
    }
            
    
    /**
     * Returns a string version of this content type.
     */
    public String toString() {
        // A type that was never parsed prints as "/".
        if (primaryType == null) {
            return "/";
        }
        StringBuffer sb = new StringBuffer(primaryType);
        sb.append('/');
        sb.append(subType);
        
        if (parameters != null && !parameters.isEmpty()) {
            Iterator i = parameters.entrySet().iterator();
            while (i.hasNext()) {
                sb.append("; ");
                Map.Entry e = (Map.Entry)i.next();
                String key = (String)e.getKey();
                sb.append(key);
                // Long and Date values print through toString. An empty value prints only the
                // name. Boundary and type are quoted unless they already start with a quote. The
                // order follows the Hashtable, not the order of insertion.
                String v = e.getValue().toString();
                if (v.length() != 0) {
                    sb.append('=');
                    // check if it is a quoted value
                    if (v.startsWith("\"")) {
                        sb.append(v);
                    } else if(key.equalsIgnoreCase("boundary") || key.equalsIgnoreCase("type")) {
                        sb.append("\"").append(v).append("\"");
                    }else{
                        sb.append(v);
                    }
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Returns a cloned copy of this object.
     */
    public Object clone() {
        try {
            // The parameter table is copied shallowly. The readOnly flag is copied too, so a clone
            // of a locked type is also locked.
            MMContentType ct = (MMContentType)super.clone();
            if (parameters != null) {
                ct.parameters = (Hashtable)parameters.clone();
            }
            return ct;
        } catch (CloneNotSupportedException ex) {
            // should not happen
            return null;
        }
    }
    
    /**
     * Locking cannot be undone. Every setter and parse throw afterwards.
     */
    public MMContentType lock(){
        readOnly = true;
        return this;
    }
    
    public boolean isLock() {        
        return readOnly;
    }
    
    /**
     * Try to parse a date string in RFC 822, RFC 850 and asctime formats.
     */
    private static synchronized Date parseDate(String dateString) {
        // try RFC 822 format
        try {
            // The three patterns are tried in order and the first success wins. The
            // IllegalArgumentException tells parse that the value is not a date.
            return dateFormat1.parse(dateString); 
        } catch (ParseException ex) {
            // Try RFC 850 format
            try {
                return dateFormat2.parse(dateString); 
            } catch (ParseException ex2) {
                // Try ANSI C asctime() format
                try {
                    return dateFormat3.parse(dateString); 
                } catch (ParseException ex3) {
                    throw new IllegalArgumentException(new StringBuffer().append("Unrecognized time string: ").append(dateString).toString());
                }
            }
        }
    }
    
    
    
    
    // SimpleDateFormat is not thread safe, so parseDate uses them one thread at a time
    private static final java.text.SimpleDateFormat dateFormat1 = 
            new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
    private static final java.text.SimpleDateFormat dateFormat2 = 
            new java.text.SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss z");
    private static final java.text.SimpleDateFormat dateFormat3 = 
            new java.text.SimpleDateFormat("EEE, MMM d HH:mm:ss yyyy");    
}
