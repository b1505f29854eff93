package com.zendevo.cloudipc.disk;

import org.a.c_2;

public class DiskJsonParser {

	
	/**
	 * Never returns null; a null argument yields an NvrInfo with default fields.
	 */
	public static NvrInfo parseDiskInfo(c_2 json){
		NvrInfo info = new NvrInfo();
		if(json != null){
			try {
				// A key is read only when j reports false for it, so skipped keys keep their
				// defaults.
				if (!json.j("ret")) {
					info.ret = json.d("ret");
				}
				if (!json.j("name")) {
					info.name = json.h("name");
				}
				if (!json.j("busId")) {
					info.busId = json.d("busId");
				}
				if (!json.j("index")) {
					info.index = json.d("index");
				}
				if (!json.j("busType")) {
					info.busType = json.d("busType");
				}
				if (!json.j("state")) {
					info.state = json.d("state");
				}
				if (!json.j("busy")) {
					info.busy = json.d("busy");
				}
				if (!json.j("isFormated")) {
					info.isFormated = json.d("isFormated");
				}
				if (!json.j("canFormat")) {
					info.canFormat = json.d("canFormat");
				}
				if (!json.j("freeSpace")) {
					info.freeSpace = json.g("freeSpace");
				}
				if (!json.j("totalSpace")) {
					info.totalSpace = json.g("totalSpace");
				}
			} catch (Exception e) {
				// Fields set before the exception keep their values, later ones stay default, and
				// the object is still returned.
				e.printStackTrace();
			}
		}
		return info;
	}
	
	
	/**
	 * Same contract as parseDiskInfo: never null, and command keeps its preset value.
	 */
	public static DiskConfig parseDiskConfig(c_2 json){
		DiskConfig config = new DiskConfig();
		if(json != null){

			try {
				if (!json.j("ret")) {
					config.ret = json.d("ret");
				}
				if (!json.j("diskRewrite")) {
					config.diskRewrite = json.d("diskRewrite");
				}
				if (!json.j("previewTime")) {
					config.previewTime = json.d("previewTime");
				}
				if (!json.j("smartMode")) {
					config.smartMode = json.d("smartMode");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
