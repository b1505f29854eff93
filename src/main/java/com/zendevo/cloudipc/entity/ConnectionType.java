/*
 * Names six connection modes and maps them from short text codes or from int indexes. Both lookups
 * fall back to P2P when nothing matches.
 */
package com.zendevo.cloudipc.entity;

import java.util.Locale;

public enum ConnectionType {

    P2P("PP"), TCP("TCP"), P2P_TO_TCP("PPTC"), TCP_TO_P2P("TCPP"), DUAL_CHANNEL_P2P(
            "DUCHPP"), DUAL_CHANNEL_TCP("DUCHTC");
    private String code = "";

    ConnectionType(String code) {
        this.code = code;
    }

    /**
     * Matching upper-cases the input in Locale.US, so "tcp" works, and both "TC" and "TCP" give
     * TCP. An unknown code such as "XY" returns P2P, and a null code throws NullPointerException
     * from toUpperCase.
     */
    public static ConnectionType fromName(String code) {
        if ("PP".equals(code.toUpperCase(Locale.US))) {
            return P2P;
        } else if ("TC".equals(code.toUpperCase(Locale.US)) || "TCP".equals(code.toUpperCase(Locale.US))) {
            return TCP;
        } else if ("PPTC".equals(code.toUpperCase(Locale.US))) {
            return P2P_TO_TCP;
        } else if ("TCPP".equals(code.toUpperCase(Locale.US))) {
            return TCP_TO_P2P;
        } else if ("DUCHPP".equals(code.toUpperCase(Locale.US))) {
            return DUAL_CHANNEL_P2P;
        } else if ("DUCHTC".equals(code.toUpperCase(Locale.US))) {
            return DUAL_CHANNEL_TCP;
        }

        return P2P;
    }

    /**
     * The int cases follow declaration order, so fromValue(2) gives P2P_TO_TCP, whose ordinal is
     * also 2. Values outside 0 to 5 give P2P.
     */
    public static ConnectionType fromValue(int value) {
        switch (value) {
            case 0:
                return P2P;
            case 1:
                return TCP;
            case 2:
                return P2P_TO_TCP;
            case 3:
                return TCP_TO_P2P;
            case 4:
                return DUAL_CHANNEL_P2P;
            case 5:
                return DUAL_CHANNEL_TCP;
            default:
                return P2P;
        }
    }
}
