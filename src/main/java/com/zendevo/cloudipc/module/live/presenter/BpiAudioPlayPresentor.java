/*
 * Plays one NVR channel's live audio. start() builds an 8000 Hz mono 16-bit streaming AudioTrack
 * and a background thread; the thread pulls frames from FosNVRJNI for the given handle and channel
 * and writes them to the track while the shared running flag stays true. stop() clears the flag,
 * waits for the thread and then stops and releases the track.
 */
package com.zendevo.cloudipc.module.live.presenter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zendevo.cloudipc.common.log.Logger;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.FrameData;

/**
 * Function: 音频播放器
 */
class BpiAudioPlayPresentor {

    private static String TAG = "BpiAudioPlayPresentor";

    private volatile boolean running = true;

    private AudioTrack track;
    private int handle;
    private int channel;
    private Thread thread = null;
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            FrameData data = new FrameData();
            while (running) {
                // Frames are fetched only while the track is not paused, and a nonzero result or a
                // null payload is skipped.
                if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                    int result = FosNVRJNI.GetAudioData(handle, channel, data);
                    if (result == 0 && data.data != null) {
                        track.write(data.data, 0, data.dataLen);
                    }
                }
            }
        }
    };

    BpiAudioPlayPresentor(int handle,int channel) {
        this.handle = handle;
        this.channel = channel;
    }

    /**
     * 开始播放音频
     */
    void start() {
        // The thread object is created only once, but a new track is built on every call.
        if (thread == null) {
            thread = new Thread(playRunnable);
            running = true;
        }

        // 创建播放器
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSizeInBytes <= 0) bufferSizeInBytes = 960;
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
        // When initialisation fails, the track is released and nulled and the thread is not
        // started.
        if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
            track.release();
            track = null;
            return;
        } else {
            track.play();
        }

        thread.start();
    }

    /**
     * 停止播放音频
     */
    void stop() {
        running = false;
        if (thread != null) {
            // Retries join after each interrupt so that the track is released only after the loop
            // has stopped writing to it.
            while (true) {
                try {
                    thread.join();
                    break;
                } catch (InterruptedException e) {
                    continue;
                }
            }
            if (track != null) {
                Logger.debug(TAG, "stop mAudioThread");
                try {
                    if (track.getState() != AudioTrack.STATE_UNINITIALIZED && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                        track.stop();
                    }
                    track.release();
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
            thread = null;
            track = null;
        }
    }

}
