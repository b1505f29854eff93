// Stand-in for the native camera SDK's PlaybackRecordListArgsArrayType1 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class PlaybackRecordListArgsArrayType1 extends PlaybackRecordListArgs {
    public PlaybackRecordListArgsType1[] list;
}
