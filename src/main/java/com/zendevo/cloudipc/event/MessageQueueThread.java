package com.zendevo.cloudipc.event;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 这是一个消息队列线程
 */
public class MessageQueueThread extends Thread {
    public Handler handler = null;

    final ArrayList<Message> pending = new ArrayList();
    final ArrayList<Message> processing = new ArrayList();
    ArrayList<Message> delayed = new ArrayList();
    ArrayList<Message> retries = new ArrayList();

    ArrayList<Message> failed = new ArrayList();
    ArrayList<Message> completed = new ArrayList();
    ArrayList<Message> cancelled = new ArrayList();
    ArrayList<Message> idle = new ArrayList();
    final ArrayList<Message> finished = new ArrayList();

    /**
     * Carries a map for a subclass to read; run() here does nothing, so any work must be done in
     * an override.
     */
    protected class DataRunnable implements Runnable {
        public HashMap<String, Object> data = null;

        public DataRunnable(HashMap<String, Object> data) {
            this.data = data;
        }

        public void run() {

        }
    }

}
