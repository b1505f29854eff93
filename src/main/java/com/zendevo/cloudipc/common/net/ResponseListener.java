package com.zendevo.cloudipc.common.net;

/**
 * Answer to one cloud call, delivered on the main thread. result is what the call's
 * parseResponse returned; errorCode is the reply's errorCode, or 1244 when no reply was read.
 */
public interface ResponseListener {
    void onResponseSucceed(Response2 response, Object result);

    void onResponseFailed(Response2 response, int errorCode, String errorMsg);
}
