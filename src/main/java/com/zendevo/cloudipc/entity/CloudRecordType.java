package com.zendevo.cloudipc.entity;

/**
 * Why a cloud or SD-card recording was made; the code is its place in this list.
 */
public enum CloudRecordType {
    LIVE, MOTION, SOUND, TEMPERATURE, HUMIDITY, IO, HUMAN;

    /** An unknown code gives LIVE. */
    public static CloudRecordType fromCode(int code) {
        CloudRecordType[] types = values();
        return code >= 0 && code < types.length ? types[code] : LIVE;
    }
}
