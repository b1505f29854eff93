/*
 * Keeps one running SyncSDKThread per device key in a static list. getThread reuses a live,
 * uninterrupted match or starts and records a new one, and quitAll ends each recorded looper and
 * empties the list, both under the class lock.
 */
package com.zendevo.cloudipc.event;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskManager {
    public static ArrayList<SyncSDKThread> working = new ArrayList();

    public TaskManager() {
    }

    public static synchronized SyncSDKThread getThread(String deviceKey) {
        Iterator iterator = working.iterator();

        SyncSDKThread thread;
        while (iterator.hasNext()) {
            thread = (SyncSDKThread) iterator.next();
            if (thread.deviceKey.equals(deviceKey)) {
                if (thread.isAlive() && !thread.isInterrupted()) {
                    return thread;
                }
            }
        }

        thread = new SyncSDKThread(deviceKey);
        thread.start();
        working.add(thread);
        return thread;
    }

    public static synchronized void quitAll() {
        try {
            Iterator iterator = working.iterator();

            while (iterator.hasNext()) {
                SyncSDKThread t = (SyncSDKThread) iterator.next();
                if (t.handler != null) {
                    // quitSafely, available from API 18, still runs messages already due before
                    // the looper stops; older devices fall back to quit, which discards every
                    // pending message.
                    if (Build.VERSION.SDK_INT >= 18) {
                        t.handler.getLooper().quitSafely();
                    } else {
                        t.handler.getLooper().quit();
                    }
                }
            }

            working.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
