/*
 * Contract for a settings panel: load and save triggers, display of an integer value and a checked
 * state, loading, success and failure feedback, and enabling or disabling controls.
 */
package com.zendevo.cloudipc.module.setting.view;

public interface SettingsPanelView {
    void onLoad();

    void onSave();

    void showValue(int value);

    void setChecked(boolean checked);

    void showLoading();

    void hideLoading();

    void showSuccess();

    void showFailure();

    void setEnabledState(boolean enabled);
}
