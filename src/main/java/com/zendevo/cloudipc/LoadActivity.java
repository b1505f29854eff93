/*
 * Splash screen that waits, then routes to the guide, login, an unlock screen or the main screen,
 * while a background task preloads and pre-connects the account's devices. create reads the saved
 * version and schedules enterAppRunnable three seconds later. It then submits PreloadTask to
 * AppGlobals.threadPool, followed by file migrations when the saved version is old. If the
 * storage-permission call returns false, the scheduled run is cancelled and
 * onRequestPermissionsResult posts it whatever the answer. destroy removes any pending run.
 */
package com.zendevo.cloudipc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.module.security.FingerprintUnlockActivity;
import com.zendevo.cloudipc.module.security.GestureUnlockActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.PermissionUtil;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.zendevo.cloudipc.util.ThreadPoolManager;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.myipc.xpgguard.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadActivity extends BaseActivity {

    /**
     * Read from preferences in create. The runnable compares it with 452 to decide on the guide,
     * and create compares it with 0x0102 to decide on migrations.
     */
    int savedVersion;
    /**
     * Built during activity construction on the main thread, so it posts to the main looper. Both
     * the delayed and the immediate posts of enterAppRunnable go through it.
     */
    private Handler handler = new Handler();
    private Runnable enterAppRunnable = new Runnable() {

        @Override
        public void run() {
            // A saved version below 452 stores 452 and opens the guide, so the guide shows once.
            // For example, a saved 0 shows the guide, and on the next launch 452 > 452 is false
            // and routing proceeds.
            if (452 > savedVersion)
            {
                new AppPreferences(LoadActivity.this).setSavedVersion(452);
                // The guide starts with a plain Intent and this screen finishes. GuideActivity
                // repeats the login and unlock routing when the user enters.
                Intent mIntent = new Intent(LoadActivity.this, GuideActivity.class);
                startActivity(mIntent);
                finish();
            }
            else {
                // Same decision tree as GuideActivity.enterApp, but without its transition
                // animation. An empty account in the gesture branch starts nothing.
                if (AppSettings.getInstance().isLoggedIn()) { // 已登录用户
                    if (AppSettings.getInstance().isAccountMatched()){
                        // 开启了指纹解锁
                        if (CommonUtils.isSecurityModuleEnabled()) {
                            // 跳转至指纹解锁页面
                            Map<String, Serializable> params = new HashMap<>();
                            params.put(AppConstants.unlockStartLoadActivityKey, true);
                            ActivityUtil.startActivityWithExtras(LoadActivity.this, FingerprintUnlockActivity.class, true, params);
                        } else {
                            // 获取当前用户的账号
                            String account = AppSettings.getInstance().getAccount();
                            if (!TextUtils.isEmpty(account)) {
                                // 判断是否有设置手势密码
                                String gesturePwd = new AppPreferences(LoadActivity.this).getGesturePassword(account);
                                if (TextUtils.isEmpty(gesturePwd)) {
                                    // 没设置手势密码，进入首页
                                    ActivityUtil.startActivity(LoadActivity.this, MainActivity.class, true);
                                } else {
                                    // 设置了手势密码，进入手势密码解锁
                                    Map<String, Serializable> params = new HashMap<>();
                                    params.put(AppConstants.unlockStartLoadActivityKey, true);
                                    ActivityUtil.startActivityWithExtras(LoadActivity.this, GestureUnlockActivity.class, true, params);
                                }
                            }
                        }
                    }else{
                        // 直接进入主页
                        ActivityUtil.startActivity(LoadActivity.this, MainActivity.class, true);
                    }
                } else { // 未登录的用户
                    ActivityUtil.startActivity(LoadActivity.this, LoginManagerActivity.class, true);
                }
                
            }
        }
    };

    /**
     * 屏蔽按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, including back, is consumed, so the splash cannot be left before routing.
        return true;

    }
    
    @Override
    protected void onCreate(final Bundle icicle) {
    	
    	// Session state and screen size are both set before super.onCreate, so they are in place
    	// before BaseActivity's setup runs.
    	SessionGuard.getInstance().setSessionState(1);
        // 动态获取屏幕的宽高
        DeviceUtils.getScreenSize(this);
        super.onCreate(icicle);
        CommonUtils.enableFullscreenCutout(this);

    }
    

    @Override
    public void create() {
        setContentView(R.layout.loadactivity);

        // Must be read before the delayed runnable and the migration check below use it.
        savedVersion = new AppPreferences(this).getSavedVersion();

        // Three-second delay. It is cancelled further down when the permission request is pending.
        handler.postDelayed(enterAppRunnable, 3000);

        // 预加载数据
        final boolean needMigration = savedVersion < 0x0102;
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The finally block makes the migrations run even if preloading throws. They
                    // iterate AppGlobals.cameraList, which PreloadTask replaces for logged-in
                    // users, so they run after it.
                    new PreloadTask().run();
                } finally {
                    if (needMigration) {
                        migrateImageDirs();
                        migrateAlarmPics();
                        migrateFrameCache();
                    }
                }
            }
        });

        EllaRaJNI.RestartDiscovery();


        // Since Android 23 we should check for relevant permissions before Logger.
        if (PermissionUtil.requestPermissionsIfNeeded(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
            // have permission
            Logger.setup(getApplicationContext());
            Logger.attach(this);
            Logger.flush();
        } else {
            handler.removeCallbacks(enterAppRunnable);
        }

        // Alarm table trimming runs on the same pool as preloading.
        trackTab();

    }

    /**
     * A static nested class, so it holds no reference to the activity; it reads and writes only
     * AppSettings and AppGlobals. run first flushes BI records for every user. For a logged-in
     * account it then loads cameras, base stations and NVRs from the database into AppGlobals. For
     * each device it queues a connect or login on its own pool, and these may still be running
     * when the activity routes onward.
     */
    private static class PreloadTask implements Runnable {

        @Override
        public void run() {
            flushDebugLogs();

            AppSettings settings = AppSettings.getInstance();
            // A pool created per run, separate from AppGlobals.threadPool, which is running this
            // task.
            final ThreadPoolManager connectPool = new ThreadPoolManager();

            if (settings.isLoggedIn()) { // 已登录用户
                // 从数据库中获取Camera信息
                AppGlobals.cameraList = DatabaseOps.queryCameras(settings.getAccount());
                for (final IpcCamera camera : AppGlobals.cameraList) {
                    connectPool.execute(new Runnable() {

                        @Override
                        public void run() {
                            Logger.info("LoadActivity", "Camera预登录:ip=" + camera.getIp() + ":"
                                    + camera.getWebPort() + ",,mac=" + camera.getMac() + ",,ddns="
                                    + camera.getDdns() + ",,uid=" + camera.getUid());
                            camera.connect();
                        }
                    });
                }

                //从数据库中获取Device信息
                AppGlobals.deviceList = DatabaseOps.queryBaseStations(settings.getAccount());
                // Stored channel data is applied to the stations before their logins are queued.
                updateChannelCounts();
                for (final BaseStation station : AppGlobals.deviceList) {
                    connectPool.execute(new Runnable() {

                        @Override
                        public void run() {
                            Logger.info("LoadActivity",
                                    "BPI预登录:ip=" + station.getIp() + ":" + station.getWebPort()
                                            + ",,mac=" + station.getMac() + ",,ddns="
                                            + station.getDdns() + ",,uid=" + station.getUid());
                            station.login();
                        }
                    });
                }

                //Group排序信息
                CommonUtils.saveGroupOrder(AppGlobals.deviceList, AppSettings.getInstance().getAccount());

                // Called only after both cameras and stations have been loaded.
                CommonUtils.reloadCameraList();

                // 从数据库中获取NVR信息
                AppGlobals.nvrList = DatabaseOps.queryNvrs(settings.getAccount());
                for (final NvrDevice nvr : AppGlobals.nvrList) {
                    connectPool.execute(new Runnable() {

                        @Override
                        public void run() {
                            Logger.info("LoadActivity",
                                    "NVR预登录:ip=" + nvr.getIpAddress() + ":" + nvr.getIpPort2()
                                            + ",,mac=" + nvr.getMac()
                                            + ",,ddns=" + nvr.getDomain() + ",,uid=" + nvr.getUid());
                            nvr.login();
                        }
                    });

                }
            } // end of 已登录用户
        }

        /**
         * For each station, writes every stored BpiInfo into the channels slot given by its index.
         * info.getIndex() must fall within that array. Entries whose handle is not -1 are counted
         * and the count goes to setAlarmStatus. For example, handles 5, -1 and 7 give 2. Stations
         * with no stored entries keep their channels and status unchanged.
         */
        private void updateChannelCounts() {
            for (BaseStation station : AppGlobals.deviceList) {
                ArrayList<BpiInfo> bpis = DatabaseOps.queryBpiByStation(station.getMac(), AppSettings.getInstance().getAccount());
                int channelsCount = 0;
                if (bpis != null && bpis.size() > 0) {
                    // 按索引重新赋值一遍
                    for (BpiInfo info : bpis) {
                        if (info.getHandle() != -1)
                            channelsCount++;
                        station.getChannels()[info.getIndex()] = info;
                    }

                    station.setAlarmStatus(channelsCount);
                }
            }
        }

        /**
         * Reads four stored BI messages and writes each to the error log and to BiReporter's
         * temporary data. It then clears all BI records so the same messages are not read again on
         * the next launch.
         */
        private void flushDebugLogs() {
            String biConnection = DatabaseOps.getBiConnectionMessage();
            Logger.logError("", biConnection);
            BiReporter.saveTempData(biConnection);
            String biAddDevice = DatabaseOps.getBiAddDeviceMessage();
            Logger.logError("", biAddDevice);
            BiReporter.saveTempData(biAddDevice);
            String biUpgrade = DatabaseOps.getBiFirmwareUpgradeMessage();
            Logger.logError("", biUpgrade);
            BiReporter.saveTempData(biUpgrade);
            String biUserPage = DatabaseOps.getBiUserPageMessage();
            Logger.logError("", biUserPage);
            BiReporter.saveTempData(biUserPage);

            // 清空所有BI
            DatabaseOps.clearAllBi();
        }
    }



    /**
     * Moves each camera's Image and Video folders, named by its remark under the app root, to the
     * directories CommonUtils returns for that camera.
     */
    private void migrateImageDirs() {
        // Iterates over a local copy of the global list. A null list gives an empty copy, so
        // nothing moves.
        ArrayList<IpcCamera> safeCameras = new ArrayList<>();
        if (AppGlobals.cameraList != null) {
            safeCameras.addAll(AppGlobals.cameraList);
        }

        // 移动图片目录
        for (IpcCamera camera : safeCameras) {
            String oriDir = AppGlobals.appRootDir + "Image" + File.separator + camera.getRemark() + File.separator;
            String newDir = CommonUtils.getImageDir(camera);
            FileUtil.moveDirectory(oriDir, newDir);

            oriDir = AppGlobals.appRootDir + "Video" + File.separator + camera.getRemark() + File.separator;
            newDir = CommonUtils.getVideoDir(camera);
            FileUtil.moveDirectory(oriDir, newDir);
        }
    }

    private void migrateAlarmPics() {
        ArrayList<IpcCamera> safeCameras = new ArrayList<>();
        if (AppGlobals.cameraList != null) {
            safeCameras.addAll(AppGlobals.cameraList);
        }

        // MAC没捕获到的Camera先忽略
        for (IpcCamera camera : safeCameras) {
            // Cameras without a MAC are skipped, because both paths are built from it.
            if (!TextUtils.isEmpty(camera.getMac())) {
                // The source folder name is StrDesCipher.encrypt of the MAC and the target uses
                // the plain MAC; moveDirectoryAsJpg performs the move.
                String oldFile = AppGlobals.appRootDir + "AlarmPic" + File.separator + StrDesCipher.encrypt(camera.getMac()) + File.separator;
                String newFile = AppGlobals.appRootDir + "AlarmPic" + File.separator + camera.getMac() + File.separator;
                FileUtil.moveDirectoryAsJpg(oldFile, newFile);
            }
        }
    }

    private void migrateFrameCache() {
        ArrayList<IpcCamera> safeCameras = new ArrayList<>();
        if (AppGlobals.cameraList != null) {
            safeCameras.addAll(AppGlobals.cameraList);
        }

        // MAC没捕获到的Camera先忽略
        for (IpcCamera camera : safeCameras) {
            if (!TextUtils.isEmpty(camera.getMac())) {
                // Each camera's cached frame is renamed within .FrameCache from its remark to its
                // MAC, keeping the .jpg suffix.
                String oldFile = AppGlobals.appRootDir + ".FrameCache" + File.separator + camera.getRemark() + ".jpg";
                String newFile = AppGlobals.appRootDir + ".FrameCache" + File.separator + camera.getMac() + ".jpg";
                FileUtil.moveFileAsJpg(oldFile, newFile);
            }
        }
    }

    /**
     * Override onRequestPermissionsResult to receive permission result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 matches the one passed to requestPermissionsIfNeeded in create.
        if (requestCode == 2) {
            // Only a single-entry, granted result counts as granted; an empty array takes the
            // denied branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Logger.setup(getApplicationContext());
                Logger.attach(this);
                Logger.flush();

                // Posted with no delay, unlike the three-second scheduling in create.
                handler.post(enterAppRunnable);
            } else {
                // Permission Denied
                ToastUtils.showToast("Permissions were not granted.");
                // Denial still routes onward; only the Logger setup is skipped.
                handler.post(enterAppRunnable);
            }
        } else {
            // Pass the remaining permissions upwards.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void trackTab() {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the shared pool, so the database trim stays off the UI thread.
                DatabaseOps.trimAlarmTable("tab_alarmmsg");
            }
        });
    }

    @Override
    public void destroy() {
        // Removing the callback stops a pending run from starting activities after this screen is
        // destroyed.
        handler.removeCallbacks(enterAppRunnable);
    }
}
