package com.zendevo.cloudipc.entity;

import java.util.Comparator;

/**
 * One recording: start and end time and why it was made. As a comparator it orders recordings
 * by start time.
 */
public class CloudVideoRecord implements Comparator<CloudVideoRecord> {
    private long startTime;
    private long endTime;
    private CloudRecordType type = CloudRecordType.LIVE;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public CloudRecordType getType() {
        return type;
    }

    public void setType(CloudRecordType type) {
        this.type = type;
    }

    @Override
    public int compare(CloudVideoRecord a, CloudVideoRecord b) {
        return Long.compare(a.startTime, b.startTime);
    }
}
