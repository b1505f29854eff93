/*
 * Holds a lazily created singleton whose request queue is built and started as the instance is
 * constructed, using a ThreadPoolEmitter so dispatch threads only hand requests to the shared
 * pool. A registration records the ApiName values on the target class's declared methods.
 * Unregistering flags for cancellation every pending request whose tag equals one of those values.
 * release stops the queue and clears the singleton, so the next getInstance builds a fresh manager
 * and queue.
 */
package com.zendevo.cloudipc.event.bus;

import com.zendevo.cloudipc.common.annotation.ApiName;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求管理器
 * <p>
 * 功能:
 * <p>
 * 将Request提交到实现{@link BasicEmitter}的线程池执行，
 * 并将线程池返回的结果传递到另一个个指定的executer{@link ResponseListener}
 */
public class CgiManager {
    private static volatile boolean initialized = false;

    private static volatile CgiManager instance = null;

    /**
     * Keyed by simple class name, so two instances of one class share a single entry and the later
     * registration replaces the earlier.
     */
    private final Map<String, Registration> handlers = new HashMap<>();

    private RequestQueue queue = createQueue(new ThreadPoolEmitter());

    private CgiManager() {

    }

    public Registration register(Object target) {
        if (target == null) {
            return null;
        }
        synchronized (handlers) {
            // HashMap.put returns the registration previously stored under that name, or null when
            // there was none, not the new one.
            return handlers.put(target.getClass().getSimpleName(), new Registration(target));
        }
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public static CgiManager getInstance() {
        if (instance == null) {
            synchronized (CgiManager.class) {
                // The second null check inside the lock keeps two racing callers from each
                // constructing a manager, and the volatile field lets readers see the finished
                // instance.
                if (instance == null) {
                    instance = new CgiManager();
                    initialized = true;
                }
            }
        }
        return instance;
    }

    private RequestQueue createQueue(BasicEmitter emitter) {
        if (emitter == null) {
            emitter = new BasicEmitter();
        }
        RequestQueue queue = new RequestQueue(emitter);
        queue.start();
        return queue;
    }

    public void release() {
        synchronized (CgiManager.class) {
            if (queue != null) {
                queue.stop();
            }
            instance = null;
            initialized = false;
        }
    }

    public void unregister(Object target) {
        if (target == null) {
            return;
        }
        String tag = target.getClass().getSimpleName();
        synchronized (handlers) {
            Registration reg = handlers.remove(tag);
            if (reg != null) {
                reg.cancelAll();
            }
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }


    public static class Registration {
        List<String> tags = new ArrayList<>();

        Registration(Object target) {
            Method[] methods = target.getClass().getDeclaredMethods();
            for (Method m : methods) {
                if (m.isAnnotationPresent(ApiName.class)) {
                    ApiName annotation = m.getAnnotation(ApiName.class);
                    tags.add(annotation.value());
                }
            }
        }

        void cancelAll() {
            if (tags.size() <= 0) {
                return;
            }
            for (String tag : tags) {
                CgiManager.getInstance().getQueue().cancelAll(tag);
            }
        }
    }
}
