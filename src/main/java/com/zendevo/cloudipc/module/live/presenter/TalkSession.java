/*
 * Sends talk audio to a device handle through EllaRaJNI.SendTalkData from a worker thread. The
 * audio comes from the microphone, or from a StreamAudio.DeviceConnection when fromStream is set.
 * start creates the thread, plus the recorder on the microphone path, only while no thread exists.
 * stop halts the loop, releases the recorder and joins the thread, after which start can run
 * again. While running, a main-thread task estimates a decibel level from the shared buffer every
 * 100 ms and reports it to the listener.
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
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.ellara.sdk.ipc.EllaRaJNI;

class TalkSession {
    private AudioRecord recorder;
    private Thread thread;
    /**
     * Volatile so the worker loop sees stop clearing it.
     */
    private volatile boolean running = false;
    private int handle = -1;
    private final int sampleRate = 8000;
    /**
     * Written by the worker thread and read by levelRunnable on the main thread.
     */
    private int readCount;
    /**
     * 960 bytes, i.e. 480 16-bit samples.
     */
    private byte[] buffer = new byte[640 * 3 / 2];
    private LiveStreamListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only on the microphone path in start; while true, reads continue but nothing is sent.
     */
    private boolean muted = false;
    private StreamAudio.DeviceConnection connection;
    private boolean fromStream = false;

    public TalkSession(int handleNo, LiveStreamListener listener, StreamAudio.DeviceConnection connection,boolean fromStream) {
        this.handle = handleNo;
        this.listener = listener;
        this.connection = connection;
        this.fromStream = fromStream;
    }

    private Runnable sendRunnable = new Runnable() {

        @Override
        public void run() {
            while (running) {
                // Each pass reads up to 960 bytes and sends the whole buffer only when something
                // was read and sending is not muted, then sleeps 1 ms.
                readCount = recorder.read(buffer, 0, buffer.length);
                Logger.i("", "read_size----------->>" + readCount);
                if (readCount > 0 && !muted) {
                    int sentRet = EllaRaJNI.SendTalkData(handle, buffer, buffer.length);
                    Logger.i("", "sent data ret----------->>" + sentRet + ",,handleNo----------->>" + handle);
                }
                SystemClock.sleep(1);
            }
        }
    };

    @SuppressLint("NewApi")
    private void createRecorder() {
        // The recorder's buffer is 15 times the minimum size for 8000 Hz 16-bit PCM.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT);

        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 15);
    }

    public void start(boolean mute) {
        if (thread == null) {
            if(fromStream){
                thread = new Thread(streamRunnable);
            }else{
                muted = mute;
                thread = new Thread(sendRunnable);
                createRecorder();
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    recorder.startRecording();
                }
            }
            // Set before thread.start so the loop does not exit on its first check.
            running = true;
            thread.start();
            handler.post(levelRunnable);
        }
    }

    public void stop() {
        if (thread != null) {
            running = false;
            if(!fromStream){
                if (recorder.getState() != AudioRecord.STATE_UNINITIALIZED)
                    recorder.stop();
                recorder.release();
            }
            // Retries join until it returns without interruption, so stop blocks until the worker
            // loop has ended.
            for (; ; ) {
                try {
                    thread.join();
                    break;
                } catch (InterruptedException ignored) {
                }
            }
            thread = null;
        }
        // The level task is removed even when no thread was running.
        handler.removeCallbacks(levelRunnable);
    }

    private Runnable levelRunnable = new Runnable() {

        @Override
        public void run() {
            if (readCount > 0) {
                int db = 0;
                byte[] tempByte = buffer.clone();
                long lSoundIntensity = 0;
                for (int i = 0; i < tempByte.length; i += 2) {
                    // Reads each little-endian 16-bit sample as unsigned, then folds values of
                    // 32768 and up to 65535 minus the value. For example, bytes 0x00 and 0x80 give
                    // 32768, which folds to 32767.
                    int value = (tempByte[i] & 0xff) + ((tempByte[i + 1] & 0xff) << 8);

                    if (value >= 32768) {
                        value = 65535 - value;
                    }
                    lSoundIntensity += (value * value);
                }
                // The result is 10·log10(sum of squares ÷ bytes read). For example, 1,000,000 ÷
                // 960 is about 1041, which gives 30. A silent buffer gives 0.
                db = (int) (Math.log10(Math.max(1, lSoundIntensity / readCount)) * 10);
                Logger.i("TalkSendPresentor", "分贝值:" + db);
                final int level = db;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCruiseStatus(level);
                        }
                    }
                });
            }
            handler.postDelayed(this, 100);
        }
    };

    private Runnable streamRunnable = new Runnable() {

        @Override
        public void run() {
            byte[] buffer = new byte[640 * 3 / 2];
            // Two seconds of 16-bit audio at the connection's rate and channel count; for example,
            // 8000 Hz with one channel gives 32000 bytes. When more than this is available, the
            // connection is reset.
            int cacheSize = connection.getSampleRate() * connection.getChannelCount() * 16 / 8 * 2;
            connection.reset();
            // The loop ends when stop clears running or when read returns a negative value.
            while (running && connection.read(buffer, 0, buffer.length) >= 0) {
                if (connection.available() > cacheSize) {
                    connection.reset();
                }
                EllaRaJNI.SendTalkData(handle, buffer, buffer.length);
            }

        }
    };
}
