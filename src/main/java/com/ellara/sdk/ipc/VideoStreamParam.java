package com.ellara.sdk.ipc;

import java.io.Serializable;

public class VideoStreamParam implements Serializable {
    public int streamType;
    public int resolution;
    public int bitRate;
    public int frameRate;
    public int GOP;
}
