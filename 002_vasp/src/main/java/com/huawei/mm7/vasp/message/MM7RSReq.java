/*
 * Abstract base for requests coming from the relay. It adds a VASP host string, which is null
 * until set, and re-exposes the To list.
 */
package com.huawei.mm7.vasp.message;

import java.util.List;

public abstract class MM7RSReq extends MM7Message
{

    private String vaspHost = null;

    public String getVaspHost()
    {
        return vaspHost;
    }

    public void setVaspHost(String vaspHost)
    {
        this.vaspHost = vaspHost;
    }

    public List getTo()
    {
        return super.getTo();
    }

    public void setTo(List addressList)
    {
        super.setTo(addressList);
    }


}
