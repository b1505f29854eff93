package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The on-screen display flags, sent packed into osdType by command 24043 and read back by 24045.
 */
public class OSDSetting implements Serializable {
    public int isEnableTimeStamp;
    public int isEnableDevName;
    public int isEnableTempAndHumid;
    public int isEnableOSDMask;
    public int dispPos;
}
