package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Human detection.
 */
public class HumanDetectConfig implements Serializable {
    public int enable;
    public int linkage;
    public int sensitivity;
    /** 0 tilted, 1 horizontal. */
    public int cameraAngle;
    public int humanCountEnable;
    public int humanNumber;
    public int isHumanBoxingEnable;
    public int moveAlarmEnable;
    public int pirAlarmEnable;
    public int triggerInterval;
    /** One entry a day. */
    public long[] schedule;
}
