/*
 * Callbacks CloudVideoPlayer sends its owner as a clip loads, advances, pauses, completes or
 * fails.
 */
package com.zendevo.cloudipc.module.cloudvideo;

public abstract interface PlaybackListener
{
  public abstract void onLoadStart();

  public abstract void onProgress(int position, int duration);

  public abstract void onVideoPrepared();

  public abstract void onPaused();

  public abstract void onCompleted();

  public abstract void onPlayError();
}
