package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;

/**
 * Firmware upgrade screens. FirmwareUpgradePresenter (base station) and DeviceStatusPresenter
 * (base-station camera) report through the first group; FirmwareUpgradePresenter2 (camera)
 * through the second.
 */
public interface FirmwareUpgradeView {

    /**
     * 当前已是最新固件
     */
    void onNoUpgrade();

    void onUpgradeAvailable(FirmwareInfo2 firmwareInfo);

    void onRequestFailed();

    void onUpgradeStarted(int result);

    void onUpgradeFailed();

    /**
     * The device status (power and battery) was read again.
     */
    void onStatusUpdated();

    /**
     * The camera's device info is known.
     */
    void onFirmwareChecked();

    void onUpgradeSuccess();

    void onUpgradeFailure();

    /**
     * Polling after an upgrade: the camera still reports the old version.
     */
    void onNoUpdate();

    /**
     * Polling after an upgrade: the camera reports a new version.
     */
    void onUpdateAvailable();
}
