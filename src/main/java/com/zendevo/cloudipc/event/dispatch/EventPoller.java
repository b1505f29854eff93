/*
 * Polls the native SDK for events on its own thread every 100 ms and posts each one to
 * EventDispatchHandler as a Message. The Message id is the event id, and its bytes are the event
 * text, the separator and the station MAC. When the handler's station has a positive handle, only
 * that station is polled; otherwise every station in AppGlobals.deviceList with a positive handle
 * is polled and has its handle state checked. pausePolling and resumePolling toggle polling while
 * the thread idles in 100 ms sleeps, and stopPolling ends the loop after its current pass.
 */
package com.zendevo.cloudipc.event.dispatch;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.ivyio.sdk.Event;

class EventPoller extends Thread {
    private EventDispatchHandler handler;
    private volatile boolean alive = true;
    private volatile boolean running = false;
    private Event event = new Event();
    private int pollInterval = 100;

    EventPoller(EventDispatchHandler handler) {
        this.handler = handler;
    }

    void resumePolling() {
        running = true;
    }

    void pausePolling() {
        running = false;
    }

    void stopPolling() {
        alive = false;
    }

    @Override
    public void run() {
        // run sets running itself, so a pausePolling call made before start has no effect.
        running = true;
        while (alive) {
            if (running) {
                // Handle changes are not checked on this single-station path.
                if (handler.getStation() != null && handler.getStation().getHandle() > 0) {
                    dispatchEvent(handler.getStation());
                    SystemClock.sleep(pollInterval);
                    continue;
                }
                for (int i = 0; i < AppGlobals.deviceList.size(); i++) {
                    BaseStation station = AppGlobals.deviceList.get(i);
                    if (station != null && station.getHandle() > 0) {
                        dispatchEvent(station);
                        checkHandle(station);
                    }
                }
                SystemClock.sleep(pollInterval);
            } else {
                SystemClock.sleep(pollInterval);
            }
        }
    }

    private void dispatchEvent(BaseStation station) {
        // Resetting id and data first keeps a call that does not fill the event from reposting the
        // previous event.
        event.id = -1;
        event.data = null;
        int result = FosNVRJNI.GetEvent(station.getHandle(), event);
        // Only a zero return with non-empty text produces a message; anything else is dropped
        // without logging.
        if (result == 0 && !TextUtils.isEmpty(event.data) && handler != null) {
            Logger.debug("Event", "FosNVRJNI.GetEvent ret=" + result + ",handler=" + station.getHandle() + ",id=" + event.id + ",data=" + event.data);
            byte[] data = (event.data + "@##@##@" + station.getMac()).getBytes();
            Message msg = Message.obtain();
            msg.what = event.id;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    //检查基站句柄的变化
    private void checkHandle(BaseStation station) {
        // Posts 54225 only when the CheckHandle value differs from the one stored in lastHandleState.
        // The value is stored first, so each change is reported once, and the text reaches
        // listeners through onConfigData.
        int handleState = EllaRaJNI.CheckHandle(station.getHandle());
        if (handleState == station.getLastHandleState()) {
            return;
        }
        station.setLastHandleState(handleState);
        Message msg = Message.obtain();
        msg.what = 54225;
        String value = "basestation_handle_change";
        byte[] data = (value + "@##@##@" + station.getMac()).getBytes();
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
