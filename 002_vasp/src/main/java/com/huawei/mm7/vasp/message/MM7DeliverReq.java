/*
 * Carries a multimedia message the relay delivers to the VASP, marked with message type 2 when
 * constructed. Every accessor delegates to the inherited PDU fields. Several pairs are aliases for
 * one field (TimeStamp and Date, LinkedID and LinkID, MMSRelayServerID and MMSCID), so writing
 * through either name replaces the value read through the other. checkIntegrality then reports the
 * first required field still missing, ending with the content and its content type.
 */
package com.huawei.mm7.vasp.message;

import com.huawei.mm7.vasp.common.MMContent;

import java.util.Date;
import java.util.List;

public class MM7DeliverReq extends MM7RSReq
{

    public MM7DeliverReq()
    {
        super.setMessageType((byte) 2);
    }

    public String getReplyChargingID()
    {
        return super.getReplyChargingID();
    }

    public void addCc(String address)
    {
        super.addCc(address);
    }

    public void setSender(String fromAddress)
    {
        super.setSender(fromAddress);
    }

    public MMContent getContent()
    {
        return super.getContent();
    }

    public List getCc()
    {
        return super.getCc();
    }

    public Date getDate()
    {
        return super.getDate();
    }

    /**
     * getTimeStamp and getTimeStampAbsolute both return the single inherited date, the same value
     * as getDate; there is no separate timestamp field.
     */
    public Date getTimeStamp()
    {
        return super.getDate();
    }

    public Date getTimeStampAbsolute()
    {
        return super.getDate();
    }

    public void setPriority(byte priority)
    {
        super.setPriority(priority);
    }

    public boolean isCcExist()
    {
        return super.isCcExist();
    }

    public byte getPriority()
    {
        return super.getPriority();
    }

    public void setReplyChargingID(String value)
    {
        super.setReplyChargingID(value);
    }

    public boolean isSenderExist()
    {
        return super.isSenderExist();
    }

    public void setDate(Date date)
    {
        super.setDate(date);
    }

    /**
     * Writes the shared date field; a later setDate call overwrites this timestamp.
     */
    public void setTimeStamp(Date date)
    {
        super.setDate(date);
    }


    public boolean isMMSCIDExist()
    {
        return super.isMMSCIDExist();
    }

    /**
     * Relay server ID is another name for the MMSC ID: this check, the setter and the getter below
     * all work on the MMSC ID field.
     */
    public boolean isMMSRelayServerIDExist()
    {
        return super.isMMSCIDExist();
    }

    public String getSubject()
    {
        return super.getSubject();
    }

    public void setContent(MMContent c)
    {
        super.setContent(c);
    }

    public List getTo()
    {
        return super.getTo();
    }

    public String getSender()
    {
        return super.getSender();
    }

    public boolean isLinkIDExist()
    {
        return super.isLinkIDExist();
    }

    /**
     * LinkedID reads and writes the LinkID field, so isLinkedIDExist, getLinkedID and setLinkedID
     * always agree with their LinkID counterparts.
     */
    public boolean isLinkedIDExist()
    {
        return super.isLinkIDExist();
    }


    public List getBcc()
    {
        return super.getBcc();
    }

    public boolean isDateExist()
    {
        return super.isDateExist();
    }

    public boolean isTimeStampExist()
    {
        return super.isDateExist();
    }

    public String getLinkID()
    {
        return super.getLinkID();
    }

    public String getLinkedID()
    {
        return super.getLinkID();
    }

    public boolean isBccExist()
    {
        return super.isBccExist();
    }

    public boolean isContentExist()
    {
        return super.isContentExist();
    }

    public void addTo(String address)
    {
        super.addTo(address);
    }

    public void setTo(List addressList)
    {
        super.setTo(addressList);
    }

    public boolean isReplyChargingIDExist()
    {
        return super.isReplyChargingIDExist();
    }

    public void setMMSCID(String value)
    {
        super.setMMSCID(value);
    }

    public void setMMSRelayServerID(String value)
    {
        super.setMMSCID(value);
    }

    public boolean isPriorityExist()
    {
        return super.isPriorityExist();
    }

    public String getMMSCID()
    {
        return super.getMMSCID();
    }

    public String getMMSRelayServerID()
    {
        return super.getMMSCID();
    }

    public void setCc(List addressList)
    {
        super.setCc(addressList);
    }

    public boolean isSubjectExist()
    {
        return super.isSubjectExist();
    }

    public boolean isToExist()
    {
        return super.isToExist();
    }

    public void addBcc(String address)
    {
        super.addBcc(address);
    }


    public void setSubject(String subject)
    {
        super.setSubject(subject);
    }


    public void setLinkID(String value)
    {
        super.setLinkID(value);
    }

    public void setLinkedID(String value)
    {
        super.setLinkID(value);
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
        // Order matters: the first absent field wins, and Sender is checked before the content.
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
        else if (!isSenderExist())
        {
            strRet = "Sender";
        }
        else if (!isContentExist() || getContent().getContentType() == null)
        {
            // Reached when content is absent or has no content type. The || short-circuits, so
            // getContent() is only dereferenced once isContentExist() is true, and both cases
            // report "ContentType".
            strRet = "ContentType";
        }

        // Null means every listed field is present. Otherwise only the name of the first gap is
        // returned, for example "Sender" when only the sender is missing.
        return strRet;
    }


}
