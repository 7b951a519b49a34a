package com.huawei.mm7.vasp.message;

/**
 * Answer to MM7ReplaceReq, with type code 7.
 */
public class MM7ReplaceRes extends MM7RSRes
{
    public MM7ReplaceRes()
    {
        super.setMessageType((byte) 7);
    }
}
