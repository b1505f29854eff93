/*
 * Runs a loop that takes requests from a shared priority queue, finishes canceled ones without
 * sending, and hands the rest to the emitter with the response listener. An interrupt without quit
 * set is ignored and the loop waits again.
 */
package com.zendevo.cloudipc.event.bus;

import java.util.concurrent.PriorityBlockingQueue;

class DispatchThread extends Thread {

    private PriorityBlockingQueue<Request> queue;

    private ResponseListener callback;

    private BasicEmitter emitter;

    private volatile boolean quit = false;

    private String threadName = "CgiDispatcher";

    DispatchThread(PriorityBlockingQueue<Request> queue, BasicEmitter emitter, ResponseListener callback) {
        this.callback = callback;
        this.emitter = emitter;
        this.queue = queue;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            if (request.isCanceled()) {
                request.finish();
                continue;
            }
            emitter.emit(request, callback);
        }
    }

    void stopThread() {
        // quit is set before interrupting so the catch sees it; if the thread is mid-emit, the
        // kept interrupt makes the next take throw at once and the loop ends.
        quit = true;
        interrupt();
    }
}
