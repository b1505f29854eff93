package com.zendevo.cloudipc.entity;

/**
 * A country the support screen knows: its code and its name.
 */
public class ContactInfo {
    private String code;
    private String name;

    public ContactInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
