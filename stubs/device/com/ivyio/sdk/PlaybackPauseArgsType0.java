// Stand-in for the native camera SDK's PlaybackPauseArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class PlaybackPauseArgsType0 extends PlaybackPauseArgs {
}
