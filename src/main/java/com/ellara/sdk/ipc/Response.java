package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * A single int answer of a command, for example a volume or an on/off state.
 */
public class Response implements Serializable {
    public int result;
}
