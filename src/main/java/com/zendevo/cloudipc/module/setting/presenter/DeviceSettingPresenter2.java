/*
 * Forwards settings requests for one camera to an EllaRaMethodImpl requester and turns each
 * callback into a call on the AlarmSettingsView given at construction. Each public method returns
 * silently on a null camera and starts one asynchronous requester call. It then reacts to the
 * three ApiCallback hooks: the one-argument onResult, the onResult that also carries an error
 * code, and onComplete. The calls share no state besides the view and the requester, so the
 * methods can be called in any order.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo;
import com.zendevo.cloudipc.module.setting.view.AlarmSettingsView;

/**
 * @description 设备设置页面的逻辑处理
 */
public class DeviceSettingPresenter2 {


    /**
     * Created in the constructor and reused for every request. It is typed as the CameraApi
     * interface.
     */
    private CameraApi requester;
    /**
     * Held by a strong reference for the presenter's whole life. No method clears it, so every
     * callback reaches this view.
     */
    private AlarmSettingsView view;

    public DeviceSettingPresenter2(AlarmSettingsView view) {
        this.view = view;
        requester = new EllaRaMethodImpl();
    }

    /**
     * 加载设备的配置项
     */
    public void loadSettings(final IpcCamera camera, boolean offline) {
        if (camera == null) {
            return;
        }
        requester.stopTask(camera, offline, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                // The result is cast to FirmwareInfo. A null result is ignored here, so in that
                // case only the other hooks update the view.
                FirmwareInfo info = (FirmwareInfo) o;
                if (info == null) {
                    return;
                }
                view.showAlarmConfig(info);
            }

            @Override
            public void onResult(Object o, int errCode) {
                // Get config failed
                view.onLoad();
            }

            @Override
            public void onComplete() {
                view.onLoad();
            }
        });
    }

    /**
     * 保存当前的配置项
     */
    public void saveSettings(final IpcCamera camera, FirmwareInfo firmwareInfo) {
        if (camera == null) {
            return;
        }
        // A successful save reports onSave, while both the error hook and onComplete call
        // showLoading.
        requester.setConfig(camera, firmwareInfo, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                view.onSave();
            }

            @Override
            public void onResult(Object o, int errCode) {
                // Set config failed
                view.showLoading();
            }

            @Override
            public void onComplete() {
                view.showLoading();
            }
        });
    }

    /**
     * 重启设备
     */
    public void restartDevice(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // The restart goes through stopRecording. The error hook passes the received errCode to
        // showValue, whereas onComplete passes a fixed 0.
        requester.stopRecording(camera, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                view.hideLoading();
            }

            @Override
            public void onResult(Object o, int errCode) {
                // restart device failed.
                view.showValue(errCode);
            }

            @Override
            public void onComplete() {
                view.showValue(0);
            }
        });
    }

    /**
     * 修改camera的名称
     */
    public void changeName(final IpcCamera camera, String newName) {
        if (camera == null) {
            return;
        }
        // The new name is handed to getConfig. Every outcome except the one-argument onResult ends
        // in showFailure.
        requester.getConfig(camera, newName, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                view.showSuccess();
            }

            @Override
            public void onResult(Object o, int errCode) {
                view.showFailure();
            }

            @Override
            public void onComplete() {
                view.showFailure();
            }
        });
    }
}
