// Stand-in for the native camera SDK's OpenPlaybackArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class OpenPlaybackArgsType0 extends OpenPlaybackArgs {
    public int argsType;
    /** Seconds since the epoch. */
    public long sTime;
    public long eTime;
    public int streamType;
}
