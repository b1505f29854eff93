/*
 * Process-wide singleton that holds the signed-in account, credentials, service addresses and
 * device state in memory, and mirrors part of it to AppPreferences through saveToPrefs and
 * loadFromPrefs. Some credentials pass through StrDesCipher in both directions. loadFromPrefs
 * restores only when the stored logged-in flag is set, and then calls DatabaseOps.loadAccountInfo
 * with the restored token. Server getters pick a plain or secure address from the region and
 * AppGlobals.useTwoWayTls, and three setters route an address by whether it contains security-.
 */
package com.zendevo.cloudipc.entity;

import android.content.Context;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.util.StrDesCipher;

public class AppSettings {
    private String account;
    private String authToken;
    /**
     * Null until setRegion; null and CN are the two cases the server getters test.
     */
    private DomainSuffix region;
    private String email;
    private String openId;
    private String accessToken;
    private String sessionKey;
    private String passwordHash;
    /**
     * Starts at 0 but reset sets -1, so a fresh object and a reset one differ here; both values
     * are written to preferences as is.
     */
    private int loginType = 0;
    private boolean loggedIn;
    private String userId;
    private String deviceName;
    private String nickname;
    private String language;
    private String timeZone;
    /**
     * Each service has a plain and a secure address; getters choose between them, and setServer,
     * setPushServer and setMediaServer fill them by content.
     */
    private String server;
    private String secureServer;
    private String backupServer;
    private String pushServer;
    private String securePushServer;
    private String mediaServer;
    private String secureMediaServer;
    private String uploadServer;
    private String secureUploadServer;
    /**
     * deviceKey and deviceSecret are memory only: cleared by reset, never written to preferences.
     */
    private String deviceKey;
    private String deviceSecret;
    /**
     * Memory only: neither saved, loaded nor cleared by reset, so it keeps its value for the life
     * of the process.
     */
    private boolean sessionActive;
    /**
     * Kept across reset and persisted by saveToPrefs; loadFromPrefs restores it only when the
     * stored flag says logged in.
     */
    private String videoQuality = "0";
    private String countryCode;
    private String phoneNumber;
    private String verifyCode;
    private int accountType;
    private String authCode;
    private String deviceToken;
    /**
     * Derived, not input: true when the stored lock account equals the current account, refreshed
     * by saveToPrefs and loadFromPrefs when account is non-empty.
     */
    private boolean accountMatched;
    private long lastSyncTime;
    /**
     * pushStatus and mobileStatus start at -2 and go back to -2 on reset; neither is persisted.
     */
    private int pushStatus;
    private int mobileStatus;
    /**
     * Starts at -1; reset leaves it, and lastSyncTime, unchanged.
     */
    private int cloudVersion;
    private String lastError;
    private String lastMessage;

    /**
     * Private so getInstance is the only way in; string fields start empty rather than null, so
     * getters return empty strings before any load, while region starts null.
     */
    private AppSettings() {
        this.account = "";
        authToken = "";
        region = null;
        openId = "";
        accessToken = "";
        sessionKey = "";
        loggedIn = false;
        passwordHash = "";
        email = "";
        userId = "";
        deviceName = "";
        nickname = "";
        language = "";
        timeZone = "";
        deviceToken = "";
        phoneNumber = "";
        verifyCode = "";
        countryCode = "";
        authCode = "";
        lastError = "";
        lastMessage = "";

        this.accountMatched = false;
        this.lastSyncTime = 0;

        this.pushStatus = -2;
        this.mobileStatus = -2;

        this.cloudVersion = -1;

        this.region = null;

        this.server = "";
        this.secureServer = "";
        this.backupServer = "";
        this.pushServer = "";
        this.securePushServer = "";
        this.mediaServer = "";
        this.secureMediaServer = "";
        this.uploadServer = "";
        this.secureUploadServer = "";

        this.deviceKey = "";
        this.deviceSecret = "";
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final AppSettings instance = new AppSettings();
    }

    public static AppSettings getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Clears login, contact and server fields, then writes through saveToPrefs, so the stored
     * logged-in flag becomes false and a later loadFromPrefs restores nothing. account,
     * videoQuality, sessionActive, lastSyncTime and cloudVersion are not cleared here.
     */
    public void reset(Context context) {
        authToken = "";
        openId = "";
        accessToken = "";
        sessionKey = "";
        loginType = -1;
        loggedIn = false;
        passwordHash = "";
        region = null;
        timeZone = "";
        nickname = "";

        this.language = "";
        this.phoneNumber = "";
        this.verifyCode = "";
        this.accountType = 0;
        this.authCode = "";
        this.countryCode = "";

        this.server = "";
        this.secureServer = "";
        this.backupServer = "";
        this.pushServer = "";
        this.securePushServer = "";
        this.mediaServer = "";
        this.secureMediaServer = "";
        this.uploadServer = "";
        this.secureUploadServer = "";

        this.deviceKey = "";
        this.deviceSecret = "";

        email = "";
        userId = "";
        deviceName = "";
        deviceToken = "";
        this.pushStatus = -2;
        this.mobileStatus = -2;
        // Because account survives the reset, saveToPrefs below recomputes accountMatched and may
        // set it back to true.
        this.accountMatched = false;

        saveToPrefs(context);
    }

    /**
     * Holds the same lock as loadFromPrefs, so a save and a load never interleave. A null context
     * writes nothing. Servers, region, email, userId, nickname and the device fields are not
     * written and stay memory only.
     */
    public void saveToPrefs(Context context) {
        synchronized (this) {
            // Account, authToken, openId, passwordHash, accessToken and authCode are stored
            // encrypted, and the rest as is. loadFromPrefs must decrypt exactly the same set.
            if (context != null) {
                // 持久化数据到preferences
                new AppPreferences(context).setAccount(StrDesCipher.encrypt(account));
                new AppPreferences(context).setAuthToken(StrDesCipher.encrypt(this.authToken));
                new AppPreferences(context).setOpenId(StrDesCipher.encrypt(openId));
                new AppPreferences(context).setPasswordHash(StrDesCipher.encrypt(passwordHash));
                new AppPreferences(context).setAccessToken(StrDesCipher.encrypt(accessToken));
                new AppPreferences(context).setSessionKey(sessionKey);

                new AppPreferences(context).setLoginType(loginType);
                new AppPreferences(context).setLoggedIn(loggedIn);
                new AppPreferences(context).setVideoQuality(this.videoQuality);
                new AppPreferences(context).setPhoneNumber(this.phoneNumber);
                new AppPreferences(context).setVerifyCode(this.verifyCode);
                new AppPreferences(context).setAccountType(this.accountType);
                new AppPreferences(context).setAuthCode(StrDesCipher.encrypt(this.authCode));
                new AppPreferences(context).setCountryCode(this.countryCode);

                // With an empty account the previous accountMatched value is left as it was.
                if (!TextUtils.isEmpty(account)) {
                    accountMatched = new AppPreferences(context).getLockAccount().equals(account);
                }
            }
        }
    }

    /**
     * The context is used without a null check, so callers must pass one. Fields that saveToPrefs
     * does not write are not restored here.
     */
    public void loadFromPrefs(Context context) {
        // 实例化各个配置项对象，然后从preferences中读取,再缓存到内存中当缓存。
        synchronized (this) {
            // The stored logged-in flag gates the whole restore; when it is false, every other
            // field keeps its in-memory value.
            loggedIn = new AppPreferences(context).isLoggedIn();
            if (loggedIn) {
                // authToken is assigned before the account check, so it stays overwritten even
                // when the early return below fires.
                authToken = StrDesCipher.decrypt(new AppPreferences(context).getAuthToken());
                account = StrDesCipher.decrypt(new AppPreferences(context).getAccount());
                // An empty decrypted account counts as logged out in memory only; preferences
                // still hold the logged-in flag, and the fields below keep their earlier values.
                if (TextUtils.isEmpty(account)) {
                    loggedIn = false;
                    return;
                }
                openId = StrDesCipher.decrypt(new AppPreferences(context).getOpenId());
                passwordHash = StrDesCipher.decrypt(new AppPreferences(context).getPasswordHash());
                accessToken = StrDesCipher.decrypt(new AppPreferences(context).getAccessToken());
                sessionKey = new AppPreferences(context).getSessionKey();
                loginType = new AppPreferences(context).getLoginType();
                videoQuality = new AppPreferences(context).getVideoQuality();
                phoneNumber = new AppPreferences(context).getPhoneNumber();
                verifyCode = new AppPreferences(context).getVerifyCode();
                accountType = new AppPreferences(context).getAccountType();
                authCode = StrDesCipher.decrypt(new AppPreferences(context).getAuthCode());
                countryCode = new AppPreferences(context).getCountryCode();
                if (!TextUtils.isEmpty(account)) {
                    accountMatched = new AppPreferences(context).getLockAccount().equals(account);
                }
                // Runs last, still under the lock, after every field above has been restored.
                DatabaseOps.loadAccountInfo(authToken);
            }
        }
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setRegion(DomainSuffix region) {
        this.region = region;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Routing is by content, not by method: an address containing security- lands in secureServer
     * and leaves server untouched; any other value, including null or empty, replaces server.
     */
    public void setServer(String server) {
        if (!TextUtils.isEmpty(server) && server.contains("security-")) {
            this.secureServer = server;
        } else {
            this.server = server;
        }
    }

    /**
     * Writes directly with no content check, so whatever is passed, with or without security-,
     * becomes the secure address.
     */
    public void setSecureServer(String server) {
        this.secureServer = server;
    }

    public void setBackupServer(String server) {
        this.backupServer = server;
    }

    /**
     * Same security- routing as setServer, into securePushServer or pushServer.
     */
    public void setPushServer(String server) {
        if (!TextUtils.isEmpty(server) && server.contains("security-")) {
            this.securePushServer = server;
        } else {
            this.pushServer = server;
        }
    }

    public void setSecurePushServer(String server) {
        this.securePushServer = server;
    }

    /**
     * Same security- routing as setServer, into secureMediaServer or mediaServer.
     */
    public void setMediaServer(String server) {
        if (!TextUtils.isEmpty(server) && server.contains("security-")) {
            this.secureMediaServer = server;
        } else {
            this.mediaServer = server;
        }
    }

    public void setSecureMediaServer(String server) {
        this.secureMediaServer = server;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public String getAccount() {
        return this.account;
    }

    public DomainSuffix getRegion() {
        return this.region;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPasswordHash() {
        return this.passwordHash;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * The CN region always gets the plain server; elsewhere AppGlobals.useTwoWayTls selects the
     * secure one. getMediaServer and getUploadServer follow the same rule.
     */
    public String getServer() {
        // With region null, as after construction or reset, the TLS flag alone decides.
        if (this.region != null && this.region == DomainSuffix.CN) {
            return this.server;
        }

        return AppGlobals.useTwoWayTls ? this.secureServer : this.server;
    }

    /**
     * Unlike getServer, there is no CN override here: the TLS flag alone picks the address.
     */
    public String getPushServer() {
        return AppGlobals.useTwoWayTls ? this.securePushServer : this.pushServer;
    }

    public String getMediaServer() {
        if (this.region != null && this.region == DomainSuffix.CN) {
            return this.mediaServer;
        }
        return AppGlobals.useTwoWayTls ? this.secureMediaServer : this.mediaServer;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isSessionActive() {
        return this.sessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Same rule as getServer: with region CN and useTwoWayTls true, uploadServer is still
     * returned.
     */
    public String getUploadServer() {
        if (this.region != null && this.region == DomainSuffix.CN) {
            return this.uploadServer;
        }

        return AppGlobals.useTwoWayTls ? this.secureUploadServer : this.uploadServer;
    }

    /**
     * No security- routing here, unlike setServer; the secure address is set only through
     * setSecureUploadServer.
     */
    public void setUploadServer(String server) {
        this.uploadServer = server;
    }

    public void setSecureUploadServer(String server) {
        this.secureUploadServer = server;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getAccountType() {
        return this.accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public boolean isAccountMatched() {
        return this.accountMatched;
    }

    public void setAccountMatched(boolean value) {
        this.accountMatched = value;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public String getDeviceKey() {
        return this.deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceSecret() {
        return this.deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getPushStatus() {
        return this.pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public int getMobileStatus() {
        return this.mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    /**
     * deviceToken is memory only and reset empties it.
     */
    public void setDeviceToken(String token) {
        this.deviceToken = token;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    public int getCloudVersion() {
        return this.cloudVersion;
    }

    public void setCloudVersion(int ver) {
        this.cloudVersion = ver;
    }

    public void setLastError(String error) {
        this.lastError = error;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
