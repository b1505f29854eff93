// Stand-in for the native camera SDK's DiscoveryNode (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class DiscoveryNode implements Serializable {
    public int type;
    public String mac;
    public String name;
    public String ip;
    public String mask;
    public String dns;
    public String uid;
    public String version;
    public int port;
}
