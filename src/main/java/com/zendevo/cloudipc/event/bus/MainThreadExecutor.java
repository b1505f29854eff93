/*
 * Delivers responses by posting a task to the given Handler, so progress callbacks run on that
 * handler's looper thread, which RequestQueue sets to the main looper.
 */
package com.zendevo.cloudipc.event.bus;

import android.os.Handler;

import java.util.concurrent.Executor;

class MainThreadExecutor implements ResponseListener {

    private final Executor executor;

    MainThreadExecutor(final Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void onResponse(Request request, Response2 result) {
        deliver(request, result, null);
    }

    public void deliver(final Request<?> request, final Response2<?> response,
                        final Runnable runnable) {
        executor.execute(new DeliverTask(request, response, runnable));
    }

    private class DeliverTask implements Runnable {
        private final Request request;
        private final Response2 response;
        private final Runnable onDone;

        DeliverTask(Request request, Response2 response, Runnable onDone) {
            this.request = request;
            this.response = response;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            // Cancellation is checked again here because a request may be canceled after its
            // worker produced the response but before this posted task runs.
            if (request.isCanceled()) {
                request.finish();
                return;
            }
            // A null response leaves the request unfinished and its listener in place; onDone
            // still runs either way once this point is reached.
            if (response != null) {
                request.notifyProgress(response.code, response.data);
                request.finish();
            }
            if (onDone != null) {
                onDone.run();
            }
        }
    }
}
