package com.huawei.mm7.vasp.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes each record as its time and level on one line, followed by its message.
 */
public class MMSFormatter extends Formatter
{
    public String format(LogRecord record)
    {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis()));
        return time + " [" + record.getLevel() + "] " + record.getMessage() + "\n";
    }
}
