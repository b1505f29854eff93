// Stand-in for com.sprylab.android.widget.TextureVideoView (a third-party video view drawn on a
// TextureView, not served by a Maven registry): the members the cloud playback screens call,
// playing through Android's MediaPlayer.
package com.sprylab.android.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one URI. The player is opened as soon as a URI is set and draws into the view once its
 * surface is there. Listeners hear of preparation, completion and errors as with a VideoView.
 */
public class TextureVideoView extends TextureView {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private Uri uri;
    private MediaPlayer player;
    private Surface surface;
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        this.seekWhenPrepared = 0;
        openVideo();
    }

    /** Stops and releases the player; resume() opens the same URI again. */
    public void stopPlayback() {
        release();
        targetState = STATE_IDLE;
    }

    /** Opens the last URI again; a seek made meanwhile applies once it is prepared. */
    public void resume() {
        openVideo();
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public int getDuration() {
        return isInPlaybackState() ? player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int millis) {
        if (isInPlaybackState()) {
            player.seekTo(millis);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = millis;
        }
    }

    private boolean isInPlaybackState() {
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = STATE_PREPARED;
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                targetState = STATE_ERROR;
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            player.setDataSource(getContext(), uri);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
            state = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }
}
