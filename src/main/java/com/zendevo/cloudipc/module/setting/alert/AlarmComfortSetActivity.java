/*
 * Screen for setting a camera's comfort-range alarm, for either temperature or humidity depending
 * on the alertType extra. create inflates the layout, binds the views and calls loadConfig.
 * loadConfig reads the current camera from the application cache, fills the limit fields from its
 * detect config and remembers the loaded values. Tapping save checks the entered text for the
 * current mode, writes the new limits into the shared camera config object and sends it through
 * EllaRaMethodImpl. The callbacks either close the screen or put the remembered values back
 * through revertConfig.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.TipPopup;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.myipc.xpgguard.R;

public class AlarmComfortSetActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.alarm_comfort_lower_limit)
	EditText alarm_comfort_lower_limit;
	@BindView(R.id.alarm_comfort_top_limit)
	EditText alarm_comfort_top_limit;

	@BindView(R.id.rg_alarm_comfort_temp_unit)
	RadioGroup rg_alarm_comfort_temp_unit;

	/**
	 * Taken from the intent in create; only TYPE_TEMPERATURE and TYPE_PIR change behaviour, and
	 * the PIR branches handle humidity.
	 */
	private short alertType;
	/**
	 * Shared cache object: saveLimits edits its config in place, and revertConfig restores it from
	 * the saved fields below.
	 */
	private IpcCamera camera;

	// 0-摄氏度，1-华氏度
	private int tempUnit = 0;
	/**
	 * Values shown at load time: revertConfig writes the limits back, and saveLimits compares the
	 * chosen unit against savedTempUnit.
	 */
	private int savedTopLimit = 0;
	private int savedLowerLimit = 0;
	private int savedTempUnit = 0;
	/**
	 * Raw temperature linkage as loaded, which revertConfig restores after saveLimits may have
	 * flipped its unit bit; it stays 0 in humidity mode.
	 */
	private int linkage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void destroy() {
	}

	@Override
	public void create() {
		setContentView(R.layout.alarm_comfort_set);
		ButterKnife.bind(this);
		// Falls back to temperature mode when the extra is absent.
		alertType = getIntent().getShortExtra("alertType", AlertType.TYPE_TEMPERATURE);
		loadConfig();
	}

	private void loadConfig() {
		// The camera is dereferenced below and on every save and revert path, so it must be in the
		// cache before this screen opens.
		this.camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
		this.findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);
		// Registered before showLimits runs, so the radio check made there also sets tempUnit; the
		// save paths read tempUnit, not the radio group.
		rg_alarm_comfort_temp_unit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.temp_unit_centigrade:
						// 摄氏度
						tempUnit = 0;
						break;
					case R.id.temp_unit_fahrenheit:
						// 华氏度
						tempUnit = 1;
						break;

				}
			}
		});
		if (alertType == AlertType.TYPE_TEMPERATURE) {
			((TextView) findViewById(R.id.navigate_title)).setText(R.string.temperature_detection_comfortable);
			TempAlarmConfig tempConfig = this.camera.getDetectConfig().getTempDetectConfig();
			if (tempConfig != null) {
				// bit 10 of the linkage holds the temperature unit
				int tempUnit = CommonUtils.getBit(tempConfig.linkage, 10);
				linkage = tempConfig.linkage;
				showLimits(tempConfig.lowerLimit, tempConfig.topLimit, tempUnit);
			}
		} else if (alertType == AlertType.TYPE_PIR) {
			((TextView) findViewById(R.id.navigate_title)).setText(R.string.humidity_detection_comfortable);
			// Humidity has no unit choice, so the radio group is hidden and the humidity unit
			// labels are shown instead.
			rg_alarm_comfort_temp_unit.setVisibility(View.GONE);
			findViewById(R.id.alarm_humidity_unit_from).setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_humidity_unit_to).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.alarm_comfort_set_notice)).setText(R.string.humidity_detection_comfortable_notice);
			HumidityAlarmConfig humidityConfig = this.camera.getDetectConfig().getHumidityDetectConfig();
			if (humidityConfig != null) {
				showLimits(humidityConfig.lowerLimit, humidityConfig.topLimit, humidityConfig.linkage);
			}
		}

	}

	/**
	 * Shows both limits as text, checks the unit button (0 for Celsius, anything else for
	 * Fahrenheit) and records all three values as the saved state.
	 */
	private void showLimits(int lower, int top, int tempUnit) {
		this.alarm_comfort_lower_limit.setText("" + lower);
		this.alarm_comfort_top_limit.setText("" + top);
		if (tempUnit == 0) {
			rg_alarm_comfort_temp_unit.check(R.id.temp_unit_centigrade);
		} else {
			rg_alarm_comfort_temp_unit.check(R.id.temp_unit_fahrenheit);
		}
		this.savedTopLimit = top;
		this.savedLowerLimit = lower;
		this.savedTempUnit = tempUnit;
	}

	@Override
	@OnClick({R.id.btn_navigate_left, R.id.ly_navigate_rightsave})
	public void onClick(View v) {
		// Called from the view binder for both ids; save goes to the checker for the current mode,
		// and any other alert type does nothing.
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.ly_navigate_rightsave:
				if (alertType == AlertType.TYPE_TEMPERATURE) {
					saveTempLimits();
				} else if (alertType == AlertType.TYPE_PIR) {
					saveHumidityLimits();
				}
				break;
		}
	}

	/**
	 * Parses both fields and checks per-unit ranges before saving. Celsius needs lower ≥ 0, top ≤
	 * 40 and a gap of at least 5; Fahrenheit needs lower ≥ 32, top ≤ 104 and a gap of at least 9.
	 * For example, 18 to 22 °C fails the gap check and only shows a tip, while 65 to 80 °F passes
	 * all three checks.
	 */
	private void saveTempLimits() {
		String topLimitStr = this.alarm_comfort_top_limit.getText().toString().trim();
		String lowerLimitStr = this.alarm_comfort_lower_limit.getText().toString().trim();

		try {
			int topLimit = Integer.parseInt(topLimitStr);
			int lowerLimit = Integer.parseInt(lowerLimitStr);
			if (tempUnit == 0) {
				// 摄氏度，最大最小差值为5
				if (topLimit - lowerLimit < 5) {
					if (this.popwindow != null) {
						this.popwindow.showTip(this.ly_include, R.string.temperature_detection_centigrade_verify);
					}
					return;
				}
				if (lowerLimit < 0) {
					if (this.popwindow != null) {
						this.popwindow.showTip(this.ly_include, R.string.temperature_detection_centigrade_verify);
					}
					return;
				}
				if (topLimit > 40) {
					if (this.popwindow != null) {
						this.popwindow.showTip(this.ly_include, R.string.temperature_detection_centigrade_verify);
					}
					return;
				}
			} else {
				// 华氏度，最大最小差值为9
				if (topLimit - lowerLimit < 9) {
					if (this.popwindow != null) {
						this.popwindow.showTip(this.ly_include, R.string.temperature_detection_fahrenheit_verify);
					}
					return;
				}
				if (lowerLimit < 32) {
					if (this.popwindow != null) {
						this.popwindow.showTip(this.ly_include, R.string.temperature_detection_fahrenheit_verify);
					}
					return;
				}
				if (topLimit > 104) {
					if (this.popwindow != null) {
						this.popwindow.showTip(this.ly_include, R.string.temperature_detection_fahrenheit_verify);
					}
					return;
				}
			}
			saveLimits(lowerLimit, topLimit, tempUnit);

		} catch (NumberFormatException ignored) {
			TipPopup popwindow = this.popwindow;
			if (popwindow != null) {
				popwindow.showTip(this.ly_include, tempUnit == 0 ? R.string.temperature_detection_centigrade_verify : R.string.temperature_detection_fahrenheit_verify);
			}
		}
	}

	/**
	 * Applies the same kind of checks for humidity: lower at least 0, top at most 100 and a gap of
	 * at least 5. For example, 40 to 60 passes, while 50 to 52 is rejected.
	 */
	private void saveHumidityLimits() {
		String topLimitStr = this.alarm_comfort_top_limit.getText().toString().trim();
		String lowerLimitStr = this.alarm_comfort_lower_limit.getText().toString().trim();

		try {
			int topLimit = Integer.parseInt(topLimitStr);
			int lowerLimit = Integer.parseInt(lowerLimitStr);
			if (topLimit - lowerLimit < 5) {
				if (this.popwindow != null) {
					this.popwindow.showTip(this.ly_include, R.string.humidity_detection_comfortable_verify);
				}
				return;
			}
			if (lowerLimit < 0) {
				if (this.popwindow != null) {
					this.popwindow.showTip(this.ly_include, R.string.humidity_detection_comfortable_verify);
				}
				return;
			}
			if (topLimit > 100) {
				if (this.popwindow != null) {
					this.popwindow.showTip(this.ly_include, R.string.humidity_detection_comfortable_verify);
				}
				return;
			}
			saveLimits(lowerLimit, topLimit, tempUnit);
		} catch (NumberFormatException e) {
			TipPopup popwindow1 = this.popwindow;
			if (popwindow1 != null) {
				popwindow1.showTip(this.ly_include, R.string.humidity_detection_comfortable_verify);
			}
		}
	}

	/**
	 * Writes the new values into the camera's shared config before the request is sent, so the
	 * cached object holds them while the call runs; the callbacks pair showProgress with
	 * hideProgress.
	 */
	private void saveLimits(int lowerLimit, int topLimit, int tempUnit) {
		showProgress();
		if (alertType == AlertType.TYPE_TEMPERATURE) {
			if (this.camera.getDetectConfig().getTempDetectConfig() != null) {
				// When the chosen unit differs from the loaded one, this flips bit 10 of linkage
				// (value 1024). It clears the bit for Celsius and sets it for Fahrenheit; for
				// example, a loaded linkage of 1025 switched to Celsius becomes 1.
				if (savedTempUnit != this.tempUnit) {
					if (tempUnit == 0) {
						this.camera.getDetectConfig().getTempDetectConfig().linkage -= 1024;
					} else {
						this.camera.getDetectConfig().getTempDetectConfig().linkage += 1024;
					}
				}
				this.camera.getDetectConfig().getTempDetectConfig().lowerLimit = lowerLimit;
				this.camera.getDetectConfig().getTempDetectConfig().topLimit = topLimit;

				new EllaRaMethodImpl().setTemperatureAlarmConfig(camera, new ApiCallback() {
					@Override
					public void onResult(Object o) {
						savedTempUnit = AlarmComfortSetActivity.this.tempUnit;
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}

					@Override
					public void onComplete() {
						hideProgress(0);
						revertConfig();
					}

					@Override
					public void onResult(Object o, int methodFlag) {
						hideProgress(0);
						revertConfig();
					}
				});
			}
		} else if (alertType == AlertType.TYPE_PIR) {
			if (this.camera.getDetectConfig().getHumidityDetectConfig() != null) {
				this.camera.getDetectConfig().getHumidityDetectConfig().lowerLimit = lowerLimit;
				this.camera.getDetectConfig().getHumidityDetectConfig().topLimit = topLimit;

				new EllaRaMethodImpl().setHumidityAlarmConfig(camera, new ApiCallback() {
					@Override
					public void onResult(Object o) {
						hideProgress(0);
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}

					@Override
					public void onComplete() {
						hideProgress(0);
						revertConfig();
					}

					@Override
					public void onResult(Object o, int methodFlag) {
						hideProgress(0);
						revertConfig();
					}
				});
			}
		}
	}

	/**
	 * Restores the config from the values stored by showLimits and loadConfig; in humidity mode
	 * only the two limits are restored, not the linkage.
	 */
	private void revertConfig() {
		if (alertType == AlertType.TYPE_TEMPERATURE) {
			this.camera.getDetectConfig().getTempDetectConfig().topLimit = savedTopLimit;
			this.camera.getDetectConfig().getTempDetectConfig().lowerLimit = savedLowerLimit;
			this.camera.getDetectConfig().getTempDetectConfig().linkage = linkage;
		} else if (alertType == AlertType.TYPE_PIR) {
			this.camera.getDetectConfig().getHumidityDetectConfig().topLimit = savedTopLimit;
			this.camera.getDetectConfig().getHumidityDetectConfig().lowerLimit = savedLowerLimit;
		}
	}
}
