/*
 * Fetches a sign value and an optional subsign from the server and stores them in the AppSettings
 * singleton. The subsign goes through setTimeZone, data.sign through setNickname and data.expire
 * through setLanguage. The method returns 0 only when a data object is present; a failed reply, a
 * missing data object or an exception returns null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取签名&subSign
 *
 */
public class CloudSignRequest extends Response2 {

    private String url;
    private String logTag ="GetCloudServerInfoEntity";

    public CloudSignRequest() {
        super("GetCloudServerToken", 0, 0);
        this.url = ApiUrls.getCloudSignUrl();
    }


    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            try {
                if (!resultJson.isNull("subsign")) {
                    // The subsign is stored independently of data. It can therefore be saved even
                    // when the method goes on to return null because data is missing.
                    String subSign = resultJson.getString("subsign");
                    AppSettings.getInstance().setTimeZone(subSign);
                    Logger.d(logTag, "获取subSign成功");
                }

                String sign = "";
                String lang = "";
                if (!resultJson.isNull("data")){
                    JSONObject data = resultJson.getJSONObject("data");
                    if (!data.isNull("sign"))
                        sign = data.getString("sign");

                    if (!data.isNull("expire"))
                        lang = data.getString("expire");

                    // A missing sign or expire is written as an empty string, which replaces the
                    // value stored before.
                    AppSettings.getInstance().setNickname(sign);
                    AppSettings.getInstance().setLanguage(lang);
                    return 0;
                }

            }catch (Exception e){
                Logger.e(logTag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "center.getSign";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
