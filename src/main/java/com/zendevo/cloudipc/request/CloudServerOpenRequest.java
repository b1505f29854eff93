/*
 * Queries the grant list for one device and records the outcome on the DeviceBase passed in: a
 * retry count, the server time and, when a grant is found, a day count and end time. The URL is
 * built once in the constructor from the device id. parseResponse writes its findings onto that
 * same device object, so the caller reads the grant state from the device and not from the return
 * value. The method returns 0 for any successful reply, whether or not a grant was found, and null
 * otherwise.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.constant.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 判断设备是否开通云存包月
 *
 */
public class CloudServerOpenRequest extends Response2 {

    private String url;
    private DeviceBase device;
    private String logTag ="GetCloudServerOpen";

    /**
     * The device must be non-null. Its id is read only here, so changing the id later does not
     * change the request path.
     */
    public CloudServerOpenRequest(DeviceBase deviceBase) {
        super("GetCloudServerOpen", 0, 0);
        this.device = deviceBase;
        this.url = ApiUrls.getCloudServerOpenUrl(device.getDeviceId(), true);
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        try {
            // The retry count is set to -1 before any parsing. If an exception is thrown before a
            // later branch sets 0 (granted) or 1 (not granted), the device is left at -1.
            device.setRetryCount(-1);
            long sysDate = 0;
            if (!resultJson.isNull("sysDate"))
                sysDate = resultJson.getLong("sysDate");

            // A missing or null sysDate stores 0. This step runs before the success check, so it
            // is recorded even for a failed reply.
            device.setLastUpdated(sysDate);

            if (isSuccess(resultJson)) {
                JSONArray jsonArray = resultJson.getJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {

                    // Only the last element of the data array is examined. It is re-parsed from
                    // its string form into a JSONObject.
                    JSONObject lastGrant = new JSONObject(jsonArray.get(jsonArray.length() - 1).toString());

                    // A missing grantStatus defaults to "1". That default takes the granted branch
                    // whenever it differs from AppConstants.UNGRANTED_STATUS.
                    String grantStatus = "1";
                    if (!lastGrant.isNull("grantStatus"))
                        grantStatus = lastGrant.getString("grantStatus");

                    if (!AppConstants.UNGRANTED_STATUS.equals(grantStatus)) {
                        device.setRetryCount(0);
                        Logger.d(logTag,  device.getName() + "购买了云存储");

                        String permissionCode = "";
                        if (!lastGrant.isNull("permissionCode"))
                            permissionCode = lastGrant.getString("permissionCode");

                        String endtimeStr = "";
                        if (!lastGrant.isNull("endTime"))
                            endtimeStr = "" + lastGrant.getLong("endTime");

                        if (!TextUtils.isEmpty(permissionCode)){
                            // A non-empty code is cut down to its day count by parseDays, for
                            // example "ABC-30DAYS" becomes "30".
                            permissionCode = parseDays(permissionCode);
                        }

                        if (!TextUtils.isEmpty(endtimeStr)){
                            Logger.d(logTag, "endtime--> " + endtimeStr);
                        }

                        // Both values are written even when empty, which replaces any serial
                        // number or end time stored on the device earlier.
                        device.setSerialNumber(permissionCode);
                        device.setCloudEndTime(endtimeStr);
                    } else {//没有购买云存储
                        device.setRetryCount(1);
                    }
                } else {
                    device.setRetryCount(1);
                    Logger.d(logTag, device.getName() + "没有购买云存储");
                }
                // The empty-array case also returns 0, so the caller must check the device's retry
                // count to tell granted from not granted.
                return 0;
            } else {//没有购买云存储
                device.setRetryCount(1);
            }
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
        }
        return null;
    }

    /**
     * Keeps the text after the last '-' and removes every "DAYS". With no '-' present, lastIndexOf
     * gives -1 and the whole string is used, so "7DAYS" becomes "7".
     */
    private String parseDays(String permissionCode){
        int index = permissionCode.lastIndexOf("-");
        String day = permissionCode.substring(index + 1, permissionCode.length()).replace("DAYS", "");
        return day;
    }

    @Override
    public String getApiName() {
        return "permission.query_group";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
