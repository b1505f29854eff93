package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Motion detection of cameras whose areas are row masks. Gson sends the fields under their
 * names, so the names are the device's keys.
 */
public class MotionDetectConfig implements Serializable {
    public int cfgType;
    public int enable;
    public int[] area;
    public int linkage;
    public int moveAlarmEnable;
    public int pirAlarmEnable;
    /** One entry a day. */
    public long[] schedule;
    public int sensitivity;
    public int snapInterval;
    public int triggerInterval;
}
