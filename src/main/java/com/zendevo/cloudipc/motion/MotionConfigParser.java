/*
 * Builds a MotionDetectConfig1 from a JSON string reply. Top-level keys fill the scalar settings,
 * up to seven schedule values fill schedules, and up to three area objects fill the per-area
 * arrays.
 */
package com.zendevo.cloudipc.motion;

import android.text.TextUtils;

import com.ellara.sdk.nvr.MotionDetectConfig1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionConfigParser {
	/**
	 * Returns null for empty input or when parsing throws JSONException; a partly filled config is discarded
	 * in that case.
	 */
	public static MotionDetectConfig1 parseMotionConfig(String result){
		MotionDetectConfig1 config = null;
		if(TextUtils.isEmpty(result)){
			return config;
		}
		try {
			config = new MotionDetectConfig1();
			JSONObject json = new JSONObject(result);
			// Every key read here is required: getInt and getJSONArray throw JSONException when
			// one is missing.
			config.isEnable = json.getInt("enable");
			config.alarmType = json.getInt("alarmType");
			// Only alarmType 0 sets the motion flag, so the motion and PIR flags are never both 1;
			// any value other than 0 or 5 clears both.
			config.isMovAlarmEnable = config.alarmType == 0? 1:0;
			// alarmType 5 enables the PIR alarm
			config.isPirAlarmEnable = config.alarmType == 5 ? 1:0;
			config.linkage = json.getInt("linkage");
			config.snapInterval = json.getInt("snapInterval");
			config.triggerInterval = json.getInt("triggerInterval");
			// Sized for three areas and seven schedule slots; slots the reply does not fill stay
			// 0, and extra reply entries are ignored.
			config.sensitivity = new int[3];
			config.valid = new int[3];
			config.x = new int[3];
			config.y = new int[3];
			config.width = new int[3];
			config.height = new int[3];
			config.schedules = new long[7];
			JSONArray sch = json.getJSONArray("schedule");
			// A schedule array of five values fills indices 0 to 4 and leaves 5 and 6 at 0.
			for (int i = 0; i < sch.length() && i < config.schedules.length; i++) {
				config.schedules[i] = sch.getLong(i);
			}
			JSONArray area = json.getJSONArray("area");
			for (int i = 0; i < area.length() && i < config.sensitivity.length; i++) {
				JSONObject tempArea = area.getJSONObject(i);
				config.sensitivity[i] = tempArea.getInt("sensitivity");
				config.valid[i] = tempArea.getInt("enable");
				config.x[i] = tempArea.getInt("x");
				config.y[i] = tempArea.getInt("y");
				config.width[i] = tempArea.getInt("width");
				config.height[i] = tempArea.getInt("height");
			}
		} catch (JSONException e) {
			config = null;
			e.printStackTrace();
		}
		return config;
	}
	
}
