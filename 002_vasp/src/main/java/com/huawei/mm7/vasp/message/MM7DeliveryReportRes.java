/*
 * Holds the VASP's answer to a delivery report, with message type 9 set on construction. Status
 * and StatusText are names for the inherited request-status fields. checkIntegrality returns the
 * first missing field among TransactionID, MessageType, MM7Version and Status, or null.
 */
package com.huawei.mm7.vasp.message;

public class MM7DeliveryReportRes extends MM7VASPRes
{
    public MM7DeliveryReportRes()
    {
        super.setMessageType((byte) 9);
    }

    public String getStatusText()
    {
        return super.getRequestStatusText();
    }

    public void setStatus(int value)
    {
        super.setRequestStatus(value);
    }

    public boolean isStatusTextExist()
    {
        return super.isRequestStatusTextExist();
    }

    public void setStatusText(String value)
    {
        super.setRequestStatusText(value);
    }

    public int getStatus()
    {
        return super.getRequestStatus();
    }

    public boolean isStatusExist()
    {
        return super.isRequestStatusExist();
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
            // StatusText is not required; only the status code must be present for the check to
            // pass.
            strRet = "Status";
        }

        return strRet;
    }

}
