/*
 * Submits each request as a RequestTask to the shared pool, so emit returns without waiting for
 * the send.
 */
package com.zendevo.cloudipc.event.bus;

import com.zendevo.cloudipc.AppGlobals;

public class ThreadPoolEmitter extends BasicEmitter {
    @Override
    public void emit(Request request, ResponseListener responseCallback) {
        AppGlobals.threadPool.submit(new RequestTask(request, responseCallback));
    }
}
