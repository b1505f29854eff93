/*
 * Turns device JSON replies into NvrInfo and DiskConfig objects, copying each key only when it is
 * present and non-null, so missing keys leave the field defaults. A null argument yields a fresh,
 * unfilled object rather than null, so callers always get an object back.
 */
package com.zendevo.cloudipc.disk;

import org.json.JSONObject;

public class DiskJsonParser {

	
	public static NvrInfo parseDiskInfo(JSONObject json){
		NvrInfo info = new NvrInfo();
		if(json != null){
			try {
				// Keys and fields differ in name: index fills diskId, busType fills diskType,
				// state fills diskState, freeSpace fills availableSize and totalSpace fills
				// totalSize.
				if (!json.isNull("ret")) {
					info.ret = json.getInt("ret");
				}
				if (!json.isNull("name")) {
					info.name = json.getString("name");
				}
				if (!json.isNull("busId")) {
					info.busId = json.getInt("busId");
				}
				if (!json.isNull("index")) {
					info.diskId = json.getInt("index");
				}
				if (!json.isNull("busType")) {
					info.diskType = json.getInt("busType");
				}
				if (!json.isNull("state")) {
					info.diskState = json.getInt("state");
				}
				if (!json.isNull("busy")) {
					info.busy = json.getInt("busy");
				}
				if (!json.isNull("isFormated")) {
					info.isFormated = json.getInt("isFormated");
				}
				if (!json.isNull("canFormat")) {
					info.canFormat = json.getInt("canFormat");
				}
				if (!json.isNull("freeSpace")) {
					info.availableSize = json.getLong("freeSpace");
				}
				if (!json.isNull("totalSpace")) {
					info.totalSize = json.getLong("totalSpace");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	
	public static DiskConfig parseDiskConfig(JSONObject json){
		DiskConfig config = new DiskConfig();
		if(json != null){

			try {
				if (!json.isNull("ret")) {
					config.ret = json.getInt("ret");
				}
				if (!json.isNull("diskRewrite")) {
					config.diskRewrite = json.getInt("diskRewrite");
				}
				if (!json.isNull("previewTime")) {
					config.previewTime = json.getInt("previewTime");
				}
				if (!json.isNull("smartMode")) {
					config.smartMode = json.getInt("smartMode");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
