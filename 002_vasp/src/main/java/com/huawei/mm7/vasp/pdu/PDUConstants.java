package com.huawei.mm7.vasp.pdu;

/**
 * Constants of the PDU layer; PDU implements this interface.
 */
public interface PDUConstants
{
}
