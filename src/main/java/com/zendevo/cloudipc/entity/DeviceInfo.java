/*
 * Mutable per-device record for a camera: channel, name, address, model, stream choice, online
 * flag, network, Wi-Fi and time-zone settings, battery and alarm data. Callers pick one of the two
 * constructors, then fill the record field by field through setters. Most string fields start
 * empty, but cloudId, wifiName, wifiPassword, timezone and description start null.
 */
package com.zendevo.cloudipc.entity;

import android.graphics.Bitmap;

public class DeviceInfo {
    /**
     * Stays -1 when the no-arg constructor is used. The int constructor sets it, and no setter
     * exists, so it cannot change after construction.
     */
    private int channelIndex = -1;
    private String name = "";
    private String address = "";
    private String model = "";
    /**
     * Defaults to 0; setStreamIndex stores any int with no range check.
     */
    private int streamIndex = 0;
    private boolean online = false;
    private Bitmap thumbnail = null;
    private String macAddress = "";
    private String firmwareVersion = "";
    private String ddns = "";
    private String alias = "";
    /**
     * These start null, unlike the empty-string fields above, so their getters can return null.
     */
    private String cloudId;
    private String wifiName;
    private String wifiPassword;
    private String timezone;
    /**
     * Independent flags, both false at first; nothing ties them together, so both, either or
     * neither may be true.
     */
    private boolean local = false;
    private boolean remote = false;
    private String description;
    /**
     * Stored as given with no clamping; 0 is also the starting value.
     */
    private int battery = 0;
    /**
     * recordCount and alarmLevel start at 0, like any unassigned int field.
     */
    private int recordCount;
    private int alarmLevel;
    private String extraInfo = "";

    public DeviceInfo() {

    }

    /**
     * The only constructor that fixes the channel; all other fields keep their declared defaults.
     */
    public DeviceInfo(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    public void setMacAddress(String mac) {
        this.macAddress = mac;
    }

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public boolean isOnline() {
        return online;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    public String getDdns() {
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }



    public int getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
