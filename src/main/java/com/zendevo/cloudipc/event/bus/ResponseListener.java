/*
 * Receives a finished request together with the response its perform step produced.
 */
package com.zendevo.cloudipc.event.bus;

public interface ResponseListener {

    void onResponse(Request request, Response2 result);
}
