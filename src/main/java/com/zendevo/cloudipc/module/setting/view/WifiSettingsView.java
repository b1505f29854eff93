/*
 * Contract for a Wi-Fi settings screen: load and save triggers, showing and saving UpdateStatus
 * data, enabled and loading states, and a login error for an SSID.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.entity.UpdateStatus;

public interface WifiSettingsView {
    void onLoad();

    void onSave();

    void showWifi(UpdateStatus entity);

    void saveWifi(UpdateStatus entity);

    void setWifiEnabled(boolean enabled);

    void setLoading(boolean loading);

    void showLoginError(String ssid);
}
