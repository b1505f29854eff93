/*
 * Drives SD-card playback for one view. It opens, resumes and closes playback through an
 * EllaRaMethodImpl requester, and passes each outcome to the SDPlayBackView as a success or
 * failure call. It also fetches a playback list and shows its first entry. It decodes a packed
 * per-minute record map into CloudVideoRecord spans, grouped by start minute. It fills the shared
 * playbackArgs field with a date and time for opening playback, and buildPlaybackArgs returns that
 * same object on every call, so args built earlier change when it is called again.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.CloudVideoRecord;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.CloudRecordType;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.module.setting.view.SDPlayBackView;
import com.zendevo.cloudipc.util.DateUtils;
import com.ellara.command.BitFlags;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.OpenPlaybackArgsType1;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlaybackListPresenter {
    /**
     * One instance is reused by buildPlaybackArgs, so a caller holding a returned reference sees
     * it overwritten by the next build.
     */
    OpenPlaybackArgsType1 playbackArgs = new OpenPlaybackArgsType1();
    private SDPlayBackView view;
    private CameraApi requester;

    public PlaybackListPresenter(SDPlayBackView view) {
        super();
        this.view = view;
        requester = new EllaRaMethodImpl();
    }

    public void openPlayback(IpcCamera camera, OpenPlaybackArgsType1 args) {
        // A null camera returns without any view callback, so the view gets neither a success nor
        // a failure call.
        if (camera == null) {
            return;
        }
        try {
            requester.openPlayback(camera, args, new ApiCallback() {

                @Override
                public void onResult(Object response) {
                    view.onOpenSuccess();
                }

                @Override
                public void onComplete() {
                    // onComplete is also routed to the failure call, so the view receives
                    // onOpenFailed whenever the requester invokes it.
                    view.onOpenFailed();
                }

                @Override
                public void onResult(Object response, int errorcode) {
                    view.onOpenFailed();
                }
            });
        } catch (TaskException e) {
            // A TaskException thrown while issuing the request is reported as a failed open, the
            // same as an error callback.
            e.printStackTrace();
            view.onOpenFailed();
        }
    }

    public void startPlayback(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        try {
            // The flag passed to resumePlayback here is true, while PlaybackPresenter passes false
            // to the same call.
            requester.resumePlayback(camera, true, new ApiCallback() {

                @Override
                public void onResult(Object response) {
                    view.onStartSuccess();
                }

                @Override
                public void onComplete() {
                    view.onStartFailed();
                }

                @Override
                public void onResult(Object response, int errorcode) {
                    view.onStartFailed();
                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
            view.onStartFailed();
        }
    }

    public void stopPlayback(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        try {
            // The outcome of closing is reported through the same start callbacks that
            // startPlayback uses.
            requester.closePlayback(camera, true, new ApiCallback() {

                @Override
                public void onResult(Object response) {
                    view.onStartSuccess();
                }

                @Override
                public void onComplete() {
                    view.onStartFailed();
                }

                @Override
                public void onResult(Object response, int errorcode) {
                    view.onStartFailed();
                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
            view.onStartFailed();
        }
    }

    public void queryPlaybackList(int channel, GetPlaybackListArgsType1 args) {
        // Takes a channel number rather than a camera; the error callback leaves the view
        // untouched, and onComplete hides the busy indicator.
        requester.fetchPlaybackList(channel, args, new ApiCallback() {

            @Override
            public void onResult(Object response) {
                PlaybackRecordListArgsArrayType1 result = (PlaybackRecordListArgsArrayType1) response;
                // Only the first entry of the returned list is shown; an empty list passes null, which
                // only stops the spinner.
                view.showPlaybackRecord(result.list.length > 0 ? result.list[0] : null);
            }

            @Override
            public void onComplete() {
                view.hideBusy();
            }

            @Override
            public void onResult(Object response, int errorcode) {

            }
        });
    }

    /**
     * 分解时间段
     *
     * @param bytes 划屏时间段数据
     * @param start 时间段开始的时间（UTC时间戳，单位为秒）
     */
    public void parseRecords(byte[] bytes, long start, List<CloudVideoRecord> videoRecordList, Map<String, List<CloudVideoRecord>> recordList) {
        // Holds the span that is currently open; null means the previous minute had no record.
        CloudVideoRecord record = null;
        // Bytes are read from last to first, and each byte yields two 4-bit cells, the one at
        // offset 4 before the one at offset 0. Each cell covers one minute, so cell number i*2+j
        // starts at start + (i*2+j)*60. Example: with 3 bytes, i=1 and j=1 read bytes[1] at offset
        // 0, which is minute 3, or start+180.
        for (int i = 0; i < bytes.length; i++) {
            for (byte j = 0; j < 2; j++) {// 2 times
                int cell = BitFlags.getBits(bytes[bytes.length - 1 - i], (byte) ((1 - j) * 4), (byte) 4);
                // A non-zero cell opens a span only if none is open; later non-zero cells, even
                // with another value, extend the open span and keep its first type.
                if (cell != 0) {// Alarm record type
                    if (record == null) {// init on demand
                        record = new CloudVideoRecord();
                        // The stored type code is the cell value minus one, so cell 1 becomes code
                        // 0.
                        cell--;
                        record.setType(CloudRecordType.fromCode(cell));
                        record.setStartTime(start + (i * 2 + j) * 60);
                    }
                } else if (record != null) {// end of current time period,
                    record.setEndTime(start + (i * 2 + j) * 60);
                    videoRecordList.add(record);
                    groupRecordByTime(recordList, record);
                    record = null;
                }
            }
        }
        // A span still open after the last cell ends at the end of the map; with 3 bytes that is
        // start + 6*60 = start+360.
        if (record != null) {// last time period does not be added
            record.setEndTime(start + (bytes.length << 1) * 60);
            videoRecordList.add(record);
            groupRecordByTime(recordList, record);
        }
        // CloudVideoRecord also serves as the comparator, so the whole list is sorted by its
        // ordering, including records the caller added earlier.
        Collections.sort(videoRecordList, new CloudVideoRecord());
    }

    /**
     * Keys are the start time formatted as HH:mm, so spans starting in the same minute share one
     * list. An existing key mapped to null keeps the record out of the map, though it stays in the
     * flat list.
     */
    private void groupRecordByTime(Map<String, List<CloudVideoRecord>> recordList, CloudVideoRecord record) {
        // Start and end times are in seconds and are multiplied by 1000 for the millisecond
        // formatter.
        String startTime = DateUtils.format("HH:mm", record.getStartTime() * 1000L);
        Logger.debug("", "开始时间:" + startTime + "-----结束时间:" + DateUtils.format("HH:mm", record.getEndTime() * 1000L) + "-----type:" + record.getType());
        // A record whose formatted start is empty is left out of the map.
        if (!TextUtils.isEmpty(startTime)) {
            if (recordList.containsKey(startTime)) {
                if (recordList.get(startTime) != null) {
                    recordList.get(startTime).add(record);
                }
            } else {
                List<CloudVideoRecord> temp = new ArrayList<>();
                temp.add(record);
                recordList.put(startTime, temp);
            }
        }
    }


    /**
     * startTime is in seconds. Calendar.getInstance uses the default time zone, so the fields hold
     * local time, and seconds are dropped.
     */
    public OpenPlaybackArgsType1 buildPlaybackArgs(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime * 1000);

        playbackArgs.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        playbackArgs.month = calendar.get(Calendar.MONTH) + 1;
        playbackArgs.day = calendar.get(Calendar.DAY_OF_MONTH);

        playbackArgs.hour = calendar.get(Calendar.HOUR_OF_DAY);
        playbackArgs.minute = calendar.get(Calendar.MINUTE);
        return playbackArgs;
    }


}
