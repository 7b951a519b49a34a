/*
 * Holds the VASP's answer to a delivered message, set to message type 3. Its Status and StatusText
 * accessors map onto the inherited request-status fields. checkIntegrality reports TransactionID,
 * MessageType, MM7Version or Status, whichever is missing first, or null.
 */
package com.huawei.mm7.vasp.message;

public class MM7DeliverRes extends MM7VASPRes
{
    public MM7DeliverRes()
    {
        super.setMessageType((byte) 3);
    }

    public String getStatusText()
    {
        // StatusText has no field of its own; it is the inherited request-status text, and the
        // Status pair below likewise uses the request status.
        return super.getRequestStatusText();
    }

    public boolean isStatusTextExist()
    {
        return super.isRequestStatusTextExist();
    }

    public String getServiceCode()
    {
        return super.getServiceCode();
    }

    public int getStatus()
    {
        return super.getRequestStatus();
    }

    public boolean isServiceCodeExist()
    {
        return super.isServiceCodeExist();
    }

    public boolean isStatusExist()
    {
        return super.isRequestStatusExist();
    }

    public void setStatus(int value)
    {
        super.setRequestStatus(value);
    }

    public void setStatusText(String value)
    {
        super.setRequestStatusText(value);
    }

    public void setServiceCode(String value)
    {
        super.setServiceCode(value);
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
            // Only Status is required beyond the common headers; ServiceCode and StatusText are
            // not checked here.
            strRet = "Status";
        }
        return strRet;
    }

}
