/*
 * Plain settings bag with public fields. The ints start at -1 and the strings start empty until
 * assigned, and port and securityPort are separate ints.
 */
package com.zendevo.cloudipc.entity;

public class DeviceSettings {
    public String server = "";
    public int port = -1;
    public String tag = "";
    public String fosTag = "";
    public int isEnable = -1;
    public String statusMsg = "";
    public int pushServer = -1;
    public String securityServer = "";
    public int securityPort = -1;
    public int richMediaEnable = -1;
    public int richMediaType = -1;
}
