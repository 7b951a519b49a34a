/*
 * Holds the relay's answer to a cancel request, fixed to message type 5. checkIntegrality returns
 * the name of the first missing header among TransactionID, MessageType, MM7Version and Status, or
 * null when none is missing.
 */
package com.huawei.mm7.vasp.message;

public class MM7CancelRes extends MM7RSRes
{
    public MM7CancelRes()
    {
        super.setMessageType((byte) 5);
    }

    /**
     * This method is used to check integrality, must be overrided.
     * <p/>
     *
     * @return String
     */
    public String checkIntegrality()
    {
        String strRet = null;

        if (!isTransactionIDExist())
        {
            strRet = "TransactionID";
        }
        else if (!isMessageTypeExist())
        {
            strRet = "MessageType";
        }
        else if (!isMM7VersionExist())
        {
            strRet = "MM7Version";
        }
        else if (!isStatusExist())
        {
            strRet = "Status";
        }

        return strRet;
    }

}
