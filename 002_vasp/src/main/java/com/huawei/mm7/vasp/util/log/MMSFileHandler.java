package com.huawei.mm7.vasp.util.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * Writes the log to files in one folder: the current one is mm7_&lt;mmscID&gt;.0.log. When it
 * reaches the size limit, or when interval minutes have passed since it was opened (0 for no
 * interval), each file moves up one number and a new file 0 is started; count files are kept.
 */
public class MMSFileHandler extends StreamHandler
{
    private File folder;
    private int limit;
    private int count;
    private long intervalMillis;
    private String prefix;
    private long openedAt;

    public MMSFileHandler(String folder, int limit, int count, int interval, String mmscID,
        boolean append) throws IOException
    {
        this.folder = new File(folder);
        this.folder.mkdirs();
        this.limit = limit;
        this.count = count;
        this.intervalMillis = interval * 60000L;
        this.prefix = "mm7_" + mmscID + ".";
        // The logger's own level decides what is written.
        setLevel(Level.ALL);
        open(append);
    }

    /**
     * The log file with the given number; 0 is the one being written.
     */
    private File getFile(int number)
    {
        return new File(folder, prefix + number + ".log");
    }

    private void open(boolean append) throws IOException
    {
        openedAt = System.currentTimeMillis();
        setOutputStream(new FileOutputStream(getFile(0), append));
    }

    public synchronized void publish(LogRecord record)
    {
        super.publish(record);
        flush();
        boolean due = intervalMillis > 0 && System.currentTimeMillis() - openedAt >= intervalMillis;
        if (getFile(0).length() >= limit || due)
        {
            rotate();
        }
    }

    private void rotate()
    {
        close();
        for (int i = count - 1; i > 0; i--)
        {
            File older = getFile(i - 1);
            if (older.exists())
            {
                getFile(i).delete();
                older.renameTo(getFile(i));
            }
        }
        try
        {
            open(false);
        }
        catch (IOException ex)
        {
            reportError(null, ex, 0);
        }
    }
}
