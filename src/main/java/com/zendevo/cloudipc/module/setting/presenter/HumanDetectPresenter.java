/*
 * Loads and saves a camera's human-detection configuration through a CameraApi backed by
 * EllaRaMethodImpl, and passes each asynchronous reply to the HumanDetectView given at
 * construction. Both methods return without a call when the camera is null. The view is never
 * cleared, so every callback reaches the same view.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.view.HumanDetectView;
import com.ellara.sdk.ipc.HumanDetectConfig;

public class HumanDetectPresenter {

    private CameraApi deviceApi;
    private HumanDetectView view;


    public HumanDetectPresenter(HumanDetectView view) {
        this.view = view;
        deviceApi = new EllaRaMethodImpl();
    }


    public void loadHumanDetectConfig(IpcCamera camera) {
        if (camera == null) {
            return;
        }

        deviceApi.getHumanDetectConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                // The reply is cast to HumanDetectConfig, and a null config skips showConfig, so
                // the view keeps what it showed before.
                HumanDetectConfig config = (HumanDetectConfig) item;
                if (config == null) {
                    return;
                }
                view.showConfig(config);
            }

            @Override
            public void onComplete() {
                // Completion and the error callback both end in view.showLoading, whatever the
                // error code.
                view.showLoading();
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                view.showLoading();
            }
        });
    }

    public void saveHumanDetectConfig(IpcCamera camera, final HumanDetectConfig config) {
        if (camera == null) {
            return;
        }

        // The config is forwarded as given, even when null. A success reply calls view.onLoad,
        // while completion and error both call view.onSave.
        deviceApi.setHumanDetectConfig(camera, config, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                view.onLoad();
            }

            @Override
            public void onComplete() {
                view.onSave();
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                view.onSave();
            }
        });
    }
}
