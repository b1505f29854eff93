package com.zendevo.cloudipc.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.constant.AppConstants.HomeSection;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DisturbInfo;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.util.StrDesCipher;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URLs of the cloud. Every API is baseUrl:port/api/NAME with its parameters in the query (and
 * the same parameters as the form of the calls that post them), signed with clientId, openId and
 * accessToken. Web pages live under baseUrl:port too.
 *
 * Where the cloud is comes from the system property cloud.url (default http://127.0.0.1:8086):
 * its host is the global region; the CN region is the same port on the host named by
 * cloud.cn.host (default localhost).
 */
public class ApiUrls {
    private static final URI CLOUD = URI.create(System.getProperty("cloud.url", "http://127.0.0.1:8086"));

    public static String globalBaseUrl = CLOUD.getScheme() + "://" + CLOUD.getHost();
    public static String cnBaseUrl = CLOUD.getScheme() + "://" + System.getProperty("cloud.cn.host", "localhost");
    public static String baseUrl = globalBaseUrl;
    /** Push calls go here once the server has named its push host (center.get_secure_serverInfo). */
    public static String pushBaseUrl = "";
    public static int httpPort = CLOUD.getPort();
    public static int httpsPort = CLOUD.getPort();
    public static String faqUrl = globalBaseUrl + ":" + httpsPort + "/appfaq?hideTit=1";

    private static String host() {
        return baseUrl + ":" + httpsPort;
    }

    private static String pushHost() {
        return TextUtils.isEmpty(pushBaseUrl) ? host() : pushBaseUrl;
    }

    /** Parameters of a call: the signature first, then name/value pairs (null values as ""). */
    private static Map<String, String> signed(Object... nameValues) {
        Map<String, String> params = new LinkedHashMap<>();
        AppSettings settings = AppSettings.getInstance();
        params.put("clientId", AppGlobals.signingKey);
        params.put("openId", settings.getOpenId());
        params.put("accessToken", settings.getAccessToken());
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(String.valueOf(nameValues[i]), nameValues[i + 1] == null ? "" : String.valueOf(nameValues[i + 1]));
        }
        return params;
    }

    private static String url(String root, String path, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(root + path).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private static String get(String apiName, Object... nameValues) {
        return url(host(), "/api/" + apiName, signed(nameValues));
    }

    private static ApiRequest post(String apiName, Object... nameValues) {
        return post(apiName, signed(nameValues));
    }

    private static ApiRequest post(String apiName, Map<String, String> params) {
        return new ApiRequest(url(host(), "/api/" + apiName, params), params);
    }

    private static ApiRequest postPush(String apiName, Object... nameValues) {
        Map<String, String> params = signed(nameValues);
        return new ApiRequest(url(pushHost(), "/api/" + apiName, params), params);
    }

    private static String page(String path, Map<String, String> params) {
        return url(host(), path, params);
    }

    // ---- account -------------------------------------------------------------------------

    public static ApiRequest getZoneInfoRequest(String account, boolean isRevise) {
        // The revised query asks the other region's server.
        String root = !isRevise ? host()
                : (baseUrl.equals(globalBaseUrl) ? cnBaseUrl : globalBaseUrl) + ":" + httpsPort;
        Map<String, String> params = signed("account", account);
        return new ApiRequest(url(root, "/api/GetZoneInfo", params), params);
    }

    public static ApiRequest register(String account, String password, String sec, String countryCode, String code, boolean codeRequired) {
        return post("user.regist_v2", "account", account, "password", password, "sec", sec,
                "country", countryCode, "code", code, "codeRequired", codeRequired ? 1 : 0);
    }

    public static ApiRequest loginRequest(String account, String password, DomainSuffix zone) {
        return post("authorize", "account", account, "password", password, "zone", zone);
    }

    public static ApiRequest thirdPartyLogin(Map<String, String> params) {
        Map<String, String> all = signed();
        all.putAll(params);
        return post("authorize_for_thirdparty", all);
    }

    public static ApiRequest resendActivationEmail(String account) {
        return post("user.resend_activation_email", "account", account);
    }

    public static ApiRequest resendActivationCodeEmail(String email) {
        return post("user.resend_activation_email", "account", email);
    }

    public static ApiRequest sendResetPasswordCode(String email) {
        return post("user.gen_resetpwd_code", "account", email);
    }

    public static ApiRequest isResetPasswordCodeValid(String account, String code) {
        return post("user.is_resetpwd_code_valid", "account", account, "code", code);
    }

    public static ApiRequest resetPassword(String account, String password, String code) {
        return post("user.resetpwd", "account", account, "password", password, "code", code);
    }

    public static ApiRequest sendCodeEmailRequest(int type, String account, String lang, int resend) {
        return post("user.send_code_email_request", "type", type, "account", account, "lang", lang, "resend", resend);
    }

    public static ApiRequest modifyPasswordRequest(String oldPassword, String newPassword) {
        return post("user.modify_password", "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static ApiRequest modifyAccountInfoRequest(String nickname, String name, int gender, String phoneNo) {
        return post("user.modify_user_info", "nickname", nickname, "name", name, "gender", gender, "phoneNo", phoneNo);
    }

    public static String getUserInfoUrl() {
        return get("user.get_user_info");
    }

    public static ApiRequest updateEdmSubscribeStatus(boolean subscribe, String account) {
        return post("user.update_edm_subscribe_status", "subscribeEdm", subscribe ? 1 : 0, "account", account);
    }

    public static String getUserReadStatusUrl() {
        return get("user.get_read_status");
    }

    public static ApiRequest markRead(String uniqueIds) {
        return post("user.mark_read", "uniqueIds", uniqueIds);
    }

    public static String getDisturbTimeUrl() {
        return get("get_disturb_time");
    }

    public static ApiRequest reportDisturbTime(DisturbInfo info) {
        return post("report_disturb_time", "startTime", info.startTime, "endTime", info.endTime, "isOpen", info.enabled ? 1 : 0);
    }

    public static ApiRequest feedBackBySendEmail(String name, String email, String subject, String content) {
        return post("user.feedBackBySendEmail", "name", name, "email", email, "subject", subject, "content", content);
    }

    public static String isOnlineOfLiveChatUrl() {
        return get("user.isOnlineOfLiveChat");
    }

    public static ApiRequest getCloudServerInfoRequest() {
        return post("center.get_secure_serverInfo", signed());
    }

    public static ApiRequest getCloudServerInfoByArea(String area) {
        return post("center.get_secure_serverInfo", "area", area);
    }

    public static String getCloudSignUrl() {
        return get("center.getSign");
    }

    public static String getSystemTimeUrl() {
        return get("cloud_system.current_time");
    }

    public static String getReportInfoUrl() {
        return get("get_report_info");
    }

    public static ApiRequest reportInfo(int type, int info) {
        return post("report_info", "type", type, "info", info);
    }

    public static String checkSupport24HUrl() {
        return get("location.ip_location_check");
    }

    public static String checkSupportCrvUrl() {
        return get("location.ip_check_iscrv");
    }

    public static String getFunctionSwitchStatusUrl() {
        return get("function_switch.get_function_switch_status");
    }

    public static String getLastBlockIdUrl() {
        return get("user-behavior.get_last_blockId");
    }

    public static ApiRequest userBehaviorBatchReport(String blockId, String messages) {
        return post("user-behavior.batch_report_messages", "blockId", blockId, "messages", messages);
    }

    public static String getClientSecretUrl(String appKey, String certificateHash) {
        return get("file_download.get_client_secret", "appKey", appKey, "hash", certificateHash);
    }

    public static String getSecretKeyUrl(String appKey, String certificateHash) {
        return get("file_download.get_secret_key", "appKey", appKey, "hash", certificateHash);
    }

    // ---- devices -------------------------------------------------------------------------

    public static String getAllDevicesUrl() {
        return get("user_ipc_setting_v3_0.get_all_devices");
    }

    public static String getDeviceListUrl() {
        return get("user_ipc_setting_v2_0.list");
    }

    private static Map<String, String> cameraParams(IpcCamera camera) {
        return signed("macAddr", camera.getDeviceId(), "ipcUid", camera.getUid(), "username", camera.getUsername(),
                "password", StrDesCipher.encrypt(camera.getPassword()), "ddns", camera.getDdns(),
                "ddnsPort", camera.getDdnsWebPort(), "ip", camera.getIp(), "ipPort", camera.getWebPort(),
                "mediaPort", camera.getHttpsPort(), "deviceName", camera.getName(), "hasusertag", camera.getDdnsType(),
                "supportRichMedia", camera.getRtmpPort(), "supportStore", camera.getCloudFlag(),
                "appVersion", camera.getP2pUid(), "sysVersion", camera.getP2pPassword(),
                "productName", camera.getSerialNumber(), "oemCode", camera.getLanIp());
    }

    public static ApiRequest addDevice(IpcCamera camera, boolean channelConflict) {
        Map<String, String> params = cameraParams(camera);
        params.put("channelConflict", channelConflict ? "1" : "0");
        return post("user_ipc_setting_v2_0.add", params);
    }

    public static ApiRequest updateDevice(IpcCamera camera, String appClientVersion) {
        Map<String, String> params = cameraParams(camera);
        params.put("id", camera.getRemark());
        params.put("appClientVersion", appClientVersion);
        return post("user_ipc_setting_v2_0.update", params);
    }

    public static ApiRequest updateIpcSupportFunction(HashMap<String, String> support) {
        Map<String, String> params = signed();
        params.putAll(support);
        return post("user_ipc_setting_v2_0.update", params);
    }

    public static ApiRequest updateDeviceName(String id, String name) {
        return post("user_ipc_setting_v2_0.update_name", "id", id, "deviceName", name);
    }

    public static ApiRequest updateHasUserTag(String id, String hasUserTag) {
        return post("user_ipc_setting_v2_0.update_hasusertag", "id", id, "hasusertag", hasUserTag);
    }

    public static ApiRequest deleteDevice(String id) {
        return post("user_ipc_setting.del", "id", id);
    }

    public static String checkBeforeDelete(String deviceId) {
        return get("fcmall.check_before_delete", "macAddr", deviceId);
    }

    private static Map<String, String> stationParams(BaseStation station) {
        return signed("macAddr", station.getDeviceId(), "uid", station.getUid(), "username", station.getUsername(),
                "password", StrDesCipher.encrypt(station.getPassword()), "ip", station.getIp(),
                "ipPort", station.getWebPort(), "deviceName", station.getName(), "channelCount", station.getCameraSlots(),
                "supportRichMedia", station.getFps(), "productType", station.getConnectMode(),
                "productName", station.getDeviceId2(), "pushSwitch", station.getStreamIndex(),
                "storeSwitch", station.getDisplayMode(), "hasusertag", station.getStreamType(),
                "appVersion", station.getAppVersion(), "sysVersion", station.getSysVersion(), "supportStore", station.getBitrate());
    }

    public static ApiRequest addBpi(BaseStation station) {
        return post("user_bpi.addBpi", stationParams(station));
    }

    public static ApiRequest updateChannelList(BaseStation station) {
        Map<String, String> params = stationParams(station);
        params.put("id", station.getServerUrl());
        return post("user_bpi.updateChannelList", params);
    }

    public static ApiRequest updateBpiInfo(BaseStation station, HashMap<String, String> fields) {
        Map<String, String> params = signed("id", station.getServerUrl());
        params.putAll(fields);
        return post("user_bpi.updateBpiInfo", params);
    }

    public static ApiRequest deleteBpi(String id) {
        return post("user_bpi.del", "id", id);
    }

    public static ApiRequest addNvr(NvrDevice nvr) {
        return post("user_nvr.add", "mac", nvr.getDeviceId(), "uid", nvr.getUid(), "user", nvr.getUserName(),
                "password", StrDesCipher.encrypt(nvr.getPassword()), "ip", nvr.getIpAddress(), "port", nvr.getIpPort2(),
                "devName", nvr.getName(), "mediaType", nvr.getConnectType(), "conType", nvr.getDomain(),
                "hasusertag", nvr.getChannelNo());
    }

    public static ApiRequest updateNvrUser(NvrDevice nvr, String user, String password) {
        return post("user_nvr.update", "id", nvr.getServerAddr(), "user", user, "password", StrDesCipher.encrypt(password));
    }

    public static ApiRequest updateNvrName(NvrDevice nvr, String name) {
        return post("user_nvr.update", "id", nvr.getServerAddr(), "devName", name);
    }

    public static ApiRequest updateNvrHasUserTag(String id, String hasUserTag) {
        return post("user_nvr.update_hasusertag", "id", id, "hasusertag", hasUserTag);
    }

    public static ApiRequest deleteNvr(String id) {
        return post("user_nvr.del", "id", id);
    }

    public static ApiRequest getAlexaGoogleDeviceName(String account) {
        return post("user_ipc_setting_v2_0.get_alexa_google_status", "account", account);
    }

    public static ApiRequest updateSmartDeviceNameAndRegion(String name, String deviceId, String region) {
        return post("user_ipc_setting_v2_0.update_smart_device_name_and_region", "nickName", name, "macAddr", deviceId, "region", region);
    }

    public static ApiRequest updateAlexaAndGoogleStatus(String deviceId, int status, String type) {
        return post("user_ipc_setting_v2_0.update_alexa_and_google_status", "macAddr", deviceId, "type", type, "status", status);
    }

    public static ApiRequest getDevDebugListRequest() {
        return post("device_debug.app_get_all_status", signed());
    }

    public static ApiRequest getDeviceDebugFirmware(String deviceId) {
        return post("device_debug.app_get_firmware", "macAddr", deviceId);
    }

    public static ApiRequest getDeviceDebugAllCopyrightContent(String deviceId) {
        return post("device_debug.get_all_copyright_content", "macAddr", deviceId);
    }

    public static ApiRequest modifyDeviceStatus(String deviceId, String status) {
        return post("device_debug.app_modify_status", "macAddr", deviceId, "optStatus", status);
    }

    public static ApiRequest saveDeviceVersion(String deviceId, String hardwareVersion, String firmwareVersion) {
        return post("device_debug.save_version", "macAddr", deviceId, "hardwareVersion", hardwareVersion, "firmwareVersion", firmwareVersion);
    }

    // ---- sharing and family ----------------------------------------------------------------

    public static ApiRequest shareDevice(String shareCode, String deviceId) {
        return post("share-device.share", "shareCode", shareCode, "macAddr", deviceId);
    }

    public static String getCameraShareInfoUrl(String deviceId) {
        return get("share-device.getSharedCamerInfo", "macAddr", deviceId);
    }

    public static ApiRequest setupShareExpireTime(String deviceId, int days) {
        return post("share-device.setup-expiretime", "macAddr", deviceId, "days", days);
    }

    public static ApiRequest verifyShareCode(String shareCode, String deviceId) {
        return post("share-device.verify-sharecode", "shareCode", shareCode, "macAddr", deviceId);
    }

    public static ApiRequest addShareUser(String sharedUserId, String deviceId) {
        return post("share-device.add-shareuser", "sharedUserId", sharedUserId, "macAddr", deviceId);
    }

    public static ApiRequest deleteShareUser(String sharedUserId, String deviceId) {
        return post("share-device.delete-shareuser", "sharedUserId", sharedUserId, "macAddr", deviceId);
    }

    public static ApiRequest cancelSharedCamera(String deviceId) {
        return post("share-device.cancel-sharedCamera", "macAddr", deviceId);
    }

    public static ApiRequest deleteSharedCamera(String deviceId) {
        return post("share-device.delete-sharedCamera", "macAddr", deviceId);
    }

    public static ApiRequest inviteUserRequest(String nickname, String email) {
        return post("share-user.invite", "sharedNickname", nickname, "sharedUsername", email);
    }

    public static String queryFamilyMemberList(String inviteStatus) {
        return get("share-user.list", "inviteStatus", inviteStatus);
    }

    public static ApiRequest updateFamilyMember(String sharedUserId, String nickname) {
        return post("share-user.modify", "sharedUserId", sharedUserId, "sharedNickname", nickname);
    }

    public static ApiRequest deleteFamilyMember(String sharedUserId) {
        return post("share-user.modify", "sharedUserId", sharedUserId, "deleted", 1);
    }

    public static ApiRequest removeFamilyMemberInvitation(String sharedUserId) {
        return post("share-user.cancel", "sharedUserId", sharedUserId);
    }

    // ---- messages and push -------------------------------------------------------------------

    public static String getSystemMessageUrl() {
        return get("user.get_system_message");
    }

    public static String getMsgIdMessageUrl(String deviceId, long msgId) {
        return url(pushHost(), "/api/push-msg.queryLatest", signed("macAddr", deviceId, "msgId", msgId));
    }

    public static ApiRequest openPush(String token) {
        return postPush("push.open", "deviceToken", token, "deviceUnique", AppGlobals.deviceUniqueId);
    }

    public static ApiRequest closePush(String token) {
        return postPush("push.close", "deviceToken", token, "deviceUnique", AppGlobals.deviceUniqueId);
    }

    public static String getPushSubscribeStatusUrl(String macs) {
        return url(pushHost(), "/api/push.subscribe_status", signed("macAddrs", macs));
    }

    public static ApiRequest pushServerLogout(String sessionId, String userName) {
        return postPush("fcm_logout", "sessionId", sessionId, "userName", userName);
    }

    public static String getRichMediaServerDomainUrl(String deviceId) {
        return url(pushHost(), "/api/push.getRichMediaServerInfo", signed("macAddr", deviceId));
    }

    /** A picture on the rich-media server named by push.getRichMediaServerInfo. */
    public static String getRichMediaServerUrl(String deviceId, String type, String name, String time) {
        String server = AppSettings.getInstance().getUploadServer();
        return url(TextUtils.isEmpty(server) ? host() : server, "/media/" + type,
                signed("macAddr", deviceId, "name", name, "time", time, "subsign", AppSettings.getInstance().getTimeZone()));
    }

    public static String getPopupUrl() {
        return get("function_banlist.get_popup");
    }

    public static ApiRequest switchPopup(int status) {
        return post("function_banlist.switch_popup", "status", status);
    }

    public static String getMarketActivityStatusUrl() {
        return get("adver.get_market_activities_status");
    }

    // ---- grants, storage, cloud records ---------------------------------------------------------

    public static String getValidActiveGrantDataUrl() {
        return get("permission.query_user_ipcs_valid");
    }

    public static String getDeviceValidGrantUrl(String deviceId) {
        return get("permission.query_ipc", "macAddr", deviceId);
    }

    public static String getNotActiveGrantDataUrl() {
        return get("permission.query_user_not_active");
    }

    public static String queryOrderNotActiveUrl(String deviceId, String userId) {
        return get("permission.query_not_active", "macAddr", deviceId, "userId", userId);
    }

    public static ApiRequest activatePermission(String grantId, String deviceId) {
        return post("permission.active", "grantId", grantId, "macAddr", deviceId);
    }

    public static ApiRequest activatePermissionWithException(String grantId, String deviceId, String streamId) {
        return post("permission.active", "grantId", grantId, "macAddr", deviceId, "streamId", streamId);
    }

    public static ApiRequest activeFreePermissionRequest(String deviceId, String userTag) {
        return post("permission.active_free", "macAddr", deviceId, "userTag", userTag);
    }

    public static String getCloudServerOpenUrl(String deviceId, boolean withHistory) {
        return get("permission.query_group", "macAddr", deviceId, "history", withHistory ? 1 : 0);
    }

    public static String getDeviceStorageUrl(String deviceId) {
        return get("permission.query_storage_info", "macAddr", deviceId);
    }

    public static String getUserStorageUrl() {
        return get("permission.query_user_storage_info");
    }

    public static String queryUserUsingServiceUrl() {
        return get("permission.query_user_all_services");
    }

    public static String queryCloudServiceExpiredTime(String deviceId, String userId) {
        return get("permission.query_store_expire_time", "macAddr", deviceId, "userId", userId);
    }

    public static String getCurrentServiceUrl(String deviceId) {
        return get("fcmall.get_current_service", "macAddr", deviceId);
    }

    public static String getRecordDateUrl(String deviceId, String userId) {
        return get("record.date.query", "macAddr", deviceId, "userId", userId);
    }

    public static String getCloudVideoListUrl(String deviceId, int year, int month, int day) {
        return get("record.query", "macAddr", deviceId, "date", String.format("%04d%02d%02d", year, month, day));
    }

    public static String getBpiCloudVideoListUrl(String deviceId, String channel, int year, int month, int day) {
        return get("record.bpi.query", "macAddr", deviceId, "channel", channel, "date", String.format("%04d%02d%02d", year, month, day));
    }

    public static String getCloudVideoPlayUrl(String deviceId, String userId, long startTime) {
        return get("record.play", "macAddr", deviceId, "userId", userId, "startTime", startTime);
    }

    public static String getCloudVideoDownloadUrl(String deviceId, String userId, long startTime) {
        return get("record.download", "macAddr", deviceId, "userId", userId, "startTime", startTime);
    }

    public static ApiRequest getHumanDetectLicenseRequest(String deviceId, String deviceKey, String deviceSecret) {
        return post("pedestrian_detect.license", "macAddr", deviceId, "deviceKey", deviceKey, "deviceSecret", deviceSecret);
    }

    public static String getHumanDetectLicenseStatusUrl(String deviceKey, String deviceSecret) {
        return get("pedestrian_detect.getLicenseStatus", "deviceKey", deviceKey, "deviceSecret", deviceSecret);
    }

    public static ApiRequest updatePedestrianLicenseStatus(String deviceId, String status) {
        return post("pedestrian_detect.updateLicenseStatus", "macAddr", deviceId, "status", status);
    }

    // ---- plans and orders -------------------------------------------------------------------

    public static String getProductGroupUrl(String country, int isCrv, int platformType) {
        return get("fcmall.app_prdGroup", "country", country, "isCrv", isCrv, "platformType", platformType);
    }

    public static String getUpgradeProductGroupUrl(String serialNo) {
        return get("fcmall.get_upgrade_list", "serialNo", serialNo);
    }

    public static String getValidSerialUrl(String serialNo) {
        return get("fcmall.get_valid_serial", "serialNo", serialNo);
    }

    public static String checkFreeServiceBpi(String deviceId) {
        return get("fcmall.check_bpi_free", "macAddr", deviceId);
    }

    public static ApiRequest grantBpiFreeRequest(String deviceId) {
        return post("fcmall.grant_bpi_free", "macAddr", deviceId);
    }

    public static String queryValidProductUrl(String deviceId) {
        return get("fcmall.query_ipc_valid_production", "macAddr", deviceId);
    }

    public static ApiRequest getPromotionProductParam(String deviceId, String language, HomeSection section) {
        return post("popup-purchase.getPopupByProTypeName_v2", "macAddr", deviceId, "lang", language, "section", section.ordinal());
    }

    public static String queryHistoryOrderUrl(String userId) {
        return get("fcmall.queryOrder", "userId", userId);
    }

    public static ApiRequest purchaseProduct(String productNo, String deviceId, String currency, long amount) {
        return post("fcmall.app_purchase", "treatyProductNo", productNo, "ipcMac", deviceId, "currency", currency, "amount", amount);
    }

    public static ApiRequest multiPurchaseRequest(HashMap<String, String> order) {
        Map<String, String> params = signed();
        params.putAll(order);
        return post("fcmall.app_multi_purchase", params);
    }

    public static ApiRequest multiPay(String capitalOrderNo, String payChannel) {
        return post("fcmall.app_multi_pay", "capitalOrderNo", capitalOrderNo, "payChannel", payChannel);
    }

    public static ApiRequest purchaseResult(String tradeOrderNo, String result) {
        return post("fcmall.app_purchaseDoPay_result", "tradeOrderNo", tradeOrderNo, "result", result);
    }

    public static ApiRequest verifyPaymentOrder(String receipt, String productId, String deviceId) {
        return post("fcmall.app_pay_verify", "receipt", receipt, "productId", productId, "macAddr", deviceId);
    }

    public static ApiRequest cancelOrder(String tradeOrderNo) {
        return post("fcmall.cancelOrder", "tradeOrderNo", tradeOrderNo);
    }

    public static ApiRequest deleteOrder(String tradeOrderNo) {
        return post("fcmall.deleteOrder", "tradeOrderNo", tradeOrderNo);
    }

    public static ApiRequest getCouponCodeRequest(String couponCode) {
        return post("coupon.getByCouponCode", "couponCode", couponCode);
    }

    public static ApiRequest getCouponGrantRequest(long couponId, String deviceId, String currency) {
        return post("coupon.couponGrant", "couponId", couponId, "macAddr", deviceId, "currency", currency);
    }

    /** Pages of the web shop and of the payment providers' returns, on the cloud. */
    public static String getWorldpayPayUrl(HashMap<String, String> order) {
        Map<String, String> params = signed();
        params.putAll(order);
        return page("/pay/worldpay", params);
    }

    public static String getFreePurchaseDirectUrl(HashMap<String, String> order) {
        Map<String, String> params = signed();
        params.putAll(order);
        return page("/pay/direct", params);
    }

    public static String getWorldpayDirectUrl(String returnUrl) {
        return page("/pay/worldpay/return", signed("returnUrl", returnUrl));
    }

    public static String getPaypalDirectUrl(String returnUrl, String capitalOrderNo) {
        return page("/pay/paypal/return", signed("returnUrl", returnUrl, "capitalOrderNo", capitalOrderNo));
    }

    public static String getPromotionDirectUrl(String redirectUrl) {
        return page("/mobile/promotion", signed("redirectUrl", redirectUrl));
    }

    // ---- firmware and app -------------------------------------------------------------------

    /**
     * The newer firmware for a device: model, device, the installed hardware and firmware
     * version parts, and the OEM code.
     */
    public static String getFirmwareLatestUrl(String model, String deviceId, int v1, int v2, int v3, int v4, int v5, int v6, int v7, String oemCode) {
        return get("firmware.latest", "model", model, "macAddr", deviceId, "v1", v1, "v2", v2, "v3", v3,
                "v4", v4, "v5", v5, "v6", v6, "v7", v7, "oemCode", oemCode);
    }

    public static String nvrFirmwareLatestUrl(String model, String version) {
        return get("firmware.nvr-upgrade", "model", model, "version", version);
    }

    public static ApiRequest saveFirmwareDownloadInfo(String productName, String deviceId, int updateType, int hwMajor, int hwRevision, int hwBuild, int fwMajor, int fwMinor, int fwBuild, int fwPatch) {
        return post("firmware.save_download_info", "model", productName, "macAddr", deviceId, "updateType", updateType,
                "hardwareVersion", hwMajor + "." + hwRevision + "." + hwBuild,
                "firmwareVersion", fwMajor + "." + fwMinor + "." + fwBuild + "_p" + fwPatch);
    }

    public static String getCloudAppVersionUrl() {
        return get("app-version.android");
    }

    public static String getAppUpdateInfoUrl() {
        return get("app_update.info");
    }
}
