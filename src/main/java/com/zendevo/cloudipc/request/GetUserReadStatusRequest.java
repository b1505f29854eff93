package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.ProtocolEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetUserReadStatusRequest extends Response2 {

    private String path;
    private String tag = "GetUserReadStatusEntity";
    public GetUserReadStatusRequest() {
        super("", 0, 0);
        path = ApiUrls.getUserReadStatusUrl();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Object parseResponse(org.a.c_2 jsonObject) {
        List<ProtocolEntity> protocolEntities = null;
        if (isSuccess(jsonObject)) {
            try {
                if (!jsonObject.j("data")) {
                    protocolEntities = new ArrayList<>();
                    org.a.a_2 protocolArray = jsonObject.e("data");
                    for (int i = 0; i < protocolArray.a(); i++) {
                        String protocolStr = "";
                        String protocolUrl = "";
                        org.a.c_2 protocolObj = protocolArray.e(i);
                        if (!protocolObj.j("protocolType")) {
                            protocolStr = protocolObj.h("protocolType");
                        }
                        if (!protocolObj.j("url")) {
                            protocolUrl = protocolObj.h("url");
                        }
                        ProtocolEntity entity = new ProtocolEntity(protocolUrl, protocolStr);
                        protocolEntities.add(entity);
                    }
                }
            } catch (Exception e) {
                Logger.e(tag, e.getMessage());
                return null;
            }
        }
        return protocolEntities;
    }

    @Override
    public String getMethodName() {
        return "user.get_read_status";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
