package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;

import java.util.Map;

public class ActiveFreePermissionRequest extends Response2 {

    private ApiRequest requestInfo;
    private IpcCamera permission;
    private String tag = "ActiveFreePermissionEntity";

    public ActiveFreePermissionRequest(IpcCamera permission, String userTag) {
        super("", 0, 0);
        requestInfo = ApiUrls.activeFreePermissionRequest(permission.getMac(), userTag);
        this.permission = permission;
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.headers;
    }

    @Override
    public Object parseResponse(org.a.c_2 jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                org.a.a_2 permissionArray = jsonObject
                        .e("data");
                // 创建分组对象
                RecordGroup group = new RecordGroup();
                for (int i = 0; i < permissionArray.a(); i++) {
                    org.a.c_2 permission = permissionArray.e(i);
                    String grantId = "", grantStatus = "", permissionCode = "", permissionName = "", permissionValue = "", userTag = "", streamId = "";
                    if (!permission.j("grantId")) {
                        grantId = permission.h("grantId");
                    }
                    if (!permission.j("grantStatus")) {
                        grantStatus = permission.h("grantStatus");
                    }
                    if (!permission.j("permissionCode")) {
                        permissionCode = permission.h("permissionCode");
                    }
                    if (!permission.j("permissionName")) {
                        permissionName = permission.h("permissionName");
                    }
                    if (!permission.j("permissionValue")) {
                        permissionValue = permission.h("permissionValue");
                    }
                    if (!permission.j("userTag")) {
                        userTag = permission.h("userTag");
                    }
                    // 流编号
                    if (!permission.j("streamId")) {
                        streamId = permission.h("streamId");
                    }
                    GrantInfo grant = new GrantInfo(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                    if (!TextUtils.isEmpty(permissionCode)) {
                        if (permissionCode.startsWith("P")) {
                            group.addPermission(grant);
                        } else if (permissionCode.startsWith("S")) {
                            group.addStreamPermission(grant);
                            group.setStreamId(streamId);
                        }
                    }
                    this.permission.setRecordGroup(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(tag, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
        return 0;
    }

    @Override
    public String getMethodName() {
        return "permission.active_free";
    }
}
