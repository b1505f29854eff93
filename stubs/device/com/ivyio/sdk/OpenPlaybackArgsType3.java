// Stand-in for the native camera SDK's OpenPlaybackArgsType3 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class OpenPlaybackArgsType3 extends OpenPlaybackArgs {
    public String filePath;
}
