/*
 * Asks whether an account exists and which zone it belongs to. parseResponse returns 0 when the
 * account exists, its status is 1 and its zone is non-empty, a string resource id when the account
 * is not activated or does not exist, and null when isSuccess fails or JSON access throws. The
 * zone is kept in a field so getZoneEntity can turn it into a DomainSuffix, which only works after
 * parseResponse has run.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.myipc.xpgguard.R;

import java.util.Map;

public class GetZoneInfoRequest extends Response2 {

    private String tag = "ZoneInfoRunnable";
    private ApiRequest requestInfo;
    /**
     * Holds the zone from the latest successful parse and is read by getZoneEntity.
     */
    private String zone = "";

    public GetZoneInfoRequest(String account, boolean isRevise) {
        super("GetZoneInfo", 0, 0);
        requestInfo = ApiUrls.getZoneInfoRequest(account, isRevise);
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Object parseResponse(org.json.JSONObject json) {
        if (isSuccess(json)) {
            try {
                org.json.JSONObject zoneObj = json.getJSONObject("data");
                if (zoneObj.getBoolean("exists")) {
                    int status = zoneObj.getInt("status");
                    // Reset only on this branch; when the account does not exist the field keeps
                    // its earlier value.
                    zone = "";
                    if (!zoneObj.isNull("zone")) {
                        zone = zoneObj.getString("zone");
                    }
                    // Status 1 with zone "x" yields 0; status 0, or status 1 with an empty zone,
                    // yields the not-activated resource id.
                    if (status == 1 && !TextUtils.isEmpty(zone)) {
                        return 0;
                    } else {
                        return R.string.s_account_not_activation;
                    }
                } else {
                    return R.string.forgetpwd_account_not_exists;
                }
            } catch (Exception e) {
                Logger.e(tag, e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * 返回域名后缀对象
     */
    public DomainSuffix getZoneEntity() {
        // Empty until parseResponse stores a zone, in which case this returns null.
        if (!TextUtils.isEmpty(zone))
            return DomainSuffix.fromSuffix(zone);
        return null;
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
