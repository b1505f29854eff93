package com.ellara.sdk.ipc;

/**
 * MotionDetectConfig with the second area of the cameras that report area1.
 */
public class MotionDetectConfig2 extends MotionDetectConfig {
    public int[] area1;
}
