// Stand-in for the native camera SDK's GetPlaybackListArgsType1 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class GetPlaybackListArgsType1 extends GetPlaybackListArgs {
    public int year;
    public int month;
    public int day;
}
