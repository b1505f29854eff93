/*
 * Pairs a total record count with a list of SDK playback records. The list is stored as passed,
 * and only the list has a getter.
 */
package com.zendevo.cloudipc.entity;

import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;

import java.util.ArrayList;

/**
 * 历史录像结果
 */
public class PlaybackResult {
    private int totalCount;
    private ArrayList<PlaybackRecordListInfoArgsType0> records;
    public PlaybackResult(int count, ArrayList<PlaybackRecordListInfoArgsType0> records) {
        this.totalCount = count;
        this.records = records;
    }

    public ArrayList<PlaybackRecordListInfoArgsType0> getRecords() {
        return records;
    }
}
