package com.zendevo.cloudipc.entity.device;

/**
 * Product and version details a device reports about itself.
 */
public class FirmwareVersionInfo {
    public String devType;
    public String platType;
    public String sensorType;
    public String wifiType;
    public String language;
    public String productName;
    public String devName;
    public String firmwareVersion;
    public String hardwareVersion;
    public String serialNo;
    public String uid;
    public String mac;
    public String oemCode;
    public int state;
}
