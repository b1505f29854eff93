// Stand-in for the native camera SDK's FrameData (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class FrameData implements Serializable {
    public byte[] data;
    public int dataLen;
    public int video_w;
    public int video_h;
    public int video_frameRate;
    public int key;
    /** Milliseconds since the epoch, of the live moment or of the recording. */
    public long pts;
}
