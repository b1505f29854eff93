/*
 * First step of a setup wizard: picks one of three StreamProfile levels and passes it on. create
 * sets the layout, binds views through ButterKnife and calls initSettings, which shows the check
 * mark for the default mid level. Row clicks in onClick replace mQuality and redraw the marks
 * through showQuality. The next button sends the current mQuality to SettingWizardStep2Activity
 * under AppConstants.imageQualityKey, and the back button finishes with a slide animation.
 */
package com.zendevo.cloudipc.module.live;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.device.StreamProfile;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

public class SettingWizardActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.btn_navigate_left) RelativeLayout mBtnNavigateLeft;
	@BindView(R.id.navigate_title) TextView mNavigateTitle;
	@BindView(R.id.btn_setting_wizard_next) Button mBtnSettingWizardNext;
	@BindView(R.id.iv_best_video) ImageView mIvBestVideo;
	@BindView(R.id.iv_optimized) ImageView mIvOptimized;
	@BindView(R.id.iv_best_battey_life) ImageView mIvBestBatteyLife;
	/**
	 * Starts at QUALITY_MID, so pressing next without touching a row sends the mid profile.
	 */
	private StreamProfile mQuality = StreamProfile.QUALITY_MID;

	private DeviceCommands mSettingManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// The layout must be set before bind, because binding looks up every required view in it
		// and fails if one is missing.
		setContentView(R.layout.activity_setting_wizard);

		ButterKnife.bind(this);
		this.initSettings();

	}

	@Override
	public void destroy() {

	}

	private void initSettings() {
		mNavigateTitle.setText(getString(R.string.setting_wizard_tittle));

		mSettingManager = new NvrMethodImpl();
		showQuality(mQuality);
	}

	@Override
	@OnClick
	public void onClick(View v) {
		// Every clickable view routes here. The three row ids only change the stored level, and
		// the two button ids leave it as it is.
		switch (v.getId()) {
		case R.id.rl_best_video:
			mQuality = StreamProfile.QUALITY_HIGH;
			showQuality(mQuality);
			break;
		case R.id.rl_optimized:
			mQuality = StreamProfile.QUALITY_MID;
			showQuality(mQuality);
			break;
		case R.id.rl_best_battery_life:
			mQuality = StreamProfile.QUALITY_LOW;
			showQuality(mQuality);
			break;
		case R.id.btn_navigate_left:
			finish();
			// Called right after finish so the closing screen uses these slide animations instead
			// of the default transition.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.btn_setting_wizard_next:
			goToStep2();
			break;
		default:
			break;
		}
	}
	
	private void goToStep2(){
		
		HashMap<String, Serializable> map = new HashMap<String, Serializable>();
		// The key must match what SettingWizardStep2Activity reads with getSerializableExtra; the
		// enum travels as a Serializable.
		map.put(AppConstants.imageQualityKey, mQuality);
		ActivityUtil.startActivityWithExtrasAndTransition(this, SettingWizardStep2Activity.class, false, map, true);
		
	}

	private void showQuality(StreamProfile quality) {

		// Each comparison matches exactly one level, so for any of the three values one check mark
		// shows and the other two are gone. For example, QUALITY_LOW shows only mIvBestBatteyLife.
		mIvBestVideo.setVisibility(quality == StreamProfile.QUALITY_HIGH ? View.VISIBLE : View.GONE);
		mIvOptimized.setVisibility(quality == StreamProfile.QUALITY_MID ? View.VISIBLE : View.GONE);
		mIvBestBatteyLife.setVisibility(quality == StreamProfile.QUALITY_LOW ? View.VISIBLE : View.GONE);
	}

}
