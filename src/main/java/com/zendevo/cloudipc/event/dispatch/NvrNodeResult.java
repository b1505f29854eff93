package com.zendevo.cloudipc.event.dispatch;

import com.ellara.sdk.nvr.NVR_Node;

/**
 * Receives the base stations found by a LAN search.
 */
public interface NvrNodeResult {

    void onNodesReceived(int result, Integer count, NVR_Node[] nodes);
}
