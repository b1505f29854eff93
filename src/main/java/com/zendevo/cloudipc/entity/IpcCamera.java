/*
 * Holds a camera's addresses, credentials and cached device data, and drives its connection
 * through the EllaRaJNI native handle kept in handlerId. createHandler picks the UID (P2P) route
 * or the IP/DDNS route from connMode, resolves DDNS and creates the handle while holding the lock
 * on this object. connect and loginSync then check the handle and log in, and tryBeginLogin lets
 * one thread do the login while the others wait for the shared loginResult. connect also retries
 * over the other route after a failure, checks the device MAC on IP/DDNS logins and stores the
 * chosen connect type through DatabaseOps. release2 drops the handle so that the next call creates
 * a fresh one, and many accessors at the end are aliases over the same fields or base-class
 * members.
 */
package com.zendevo.cloudipc.entity;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ellara.sdk.ipc.CameraDetectConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.ivyio.sdk.ConnectionInfo;
import com.ivyio.sdk.IvyIoInteger;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IpcCamera extends DeviceBase implements Serializable {
    public boolean needReconnect = false;
    public boolean shareEnabled = false;

    private String uid;
    /**
     * One slot for each of setAmbarellaBit0, setAmbarellaBit1 and setAmbarellaBit2, indexed 0 to
     * 2.
     */
    private final int[] ambarellaBits = new int[3];
    private int ptzType;
    private String username;
    private String password;

    /**
     * DDNS方式直连的DDNS地址
     */
    private String ddns;
    private int ddnsWebPort;
    /**
     * IP方式直连的IP
     */
    private String ip;
    private int webPort;
    private int httpsPort;
    private String remark = "";

    private int rtspPort;
    private String proxyAddress;
    private int ddnsType;

    private int cloudFlag;

    private int rtmpPort;
    private String p2pUid;
    private String p2pPassword;

    private String serialNumber2;
    private ProductAllInfo productInfo;
    private DevInfo devInfo;
    private DevState devState;

    private RecordGroup settings;
    private DeviceSettings networkConfig;
    private P2pConfig p2pConfig;
    private CameraDetectConfig detectConfig = new CameraDetectConfig();

    //======连接参数
    private volatile int handlerId = 0;

    /**
     * Permission level taken from the authority id that Login fills in; release2 puts it back to
     * UNKNOW.
     */
    private UserLevel state3 = UserLevel.UNKNOW;

    private boolean online = false;
    private boolean wakeFlag = false;
    /**
     * Set to true only by connect() after a login it counts as successful, or by setLoginDone;
     * isConnected and isLoggedIn both return it.
     */
    private boolean loginDone = false;
    private int lastCheckState = -1;
    private int loginRetry = -1;
    private int failedLogins = -1;
    private int streamType = 0;
    private boolean syncPending;

    private VersionState versionState = VersionState.UNSOPPORT;

    private ConnectionInfo connectionInfo;
    // 0: UID(P2P)方式, 1: IP/DDNS方式
    private int connType;

    private ShareStatus shareState = ShareStatus.NOT_SHARE;
    private SleepState sleepState = null;
    private PlanInfo alarmSettings;

    private int linkStatus = -1;

    private int retryCount3;
    private int sessionFlag;

    // 0: UID优先创建, 1: DDNS优先创建
    private int connMode = 0;

    private String lanIp = "";

    private String cloudId = "";
    private String cloudToken = "";

    /**
     * Login gate set by tryBeginLogin. Every connect and loginSync caller clears it before
     * returning, including the callers that only waited.
     */
    private volatile boolean loginInProgress = false;
    /**
     * Stays true while the winning thread logs in; the other callers poll it every 300 ms and
     * return once it turns false.
     */
    private volatile boolean loginBusy = false;
    /**
     * Shared result of the latest login, -1 before any login; waiting callers return whatever
     * value the winning thread left here.
     */
    private int loginResult = -1;

    public IpcCamera() {
        super();
        channel = DeviceType.CAMERA;
    }

    /**
     * @param useIP 仅在IP/DDNS方式下有效: 为true， 直接通过IP创建。 为false， DDNS优先, 不存在DDNS再用IP
     */
    private int createHandler(boolean useIP) {
        // Fast path without the lock: handlerId is volatile, so a positive handle set by another
        // thread is reused as it is.
        if (getHandlerId() > 0) {
            return getHandlerId();
        }

        // The check is repeated under the lock on this so that two threads can't both create a
        // native handle. tryBeginLogin locks the same object, so it waits while the DNS lookup
        // below runs.
        synchronized (this) {

            if (getHandlerId() > 0) {
                return getHandlerId();
            }
            // connMode picks the preferred route and connType records the one used: mode 0 takes
            // the UID when present, else IP/DDNS, and mode 1 takes DDNS when present, else the
            // UID. For example, mode 1 with an empty DDNS but a UID gives connType 0.
            if (connMode == 0) {
                // UID优先创建, 不存在UID再用DDNS/IP
                if (!TextUtils.isEmpty(getUid())) {
                    connType = 0;
                } else {
                    connType = 1;
                }
            } else {
                // DDNS优先创建, 不存在DDNS再用UID
                if (!TextUtils.isEmpty(getDdns())) {
                    connType = 1;
                } else {
                    connType = 0;
                }
            }

            String _ddns = getDdns();
            // The DDNS name is resolved to an address only for IP/DDNS connections. On
            // UnknownHostException the unresolved name is used instead, and P2P creation receives
            // the name as stored.
            if (!TextUtils.isEmpty(_ddns) && connType == 1) {
                Logger.d("Camera", "DDNS解析 begin: " + getName() + ", ddns(解析前) = " + _ddns);
                try {
                    _ddns = InetAddress.getByName(_ddns).getHostAddress();
                } catch (UnknownHostException e) {
                    Logger.e("Camera", "DDNS解析异常: " + getName() + ", 异常信息 = " + e);
                    _ddns = getDdns();
                }
                Logger.d("Camera", "DDNS解析 end  : " + getName() + ", ddns(解析后) = " + _ddns);
            }
            Logger.d("Camera", "\n=================== IPC create info ===================\n" +
                    "===== name           = " + getName() + "\n" +
                    "===== mac            = " + getDeviceId() + "\n" +
                    "===== usr            = " + getUsername() + "\n" +
                    "===== uid            = " + getUid() + "\n" +
                    "===== ddns           = " + getDdns() + "\n" +
                    "===== ddns(host)     = " + _ddns + "\n" +
                    "===== ddnsWebPort    = " + getDdnsWebPort() + "\n" +
                    "===== ip             = " + getIp() + "\n" +
                    "===== webPort        = " + getWebPort() + "\n" +
                    "===== P2pConnType    = " + getProtocol().ordinal() + "\n" +
                    "=======================================================\n");
            Logger.d("Camera", "IPC Create handler begin: " + getName());
            int handlerNO;
            // With connType 1, useIP forces the IP; otherwise the resolved DDNS host is passed
            // when a DDNS is set, and the IP when it is not. P2P creation passes both the IP and
            // the DDNS along with the UID.
            if (connType == 1) {
                //IP方式
                if (useIP) {
                    handlerNO = EllaRaJNI.create(
                            getIp(), "",
                            getUid(), getUsername(), getPassword(), getWebPort(), getDdnsWebPort(),
                            getDeviceId(), getProtocol().ordinal(), 1000, connType);
                } else {
                    if (!TextUtils.isEmpty(getDdns())) {
                        //DDNS域名方式
                        handlerNO = EllaRaJNI.create(
                                "", _ddns,
                                getUid(), getUsername(), getPassword(), getWebPort(), getDdnsWebPort(),
                                getDeviceId(), getProtocol().ordinal(), 1000, connType);
                    } else {
                        //IP方式
                        handlerNO = EllaRaJNI.create(
                                getIp(), "",
                                getUid(), getUsername(), getPassword(), getWebPort(), getDdnsWebPort(),
                                getDeviceId(), getProtocol().ordinal(), 1000, connType);
                    }

                }
            } else {
                //P2P方式
                handlerNO = EllaRaJNI.create(
                        getIp(), _ddns,
                        getUid(), getUsername(), getPassword(), getWebPort(), getDdnsWebPort(),
                        getDeviceId(), getProtocol().ordinal(), 1000, connType);
            }


            Logger.d("Camera", "IPC Create handler end  : " + getName() + ", handler = " + handlerNO + ", conn_connType = " + connType);

            // The result is stored even when it is not positive, so the next call finds no usable
            // handle and tries to create one again.
            setHandlerId(handlerNO);
            return handlerNO;
        }
    }

    /**
     * 释放产生的句柄，下次需要时再重新创建
     */
    public void release2() {
        // Clearing handlerId makes the next createHandler build a new handle, and the permission
        // is reset because it belonged to the released session. With no positive handle, only a
        // log line is written.
        if (getHandlerId() > 0) {
            long begin = System.currentTimeMillis();
            Logger.e("Camera", "release start. deviceName=" + getName() + "handlerNO=" + getHandlerId());
            EllaRaJNI.Release(getHandlerId());
            setHandlerId(0);
            setState(UserLevel.UNKNOW);
            Logger.e("Camera", "release end.耗时：" + (System.currentTimeMillis() - begin));
        } else {
            Logger.e("Camera", "release(exception): " + getName() + ",handlerNO = " + getHandlerId());
        }
    }

    /**
     * @return true:当前连接句柄有效，可直接使用 false:当前连接句柄已失效，请重新发起登录
     */
    public boolean verifyHandle() {
        // CheckHandle states 2, 6 and 11 count as valid here, as in isHandleReady. No handle is
        // created if none exists.
        Logger.d("Camera", "CheckHandle begin: " + getName() + "  ，handlerNO:" + handlerId);
        int state = EllaRaJNI.CheckHandle(handlerId);
        Logger.d("Camera", "CheckHandle end  :" + getName() + ", CheckState = " + state);

        // The connection report with result 0 and duration 0 is sent only while loginDone is still
        // false.
        if (state == 2 || state == 6 || state == 11) {
            if (!loginDone) {
                BiReporter.reportConnection(0, 0L, this);
            }
            return true;
        }
        return false;
    }

    /**
     * @return true:当前连接有效，可直接使用 false:当前连接句柄已失效，请重新发起登录
     */
    public boolean isHandleReady(boolean failReopen) {

        Logger.d("Camera", "CheckHandle begin: " + getName() + "  ，handlerNO:" + handlerId);
        int state = EllaRaJNI.CheckHandle(handlerId);
        Logger.d("Camera", "CheckHandle end  :" + getName() + ", CheckState = " + state);
        // Same state test as verifyHandle, but without the connection report.
        return state == 2 || state == 6 || state == 11;
    }

    /**
     * 检查连接句柄, 未连接时进行登录, 登录失败时切换连接方式重试。
     * 句柄已连接时返回0, 状态为6时返回3, 否则返回登录结果。
     */
    public int connect() {
        // createHandler(false) runs first, so a handle exists before CheckHandle is asked about
        // it.
        int state = EllaRaJNI.CheckHandle(createHandler(false));
        if (state == 2 || state == 11) {
            return 0;
        }
        if (state == 6) {
            return 3;
        }

        // Only the caller that wins tryBeginLogin logs in and may switch routes; the others skip
        // to the wait loop and return the loginResult that the winner leaves.
        if (tryBeginLogin()) {
            login();
            //登录成功
            if (11 != loginResult && 1 != loginResult) {
                // Any result other than 11 and 1 counts as success here. For IP/DDNS connections,
                // checkDevInfo then compares MAC addresses and can turn loginResult into 1 and
                // drop the handle.
                loginDone = true;
                if (connType == 1) checkDevInfo();
            } else {
                if (connType == 0 /* UID连接 */) {
                    // After a failed UID login, connMode becomes 1 so that the next handle prefers
                    // DDNS. When deviceId or ddns is empty, nothing is retried and that mode
                    // stays.
                    connMode = 1;
                    //DDNS连接
                    if (TextUtils.isEmpty(deviceId)
                            || TextUtils.isEmpty(ddns)) {
                    } else {
                        // Retry: drop the UID handle, create one under the new mode, log in again,
                        // and verify the device for an IP/DDNS route.
                        release2();
                        createHandler(false);
                        login();
                        if (11 != loginResult && 1 != loginResult && connType == 1) {
                            checkDevInfo();
                        }
                        // connMode ends as 0 if the retry ran over IP/DDNS, and as 1 if it fell
                        // back to the UID.
                        if (connType == 0) connMode = 1;
                        else connMode = 0;
                    }
                } else {
                    // After a failed IP/DDNS login with no IP, connMode goes back to 0 so that the
                    // UID is preferred next time.
                    if (TextUtils.isEmpty(getIp())) {
                        connMode = 0;
                    } else {
                        // Retry forcing the IP: createHandler(true) bypasses the DDNS name when
                        // connType comes out as 1. The outcome is saved as connect type 1 on
                        // success, or as 0 together with connMode 0 on failure.
                        release2();
                        createHandler(true);
                        login();
                        if (11 != loginResult && 1 != loginResult) {
                            DatabaseOps.updateConnectType(this, 1);
                        } else {
                            DatabaseOps.updateConnectType(this, 0);
                            connMode = 0;
                        }
                    }
                }
            }
            // Releasing loginBusy lets the waiting callers return; it is cleared only after all
            // retries, so they see the final loginResult.
            loginBusy = false;
        } else {
            // Polls every 300 ms, with no time limit, until the login thread finishes.
            while (loginBusy) {
                SystemClock.sleep(300);
            }
        }

        loginInProgress = false;
        return loginResult;
    }

    private void login() {
        long begin = new Date().getTime();
        IvyIoInteger authorityId = new IvyIoInteger(-1);
        Logger.d("Camera", "login start: " + getName() + ", handlerNO = " + getHandlerId());
        // Login fills authorityId with the permission level, which becomes state3 whatever the
        // result is.
        int result = EllaRaJNI.Login(getHandlerId(), authorityId, 30000);
        setState(UserLevel.fromValue(authorityId.intValue()));

        Logger.d("Camera", "login end  : "
                + getName() + ", loginResult = " + result + ", permission = " + authorityId);

        long end = new Date().getTime();
        //统计摄像机登录信息
        boolean success = result == 0 || result == 0x10 || result == 0x03 || result == 0x08
                || result == 0x0F;
        // Codes 0, 0x10, 0x03, 0x08 and 0x0F count as success. The first login (loginResult still
        // -1) and every success are reported, while a later failure only overwrites loginResult.
        // For example, a first result of 0x0F is stored as 0 and reported, and a following result
        // of 1 is stored without a report.
        if (loginResult != -1 && !success) {
            loginResult = result;
        } else {
            loginResult = result;
            if (loginResult == 0x0f) loginResult = 0;
            // When the preferred mode and the route actually used differ, connMode is written to
            // the database.
            if (getConnMode() != connType) {
                DatabaseOps.updateConnectType(this, connMode);
            }
            notifyLoginResult(end - begin, loginResult);
        }
    }

    private void checkDevInfo() {
        // Device info is fetched once and then cached; a reply is accepted only when GetDevInfo
        // returns 0 and the mac isn't "-1".
        DevInfo devInfo = getDevInfo();
        if (devInfo == null) {
            DevInfo newInfo = new DevInfo();
            int _retVal = EllaRaJNI.GetDevInfo(getHandlerId(), 30000, newInfo);
            if (_retVal == 0 && !"-1".equals(newInfo.mac)) {
                setDevInfo(newInfo);
                devInfo = newInfo;
            }
            Logger.d("Camera", getName() + " getDevInfo=" + (devInfo != null));
        }

        // Without device info, the login counts as failed (1), except that a result of 0x03 is
        // kept.
        if (devInfo == null) {
            if (loginResult != 0x03) loginResult = 1;
        } else {
            // MACs are compared without regard to case, so "aa" matches "AA". A match saves
            // connect type 1; a mismatch fails the login, drops the handle, saves type 0 and makes
            // the UID preferred.
            if (getDeviceId().toUpperCase(Locale.US).equals(devInfo.mac.toUpperCase(Locale.US))) {
                DatabaseOps.updateConnectType(this, 1);
            } else {
                loginResult = 1;
                release2();
                DatabaseOps.updateConnectType(this, 0);
                connMode = 0;
            }
        }
    }

    /**
     * Same handle check and single-login gate as connect, but with one login attempt only: no
     * route switching, device check, loginDone change or database write, and the permission is set
     * after the result is handled.
     */
    public int loginSync(boolean needCheckDevInfo) {
        int state = EllaRaJNI.CheckHandle(createHandler(false));
        if (state == 2 || state == 11) {
            return 0;
        }
        if (state == 6) {
            return 3;
        }

        IvyIoInteger authorityId = new IvyIoInteger(-1);
        if (tryBeginLogin()) {

            long begin = new Date().getTime();
            Logger.d("Camera", "login start: " + getName() + ", handlerNO = " + getHandlerId());
            int result = EllaRaJNI.Login(getHandlerId(), authorityId, 30000);
            long end = new Date().getTime();

            //统计摄像机登录信息
            boolean success = result == 0 || result == 0x10 || result == 0x03 || result == 0x08
                    || result == 0x0F;

            if (loginResult != -1 && !success) {
                loginResult = result;
            } else {
                loginResult = result;
                if (loginResult == 0x0f) loginResult = 0;
                notifyLoginResult(end - begin, loginResult);
            }

            Logger.d("Camera", "login end  : "
                    + getName() + ", loginResult = " + loginResult + ", permission = " + authorityId);
            setState(UserLevel.fromValue(authorityId.intValue()));
            loginBusy = false;
        } else {
            while (loginBusy) {
                SystemClock.sleep(300);
            }
        }

        loginInProgress = false;
        return loginResult;
    }

    /**
     * Synchronized test-and-set: the first caller sets both flags and gets true, and later callers
     * get false until loginInProgress is cleared.
     */
    private synchronized boolean tryBeginLogin() {
        if (loginInProgress) {
            return false;
        }
        loginInProgress = true;
        loginBusy = true;
        return true;
    }

    /**
     * Runs on the shared thread pool, and getHandlerId() is read when the task runs, so it queries
     * whatever handle is current at that time before storing the connection info and reporting.
     */
    private void notifyLoginResult(final long duration, final int loginResult) {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ConnectionInfo connectionInfo = new ConnectionInfo();
                EllaRaJNI.GetInfo4APP(getHandlerId(), connectionInfo);
                setConnectionInfo(connectionInfo);

                BiReporter.reportConnection(loginResult, duration, IpcCamera.this);
            }
        });
    }


    /**
     * Logs in on the current handle, or on a newly created one, without the login gate, passing
     * 20000 where connect's login passes 30000. 0x0F maps to 0, and loginResult and loginDone are
     * left untouched.
     */
    public int loginInLan() {
        int retVal = 0;
        createHandler(false);
        IvyIoInteger authorityId = new IvyIoInteger(-1);
        Logger.d("Camera", "login in lan start: " + getName() + ", handlerNO = " + getHandlerId());
        int loginiLanResult = EllaRaJNI.Login(getHandlerId(), authorityId, 20000);
        Logger.d("Camera", "login in lan end  : "
                + getName() + ", loginResult = " + loginiLanResult + ", permission = " + authorityId);
        if (loginiLanResult == 0x0f) {
            loginiLanResult = 0;
        }
        retVal = loginiLanResult;

        setState(UserLevel.fromValue(authorityId.intValue()));
        return retVal;
    }

    /**
     * A stored "-1" reads as no UID and the rest is upper-cased, so "abc" reads as "ABC", and "-1"
     * or null reads as empty.
     */
    public String getUid() {
        //展示UID
        if (!TextUtils.isEmpty(uid)) {
            if (uid.equals("-1")) return "";
            else return uid.toUpperCase(Locale.US);
        }
        return "";
    }

    /**
     * uid must not be null; it is stored upper-cased.
     */
    public void setUid(String uid) {
        this.uid = uid.toUpperCase(Locale.US);
    }

    public String getUsername() {
        return TextUtils.isEmpty(username) ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return TextUtils.isEmpty(password) ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDdns() {
        return TextUtils.isEmpty(ddns) ? "" : ddns.replace("https://", "").replace("http://", "");
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public int getDdnsWebPort() {
        return ddnsWebPort;
    }

    public void setDdnsWebPort(int ddnsWebPort) {
        // Negative ports are stored as 0, so -1 reads back as 0; webPort and httpsPort follow the
        // same rule.
        this.ddnsWebPort = ddnsWebPort < 0 ? 0 : ddnsWebPort;
    }

    public String getIp() {
        return TextUtils.isEmpty(ip) ? "" : ip.replace("https://", "").replace("http://", "");
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort < 0 ? 0 : webPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort < 0 ? 0 : httpsPort;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public String getProxyAddress() {
        return TextUtils.isEmpty(proxyAddress) ? "" : proxyAddress;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public int getDdnsType() {
        return ddnsType;
    }

    public void setDdnsType(int ddnsType) {
        this.ddnsType = ddnsType;
    }

    public int getCloudFlag() {
        return cloudFlag;
    }

    public void setCloudFlag(int cloudFlag) {
        this.cloudFlag = cloudFlag;
    }

    public int getRtmpPort() {
        return rtmpPort;
    }

    public void setRtmpPort(int rtmpPort) {
        this.rtmpPort = rtmpPort;
    }

    /**
     * Like getUid, "-1" and empty read as empty, but the case of the value is kept.
     */
    public String getP2pUid() {
        if (!TextUtils.isEmpty(p2pUid)) {
            if (p2pUid.equals("-1")) return "";
            else return p2pUid;
        }
        return "";
    }

    public void setP2pUid(String p2pUid) {
        this.p2pUid = p2pUid;
    }

    public String getP2pPassword() {
        if (!TextUtils.isEmpty(p2pPassword)) {
            if (p2pPassword.equals("-1")) return "";
            else return p2pPassword;
        }
        return "";
    }

    public void setP2pPassword(String p2pPassword) {
        this.p2pPassword = p2pPassword;
    }

    public String getSerialNumber() {
        return TextUtils.isEmpty(serialNumber2) ? "" : serialNumber2;
    }

    public void setSerialNumber2(String sn) {
        this.serialNumber2 = sn;
    }

    /**
     * Returns ADMIN whatever permission the last login gave.
     */
    public UserLevel getDefaultRole() {
        return UserLevel.ADMIN;
    }

    public void setState(UserLevel state) {
        this.state3 = state;
    }

    public ProductAllInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductAllInfo productInfo) {
        this.productInfo = productInfo;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(DevInfo devInfo) {
        this.devInfo = devInfo;
    }

    public DevState getDevState() {
        return devState;
    }

    public void setDevState(DevState devState) {
        this.devState = devState;
    }

    public int getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(int handlerId) {
        this.handlerId = handlerId;
    }

    public CameraDetectConfig getDetectConfig() {
        return detectConfig;
    }

    public void setDetectConfig(CameraDetectConfig detectConfig) {
        this.detectConfig = detectConfig;
    }

    /**
     * A missing RecordGroup yields a new empty one on each call, and that object isn't stored, so
     * edits to it are not kept.
     */
    public RecordGroup getSettings() {
        return settings == null ? new RecordGroup() : settings;
    }

    public void setSettings(RecordGroup settings) {
        this.settings = settings;
    }

    public DeviceSettings getNetworkConfig() {
        return networkConfig;
    }

    public void setNetworkConfig(DeviceSettings networkConfig) {
        this.networkConfig = networkConfig;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public void setP2pConfig(P2pConfig p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    /**
     * Needs both the inherited selected flag and a cloudFlag of exactly 1.
     */
    public boolean isCloudEnabled() {
        return selected && cloudFlag == 1;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isWakeFlag() {
        return wakeFlag;
    }

    public void setWakeFlag(boolean wakeFlag) {
        this.wakeFlag = wakeFlag;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    public void setLoginDone(boolean loginDone) {
        this.loginDone = loginDone;
    }

    public int getLoginRetry() {
        return loginRetry;
    }

    public void setLoginRetry(int loginRetry) {
        this.loginRetry = loginRetry;
    }

    public void setLastCheckState(int lastCheckState) {
        this.lastCheckState = lastCheckState;
    }

    public void setFailedLogins(int failedLogins) {
        this.failedLogins = failedLogins;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    private void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public int getConnType() {
        return connType;
    }

    public ShareStatus getShareState() {
        return shareState;
    }

    public void setShareState(ShareStatus shareState) {
        this.shareState = shareState;
    }

    public SleepState getSleepState() {
        return sleepState;
    }

    public void setSleepState(SleepState sleepState) {
        this.sleepState = sleepState;
    }

    public boolean isSyncPending() {
        return syncPending;
    }

    public void setSyncPending(boolean syncPending) {
        this.syncPending = syncPending;
    }

    public PlanInfo getAlarmSettings() {
        return alarmSettings;
    }

    public void setAlarmSettings(PlanInfo alarmSettings) {
        this.alarmSettings = alarmSettings;
    }

    public int getConnMode() {
        return connMode;
    }

    public void setConnMode(int connMode) {
        this.connMode = connMode;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public int getRetryCount3() {
        return retryCount3;
    }

    public void setRetryCount3(int retryCount3) {
        this.retryCount3 = retryCount3;
    }

    public int getSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(int sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    /**
     * The camera keeps its SDK handle in handlerId, not in the group id.
     */
    @Override
    public int getHandle() {
        return handlerId;
    }

    public List<String> getCloudRecordDates() {
        return getRecordDates();
    }

    /**
     * The open-cloud state is kept in the base class retry count, shared with getRetryCount and
     * setRetryCount.
     */
    public int getOpenCloud() {
        return getRetryCount();
    }

    public void setOpenCloud(int openCloud) {
        setRetryCount(openCloud);
    }

    public ShareStatus getShareStatus() {
        return shareState;
    }

    /**
     * getProductAllInfo and getAbility both return the same productInfo as getProductInfo.
     */
    public ProductAllInfo getProductAllInfo() {
        return productInfo;
    }

    public ProductAllInfo getAbility() {
        return productInfo;
    }

    public DevState getWiiConfig() {
        return devState;
    }

    /**
     * isConnected and isLoggedIn both return loginDone, which loginSync and loginInLan never set.
     */
    public boolean isConnected() {
        return loginDone;
    }

    public boolean isLoggedIn() {
        return loginDone;
    }

    /**
     * Writes the login gate directly: true makes tryBeginLogin refuse, so connect and loginSync
     * callers fall into the wait loop and return the stored loginResult.
     */
    public void setLoggingIn(boolean loggingIn) {
        this.loginInProgress = loggingIn;
    }

    /**
     * hasUpdateFlag and isStatusChecked both return the base class isPaid().
     */
    public boolean hasUpdateFlag() {
        return isPaid();
    }

    public boolean isStatusChecked() {
        return isPaid();
    }

    public boolean isDebugEnabled() {
        return isFavorite();
    }

    /**
     * Returns the base class int state, not the state3 value set by setState(UserLevel).
     */
    public int getDebugState() {
        return getState();
    }

    /**
     * The first-click state shares sessionFlag with getSessionFlag and setSessionFlag.
     */
    public int getFirstClickState() {
        return sessionFlag;
    }

    public void setFirstClickState(int state) {
        this.sessionFlag = state;
    }

    /**
     * Shares retryCount3 with getRetryCount3 and setCloudDialogShown.
     */
    public int getFreeServiceTipState() {
        return retryCount3;
    }

    public void setCloudDialogShown(int shown) {
        this.retryCount3 = shown;
    }

    public int getCloudAbility() {
        return cloudFlag;
    }

    public int getRichMediaSupport() {
        return rtmpPort;
    }

    /**
     * Reads the same selected flag that isCloudEnabled requires.
     */
    public boolean isStorageEnabled() {
        return selected;
    }

    public void setNotificationEnabled(boolean enabled) {
        setVisible(enabled);
    }

    /**
     * Writes the same field as setSettings.
     */
    public void setRecordGroup(RecordGroup group) {
        this.settings = group;
    }

    /**
     * Returns the proxy address, so an unset value gives an empty string.
     */
    public String getCodec() {
        return getProxyAddress();
    }

    /**
     * Returns getUid(), upper-cased and with "-1" read as empty.
     */
    public String getProductCode() {
        return getUid();
    }

    public void setDeviceName(String name) {
        setName(name);
    }

    /** Bits 0 to 2 of the device's ambarellaFlag, as the live view reads them from product info. */
    public void setAmbarellaBit0(int bit) {
        ambarellaBits[0] = bit;
    }

    public void setAmbarellaBit1(int bit) {
        ambarellaBits[1] = bit;
    }

    public void setAmbarellaBit2(int bit) {
        ambarellaBits[2] = bit;
    }

    /** 1 marks a pan-tilt camera whose product info lacks the pan-tilt flag. */
    public int getPtzType() {
        return ptzType;
    }


}
