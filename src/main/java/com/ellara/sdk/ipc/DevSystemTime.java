package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The device clock as commands 26019/26021 carry it. The keys differ in places: Dst fills dst,
 * month fills mon and min fills minute.
 */
public class DevSystemTime implements Serializable {
    public int dateFormat;
    public int timeFormat;
    public int dst;
    public int isDst;
    public String ntpServer;
    public int year;
    public int mon;
    public int day;
    public int hour;
    public int minute;
    public int sec;
    /** Seconds west of UTC, so UTC+8 is -28800. */
    public int timeZone;
    public int timeSource;
}
