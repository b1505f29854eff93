package com.zendevo.cloudipc.entity.device;

/**
 * A camera's description as its base station reports it: channel, versions and ability bits.
 */
public class DeviceResult {
    public int channel;
    public int language;
    public int sensorType;
    public int wifiType;
    public String appVersion;
    public String modelName;
    public String systemVersion;
    public String mcuVersion;
    public int abilityBit0;
    public int abilityBit1;
    public int abilityBit2;
    public int abilityBit3;
    public int abilityBit4;
    public int abilityBit5;
    public int abilityBit6;
    public int abilityBit7;
    public int abilityBit8;
    public int abilityBit9;
    public int abilityBit10;
}
