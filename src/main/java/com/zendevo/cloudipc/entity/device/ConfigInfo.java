package com.zendevo.cloudipc.entity.device;

/**
 * label defaults to "". The time of day (date, hour, minute, second) defaults to 0.
 */
public class ConfigInfo {
    public String label = "";
    public int date;
    public int hour;
    public int minute;
    public int second;
}
