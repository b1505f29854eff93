package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The PTZ preset points. result holds the device's ret of the last list request.
 */
public class ResetPointList implements Serializable {
    public int result;
    public int pointCnt;
    public String[] pointName;
}
