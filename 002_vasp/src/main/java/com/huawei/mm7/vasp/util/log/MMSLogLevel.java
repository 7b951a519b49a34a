package com.huawei.mm7.vasp.util.log;

import java.util.logging.Level;

/**
 * Levels of the runtime log; the standard levels such as SEVERE and INFO are used through this
 * class.
 */
public class MMSLogLevel extends Level
{
    protected MMSLogLevel(String name, int value)
    {
        super(name, value);
    }
}
