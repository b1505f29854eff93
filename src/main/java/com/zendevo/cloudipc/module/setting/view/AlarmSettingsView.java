/*
 * Contract for a settings screen with load and save triggers, display of an integer value and a
 * FirmwareInfo configuration, and loading, success and failure feedback.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.module.setting.model.FirmwareInfo;

public interface AlarmSettingsView {
    void onLoad();

    void onSave();

    void showValue(int value);

    void showAlarmConfig(FirmwareInfo entity);

    void showLoading();

    void hideLoading();

    void showSuccess();

    void showFailure();
}
