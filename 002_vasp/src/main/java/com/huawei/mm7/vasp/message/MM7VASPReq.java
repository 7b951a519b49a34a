package com.huawei.mm7.vasp.message;

/**
 * Definition for the requests a VASP sends to the MMS relay (submit, replace, cancel); MM7Sender
 * sends any of them.
 */
public abstract class MM7VASPReq extends MM7Message
{
}
