/*
 * Builds the request for the newest firmware for a channel. The constructor splits the channel's
 * groupName and streamUrl into numeric version parts. It bakes them, with the installed version
 * and the channel's remark, into a fixed URL that getPath returns. No parameters are sent beyond
 * that URL, and a successful response is handed back as the raw JSON object.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;

import org.json.JSONObject;

import java.util.Map;

public class FirmwareLatestQuery extends Response2 {
    /**
     * Every numeric part starts at zero and currentVersion at empty, so a null firmwareInfo or a
     * failed parse still builds the URL from these defaults.
     */
    private String currentVersion = "";

    private int majorVersion = 0;

    private int minorVersion = 0;

    private int buildVersion = 0;

    private int releaseVersion = 0;

    private int modelCode = 0;

    private int customerCode = 0;

    private int patchVersion = 0;

    private int subVersion = 0;

    private NvrChannel firmwareInfo;

    private String requestUrl;

    private String installedVersion;

    public FirmwareLatestQuery(NvrChannel firmwareInfo, String installedVersion) {
        super("FirmwareLatest", 0, 0);
        this.firmwareInfo = firmwareInfo;
        this.installedVersion = installedVersion;
        // parseVersion reads firmwareInfo fields, so it runs only for a non-null channel, and it
        // must run before the URL below captures the field values.
        if (firmwareInfo != null)
            parseVersion();
        this.requestUrl = ApiUrls.getFirmwareLatestUrl(this.currentVersion,
                this.firmwareInfo != null ? this.firmwareInfo.remark : null,
                this.majorVersion, this.buildVersion,
                this.releaseVersion, this.modelCode, this.customerCode,
                this.patchVersion, this.subVersion, "");
    }

    @Override
    public String getApiName() {
        return "firmware.latest";
    }

    @Override
    public Object parseResponse(JSONObject resp) {
        if(isSuccess(resp)) return resp;
        else return null;
    }

    @Override
    public String getPath() {
        return requestUrl;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    private void parseVersion() {
        this.currentVersion = this.installedVersion != null
                ? this.installedVersion
                : "";
        String version = firmwareInfo.groupName;
        try {
            String versions[] = version.split("\\.");
            this.majorVersion = Integer.parseInt(versions[0]);
            this.minorVersion = Integer.parseInt(versions[1]);
            this.buildVersion = Integer.parseInt(versions[2]);
            this.releaseVersion = Integer.parseInt(versions[3]);

            String downVersions[] = this.firmwareInfo.streamUrl.split("\\.");
            this.modelCode = Integer.parseInt(downVersions[0]);
            this.customerCode = Integer.parseInt(downVersions[2]);

            if (downVersions[3].contains("_")) {
                // Upper-case _P is tried first, then lower-case _p, and the +2 below skips the two
                // marker characters.
                int splitIdx = downVersions[3].indexOf("_P");
                if (splitIdx == -1) {
                    splitIdx = downVersions[3].indexOf("_p");
                }
                this.patchVersion = Integer.parseInt(downVersions[3].substring(0, splitIdx));
                this.subVersion = Integer.parseInt(downVersions[3].substring(splitIdx+2));
            } else {
                this.patchVersion = Integer.parseInt(downVersions[3]);
                this.subVersion = 0;
            }
        } catch (Exception e) {
            Logger.error("NVRIPCFirmwareUpdateEntity", e.getMessage());
        }
    }

}
