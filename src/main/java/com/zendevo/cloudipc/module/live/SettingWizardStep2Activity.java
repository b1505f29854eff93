/*
 * Second wizard step: chooses between two detection types and carries the first step's stream
 * profile forward. initData copies the incoming quality into mExtras and shows the mark for the
 * default type. Option clicks set mDetectType to 0 or 5 and redraw the marks. The next button adds
 * mDetectType under alarmTypeKey and opens SettingWizardStep3Activity with the combined map.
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
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.device.StreamProfile;
import com.zendevo.cloudipc.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

public class SettingWizardStep2Activity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.navigate_title) TextView mNavigateTitle;
	@BindView(R.id.iv_human_detect) ImageView mIvHumanDetect;
	@BindView(R.id.iv_activity_detect) ImageView mIvActivityDetect;
	/**
	 * Only 0 (activity detection row) and 5 (human detection row) are ever assigned; 0 is the
	 * default.
	 */
	private int mDetectType = 0;
	/**
	 * Built in initData and extended in goToStep3, so it must exist before the next button is
	 * used; create calls initData right after binding.
	 */
	private HashMap<String, Serializable> mExtras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void create() {
		setContentView(R.layout.activity_setting_wizard2);

		ButterKnife.bind(this);

		initData();

	}

	@Override
	public void destroy() {

	}

	private void initData() {
		mNavigateTitle.setText(getString(R.string.setting_wizard_tittle));
		// Sets a static field on BSCloudVideoPlayActivity from the globally current device as the
		// wizard passes through.
		BSCloudVideoPlayActivity.currentStation = AppGlobals.currentDevice;
		StreamProfile quality = (StreamProfile) getIntent().getSerializableExtra(AppConstants.imageQualityKey);
		mExtras = new HashMap<String, Serializable>();
		mExtras.put(AppConstants.imageQualityKey, quality);
		showDetectType(mDetectType);
	}

	private void showDetectType(int type) {
		// Any value other than 0 or 5 would hide both marks; onClick only ever stores those two.
		mIvHumanDetect.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
		mIvActivityDetect.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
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
			goToStep3();
			break;
		case R.id.rl_activity_detect:
			mDetectType = 0;
			showDetectType(mDetectType);
			break;
		case R.id.rl_human_detect:
			mDetectType = 5;
			showDetectType(mDetectType);
			break;
		default:
			break;
		}
	}

	private void goToStep3() {
		// mDetectType is boxed to Integer for the Serializable map. Step 3 reads it back with
		// getIntExtra under the same key, using -1 if it is absent.
		mExtras.put(AppConstants.alarmTypeKey, mDetectType);
		ActivityUtil.startActivityWithExtrasAndTransition(this, SettingWizardStep3Activity.class, false, mExtras, true);
	}

}
