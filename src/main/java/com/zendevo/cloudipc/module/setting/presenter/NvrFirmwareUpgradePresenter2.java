/*
 * Checks whether a firmware upgrade exists for the first channel of an NVR, and starts the upgrade
 * on chosen channels, reporting to a DeviceSettingsView. loadFirmwareVersion asks the device for
 * that channel's current firmware version, then sends a FirmwareLatestQuery through
 * RequestManager. A non-empty firmwareList in the reply is turned by parseUpgradeInfo into a
 * FirmwareInfo2 for showDeviceConfig. onLoad is used when there is nothing to offer or the reply
 * cannot be read, and onSave when a request fails with other codes. submitChannels packs channel
 * indexes into a bit mask for startFirmwareUpgrade, and every callback checks the view before
 * using it, since setView and clearView may change it at any time.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.entity.device.FirmwareVersionInfo;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.view.DeviceSettingsView;
import com.zendevo.cloudipc.request.FirmwareLatestQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NvrFirmwareUpgradePresenter2 {

    private final String logTag = "NVRIPCFirmwareUpgradePresenter";

    private NvrDevice device;
    /**
     * Used only inside parseUpgradeInfo, to read the current locale when choosing the description
     * language.
     */
    private Context context;
    private ExtendedCommands requester;
    private DeviceSettingsView view;

    public NvrFirmwareUpgradePresenter2(final NvrDevice device, final Context context) {
        this.requester = new NvrMethodImpl2();
        this.device = device;
        this.context = context;
    }

    public void setView(DeviceSettingsView view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    /**
     * Only the first channel is checked. The method returns quietly when there is no device or no
     * channel, or when that channel's channelType is 0; in those cases the view gets no call.
     */
    public void loadFirmwareVersion() {

        if (device == null) return;

        if (device.getChannels().size() == 0) return;

        final NvrChannel channel = (NvrChannel) device.getChannels().get(0);

        int channelType = channel.channelType;

        if (channelType == 0) return;

        // First step: ask the device for this channel's info. Its firmwareVersion is then sent
        // with the cloud query.
        requester.getChannelDeviceInfo(device, channel.channelNo, new ResponseCallback() {

            @Override
            public void onResponse(Object object) {
                Logger.debug(logTag, "loadFirmwareVersion getDevInfo succ:");

                FirmwareVersionInfo deviceInfo = (FirmwareVersionInfo) object;
                // A null info on success ends the chain without any view call.
                if (deviceInfo == null) return;

                // The query carries the same first channel together with the version just read
                // from the device.
                FirmwareLatestQuery query = new FirmwareLatestQuery((NvrChannel) device.getChannels().get(0), deviceInfo.firmwareVersion);
                RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

                    @Override
                    public void onResponseSucceed(Response2 response, Object data) {
                        if (view == null) return;

                        JSONObject jsonObject = (JSONObject) data;
                        Logger.debug(logTag, jsonObject.toString());
                        // Three outcomes: a missing or null firmwareList gives onLoad; a non-empty
                        // list is parsed and shown; an empty list or a JSONException also ends in
                        // onLoad.
                        if (jsonObject.isNull("firmwareList")) {
                            Logger.info(logTag, "当前是最新的固件版本。");
                            view.onLoad();
                        } else {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("firmwareList");
                                Logger.info(logTag, "data length =" + jsonArray.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                                if (jsonArray.length() > 0) {
                                    FirmwareInfo2 upgradeInfo = parseUpgradeInfo(jsonArray, context);
                                    view.showDeviceConfig(upgradeInfo);
                                } else {
                                    Logger.debug(logTag, "升级路径有误。");
                                    view.onLoad();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.error(logTag, "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                                view.onLoad();
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int i, String s) {
                        if (view == null) return;
                        // Codes 10120, 10121 and 10123 are handled like having no upgrade
                        // (onLoad). Every other failure code goes to onSave, the same call used
                        // when the device query fails.
                        switch (i) {
                            case 10120:
                                view.onLoad();
                                break;
                            case 10121:
                                view.onLoad();
                                break;
                            case 10123:
                                view.onLoad();
                                break;
                            default:
                                view.onSave();
                                break;
                        }
                    }
                }, query).build());
            }

            @Override
            public void onResponse(Object object, int resultCode) {
                Logger.debug(logTag, "loadFirmwareVersion getDevInfo fail 1:");
                if (view == null) return;
                view.onSave();
            }

            @Override
            public void onError(Object object, int errorCode) {
                Logger.debug(logTag, "loadFirmwareVersion getDevInfo fail 2:");
                if (view == null) return;
                view.onSave();
            }
        });
    }

    /**
     * Builds a FirmwareInfo2 from the first list entry only and ignores any later entries. Fields
     * that are absent or null keep their FirmwareInfo2 defaults. A JSONException stops parsing,
     * but the object is still returned with whatever was filled in before the error.
     */
    private FirmwareInfo2 parseUpgradeInfo(JSONArray jsonArray, Context context) {

        FirmwareInfo2 upgradeInfo = new FirmwareInfo2();

        if (jsonArray.length() <= 0) {
            return upgradeInfo;
        }

        JSONObject jsonObject = (JSONObject) jsonArray.opt(0);

        try {

            if (!jsonObject.isNull("type")) {
                upgradeInfo.type = jsonObject.getInt("type");
            }
            if (!jsonObject.isNull("downloadUri")) {
                // The link is stored Base64-encoded, not as plain text. NO_WRAP keeps the result
                // on one line without line breaks, and getBytes uses the platform default charset.
                String encodeDownloadLink = Base64.encodeToString(
                        jsonObject.getString("downloadUri").getBytes(), Base64.NO_WRAP);
                upgradeInfo.downloadUri = encodeDownloadLink;
            }
            String major = "";
            String minor = "";
            String maintenance = "";
            String build = "";
            String patchVersion = "";
            if (!jsonObject.isNull("version1")) {
                major = jsonObject.getString("version1");
            }
            if (!jsonObject.isNull("version2")) {
                minor = jsonObject.getString("version2");
            }
            if (!jsonObject.isNull("version3")) {
                maintenance = jsonObject.getString("version3");
            }
            if (!jsonObject.isNull("version4")) {
                build = jsonObject.getString("version4");
            }
            if (!jsonObject.isNull("patchVersion")) {
                patchVersion = jsonObject.getString("patchVersion");
            }
            if ((upgradeInfo.type == 3) && !TextUtils.isEmpty(patchVersion)) {
                upgradeInfo.version = major + "." + minor + "." + maintenance + "." + build + "_p" + patchVersion;
            } else {
                upgradeInfo.version = major + "." + minor + "." + maintenance + "." + build;
            }
            if (!jsonObject.isNull("name")) {
                upgradeInfo.name = jsonObject.getString("name");
            }
            // desc holds a JSON object encoded as a string, so it is parsed a second time; a
            // malformed desc throws into the catch below.
            if (!jsonObject.isNull("desc")) {
                String description = jsonObject.getString("desc");
                final JSONObject descObject = new JSONObject(description);
                // When the locale country is CN, zh is preferred and en is the fallback. Any other
                // country reads only en, so description stays unset when en is absent.
                if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    if (!descObject.isNull("zh")) {
                        upgradeInfo.description = descObject.getString("zh");
                    } else if (!descObject.isNull("en")) {
                        upgradeInfo.description = descObject.getString("en");
                    }
                } else {
                    if (!descObject.isNull("en")) {
                        upgradeInfo.description = descObject.getString("en");
                    }
                }
            }
        } catch (JSONException e) {
            Logger.info(logTag, "analyseUpgradeLink: JSONException=" + e.getMessage());
        }

        return upgradeInfo;
    }

    /**
     * Does nothing for a null or empty list. It uses the device argument, not the field. Success
     * only hides the loading indicator, and both failure paths call showFailure.
     */
    public void submitChannels(NvrDevice device, List<Integer> channels, String upgradeFileName) {
        if (channels == null || channels.size() == 0) return;
        // one bit per selected channel
        int channel = 0;
        for (Integer integer : channels) {
            // Example: channels 0 and 2 give 1 + 4 = 5.
            channel += 1 << integer;
        }
        requester.startFirmwareUpgrade(device, channel, upgradeFileName, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                if (view == null) return;
                view.hideLoading();
            }

            @Override
            public void onResponse(Object o, int i) {
                if (view == null) return;
                view.showFailure();
            }

            @Override
            public void onError(Object o, int i) {
                if (view == null) return;
                view.showFailure();
            }
        });
    }
}
