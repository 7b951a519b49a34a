package com.huawei.mm7.vasp.util;

/**
 * Conversions between numbers and bytes.
 */
public class TypeConvert
{
    /**
     * The four bytes of an int, most significant first, as DataInputStream.readInt reads them.
     */
    public static byte[] int2byte(int value)
    {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8),
            (byte) value};
    }
}
