package com.zendevo.cloudipc.entity;

/**
 * A value of -1 or an empty string marks a setting that was not provided.
 */
public class DeviceSettings {
    public String host = "";
    public int port = -1;
    public String username = "";
    public String password = "";
    public int channel = -1;
    public String path = "";
    public int level = -1;
    public String serial = "";
    public int width = -1;
    public int height = -1;
    public int frameRate = -1;
}
