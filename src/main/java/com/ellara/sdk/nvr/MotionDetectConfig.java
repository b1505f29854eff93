package com.ellara.sdk.nvr;

import java.io.Serializable;

/**
 * Motion detection of one NVR channel. Gson sends the fields under their names, so the names are
 * the device's keys.
 */
public class MotionDetectConfig implements Serializable {
    public int channel;
    public int enable;
    public int linkage;
    public int snapInterval;
    public int triggerInterval;
    public int moveAlarmEnable;
    public int pirAlarmEnable;
    /** One entry a day. */
    public long[] schedule;
    public int sensitivity;
    public int[] area;
}
