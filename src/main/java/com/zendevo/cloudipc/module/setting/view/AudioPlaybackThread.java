/*
 * Plays PCM audio for one SDK channel through an AudioTrack on this thread. startPlayback builds
 * an 8000 Hz mono 16-bit streaming track. run loops while running is true: each pass pulls a frame
 * with GetAudioPBData and writes it to the track unless the track is paused or the static muted
 * flag is set. pausePlayback and resumePlayback toggle the track. releasePlayer stops and releases
 * the track, clears running and nulls the field, so the loop ends after its current pass.
 */
package com.zendevo.cloudipc.module.setting.view;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

public class AudioPlaybackThread extends Thread
{
    public volatile boolean running = true;
    /**
     * Volatile because the run loop reads it while other threads assign it or set it to null.
     */
    private volatile AudioTrack audioTrack;

    final int sampleRate = 8000;
    final int fallbackBufferSize = 960;

    private int channel = 0;

    public AudioPlaybackThread(int channel)
    {
        this.channel = channel;
    }

    public void startPlayback()
    {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize reports a failed query as AudioTrack.ERROR, and a size of 0 is
        // unusable, so both cases fall back to 960 bytes.
        if (bufferSize == AudioTrack.ERROR || bufferSize == 0)
        { // make bufferSize valid
            bufferSize = fallbackBufferSize;
        }

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                    sampleRate,
                                    AudioFormat.CHANNEL_OUT_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    bufferSize,
                                    AudioTrack.MODE_STREAM);

        // A track that did not initialize is released. play() is only called on an
        // initialized track.
        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED)
        {
            audioTrack.release();
        }
        else
        {
            audioTrack.play();
        }
    }

    @Override
    public void run()
    {
        while (running)
        {
            // Read once into a local so that a concurrent releasePlayer nulling the field cannot
            // make the null check and the later calls see different values.
            AudioTrack track = audioTrack;
            // While the track is paused no frame is fetched on that pass; the loop keeps spinning
            // until resumed or stopped.
            if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED)
            {
                FrameData frameData = new FrameData();
                // Passed to the SDK call as an output holder starting at -1; its value is not read
                // afterwards.
                IvyIoInteger ivyIoInteger = new IvyIoInteger(-1);
                EllaRaJNI.GetAudioPBData(channel, frameData, ivyIoInteger);

                if (frameData.data != null && !muted)
                {
                    // Writes dataLen bytes starting at offset 0 of the frame buffer; in stream
                    // mode the samples are queued behind earlier ones.
                    track.write(frameData.data, 0, frameData.dataLen);
                }

            }
        }

        super.run();
    }

    public void pausePlayback()
    {
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
        {
            audioTrack.pause();
        }
    }

    public void resumePlayback()
    {
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
        {
            audioTrack.play();
        }
    }

    public void releasePlayer()
    {
        if (audioTrack != null)
        {
            try
            {
                if ((audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) && (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED))
                {
                    audioTrack.stop();
                }
                audioTrack.release();
            }
            catch (Exception e)
            {
            }
        }
        // Clearing the flag stops the run loop once its current pass finishes, even when the track
        // was already null.
        running = false;
        audioTrack = null;
    }

    /**
     * Static, so one setting applies to every instance; frames are still fetched while muted but
     * are not written.
     */
    public static boolean muted = false;
}
