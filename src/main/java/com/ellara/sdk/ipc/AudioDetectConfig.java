package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Sound detection.
 */
public class AudioDetectConfig implements Serializable {
    public int enable;
    public int linkage;
    public int sensitivity;
    /** One entry a day. */
    public long[] schedule;
}
