/*
 * Polls the native SDK for events on one channel and forwards each as a Message whose what is the
 * event id and obj its data. Set the channel and handler before running it on a worker thread.
 */
package com.zendevo.cloudipc.service;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.zendevo.cloudipc.common.log.Logger;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.Event;

/**
 * 循环读取SDK的事件消息并转发给Handler
 * 
 */
public class EventMessageRunnable implements Runnable{

    private int channel;
    private Event event = new Event();
    private Handler handler;
    private volatile boolean running;


    public void setChannel(int channel) {
        this.channel = channel;
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // stop() only takes effect once run has begun, since run sets the flag itself.
        running = true;
        event.data = null;
        while (running) {
            int ret = EllaRaJNI.GetEvent(channel,event);
            if (ret == 0) {
                String msgOrEvent = event.data;
                Logger.log("EventMessageRunnable", "event msg id:" + event.id + " msg:" + msgOrEvent);
                // With no handler, events are still drained and logged but dropped.
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = event.id;
                    msg.obj = msgOrEvent;
                    handler.sendMessage(msg);
                }
            } else {
                // A non-zero return means no event; the 20 ms sleep limits how often the native
                // call is polled.
                SystemClock.sleep(20);
            }
        }
    }

    public void stop() {
        running = false;
    }

}
