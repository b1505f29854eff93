package com.ellara.command;

/**
 * What a device command brought back.
 */
public class CgiResult {
    /** The reply as a JSONObject, or null when there was none. */
    public Object result;
}
