/*
 * Runs an Android service that drives a native push client from the Common and AppPush libraries.
 * onCreate initialises the native layer and polls every two minutes until the user is logged in
 * with an email; it then starts the client once and stops polling. onDestroy stops both the
 * polling and the client. Start and stop run on AppGlobals.threadPool, serialised on the
 * PushService class lock, and each first reads the native state so that a client already running
 * or stopping is left alone. Messages arriving at onMessage go to the same handler the Firebase
 * path uses.
 */
package com.zendevo.apppush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {

    private static final String TAG = "PushService";
    /**
     * Created in onCreate and cancelled both by its own task after the start condition is met and
     * in onDestroy. A cancelled Timer takes no new tasks, so restarting the polling needs a fresh
     * Timer.
     */
    private Timer startPushTimer;

    /**
     * These values mirror the ints returned by the native GetCurrentState. Start is skipped while
     * the state is 1 or 2, and Stop while it is 0 or 3.
     */
    private static final int STATE_STOP = 0;
    private static final int STATE_START = 1;
    private static final int STATE_STARTING = 2;
    private static final int STATE_STOPING = 3;


    static {
        // Both libraries load when the class is first initialised, before any native method below
        // can run; a missing library makes class initialisation fail with UnsatisfiedLinkError.
        System.loadLibrary("Common");
        System.loadLibrary("AppPush");
    }

    public PushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static, so it needs no service instance. It hands the raw message string to the same
     * CommonUtils handler, with the same flags, that FCMService uses after decoding.
     */
    public static void onMessage(String message) {
        Logger.e(TAG, "推送消息來了 onMessage start ,  message =  " + message);
        CommonUtils.handlePushMessage(message, true, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "FosPush Service onCreate");
        // Init runs synchronously before the timer is scheduled, so the native client is set up
        // before startZendevoPush can reach Start.
        PushService.Init("", false, "2.2.3_452");

        startPushTimer = new Timer();
        TimerTask startPushTask = new TimerTask() {
            @Override
            public void run() {
                if (AppSettings.getInstance().isLoggedIn() && !TextUtils.isEmpty(AppSettings.getInstance().getEmail())) {
                    startZendevoPush();
                    // Cancelling from inside the task lets this run finish but schedules no more
                    // runs, so only the first check that passes submits a start.
                    startPushTimer.cancel();
                }
            }
        };
        // A delay of 0 and a period of 120 * 1000 = 120000 ms: the check runs at once and then
        // every two minutes until the task cancels the timer.
        startPushTimer.schedule(startPushTask, 0, 120 * 1000);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "FosPush Service onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "FosPush Service onDestroy");
        // Timer.cancel has no effect after its first call, so this works whether or not the task
        // already cancelled the timer.
        startPushTimer.cancel();
        stopZendevoPush();
        super.onDestroy();
    }

    private void startZendevoPush() {
        AppGlobals.threadPool.submit(new Runnable() {
            /**
             * When an object implementing interface <code>Runnable</code> is used
             * to create a thread, starting the thread causes the object's
             * <code>run</code> method to be called in that separately executing
             * thread.
             * <p>
             * The general contract of the method <code>run</code> is that it may
             * take any action whatsoever.
             *
             * @see Thread#run()
             */
            @Override
            public void run() {
                // Because stopZendevoPush locks the same class object, a state check and its Start
                // never interleave with a Stop.
                synchronized (PushService.class) {
                    int pushServiceCurrentState = PushService.GetCurrentState();
                    if (pushServiceCurrentState != STATE_START && pushServiceCurrentState != STATE_STARTING) {
                        //当前没有运行
                        String[] hostAndPort = null;
                        // Any base URL other than the global one selects the CN URL, not only an
                        // exact CN match.
                        if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
                            hostAndPort = parseHostAndPort(ApiUrls.globalBaseUrl);
                        } else {
                            hostAndPort = parseHostAndPort(ApiUrls.cnBaseUrl);
                        }
                        Logger.i(TAG, "push service not start,run PushService.Start(), \r\npushServiceCurrentState = " + pushServiceCurrentState
                                + "\r\nPUSH_HOST = " + hostAndPort[0] + "\r\nPUSH_PORT = " + hostAndPort[1]
                                + "\r\nGlobal.deviceUnique = " + AppGlobals.deviceUniqueId
                                + "\r\nGlobal.cloudPlatformDomainName = " + ApiUrls.baseUrl
                                + "\r\n Account.getInstance().getUserTag()=" + AppSettings.getInstance().getEmail());
                        int startPush = PushService.Start(hostAndPort[0], Integer.parseInt(hostAndPort[1]), AppGlobals.deviceUniqueId, AppSettings.getInstance().getEmail());
                        Logger.i(TAG, "startPush : " + startPush + ",currThreadID = " + Thread.currentThread());

                    } else {
                        if (pushServiceCurrentState == STATE_START) {
                            Logger.i(TAG, " push service has start  , pushServiceCurrentState = " + pushServiceCurrentState);
                        } else {
                            Logger.i(TAG, " push service is starting  , pushServiceCurrentState = " + pushServiceCurrentState);
                        }
                    }
                }
            }
        });
    }

    private void stopZendevoPush() {
        AppGlobals.threadPool.submit(new Runnable() {
            /**
             * When an object implementing interface <code>Runnable</code> is used
             * to create a thread, starting the thread causes the object's
             * <code>run</code> method to be called in that separately executing
             * thread.
             * <p>
             * The general contract of the method <code>run</code> is that it may
             * take any action whatsoever.
             *
             * @see Thread#run()
             */
            @Override
            public void run() {
                synchronized (PushService.class) {
                    int pushServiceCurrentState = PushService.GetCurrentState();
                    // Stop is called only while the client is starting or running.
                    if (pushServiceCurrentState != STATE_STOP && pushServiceCurrentState != STATE_STOPING) {
                        //当前正在运行
                        Logger.e(TAG, "开始：PushService.Stop()");
                        PushService.Stop();
                        Logger.e(TAG, "结束：PushService.Stop()");
                    }
                }
            }
        });
    }

    public static native int Init(String appPackage, boolean sandbox, String uaHeader);

    public static native int Start(String host, int port, String deviceID, String tag);

    public static native int GetCurrentState();

    public static native int Stop();

    /**
     * 解析host和port
     *
     * @return host at index 0, port at index 1
     */
    private String[] parseHostAndPort(String url) {
        String[] array = new String[2];
        if (!TextUtils.isEmpty(url)) {
            try {
                if (url.contains("https://")) {
                    url = url.substring(url.indexOf("https://") + 8);
                }
                boolean isHttp = false;
                if (url.contains("http://")) {
                    isHttp = true;
                    url = url.substring(url.indexOf("http://") + 7);
                }
                if (url.contains(":")) {
                    array[0] = url.split(":")[0];
                    array[1] = url.split(":")[1];
                } else {
                    array[0] = url;
                    if (isHttp) {
                        array[1] = ApiUrls.httpPort + "";
                    } else {
                        array[1] = ApiUrls.httpsPort + "";
                    }

                }
            } catch (Exception e) {
                Logger.e(TAG, "methodName:parseHostAndPort,exception:" + e.getMessage());
            }
        }
        return array;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String channelId = "push_service_notification_channel_id";
        String channelName = "Background Service";
        // IMPORTANCE_LOW shows the ongoing notification without sound; if a channel with this id
        // already exists, it keeps its first settings.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setOngoing(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.icon_notification);
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);

        // Id 2 differs from the id 0 that FCMService uses, so this ongoing notification is not
        // replaced by those alerts.
        startForeground(2, notificationBuilder.build());

    }
}
