// Stand-in for the native camera SDK's OpenPlaybackArgsType1 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class OpenPlaybackArgsType1 extends OpenPlaybackArgs {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
}
