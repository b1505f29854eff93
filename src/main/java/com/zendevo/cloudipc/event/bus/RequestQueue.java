/*
 * Owns a priority queue of requests and an array of DispatchThreads that drain it, one thread by
 * default, with responses delivered through a MainThreadExecutor on the main looper. start
 * replaces any running threads with new ones sharing the same queue, emitter and responder.
 * Cancellation works by tag over the pending set: matching requests are only flagged, and each
 * leaves the set when its finish runs during dispatch or delivery.
 */
package com.zendevo.cloudipc.event.bus;

import android.os.Handler;
import android.os.Looper;

import com.zendevo.cloudipc.common.log.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class RequestQueue {

    private static int defaultThreadCount = 1;
    private final PriorityBlockingQueue<Request> queue;
    private DispatchThread[] threads;
    private Set<Request<?>> pending = new HashSet<>();
    private BasicEmitter emitter;

    private ResponseListener responder;

    private String queueName = "CgiQueue";
    private RequestQueue(BasicEmitter emitter, int threadCount, ResponseListener callback) {
        queue = new PriorityBlockingQueue<>();
        this.emitter = emitter;
        this.threads = new DispatchThread[threadCount];
        this.responder = callback;
    }

    private RequestQueue(BasicEmitter emitter, int threadCount) {
        this(emitter, threadCount, new MainThreadExecutor(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(BasicEmitter emitter) {
        this(emitter, defaultThreadCount);
    }


    public void start() {
        // Stopping first means that calling start twice never leaves the earlier threads running
        // alongside the new ones on the same queue.
        stop();
        for (int i = 0; i < threads.length; i++) {
            DispatchThread thread = new DispatchThread(queue, emitter, responder);
            threads[i] = thread;
            Logger.debug(queueName, "CgiEmitterThread:" + thread + " begin run!!!");
            thread.start();
        }
    }

    public void stop() {
        for (DispatchThread thread : threads) {
            if (thread != null) {
                thread.stopThread();
            }
        }
    }

    private void cancelMatching(RequestFilter filter) {
        synchronized (pending) {
            // Only the cancel flag changes while iterating, so the set is not modified here;
            // removal waits for finish, which takes the same lock.
            for (Request<?> request : pending) {
                if (filter.matches(request)) {
                    request.cancel();
                }
            }
        }
    }


    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelMatching(new RequestFilter() {
            @Override
            public boolean matches(Request<?> request) {
                // Matches by identity first, then by the tag's equals, so a request with a null
                // tag never matches.
                return request.getTag() == tag || tag.equals(request.getTag());
            }
        });
    }

    <T> void remove(Request<T> request) {
        synchronized (pending) {
            pending.remove(request);
        }
    }

    interface RequestFilter {
        boolean matches(Request<?> request);
    }
}
