/*
 * Parses a heartbeat frame received from the relay and keeps the connection id it carries. setData
 * reads three big-endian ints in the order length, message type, connection, and keeps only the
 * third.
 */
package com.huawei.mm7.vasp.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MM7HeartBeatFromRelay extends MM7Message
{

    public MM7HeartBeatFromRelay()
    {
        setMessageType((byte)0xFE);
    }

    public void setData(byte[] bytes)
    {
        ByteArrayInputStream byteArray = new ByteArrayInputStream(bytes);
        InputStream inputstream = byteArray;
        DataInputStream ins = new DataInputStream(inputstream);

        int connection = 0;

        try
        {
            // skip length and message type
            ins.readInt();
            ins.readInt();
            // Input shorter than 12 bytes raises an IOException that is ignored, leaving the
            // connection at its previous value, which is -1 if it was never set.
            connection = ins.readInt();

            setConnection(connection);
        }
        catch (IOException e)
        {
        }


    }

    public String checkIntegrality()
    {
        return null;
    }


}
