/*
 * Device share states numbered 0 to 2; getValue and getCode return the same stored number.
 */
package com.zendevo.cloudipc.entity;

/**
 * 设备分享状态
 */
public enum ShareStatus {
    /**
     * 未分享
     */
    NOT_SHARE(0),
    /**
     * 分享中
     */
    SHARE(1),
    /**
     * 已分享
     */
    SHARED(2);

    private int value;

    ShareStatus(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
