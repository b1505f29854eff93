/*
 * Pairs a public Handler slot with eight Message lists named by stream kind and an unsentMsgQueue
 * list, all visible within the package, plus a DataRunnable that carries a string-keyed map into a
 * Runnable.
 */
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

    final ArrayList<Message> videoMsgQueue = new ArrayList();
    final ArrayList<Message> audioMsgQueue = new ArrayList();
    ArrayList<Message> talkMsgQueue = new ArrayList();
    ArrayList<Message> pbVideoMsgQueue = new ArrayList();

    ArrayList<Message> nvrVideoMsgQueue = new ArrayList();
    ArrayList<Message> nvrTalkMsgQueue = new ArrayList();
    ArrayList<Message> nvrDiskVideoMsgQueue = new ArrayList();
    ArrayList<Message> pbNvrMsgQueue = new ArrayList();
    final ArrayList<Message> unsentMsgQueue = new ArrayList();

    protected class DataRunnable implements Runnable {
        public HashMap<String, Object> data = null;

        public DataRunnable(HashMap<String, Object> data) {
            this.data = data;
        }

        /**
         * Does nothing here, so any work on the carried map has to come from an override.
         */
        public void run() {

        }
    }

}
