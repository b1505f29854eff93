/*
 * Two domain suffix constants whose toString gives the bare suffix text.
 */
package com.zendevo.cloudipc.entity;

import java.util.Locale;

public enum DomainSuffix {
    CN("cn"),
    COM("com");

    private String suffix = "";

    DomainSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Matches case-insensitively under Locale.US, so "COM" gives COM. Other text returns null, and
     * a null argument throws NullPointerException.
     */
    public static DomainSuffix fromSuffix(String str) {
        switch (str.toLowerCase(Locale.US)) {
            case "cn":
                return CN;
            case "com":
                return COM;
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(suffix);
    }
}
