package com.zendevo.cloudipc.event.dispatch;

import android.os.Looper;

import com.zendevo.cloudipc.common.station.DefaultStationListener;
import com.zendevo.cloudipc.entity.device.BaseStation;

/**
 * Entry point for base-station events: one EventPoller thread reads the SDK events and one
 * EventDispatchHandler hands them to the registered listeners on the main thread.
 */
public class EventDispatcher {
    private static EventDispatcher instance;

    private final EventDispatchHandler handler = new EventDispatchHandler(Looper.getMainLooper());
    private EventPoller poller;

    private EventDispatcher() {
        handler.addListener(new DefaultStationListener());
    }

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        handler.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        handler.removeListener(listener);
    }

    public void addCommand(EventListener listener) {
        addListener(listener);
    }

    public void removeCommand(EventListener listener) {
        removeListener(listener);
    }

    /**
     * While a station is set, only that station is polled (used while it is being added, even when
     * no other station has started the polling yet).
     */
    public void addCommand(BaseStation station) {
        handler.setStation(station);
        startPolling();
    }

    public void removeCommand(BaseStation station) {
        if (handler.getStation() == station) {
            handler.setStation(null);
        }
    }

    /**
     * Starts the polling thread, or resumes it when it exists.
     */
    public synchronized void startPolling() {
        if (poller == null || !poller.isAlive()) {
            poller = new EventPoller(handler);
            poller.start();
        } else {
            poller.resumePolling();
        }
    }

    public synchronized void stopPolling() {
        if (poller != null) {
            poller.pausePolling();
        }
    }

    public synchronized void stopThread() {
        if (poller != null) {
            poller.stopPolling();
            poller = null;
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
