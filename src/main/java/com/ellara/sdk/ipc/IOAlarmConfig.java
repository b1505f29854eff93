package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Alarm input, sent by Gson under its field names (command 32023) and read back by 32025.
 */
public class IOAlarmConfig implements Serializable {
    public int enable;
    public int linkage;
    public int alarmLevel;
    public int snapInterval;
    public int triggerInterval;
    /** One entry a day. */
    public long[] schedule;
}
