/*
 * Plays a device's live audio on a background thread that pulls frames from the native EllaRaJNI
 * handle. It runs in one of two modes, chosen at construction. In direct mode, start() builds an
 * 8000 Hz mono 16-bit streaming AudioTrack, and the play loop writes each frame into it. In buffer
 * mode, the feed loop writes frames into the DeviceConnection instead and flushes it when too much
 * is queued. The caller's thread and the loop share the running flag; stop() clears it, waits for
 * the loop to end and then releases the track.
 */
package com.zendevo.cloudipc.module.live.presenter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zendevo.cloudipc.common.log.Logger;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;

import com.zendevo.cloudipc.module.live.presenter.StreamAudio.DeviceConnection;

/**
 * Function: 音频播放器
 */
class AudioPlayPresentor {

    private static String TAG = "AudioPlayPresentor";

    /**
     * The worker loop reads this on every pass, so it is volatile; start() sets it true and stop()
     * sets it false.
     */
    private volatile boolean running = true;

    private AudioTrack track;
    private int handle;
    private Thread thread = null;
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // One FrameData is reused for every frame, and while the track is paused the loop
            // keeps spinning without fetching.
            FrameData data = new FrameData();
            while (running) {
                if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                    int result = EllaRaJNI.GetAudioData(handle, data);
                    // A nonzero result or a null payload skips the frame, and only dataLen bytes
                    // are written.
                    if (result == 0 && data.data != null) {
                        track.write(data.data, 0, data.dataLen);
                    }
                }
            }
        }
    };

    private boolean bufferMode;
    private DeviceConnection connection;
    private Runnable feedRunnable = new Runnable() {
        @Override
        public void run() {
            if (connection == null) return;
            int sampleRate =connection.getSampleRate();
            int channels =connection.getChannelCount();
            // 约两秒的 16 位 PCM 数据量
            int bufLimit = sampleRate * channels * 16 / 8 * 2;
            // For example, 8000 Hz and one channel give 8000 * 1 * 16 / 8 * 2 = 32000 bytes.
            while (running) {
                FrameData data = new FrameData();
                int result = EllaRaJNI.GetAudioData(handle, data);
                if (result == 0 && data.data != null) {
                    // The whole array length is written here; a negative count ends the loop while
                    // running stays unchanged.
                    int written = connection.write(data.data, 0, data.data.length);
                    if (written < 0) break;
                    if (connection.getBufferedSize() > bufLimit) {
                        connection.flush();
                    }
                }
            }
        }
    };

    AudioPlayPresentor(int handle, DeviceConnection connection, boolean bufferMode) {
        this.handle = handle;
        this.bufferMode = bufferMode;
        this.connection = connection;
    }

    /**
     * 开始播放音频
     */
    void start() {
        if (thread == null) {
            if (bufferMode) {
                thread = new Thread(feedRunnable);
            } else {
                thread = new Thread(playRunnable);
                int bufferSizeInBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // Falls back to 960 bytes when the size query returns an error code or zero.
                if (bufferSizeInBytes <= 0) bufferSizeInBytes = 960;
                track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
                // If the track fails to initialise, it is released and the thread is dropped, so
                // start() returns without playing and a later call tries again.
                if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    track.release();
                    track = null;
                    thread = null;
                    return;
                } else {
                    track.play();
                }
            }
        }

        running = true;
        thread.start();
    }

    /**
     * 停止播放音频
     */
    void stop() {
        running = false;
        if (thread != null) {
            // join is retried after each interrupt, so stop() returns only once the loop has ended
            // and no more writes to the track can follow.
            while (true) {
                try {
                    thread.join();
                    break;
                } catch (InterruptedException e) {
                    continue;
                }
            }
            if (!bufferMode) {
                if (track != null) {
                    try {
                        if (track.getState() != AudioTrack.STATE_UNINITIALIZED && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                            track.stop();
                        }
                        track.release();
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }
                }

                track = null;
            }
            thread = null;
        }
    }

}
