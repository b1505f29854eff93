/*
 * Contract for a device settings screen: load and save triggers, loading and failure feedback, and
 * display of a FirmwareInfo2 configuration.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;

public interface DeviceSettingsView {
    void onLoad();

    void onSave();

    void showLoading();

    void hideLoading();

    void showFailure();

    void showDeviceConfig(FirmwareInfo2 entity);
}
