package com.zendevo.cloudipc.event.poll;

import com.zendevo.cloudipc.entity.nvr.NvrChannel;

import java.util.List;

/**
 * NVR event callbacks with empty bodies, so a subclass overrides only what it handles. deviceId
 * is the NVR mac.
 */
public class EventListenerAdapter {

    public void onIpcListReceived(List<NvrChannel> ipcList, String deviceId) {

    }

    public void onHandleChanged(String deviceId) {

    }
}
