// Stand-in for the native camera SDK's PlaybackRecordListInfoArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class PlaybackRecordListInfoArgsType0 implements Serializable {
    /** Seconds since the epoch. */
    public long sTime;
    public long eTime;
    public int recordType;
    /** Where the file lies on a camera's SD card (OpenPlaybackArgsType3 opens it). */
    public String filePath;
}
