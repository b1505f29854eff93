/*
 * Contract for a recording control screen: refresh, busy indicator, display of SerialInfo
 * snapshots or records, error and idle states, and start/stop recording triggers.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.entity.device.SerialInfo;

public interface RecordControlView {
    void refresh();

    void showBusy();

    void hideBusy();

    void showSnapshot(SerialInfo entity);

    void showRecord(SerialInfo entity);

    void showError();

    void showIdle();

    void onStartRecord();

    void onStopRecord();
}
