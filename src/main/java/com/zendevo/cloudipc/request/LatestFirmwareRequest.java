/*
 * Builds the firmware.latest query for one device and maps the server's reply to a status code.
 * The constructor runs parseVersions on the given DevInfo before asking ApiUrls for the path,
 * because that path takes the parsed product name and version numbers. getPath returns the stored
 * path, getParams supplies none, and parseResponse returns an Integer or null.
 */
package com.zendevo.cloudipc.request;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.ellara.sdk.ipc.DevInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 最新固件版本 服务器请求
 *
 */
public class LatestFirmwareRequest extends Response2 {

	private String logTag = "GetLatestFirmwareEntity";
	private DevInfo devInfo = null;
	private Handler handler = null;
	private String productName = "";
	private int hwMajor = 0;
	private int hwMinor = 0;
	private int hwRevision = 0;
	private int hwBuild = 0;
	private int fwMajor = 0;
	private int fwMinor = 0;
	private int fwBuild = 0;
	private int fwPatch = 0;

	private String signedParams;

	public LatestFirmwareRequest(DevInfo devInfo, String deviceID) {
		super("GetLatestFirmwareEntity", 0, 0);

		this.devInfo = devInfo;

		parseVersions();

		signedParams = ApiUrls.getFirmwareLatestUrl(productName, deviceID,
				hwMajor, hwRevision, hwBuild, fwMajor, fwMinor, fwBuild,
				fwPatch, devInfo.oemCode);

	}

	@Override
	public String getPath() {
		return signedParams;
	}

	@Override
	public String getApiName() {
		return "firmware.latest";
	}

	/**
	 * Splits the dotted version strings. Hardware fields 0 to 3 feed major, minor, revision and
	 * build. Firmware field 0 is the major, field 2 the minor, and field 3 the build with an
	 * optional patch. Any parse error is logged and stops parsing, so fields set before it keep
	 * their values and the rest stay 0.
	 */
	private void parseVersions() {
		if (devInfo == null) {
			return;
		}

		if (devInfo.productName == null) {
			productName = "";
		} else {
			productName = devInfo.productName;
		}

		String strTemp = devInfo.hardwareVer;

		try {
			String[] arrayTemp1 = strTemp.split("\\.");
			hwMajor = Integer.parseInt(arrayTemp1[0]);
			hwMinor = Integer.parseInt(arrayTemp1[1]);
			hwRevision = Integer.parseInt(arrayTemp1[2]);
			hwBuild = Integer.parseInt(arrayTemp1[3]);

			String[] arrayTemp2 = devInfo.firmwareVer.split("\\.");
			fwMajor = Integer.parseInt(arrayTemp2[0]);
			fwMinor = Integer.parseInt(arrayTemp2[2]);
			// Example: field "45_P6" gives index 2, so build = 45 and patch = 6, taken from the
			// text after the two-character marker. If "_" is present without "_P" or "_p", index
			// stays -1, substring throws, and the catch logs it.
			if (arrayTemp2[3].contains("_")) {
				int index = arrayTemp2[3].indexOf("_P");
				if (index == -1) {
					index = arrayTemp2[3].indexOf("_p");
				}
				fwBuild = Integer.parseInt(arrayTemp2[3].substring(0, index));
				fwPatch = Integer.parseInt(arrayTemp2[3].substring(index + 2));
			} else {
				fwBuild = Integer.parseInt(arrayTemp2[3]);
				fwPatch = 0;

			}
		} catch (Exception e) {
			Logger.e(logTag, e.getMessage());
		}
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		// Returns 1720 when firmwareList is missing or JSON null, 1722 when it is an empty array,
		// and 1721 when it holds entries. A failed reply or a thrown exception gives null.
		if (isSuccess(response)) {
			try {
				// #firmwareList null :目前没有要下载的固件
				if (response.isNull("firmwareList")) {
					Logger.info(logTag, "当前是最新的固件版本。");
					return 1720;
				} else {
					JSONArray dataArray = response.getJSONArray("firmwareList");
					if (null == dataArray || dataArray.length() <= 0) {
						Logger.info(logTag, "升级路径有误。");
						return 1722;

					} else {
						Logger.info(logTag, "data length =" + dataArray.length()
								+ "（如果小于等于0 ，则不会进入准备升级固件）。");
						Message msg = new Message();
						msg.what = 1721;
						msg.obj = dataArray;
						msg.arg1 = 0;
						msg.arg2 = hwMinor;
						return 1721;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(logTag, e.getMessage());
			}
		}
		return null;
	}
}
