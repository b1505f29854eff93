/*
 * Maps resolution labels to three-digit string codes, from 101 for 480P up to 104 for 1440P.
 */
package com.zendevo.cloudipc.entity;

public enum ResolutionCode {
    CODE_480P("101"),
    CODE_720P("102"),
    CODE_1080P("103"),
    CODE_1440P("104");

    private String code;

    ResolutionCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
