package com.zendevo.cloudipc.entity;

/**
 * A system message of the account (the cloud's message list), with the device it concerns.
 */
public class Contact {
    private int id;
    private int valid;
    private String originalMac;
    private String title;
    private String dataParam;
    private String description;
    private String mac;
    private String devName;
    private String code;
    private int type;
    private String url;
    private boolean read;

    public Contact(int id, int valid, String originalMac, String title, String dataParam, String description,
                   String mac, String devName, String code, int type, String url, boolean read) {
        this.id = id;
        this.valid = valid;
        this.originalMac = originalMac;
        this.title = title;
        this.dataParam = dataParam;
        this.description = description;
        this.mac = mac;
        this.devName = devName;
        this.code = code;
        this.type = type;
        this.url = url;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public int getValid() {
        return valid;
    }

    public String getOriginalMac() {
        return originalMac;
    }

    public String getTitle() {
        return title;
    }

    public String getDataParam() {
        return dataParam;
    }

    public String getDescription() {
        return description;
    }

    public String getMac() {
        return mac;
    }

    public String getDevName() {
        return devName;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
