/*
 * Contract for an infrared schedule screen: load and save triggers, a loading indicator, and
 * display of an SDK ScheduleInfraledConfig.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.ellara.sdk.ipc.ScheduleInfraledConfig;

public interface InfraredScheduleView {
    void onLoad();

    void onSave();

    void showLoading();

    void showSchedule(ScheduleInfraledConfig entity);
}
