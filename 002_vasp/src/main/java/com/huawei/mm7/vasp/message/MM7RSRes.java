package com.huawei.mm7.vasp.message;

/**
 * Definition for the responses the MMS relay returns to a VASP request. Callers read the status
 * through the public StatusCode and StatusText accessors of the PDU.
 */
public abstract class MM7RSRes extends MM7Message
{
    /**
     * This method is used to check integrality, must be overrided.
     * <p/>
     *
     * @return String
     */
    public String checkIntegrality()
    {
        // Only Status is required beyond the common header fields: a relay that refuses a request
        // answers without a MessageID.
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
