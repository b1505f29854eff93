package com.zendevo.cloudipc.event.bus;

import com.ellara.command.CgiResult;

/**
 * Represents one CGI call: perform turns the raw CgiResult into a Response2, and the cancel flag
 * is read before sending and before delivery.
 */
public abstract class Request<T> implements Comparable {
    public String cgiName;
    public int retryCount;
    public int priority;
    private ProgressListener<T> listener;
    private volatile boolean canceled;
    private Object tag;
    private RequestQueue queue;
    private int sequence;

    @Override
    public int compareTo(Object o) {
        return compareSequence((Request<T>) o);
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public int compareSequence(Request<T> other) {
        // The smaller sequence sorts first, so sequences 3 and 7 give 3 - 7 = -4 and 3 leaves the
        // priority queue first; priority plays no part.
        return this.getSequence() - other.getSequence();
    }

    public abstract Response2 perform(CgiResult result);


    public void notifyProgress(int code, T object) {
        if (listener != null)
            listener.onProgress(code, object);
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        this.canceled = true;
    }


    /**
     * Dropping the listener stops any later notifyProgress from reaching it, and the queue
     * reference, when set, removes this request from the pending set.
     */
    void finish() {
        clearListener();
        if (queue != null) {
            queue.remove(this);
        }
    }

    protected void clearListener() {
        listener = null;
    }

    public interface ProgressListener<T> {
        void onProgress(int code, T result);
    }
}
