// Stand-in for the native camera SDK's PlaybackSeekArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class PlaybackSeekArgsType0 extends PlaybackSeekArgs {
    /** Seconds since the epoch. */
    public long seekTime;
}
