package com.zendevo.cloudipc.module.live;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A microphone that fills a read at its own pace, 8000 16-bit samples a second, as a phone's does.
 * Robolectric's answers at once, and talk's read loop then logs without pause until the heap is full.
 */
public final class Microphone {
    private Microphone() {
    }

    public static void speaking() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }
}
