package com.zendevo.cloudipc.entity;

import java.io.Serializable;

/**
 * A cloud grant on a device (permission.* replies): codes starting with "S" are stream
 * (storage) grants, "P" permission grants. type is the grant status; "1" marks a grant that is
 * bought and still waits for activation on its device.
 */
public class GrantInfo implements Serializable {
    private String grantId;
    private String permissionCode;
    private String permissionName;
    private String permissionValue;
    private String type;
    private String accessToken;
    private int channelCount;

    public GrantInfo(String grantId, String permissionCode, String permissionName, String permissionValue,
                     String type, String accessToken, int channelCount) {
        this.grantId = grantId;
        this.permissionCode = permissionCode;
        this.permissionName = permissionName;
        this.permissionValue = permissionValue;
        this.type = type;
        this.accessToken = accessToken;
        this.channelCount = channelCount;
    }

    public GrantInfo(String grantId, String permissionCode, String permissionName, String permissionValue,
                     String type, String accessToken) {
        this(grantId, permissionCode, permissionName, permissionValue, type, accessToken, 0);
    }

    /** A grant known only by its id and the token it carries, as a payment page returns it. */
    public GrantInfo(String grantId, String accessToken) {
        this(grantId, "", "", "", "", accessToken, 0);
    }

    public String getGrantId() {
        return grantId;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionValue() {
        return permissionValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
