/*
 * Public server connection fields; note that port is held as a String.
 */
package com.zendevo.cloudipc.entity;

public class ServerInfo {
    public String host;
    public String port;
    public String username;
    public String password;
    public String path;
}
