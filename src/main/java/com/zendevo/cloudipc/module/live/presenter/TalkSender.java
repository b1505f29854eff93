/*
 * Captures microphone audio and sends it to an NVR talk channel while showing a live sound level.
 * startSending opens an 8000 Hz 16-bit AudioRecord and starts a thread that reads 960-byte blocks
 * and passes them to FosNVRJNI.SendTalkData. It also posts a main-thread task that, every 100 ms,
 * turns the latest block into a level for the listener. The two threads share buffer and
 * readCount. stopSending clears running, stops and releases the recorder, waits for the thread and
 * cancels the level task.
 */
package com.zendevo.cloudipc.module.live.presenter;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.module.live.callback.PlaybackListener;
import com.ellara.sdk.nvr.FosNVRJNI;

/**
 * 采音并发送语音
 */
public class TalkSender {
    private final int sampleRate = 8000;
    private AudioRecord recorder;
    private volatile boolean running = false;
    private Thread thread;
    private int handle;
    private int talkMode;

    private int readCount;
    /**
     * Filled by the send thread and read by the level task, which works on a copy.
     */
    private byte[] buffer = new byte[960];

    private Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackListener view;

    TalkSender(int handle, int talkMode, PlaybackListener playbackView) {
        this.talkMode = talkMode;
        this.handle = handle;
        this.view = playbackView;
    }

    @SuppressLint("NewApi")
    public void startRecording() {
        running = true;
        int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
        int minBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is 15 times the minimum size, and a recorder that fails to initialise is left
        // unstarted.
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufSize * 15);
        if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            recorder.startRecording();
        }
    }

    /**
     * 开始采音并发送
     */
    void startSending() {
        // Only the first call starts capture and the thread, but the level task is posted on every
        // call.
        if (thread == null) {
            startRecording();
            thread = new Thread(sendRunnable);
            thread.start();
        }
        handler.post(levelRunnable);
    }

    /**
     * 停止采音并发送
     */
    void stopSending() {
        if (thread != null) {
            running = false;
            if (recorder.getState() != AudioRecord.STATE_UNINITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            // join is retried after each interrupt, so thread is cleared only after the loop has
            // ended.
            while (true) {
                try {
                    thread.join();
                    break;
                } catch (InterruptedException e) {
                    continue;
                }
            }
            thread = null;
        }
        handler.removeCallbacks(levelRunnable);
    }

    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                readCount = recorder.read(buffer, 0, buffer.length);
                if (readCount > 0) {
                    // The full buffer length is sent, with the talk mode given at construction.
                    FosNVRJNI.SendTalkData(handle, buffer, buffer.length, talkMode);
                }
                SystemClock.sleep(1);
            }
        }
    };

    private Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            if (readCount > 0) {
                long v = 0;
                final byte[] data = buffer.clone();
                // Bytes are read as little-endian 16-bit samples, and values at or above 32768 are
                // folded to 0xffff - k. For example, bytes 0xff, 0xff give 65535, folded to 0,
                // while bytes 0x10, 0x00 give 16, adding 256.
                for (int i = 0; i < data.length; i += 2) {
                    int k =  (data[i] & 0xff) + ((data[i + 1] & 0xff) << 8);
                    if (k >= 32768)
                        k = 0xffff - k;
                    v += k * k;
                }
                // The sum of squares is divided (long division) by readCount in bytes, then 10 *
                // log10 is taken. For example, v = 960000 with readCount 960 gives 30. A mean of 0
                // is treated as 1, which gives a level of 0.
                final int level = (int) (Math.log10(Math.max(1, v / readCount)) * 10);
                Logger.debug("BpiTalkSendPresentor", "分贝值:" + level);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onStatusChanged(level);
                        }
                    }
                });
            }
            // Reposts itself even when nothing was read, until stopSending removes it.
            handler.postDelayed(this,100);
        }
    };
}
