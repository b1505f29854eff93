// Stand-in for the native camera SDK's PlaybackRecordListArgsArrayType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class PlaybackRecordListArgsArrayType0 extends PlaybackRecordListArgs {
    public PlaybackRecordListArgsType0[] list;
}
