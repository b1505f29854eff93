// Stand-in for the native camera SDK's ClosePlaybackArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class ClosePlaybackArgsType0 extends ClosePlaybackArgs {
}
