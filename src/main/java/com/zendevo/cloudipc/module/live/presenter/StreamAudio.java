package com.zendevo.cloudipc.module.live.presenter;

/**
 * Live audio carried over a connection to another device instead of the phone's speaker and
 * microphone.
 */
public class StreamAudio {

    /**
     * 16-bit PCM pipe to a connected device. AudioPlayPresentor writes the camera's audio into it
     * and TalkSession reads the audio it sends to the camera from it.
     */
    public interface DeviceConnection {
        int getSampleRate();

        int getChannelCount();

        /**
         * @return bytes written, negative once the connection is gone
         */
        int write(byte[] data, int offset, int length);

        /**
         * Bytes written and not yet played by the device.
         */
        int getBufferedSize();

        void flush();

        void reset();

        /**
         * @return bytes read, negative once the connection is gone
         */
        int read(byte[] buffer, int offset, int length);

        /**
         * Bytes received and not yet read.
         */
        int available();

        void disconnect();

        void release();

        void close();
    }
}
