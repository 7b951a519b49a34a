/*
 * Builds the cancel request a VASP sends to the relay, stamped with message type 4 at
 * construction. Its accessors pass straight through to the inherited PDU fields, and Sender and
 * SenderAddress name the same field. checkIntegrality names the first required header that is
 * still missing.
 */
package com.huawei.mm7.vasp.message;

public class MM7CancelReq extends MM7VASPReq
{

    public MM7CancelReq()
    {
        super.setMessageType((byte) 4);
    }

    public String getMessageID()
    {
        return super.getMessageID();
    }

    public void setMessageID(String messageID)
    {
        super.setMessageID(messageID);
    }

    public boolean isMessageIDExist()
    {
        return super.isMessageIDExist();
    }

    public String getSender()
    {
        return super.getSender();
    }

    public boolean isSenderExist()
    {
        return super.isSenderExist();
    }

    public void setSender(String fromAddress)
    {
        super.setSender(fromAddress);
    }

    /**
     * SenderAddress is an alias. It reads and writes the same inherited sender field as
     * getSender/setSender, so setting one overwrites the other.
     */
    public String getSenderAddress()
    {
        return super.getSender();
    }

    public boolean isSenderAddressExist()
    {
        return super.isSenderExist();
    }

    public void setSenderAddress(String fromAddress)
    {
        super.setSender(fromAddress);
    }


    /**
     * VASPID and VASID call different superclass methods, so each keeps its own value and
     * existence check.
     */
    public void setVASPID(String vaspID)
    {
        super.setVASPID(vaspID);
    }

    public String getVASPID()
    {
        return super.getVASPID();
    }

    public boolean isVASPIDExist()
    {
        return super.isVASPIDExist();
    }

    public void setVASID(String vasID)
    {
        super.setVASID(vasID);
    }

    public String getVASID()
    {
        return super.getVASID();
    }

    public boolean isVASIDExist()
    {
        return super.isVASIDExist();
    }

    /**
     * This method is used to override the toString method.
     * <p/>
     *
     * @return String
     */
    public String toString()
    {
        return super.toString();
    }

    /**
     * This method is used to check integrality, must be overrided.
     * <p/>
     *
     * @return String
     */
    public String checkIntegrality()
    {
        // Checks run in a fixed order and stop at the first gap, so the caller learns of one
        // missing field at a time; null means all four are present. Example: with TransactionID,
        // MessageType and MM7Version set but no MessageID, the result is "MessageID".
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

        return strRet;
    }

}
