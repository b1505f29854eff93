package com.zendevo.cloudipc.module.setting.model;

/**
 * 固件升级信息: one entry of the server's firmware list, as the upgrade presenters parse it.
 **/
public class FirmwareInfo2 {

    /**
     * Upgrade type: 1 hardware part, 2 and 3 firmware part (3 may carry a patch version).
     */
    public int type;
    public String downloadUri;
    public String version;
    public String name;
    public String description;
    public String versionCode;
}
