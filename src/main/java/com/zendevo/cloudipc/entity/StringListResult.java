/*
 * Holds a status code and a list of strings, both stored exactly as passed to the constructor, so
 * the list may be null.
 */
package com.zendevo.cloudipc.entity;

import java.util.ArrayList;

public class StringListResult {
    private int code;
    private ArrayList<String> values;
    public StringListResult(int code, ArrayList<String> values) {
        this.code = code;
        this.values = values;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
