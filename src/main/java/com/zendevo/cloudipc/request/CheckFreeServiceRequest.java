package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.SerialInfo;

import org.a.b_2;
import org.a.c_2;

import java.util.Map;

/**
 * Returns a SerialInfo from the "data" section. Returns null for a non-success response, when j
 * flags "data", or when b_2 is thrown.
 */
public class CheckFreeServiceRequest extends Response2 {

    private String path;

    public CheckFreeServiceRequest(String itemId) {
        super("CheckFreeService", 0, 0);
        this.path = ApiUrls.checkFreeServiceBpi(itemId);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Object parseResponse(c_2 jsonObject) {
        if (this.isSuccess(jsonObject)) {
            try {
                if (jsonObject.j("data")) {
                    return null;
                }
                c_2 json = jsonObject.f("data");
                // A field is read only when j returns false for it. Otherwise strings fall back to
                // null and ints to 0, so a partial data object still yields a SerialInfo.
                String tradeOrderNo = json.j("tradeOrderNo") ? null : json.h("tradeOrderNo");
                String serialDesc = json.j("serialDesc") ? null : json.h("serialDesc");
                String grantValue = json.j("grantValue") ? null : json.h("grantValue");
                int channelCount = json.j("channelCount") ? 0 : json.d("channelCount");
                int serviceStatus = json.j("serviceStatus") ? 0 : json.d("serviceStatus");
                int capacity = json.j("capacity") ? 0 : json.d("capacity");
                int free = json.j("free") ? 0 : json.d("free");
                return new SerialInfo(tradeOrderNo, serialDesc, grantValue, channelCount, serviceStatus, capacity, free);
            } catch (b_2 e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getMethod() {
        return "fcmall.check_bpi_free";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
