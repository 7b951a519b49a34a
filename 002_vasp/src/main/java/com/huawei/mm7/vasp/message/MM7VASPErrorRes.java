package com.huawei.mm7.vasp.message;

/**
 * Error response a VASP sends to the relay, with type code 13. As in MM7RSErrorRes, Status and
 * StatusText map to the parent's ErrorStatus and ErrorStatusText.
 */
public class MM7VASPErrorRes extends MM7VASPRes
{

    public MM7VASPErrorRes(int errorStatus, String errorStatusText)
    {
        super.setMessageType((byte) 13);
        setErrorStatus(errorStatus);
        setErrorStatusText(errorStatusText);
    }

    public MM7VASPErrorRes()
    {
        super.setMessageType((byte) 13);
    }

    public void setStatus(int value)
    {
        super.setErrorStatus(value);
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
        // Only Status is required beyond the common header fields.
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
