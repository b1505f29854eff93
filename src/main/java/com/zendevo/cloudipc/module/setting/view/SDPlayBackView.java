package com.zendevo.cloudipc.module.setting.view;

import com.ivyio.sdk.PlaybackRecordListArgsType1;
import com.zendevo.cloudipc.entity.StringListResult;

/**
 * SD-card playback screens, as PlaybackPresenter and PlaybackListPresenter report to them.
 */
public interface SDPlayBackView {

    /**
     * The camera's state is known; the screen may query its records.
     */
    void refresh();

    void showRecords(StringListResult result);

    void showPlaybackRecord(PlaybackRecordListArgsType1 record);

    /**
     * A record query ended without a list.
     */
    void hideBusy();

    void onOpenSuccess();

    void onOpenFailed();

    /**
     * Starting or stopping playback succeeded.
     */
    void onStartSuccess();

    void onStartFailed();

    /**
     * The seek went through.
     */
    void onSegmentsLoaded();

    void onSegmentsFailed();
}
