/*
 * Contract for a detection settings screen: load and save triggers, display of an SDK
 * HumanDetectConfig, and a loading indicator.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.ellara.sdk.ipc.HumanDetectConfig;

/**
 * 人形侦测视图组件
 */
public interface HumanDetectView {
    void onLoad();

    void onSave();

    void showConfig(HumanDetectConfig entity);

    void showLoading();
}
