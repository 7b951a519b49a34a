package com.huawei.mm7.vasp.common;

import java.io.Serializable;

public class MMAddress implements MMConstants.ADDRESS_TYPE, Serializable {
    
    private int type;
    private String simpleAddress;
    private String fullAddress;
    
    
    
    
    /**
     * Constructs a MMAddress given an address in string form.
     * The string can be in one of the following forms:
     * <blockquote><code>user</code></blockquote>
     * <blockquote><code>user@host</code></blockquote>
     * <blockquote><code>user@host/TYPE=xxx</code></blockquote>
     * where <code>user@host</code> is the address and <code>/TYPE=xxx</code>
     * specify the address type.
     */
    public MMAddress(String address) {                
        int atIndex = address.indexOf('@');
        int typeIndex = address.indexOf("/TYPE=");
        // With no '@' and no "/TYPE=" the string is taken as a phone number, and the full form
        // gets "/TYPE=PLMN" appended. For example, "12345" becomes "12345/TYPE=PLMN".
        if (atIndex == -1 && typeIndex == -1) { // PLMN
            type = 1;
            simpleAddress = address;
            fullAddress = new StringBuffer().append(address).append("/TYPE=PLMN").toString();
        } else if (atIndex != -1 && typeIndex == -1) { // E-Mail Address form IETF RFC 822
            type = 4;
            simpleAddress = address;
            fullAddress = address;
            // try to extract user@host format
            int begin = address.indexOf('<');
            // For "Name <user@host>" the simple form is the trimmed text between the first '<' and
            // the next '>'. The full form keeps the whole string.
            if (begin != -1) {
                int end = address.indexOf('>', begin + 1);
                if (end != -1) {
                    simpleAddress = address.substring(begin + 1, end).trim();
                }
            }
        } else {
            // Only the characters right after the 6-character "/TYPE=" are compared,
            // case-sensitively. So "/TYPE=PLMNX" still counts as PLMN, and "/TYPE=plmn" falls
            // through to type 0.
            if (address.regionMatches(typeIndex + 6, "PLMN", 0, 4)) {
                type = 1; // PLMN
            } else if (address.regionMatches(typeIndex + 6, "IPv4", 0, 4)) {
                type = 2; // IPv4
            } else if (address.regionMatches(typeIndex + 6, "IPv6", 0, 4)) {
                type = 3; // IPv6
            } else if (address.regionMatches(typeIndex + 6, "MAN", 0, 3)) {
                type = 5; // MAN
            } else {
                type = 0; // other
            }            
                    
            // extract address simple form
            simpleAddress = address.substring(0, typeIndex).trim();

            // the entire address is used for full address
            fullAddress = address;
        }
    }    
    
    
    
    /**
     * Returns the simple form of this address
     */
    public String getSimpleAddress() {
        return simpleAddress;
    }    
    
    
    
    
    /**
     * Returns the full form of this address including the type
     * (e.g. <code>user@host/TYPE=xxx</code>)
     */
    public String getFullAddress() {
        return fullAddress;
    }
    
    
    
    
    /**
     * Returns this type of this address
     */
    public int getType() {
        return type;
    }
    
    
    
    
    /**
     * Returns the full form of this address
     */
    public String toString() {
        return getFullAddress();
    }
    
    
    
    
    /**
     * Returns true if both addresses have the same simple address
     * and same type.
     */
    public boolean equals(Object o) {
        // Only the simple form and the type are compared, so "a@b" and "Name <a@b>" are equal.
        return o instanceof MMAddress && simpleAddress.equals(((MMAddress)o).simpleAddress) &&
            ((MMAddress)o).type == type;
    }

    /**
     * Follows equals: built from the simple address and the type.
     */
    public int hashCode() {
        return simpleAddress.hashCode() * 31 + type;
    }
}
