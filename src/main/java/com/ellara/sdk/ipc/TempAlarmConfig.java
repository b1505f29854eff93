package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Temperature alarm, sent by Gson under its field names (command 32031) and read back by 32033.
 */
public class TempAlarmConfig implements Serializable {
    public int enable;
    public int linkage;
    public int topLimit;
    public int lowerLimit;
    public int snapInterval;
    public int triggerInterval;
    /** One entry a day. */
    public long[] schedule;
}
