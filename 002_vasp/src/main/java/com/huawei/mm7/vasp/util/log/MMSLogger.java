package com.huawei.mm7.vasp.util.log;

import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.util.Tools;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.soap.SOAPMessage;

/**
 * The runtime log, VASEnvironment.runLog. Records go to the handlers added to it, not to the
 * console.
 */
public class MMSLogger extends Logger
{
    public MMSLogger()
    {
        super("MMSLogger", null);
        setUseParentHandlers(false);
    }

    /**
     * Logs a title and its detail text.
     */
    public void log(Level level, String title, String detail)
    {
        log(level, title + "\n" + detail);
    }

    /**
     * Logs an exception with its stack trace.
     */
    public void log(Throwable t)
    {
        log(Level.SEVERE, t.toString(), Tools.getStackTrace(t));
    }

    /**
     * Logs a title, the message and the text of the SOAP message that carries it.
     */
    public void log(SOAPMessage soapMessage, MM7Message message, String title)
    {
        if (!isLoggable(Level.INFO))
        {
            return;
        }
        ByteArrayOutputStream soapText = new ByteArrayOutputStream();
        try
        {
            soapMessage.writeTo(soapText);
        }
        catch (Exception ex)
        {
            log(ex);
        }
        log(Level.INFO, title, message + "\n" + soapText);
    }
}
