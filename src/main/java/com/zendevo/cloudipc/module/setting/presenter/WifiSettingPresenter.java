/*
 * Handles a camera's Wi-Fi screen: reading the current config, listing and refreshing networks,
 * and joining or saving a network. Each action is one CameraApi call whose ApiCallback reports to
 * a NetworkView. Each public method returns at once on a null camera, and callbacks skip the view
 * once detachView has cleared it. checkAndConnectWifi reads the device state first and then hands
 * off to connectWifi or saveWifiConfig, so its results come through those methods' view calls.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.WifiListInfo;
import com.zendevo.cloudipc.module.setting.view.NetworkView;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;

public class WifiSettingPresenter {

    private NetworkView view;
    private CameraApi model = new EllaRaMethodImpl();

    public void setView(NetworkView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * 获取wifi信息
     */
    public void loadWifiConfig(final IpcCamera camera) {
        if (camera == null) return;
        model.getWifiConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                WifiConfig wifiConfig = (WifiConfig) object;
                // A config with no SSID is dropped. Neither the config nor an error is shown for
                // it.
                if (wifiConfig == null || wifiConfig.ssid == null) {
                    return;
                }
                if (view == null) return;
                view.showWifiConfig(wifiConfig);
            }

            @Override
            public void onComplete() {
                if (view == null) return;
                view.showWifiConfigError(null);
            }

            @Override
            public void onResult(Object object, int error) {
                if (view == null) return;
                view.showWifiConfigError(null);
            }
        });
    }

    /**
     * wifi列表
     */
    public void loadWifiSetting(IpcCamera camera, int timeZone) {
        if (camera == null) return;
        // timeZone is passed to the model unchanged. Here, onComplete and the error form of
        // onResult both report showWifiListError.
        model.getWifiList(camera, timeZone, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                WifiListInfo wifiListInfo = (WifiListInfo) object;
                if (wifiListInfo == null) {
                    return;
                }
                if (view == null) return;
                view.showWifiList(wifiListInfo);
            }

            @Override
            public void onComplete() {
                if (view == null) return;
                view.showWifiListError();
            }

            @Override
            public void onResult(Object object, int error) {
                if (view == null) return;
                view.showWifiListError();
            }
        });
    }

    public void resetWifi(IpcCamera camera) {
        if (camera == null) return;
        // Every outcome, success or failure, ends in onResetComplete, so the view cannot tell them
        // apart.
        model.refreshWifiList(camera, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                if (view == null) return;
                view.onResetComplete();
            }

            @Override
            public void onComplete() {
                if (view == null) return;
                view.onResetComplete();
            }

            @Override
            public void onResult(Object object, int error) {
                if (view == null) return;
                view.onResetComplete();
            }
        });
    }

    /**
     * 连接wifi
     */
    public void connectWifi(final IpcCamera camera, WifiDetail wifiDetail, String encryptStr) {
        if (camera == null) return;
        model.joinWifi(camera, wifiDetail, encryptStr, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                if (view == null) return;
                // The result must be an Integer, since unboxing a null throws
                // NullPointerException. A value of 0 calls onConnectSuccess, 1 calls
                // onConnectPending, and 2 or any other value calls onConnectFailed.
                int wifiConnectState = (int) object;
                switch (wifiConnectState) {
                    case 0:
                        view.onConnectSuccess();
                        break;
                    case 1:
                        view.onConnectPending();
                        break;
                    case 2:
                        view.onConnectFailed();
                        break;
                    default:
                        view.onConnectFailed();
                        break;
                }
            }

            @Override
            public void onComplete() {
                if (view == null) return;
                view.onConnectFailed();
            }

            @Override
            public void onResult(Object object, int error) {
                if (view == null) return;
                view.onConnectFailed();
            }
        });

    }

    /**
     * wifi校验与连接
     */
    public void checkAndConnectWifi(final IpcCamera camera, final WifiDetail wifiDetail, final String encryptStr) {
        if (camera == null) return;
        model.getDevState(camera, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                DevState devState = (DevState) object;
                // A state whose isWiiConnected equals 0 goes to connectWifi. A null state or any
                // other value goes to saveWifiConfig.
                if (devState != null && devState.isWiiConnected == 0) {
                    connectWifi(camera, wifiDetail, encryptStr);
                } else {
                    saveWifiConfig(camera, wifiDetail, encryptStr);
                }
            }

            @Override
            public void onComplete() {
                // onComplete also falls back to saving. Only the error form of onResult reports
                // onCheckFailed.
                saveWifiConfig(camera, wifiDetail, encryptStr);
            }

            @Override
            public void onResult(Object object, int error) {
                if (view != null) {
                    view.onCheckFailed();
                }
            }
        });
    }

    /**
     * 设置
     */
    public void saveWifiConfig(final IpcCamera camera, final WifiDetail wifiDetail, final String encryptStr) {
        // Unlike connectWifi, this method also returns early on a null wifiDetail, with no view
        // call.
        if (camera == null || wifiDetail == null) return;
        model.setWifi(camera, wifiDetail, encryptStr, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                if (view == null) return;
                view.onSaveSuccess();
            }

            @Override
            public void onComplete() {
                if (view == null) return;
                view.onSaveFailed();
            }

            @Override
            public void onResult(Object object, int error) {
                if (view == null) return;
                view.onSaveFailed();
            }
        });
    }

}
