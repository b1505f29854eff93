package com.zendevo.cloudipc.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over the app's private preferences file, the same "cloudipc" file PreferenceUtil uses.
 * Credentials arrive already encrypted by the callers (StrDesCipher) and are stored as given.
 */
public class AppPreferences {
    private static final String PREF_NAME = "cloudipc";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CLOUD_HOST = "cloud_host";
    private static final String KEY_SERVER_HOST = "server_host";
    private static final String KEY_SESSION_KEY = "session_key";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_VIDEO_QUALITY = "video_quality";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_VERIFY_CODE = "verify_code";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_AUTH_CODE = "auth_code";
    private static final String KEY_COUNTRY_CODE = "country_code";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_THIRD_PARTY_LOGIN = "third_party_login";
    /** Account that has the fingerprint or gesture lock switched on; empty when off. */
    private static final String KEY_LOCK_ACCOUNT = "lock_account";
    private static final String KEY_GESTURE_PASSWORD = "gesture_password_";

    private static final String KEY_SAVED_VERSION = "saved_version";
    private static final String KEY_SERVER_ADDRESS = "server_address";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_RESTORE_ID = "restore_id";
    private static final String KEY_WIFI_ONLY_PLAY = "wifi_only_play";
    private static final String KEY_DELETE_FILE_CHECKED = "delete_file_checked";
    private static final String KEY_CUSTOM_CODE_ENABLED = "custom_code_enabled";
    private static final String KEY_WIFI_SAVED = "wifi_saved_";
    private static final String KEY_UPGRADE_RECORD = "upgrade_record_";

    private static final String KEY_LIST_MODE = "list_mode";
    private static final String KEY_COLOR_NOTE_SHOWN = "color_note_shown";
    private static final String KEY_TIMELINE_NOTE_SHOWN = "timeline_note_shown";
    private static final String KEY_STORAGE_FULL_NO_REMIND = "storage_full_no_remind";
    private static final String KEY_PANIC_BUYING_HIDDEN = "panic_buying_hidden";
    private static final String KEY_PANIC_BUYING_INFO = "panic_buying_info";
    private static final String KEY_SHOWN_DATE = "shown_date";
    private static final String KEY_SECURITY_GUIDE_SHOWN = "security_guide_shown";
    private static final String KEY_SLIDE_GUIDE_SHOWN = "slide_guide_shown";
    private static final String KEY_ADD_DEVICE_GUIDE_SHOWN = "add_device_guide_shown";
    private static final String KEY_LIVE_GUIDE_SHOWN = "live_guide_shown";
    private static final String KEY_HISTORY_ZOOM_GUIDE_SHOWN = "history_zoom_guide_shown";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // Signed-in session, written and read by AppSettings.

    public String getAccount() {
        return getString(KEY_ACCOUNT);
    }

    public void setAccount(String account) {
        putString(KEY_ACCOUNT, account);
    }

    public String getAuthToken() {
        return getString(KEY_AUTH_TOKEN);
    }

    public void setAuthToken(String authToken) {
        putString(KEY_AUTH_TOKEN, authToken);
    }

    public String getOpenId() {
        return getString(KEY_DEVICE_ID);
    }

    public void setOpenId(String openId) {
        putString(KEY_DEVICE_ID, openId);
    }

    public String getPasswordHash() {
        return getString(KEY_CLOUD_HOST);
    }

    public void setPasswordHash(String passwordHash) {
        putString(KEY_CLOUD_HOST, passwordHash);
    }

    public String getAccessToken() {
        return getString(KEY_SERVER_HOST);
    }

    public void setAccessToken(String accessToken) {
        putString(KEY_SERVER_HOST, accessToken);
    }

    public String getSessionKey() {
        return getString(KEY_SESSION_KEY);
    }

    public void setSessionKey(String sessionKey) {
        putString(KEY_SESSION_KEY, sessionKey);
    }

    public int getLoginType() {
        return getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        putInt(KEY_LOGIN_TYPE, loginType);
    }

    public boolean isLoggedIn() {
        return getBoolean(KEY_LOGGED_IN);
    }

    public void setLoggedIn(boolean loggedIn) {
        putBoolean(KEY_LOGGED_IN, loggedIn);
    }

    public String getVideoQuality() {
        return preferences.getString(KEY_VIDEO_QUALITY, "0");
    }

    public void setVideoQuality(String videoQuality) {
        putString(KEY_VIDEO_QUALITY, videoQuality);
    }

    public String getPhoneNumber() {
        return getString(KEY_PHONE_NUMBER);
    }

    public void setPhoneNumber(String phoneNumber) {
        putString(KEY_PHONE_NUMBER, phoneNumber);
    }

    public String getVerifyCode() {
        return getString(KEY_VERIFY_CODE);
    }

    public void setVerifyCode(String verifyCode) {
        putString(KEY_VERIFY_CODE, verifyCode);
    }

    public int getAccountType() {
        return getInt(KEY_ACCOUNT_TYPE, 0);
    }

    public void setAccountType(int accountType) {
        putInt(KEY_ACCOUNT_TYPE, accountType);
    }

    public String getAuthCode() {
        return getString(KEY_AUTH_CODE);
    }

    public void setAuthCode(String authCode) {
        putString(KEY_AUTH_CODE, authCode);
    }

    public String getCountryCode() {
        return getString(KEY_COUNTRY_CODE);
    }

    public void setCountryCode(String countryCode) {
        putString(KEY_COUNTRY_CODE, countryCode);
    }

    // Remembered login form and lock.

    public String getUserName() {
        return getString(KEY_USER_NAME);
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public String getPassword() {
        return getString(KEY_PASSWORD);
    }

    public void savePassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    public void setAutoLogin(boolean autoLogin) {
        putBoolean(KEY_AUTO_LOGIN, autoLogin);
    }

    /** True once an email login has succeeded; the login screen then opens on the email form. */
    public boolean getLoginState() {
        return getBoolean(KEY_LOGIN_STATE);
    }

    public void setLoginState(boolean loginState) {
        putBoolean(KEY_LOGIN_STATE, loginState);
    }

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        putBoolean(KEY_THIRD_PARTY_LOGIN, thirdPartyLogin);
    }

    public String getLockAccount() {
        return getString(KEY_LOCK_ACCOUNT);
    }

    public void setLockAccount(String account) {
        putString(KEY_LOCK_ACCOUNT, account);
    }

    public String getGesturePassword(String account) {
        return getString(KEY_GESTURE_PASSWORD + account);
    }

    public void setGesturePassword(String account, String password) {
        putString(KEY_GESTURE_PASSWORD + account, password);
    }

    // App settings.

    public int getSavedVersion() {
        return getInt(KEY_SAVED_VERSION, 0);
    }

    public void setSavedVersion(int version) {
        putInt(KEY_SAVED_VERSION, version);
    }

    public String getDeviceUniqueId() {
        return getString(KEY_SERVER_ADDRESS);
    }

    public void saveDeviceUniqueId(String deviceUniqueId) {
        putString(KEY_SERVER_ADDRESS, deviceUniqueId);
    }

    public void setPushToken(String token) {
        putString(KEY_PUSH_TOKEN, token);
    }

    public String getRestoreId() {
        return getString(KEY_RESTORE_ID);
    }

    public void saveRestoreId(String restoreId) {
        putString(KEY_RESTORE_ID, restoreId);
    }

    public boolean isWifiOnlyPlay() {
        return getBoolean(KEY_WIFI_ONLY_PLAY);
    }

    public void setWifiOnlyPlay(boolean wifiOnly) {
        putBoolean(KEY_WIFI_ONLY_PLAY, wifiOnly);
    }

    /** Whether deleting a device also deletes its local pictures and recordings. */
    public boolean isDeleteFileChecked() {
        return getBoolean(KEY_DELETE_FILE_CHECKED);
    }

    public void saveDeleteFileChecked(boolean checked) {
        putBoolean(KEY_DELETE_FILE_CHECKED, checked);
    }

    public boolean isCustomCodeEnabled() {
        return getBoolean(KEY_CUSTOM_CODE_ENABLED);
    }

    public boolean hasWifiSaved(String deviceId) {
        return getBoolean(KEY_WIFI_SAVED + deviceId);
    }

    public void saveCameraFlag(String deviceId, boolean flag) {
        putBoolean(KEY_WIFI_SAVED + deviceId, flag);
    }

    public boolean hasUpgradeRecord(String mac) {
        return preferences.contains(KEY_UPGRADE_RECORD + mac);
    }

    // Display state and one-time notes.

    public boolean isListMode() {
        return getBoolean(KEY_LIST_MODE);
    }

    public void setListMode(boolean listMode) {
        putBoolean(KEY_LIST_MODE, listMode);
    }

    public boolean isColorNoteShown() {
        return getBoolean(KEY_COLOR_NOTE_SHOWN);
    }

    public void setColorNoteShown() {
        putBoolean(KEY_COLOR_NOTE_SHOWN, true);
    }

    public boolean hasShownTimelineNote() {
        return getBoolean(KEY_TIMELINE_NOTE_SHOWN);
    }

    public void setTimelineNoteShown() {
        putBoolean(KEY_TIMELINE_NOTE_SHOWN, true);
    }

    public boolean isStorageFullNoRemind() {
        return getBoolean(KEY_STORAGE_FULL_NO_REMIND);
    }

    public void setStorageFullNoRemind() {
        putBoolean(KEY_STORAGE_FULL_NO_REMIND, true);
    }

    public boolean isPanicBuyingHidden() {
        return getBoolean(KEY_PANIC_BUYING_HIDDEN);
    }

    public void setPanicBuyingHidden(boolean hidden) {
        putBoolean(KEY_PANIC_BUYING_HIDDEN, hidden);
    }

    public String getPanicBuyingInfo() {
        return getString(KEY_PANIC_BUYING_INFO);
    }

    public void savePanicBuyingInfo(String json) {
        putString(KEY_PANIC_BUYING_INFO, json);
    }

    public String getShownDate() {
        return getString(KEY_SHOWN_DATE);
    }

    public void setShownDate(String date) {
        putString(KEY_SHOWN_DATE, date);
    }

    public boolean isSecurityGuideShown() {
        return getBoolean(KEY_SECURITY_GUIDE_SHOWN);
    }

    public void setSecurityGuideShown(boolean shown) {
        putBoolean(KEY_SECURITY_GUIDE_SHOWN, shown);
    }

    public boolean isSlideGuideShown() {
        return getBoolean(KEY_SLIDE_GUIDE_SHOWN);
    }

    public void setSlideGuideShown(boolean shown) {
        putBoolean(KEY_SLIDE_GUIDE_SHOWN, shown);
    }

    public boolean isAddDeviceGuideShown() {
        return getBoolean(KEY_ADD_DEVICE_GUIDE_SHOWN);
    }

    public void setAddDeviceGuideShown(boolean shown) {
        putBoolean(KEY_ADD_DEVICE_GUIDE_SHOWN, shown);
    }

    public boolean isLiveGuideShown() {
        return getBoolean(KEY_LIVE_GUIDE_SHOWN);
    }

    public void setLiveGuideShown(boolean shown) {
        putBoolean(KEY_LIVE_GUIDE_SHOWN, shown);
    }

    public boolean isHistoryZoomGuideShown() {
        return getBoolean(KEY_HISTORY_ZOOM_GUIDE_SHOWN);
    }

    public void setHistoryZoomGuideShown(boolean shown) {
        putBoolean(KEY_HISTORY_ZOOM_GUIDE_SHOWN, shown);
    }
}
