package com.zendevo.cloudipc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.OneTouchCallActivity;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.CameraPlatform;
import com.zendevo.cloudipc.entity.ChipVendor;
import com.zendevo.cloudipc.entity.ContactInfo;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SensorType;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.SortableItem;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.request.PushServerLogout;
import com.myipc.xpgguard.R;

import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * App-wide helpers: storage paths, device lookups in AppGlobals, capability bits of
 * ProductAllInfo, server region, screen cutouts, app lock timer, push messages and logout.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Shared by every alarm notification, so deleting the notified camera can clear them all.
     * Created with the first notification.
     */
    public static NotificationManager notificationManager;

    /**
     * Same channel id that ZendevoApplication creates.
     */
    private static final String ALARM_CHANNEL_ID = "alarm_message_notification_channel_id";

    /**
     * Time stamp used in snapshot, record and download file names; RollBrowserActivity reads
     * it back from the name.
     */
    private static final String FILE_TIME_PATTERN = "yyyy-MM-dd-HH-mm-ss";

    /**
     * Alarm type of a one-touch call (see AlarmMessageAdapter).
     */
    private static final int ALARM_TYPE_CALL = 17;

    /**
     * Two minutes, the lock period the base activities use.
     */
    private static final long BACKGROUND_LOCK_MILLIS = 120000;

    private static Timer backgroundTimer;

    // ------------------------------------------------------------------ storage paths

    /**
     * 摄像机快照目录, keyed by MAC, ending with a separator.
     */
    public static String getImageDir(IpcCamera camera) {
        return AppGlobals.appRootDir + "Image" + File.separator + camera.getDeviceId() + File.separator;
    }

    /**
     * 摄像机录像目录, keyed by MAC, ending with a separator.
     */
    public static String getVideoDir(IpcCamera camera) {
        return AppGlobals.appRootDir + "Video" + File.separator + camera.getDeviceId() + File.separator;
    }

    public static String getBpiImageDir(BpiInfo bpiInfo) {
        return AppGlobals.appRootDir + "Image" + File.separator + bpiInfo.getDeviceId() + File.separator;
    }

    public static String getNvrImageDir(NvrDevice nvrDevice) {
        return AppGlobals.appRootDir + "Image" + File.separator + nvrDevice.getDeviceId() + File.separator;
    }

    /**
     * 录像保存目录 of a base-station channel or an NVR, created when missing.
     */
    public static String getVideoSavePath(String mac) {
        String dir = AppGlobals.appRootDir + "Video" + File.separator + mac + File.separator;
        makeDirs(dir);
        return dir;
    }

    /**
     * A folder under the public Movies directory; RollActivity lists its sub-folders.
     */
    public static String getMoviesDir(String subDir) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + subDir;
    }

    /**
     * SD-card and cloud recordings downloaded from a device, created when missing.
     */
    public static String getVideoRecordDir(DeviceBase device) {
        String dir = getMoviesDir("/MyIPCVApp/") + device.getDeviceId() + File.separator;
        makeDirs(dir);
        return dir;
    }

    /**
     * Last frame of each device, named by getDeviceNameOrUid / getDeviceNameOrId.
     */
    public static String getFrameCacheDir() {
        String dir = AppGlobals.appRootDir + ".FrameCache" + File.separator;
        makeDirs(dir);
        return dir;
    }

    /**
     * Frame-cache key of a camera: its MAC, or its UID when no MAC is known.
     */
    public static String getDeviceNameOrUid(IpcCamera camera) {
        if (!TextUtils.isEmpty(camera.getDeviceId())) {
            return camera.getDeviceId();
        }
        return camera.getUid();
    }

    public static String getCameraFileName(IpcCamera camera) {
        return getDeviceNameOrUid(camera);
    }

    /**
     * Frame-cache key of a base-station channel: its MAC, or its name when no MAC is known.
     */
    public static String getDeviceNameOrId(BpiInfo channel) {
        if (channel == null) {
            return "";
        }
        if (!TextUtils.isEmpty(channel.getDeviceId())) {
            return channel.getDeviceId();
        }
        return channel.getName();
    }

    /**
     * Frame-cache key of the station's channel at the given index.
     */
    public static String getChannelName(BaseStation station, int channel) {
        BpiInfo[] channels = station.getChannels();
        if (channels == null || channel < 0 || channel >= channels.length) {
            return "";
        }
        return getDeviceNameOrId(channels[channel]);
    }

    public static String currentTimestamp() {
        return new SimpleDateFormat(FILE_TIME_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Path of a new snapshot; "" when the directory cannot be created.
     */
    public static String createImageFile(IpcCamera camera) {
        return newFileIn(getImageDir(camera), ".jpg");
    }

    public static String createBpiImageFile(BpiInfo bpiInfo) {
        return newFileIn(getBpiImageDir(bpiInfo), ".jpg");
    }

    public static String createNvrImageFile(NvrDevice device) {
        return newFileIn(getNvrImageDir(device), ".jpg");
    }

    /**
     * Path of a new local recording; "" when the directory cannot be created.
     */
    public static String createVideoFile(IpcCamera camera) {
        return newFileIn(getVideoDir(camera), ".mp4");
    }

    private static String newFileIn(String dir, String suffix) {
        if (!makeDirs(dir)) {
            return "";
        }
        return dir + currentTimestamp() + suffix;
    }

    private static boolean makeDirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Adds a saved picture or recording to the media store.
     */
    public static void scanMediaFile(File file) {
        MediaScannerConnection.scanFile(ZendevoApplication.getInstance(),
                new String[]{file.getAbsolutePath()}, null, null);
    }

    // ------------------------------------------------------------------ sharing

    public static void shareImage(Context context, String path) {
        shareFile(context, path, "image/*");
    }

    public static void shareVideo(Context context, String path) {
        shareFile(context, path, "video/*");
    }

    private static void shareFile(Context context, String path, String type) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, toShareUri(context, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    /**
     * Shares the selected roll files; entries may be files, paths or roll items.
     */
    public static void shareMedia(Context context, List<?> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        boolean allImages = true;
        for (Object item : files) {
            File file;
            if (item instanceof File) {
                file = (File) item;
            } else if (item instanceof SortableItem) {
                file = new File(((SortableItem) item).getTitle());
            } else {
                file = new File(String.valueOf(item));
            }
            if (!file.getName().endsWith(".jpg")) {
                allImages = false;
            }
            uris.add(toShareUri(context, file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(allImages ? "image/*" : "*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    private static Uri toShareUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Same authority FileUtil uses for its FileProvider.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    // ------------------------------------------------------------------ device lists

    /**
     * Rebuilds AppGlobals.bpiList, the cameras of all base stations, from the bpi table.
     */
    public static void reloadCameraList() {
        AppGlobals.bpiList = DatabaseOps.queryBpiList(AppSettings.getInstance().getAccount());
    }

    /**
     * Drops the stored channels of base stations that are no longer in the list.
     */
    public static void saveGroupOrder(ArrayList<BaseStation> stations, String account) {
        ArrayList<String> stationMacs = new ArrayList<>();
        for (BaseStation station : new ArrayList<>(stations)) {
            stationMacs.add(station.getDeviceId());
        }
        DatabaseOps.deleteRedundantBpi(stationMacs, account);
    }

    /**
     * SQL list of the enciphered MACs of every device of the user, e.g. ('a1','b2').
     */
    public static String buildMacInClause() {
        ArrayList<DeviceBase> devices = new ArrayList<>();
        devices.addAll(AppGlobals.cameraList);
        devices.addAll(AppGlobals.bpiList);
        devices.addAll(AppGlobals.deviceList);
        devices.addAll(AppGlobals.nvrList);
        StringBuilder clause = new StringBuilder("(");
        for (DeviceBase device : devices) {
            if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
                continue;
            }
            if (clause.length() > 1) {
                clause.append(',');
            }
            clause.append('\'').append(StrDesCipher.encrypt(device.getDeviceId()).replace("'", "''")).append('\'');
        }
        if (clause.length() == 1) {
            clause.append("''");
        }
        return clause.append(')').toString();
    }

    /**
     * A camera, base-station channel, NVR or base station with this MAC, or null.
     */
    public static DeviceBase findCameraByMac(String mac) {
        for (IpcCamera camera : new ArrayList<>(AppGlobals.cameraList)) {
            if (mac.equalsIgnoreCase(camera.getDeviceId())) {
                return camera;
            }
        }
        for (BpiInfo bpi : new ArrayList<>(AppGlobals.bpiList)) {
            if (bpi != null && mac.equalsIgnoreCase(bpi.getDeviceId())) {
                return bpi;
            }
        }
        DeviceBase nvr = findNvrByMac(mac);
        return nvr != null ? nvr : findStationByMac(mac);
    }

    public static BaseStation findStationByMac(String mac) {
        for (BaseStation station : new ArrayList<>(AppGlobals.deviceList)) {
            if (mac.equalsIgnoreCase(station.getDeviceId())) {
                return station;
            }
        }
        return null;
    }

    public static BaseStation findGroupByMac(String mac) {
        return findStationByMac(mac);
    }

    public static NvrDevice findNvrByMac(String mac) {
        for (NvrDevice nvr : new ArrayList<>(AppGlobals.nvrList)) {
            if (mac.equalsIgnoreCase(nvr.getDeviceId())) {
                return nvr;
            }
        }
        return null;
    }

    /**
     * True when AppGlobals.deviceList already holds this base station.
     */
    public static boolean isStationInList(BaseStation station) {
        return AppGlobals.deviceList.contains(station)
                || (!TextUtils.isEmpty(station.getDeviceId()) && findStationByMac(station.getDeviceId()) != null);
    }

    /**
     * True when AppGlobals.nvrList already holds this NVR.
     */
    public static boolean isNvrInList(NvrDevice device) {
        return AppGlobals.nvrList.contains(device)
                || (!TextUtils.isEmpty(device.getDeviceId()) && findNvrByMac(device.getDeviceId()) != null);
    }

    public static int indexOfCamera(List<?> devices, DeviceBase device) {
        if (devices == null || device == null) {
            return -1;
        }
        for (int i = 0; i < devices.size(); i++) {
            Object item = devices.get(i);
            if (item instanceof DeviceBase && device.getDeviceId().equalsIgnoreCase(((DeviceBase) item).getDeviceId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Name shown for an alarm: the device with this MAC, else the station or NVR it came
     * through, else the MAC itself.
     */
    public static String getDisplayName(String mac, String stationMac) {
        if (!TextUtils.isEmpty(mac)) {
            DeviceBase device = findCameraByMac(mac);
            if (device != null && !TextUtils.isEmpty(device.getName())) {
                return device.getName();
            }
        }
        if (!TextUtils.isEmpty(stationMac)) {
            DeviceBase device = findNvrByMac(stationMac);
            if (device == null) {
                device = findStationByMac(stationMac);
            }
            if (device != null && !TextUtils.isEmpty(device.getName())) {
                return device.getName();
            }
        }
        return mac == null ? "" : mac;
    }

    /**
     * Releases every device handle; runs on the thread pool with copies of the lists, so the
     * caller may clear them at once.
     */
    public static void disconnectAll() {
        final ArrayList<IpcCamera> cameras = new ArrayList<>(AppGlobals.cameraList);
        final ArrayList<BaseStation> stations = new ArrayList<>(AppGlobals.deviceList);
        final ArrayList<NvrDevice> nvrs = new ArrayList<>(AppGlobals.nvrList);
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                for (IpcCamera camera : cameras) {
                    camera.release2();
                }
                for (BaseStation station : stations) {
                    station.release();
                }
                for (NvrDevice nvr : nvrs) {
                    nvr.releaseHandle();
                }
            }
        });
    }

    public static ShareStatus getShareState(int sharedType) {
        for (ShareStatus status : ShareStatus.values()) {
            if (status.getValue() == sharedType) {
                return status;
            }
        }
        return ShareStatus.NOT_SHARE;
    }

    public static boolean isDeviceOnline(IpcCamera camera) {
        return camera != null && camera.isLoginDone();
    }

    /**
     * A channel is usable once the station marked it busy (connected).
     */
    public static boolean isDeviceOnline(BpiInfo channel) {
        return channel != null && channel.isBusy();
    }

    /**
     * Online and with its product info loaded, so capability checks can be made.
     */
    public static boolean isOnlineAndReady(IpcCamera camera) {
        return camera != null && camera.isLoginDone() && camera.getProductInfo() != null;
    }

    // ------------------------------------------------------------------ capabilities

    /**
     * Bit of value, 0 or 1.
     */
    public static int getBit(int value, int bit) {
        return (value >> bit) & 1;
    }

    private static int reserveBit(ProductAllInfo info, int word, int bit) {
        if (info == null || info.reserve == null || info.reserve.length <= word) {
            return 0;
        }
        return getBit(info.reserve[word], bit);
    }

    private static ProductAllInfo infoOf(IpcCamera camera) {
        return camera == null ? null : camera.getProductInfo();
    }

    /**
     * Cloud storage (supportStore).
     */
    public static int getReserve3Bits(IpcCamera camera) {
        return reserveBit(infoOf(camera), 0, 3);
    }

    /**
     * Rich-media push (supportRichMedia).
     */
    public static int getReserve4Bits(IpcCamera camera) {
        return reserveBit(infoOf(camera), 0, 4);
    }

    /**
     * Cloud (token) push.
     */
    public static boolean supportsCloudPush(IpcCamera camera) {
        return 1 == reserveBit(infoOf(camera), 0, 2);
    }

    public static boolean hasReserve0Bit0(IpcCamera camera) {
        return 1 == reserveBit(infoOf(camera), 0, 0);
    }

    /**
     * Sleep mode and voice assistants.
     */
    public static boolean hasReserve0Bit5(IpcCamera camera) {
        return 1 == reserveBit(infoOf(camera), 0, 5);
    }

    /**
     * Cruise along the presets.
     */
    public static boolean hasReserve0Bit8(IpcCamera camera) {
        return 1 == reserveBit(infoOf(camera), 0, 8);
    }

    /**
     * Human detection.
     */
    public static boolean hasReserve1Bit5(IpcCamera camera) {
        return 1 == reserveBit(infoOf(camera), 1, 5);
    }

    /**
     * Music player.
     */
    public static boolean hasReserve3Odd(IpcCamera camera) {
        return 1 == reserveBit(infoOf(camera), 3, 0);
    }

    /**
     * Lens focus.
     */
    public static boolean isReserveFlagOdd(ProductAllInfo info) {
        return info != null && info.reserveFlag != null && info.reserveFlag.length > 0
                && 1 == getBit(info.reserveFlag[0], 0);
    }

    public static boolean hasLedOnOff(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.isEnableLedOnOff;
    }

    public static boolean hasNightLight(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.isEnableNightLight;
    }

    public static boolean hasNightVisionSchedule(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && info.bNightVisionSchedule;
    }

    /**
     * Temperature or humidity sensor.
     */
    public static boolean hasEnvSensor(IpcCamera camera) {
        return hasTemperatureDetect(camera) || hasHumidityDetect(camera);
    }

    public static boolean hasAudioDetect(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.isEnableAudioDetect;
    }

    public static boolean hasTemperatureDetect(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.isEnableTemperatureDetect;
    }

    public static boolean hasHumidityDetect(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.isEnableHumidityDetect;
    }

    public static boolean hasPirDetect(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.isEnablePIRDetect;
    }

    public static boolean hasIoAlarm(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.ioAlarmFlag;
    }

    public static boolean hasSdCard(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.sdFlag;
    }

    /**
     * Wi-Fi model (wifiType 1, see ModelCapabilities).
     */
    public static boolean hasWifi(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return info != null && 1 == info.wifiType;
    }

    /**
     * Microphone.
     */
    public static boolean hasAudioInput(IpcCamera camera) {
        return isSupportAudio(infoOf(camera));
    }

    /**
     * Speaker.
     */
    public static boolean isAudioEnabled(IpcCamera camera) {
        return isSupportTalk(infoOf(camera));
    }

    /**
     * Whether a card is in, from the camera's last device state (sdState 0 = no card); before
     * any state was read, whether the model has a card slot.
     */
    public static boolean hasSdCardInserted(IpcCamera camera) {
        if (camera.getDevState() == null) {
            return hasSdCard(camera);
        }
        return camera.getDevState().sdState != 0;
    }

    public static boolean supportsWifiSetting(IpcCamera camera) {
        return hasWifi(camera);
    }

    public static boolean supportsSdPlayback(IpcCamera camera) {
        return hasSdCard(camera);
    }

    public static boolean supportsRecordMode(IpcCamera camera) {
        return hasSdCard(camera);
    }

    public static boolean supportsManualSleep(IpcCamera camera) {
        return hasReserve0Bit5(camera);
    }

    public static boolean supportsMusicPlay(IpcCamera camera) {
        return hasReserve3Odd(camera);
    }

    public static boolean supportsOsd(IpcCamera camera) {
        return infoOf(camera) != null;
    }

    public static boolean supportsAlarm(IpcCamera camera) {
        return hasIoAlarm(camera);
    }

    public static boolean supportsIndicatorLight(IpcCamera camera) {
        return hasLedOnOff(camera);
    }

    public static boolean isSupportAudio(ProductAllInfo info) {
        return info != null && 1 == info.audioFlag;
    }

    public static boolean isSupportTalk(ProductAllInfo info) {
        return info != null && 1 == info.talkFlag;
    }

    public static boolean isSupportPtz(ProductAllInfo info) {
        return hasPt(info);
    }

    /**
     * Pan/tilt cameras turn the picture as a whole (flip and mirror together).
     */
    public static boolean isSupportRotation(ProductAllInfo info) {
        return hasPt(info);
    }

    public static boolean hasPt(ProductAllInfo info) {
        return info != null && 1 == info.ptFlag;
    }

    public static boolean hasPtOrRs485(ProductAllInfo info) {
        return info != null && (1 == info.ptFlag || 1 == info.rs485Flag);
    }

    public static boolean hasZoom(ProductAllInfo info) {
        return info != null && 1 == info.zoomFlag;
    }

    /**
     * Chip vendor from platType: -1 (not reported) Unknow, 0 Hisi, 1 Amba, 2 Mstar, 3 Jzheng.
     * Without withMstar, Mstar and Jzheng chips are reported as Hisi, whose grid-style
     * configs they take.
     */
    public static ChipVendor getChipTypeWithMstar(ProductAllInfo info, boolean withMstar) {
        if (info == null) {
            return ChipVendor.Unknow;
        }
        int index = info.platType + 1;
        if (index < 0 || index >= ChipVendor.values().length) {
            return ChipVendor.Unknow;
        }
        ChipVendor vendor = ChipVendor.values()[index];
        if (!withMstar && (vendor == ChipVendor.Mstar || vendor == ChipVendor.Jzheng)) {
            return ChipVendor.Hisi;
        }
        return vendor;
    }

    public static ChipVendor getChipType(ProductAllInfo info) {
        return getChipTypeWithMstar(info, false);
    }

    public static boolean isAmbaModel(ProductAllInfo info) {
        return ChipVendor.Amba == getChipTypeWithMstar(info, true);
    }

    private static boolean hasQhdSensor(ProductAllInfo info) {
        return info != null && info.sensorType == SensorType.SENSOR_OMNI_OV4689_DC_QHD_25FPS.ordinal();
    }

    /**
     * Mstar 313E: a Mstar chip with a 2 MP sensor (FHD and HD streams).
     */
    public static boolean isMstar313e(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return ChipVendor.Mstar == getChipTypeWithMstar(info, true) && !hasQhdSensor(info);
    }

    /**
     * Mstar 400W: a Mstar chip with a 4 MP sensor (QHD stream).
     */
    public static boolean isMstar400w(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return ChipVendor.Mstar == getChipTypeWithMstar(info, true) && hasQhdSensor(info);
    }

    /**
     * Models whose sensor gives only D1 pictures.
     */
    public static boolean isLowResModel(ProductAllInfo info) {
        return info != null && info.sensorType == SensorType.SENSOR_SAMPLE_VI_MODE_1_D1.ordinal();
    }

    /**
     * Mstar cameras without pan/tilt cannot cruise.
     */
    public static boolean isCruiseUnsupported(IpcCamera camera) {
        ProductAllInfo info = infoOf(camera);
        return ChipVendor.Mstar == getChipTypeWithMstar(info, true) && !hasPt(info);
    }

    /**
     * Stream profiles of the camera, from its chip and sensor resolution.
     */
    public static CameraPlatform getSensorModel(ProductAllInfo info) {
        SensorType sensor = null;
        if (info != null && info.sensorType >= 0 && info.sensorType < SensorType.values().length) {
            sensor = SensorType.values()[info.sensorType];
        }
        switch (getChipTypeWithMstar(info, true)) {
            case Amba:
                return hasQhdSensor(info) ? CameraPlatform.Anba_400 : CameraPlatform.Anba_200;
            case Jzheng:
                return CameraPlatform.JZHENG;
            case Hisi:
                if (sensor == null) {
                    return CameraPlatform.OTHER_PLATFORM;
                }
                switch (sensor) {
                    case SENSOR_OMNI_OV2710_DC_1080P_30FPS:
                    case SENSOR_SONY_IMX122_DC_1080P_30FPS:
                    case SENSOR_OMNI_OV4689_DC_1080P_30FPS:
                    case SENSOR_APTINA_AR0230_DC_1080P_30FPS:
                    case SENSOR_APTINA_AR0237_DC_1080P_30FPS:
                    case SENSOR_APTINA_AR0238_DC_1080P_30FPS:
                        return CameraPlatform.HISI_3518E_200_1080;
                    case SENSOR_APTINA_AR0130_DC_960P_30FPS:
                        return CameraPlatform.HISI_3518A;
                    case SENSOR_SAMPLE_VI_MODE_1_D1:
                        return CameraPlatform.HISI_3518E_100;
                    default:
                        return CameraPlatform.HISI_3518E_200;
                }
            default:
                return CameraPlatform.OTHER_PLATFORM;
        }
    }

    /**
     * Firmware checks are made for the cameras the user administers.
     */
    public static boolean isUpdateCheckEnabled(IpcCamera camera) {
        return camera != null && camera.getDefaultRole() == UserLevel.ADMIN;
    }

    public static boolean hasNewFirmware(IpcCamera camera) {
        return camera != null && camera.getUpdateStatus() == UpdateStatus.HASNEWVERSION;
    }

    /**
     * Makes sure the push bit (7) of an alarm linkage is set before it is sent.
     */
    public static int fixRegisterBits(int linkage) {
        if (getBit(linkage, 7) == 0) {
            linkage += 1 << 7;
        }
        return linkage;
    }

    /**
     * For each cell of the 10x10 motion grid, the number of marked cells from it to the right.
     */
    public static int[][] computeRunLengths(int[][] cells) {
        int[][] runs = new int[cells.length][];
        for (int i = 0; i < cells.length; i++) {
            runs[i] = new int[cells[i].length];
            for (int j = cells[i].length - 1; j >= 0; j--) {
                if (cells[i][j] == 1) {
                    runs[i][j] = (j + 1 < cells[i].length ? runs[i][j + 1] : 0) + 1;
                }
            }
        }
        return runs;
    }

    /**
     * The first enabled motion area, else area 0.
     */
    public static int getMotionAreaIndex(MotionDetectConfig1 config) {
        if (config.area != null) {
            for (int i = 0; i < config.area.length; i++) {
                if (config.area[i] != null && config.area[i].enable == 1) {
                    return i;
                }
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ schedules and dates

    /**
     * Days of a weekly schedule (week list order, Sunday first), each run of days with the same
     * hours followed by their time windows; schedule_close when no half hour is set.
     */
    public static String getScheduleText(Context context, long[] schedule) {
        StringBuilder days = new StringBuilder();
        long lastDay = 0;
        if (schedule != null) {
            String[] names = context.getResources().getStringArray(R.array.short_week);
            for (int position = 0; position < 7; position++) {
                int index = position == 0 ? 6 : position - 1;
                if (index < schedule.length && schedule[index] != 0) {
                    if (lastDay != 0 && schedule[index] != lastDay) {
                        appendScheduleTimes(days, lastDay);
                        days.append(',');
                    }
                    lastDay = schedule[index];
                    if (days.length() > 0) {
                        days.append(' ');
                    }
                    days.append(names[position]);
                }
            }
        }
        if (days.length() == 0) {
            return context.getString(R.string.schedule_close);
        }
        appendScheduleTimes(days, lastDay);
        return days.toString();
    }

    private static void appendScheduleTimes(StringBuilder days, long day) {
        ArrayList<String> times = getScheduleDays(new long[]{day});
        for (int i = 0; i + 1 < times.size(); i += 2) {
            days.append(i == 0 ? " " : ", ").append(times.get(i)).append('-').append(times.get(i + 1));
        }
    }

    /**
     * Start and end ("HH:mm") of up to two windows of the first scheduled day. Bit n of a day
     * is the half hour from n * 30 minutes.
     */
    public static ArrayList<String> getScheduleDays(long[] plan) {
        ArrayList<String> times = new ArrayList<>();
        long day = 0;
        if (plan != null) {
            for (long value : plan) {
                if (value != 0) {
                    day = value;
                    break;
                }
            }
        }
        int bit = 0;
        while (bit < 48 && times.size() < 4) {
            if (((day >> bit) & 1) == 1) {
                int start = bit;
                while (bit < 48 && ((day >> bit) & 1) == 1) {
                    bit++;
                }
                times.add(formatMinutes(start * 30));
                times.add(formatMinutes(bit * 30));
            } else {
                bit++;
            }
        }
        return times;
    }

    private static String formatMinutes(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Day and month of a file time stamp (yyyy-MM-dd-HH-mm-ss) in the device's style.
     */
    public static String formatDateDayMonth(String timestamp) {
        Date date = parseFileTime(timestamp);
        if (date == null) {
            return timestamp;
        }
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Time of a file time stamp, 12- or 24-hour as the device is set.
     */
    public static String formatTime(String timestamp) {
        Date date = parseFileTime(timestamp);
        if (date == null) {
            return timestamp;
        }
        String pattern = is12HourFormat() ? "hh:mm:ss a" : "HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parseFileTime(String timestamp) {
        try {
            return new SimpleDateFormat(FILE_TIME_PATTERN, Locale.US).parse(timestamp);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean is12HourFormat() {
        return !DateFormat.is24HourFormat(ZendevoApplication.getInstance());
    }

    /**
     * Whether the device writes dates year first.
     */
    public static boolean isYearFirst() {
        char[] order = DateFormat.getDateFormatOrder(ZendevoApplication.getInstance());
        return order.length > 0 && order[0] == 'y';
    }

    public static boolean isYearFirstDateFormat() {
        return isYearFirst();
    }

    // ------------------------------------------------------------------ region and language

    public static boolean isChinaLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseLanguage(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Language code for web pages and server queries, e.g. "en".
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Language the app's resources resolve to.
     */
    public static String getAppLanguage() {
        return ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * The account is served by the global (.com) cloud.
     */
    public static boolean isComRegion() {
        return ApiUrls.globalBaseUrl.equals(ApiUrls.baseUrl);
    }

    public static boolean isChinaServer() {
        return ApiUrls.cnBaseUrl.equals(ApiUrls.baseUrl);
    }

    /**
     * Points the cloud API at the account's region; a null region leaves it as it is.
     */
    public static void setServerRegion(DomainSuffix region) {
        if (region != null) {
            ApiUrls.baseUrl = (region == DomainSuffix.CN) ? ApiUrls.cnBaseUrl : ApiUrls.globalBaseUrl;
        }
    }

    /**
     * Two-way (client certificate) TLS: AppSettings then hands out the secure servers.
     */
    public static void setOverseas(boolean twoWay) {
        AppGlobals.useTwoWayTls = twoWay;
    }

    /**
     * Adding a device first asks for its kind (camera, NVR, base station) in the .com region.
     */
    public static boolean isDeviceChoiceEnabled() {
        return isComRegion();
    }

    /**
     * Sharing needs a signed-in cloud account.
     */
    public static boolean isShareEnabled() {
        return AppSettings.getInstance().isLoggedIn();
    }

    /**
     * Shop page; like the FAQ it is a web page of the cloud.
     */
    public static String getMallUrl() {
        return ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mall?hideTit=1&lang=" + getLanguageCode();
    }

    /**
     * Forum page of the cloud.
     */
    public static String getCommunityUrl() {
        return ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/forum?hideTit=1&lang=" + getLanguageCode();
    }

    /**
     * Support contacts by the account's country code (UK also under its ISO code GB).
     */
    public static HashMap<String, ContactInfo> getCountryMap(Context context) {
        Locale displayLocale = context.getResources().getConfiguration().locale;
        HashMap<String, ContactInfo> map = new HashMap<>();
        for (String code : new String[]{"US", "UK", "DE", "FR", "NL", "IT"}) {
            String iso = "UK".equals(code) ? "GB" : code;
            map.put(code, new ContactInfo(code, new Locale("", iso).getDisplayCountry(displayLocale)));
        }
        map.put("GB", map.get("UK"));
        return map;
    }

    /**
     * Host at index 0 and port (Integer) at index 1. Without a port in the URL the API's
     * http or https port is taken.
     */
    public static Object[] parseHostAndPort(String url, boolean isHttp) {
        Object[] result = new Object[2];
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        if (url.startsWith("https://")) {
            url = url.substring(8);
        } else if (url.startsWith("http://")) {
            url = url.substring(7);
            isHttp = true;
        }
        int slash = url.indexOf('/');
        if (slash >= 0) {
            url = url.substring(0, slash);
        }
        int colon = url.indexOf(':');
        if (colon >= 0) {
            result[0] = url.substring(0, colon);
            result[1] = Integer.valueOf(url.substring(colon + 1));
        } else {
            result[0] = url;
            result[1] = isHttp ? ApiUrls.httpPort : ApiUrls.httpsPort;
        }
        return result;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    // ------------------------------------------------------------------ app state

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The camera can take commands.
     */
    public static boolean isCameraLoggedIn(IpcCamera camera) {
        return camera != null && camera.isLoginDone();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while one of the app's screens is in front; false once the whole app went to the
     * background.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Started when the app goes to the background: after two minutes (the lock period)
     * ZendevoApplication.isBackground is set.
     */
    public static synchronized void startBackgroundTimer(Context context) {
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
        }
        backgroundTimer = new Timer();
        backgroundTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ZendevoApplication.isBackground = true;
            }
        }, BACKGROUND_LOCK_MILLIS);
    }

    /**
     * Called when the app comes back to the front.
     */
    public static synchronized void stopBackgroundTimer(Context context) {
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
            backgroundTimer = null;
        }
        ZendevoApplication.isBackground = false;
    }

    /**
     * The phone has fingerprint hardware, so the app lock uses the fingerprint screen.
     */
    public static boolean isSecurityModuleEnabled() {
        return FingerprintManagerCompat.from(ZendevoApplication.getInstance()).isHardwareDetected();
    }

    /**
     * At least one fingerprint is enrolled.
     */
    public static boolean isSecurityModuleActive() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(ZendevoApplication.getInstance());
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(AppGlobals.activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Tells the push server to stop sending this account's messages to this phone.
     */
    public static void logoutPush(ResponseListener listener) {
        PushServerLogout request = new PushServerLogout(AppGlobals.deviceUniqueId, AppSettings.getInstance().getEmail());
        RequestManager.getInstance().add(RequestManager.newRequest(listener, request).build());
    }

    /**
     * Signs out: stops push for the account, releases the devices, clears the stored login
     * (and the remembered user name unless keepUserName) and starts over at LoadActivity.
     */
    public static void logoutAndRestart(Context context, boolean keepUserName) {
        logoutPush(null);
        context.stopService(new Intent(context, PushService.class));
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        disconnectAll();
        AppGlobals.cameraList.clear();
        AppGlobals.deviceList.clear();
        AppGlobals.bpiList.clear();
        AppGlobals.nvrList.clear();
        AppGlobals.lastAlarmDevice = null;

        AppPreferences preferences = new AppPreferences(context);
        preferences.savePassword("");
        if (!keepUserName) {
            preferences.setUserName("");
        }
        AppSettings.getInstance().reset(context);

        finishAllActivities();
        Intent intent = new Intent(context, LoadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ push messages

    /**
     * Stores a pushed alarm (a JSON object named like the tab_alarmmsg columns) for the
     * signed-in user, then rings a one-touch call or posts a notification. fromHistory marks
     * a message fetched later, which does not ring.
     */
    public static void handlePushMessage(String message, boolean notify, boolean fromHistory) {
        try {
            JSONObject json = new JSONObject(message);
            String mac = json.optString("mac");
            String msgId = json.optString("msgId");
            int type = json.optInt("type");
            String title = json.optString("title");
            String text = json.optString("message");
            String date = json.optString("date");
            if (TextUtils.isEmpty(date)) {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            }
            String times = json.optString("times");
            if (TextUtils.isEmpty(times)) {
                times = String.valueOf(System.currentTimeMillis() / 1000);
            }
            String stationMac = json.optString("stationMac");

            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("mac", StrDesCipher.encrypt(mac));
            values.put("title", title);
            values.put("message", text);
            values.put("date", date);
            values.put("media", StrDesCipher.encrypt(json.optString("media")));
            values.put("mediaReseve", json.optString("mediaReseve"));
            values.put("times", times);
            values.put("msgId", msgId);
            values.put("usertag", StrDesCipher.encrypt(AppSettings.getInstance().getEmail()));
            values.put("mediaId", json.optString("mediaId"));
            values.put("mediaRes", json.optString("mediaRes"));
            values.put("mediaPre", json.optString("mediaPre"));
            values.put("devType", json.optInt("devType"));
            values.put("stationMac", StrDesCipher.encrypt(stationMac));
            values.put("chn", json.optInt("chn"));
            long seqNo = DatabaseHelper.getInstance().insertAlarmMessage(values, msgId, mac);
            if (seqNo < 0) {
                // Already stored (or refused): nothing new to tell.
                return;
            }

            if (!TextUtils.isEmpty(mac)) {
                DeviceBase device = findCameraByMac(mac);
                if (device != null) {
                    AppGlobals.lastAlarmDevice = device;
                }
            }

            Context context = ZendevoApplication.getInstance();
            if (type == ALARM_TYPE_CALL && notify && !fromHistory) {
                Intent call = new Intent(context, OneTouchCallActivity.class);
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                call.putExtra(AppConstants.pushCurrentMacKey, mac);
                call.putExtra(AppConstants.oneCallMessageIdKey, String.valueOf(seqNo));
                context.startActivity(call);
            } else if (notify) {
                postAlarmNotification(context, mac, getDisplayName(mac, stationMac),
                        TextUtils.isEmpty(text) ? title : text);
            }
        } catch (Exception e) {
            Logger.e(TAG, "handlePushMessage: " + e.getMessage());
        }
    }

    private static void postAlarmNotification(Context context, String mac, String title, String text) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent open = new Intent(context, LoadActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALARM_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        // One notification per device; a newer alarm replaces the older one.
        notificationManager.notify(mac == null ? 0 : mac.hashCode(), builder.build());
    }

    // ------------------------------------------------------------------ screen cutouts

    /**
     * Whether the screen has a cutout (notch); known once the window is attached.
     */
    public static boolean checkNotchScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null;
    }

    public static boolean isNotchScreen(Activity activity) {
        return checkNotchScreen(activity);
    }

    /**
     * Full screen: the content also covers the cutout. The bar sizes (dp) are kept in
     * AppGlobals.navigationBarHeight (navigation bar) and AppGlobals.statusBarHeight (status bar, the notch)
     * so that controls can keep clear of them.
     */
    public static void enableFullscreenCutout(Activity activity) {
        if (activity == null) {
            return;
        }
        storeBarSizes(activity);
        if (Build.VERSION.SDK_INT >= 28) {
            setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
    }

    public static void applyNotchFullscreen(Activity activity) {
        enableFullscreenCutout(activity);
    }

    /**
     * Back from full screen: the content stays out of the cutout.
     */
    public static void disableFullscreenCutout(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= 28) {
            setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);
        }
    }

    public static void clearNotchFullscreen(Activity activity) {
        disableFullscreenCutout(activity);
    }

    public static void resetCutout(Activity activity) {
        disableFullscreenCutout(activity);
    }

    /**
     * Every screen starts below the status bar and the notch.
     */
    public static void applyNotchStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        storeBarSizes(activity);
        disableFullscreenCutout(activity);
    }

    private static void setCutoutMode(Window window, int mode) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = mode;
        window.setAttributes(params);
    }

    private static void storeBarSizes(Activity activity) {
        Resources resources = activity.getResources();
        float density = resources.getDisplayMetrics().density;
        AppGlobals.navigationBarHeight = (int) (systemDimension(resources, "navigation_bar_height") / density);
        AppGlobals.statusBarHeight = (int) (systemDimension(resources, "status_bar_height") / density);
    }

    private static int systemDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
