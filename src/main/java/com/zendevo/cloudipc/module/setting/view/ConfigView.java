package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.disk.DiskConfig;
import com.zendevo.cloudipc.disk.NvrInfo;

/**
 * The NVR storage screen, as NvrConfigPresenter reports to it.
 */
public interface ConfigView {

    void showNvrInfo(NvrInfo info);

    void onNvrInfoFailed();

    void showDiskConfig(DiskConfig config);

    void onDiskConfigFailed();

    void onRecordStartSaved();

    void onRecordStartSaveFailed();

    void onRecordEndSaved();

    void onRecordEndSaveFailed();

    /**
     * The disk was formatted.
     */
    void onOptionApplied();

    void onOptionFailed(int error);
}
