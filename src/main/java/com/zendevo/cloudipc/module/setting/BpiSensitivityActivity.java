/*
 * Shows and changes the motion-detection sensitivity of one channel of the current base station.
 * create binds the views, registers with CgiManager, loads the channel and then draws the check
 * icons. The level comes from the channel's cached motion config, or from a remote getMotionConfig
 * request; on success that request parses the reply, stores it on the channel and redraws. Tapping
 * a row sends setMotionConfig with the chosen level and closes the screen on success. destroy
 * unregisters from CgiManager, which pairs with create.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.motion.MotionConfigParser;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.myipc.xpgguard.R;

public class BpiSensitivityActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.iv_bpi_sensitivity_high)
	ImageView mIvBpiSensitivityHigh;
	@BindView(R.id.iv_bpi_sensitivity_mid)
	ImageView mIvBpiSensitivityMid;
	@BindView(R.id.iv_bpi_sensitivity_low)
	ImageView mIvBpiSensitivityLow;

	/**
	 * -1 means no channel was passed in; loadChannel and setSensitivity both stop early on it.
	 */
	private int channelIndex = -1;
	private BaseStation station;
	private BpiInfo channel;
	private NvrMethodImpl commander;
	private MotionDetectConfig1 motionConfig;
	/**
	 * -1 means the level is not known yet, and refreshSensitivityIcons draws nothing until it is
	 * set.
	 */
	private int sensitivity = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_bpi_sensitivity);
		ButterKnife.bind(this);
		CgiManager.getInstance().register(this);
		loadChannel();
		setupViews();
	}

	private void loadChannel() {
		// This is used as an index into station.getChannels(); only -1 is checked, not the array's
		// range.
		channelIndex = getIntent().getIntExtra("setting_bpi_channel", -1);
		station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
		if (null == station || channelIndex == -1) return;
		// If this slot is null, the method returns with commander unset; setSensitivity checks
		// channel first, so commander is never used in that case.
		channel = station.getChannels()[channelIndex];
		if (channel == null) return;
		commander = new NvrMethodImpl();
		motionConfig = channel.getMotionConfig();
		if (motionConfig != null) {
			readSensitivity();
		} else {
			requestMotionConfig();
		}
	}

	// Uses the sensitivity of the first valid detection area, or of the first area if none is valid.
	private void readSensitivity() {
		// Both arrays are indexed by detection area. With valid {0,1,1} the loop stops at i = 1
		// and reads sen[1]. With no valid area, index stays 0, so sen needs at least one entry.
		int[] sen = motionConfig.sensitivity, valid = motionConfig.valid;
		int index = 0;
		for (int i = 0; i < valid.length; i++) {
			if (valid[i] == 1) {
				index = i;
				break;
			}
		}
		sensitivity = sen[index];
	}

	@ApiName(value = "getAnbaMotion")
	private void requestMotionConfig() {
		commander.getMotionConfig(station.getHandle(), channelIndex, new ResultCallback() {

			@Override
			public void onSuccess(Object response) {
				if (channel == null || response == null) return;
				motionConfig = MotionConfigParser.parseMotionConfig(response.toString());
				// The parsed config is stored on the channel so a later visit can skip the
				// request.
				channel.setMotionConfig(motionConfig);
				readSensitivity();
				// setupViews may already have run while sensitivity was still -1, so the icons are
				// redrawn once the reply arrives.
				refreshSensitivityIcons();
			}

			@Override
			public void onError(Object error, int errorcode) {
				if (popwindow != null)
					popwindow.showTip(ly_include, R.string.general_getusertag_status_fail);
			}

			@Override
			public void onSuccess(Object response, int returnCode) {
			}
		});
	}

	private void setupViews() {
		mNavigateTitle.setText(getResources().getString(R.string.detection_sensitivity));
		refreshSensitivityIcons();
	}

	// Sensitivity levels: 0 = low, 1 = mid, 2 = high.
	private void refreshSensitivityIcons() {
		// This skips drawing before a level is known, or when the views have been cleared by
		// unbinding.
		if (sensitivity == -1 || mIvBpiSensitivityHigh == null || mIvBpiSensitivityLow == null || mIvBpiSensitivityMid == null)
			return;
		// At most one icon is shown for levels 0 to 2; any other value hides all three.
		mIvBpiSensitivityHigh.setVisibility(sensitivity == 2 ? View.VISIBLE : View.GONE);
		mIvBpiSensitivityMid.setVisibility(sensitivity == 1 ? View.VISIBLE : View.GONE);
		mIvBpiSensitivityLow.setVisibility(sensitivity == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.rl_bpi_sensitivity_high:
				setSensitivity(2);
				break;
			case R.id.rl_bpi_sensitivity_mid:
				setSensitivity(1);
				break;
			case R.id.rl_bpi_sensitivity_low:
				setSensitivity(0);
				break;
		}
	}

	@ApiName(value = "setAnbaMotion")
	public void setSensitivity(final int level) {
		if (channel == null || station == null || -1 == channelIndex)
			return;
		if (motionConfig != null) {
			showProgress();
			// The config's current enable flag, schedules and alarm type are sent along with the
			// new level.
			commander.setMotionConfig(station.getHandle(), channelIndex, level, motionConfig.isEnable, motionConfig.schedules, motionConfig.alarmType, motionConfig, new ResultCallback() {
				@Override
				public void onSuccess(Object response) {
					hideProgress("");
					// The local config then reports the new level in all three slots; level 1
					// gives {1,1,1}.
					motionConfig.sensitivity = new int[]{level, level, level};
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}

				@Override
				public void onError(Object error, int errorcode) {
					hideProgress("");
					if (popwindow != null)
						popwindow.showTip(ly_include, R.string.set_fail);
				}

				@Override
				public void onSuccess(Object response, int returnCode) {
				}
			});
		} else {
			// Without a loaded config there is nothing to send with the level, so the failure tip
			// is shown instead.
			if (popwindow != null)
				popwindow.showTip(ly_include, R.string.set_fail);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		CgiManager.getInstance().unregister(this);
	}
}
