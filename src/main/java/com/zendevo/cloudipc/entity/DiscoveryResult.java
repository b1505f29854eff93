/*
 * Holds discovered DiscoveryNode entries in nodes, together with a count of them.
 */
package com.zendevo.cloudipc.entity;

import com.ivyio.sdk.DiscoveryNode;

public class DiscoveryResult {
    public int count;
    public DiscoveryNode[] nodes;
}
