/*
 * Uploads queued user-behaviour log files every 15 minutes, starting 15 minutes after creation,
 * for as long as the service lives. Each tick makes sure a last reported block id is known, asking
 * the server while it is 0, then on Wi-Fi clears old files and uploads the pending ones in order.
 * Uploads chain through their success callbacks, deleting each sent file before sending the next.
 */
package com.zendevo.cloudipc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.request.BehaviorLastBlockIdRequest;
import com.zendevo.cloudipc.request.ReportUserBehaviorBatchRequest;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.HashUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UserBehaviorReportService extends Service {

    /** @category 上报数据的timer */
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();

        // 开启一个15分钟的定时器
        scheduleReport();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelReport();
    }

    /**
     * 定时15分钟上报
     */
    private void scheduleReport() {
        // Reuses an existing timer; cancelReport nulls it, so a later call would build a new one.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // 首先 查询上次上报的位置
                if (AppGlobals.lastReportedBlockId == 0) {
                    // Only asked while lastReportedBlockId is 0; the response content is not read
                    // here, so any success leads to reporting, while a failure skips this tick.
                    BehaviorLastBlockIdRequest req = new BehaviorLastBlockIdRequest();
                    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 res, Object result) {
                            // 上报日志
                            reportIfWifi();
                        }

                        @Override
                        public void onResponseFailed(Response2 res, int returnCode, String errorMsg) {
                        }
                    }, req).build());
                } else {
                    reportIfWifi();
                }
            }
        }, 15 * 60 * 1000, 15 * 60 * 1000);
    }

    /**
     * 取消上报任务
     */
    private void cancelReport() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * 上报如果wifi情况下
     * 
     * @category 上报
     */
    private void reportIfWifi() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Uploads only when the active network is connected Wi-Fi; with no active network,
        // networkInfo is null and nothing happens.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
            BiReporter.clearOldFiles(this);
            List<String> files = BiReporter.listPendingFiles(this);
            uploadPending(files);
        }
    }

    /**
     * @category 上传文件
     * @param files
     */
    private void uploadPending(final List<String> files) {
        // Works on the head of the list and recurses from the success callback: with files a and b
        // full and c not, it sends a, deletes it, sends b, deletes it, then stops at c; an empty
        // list or a failed upload also ends the chain.
        if (files.size() > 0) {
            // 判断第一个文件 是否 已写满
            if (!BiReporter.isFileFull(this, files.get(0))) {
                // A file that is not yet full is left for a later tick, and so are all files after
                // it.
                return;
            }
            // 读取第一个文件 然后上传
            String content = BiReporter.readFile(this, files.get(0));
            // 算文件名的hash值
            int hash = HashUtils.parseIndex(FileUtil.stripExtension(files.get(0)));
            // lastReportedBlockId takes the hash before the upload result is known, so it is no longer 0
            // even if the upload fails.
            AppGlobals.lastReportedBlockId = hash;
            ReportUserBehaviorBatchRequest req = new ReportUserBehaviorBatchRequest(hash + "", content);
            RequestManager.getInstance().add(
                    RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 res, Object result) {
                            // 成功后 删除文件
                            deleteFile(files.get(0));
                            // The list is changed in place, so the recursive call sees the next
                            // file at index 0.
                            files.remove(0);
                            uploadPending(files);
                        }

                        @Override
                        public void onResponseFailed(Response2 res, int returnCode, String errorMsg) {
                        }
                    }, req).build());
        }
    }

}
