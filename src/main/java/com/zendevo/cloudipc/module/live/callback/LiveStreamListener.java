/*
 * Declares one listener interface of void notification methods, so callers push events and get
 * nothing back. The parameters range from plain ints, booleans and strings to camera objects,
 * product info, date records, bitmaps and raw frame data.
 */
package com.zendevo.cloudipc.module.live.callback;

import android.graphics.Bitmap;

import com.zendevo.cloudipc.entity.DateRecord;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;

/**
 * Every method is abstract with no default body, so each implementer must supply all of them, even
 * for events it ignores.
 */
public interface LiveStreamListener {
    void onTimeChanged(int time);
    void onStatusText(String text);
    void onNetworkLost();
    void onBatteryChanged(int battery);
    void onReady();
    void onMessageShown(String msg);
    void onWarningShown(String msg);
    void onModeSelected(int mode);
    void onPreviewBitmap(Bitmap bitmap);

    void onDeviceRemoved(IpcCamera camera);
    void onDeviceStateChanged(IpcCamera camera, int live);
    void onDeviceChanged(IpcCamera camera);
    void onDeviceSelected(IpcCamera camera);
    void onRefreshed();
    void onCleared();
    void onTitleChanged(String title);
    void onCancelled();
    void onStopAll();
    void onShown();
    void onHidden();
    void onQuit();
    void onProductInfo(ProductAllInfo info);
    void onSwitchChanged(boolean on);
    void onSpeedChanged(int speed);
    void onProgressChanged(int progress);
    void onChannelChanged(DateRecord info);
    void onLoading();
    void onRetry();

    void onCruiseStatus(int mode);
    void onCruiseStarted();
    void onCruiseStopped();
    void onIndexChanged(int index);
    void onCruisePointChanged(int index, String name);
    void onNameChanged(String name);
    void onPathChanged(String path);
    void onDeviceModeChanged(IpcCamera camera, int mode);
    void onFrameData(FrameData frameData);
}
