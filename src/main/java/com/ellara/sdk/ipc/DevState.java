package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Filled by EllaRaJNI.GetDevState: the SD card from command 26037, the network type from 30021.
 */
public class DevState implements Serializable {
    /** 0 when no SD card is present. */
    public int sdState;
    /** Byte counts as decimal text. */
    public String sdFreeSpace;
    public String sdTotalSpace;
    /** The device's netType. */
    public int isWiiConnected;
}
