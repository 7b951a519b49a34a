package com.huawei.mm7.vasp.message;

/**
 * Read reply request, with type code 10: the relay tells the VASP that a recipient read or deleted
 * a message. The read status is kept in the MMStatus field.
 */
public class MM7ReadReplyReq extends MM7RSReq
{
    public MM7ReadReplyReq()
    {
        super.setMessageType((byte) 10);
    }

    /**
     * This method is used to check integrality, must be overrided.
     * <p/>
     *
     * @return String
     */
    public String checkIntegrality()
    {
        // Required fields are checked in this order and the first missing one is named.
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
        else if (!isMessageIDExist())
        {
            strRet = "MessageID";
        }
        else if (!isToExist())
        {
            strRet = "Recipient";
        }
        else if (!isSenderExist())
        {
            strRet = "Sender";
        }
        else if (!isDateExist())
        {
            strRet = "Date";
        }
        else if (!isMMStatusExist())
        {
            strRet = "MMStatus";
        }

        return strRet;
    }

}
