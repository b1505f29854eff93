/*
 * Holds process-wide mutable static state that the app's activities read and write directly:
 * device, camera and NVR lists, the stack of live activities, screen metrics, feature flags, a
 * shared cached thread pool and a main-thread handler. Nothing here is synchronized, so each field
 * is only as consistent as the code touching it. The base activities register and unregister
 * themselves in activityStack and use deviceList to decide whether event polling runs.
 */
package com.zendevo.cloudipc;

import android.app.Activity;
import android.os.Handler;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.entity.AccountInfo;
import com.zendevo.cloudipc.entity.Contact;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.PlanInfo;
import com.zendevo.cloudipc.entity.ProductPage;
import com.zendevo.cloudipc.entity.UpdateState;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.disk.StringTriple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppGlobals {

    public static BaseStation currentDevice;
    /**
     * The one-touch call screen searches this list by MAC address to find the calling camera, and
     * takes the first match.
     */
    public static ArrayList<IpcCamera> cameraList = new ArrayList<>();

    public static ArrayList<IpcCamera> onlineCameraList = new ArrayList<>();
    /**
     * The base activities start or stop event polling only while this list is non-empty.
     */
    public static ArrayList<BaseStation> deviceList = new ArrayList<>();

    public static ArrayList<NvrDevice> nvrList = new ArrayList<>();
    public static ArrayList<Activity> foregroundActivities = new ArrayList<>();

    /**
     * BaseActivity and BaseSimpleActivity add themselves in onCreate once the session check
     * passes, and remove themselves in onDestroy; an activity that finished early is never added.
     */
    public static ArrayList<Activity> activityStack = new ArrayList<>();

    public static ArrayList<BpiInfo> bpiList = new ArrayList<>();

    public static DeviceBase lastAlarmDevice = null;
    public static String appRootDir = "";
    public static float fontScale = 0;
    public static String deviceUniqueId = "";
    public static String currentTab = "live";
    public static String signingKey = "YOUR_SIGNING_KEY";

    public static boolean isWifiOnlyPlay = false;
    public static boolean isDeleteFileChecked = false;
    public static boolean isLoggedIn = false;
    /**
     * A cached pool creates threads on demand and reuses idle ones, so it has no fixed upper bound
     * on concurrent tasks.
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();

    public static int screenHeight;
    public static int usableScreenHeight;
    public static int usableScreenWidth;
    public static int screenWidth ;

    public static AccountInfo appVersionInfo = new AccountInfo();
    public static List<Contact> systemMessageList = new ArrayList<>();
    public static List<ProductPage> productPageList = new ArrayList<>();
    public static boolean paymentResultPending = false;
    public static int lastReportedBlockId = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * and throws if that thread has none.
     */
    public static Handler mainHandler = new Handler();

    public static HashMap<String, PlanInfo> deviceStatusMap = new HashMap<>();

    public static UpdateState certificateState = UpdateState.UNKNOW;
    public static int navigationBarHeight = 0;
    public static int statusBarHeight = 0;

    public static boolean useTwoWayTls = false;
    public static boolean isAlexaEnabled = true;
    public static boolean isGoogleEnabled = false;
    public static boolean isNetworkReady = false;
    public static int maxRetry = 16;

    public static StringTriple dataCache = new StringTriple();

    public static boolean isSecurityEnabled = false;
}
