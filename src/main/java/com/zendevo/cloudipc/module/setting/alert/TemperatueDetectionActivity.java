/*
 * Screen that shows and switches a camera's temperature alarm. create inflates and binds the
 * layout, registers the activity in the foreground list and takes the current camera from the
 * application cache. Each onResume fetches the temperature alarm config through EllaRaMethodImpl,
 * then fills the toggle, comfort range and schedule label from the config held on the camera.
 * Tapping the toggle writes the new enable value into that cached config and sends it, and failure
 * puts the old state back. The same camera object is put back into the cache before the comfort
 * and schedule screens start, so they edit the config this screen shows.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.myipc.xpgguard.R;

public class TemperatueDetectionActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = TemperatueDetectionActivity.class.getSimpleName();
	private IpcCamera camera;

	@BindView(R.id.ll_alert_setting)
	View ll_alert_setting;
	@BindView(R.id.tb_detection)
	ToggleButton tb_detection;
	@BindView(R.id.tv_comfortable_temperatue)
	TextView tv_comfortable_temperatue;
	@BindView(R.id.tv_schedule_time)
	TextView tv_schedule_time;
	@BindView(R.id.ly_motion_alarm_warning_temper)
	View ly_motion_alarm_warning_temper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.temperature_detection);
		ButterKnife.bind(this);
		AppGlobals.foregroundActivities.add(this);
		loadCamera();
	}

	private void loadCamera() {
		// The camera is shared with the comfort and schedule screens, which receive it through the
		// same cache key.
		camera = (IpcCamera) ZendevoApplication.getInstance().takeCache(
				"global_current_camera", false);
		((TextView) findViewById(R.id.navigate_title)).setText(getResources()
				.getString(R.string.live_video_detect_Temperature));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume makes changes saved in the comfort or schedule screens show
		// up on return.
		refreshConfig();
	}

	private void refreshConfig() {
		showProgress();
		new EllaRaMethodImpl().getTemperatureAlarmConfig(camera, new ApiCallback() {

			@Override
			public void onResult(Object object) {
				dismissProgress();
				// The result object is ignored; the config is read from the camera after the
				// fetch.
				applyAlarmConfig(camera.getDetectConfig().getTempDetectConfig());
				String scheduleText = CommonUtils.getScheduleText(
						TemperatueDetectionActivity.this, camera
								.getDetectConfig().getTempDetectConfig().schedule);
				updateScheduleLabel(scheduleText);
				// A schedule that reads as closed makes the screen send a request turning
				// detection off, through the same path as a tap.
				if (scheduleText.equals(getResources().getString(
						R.string.schedule_close))) {
					setDetectionEnabled(false);
				}
			}

			@Override
			public void onComplete() {
				dismissProgress();
				// onComplete is handled as a failure here and shows the same tip as the error
				// result.
				if (popwindow != null) {
					popwindow.showTip(ly_include,
							R.string.failed_get_device_info);
				}
			}

			@Override
			public void onResult(Object object, int errorCode) {
				dismissProgress();
				if (popwindow != null) {
					popwindow.showTip(ly_include,
							R.string.failed_get_device_info);
				}
			}
		});

	}

	private void applyAlarmConfig(TempAlarmConfig config) {
		// Only enable == 1 counts as on; any other value hides the settings panel.
		if (config.enable == 1) {// enable
			tb_detection.setChecked(true);
			ll_alert_setting.setVisibility(View.VISIBLE);
			if (config != null) {
				tv_schedule_time.setText(CommonUtils.getScheduleText(this,
						config.schedule));
				// Bit 10 of linkage picks the unit, for example lowerLimit 18, topLimit 26 and bit
				// 10 clear give "18~26 °C".
				String unit = (CommonUtils.getBit(config.linkage, 10) == 0) ? "°C"
						: "°F";
				tv_comfortable_temperatue.setText(config.lowerLimit + "~"
						+ config.topLimit + " " + unit);
			}
		} else {// disable
			tb_detection.setChecked(false);
			ll_alert_setting.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the new enable value into the cached config before sending it. Both failure callbacks
	 * put the cached enable and the toggle back to the state before the request.
	 */
	private void setDetectionEnabled(boolean enable) {
		if (camera == null) {
			return;
		}
		showProgress();
		final TempAlarmConfig oldConfig = camera.getDetectConfig().getTempDetectConfig();
		// With no cached config, the old state is taken as the opposite of the request, e.g.
		// enable true gives oldEnable 0, so failure flips the toggle back.
		final int oldEnable = oldConfig != null ? oldConfig.enable : (enable ? 0 : 1);
		if (camera.getDetectConfig().getTempDetectConfig() != null) {
			// The request reads its config from the camera, so the new enable value is written
			// into the cache before sending.
			camera.getDetectConfig().getTempDetectConfig().enable = enable ? 1
					: 0;
			int linkage = camera.getDetectConfig().getTempDetectConfig().linkage;
			// set bit 7 of the linkage when it is not set yet
			if (CommonUtils.getBit(linkage, 7) == 0) {
				// The check ensures bit 7 is clear, so adding 1 << 7 = 128 sets just that bit,
				// e.g. linkage 1024 becomes 1152.
				linkage = (CommonUtils.getBit(linkage, 7) == 0) ? (linkage + (1 << 7))
						: linkage;
				camera.getDetectConfig().getTempDetectConfig().linkage = linkage;
			}
		}
		new EllaRaMethodImpl().setTemperatureAlarmConfig(camera, new ApiCallback() {

			@Override
			public void onResult(Object object) {
				dismissProgress();
				// On success, the toggle, panel and labels are redrawn from the updated config.
				applyAlarmConfig(camera.getDetectConfig().getTempDetectConfig());
				String scheduleText = CommonUtils.getScheduleText(
						TemperatueDetectionActivity.this, camera
								.getDetectConfig().getTempDetectConfig().schedule);
				updateScheduleLabel(scheduleText);
			}

			@Override
			public void onComplete() {
				dismissProgress();
				// Set back, not flipped: the automatic switch-off of a closed schedule had no click.
				if (oldConfig != null) {
					oldConfig.enable = oldEnable;
				}
				// The panel's visibility follows the restored toggle state.
				tb_detection.setChecked(oldEnable == 1);
				ll_alert_setting
						.setVisibility(tb_detection.isChecked() ? View.VISIBLE
								: View.GONE);
			}

			@Override
			public void onResult(Object object, int errorCode) {
				dismissProgress();
				if (oldConfig != null) {
					oldConfig.enable = oldEnable;
				}
				tb_detection.setChecked(oldEnable == 1);
				ll_alert_setting
						.setVisibility(tb_detection.isChecked() ? View.VISIBLE
								: View.GONE);
			}
		});

	}

	@OnClick({ R.id.btn_navigate_left, R.id.tb_detection,
			R.id.item_sensitivity, R.id.rl_schedule })
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.tb_detection:
			// The toggle has already changed state when the click arrives, so isChecked is the
			// state being requested.
			setDetectionEnabled(tb_detection.isChecked());
			break;
		case R.id.item_sensitivity:
			// Put back under the same key so the next screen's takeCache gets this camera.
			ZendevoApplication.getInstance().putCache("global_current_camera",
					camera);
			intent = new Intent(TemperatueDetectionActivity.this,
					AlarmComfortSetActivity.class);
			// Sent as a short extra, which matches the short fields of AlertType.
			intent.putExtra("alertType", AlertType.TYPE_TEMPERATURE);
			startActivity(intent);
			break;
		case R.id.rl_schedule:
			ZendevoApplication.getInstance().putCache("global_current_camera",
					this.camera);
			intent = new Intent(TemperatueDetectionActivity.this,
					AlertCycleActivity2.class);
			intent.putExtra("alertType", AlertType.TYPE_TEMPERATURE);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	private void updateScheduleLabel(String scheduleText) {
		// A closed schedule shows the warning row and greys the schedule text.
		if (scheduleText.equals(getResources().getString(
				R.string.schedule_close))) {
			ly_motion_alarm_warning_temper.setVisibility(View.VISIBLE);
			tv_schedule_time.setTextColor(getResources().getColor(
					R.color.setting_disturb_status_unselected));
		} else {
			ly_motion_alarm_warning_temper.setVisibility(View.GONE);
			tv_schedule_time.setTextColor(getResources().getColor(
					R.color.detect_setting));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		// Undoes the registration made in create.
		if (AppGlobals.foregroundActivities.contains(this)) {
			AppGlobals.foregroundActivities.remove(this);
		}
	}

	private void dismissProgress() {
		// Every request callback calls this, so each path closes the progress shown before the
		// request.
		hideProgress("");
	}
}
