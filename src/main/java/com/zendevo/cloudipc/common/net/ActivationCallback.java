package com.zendevo.cloudipc.common.net;

/**
 * Outcome of an activation started by CloudActivator or RichMediaActivator.
 */
public interface ActivationCallback {
    void onSuccess();

    void onFailure();
}
