package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Three night-vision windows; each array holds one entry a window.
 */
public class ScheduleInfraledConfig implements Serializable {
    public int[] startHour = new int[3];
    public int[] startMin = new int[3];
    public int[] endHour = new int[3];
    public int[] endMin = new int[3];
}
