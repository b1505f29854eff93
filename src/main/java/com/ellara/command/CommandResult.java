package com.ellara.command;

/**
 * The outcome of one device command: code 0 on success, else the SDK's code or the device's ret.
 * data and result both hold the reply JSONObject, or null when none was parsed.
 */
public class CommandResult extends CgiResult {
    public int code;
    public Object data;
}
