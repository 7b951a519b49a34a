/*
 * Declares a public class with no fields or methods.
 */
package com.huawei.mm7.vasp.util;

public class ByteArrayTools
{
}
