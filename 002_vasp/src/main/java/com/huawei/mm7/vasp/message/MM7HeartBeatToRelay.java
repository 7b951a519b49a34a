/*
 * Builds the heartbeat frame sent to the relay. toBytes writes the frame length, the message type
 * and the connection id, in that order, each through TypeConvert.int2byte.
 */
package com.huawei.mm7.vasp.message;

import com.huawei.mm7.vasp.util.TypeConvert;

import java.io.ByteArrayOutputStream;

public class MM7HeartBeatToRelay extends MM7Message
{


    public MM7HeartBeatToRelay()
    {
        setMessageType((byte)0xFE);
    }

    public int getMsgNeedBufSize()
    {
        // Fixed at 12, the byte count MM7HeartBeatFromRelay.setData consumes as three ints; it is
        // written as the frame's first field.
        int len = 12;
        return len;
    }

    /**
     * This method is used to get message's data which as byte[].
     *
     *
     * @return byte[]
     * 
     */
    public byte[] toBytes()
    {
        ByteArrayOutputStream Buff = new ByteArrayOutputStream();
        int msgLen = getMsgNeedBufSize();
        try
        {
            Buff.write(TypeConvert.int2byte(msgLen));
            Buff.write(TypeConvert.int2byte(getMessageType()));
            // getConnection returns -1 unless setConnection was called first.
            Buff.write(TypeConvert.int2byte(getConnection()));
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
        }

        return Buff.toByteArray();
    }


    public String checkIntegrality()
    {
        return null;
    }
}
