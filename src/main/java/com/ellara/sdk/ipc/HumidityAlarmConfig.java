package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Humidity alarm, sent by Gson under its field names (command 32027) and read back by 32029.
 */
public class HumidityAlarmConfig implements Serializable {
    public int enable;
    public int linkage;
    public int topLimit;
    public int lowerLimit;
    public int snapInterval;
    public int triggerInterval;
    /** One entry a day. */
    public long[] schedule;
}
