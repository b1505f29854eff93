/*
 * Playback callbacks for readiness, video-to-surface size changes, and progress as milliseconds,
 * percentage and day/month/year, plus pause, resume and stop notifications.
 */
package com.zendevo.cloudipc.module.setting.view;

public interface PlaybackListener {
    public void onReady();

    public void onRectChanged(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight);

    public void onProgress(int currentTimeMs, int percentage, int day, int month, int year);

    public void onPause2();

    public void onResume2();

    public void onStop2();
}
