/*
 * Background thread whose loop runs while the public running flag is set. On each pass it checks
 * the AudioTrack's play state and a pause flag. It sleeps 15 ms when paused, and also after
 * swapping in a new FrameData under the old buffer's lock. Any exception thrown in the loop is
 * printed and ends the thread.
 */
package com.zendevo.cloudipc.module.setting.view;

import android.media.AudioTrack;

import com.zendevo.cloudipc.common.log.Logger;
import com.ivyio.sdk.FrameData;

public class AudioPlayThread extends Thread {

	private boolean paused;

	/**
	 * The loop reads this flag at the top of each pass, so clearing it ends run once the current
	 * pass finishes.
	 */
	public boolean running;

	private FrameData frameData;

	private int nvrChannel;

	private AudioTrack audioTrack;


	/** 上一次时间戳 */
	private long lastTimestamp;

	private AudioFrameListener listener;

	public static boolean debugEnabled = false;

	@Override
	public void run() {
		super.run();

		try {
			while (running) {
				if (audioTrack != null
						&& audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
					// The pause flag only matters on passes where a track exists and its play
					// state is not paused; otherwise the pass logs a warning instead.
					if (paused) {
						sleep(15);
						Logger.debug("AudioThread", "AudioThread is paused");
						continue;
					}

					synchronized (frameData) {
						frameData = new FrameData();
						Logger.debug("AudioThread", "FosNVRJNI.GetPBAudioData before");
					}
					sleep(15);
					Logger.debug("AudioThread", "FosNVRJNI.GetPBAudioData after result==1,nvrChannel==" + nvrChannel + " is null");
					continue;
				}
				Logger.warn("AudioThread", "mAudioTrack==null or mAudioTrack== AudioTrack.PLAYSTATE_PAUSED");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sets the flag that run checks before each 15 ms sleep.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}


	/**
	 * Callback contract that takes a frame timestamp in the same long form as the thread's
	 * timestamp field.
	 */
	public interface AudioFrameListener {

		public void onFrame(long timestamp);
	}


}
