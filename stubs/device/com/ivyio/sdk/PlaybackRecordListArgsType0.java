// Stand-in for the native camera SDK's PlaybackRecordListArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class PlaybackRecordListArgsType0 implements Serializable {
    public int totalCnt;
    public int curCnt;
    public PlaybackRecordListInfoArgsType0[] list;
}
