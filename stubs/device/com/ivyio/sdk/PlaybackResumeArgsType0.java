// Stand-in for the native camera SDK's PlaybackResumeArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class PlaybackResumeArgsType0 extends PlaybackResumeArgs {
}
