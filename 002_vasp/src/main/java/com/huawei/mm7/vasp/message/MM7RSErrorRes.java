/*
 * Represents an error response of message type 12. Status and StatusText map onto the inherited
 * error-status fields, not the request-status fields used by the VASP responses. The two-argument
 * constructor fills both at once.
 */
package com.huawei.mm7.vasp.message;

public class MM7RSErrorRes extends MM7RSRes
{

    public MM7RSErrorRes(int errorStatus, String errorStatusText)
    {
        super.setMessageType((byte) 12);
        setErrorStatus(errorStatus);
        setErrorStatusText(errorStatusText);
    }

    public MM7RSErrorRes()
    {
        super.setMessageType((byte) 12);
    }

    public int getStatus()
    {
        return super.getErrorStatus();
    }

    public void setStatus(int value)
    {
        super.setErrorStatus(value);
    }

    public boolean isStatusTextExist()
    {
        return super.isErrorStatusTextExist();
    }

    public String getStatusText()
    {
        return super.getErrorStatusText();
    }

    public boolean isStatusExist()
    {
        return super.isErrorStatusExist();

    }

    public void setStatusText(String value)
    {
        super.setErrorStatusText(value);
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
            // Only the error status is required. A response built with the no-argument constructor
            // fails here with "Status" until setStatus is called.
            strRet = "Status";
        }

        return strRet;
    }

}
