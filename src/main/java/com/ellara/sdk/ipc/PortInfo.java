package com.ellara.sdk.ipc;

import java.io.Serializable;

public class PortInfo implements Serializable {
    public int webPort;
    public int mediaPort;
}
