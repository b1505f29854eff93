/*
 * Keeps a base station's connection settings and live state, and drives its native SDK session
 * through EllaRaJNI. createHandle builds the handle once and caches it as the inherited group id.
 * login checks that handle and runs a full login only when it is not already valid; one thread
 * calls the SDK while the others poll for its result. logout2 ends the session on the cached
 * handle, while release frees it and resets the id to -1, so the next createHandle reads the
 * current host, ports and credentials again. Many accessors at the end are aliases over inherited
 * getters or these methods.
 */
package com.zendevo.cloudipc.entity.device;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.DeviceSettings;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.entity.UserLevel;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.IvyIoInteger;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public class BaseStation extends DeviceBase implements Serializable {
    private static String logTag = "BaseStation";
    /**
     * Static, so every station reports the same count of 8. It also sizes the channels array.
     */
    private static int channelCount = 8;
    private int connectMode = 0;
    private String deviceId2 = "";
    private String uid = "";
    private int webPort = 0;
    private String ip = "";
    private String ddns = "";
    /**
     * Defaults to 88 and has no setter in this class. createHandle passes it to the SDK as the
     * DDNS port.
     */
    private int ddnsWebPort = 88;
    private String username = "";
    private String password = "";
    private int cameraSlots = 8;
    private String serverUrl = "";
    private int streamType = 1;
    private int streamIndex = 1;
    private int displayMode = 1;
    /**
     * Eight slots, all null until filled elsewhere. getChannels returns this array itself, so
     * writes by callers land here.
     */
    private BpiInfo[] channels = new BpiInfo[channelCount];
    private String appVersion;
    private String sysVersion;
    private String secret = "";
    private int fps = 1;
    private int bitrate = 1;
    private UserLevel userLevel = UserLevel.UNKNOW;
    private int alarmStatus;

    public ServerAddress getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(ServerAddress serverAddress) {
        this.serverAddress = serverAddress;
    }

    private ServerAddress serverAddress;

    private DeviceStub extra = null;

    private DeviceSettings cloudInfo;
    private ChannelServerInfo mediaInfo;
    /**
     * Backs getSequence and setSequence, which override the inherited sequence accessors.
     */
    private int sessionCount = 0;
    /**
     * Starts as a new RecordGroup, so getConfig is non-null until setConfig(null) is called.
     */
    private RecordGroup config = new RecordGroup();

    private boolean online;
    private boolean connected = false;
    private int openedChannel = -1;

    public BaseStation() {
        // Sets the inherited channel field to DeviceType.BASE_STATION.
        this.channel = DeviceType.BASE_STATION;
    }

    public RecordGroup getConfig() {
        return config;
    }

    public void setConfig(RecordGroup config) {
        this.config = config;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    /**
     * Returns "" for a null or empty uid and an upper-cased value otherwise, so callers never get
     * null.
     */
    public String getUid() {
        if (TextUtils.isEmpty(this.uid)) {
            return "";
        }

        return this.uid.toUpperCase(Locale.US);
    }

    /**
     * Upper-cases on the way in, so passing null throws NullPointerException here.
     */
    public void setUid(String uid) {
        this.uid = uid.toUpperCase(Locale.US);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCameraSlots() {
        return cameraSlots;
    }

    public void setCameraSlots(int cameraSlots) {
        this.cameraSlots = cameraSlots;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getSequence() {
        return sessionCount;
    }

    @Override
    public void setSequence(int sequence) {
        this.sessionCount = sequence;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getDeviceId2() {
        return deviceId2;
    }

    public void setDeviceId2(String deviceId2) {
        this.deviceId2 = deviceId2;
    }

    public String getDdns() {
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public BpiInfo[] getChannels() {
        return channels;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Double-checked: a positive group id is returned without locking, and the check is repeated
     * inside the lock, so two racing threads create only one positive handle. The resolved DDNS
     * address is used only in the log text; EllaRaJNI.create still receives the raw name from
     * getDdns. The inherited protocol's ordinal is passed as the connection type.
     */
    public int createHandle() {
        if (getGroupId() > 0) {
            return getGroupId();
        }
        synchronized (this) {
            if (getGroupId() > 0) {
                return getGroupId();
            }
            String hostAddress = getDdns();
            // TextUtils.isEmpty covers both null and "", and in either case the DNS lookup is
            // skipped.
            if (!TextUtils.isEmpty(hostAddress)) {
                Logger.debug(logTag,
                        "DDNS解析 begin: " + getName() + ", ddns(解析前) = " + hostAddress);
                try {
                    // This is a blocking DNS lookup made while the lock on this object is held, so
                    // other callers of createHandle wait for it.
                    InetAddress inetAddress = InetAddress.getByName(hostAddress);
                    hostAddress = inetAddress.getHostAddress();
                } catch (UnknownHostException e) {
                    Logger.error(logTag,
                            "DDNS解析异常: " + getName() + ", 异常信息 = " + e);
                    // On a failed lookup the log shows the unresolved name instead.
                    hostAddress = getDdns();
                }
                Logger.debug(logTag,
                        "DDNS解析 end  : " + getName() + ", ddns(解析后) = " + hostAddress);
            }
            String info = "\n===================";
            info += " BPI create info ";
            info += "===================\n";
            info += "===== name           = " + getName() + "\n";
            info += "===== mac            = " + getDeviceId() + "\n";
            info += "===== usr            = " + getUsername() + "\n";
            info += "===== uid            = " + getUid() + "\n";
            info += "===== ddns           = " + getDdns() + "\n";
            info += "===== ddns(host)     = " + hostAddress + "\n";
            info += "===== ddnsWebPort    = " + getDdnsWebPort() + "\n";
            info += "===== ip             = " + getIp() + "\n";
            info += "===== webPort        = " + getWebPort() + "\n";
            info += "===== P2pConnType    = " + getProtocol().ordinal() + "\n";
            info += "=======================================================\n";
            Logger.debug(logTag, info);
            Logger.debug(logTag, "BPI Create handler begin: " + getName());
            int handle = EllaRaJNI.create(getIp(), getDdns(), getUid(),
                    getUsername(), getPassword(), getWebPort(),
                    getDdnsWebPort(), getDeviceId(), getProtocol().ordinal(),
                    1002); // 创建句柄
            Logger.debug(
                    logTag,
                    "BPI Create handler end  : " + getName() + ", handleNO = "
                            + handle);
            // The handle is cached even when the SDK returns zero or a negative value. Only
            // positive ids short-circuit above, so a failed create is retried on the next call.
            setGroupId(handle); // 缓存当前句柄
            return handle;
        }
    }

    /**
     * loggingIn marks that a thread owns the current login, and waitingLogin keeps the other
     * threads polling until the owner finishes. Both are volatile so the polling threads see the
     * owner's writes.
     */
    private volatile boolean loggingIn = false;
    private volatile boolean waitingLogin = false;

    /**
     * Synchronized test-and-set: the first caller gets true and becomes the owner. Later callers
     * get false while loggingIn stays true.
     */
    private synchronized boolean beginLogin() {
        if (loggingIn) {
            return false;
        }
        loggingIn = true;
        waitingLogin = true;
        return true;
    }
    /**
     * The last login code, shared by all threads. -1 means no login has finished yet, which also
     * forces the first result to be reported. Waiting threads return the owner's value.
     */
    private int loginResult = -1;

    /**
     * Creates or reuses the handle, then maps the CheckHandle state to a return code. State 2
     * gives 0 without logging in again, 4 gives 8, 6 gives 3, and any other state runs doLogin.
     */
    public int login() {
        int iHandle = createHandle(); // 创建句柄
        int checkResult = EllaRaJNI.CheckHandle(iHandle); // 检测句柄是否有效
        switch (checkResult) {
            case 2: // 如果句柄有效，视为已经登录，避免重复登录
                Logger.debug(logTag, "已经登录不需要重复登录");
                return 0;

            case 4: // 设备连接用户超过最大值
                Logger.debug(logTag, "超过最大用户数");
                return 8;

            case 6: // 用户名或密码错误
                Logger.error(logTag, "用户名或者密码错误");
                return 3;

            default: // 句柄无效则继续登录
                return doLogin();
        }
    }

    /**
     * Only the thread that wins beginLogin calls EllaRaJNI.Login, with a timeout argument of
     * 30000. The others sleep in 300 ms steps until waitingLogin clears, then return the owner's
     * loginResult.
     */
    private int doLogin() {
        if (beginLogin()) {
            long startTime = System.currentTimeMillis();
            // The SDK writes the permission level into this holder. If the value stays -1, it maps
            // to UserLevel.UNKNOW.
            IvyIoInteger keepAliveType = new IvyIoInteger(-1);
            Logger.debug(logTag,
                    "login start: " + getName() + ", handlerNO = "
                            + getGroupId());
            int result = EllaRaJNI.Login(getGroupId(), keepAliveType,
                    30000); // 进行登录
            Logger.debug(logTag,
                    "login end  : " + getName() + ", loginResult = "
                            + result + ", permission = "
                            + keepAliveType.toString());
            setUserLevel(UserLevel.fromValue(keepAliveType.intValue()));
            long duration = System.currentTimeMillis() - startTime;

            // Results 0, 3, 8 and 16 are always reported; any other result is reported only while
            // loginResult is still -1. For example, a first result of 5 is reported, but a later 5
            // is only stored.
            boolean shouldReport = (result == 0) || (result == 16)
                    || (result == 3) || (result == 8);
            // 首次登录或结果为上述代码时上报
            if (loginResult != -1 && !shouldReport) {
                loginResult = result;
            } else {
                loginResult = result;
                BiReporter.reportConnection(loginResult, duration, this);
            }
            // A raw result of 15 is reported as 15 but then stored and returned as 0.
            if (loginResult == 15) {
                loginResult = 0;
            }
            setUserLevel(UserLevel.fromValue(keepAliveType.intValue()));
            // On success, the inherited paid and upgrading flags are cleared.
            if (loginResult == 0) {
                setPaid(false);
                setUpgrading(false);
            }
            // Clearing this flag releases the threads polling in the else branch below.
            waitingLogin = false;
        } else {
            while (waitingLogin) {// 异步等待另外一个线程登录中。
                SystemClock.sleep(300);
            }
        }
        // Runs on both branches, so a waiting thread also resets loggingIn when it leaves its
        // loop.
        loggingIn = false;
        return loginResult;
    }

    /**
     * With no positive handle, it only logs an error. Unlike release, it keeps the handle and the
     * user level, so a later login calls CheckHandle on the same handle.
     */
    public void logout2() {
        if (getGroupId() <= 0) {
            Logger.error(logTag,
                    "logout(exception): " + getName() + ",handlerNO = "
                            + getGroupId());
            return;
        }
        Logger.debug(logTag, "logout start:" + getName() + "  ，handlerNO:"
                + getGroupId());
        EllaRaJNI.Logout(getGroupId());
        Logger.debug(logTag, "logout end.");
    }

    /**
     * Frees the native handle, then sets the group id to -1 so that createHandle builds a new one,
     * and resets the user level to UNKNOW. With no positive handle, it only logs and returns.
     */
    public void release() {
        if (getGroupId() <= 0) {
            Logger.debug(
                    logTag,
                    "release(exception): " + getName() + ",handlerNO = "
                            + getGroupId());
            return;
        }
        long t1 = System.currentTimeMillis();
        Logger.debug(logTag, "release start. deviceName=" + getName()
                + ",handlerNO=" + getGroupId());
        EllaRaJNI.Release(getGroupId());
        setGroupId(-1);
        setUserLevel(UserLevel.UNKNOW);
        Logger.debug(logTag, "release end.耗时：" + (System.currentTimeMillis() - t1));
    }

    /**
     * The handle is valid only when CheckHandle returns 2, the same state login treats as already
     * logged in.
     */
    public boolean isHandleValid() {
        int checkHandler = EllaRaJNI.CheckHandle(getGroupId());
        Logger.debug(logTag, "checkHandler=" + checkHandler + ",,mac="
                + getDeviceId());
        return checkHandler == 2;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public DeviceSettings getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(DeviceSettings cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public String getAppVersion() {
        // Null, empty and "-1" all count as unknown and give "", so callers never see null.
        if (!TextUtils.isEmpty(appVersion) && !appVersion.equals("-1")) {
            return appVersion;
        }
        return "";
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSysVersion() {
        // Follows the same rule as getAppVersion: null, empty or "-1" returns "".
        if (!TextUtils.isEmpty(sysVersion) && !sysVersion.equals("-1")) {
            return sysVersion;
        }
        return "";
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public int getDdnsWebPort() {
        return ddnsWebPort;
    }

    public ChannelServerInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(ChannelServerInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * Returns the static count of 8, not cameraSlots.
     */
    public int getChannelCount() {
        return channelCount;
    }

    private int lastHandleState;

    public int getLastHandleState() {
        return lastHandleState;
    }

    public void setLastHandleState(int handleState) {
        lastHandleState = handleState;
    }

    /**
     * getHandlerNO, getDeviceHandle, getStationId, getSessionId and getStation all return the same
     * inherited getHandle value.
     */
    public int getHandlerNO() {
        return getHandle();
    }

    public int getDeviceHandle() {
        return getHandle();
    }

    public int getStationId() {
        return getHandle();
    }

    public int getSessionId() {
        return getHandle();
    }

    public int getStation() {
        return getHandle();
    }

    public String getMacAddress() {
        return getMac();
    }

    /**
     * The channel mask of the live video that is open, -1 when none is.
     */
    public int getOpenedChannel() {
        return openedChannel;
    }

    public void setOpenedChannel(int openedChannel) {
        this.openedChannel = openedChannel;
    }

    /**
     * Reports the inherited retry count under this name.
     */
    public int getCloudOpenStatus() {
        return getRetryCount();
    }

    public String getStationName() {
        return getName();
    }

    public void setStationName(String stationName) {
        setName(stationName);
    }

    public String getProductName() {
        // Null when no ServerAddress has been set. getVersionInfo and getServerAddress return the
        // same object.
        return serverAddress == null ? null : serverAddress.productName;
    }

    public ServerAddress getVersionInfo() {
        return serverAddress;
    }

    public void setServer(String server) {
        setServerUrl(server);
    }

    public boolean isLoggedIn() {
        // Makes a live SDK check on each call through isHandleValid rather than reading the
        // connected flag.
        return isHandleValid();
    }

    public void logout() {
        // Alias of logout2, so the handle stays cached.
        logout2();
    }

    public void releaseSession() {
        // Alias of release.
        release();
    }

    /**
     * Drops the handle so the next login uses the current user name and password.
     */
    public void clearAuth() {
        release();
    }

    /**
     * Releasing the handle means the next login creates a fresh one through createHandle, which
     * reads the username and password at that time.
     */
    public void updateCredentials() {
        release();
    }

    public boolean hasAlarm() {
        // Queries the database by this station's device id on each call, passing null as the first
        // argument.
        return DatabaseOps.hasUnreadAlarmMsg(null, getDeviceId());
    }
}
