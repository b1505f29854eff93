package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * One network in the device's Wi-Fi list.
 */
public class WifiDetail implements Serializable {
    public String ssid;
    /** 1 when the network needs a password. */
    public int isEncrypt;
    /** Signal quality, 0 to 100. */
    public int quality;
}
