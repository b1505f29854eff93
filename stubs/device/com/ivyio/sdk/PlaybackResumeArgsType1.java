// Stand-in for the native camera SDK's PlaybackResumeArgsType1 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class PlaybackResumeArgsType1 extends PlaybackResumeArgs {
}
