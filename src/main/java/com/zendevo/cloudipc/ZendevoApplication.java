/*
 * Application entry point that prepares global state before any activity runs. onCreate creates
 * the app root folder on external storage and initialises the crypt and EllaRa native libraries.
 * It then clears the device lists in AppGlobals and reloads settings from preferences, which sets
 * the API base URLs and the device id. Last, it registers the alarm notification channel. It also
 * holds a process-wide key/value cache with put, take and get access.
 */
package com.zendevo.cloudipc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.fos.crypt.FosCryptJNI;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZendevoApplication extends android.support.multidex.MultiDexApplication {

    private final String TAG = "ZendevoApplication";

    //用于缓存的map
    private Map<String,Object> cacheMap;

    public static boolean isInitialized = false;
    public static boolean isBackground = false;
    private static ZendevoApplication instance;

    public static ZendevoApplication getInstance(){
        if (instance == null) {
            instance = new ZendevoApplication();
        }
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        CommonUtils.hasLedOnOff((IpcCamera) null);
        // Stored after super.onCreate, so getInstance returns the system-created application from
        // then on.
        instance = this;

        //初始缓存
        cacheMap = new HashMap<>();

        // The root path ends with a separator, which LoadActivity's migration paths depend on when
        // they append folder names directly.
        AppGlobals.appRootDir = Environment.getExternalStorageDirectory() + "/MyIPCVApp/";
        File file = new File(AppGlobals.appRootDir);
        if (!file.exists()) {

            file.mkdirs();

        }
        initSdk();

        Log.d(TAG, "onCreate-----loadData------>");
        // Runs after initSdk. It also loads preference data, so ApiUrls and
        // AppGlobals.deviceUniqueId are set only after this call.
        clearDataStores();
        // 在SDK 26 及以上版本，需要实现NotificationChannel
        createNotificationChannel();
    }

    // 在API 26及以上创建Notification Channel
    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(R.string.alarm_message_channel_name);
            // Notifications must use this fixed id to be posted into the channel, which is created
            // with high importance.
            NotificationChannel channel = new NotificationChannel("alarm_message_notification_channel_id", channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            } else {
                Log.e(TAG, "Create notification channel failed. NotificationManager is null.");
            }
        }
    }

    private void initSdk() {
        // FosCrypt is initialised before EllaRa. Both results are only logged.
        int ret = FosCryptJNI.FosCryptInit(this);
        Log.e("GlobalApp", "FosCryptInit result=" + ret);
        
        String version = EllaRaJNI.GetSdkVersion();
        Log.e("GlobalApp", "EllaRa Version=" + version);
        
        EllaRaJNI.Init();
        
        AppGlobals.currentTab = "live";
        AppGlobals.signingKey =
                "YOUR_CLIENT_ID";
    }
    private void clearDataStores() {
        // The lists are cleared, not replaced, so these AppGlobals fields must already be non-null
        // here.
        AppGlobals.cameraList.clear();
        AppGlobals.deviceList.clear();
        AppGlobals.bpiList.clear();
        AppGlobals.nvrList.clear();
        
        loadPreferenceData();
    }

    private void loadPreferenceData() {
        Log.d(TAG, "loadPreferenceFileData----------->");
        
        AppGlobals.isWifiOnlyPlay = new AppPreferences(this).isWifiOnlyPlay();
        AppGlobals.isDeleteFileChecked = new AppPreferences(this).isDeleteFileChecked();
        AppGlobals.isLoggedIn = new AppPreferences(this).getLoginState();
        // 先加载Region和Server
        AppSettings appSettings = AppSettings.getInstance();
        appSettings.loadFromPrefs(this);

        // 根据Region设置全局URL
        if (appSettings.getRegion() != null) {
            // With no stored region, ApiUrls.baseUrl keeps its existing value. CN selects
            // cnBaseUrl and any other region selects globalBaseUrl.
            ApiUrls.baseUrl = (appSettings.getRegion() == DomainSuffix.CN)
                    ? ApiUrls.cnBaseUrl : ApiUrls.globalBaseUrl;
        }
        if (appSettings.isLoggedIn()) {
            // The push base URL comes from the stored server only for a logged-in account.
            ApiUrls.pushBaseUrl = appSettings.getServer();
        }

        // 设置全局的UUID
        AppGlobals.deviceUniqueId = new AppPreferences(this).getDeviceUniqueId();
        // If the stored id equals AppConstants.zeroMacAddress or is empty, a random UUID replaces
        // it and is saved, so later launches reuse that id.
        if (AppGlobals.deviceUniqueId.equals(AppConstants.zeroMacAddress) ||
                AppGlobals.deviceUniqueId.equals("")) {
            AppGlobals.deviceUniqueId = CommonUtils.randomUuid();

            new AppPreferences(this).saveDeviceUniqueId(AppGlobals.deviceUniqueId);
        }
    }


    /**
     * 存储缓存
     * @param key 名称
     * @param cache 缓存数据
     */
    public void putCache(String key, Object cache){
        // Replaces any value already stored under the key.
        cacheMap.put(key, cache);
    }

    /** 取出缓存
     * @param key 名称
     * @param del 是否删除
     * @return 缓存数据
     */
    public Object takeCache(String key, boolean del){
        // With del true the entry is removed as it is returned. A missing key returns null either
        // way, as does a key stored with a null value.
        Object value = null;
        if (cacheMap.containsKey(key)){
            if (del){
                value = cacheMap.remove(key);
            }
            else {
                value = cacheMap.get(key);
            }
        }

        return value;
    }
    
    /**
     * 取出缓存
     * @param key 名称
     * @return 缓存数据
     */
    public Object getCache(String key){
        // Always removes the entry, so a second call with the same key returns null.
        return takeCache(key,true);
    }

}
