package com.zendevo.cloudipc.motion;

import android.text.TextUtils;

import com.ellara.sdk.nvr.MotionDetectConfig1;

import org.a.a_2;
import org.a.b_2;
import org.a.c_2;

public class MotionConfigParser {
	/**
	 * Returns null for empty input or when parsing throws b_2; a partly filled config is discarded
	 * in that case.
	 */
	public static MotionDetectConfig1 parseMotionConfig(String result){
		MotionDetectConfig1 config = null;
		if(TextUtils.isEmpty(result)){
			return config;
		}
		try {
			config = new MotionDetectConfig1();
			c_2 json = new c_2(result);
			config.isEnable = json.d("enable");
			config.alarmType = json.d("alarmType");
			// Movement alarm is on only for alarmType 0; any other value, including 5, clears it.
			config.isMovAlarmEnable = config.alarmType == 0? 1:0;
			// alarmType 5 enables the PIR alarm
			config.isPirAlarmEnable = config.alarmType == 5 ? 1:0;
			config.linkage = json.d("linkage");
			config.snapInterval = json.d("snapInterval");
			config.triggerInterval = json.d("triggerInterval");
			// Room for exactly three detection areas; entries in "area" past the third are ignored
			// and missing ones stay 0.
			config.sensitivity = new int[3];
			config.valid = new int[3];
			config.x = new int[3];
			config.y = new int[3];
			config.width = new int[3];
			config.height = new int[3];
			// Seven schedule slots; entries past the seventh are dropped and absent ones remain 0.
			config.schedules = new long[7];
			a_2 sch = json.e("schedule");
			for (int i = 0; i < sch.a() && i < config.schedules.length; i++) {
				config.schedules[i] = sch.f(i);
			}
			a_2 area = json.e("area");
			for (int i = 0; i < area.a() && i < config.sensitivity.length; i++) {
				c_2 tempArea = area.e(i);
				config.sensitivity[i] = tempArea.d("sensitivity");
				config.valid[i] = tempArea.d("enable");
				config.x[i] = tempArea.d("x");
				config.y[i] = tempArea.d("y");
				config.width[i] = tempArea.d("width");
				config.height[i] = tempArea.d("height");
			}
		} catch (b_2 e) {
			config = null;
			e.printStackTrace();
		}
		return config;
	}
	
}
