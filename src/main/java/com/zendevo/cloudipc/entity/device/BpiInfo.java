/*
 * Describes one camera channel held in a base station's channel array: identity, network ports,
 * motion settings, video quality, and battery, signal and temperature readings. The handle field
 * doubles as the channel's online state, and isOnline, isConnected and getDisplayMode all derive
 * from it. Several getters are aliases that return the same field under another name.
 */
package com.zendevo.cloudipc.entity.device;

import android.text.TextUtils;

import com.zendevo.cloudipc.base.DeviceBase;
import com.ellara.sdk.nvr.MotionDetectConfig1;

import java.io.Serializable;

public class BpiInfo extends DeviceBase implements Serializable {
    private String deviceModel;
    private int index;
    /**
     * handle starts at -2, while wifiLevel, temperature, dataPort and ctrlPort start at -1.
     */
    private int handle = -2;
    private String password;
    private int port;
    private String model;
    private int channelType;
    private int level;
    private int status;
    private int wifiLevel = -1;
    private String ddns;
    private boolean busy = false;
    private boolean recording;

    private MotionDetectConfig1 motionConfig;
    private boolean motionEnabled;

    private VideoParam videoParam;

    private String uid;

    private int temperature = -1;
    private String extraInfo;

    private int motionSensitivity;

    private int motionMask;

    private String hostName;
    private int recordMode;

    public void setMotionSensitivity(int motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public void setMotionMask(int motionMask) {
        this.motionMask = motionMask;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    /**
     * Starts as a fresh IntPair with both values -1. getBattery returns this instance, so edits
     * by callers are shared.
     */
    private IntPair battery = new IntPair();

    private Span span;
    private int dataPort = -1;
    private int ctrlPort = -1;

    /**
     * Sets the inherited channel field to DeviceType.BPI.
     */
    public BpiInfo() {
        this.channel = DeviceType.BPI;
    }

    public void setWifiLevel(int wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * getOnlineState and isOnline read this same field, so setHandle also changes the online state
     * they report.
     */
    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getDeviceModel() {
        // Returns "" for null or empty, so callers can compare the result without a null check.
        if (deviceModel == null || TextUtils.isEmpty(deviceModel)) {
            return "";
        }
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public MotionDetectConfig1 getMotionConfig() {
        return motionConfig;
    }

    public void setMotionConfig(MotionDetectConfig1 motionConfig) {
        this.motionConfig = motionConfig;
    }

    public boolean isMotionEnabled() {
        return motionEnabled;
    }

    public void setMotionEnabled(boolean motionEnabled) {
        this.motionEnabled = motionEnabled;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDdns() {
        // Returns "" for null or empty, like getDeviceModel.
        if (ddns == null || TextUtils.isEmpty(ddns)) {
            return "";
        }
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public IntPair getBattery() {

        return battery;
    }

    public void setBattery(IntPair battery) {
        this.battery = battery;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public void setVideoParam(VideoParam videoParam) {
        this.videoParam = videoParam;
    }

    public int getDataPort() {
        return dataPort;
    }

    public void setDataPort(int dataPort) {
        this.dataPort = dataPort;
    }

    public int getCtrlPort() {
        return ctrlPort;
    }

    public void setCtrlPort(int ctrlPort) {
        this.ctrlPort = ctrlPort;
    }

    /**
     * Null until setSpan is called. A Span built with no arguments starts at -1 with length 0.
     */
    public Span getSpan() {
        return span;
    }

    /**
     * The handle holds the channel's online state: 1 online, 0 offline, -1 no device.
     */
    public int getOnlineState() {
        return handle;
    }

    /**
     * Only a handle of 1 counts as online, so the initial -2, and any value other than 1, reads as
     * offline. isConnected and getDisplayMode return this same test.
     */
    public boolean isOnline() {
        return handle == 1;
    }

    public boolean isConnected() {
        return isOnline();
    }

    public boolean getDisplayMode() {
        return isOnline();
    }

    /**
     * getSignal and getWifiLevel return the same field, which is -1 until set.
     */
    public int getSignal() {
        return wifiLevel;
    }

    public int getWifiLevel() {
        return wifiLevel;
    }

    /**
     * Alias of getBattery: both return the live IntPair, and after setBattery(null) both return
     * null.
     */
    public IntPair getBatteryInfo() {
        return battery;
    }

    /**
     * getChannelId and getSubDeviceId both return the inherited device id, which setChannelMac
     * writes.
     */
    public String getChannelId() {
        return getDeviceId();
    }

    public String getSubDeviceId() {
        return getDeviceId();
    }

    /**
     * Alias of getIndex.
     */
    public int getChannelIndex() {
        return index;
    }

    public void setChannelMac(String mac) {
        setDeviceId(mac);
    }

    /**
     * Writes the inherited name through setName.
     */
    public void setChannelName(String name) {
        setName(name);
    }

    public void setSpan(Span span) {
        this.span = span;
    }
}
