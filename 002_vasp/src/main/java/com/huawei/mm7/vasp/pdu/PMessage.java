package com.huawei.mm7.vasp.pdu;

/**数据对象转换基类，当前没有使用
 */
public abstract class PMessage
{
}
