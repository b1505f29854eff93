package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Filled by EllaRaJNI.GetDevInfo from command 22025; devName arrives Base64-encoded and is stored decoded.
 */
public class DevInfo implements Serializable {
    public String productName;
    public String serialNo;
    public String devName;
    public String mac;
    public String firmwareVer;
    public String hardwareVer;
    public String oemCode;
}
