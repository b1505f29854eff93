package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Motion detection of cameras whose areas are rectangles. Gson sends the fields under their names,
 * so the names are the device's keys.
 */
public class MotionDetectConfig1 implements Serializable {
    public int cfgType;
    public int enable;
    public AreaInfo[] area;
    public int linkage;
    public int moveAlarmEnable;
    public int pirAlarmEnable;
    /** One entry a day. */
    public long[] schedule;
    public int snapInterval;
    public int triggerInterval;

    public static class AreaInfo implements Serializable {
        public int x;
        public int y;
        public int width;
        public int height;
        public int enable;
        public int sensitivity;
    }
}
