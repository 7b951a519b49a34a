/*
 * Represents a delivery report the relay sends to the VASP, marked with message type 8. Accessors
 * pass through to the inherited PDU fields, with aliases sharing storage: StatusText with
 * MMStatusText, TimeStamp with Date, MMSRelayServerID with MMSCID, and Recipient with the To list.
 * checkIntegrality walks the required fields in order, from the transaction header through
 * MessageID, recipient, sender and date to MMStatus, and returns the first one missing.
 */
package com.huawei.mm7.vasp.message;

import com.huawei.mm7.vasp.common.MMAddress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MM7DeliveryReportReq extends MM7RSReq
{
    public MM7DeliveryReportReq()
    {
        super.setMessageType((byte) 8);
    }

    public String getMMStatusText()
    {
        return super.getMMStatusText();
    }

    /**
     * Same value as getMMStatusText; setStatusText and isStatusTextExist use that field too.
     */
    public String getStatusText()
    {
        return super.getMMStatusText();
    }


    public boolean isMessageIDExist()
    {
        return super.isMessageIDExist();
    }


    public void addCc(String address)
    {
        super.addCc(address);
    }

    public void setSender(String fromAddress)
    {
        super.setSender(fromAddress);
    }

    public List getCc()
    {
        return super.getCc();
    }

    public Date getDate()
    {
        return super.getDate();
    }

    public Date getTimeStamp()
    {
        return super.getDate();
    }

    public boolean isCcExist()
    {
        return super.isCcExist();
    }

    public void setMMStatus(byte value)
    {
        super.setMMStatus(value);
    }

    public boolean isSenderExist()
    {
        return super.isSenderExist();
    }

    public void setDate(Date date)
    {
        super.setDate(date);
    }

    public void setTimeStamp(Date date)
    {
        // TimeStamp writes the same date field as setDate.
        super.setDate(date);
    }

    public boolean isMMSCIDExist()
    {
        return super.isMMSCIDExist();
    }

    public boolean isMMSRelayServerIDExist()
    {
        return super.isMMSCIDExist();
    }


    public boolean isMMStatusTextExist()
    {
        return super.isMMStatusTextExist();
    }

    public boolean isStatusTextExist()
    {
        return super.isMMStatusTextExist();
    }

    public List getTo()
    {
        return super.getTo();
    }

    public String getSender()
    {
        return super.getSender();
    }

    public List getBcc()
    {
        return super.getBcc();
    }

    public boolean isMMStatusExist()
    {
        return super.isMMStatusExist();
    }

    public byte getMMStatus()
    {
        return super.getMMStatus();
    }

    public boolean isDateExist()
    {
        return super.isDateExist();
    }

    public boolean isTimeStampExist()
    {
        return super.isDateExist();
    }


    public void setMMStatusText(String value)
    {
        super.setMMStatusText(value);
    }


    public boolean isBccExist()
    {
        return super.isBccExist();
    }

    public void addTo(String address)
    {
        super.addTo(address);
    }

    public void setStatusText(String mmStatusText)
    {
        super.setMMStatusText(mmStatusText);
    }


    public void setTo(List addressList)
    {
        super.setTo(addressList);
    }

    /**
     * Replaces the whole To list with a new one-element list holding the given string, discarding
     * any addresses added earlier through addTo or setTo.
     */
    public void setRecipient(String address)
    {
        List addressList = new ArrayList();
        addressList.add(address);
        super.setTo(addressList);
    }

    public String getRecipient()
    {
        // Reads only the first entry of the To list, cast to MMAddress, and returns its string
        // form. Later recipients are ignored, and on an empty list get(0) throws
        // IndexOutOfBoundsException.
        return ((MMAddress) super.getTo().get(0)).toString();
    }

    public void setMMSCID(String value)
    {
        super.setMMSCID(value);
    }

    public void setMMSRelayServerID(String value)
    {
        super.setMMSCID(value);
    }

    public String getMMSCID()
    {
        return super.getMMSCID();
    }

    public String getMMSRelayServerID()
    {
        // Returns the MMSC ID; the relay server ID has no separate storage.
        return super.getMMSCID();
    }

    public String getMessageID()
    {
        return super.getMessageID();
    }

    public void setMessageID(String messageID)
    {
        super.setMessageID(messageID);
    }


    public void setCc(List addressList)
    {
        super.setCc(addressList);
    }


    public boolean isToExist()
    {
        return super.isToExist();
    }

    public boolean isRecipientExist()
    {
        // Recipient presence is the To list's presence, matching the "Recipient" name that
        // checkIntegrality reports for a missing To.
        return super.isToExist();
    }

    public void addBcc(String address)
    {
        super.addBcc(address);
    }


    public void setBcc(List addressList)
    {
        super.setBcc(addressList);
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
        else if (!isMessageIDExist())
        {
            strRet = "MessageID";
        }
        else if (!isToExist())
        {
            // The To list is reported under the name "Recipient", not "To".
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
            // Example: a report with every header, MessageID, recipient, sender and date set but
            // no MMStatus returns "MMStatus". If the date is also missing it returns "Date",
            // because the date is checked first.
            strRet = "MMStatus";
        }

        // Null means all eight required fields are present.
        return strRet;
    }

}
