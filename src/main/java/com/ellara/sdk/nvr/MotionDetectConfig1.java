package com.ellara.sdk.nvr;

import java.io.Serializable;

/**
 * Motion detection of one base-station camera, as MotionConfigParser reads it: three areas, each
 * with its own sensitivity, and seven daily schedules.
 */
public class MotionDetectConfig1 implements Serializable {
    public int isEnable;
    /** 0 movement, 5 PIR. */
    public int alarmType;
    public int isMovAlarmEnable;
    public int isPirAlarmEnable;
    public int linkage;
    public int snapInterval;
    public int triggerInterval;
    public int[] sensitivity;
    public int[] valid;
    public int[] x;
    public int[] y;
    public int[] width;
    public int[] height;
    public long[] schedules;
}
