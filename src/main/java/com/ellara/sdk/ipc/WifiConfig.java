package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The network the device is joined to, from command 30025; an empty ssid means none is set.
 */
public class WifiConfig implements Serializable {
    public String ssid;
    public int encryptType;
}
