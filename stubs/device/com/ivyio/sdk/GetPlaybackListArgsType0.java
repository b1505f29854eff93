// Stand-in for the native camera SDK's GetPlaybackListArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class GetPlaybackListArgsType0 extends GetPlaybackListArgs {
    public int startNo;
    /** Seconds since the epoch. */
    public long sTime;
    public long eTime;
    public int cnt;
    public int type;
}
