package com.zendevo.cloudipc.event.poll;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.Event;
import com.ivyio.sdk.IvyIoSdkJni;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls the SDK events of every NVR (AppGlobals.nvrList plus the devices added here) every
 * 100 ms and hands them to the callbacks on the main thread: the channel list an NVR reports and
 * changes of its handle state.
 */
public class EventManager {
    private static final String TAG = "EventManager";
    /**
     * Event id of the channel list an NVR reports.
     */
    public static final int EVENT_IPC_LIST = 42020;
    private static final int POLL_INTERVAL = 100;

    private static EventManager instance;

    private final List<EventListenerAdapter> callbacks = new ArrayList<>();
    private final List<NvrDevice> devices = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PollThread pollThread;

    private EventManager() {
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void addCallback(EventListenerAdapter callback) {
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(EventListenerAdapter callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * Polls this NVR too, e.g. one that is being added and is not in the device list yet.
     */
    public void addCallback(NvrDevice device) {
        synchronized (devices) {
            if (device != null && !devices.contains(device)) {
                devices.add(device);
            }
        }
        resume();
    }

    public void removeCallback(NvrDevice device) {
        synchronized (devices) {
            devices.remove(device);
        }
    }

    /**
     * Starts the polling thread, or resumes it when it exists.
     */
    public synchronized void resume() {
        if (pollThread == null || !pollThread.isAlive()) {
            pollThread = new PollThread();
            pollThread.start();
        }
        pollThread.running = true;
    }

    public synchronized void pause() {
        if (pollThread != null) {
            pollThread.running = false;
        }
    }

    /**
     * Ends the polling thread; resume starts a new one.
     */
    public synchronized void release() {
        if (pollThread != null) {
            pollThread.alive = false;
            pollThread = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    private List<NvrDevice> polledDevices() {
        List<NvrDevice> list = new ArrayList<>();
        if (AppGlobals.nvrList != null) {
            list.addAll(AppGlobals.nvrList);
        }
        synchronized (devices) {
            for (NvrDevice device : devices) {
                if (!list.contains(device)) {
                    list.add(device);
                }
            }
        }
        return list;
    }

    private void poll(NvrDevice device, Event event) {
        int handle = device.getHandle();
        event.id = -1;
        event.data = null;
        int result = FosNVRJNI.GetEvent(handle, event);
        if (result == 0 && !TextUtils.isEmpty(event.data)) {
            Logger.debug(TAG, "GetEvent handle=" + handle + ",id=" + event.id + ",data=" + event.data);
            if (event.id == EVENT_IPC_LIST) {
                // the NVR keeps the channels it reports; the live view and settings read them there
                device.setChannels(parseIpcList(event.data));
                dispatchIpcList(device.getChannels(), device.getMac());
            }
        }
        // Each change of the handle state is reported once.
        int state = IvyIoSdkJni.checkHandle(handle);
        if (state != device.getHandleState()) {
            device.setHandleState(state);
            dispatchHandleChanged(device.getMac());
        }
    }

    private List<EventListenerAdapter> callbackCopy() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }

    private void dispatchIpcList(final List<NvrChannel> channels, final String mac) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListenerAdapter callback : callbackCopy()) {
                    callback.onIpcListReceived(channels, mac);
                }
            }
        });
    }

    private void dispatchHandleChanged(final String mac) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListenerAdapter callback : callbackCopy()) {
                    callback.onHandleChanged(mac);
                }
            }
        });
    }

    /**
     * {"rows":[{"channel":0,"isOnline":1,"macAddr":"..","name":"<Base64>","hardwareVer":"..",
     * "firmwareVer":"..","productName":".."}]}; missing keys leave the field unset.
     */
    static List<NvrChannel> parseIpcList(String data) {
        List<NvrChannel> channels = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.isNull("rows")) {
                return channels;
            }
            JSONArray rows = obj.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                NvrChannel channel = new NvrChannel();
                channel.channelNo = row.optInt("channel", i);
                channel.channelType = row.optInt("isOnline", 0);
                channel.remark = row.optString("macAddr", "");
                if (!row.isNull("name")) {
                    channel.channelName = new String(Base64.decode(row.getString("name"), Base64.DEFAULT));
                }
                channel.groupName = row.optString("hardwareVer", "");
                channel.streamUrl = row.optString("firmwareVer", "");
                channel.thumbnailUrl = row.optString("productName", "");
                channels.add(channel);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "parseIpcList", e);
        }
        return channels;
    }

    private class PollThread extends Thread {
        volatile boolean alive = true;
        volatile boolean running = true;
        private final Event event = new Event();

        @Override
        public void run() {
            while (alive) {
                if (running) {
                    for (NvrDevice device : polledDevices()) {
                        if (device != null && device.getHandle() > 0) {
                            poll(device, event);
                        }
                    }
                }
                SystemClock.sleep(POLL_INTERVAL);
            }
        }
    }
}
