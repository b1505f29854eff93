/*
 * Declares void callbacks for label, alarm, media and playback-position events, several carrying
 * an NVR device, a bitmap or a raw byte buffer.
 */
package com.zendevo.cloudipc.module.live.callback;

import android.graphics.Bitmap;

import com.zendevo.cloudipc.entity.nvr.NvrDevice;

public interface LiveViewListener {
    void onLabelChanged(String label);
    void onAlarmAdded(NvrDevice device);
    void onAlarmRemoved(NvrDevice device);
    void onMessage(String message);
    /**
     * The raw buffer comes with its pixel width and height and the URL it belongs to.
     */
    void onDataReceived(String url, byte[] data, int width, int height);
    void onSnapshotReady(Bitmap bitmap);
    void onPositionChanged(int timestamp);
    void onThumbnailSaved(String path, Bitmap bitmap);
    void onSeekChanged(int progress);
    void onUrlChanged(String url);
    void onBitrateChanged(int bitrate);
    void onVolumeChanged(int percent);
    void onStart();
    void onStop();
    void onPause();
    void getCurrNetFlowSpeed();
}
