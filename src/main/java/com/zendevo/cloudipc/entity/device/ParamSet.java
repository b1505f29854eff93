/*
 * Carries one channel's power status, battery level, Wi-Fi level and temperature as plain ints,
 * all 0 until set.
 */
package com.zendevo.cloudipc.entity.device;

public class ParamSet {
    /**
     * Defaults to 0 like the other fields, so an unset ParamSet looks the same as one for channel
     * 0. The readings also start at 0, unlike a fresh IntPair, whose values start at -1.
     */
    private int channel;

    private int powerStatus;

    private int batteryLevel;

    private int wifiLevel;

    private int temperature;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getWifiLevel() {
        return wifiLevel;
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
}
