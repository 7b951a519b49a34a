package com.huawei.mm7.vasp.message;

import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.pdu.PDU;

/**
 * This is a abstract PDU class.
 * 
 * 
 */

public abstract class MM7Message extends PDU
{

    /**
     * Stays -1 until setConnection or a heartbeat's setData assigns a relay connection.
     */
    private int connection = -1;

    //Construct Methods
    public MM7Message()
    {
        super();
        // Every message is stamped with the configured MM7 version at construction.
        setMM7Version(MM7Config.mm7Version);
        
        // The ID falls in 0..999999, so 0.4237619 gives "423761". It has no leading zeros and is
        // not unique, so two messages can share an ID.
        double id = Math.random();
        int transactionId = (int)(id*1000000);
        setTransactionId(String.valueOf(transactionId));
    }

    //set and get methods of fields
    public byte getMessageType()
    {
        return super.getMessageType();
    }
    
    public void setMM7Version(String mm7Version)
    {
       super.setMM7Version(mm7Version); 
    }
    
    public String getMM7Version()
    {
        return super.getMM7Version();
    }

    public String getTransactionID()
    {
        return super.getTransactionId();
    }

    public boolean isMessageTypeExist()
    {
        return super.isMessageTypeExist();
    }

    public boolean isTransactionIDExist()
    {
        return super.isTransactionIDExist();
    }

    public boolean isMM7VersionExist()
    {
        return super.isMM7VersionExist();
    }

    public void setTransactionID(String id)
    {
        super.setTransactionId(id);
    }

    /**
     * This method is used to set relay connection id.
     * <p/>
     *
     * @param connectionID
     *            Relay connection id.
     */
    public void setConnection(int connectionID)
    {
        this.connection = connectionID;

    }

    /**
     * This method is used to get relay connection id.
     * <p/>
     *
     * @return Relay connection id.
     */
    public int getConnection()
    {
        return this.connection;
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
     * 
     * 
     * @return String
     * 
     */
    public abstract String checkIntegrality();
}
