package com.zendevo.cloudipc.entity;

/**
 * A device's name, region and switch state on a voice assistant (type "alexa" or "google").
 */
public class SmartDeviceInfo {
    private String name;
    private String type;
    private String area;
    private String userId;
    private String macAddr;
    private int switchStatus;

    public SmartDeviceInfo(String name, String type, String area, String userId, String macAddr, int switchStatus) {
        this.name = name;
        this.type = type;
        this.area = area;
        this.userId = userId;
        this.macAddr = macAddr;
        this.switchStatus = switchStatus;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }
}
