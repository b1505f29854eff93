/*
 * Contract for an indicator that shows one of four state icons.
 */
package com.zendevo.cloudipc.module.setting.view;

public interface StatusIndicatorView {
    /**
     * 显示警告状态图标
     */
    void showWarning();

    /**
     * 显示正常状态图标
     */
    void showOn();

    /**
     * 显示默认状态图标
     */
    void showOff();

    /**
     * 显示未知状态图标
     */
    void showUnknown();
}
