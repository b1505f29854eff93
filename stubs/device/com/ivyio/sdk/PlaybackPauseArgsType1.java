// Stand-in for the native camera SDK's PlaybackPauseArgsType1 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class PlaybackPauseArgsType1 extends PlaybackPauseArgs {
}
