/*
 * Contract for a screen that loads and saves a Span record, showing one and handing one back to
 * save.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.zendevo.cloudipc.entity.device.Span;

public interface AlarmRecordView {
    void onLoad();

    void onSave();

    void showRecord(Span entity);

    void saveRecord(Span entity);
}
