/*
 * Holds a submit request built by a VASP. The constructor stamps type code 0, each setter and the
 * content accessors hand the value straight to the parent classes, and checkIntegrality is run on
 * the finished request. It returns null when every check passes. Otherwise it returns the name of
 * the first missing header field, or a sentence for the first field whose value is out of range.
 * The checks run in a fixed order and stop at the first failure.
 */
package com.huawei.mm7.vasp.message;

import com.huawei.mm7.vasp.common.MMContent;

import java.util.Date;

/**
 * Submit request, with type code 0. Sender is the address that SenderAddress also reads and
 * writes.
 */
public class MM7SubmitReq extends MM7VASPReq
{

    public MM7SubmitReq()
    {
        // Setting the type here means every new instance reports type 0 without the caller setting
        // it.
        super.setMessageType((byte) 0);
    }

    /**
     * The overrides below add no behaviour; each passes its argument unchanged to the same method
     * of the parent.
     */
    public void setVASPID(String vaspID)
    {
        super.setVASPID(vaspID);
    }

    public void setVASID(String vasID)
    {
        super.setVASID(vasID);
    }

    public void setServiceCode(String value)
    {
        super.setServiceCode(value);
    }

    public void setSender(String fromAddress)
    {
        super.setSender(fromAddress);
    }

    public void addTo(String address)
    {
        super.addTo(address);
    }

    public void addCc(String address)
    {
        super.addCc(address);
    }

    public void addBcc(String address)
    {
        super.addBcc(address);
    }

    public void setLinkID(String value)
    {
        super.setLinkID(value);
    }

    public void setMessageClass(String messageClass)
    {
        super.setMessageClass(messageClass);
    }

    public void setDate(Date date)
    {
        super.setDate(date);
    }

    public void setDeliveryReport(boolean isNeed)
    {
        super.setDeliveryReport(isNeed);
    }

    public void setReadReply(boolean isNeed)
    {
        super.setReadReply(isNeed);
    }

    public void setReplyCharging(boolean value)
    {
        super.setReplyCharging(value);
    }

    public void setReplyDeadline(Date time)
    {
        super.setReplyDeadline(time);
    }

    public void setReplyChargingSize(int value)
    {
        super.setReplyChargingSize(value);
    }

    public void setPriority(byte priority)
    {
        super.setPriority(priority);
    }

    public void setSubject(String subject)
    {
        super.setSubject(subject);
    }

    public void setAdaptations(boolean value)
    {
        super.setAdaptations(value);
    }

    public void setChargedParty(byte value)
    {
        super.setChargedParty(value);
    }

    public void setChargedPartyID(String value)
    {
        super.setChargedPartyID(value);
    }

    public void setDistributionIndicator(boolean value)
    {
        super.setDistributionIndicator(value);
    }

    public MMContent getContent()
    {
        return super.getContent();
    }

    public void setContent(MMContent c)
    {
        super.setContent(c);
    }

    /**
     * This method is used to check integrality, must be overrided.
     * <p/>
     *
     * @return String
     */
    public String checkIntegrality()
    {
        // The first missing field is named; a field that is set with a value out of its range
        // gives one of the texts MM7Sender reports unchanged. At least one of To, Cc and Bcc is
        // needed.
        String strRet = null;
        // Read once; null means the class was never set, and that passes.
        String messageClass = getMessageClass();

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
        else if (!isToExist() && !isCcExist() && !isBccExist())
        {
            strRet = "Recipients";
        }
        else if (messageClass != null && !messageClass.equalsIgnoreCase("Personal")
                && !messageClass.equalsIgnoreCase("Advertisement")
                && !messageClass.equalsIgnoreCase("Informational")
                && !messageClass.equalsIgnoreCase("Auto"))
        {
            strRet = "'MessageClass' must be set like 'Personal' or 'Advertisement' or 'Informational' or 'Auto'";
        }
        else if (getExpiryDateRelative() < 0)
        {
            strRet = "'ExpiryDate' must be bigger Zero";
        }
        else if (!isEarliestDeliveryTimeAbsolute() && getEarliestDeliveryTimeRelative() < 0)
        {
            strRet = "'EarliestDeliveryTime' must be bigger Zero when type is long";
        }
        else if (getPriority() > 2)
        {
            strRet = "'Priority' must be set like 'LOW' or 'NORMAL' or 'HIGH'";
        }
        else if (getChargedParty() > 4)
        {
            strRet = "'ChargedParty' must be set like 'NONE' or 'SENDER' or 'RECEIVER' or 'BOTH' or 'THIRD_PARTY'";
        }
        else if (!isReplyDeadlineAbsolute() && getReplyDeadlineRelative() < 0)
        {
            strRet = "'ReplyDeadline' must be bigger Zero when type is long";
        }
        else if (getReplyChargingSize() < 0)
        {
            strRet = "'ReplyChargingSize' must be bigger Zero";
        }

        // Null tells the caller that the request is complete.
        return strRet;
    }

}
