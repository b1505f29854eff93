/*
 * Fetches the debug status of every device and copies each status onto the matching cameras in the
 * shared AppGlobals.cameraList. A camera matches when its device id equals macAddr, ignoring case;
 * cameras whose share status is SHARED are skipped. Each matched camera gets setFavorite(true) and
 * an integer state derived from optStatus. The method returns 0 once every entry is processed, and
 * null if the reply fails or any entry cannot be read.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.ShareStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

public class DevDebugListRequest extends Response2 {

    private ApiRequest request;

    public DevDebugListRequest() {
        super("GetDevDebugList", 0, 0);
        this.request = ApiUrls.getDevDebugListRequest();
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        // The raw reply, or a note that it is null, is logged before the success check.
        Logger.d("GetDeviceDebugListEntity", resultJson != null ? resultJson.toString() : "return json is null.");

        if (isSuccess(resultJson)) {
            try {
                // Each entry must carry macAddr and optStatus, because getString throws otherwise.
                // An exception stops the loop, leaves the cameras updated so far as they are, and
                // the method returns null.
                JSONArray data = resultJson.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.get(i);
                    String macAddr = opt.getString("macAddr");
                    String optStatus = opt.getString("optStatus");

                    // Every entry scans the whole camera list, and every camera with a matching id
                    // is updated. Cameras that no entry names keep their earlier state and
                    // favorite flag.
                    for (IpcCamera camera : AppGlobals.cameraList) {
                        if (camera.getShareStatus() != ShareStatus.SHARED) {//排除分享设备
                            if (camera.getDeviceId().toUpperCase(Locale.US).equals(macAddr.toUpperCase(Locale.US))) {
                                camera.setFavorite(true);
                                // The status is upper-cased with Locale.US, so "authorized" and
                                // "AUTHORIZED" both set state 1. Any unlisted status, for example
                                // "PENDING", sets -1.
                                switch (optStatus.toUpperCase(Locale.US)) {
                                    case "UNAUTHORIZED":
                                        camera.setState(0);
                                        break;
                                    case "AUTHORIZED":
                                        camera.setState(1);
                                        break;
                                    case "REJECTED":
                                        camera.setState(2);
                                        break;
                                    case "CHECK_VERSION":
                                        camera.setState(3);
                                        break;
                                    case "INIT":
                                        camera.setState(4);
                                        break;
                                    case "ACCEPTED":
                                        camera.setState(5);
                                        break;
                                    case "CHECK_ACCEPTED":
                                        camera.setState(6);
                                        break;
                                    case "CHECK_INIT":
                                        camera.setState(7);
                                        break;
                                    case "CLOSED":
                                        camera.setState(8);
                                        break;
                                    case "FEEDBACK":
                                        camera.setState(9);
                                        break;
                                    default:
                                        camera.setState(-1);
                                        break;
                                }
                            }
                        }
                    }
                }
                return 0;

            } catch (Exception e) {
                Logger.e("GetDeviceDebugListEntity", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getPath() {
        return request.path;
    }

    @Override
    public String getApiName() {
        return "device_debug.app_get_all_status";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
