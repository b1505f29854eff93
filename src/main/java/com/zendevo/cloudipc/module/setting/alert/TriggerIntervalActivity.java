/*
 * Screen for choosing the trigger interval of the cached camera's motion, IO or human detection
 * alarm, picked by the "alertType" extra. create reads the extra and the camera before binding
 * views, then loads the stored interval and checks the matching radio button. A click writes the
 * chosen value into the matching cached config and sends it through EllaRaMethodImpl; only a
 * success closes the screen. The buttons rb_secs_5, 10, 15, 30 and 60 map to stored values 0, 5,
 * 10, 25 and 55, each the name minus 5.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class TriggerIntervalActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = TriggerIntervalActivity.class.getSimpleName();
	private IpcCamera camera;
	/**
	 * Stays 0 when no config is found, which checks rb_secs_5.
	 */
	private int currentInterval;
	private short alertType; 

	@BindView(R.id.rb_secs_5)
	RadioButton rb_secs_5;
	@BindView(R.id.rb_secs_10)
	RadioButton rb_secs_10;
	@BindView(R.id.rb_secs_15)
	RadioButton rb_secs_15;
	@BindView(R.id.rb_secs_30)
	RadioButton rb_secs_30;
	@BindView(R.id.rb_secs_60)
	RadioButton rb_secs_60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// Defaults to motion when no extra is given; for sound, temperature and PIR types nothing
		// is loaded or saved.
		alertType = getIntent().getShortExtra("alertType", AlertType.TYPE_MOTION);
		camera = (IpcCamera) ZendevoApplication.getInstance().takeCache(
				"global_current_camera", false);
		setContentView(R.layout.trigger_interval_activity);
		ButterKnife.bind(this);
		initView();

	}

	private void initView() {
		((TextView) findViewById(R.id.navigate_title))
				.setText(R.string.s_triggered_interval);
		loadTriggerInterval();
		// Must run after loadTriggerInterval, since it is passed the field that call sets.
		selectInterval(currentInterval);
	}

	private void selectInterval(int currentInterval) {
		switch (currentInterval) {
		case 0:
			rb_secs_5.setChecked(true);
			break;
		case 5:
			rb_secs_10.setChecked(true);
			break;
		case 10:
			rb_secs_15.setChecked(true);
			break;
		case 25:
			rb_secs_30.setChecked(true);
			break;
		case 55:
			rb_secs_60.setChecked(true);
			break;
		// Any value not in the table, for example 20, checks rb_secs_15.
		default:
			rb_secs_15.setChecked(true);
			break;
		}
	}

	private void loadTriggerInterval() {
		if (camera == null) {
			return;
		}
		if (this.alertType == AlertType.TYPE_MOTION) {
			// The chip type picks the motion config: Amba uses MotionDetectConfig1, Hisi
			// MotionDetectConfig, and other chips leave the interval at 0.
			switch (CommonUtils.getChipType(this.camera.getProductInfo())) {
			case Amba:
				if (camera.getDetectConfig().getMotionDetectConfig1() != null) {
					currentInterval = camera.getDetectConfig()
							.getMotionDetectConfig1().triggerInterval;
				}
				break;
			case Hisi:
				if (camera.getDetectConfig().getMotionDetectConfig() != null) {
					currentInterval = camera.getDetectConfig()
							.getMotionDetectConfig().triggerInterval;
				}

				break;
			default:
				break;
			}
		} else if (this.alertType == AlertType.TYPE_IO) {
			if (camera.getDetectConfig().getIoAlarmConfig() != null) {
				currentInterval = camera.getDetectConfig().getIoAlarmConfig().triggerInterval;
			}
		} else if (this.alertType == AlertType.TYPE_HUMAN) {
			// For example, a stored human interval of 15 becomes 10 and checks rb_secs_15.
			if (camera.getDetectConfig().getHumanDetectConfig() != null) {
				// human detection stores the interval offset by 5
				currentInterval = camera.getDetectConfig().getHumanDetectConfig().triggerInterval - 5;
			}
		}

	}

	@OnClick({ R.id.btn_navigate_left,
					R.id.rb_secs_5, R.id.rb_secs_10,
					R.id.rb_secs_15, R.id.rb_secs_30,
					R.id.rb_secs_60 })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.rb_secs_5:
			// Each button saves its name minus 5 seconds, the same values selectInterval maps
			// back.
			saveTriggerInterval(0);
			break;
		case R.id.rb_secs_10:
			saveTriggerInterval(5);
			break;
		case R.id.rb_secs_15:
			saveTriggerInterval(10);
			break;
		case R.id.rb_secs_30:
			saveTriggerInterval(25);
			break;
		case R.id.rb_secs_60:
			saveTriggerInterval(55);
			break;
		default:
			break;
		}
	}

	private void saveTriggerInterval(int triggerInterval) {
		if (camera == null) {
			return;
		}
		if (this.alertType == AlertType.TYPE_MOTION) {
			switch (CommonUtils.getChipType(camera.getProductInfo())) {
			case Amba:
				if (camera.getDetectConfig().getMotionDetectConfig1() != null) {
					showProgress();
					// The request sends the config held on the camera, so the interval is written
					// there before the call.
					camera.getDetectConfig().getMotionDetectConfig1().triggerInterval = triggerInterval;
					new EllaRaMethodImpl().setMotionDetectConfig1(camera,
							new ApiCallback() {

								@Override
								public void onResult(Object object) {
									hideProgress("");
									// Only success closes the screen; onComplete and the error
									// result just hide the progress and leave the user on this
									// screen.
									TriggerIntervalActivity.this.finish();
									overridePendingTransition(
											R.anim.in_from_left,
											R.anim.out_to_right);
								}

								@Override
								public void onComplete() {
									hideProgress("");

								}

								@Override
								public void onResult(Object object, int errorCode) {
									hideProgress("");
								}
							});
				}
				break;
			case Hisi:
				if (camera.getDetectConfig().getMotionDetectConfig() != null) {
					showProgress();
					camera.getDetectConfig().getMotionDetectConfig().triggerInterval = triggerInterval;
					new EllaRaMethodImpl().setMotionDetectConfig(camera,
							new ApiCallback() {

								@Override
								public void onResult(Object result) {
									hideProgress("");
									TriggerIntervalActivity.this.finish();
									overridePendingTransition(
											R.anim.in_from_left,
											R.anim.out_to_right);
								}

								@Override
								public void onComplete() {
									hideProgress("");

								}

								@Override
								public void onResult(Object result, int code) {
									hideProgress("");
								}
							});
				}
				break;
			default:
				break;
			}
		} else if (this.alertType == AlertType.TYPE_IO) {
			if (camera.getDetectConfig().getIoAlarmConfig() != null) {
				showProgress();
				camera.getDetectConfig().getIoAlarmConfig().triggerInterval = triggerInterval;
				new EllaRaMethodImpl().setIoAlarmConfig(camera, new ApiCallback() {
					
					@Override
					public void onResult(Object object) {
						hideProgress("");
						TriggerIntervalActivity.this.finish();
						overridePendingTransition(
								R.anim.in_from_left,
								R.anim.out_to_right);
					}
					
					@Override
					public void onComplete() {
						hideProgress("");
						
					}
					
					@Override
					public void onResult(Object object, int errorCode) {
						hideProgress("");
					}
				});
			}
		} else if (this.alertType == AlertType.TYPE_HUMAN) {
			if (camera.getDetectConfig().getHumanDetectConfig() != null) {
				showProgress();
				// Human detection gets the offset added back, e.g. rb_secs_30 saves 25 + 5 = 30.
				camera.getDetectConfig().getHumanDetectConfig().triggerInterval = triggerInterval + 5;
				// Unlike the other setters, this one also takes the config as an argument.
				new EllaRaMethodImpl().setHumanDetectConfig(camera, camera.getDetectConfig().getHumanDetectConfig(), new ApiCallback() {
					
					@Override
					public void onResult(Object result) {
						hideProgress("");
						TriggerIntervalActivity.this.finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
					
					@Override
					public void onComplete() {
						hideProgress("");
						
					}
					
					@Override
					public void onResult(Object result, int errorCode) {
						hideProgress("");
					}
				});
			}
		}
		
	}

	@Override
	public void destroy() {
		
	}
}
