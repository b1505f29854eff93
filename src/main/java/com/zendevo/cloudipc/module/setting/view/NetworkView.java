package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.module.setting.WifiListInfo;
import com.ellara.sdk.ipc.WifiConfig;

/**
 * The camera Wi-Fi screen, as WifiSettingPresenter reports to it.
 */
public interface NetworkView {

    void showWifiConfig(WifiConfig wifiConfig);

    void showWifiConfigError(WifiConfig wifiConfig);

    void showWifiList(WifiListInfo wifiListInfo);

    void showWifiListError();

    /**
     * The camera's Wi-Fi list was reset; it may be read again.
     */
    void onResetComplete();

    void onConnectSuccess();

    void onConnectPending();

    void onConnectFailed();

    void onCheckFailed();

    void onSaveSuccess();

    void onSaveFailed();
}
