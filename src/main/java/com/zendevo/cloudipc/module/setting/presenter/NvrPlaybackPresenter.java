/*
 * Runs NVR playback for a PlaybackCallback view. It searches one day's recordings on a channel,
 * opens and closes playback, seeks, and passes startSession and endSession on to pausePlayback and
 * resumePlayback. Each method makes one requester call and maps its success or failure callbacks
 * to view calls; nothing is chained, so the caller decides the order of calls.
 * searchRecordsByDate, startPlayback and stopPlayback use the device field, while seekPlayback,
 * startSession and endSession use the device passed in. Callbacks check the view each time,
 * because clearView may have detached it.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.entity.PlaybackResult;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.module.setting.view.PlaybackCallback;
import com.zendevo.cloudipc.util.DateUtils;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.ivyio.sdk.PlaybackSeekArgsType0;

public class NvrPlaybackPresenter {
    private ExtendedCommands requester;
    private NvrDevice device;

    private String tag = "NVRPlaybackPresenter";

    private PlaybackCallback view;

    public NvrPlaybackPresenter(PlaybackCallback view, NvrDevice device) {
        this.view = view;
        requester = new NvrMethodImpl2();
        this.device = device;
    }

    public void setView(PlaybackCallback view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    /**
     * type is passed unchanged to getPlaybackRecordList, together with the channel and the day's
     * range in seconds.
     */
    public void searchRecordsByDate(int channel, String dateStr, int type) {
        if (device == null) return;
        // seconds covering the whole given day
        long startTimestamp = DateUtils.parseToMillis(dateStr + " 00:00:00") / 1000;
        // 60 * 60 * 24 - 1 is 86399, so the range is inclusive: a day that starts at second S ends
        // at S + 86399, which is 23:59:59.
        long endTimestamp = startTimestamp + 60 * 60 * 24 - 1;
        requester.getPlaybackRecordList(device, type, startTimestamp, endTimestamp, channel, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                PlaybackResult result = (PlaybackResult) object;
                // A null result on success is dropped without a view call. Both failure callbacks
                // notify the view and log the code they receive.
                if (result == null) return;
                if (view != null) {
                    view.onRecordListLoaded(result);
                }
            }

            @Override
            public void onResponse(Object o, int i) {
                if (view != null) {
                    view.onRecordListFailed();
                }
                Logger.debug(tag, "getNVRSDPlayBackList onNVRLoginFail-->" + i);
            }

            @Override
            public void onError(Object o, int i) {
                if (view != null) {
                    view.onRecordListFailed();
                }
                Logger.debug(tag, "getNVRSDPlayBackList onSDKReturnFail-->" + i);
            }
        });
    }

    /**
     * playbackType must not be null, since its sTime and eTime give the range to play. A
     * TaskException is printed and reported to the view as a start failure.
     */
    public void startPlayback(int channel, PlaybackRecordListInfoArgsType0 playbackType) {
        if (device == null) return;
        try {
            requester.openPlayback(device, channel, playbackType.sTime, playbackType.eTime, new ResponseCallback() {
                @Override
                public void onResponse(Object object) {
                    if (view != null)
                        view.onPlaybackStarted();
                }

                // A coded failure and an error both end in onPlaybackStartFailed, so the view
                // cannot tell the two apart.
                @Override
                public void onResponse(Object o, int i) {
                    if (view != null) {
                        view.onPlaybackStartFailed();
                    }
                }

                @Override
                public void onError(Object o, int i) {
                    if (view != null) {
                        view.onPlaybackStartFailed();
                    }
                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
            if (view != null) {
                view.onPlaybackStartFailed();
            }
        }
    }

    /**
     * As with start, a TaskException here is printed and reported to the view as a stop failure.
     */
    public void stopPlayback(int channel) {
        if (device == null) return;
        try {
            requester.closePlayback(device, channel, new ResponseCallback() {
                @Override
                public void onResponse(Object object) {
                    if (view != null)
                        view.onPlaybackStopped();
                }

                // A coded failure and an error both end in onPlaybackStopFailed, just like the
                // caught TaskException below.
                @Override
                public void onResponse(Object o, int i) {
                    if (view != null)
                        view.onPlaybackStopFailed();
                }

                @Override
                public void onError(Object o, int i) {
                    if (view != null)
                        view.onPlaybackStopFailed();
                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
            if (view != null)
                view.onPlaybackStopFailed();
        }
    }

    /**
     * Uses the nvrDevice argument instead of the field. value is copied unchanged into seekTime of
     * a new PlaybackSeekArgsType0.
     */
    public void seekPlayback(NvrDevice nvrDevice, int channel, int value) {
        if (nvrDevice == null) return;
        PlaybackSeekArgsType0 seekType = new PlaybackSeekArgsType0();
        seekType.seekTime = value;
        requester.seekPlayback(nvrDevice, channel, seekType, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                if (view != null)
                    view.onSeekSucceeded();
            }

            @Override
            public void onResponse(Object o, int i) {
                if (view != null)
                    view.onSeekFailed();
            }

            @Override
            public void onError(Object o, int i) {
                if (view != null)
                    view.onSeekFailed();
            }
        });
    }

    /**
     * Success calls onSessionStarted. Both failure callbacks are empty, so a failed call gives the
     * view no signal.
     */
    public void startSession(NvrDevice nvrDevice) {
        if (nvrDevice == null) return;
        requester.pausePlayback(nvrDevice, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                if (view != null)
                    view.onSessionStarted();
            }

            @Override
            public void onResponse(Object o, int i) {
            }

            @Override
            public void onError(Object o, int i) {
            }
        });
    }

    /**
     * Counterpart of startSession, sent through resumePlayback: only success reaches the view,
     * through onSessionEnded, and failures are ignored.
     */
    public void endSession(NvrDevice nvrDevice) {
        if (nvrDevice == null) return;
        requester.resumePlayback(nvrDevice, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                if (view != null)
                    view.onSessionEnded();
            }

            @Override
            public void onResponse(Object o, int i) {
            }

            @Override
            public void onError(Object o, int i) {
            }
        });
    }
}
