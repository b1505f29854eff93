package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Where the device stores its recordings, the location of command 28039.
 */
public class RecordPath implements Serializable {
    public int path;
}
