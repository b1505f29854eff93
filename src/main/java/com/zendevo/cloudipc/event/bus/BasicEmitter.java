/*
 * Sends a request's CGI call on the calling thread and drops the result if the request was
 * canceled meanwhile; otherwise it hands the performed response to the listener.
 */
package com.zendevo.cloudipc.event.bus;

import com.ellara.command.CgiResult;
import com.zendevo.cloudipc.common.sdk.CgiUtils;

public class BasicEmitter {
    private String name = "BasicEmitter";

    public BasicEmitter() {
    }

    public void emit(Request request, ResponseListener responseCallback) {
        CgiResult command = CgiUtils.sendCgi(request);
        if(request.isCanceled()){
            request.finish();
            return;
        }
        responseCallback.onResponse(request,request.perform(command));
    }
}
