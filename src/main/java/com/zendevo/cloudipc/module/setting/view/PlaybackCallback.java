package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.entity.PlaybackResult;

/**
 * The NVR playback screen, as NvrPlaybackPresenter reports to it.
 */
public interface PlaybackCallback {

    void onRecordListLoaded(PlaybackResult result);

    void onRecordListFailed();

    void onPlaybackStarted();

    void onPlaybackStartFailed();

    void onPlaybackStopped();

    void onPlaybackStopFailed();

    void onSeekSucceeded();

    void onSeekFailed();

    /**
     * Playback was paused.
     */
    void onSessionStarted();

    /**
     * Playback was resumed.
     */
    void onSessionEnded();
}
