/*
 * Third wizard step: picks a motion-detection schedule mode, then writes the chosen stream profile
 * and motion schedule to the current device before moving on. initData reads the quality and
 * detection type passed by step 2, then starts an asynchronous motion-config load and a server
 * check for free service. Pressing next calls saveSchedule, which sends the stream profile and
 * reuses or refetches the motion config. fillSchedules then overwrites every schedule entry and
 * calls setMotionConfig. Whether the write succeeds or fails, navigateNext opens the service step
 * if the free-service check returned a result, or the live video screen otherwise.
 */
package com.zendevo.cloudipc.module.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.SerialInfo;
import com.zendevo.cloudipc.entity.device.StreamProfile;
import com.zendevo.cloudipc.request.CheckFreeServiceRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.motion.MotionConfigParser;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SettingWizardStep3Activity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.navigate_title) TextView mNavigateTitle;
	@BindView(R.id.iv_best_video) ImageView mIvBestVideo;
	@BindView(R.id.iv_optimized) ImageView mIvOptimized;
	@BindView(R.id.iv_best_battey_life) ImageView mIvBestBatteyLife;
	@BindView(R.id.iv_setting_wizard_bg) ImageView mIvSettingWizardBg;
	/**
	 * Detection type from step 2 (0 or 5 there), or -1 when the extra is missing; it is passed
	 * unchanged to setMotionConfig.
	 */
	private int mExtraIndex;

	private BaseStation mDeviceInfo;

	private StreamProfile mQuality;
	private NvrMethodImpl mSdkManager;
	/**
	 * 0 is full time, 1 scheduled and 2 closed, matching the rows in onClick; starts at 0.
	 */
	private int mScheduleMode = 0;

	/**
	 * Filled by the load in initData or by saveSchedule's refetch; fillSchedules edits it and
	 * sends it back.
	 */
	private MotionDetectConfig1 mMotionConfig;

	/**
	 * Starts false and becomes true only when the free-service check returns a non-null result,
	 * which also sets mServiceInfo.
	 */
	private boolean mHasFreeService;
	private SerialInfo mServiceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	public void create() {
		setContentView(R.layout.activity_setting_wizard3);

		ButterKnife.bind(this);
		initData();

	}

	@Override
	public void destroy() {

	}

	private void initData() {
		mNavigateTitle.setText(getString(R.string.setting_wizard_tittle));
		mDeviceInfo = AppGlobals.currentDevice;
		mQuality = (StreamProfile) getIntent().getSerializableExtra(AppConstants.imageQualityKey);
		mExtraIndex = getIntent().getIntExtra(AppConstants.alarmTypeKey, -1);
		mSdkManager = new NvrMethodImpl();
		showScheduleMode(mScheduleMode);
		loadMotionConfig();
		checkFreeService();
	}

	private void loadMotionConfig() {
		// Without a current device there is no handle, so nothing is loaded and mMotionConfig
		// stays null.
		if (mDeviceInfo == null) {
			return;
		}

		mSdkManager.getMotionConfig(mDeviceInfo.getHandle(), -1, new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				// A null result leaves mMotionConfig null, and errors are ignored here, since
				// saveSchedule refetches while it is still null.
				if (data == null) {
					return;
				}
				mMotionConfig = MotionConfigParser.parseMotionConfig(data.toString());
			}

			@Override
			public void onSuccess(Object data, int netType) {

			}

			@Override
			public void onError(Object errMsg, int errCode) {

			}

		});
	}

	public void saveSchedule(final int selectedMode) {
		// With no current device, pressing next does nothing: no progress, no save and no
		// navigation.
		if (mDeviceInfo == null) {
			return;
		}

		showProgress();
		// Sent with a null callback, so the motion step below neither waits for it nor learns its
		// outcome.
		mSdkManager.setStreamProfile(mDeviceInfo.getHandle(), -1, 0, mQuality, null);

		// The load from initData may not have finished or may have failed; this fetch covers both
		// cases before fillSchedules, which needs a config.
		if (mMotionConfig == null) {

			mSdkManager.getMotionConfig(mDeviceInfo.getHandle(), -1, new ResultCallback() {
				@Override
				public void onSuccess(Object data) {
					if (data == null) {
						// With no config to edit, the motion schedule is skipped and the wizard
						// still proceeds.
						hideProgress(0);
						navigateNext();
						return;
					}
					mMotionConfig = MotionConfigParser.parseMotionConfig(data.toString());
					fillSchedules(selectedMode);
				}

				@Override
				public void onSuccess(Object data, int netType) {

				}

				@Override
				public void onError(Object errMsg, int errCode) {
					hideProgress(0);
					navigateNext();
				}
			});
		} else {
			fillSchedules(selectedMode);
		}
	}

	private void fillSchedules(int selectedMode) {
		long[] schedulesOfDay = mMotionConfig.schedules;
		long schedule = 0;
		// Modes 0 and 1 each select a fixed constant. Mode 2 and any other value keep 0, so every
		// entry is cleared.
		switch (selectedMode) {
		case 0:
			schedule = 281474976710655L;
			break;
		case 1:
			schedule = 264020229492735L;
			break;
		case 2:

			break;
		default:
			break;
		}

		int len = schedulesOfDay.length;
		// Writes the same value into every entry of the parsed config's array, in place; for
		// example, mode 2 leaves each entry at 0.
		for (int i = 0; i < len; i++) {
			schedulesOfDay[i] = schedule;
		}

		mMotionConfig.schedules = schedulesOfDay;
		if (mDeviceInfo == null) {
			return;
		}
		// Only the first sensitivity entry is sent, and mExtraIndex carries step 2's detection
		// type. Both outcomes end the same way: progress is hidden and the wizard moves on.
		mSdkManager.setMotionConfig(mDeviceInfo.getHandle(), -1, mMotionConfig.sensitivity[0], mMotionConfig.isEnable, schedulesOfDay, mExtraIndex, mMotionConfig, new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				hideProgress(0);
				navigateNext();
			}

			@Override
			public void onError(Object errMsg, int errCode) {
				hideProgress(0);
				navigateNext();
			}

			@Override
			public void onSuccess(Object data, int netType) {

			}
		});
	}

	private void navigateNext() {
		// Reads whatever checkFreeService has stored by now; the serial info is passed under the
		// literal key "serialinfo".
		if(mHasFreeService){
			Map<String, Serializable> extras = new HashMap<String, Serializable>();
			extras.put("serialinfo", mServiceInfo);
			ActivityUtil.startActivityWithExtrasAndTransition(this, SettingWizardStep4Activity.class, false, extras, true);
		}else{
			
			ActivityUtil.startActivity(this, BpiLiveVideoActivity.class, true);
			
		}
	}

	public void showScheduleMode(int mode) {

		// Each known mode shows exactly one mark and swaps the background drawable; other values
		// change nothing.
		switch (mode) {
		case 0:
			mIvBestBatteyLife.setVisibility(View.GONE);
			mIvOptimized.setVisibility(View.GONE);
			mIvBestVideo.setVisibility(View.VISIBLE);
			mIvSettingWizardBg.setBackgroundResource(R.drawable.schedule_full_time);
			break;
		case 1:
			mIvBestBatteyLife.setVisibility(View.GONE);
			mIvOptimized.setVisibility(View.VISIBLE);
			mIvBestVideo.setVisibility(View.GONE);
			mIvSettingWizardBg.setBackgroundResource(R.drawable.schedule_mode);
			break;
		case 2:
			mIvBestBatteyLife.setVisibility(View.VISIBLE);
			mIvOptimized.setVisibility(View.GONE);
			mIvBestVideo.setVisibility(View.GONE);
			mIvSettingWizardBg.setBackgroundResource(R.drawable.schedule_close);
			break;

		default:
			break;
		}

	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.btn_setting_wizard_next:
			// Saves with the currently selected mode; the device calls happen only if a current
			// device exists.
			saveSchedule(mScheduleMode);
			break;
		case R.id.rl_full_time:
			mScheduleMode = 0;
			showScheduleMode(mScheduleMode);
			break;
		case R.id.rl_schedule_mode:
			mScheduleMode = 1;
			showScheduleMode(mScheduleMode);
			break;
		case R.id.rl_schedule_close:
			mScheduleMode = 2;
			showScheduleMode(mScheduleMode);
			break;
		default:
			break;
		}
	}

	public void checkFreeService() {

		// Without a device nothing is requested, so mHasFreeService stays false.
		if (mDeviceInfo != null) {

			CheckFreeServiceRequest bindDeviceRequest = new CheckFreeServiceRequest(mDeviceInfo.getUid());
			// Queued under the tag "check_free_service". On failure nothing changes, so navigation
			// falls back to the live video screen.
			RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {

				@Override
				public void onResponseSucceed(Response2 httpResponse, Object result) {
					if (result != null) {
						mServiceInfo = (SerialInfo) result;
						mHasFreeService = true;
					}
				}

				@Override
				public void onResponseFailed(Response2 httpResponse, int rc, String msg) {
				}
			}, bindDeviceRequest).build(), "check_free_service");
		}
	}
}
