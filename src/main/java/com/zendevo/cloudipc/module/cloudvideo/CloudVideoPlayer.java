/*
 * Drives a TextureVideoView for cloud video and reports its life cycle to one PlaybackListener.
 * playUrl starts loading and a self-rescheduling Runnable on a Handler on the constructing thread;
 * the Runnable reports position and duration about once a second. onPrepared starts the video, and
 * onCompletion and onError cancel the ticks. pause records the position in a static field and
 * stops playback; the first resume after a playUrl seeks back near it. savedPosition and hasError
 * are static, so every instance shares them.
 */
package com.zendevo.cloudipc.module.cloudvideo;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zendevo.cloudipc.common.log.Logger;
import com.sprylab.android.widget.TextureVideoView;

class CloudVideoPlayer
  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
  private final Handler handler = new Handler();
  private final TextureVideoView videoView;
  private PlaybackListener listener;
  private boolean loadPending = false;
  private static int savedPosition;
  static boolean hasError;
  // Reports playback progress once a second and keeps rescheduling itself.
  private final Runnable progressUpdater = new Runnable()
  {
    @Override
    public void run()
    {
      // Nothing is reported while paused, after an error or with no listener, yet the tick keeps
      // rescheduling until cancelCallbacks or stopProgressUpdates removes it.
      if ((CloudVideoPlayer.this.videoView != null) && (CloudVideoPlayer.this.videoView.isPlaying()) && (!CloudVideoPlayer.hasError) && (CloudVideoPlayer.this.listener != null))
      {
        int currentPosition = CloudVideoPlayer.this.videoView.getCurrentPosition();
        int duration = CloudVideoPlayer.this.videoView.getDuration();

        CloudVideoPlayer.this.listener.onProgress(currentPosition, duration);
      }
      CloudVideoPlayer.this.handler.postDelayed(CloudVideoPlayer.this.progressUpdater, 1000L);
    }
  };

  /**
   * The Handler field is bound to the constructing thread's Looper, so requiring the main thread
   * keeps every posted tick and its VideoView calls on the UI thread.
   */
  @TargetApi(11)
  CloudVideoPlayer(TextureVideoView textureVideoView)
  {
    if (!isOnMainThread()) {
      throw new IllegalThreadStateException();
    }
    this.videoView = textureVideoView;
    this.videoView.setOnErrorListener(this);
    this.videoView.setOnCompletionListener(this);
    this.videoView.setOnPreparedListener(this);
  }

  void saveState(Bundle bundle) {
    bundle.putInt("video-position", savedPosition);
  }

  void playUrl(String url) {
    cancelCallbacks();
    // Arms resume: only the first resume after playUrl seeks and restarts, and it clears this
    // flag, so later resumes do nothing until another playUrl.
    this.loadPending = true;
    this.videoView.setVisibility(View.VISIBLE);
    try {
      hasError = false;
      if (this.listener != null) {
        this.listener.onLoadStart();
      }
      this.handler.post(this.progressUpdater);
      this.videoView.setVideoURI(Uri.parse(url));
    } catch (Exception exception) {
      Logger.error("MoviePlayer", "Exception播放云录像视频失败", exception);
    }
  }

  public void resume() {
    try {
      if (this.loadPending) {
        this.loadPending = false;
        if (!hasError) {
          if (this.listener != null) {
            this.listener.onLoadStart();
          }
          this.handler.post(this.progressUpdater);
          // Example: a pause at 10000 ms stores 10000; resume then seeks to 7000 ms but reports
          // onProgress(10000, duration), and a saved 2000 ms clamps to 0.
          int position = savedPosition;
          // Continue a few seconds before the position saved on pause.
          this.videoView.seekTo(Math.max(0, savedPosition - 3000));
          this.videoView.resume();
          int duration = this.videoView.getDuration();
          if (this.listener != null) {
            this.listener.onProgress(position, duration);
          }
        }
      }
    } catch (Exception exception) {
      if (this.listener != null) {
        this.listener.onPlayError();
      }
      Logger.e("MoviePlayer", exception.getMessage());
    }
  }

  /**
   * Callbacks are cancelled first so no tick reads the view after stopPlayback.
   */
  public void pause(){
    cancelCallbacks();
    if (this.listener != null) {
      this.listener.onPaused();
    }
    if (this.videoView != null) {
      // The position is read before videoView.stopPlayback() runs, and it is kept for resume.
      savedPosition = this.videoView.getCurrentPosition();
      this.videoView.stopPlayback();
    }
  }

  void stopProgressUpdates()
  {
    this.handler.removeCallbacks(this.progressUpdater);
  }

  void startProgressUpdates() {
    this.handler.post(this.progressUpdater);
  }

  /**
   * Clears every pending post on this Handler, progressUpdater included, so no queued work
   * outlives this call.
   */
  void cancelCallbacks() {
    this.handler.removeCallbacks(this.progressUpdater);
    this.handler.removeCallbacksAndMessages(null);
  }

  void setListener(PlaybackListener playbackListener) {
    this.listener = playbackListener;
  }

  public boolean isOnMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    if (this.videoView != null) {
      this.videoView.start();
    }
    if (this.listener != null) {
      this.listener.onVideoPrepared();
    }
    Logger.info("MoviePlayer", "onPrepared,MediaPlayer:Duration=" + mediaPlayer.getDuration() + ",CurrentPosition=" + mediaPlayer.getCurrentPosition());
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    cancelCallbacks();
    if (this.listener != null) {
      this.listener.onCompleted();
    }
    Logger.info("MoviePlayer", "onCompletion,MediaPlayer:Duration=" + mediaPlayer.getDuration() + ",CurrentPosition=" + mediaPlayer.getCurrentPosition());
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    cancelCallbacks();
    hasError = true;
    if (this.listener != null) {
      this.listener.onPlayError();
    }
    if (this.videoView != null) {
      this.videoView.stopPlayback();
    }
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
    Logger.info("MoviePlayer", "onError what=" + what + ",extra=" + extra);
    return true;
  }
}
