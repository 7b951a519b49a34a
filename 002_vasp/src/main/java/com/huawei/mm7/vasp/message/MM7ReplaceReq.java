/*
 * Builds the replace request a VASP sends, typed as message 6, which must name its target by
 * MessageID and carry content with a content type. Every accessor delegates to the inherited PDU.
 * AllowAdaptations is another name for Adaptations and TimeStamp another name for Date, so the
 * paired names always return the same value. checkIntegrality enforces the common headers first,
 * then MessageID, then content.
 */
package com.huawei.mm7.vasp.message;

import com.huawei.mm7.vasp.common.MMContent;

import java.util.Date;

public class MM7ReplaceReq extends MM7VASPReq
{

    public MM7ReplaceReq()
    {
        super.setMessageType((byte) 6);
    }


    public boolean isMessageIDExist()
    {
        return super.isMessageIDExist();
    }

    public String getMessageID()
    {
        return super.getMessageID();
    }

    public void setMessageID(String messageID)
    {
        super.setMessageID(messageID);
    }

    public boolean isServiceCodeExist()
    {
        return super.isServiceCodeExist();
    }

    public String getServiceCode()
    {
        return super.getServiceCode();
    }

    public void setServiceCode(String value)
    {
        super.setServiceCode(value);
    }

    public boolean isDateExist()
    {
        return super.isDateExist();
    }

    public Date getDate()
    {
        return super.getDate();
    }

    public void setDate(Date date)
    {
        super.setDate(date);
    }

    /**
     * isDeliveryTimeExist and isEarliestDeliveryTimeExist call different superclass checks;
     * neither is an alias of the other.
     */
    public boolean isDeliveryTimeExist()
    {
        return super.isDeliveryTimeExist();
    }

    public boolean isEarliestDeliveryTimeAbsolute()
    {
        return super.isEarliestDeliveryTimeAbsolute();
    }

    public Date getEarliestDeliveryTimeAbsolute()
    {
        return super.getEarliestDeliveryTimeAbsolute();
    }

    public long getEarliestDeliveryTimeRelative()
    {
        return super.getEarliestDeliveryTimeRelative();
    }

    /**
     * The two overloads hand either an absolute Date or a long duration to the superclass.
     * getEarliestDeliveryTimeAbsolute and getEarliestDeliveryTimeRelative read the two forms, and
     * isEarliestDeliveryTimeAbsolute is also passed through from the superclass.
     */
    public void setEarliestDeliveryTime(Date date)
    {
        super.setEarliestDeliveryTime(date);
    }

    public void setEarliestDeliveryTime(long duration)
    {
        super.setEarliestDeliveryTime(duration);
    }

    public boolean isReadReplyExist()
    {
        return super.isReadReplyExist();
    }

    public boolean getReadReply()
    {
        return super.getReadReply();
    }

    public void setReadReply(boolean isNeed)
    {
        super.setReadReply(isNeed);
    }

    public boolean isAdaptationsExist()
    {
        return super.isAdaptationsExist();
    }

    public boolean getAdaptations()
    {
        return super.getAdaptations();
    }

    public void setAdaptations(boolean value)
    {
        super.setAdaptations(value);
    }

    /**
     * AllowAdaptations is stored in the Adaptations field: setAllowAdaptations(false) also makes
     * getAdaptations() return false.
     */
    public boolean isAllowAdaptationsExist()
    {
        return super.isAdaptationsExist();
    }

    public boolean getAllowAdaptations()
    {
        return super.getAdaptations();
    }

    public void setAllowAdaptations(boolean value)
    {
        super.setAdaptations(value);
    }

    public boolean isDistributionIndicatorExist()
    {
        return super.isDistributionIndicatorExist();
    }

    /**
     * Both isDistributionIndicator and getDistributionIndicator are exposed, each delegating to
     * the superclass method of the same name.
     */
    public boolean isDistributionIndicator()
    {
        return super.isDistributionIndicator();
    }

    public void setDistributionIndicator(boolean value)
    {
        super.setDistributionIndicator(value);
    }

    public boolean getDistributionIndicator()
    {
        return super.getDistributionIndicator();
    }

    public MMContent getContent()
    {
        return super.getContent();
    }

    public boolean isContentExist()
    {
        return super.isContentExist();
    }

    public void setContent(MMContent c)
    {
        super.setContent(c);
    }

    /**
     * addContent and setContent each pass to the superclass method of their own name; getContent
     * returns whatever the superclass then holds.
     */
    public void addContent(MMContent c)
    {
        super.addContent(c);
    }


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
     * TimeStamp is the Date field under another name; setTimeStamp overwrites what setDate stored.
     */
    public Date getTimeStamp()
    {
        return super.getDate();
    }

    public boolean isTimeStampExist()
    {
        return super.isDateExist();
    }

    public void setTimeStamp(Date date)
    {
        super.setDate(date);
    }

    public boolean isEarliestDeliveryTimeExist()
    {
        return super.isEarliestDeliveryTimeExist();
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
        else if (!isContentExist() || getContent().getContentType() == null)
        {
            // Set when content is absent or its content type is null. Because || short-circuits,
            // getContent() is only called after isContentExist() has returned true.
            strRet = "ContentType";
        }

        // Example: a request with all headers and content but no MessageID returns "MessageID",
        // since MessageID is checked before content; null means nothing is missing.
        return strRet;
    }

}
