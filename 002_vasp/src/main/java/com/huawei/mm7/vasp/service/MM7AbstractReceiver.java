/*
 * Contract for answering decoded MM7 requests. The implementations shown route service by message
 * type to the deliver, delivery-report or read-reply method, and a null result becomes an error
 * reply.
 */
package com.huawei.mm7.vasp.service;

import com.huawei.mm7.vasp.message.MM7DeliverReq;
import com.huawei.mm7.vasp.message.MM7DeliveryReportReq;
import com.huawei.mm7.vasp.message.MM7RSReq;
import com.huawei.mm7.vasp.message.MM7ReadReplyReq;
import com.huawei.mm7.vasp.message.MM7VASPRes;

public interface MM7AbstractReceiver
{
    public MM7VASPRes doDeliver(MM7DeliverReq request);

    public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq request);

    public MM7VASPRes doReadReply(MM7ReadReplyReq request);

    public MM7VASPRes service(MM7RSReq req);
}
