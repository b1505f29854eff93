/*
 * Performs one request on a pool thread: it sends the CGI call and finishes the request without
 * delivery if it was canceled during the send; otherwise it passes the performed response to the
 * listener.
 */
package com.zendevo.cloudipc.event.bus;

import com.ellara.command.CgiResult;
import com.zendevo.cloudipc.common.sdk.CgiUtils;

public class RequestTask implements Runnable {
    ResponseListener callback;
    Request request;

    RequestTask(Request request, ResponseListener callback) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        CgiResult result = CgiUtils.sendCgi(request);
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        Response2 response = request.perform(result);
        callback.onResponse(request, response);
    }
}
