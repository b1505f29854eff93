package com.zendevo.cloudipc.module.about.callback;

/**
 * Progress events from a push toggle: an open or close request started, a request finished, or a
 * tap that had no device.
 */
public interface PushStateCallback {
    void onOpenStart();
    void onCloseStart();
    void onNoTag();
    void onRequestFinished();
}
