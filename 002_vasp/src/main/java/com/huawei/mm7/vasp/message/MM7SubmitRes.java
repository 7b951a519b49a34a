package com.huawei.mm7.vasp.message;

/**
 * Answer to MM7SubmitReq, with type code 1. It carries the status and the MessageID the relay gave
 * the message, read through getStatusCode and getMessageID.
 */
public class MM7SubmitRes extends MM7RSRes
{
    public MM7SubmitRes()
    {
        super.setMessageType((byte) 1);
    }
}
