package com.zendevo.cloudipc.common.download;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.annotation.ApiPath;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理器
 * <p>
 * Holds the download queue. A screen registers while it is open; its downloads are tagged with
 * the ApiPath values of its methods, and unregistering cancels the ones still running.
 */
public class AppManager {
    private static boolean initialized = false;

    private static AppManager instance = null;

    /**
     * Keyed by the target's simple class name, so a later register of the same class replaces the
     * earlier one.
     */
    private final Map<String, List<String>> registrations = new HashMap<>();

    /**
     * Built at construction, so its dispatch thread runs as soon as the manager exists.
     */
    private final DownloadQueue queue = new DownloadQueue(new DownloadStarter(AppGlobals.threadPool));

    private AppManager() {
        queue.start();
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                    initialized = true;
                }
            }
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public DownloadQueue getDownloadManager() {
        return queue;
    }

    public void register(Object target) {
        if (target == null) {
            return;
        }
        List<String> tags = new ArrayList<>();
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(ApiPath.class)) {
                tags.add(m.getAnnotation(ApiPath.class).value());
            }
        }
        synchronized (registrations) {
            registrations.put(target.getClass().getSimpleName(), tags);
        }
    }

    /**
     * Cancels the queued and running downloads tagged with the target's ApiPath values.
     */
    public void unregister(Object target) {
        if (target == null) {
            return;
        }
        List<String> tags;
        synchronized (registrations) {
            tags = registrations.remove(target.getClass().getSimpleName());
        }
        if (tags != null) {
            for (String tag : tags) {
                queue.cancelAll(tag);
            }
        }
    }

    /**
     * Stops the dispatch thread and clears the instance, so the next getInstance builds a new
     * manager and queue.
     */
    public void release() {
        queue.stop();
        instance = null;
        initialized = false;
    }
}
