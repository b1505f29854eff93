package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Filled by EllaRaJNI.GetDDNSConfig from command 30035. ddnsServer 0 selects factoryDDNS, any
 * other value hostName.
 */
public class DDNSConfig implements Serializable {
    public int isEnable;
    public int ddnsServer;
    public String hostName;
    public String user;
    public String password;
    public String factoryDDNS;
}
