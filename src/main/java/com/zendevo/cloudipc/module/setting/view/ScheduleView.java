package com.zendevo.cloudipc.module.setting.view;

/**
 * The screen behind a SchedulePanel: the add-slot state icon and the repeat-days dialog.
 */
public interface ScheduleView {
    /**
     * A slot was edited or deleted.
     */
    void showWarning();

    /**
     * The day holds the most slots allowed.
     */
    void showOn();

    /**
     * A slot was removed, so another may be added.
     */
    void showOff();

    /**
     * The repeat row was tapped.
     */
    void onRepeatClick();
}
