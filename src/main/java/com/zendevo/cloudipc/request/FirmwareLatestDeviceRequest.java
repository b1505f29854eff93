/*
 * Asks for the latest firmware for a device: the constructor reads the device's version strings
 * into integer fields, then passes them with the model and device id to
 * ApiUrls.getFirmwareLatestUrl, whose result is the request path. Parsing has to finish before the
 * URL is built, since the int fields are passed by value at that moment. parseResponse hands back
 * the whole reply on success.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import org.json.JSONObject;

import java.util.Map;

public class FirmwareLatestDeviceRequest extends Response2 {

	private String params;
	private String model = "";
	private int majorVersion = 0;
	private int minorVersion = 0;
	private int patchVersion = 0;
	private int buildVersion = 0;
	private int latestMajorVersion = 0;
	private int latestPatchVersion = 0;
	private int latestBuildVersion = 0;
	private int latestPreviewVersion = 0;
	private BpiInfo product;
	
	/**
	 * A null device casts to null, so parsing is skipped and the URL gets an empty model, an empty
	 * device id and zero versions; a non-null argument that is not a BpiInfo fails the cast.
	 */
	public FirmwareLatestDeviceRequest(DeviceBase baseStation) {
		super("FirmwareLatest", 0, 0);
		this.product = (BpiInfo) baseStation;
		if (product != null) {
			parseVersions();
		}
		params = ApiUrls.getFirmwareLatestUrl(model,
				baseStation == null ? "" : baseStation.getDeviceId(), 
				majorVersion, 
				patchVersion,
				buildVersion, 
				latestMajorVersion, 
				latestPatchVersion,
				latestBuildVersion, 
				latestPreviewVersion, 
				"");
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			return response;
		}
		return null;
	}

	@Override
	public String getPath() {
		return params;
	}

	/**
	 * Splits the dotted version strings into their numeric parts; a
	 * "_P"/"_p" suffix on the last part holds the preview number.
	 */
	private void parseVersions() {
		model = product.getHostName() == null ? "" : product.getHostName();
		String deviceVerion = product.getDdns();
		try {
			String[] arrayDevice = deviceVerion.split("\\.");
			majorVersion = Integer.parseInt(arrayDevice[0]);
			minorVersion = Integer.parseInt(arrayDevice[1]);
			patchVersion = Integer.parseInt(arrayDevice[2]);
			buildVersion = Integer.parseInt(arrayDevice[3]);

			String[] arrayModel = product.getDeviceModel().split(
					"\\.");
			latestMajorVersion = Integer.parseInt(arrayModel[0]);
			latestPatchVersion = Integer.parseInt(arrayModel[2]);
			// For "12_P3" the separator sits at index 2, so build is 12 and preview 3; an
			// underscore without "_P" or "_p" leaves index -1, substring throws, and both of these
			// stay 0.
			if (arrayModel[3].contains("_")) {
				int separaterIndex = arrayModel[3].indexOf("_P");
				if (separaterIndex == -1)
					separaterIndex =  arrayModel[3]
								.indexOf("_p");
				latestBuildVersion = Integer
						.parseInt(arrayModel[3].substring(0,
								separaterIndex));
				latestPreviewVersion = Integer
						.parseInt(arrayModel[3]
								.substring(separaterIndex + 2));
			} else {
				latestBuildVersion = Integer.parseInt(arrayModel[3]);
				latestPreviewVersion = 0;
			}
		} catch (Exception e) {
			Logger.e("BSFirmwareUpdateEntity", e.getMessage());
		}
	}

	@Override
	public String getApiName() {
		return "firmware.latest";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
