package com.huawei.mm7.vasp.util;

/**
 * Base64 encoding, as used for HTTP Basic credentials.
 */
public class Base64
{
    public static String encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
