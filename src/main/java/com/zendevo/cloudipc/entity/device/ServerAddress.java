package com.zendevo.cloudipc.entity.device;

import java.io.Serializable;

/**
 * All fields are public and stay null until a caller assigns them.
 */
public class ServerAddress implements Serializable {
    public String backupHost;
    public String primaryHost;
    public String fallbackHost;
    public String primaryUrl;
    public String backupUrl;

}
