/*
 * Three currency constants whose toString returns their stored three-letter code, for example
 * "USD" for USD.
 */
package com.zendevo.cloudipc.entity;

public enum CurrencyCode {
    USD("USD"), EUR("EUR"), GBP("GBP");

    private String code = "";

    private CurrencyCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.code);
    }
}
