/*
 * Five public string fields for product and version details, all null until assigned.
 */
package com.zendevo.cloudipc.entity.device;

import java.io.Serializable;

public class ServerAddress implements Serializable {
    public String productName;
    public String reserved;
    public String hardwareVersion;
    public String devName;
    public String firmwareVersion;

}
