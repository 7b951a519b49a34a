/*
 * Holds one HTTP header as a public, mutable name-and-value pair.
 */
package com.huawei.mm7.vasp.common;

public class HttpHeader {
    public String FieldName;
    public String Value;

    public HttpHeader(String fn, String va) {
        FieldName = fn;
        Value = va;
    }
}
