package com.ellara.sdk.nvr;

import java.io.Serializable;

/**
 * A base station found on the local network.
 */
public class NVR_Node implements Serializable {
    public String mac;
    public String name;
    public String ip;
    public String mask;
    public String gateway;
    public String dns;
    public int type;
    public int mediaPort;
    public int port;
    public String sys_ver;
    public String app_ver;
    public int dhcp_enabled;
    public String uid;
}
