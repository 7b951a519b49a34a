/*
 * Holds the process-wide run log in a static field that MM7Sender writes to directly. initLog
 * creates the logger once, with a size- and count-limited file handler, and must run before any
 * send, since runLog starts out null.
 */
package com.huawei.mm7.vasp.service;

import com.huawei.mm7.vasp.util.log.MMSFileHandler;
import com.huawei.mm7.vasp.util.log.MMSFormatter;
import com.huawei.mm7.vasp.util.log.MMSLogger;

import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * <p>Title: VASEnvironment</p>
 *
 * <p>Description: 维护运行时日志等全局对象</p>
 *
 */

public class VASEnvironment{


    public static  MMSLogger runLog = null;//运行时的日志文件句柄
    public static VASEnvironment instance = null;

    /**
     * Creates the instance lazily on first call.
     */
    public static VASEnvironment getInstance(){
        if(instance==null){
            instance = new VASEnvironment();
        }
        return instance;
    }


    /**
     * 初始化运行时的log对象
     *
     */
    public synchronized void initLog(String logPath
            ,Level level
            ,int logNum
            ,int logSize
            ,int logInterval
            ,String mmscID){
        // Later calls return here, even with different arguments.
        if(runLog != null){
            return;
        }
        runLog = new MMSLogger();

        Handler fileHandler = null;

        try{
          // logSize is in kilobytes, so 512 gives a limit of 524288 bytes.
          fileHandler = new MMSFileHandler(logPath, logSize * 1024, logNum,
            logInterval,mmscID,true);
        }
        catch(Exception ex){
           ex.printStackTrace();
        }
        // If the file handler could not be built, the logger is still created and kept, but has no
        // file output.
        if(fileHandler != null){
            fileHandler.setFormatter(new MMSFormatter());
            runLog.addHandler(fileHandler);
        }
        runLog.setLevel(level);

        runLog.log(Level.INFO,"Init log system success!","");

    }
}
