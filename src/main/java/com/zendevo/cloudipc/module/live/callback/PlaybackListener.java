/*
 * Declares void callbacks for a playback session's lifecycle, connection state, errors, frames,
 * audio, snapshots, saved files and base stations added or removed.
 */
package com.zendevo.cloudipc.module.live.callback;

import android.graphics.Bitmap;

import com.zendevo.cloudipc.entity.device.BaseStation;

public interface PlaybackListener {
    void onStarted();
    void onPaused();
    void onResumed();
    void onStopped();
    void onFinished();
    void onUrlReady(String url);
    void onConnecting();
    void onConnected();
    void onDisconnected();
    void onReconnecting();
    void onStatusChanged(int status);
    void onErrorCode(int code);
    void onErrorMessage(String msg);

    /**
     * The byte buffer arrives with its pixel width and height; onAudioData instead passes an
     * explicit length.
     */
    void onFrameReceived(String url, byte[] data, int width, int height);
    void onSnapshotSaved(String path, Bitmap bitmap);
    void onAudioData(byte[] data, int length);
    void onSnapshot(Bitmap bitmap);

    void onFileSaved(String path);
    void onQualityChanged(int quality);

    void onMediaAdded(BaseStation station);
    void onMediaRemoved(BaseStation station);
}
