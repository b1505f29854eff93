/*
 * Runs tasks on one static four-thread pool shared by every instance; the constructor creates the
 * pool on first use, or again after shutdownPending has shut it down.
 */
package com.zendevo.cloudipc.util;

import com.zendevo.cloudipc.common.log.Logger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static ExecutorService executor;

    public ThreadPoolManager() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        } else if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    /**
     * 在线程池中执行任务
     */
    public void execute(Runnable runnable) {

        // The log names the calling thread, not the worker, since execute returns before the task
        // runs.
        executor.execute(runnable);
        Logger.e("ThreadPoolManager", "当前线程名：" + Thread.currentThread().getName() + "，线程ID:" + Thread.currentThread().getId());

    }

    /**
     * 立即关闭线程池
     */
    public List<Runnable> shutdownPending() {

        // shutdownNow interrupts running tasks and returns the queued ones unrun; the next
        // constructor call replaces the pool.
        List<Runnable> pendingList = executor.shutdownNow();

        Logger.e("ThreadPoolManager", "剩余未执行的线程数：" + pendingList.size());

        return pendingList;

    }

}
