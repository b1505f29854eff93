/*
 * Public, mutable fields for one firmware entry; name starts as an empty string and the other
 * strings start as null.
 */
package com.zendevo.cloudipc.module.setting.model;

/**
 * 固件升级实体
 **/
public class FirmwareInfo {

    public int type;
    public String downloadUri;
    public String spare1;
    public String spare2;
    public String spare3;
    public String name = "";
    public String description;
    public int versionCode;


}
