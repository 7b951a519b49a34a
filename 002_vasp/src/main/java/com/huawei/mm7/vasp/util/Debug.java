package com.huawei.mm7.vasp.util;

/**
 * Prints debugging output to standard output.
 */
public class Debug
{
    public static void dump(String text)
    {
        System.out.println(text);
    }

    /**
     * Prints the bytes as hex, sixteen to a line.
     */
    public static void dump(byte[] data)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++)
        {
            sb.append(String.format("%02X", data[i] & 0xFF));
            sb.append((i % 16 == 15 || i == data.length - 1) ? '\n' : ' ');
        }
        System.out.print(sb);
    }
}
