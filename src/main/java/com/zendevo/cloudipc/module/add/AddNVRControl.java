/*
 * Runs the NVR add flow and shows its progress, error and success states. create binds views,
 * keeps the screen on, registers the activity globally and calls initData, which takes the device
 * from the application cache and has AddNvrPresenter bind it and log in. The presenter reports
 * back through AddCameraStateCallback: onStepRange drives the progress display, onStep handles end
 * states and may open the account editor, and onDone shows success before returning to the main
 * screen.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.entity.CaptureType;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.add.connect.AddNvrPresenter;
import com.zendevo.cloudipc.module.add.view.AddCameraStateCallback;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ivyio.crypto.IvyCryptoJni;
import com.myipc.xpgguard.R;
import com.zxing.activity.CaptureActivity;

public class AddNVRControl extends BaseSimpleActivity implements
		View.OnClickListener, AddCameraStateCallback {
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.pb_add_nvr)
	ProgressBar mPbAddNVR;
	@BindView(R.id.tv_login_tip_nvr)
	TextView mTvLoginTipNVR;
	@BindView(R.id.tv_add_nvr_progress)
	TextView mTvAddNVRProgress;
	@BindView(R.id.iv_add_nvr)
	ImageView mIvAddNVR;
	@BindView(R.id.tv_add_nvr_success)
	TextView mTvAddNVRSuccess;
	@BindView(R.id.tv_add_nvr_tip)
	TextView mTvAddNVRTip;
	@BindView(R.id.rl_progress)
	RelativeLayout mRlProgress;
	@BindView(R.id.rl_ad_nvr_first)
	RelativeLayout mRlAdNVRFirst;
	@BindView(R.id.rl_add_nvr_fail)
	RelativeLayout mRlAddNVRFail;
	@BindView(R.id.tv_add_nvr_failed_des)
	TextView mTvAddNVRFailedDes;

	private AddNvrPresenter presenter;
	/**
	 * False from startAdding until onStep or onDone reports an outcome. While it is false,
	 * onKeyDown swallows the back key.
	 */
	private boolean canExit = true;
	/**
	 * True between onResume and onStop. Both the immediate and the delayed paths open the account
	 * editor only while it is set.
	 */
	private boolean resumed = false;

	private NvrDevice nvrInfo;

	private final int addNvrRequestCode = 1001;
	private final int modifyAccountRequestCode = 2001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.add_nvr_control);

		ButterKnife.bind(this);
		AppGlobals.foregroundActivities.add(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initData();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	private void initData() {
		mNavigateTitle.setText(getString(R.string.tittle_add_device));
		Object obj = ZendevoApplication.getInstance().getCache(
				"add_nvr_type_method_info");
		// A missing cache entry leaves nvrInfo null, and then startAdding returns at once.
		nvrInfo = (NvrDevice) obj;

		presenter = new AddNvrPresenter(this);

		// Without a connection, the no-network message goes through onStep. Android resource ids
		// are never 0, 1 or 2, so it lands in the default failure display.
		if (CommonUtils.isNetworkConnected(this)) {
			startAdding();
		} else
			onStep(R.string.add_camera_no_net_tip);
	}

	private void startAdding() {
		if (nvrInfo == null)
			return;
		canExit = false;
		// startAdding also runs again from onActivityResult after the credentials are replaced, so
		// the updated nvrInfo is bound again before login.
		presenter.bindDevice(nvrInfo);
		presenter.login();
	}

	@Override
	public void onStepRange(int currentStep, int stringId) {
		if (mRlAdNVRFirst != null)
			mRlAdNVRFirst.setVisibility(View.VISIBLE);
		if (mRlAdNVRFirst != null)
			mRlAddNVRFail.setVisibility(View.GONE);

		if (mPbAddNVR != null)
			mPbAddNVR.setProgress(currentStep);
		if (mTvLoginTipNVR != null)
			mTvLoginTipNVR.setText(stringId);
		// currentStep is used both as the bar's progress and as a percentage label. For example,
		// step 40 sets the bar to 40 and shows 40%.
		if (mTvAddNVRProgress != null)
			mTvAddNVRProgress.setText(currentStep + "%");
	}

	@Override
	public void onStep(int stringId) {
		canExit = true;
		switch (stringId) {

		// Code 0 leads to the account editor. The UID pattern requires 22 letters or digits, then
		// one of 8, 9, A, a, B or b, then at least one more, so 24 characters minimum. A password
		// that fails the check shows the error for one second before the editor opens.
		case 0:
			// A non-empty password that is not the one generated from a valid UID
			if (!nvrInfo.getPassword().equals("")
					&& (TextUtils.isEmpty(nvrInfo.getUid())
							|| !nvrInfo.getUid().matches(
									"^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$")
							|| !nvrInfo.getPassword().equals(
									IvyCryptoJni.generatePassword(nvrInfo.getUid())))) {
				mRlAdNVRFirst.setVisibility(View.GONE);
				mRlAddNVRFail.setVisibility(View.VISIBLE);
				mTvAddNVRFailedDes.setText(R.string.s_err_userorpwd);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (resumed)
							startModifyAccount();
					}
				}, 1000);
				break;
			}
			if (resumed)
				startModifyAccount();
			break;
		case 1:
			break;
		case 2:
			ActivityUtil.startActivity(this, LoginManagerActivity.class, true);
			break;
		default:
			// Any other value is treated as a string resource id that describes the failure.
			mRlAdNVRFirst.setVisibility(View.GONE);
			mRlAddNVRFail.setVisibility(View.VISIBLE);
			mTvAddNVRFailedDes.setText(getString(stringId));
		}

	}

	public void startModifyAccount() {
		if (resumed) {
			// nvrInfo is cached again under the key that initData reads. The editor's result
			// returns to onActivityResult under modifyAccountRequestCode.
			ZendevoApplication.getInstance().putCache(
					"add_nvr_type_method_info", nvrInfo);
			Intent intent = new Intent(this, AddCameraModifyAccount.class);
			intent.putExtra("device_type", 4);
			this.startActivityForResult(intent, modifyAccountRequestCode);
		}
	}

	@Override
	public void onDone() {
		canExit = true;
		mTvAddNVRTip.setVisibility(View.INVISIBLE);
		mTvAddNVRSuccess.setVisibility(View.VISIBLE);
		mRlProgress.setVisibility(View.GONE);
		// Two seconds after the success message, MainActivity is brought forward, all tracked
		// activities are finished and this one closes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(AddNVRControl.this, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				CommonUtils.finishAllActivities();
				AddNVRControl.this.finish();

			}
		}, 2000);
	}

	@Override
	public void destroy() {
		AppGlobals.foregroundActivities.remove(this);

	}

	@Override
	@OnClick({ R.id.btn_navigate_left, R.id.btn_add_nvr_try_again,
			R.id.btn_add_nvr_cancel })
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.btn_navigate_left:
			finish();
			break;

		// Retry starts over from UID scanning: CaptureActivity opens in NVR UID mode, and
		// RESULT_OK is set before this screen finishes.
		case R.id.btn_add_nvr_try_again:
			CommonUtils.finishAllActivities();
			ZendevoApplication.getInstance().getCache(
					"add_nvr_type_method_info");
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("capture_type",
					CaptureType.CAPTURE_NVR_UID.ordinal());
			startActivity(intent);
			this.setResult(RESULT_OK);
			this.finish();
			break;

		case R.id.btn_add_nvr_cancel:
			ZendevoApplication.getInstance().getCache(
					"add_nvr_type_method_info");
			Intent i = new Intent(this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			CommonUtils.finishAllActivities();
			this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode first, so a cancel from any request finishes this screen with
		// RESULT_OK, and an unknown code finishes it without setting a result.
		switch (resultCode) {
		case RESULT_OK:
			if ((requestCode == addNvrRequestCode)
					|| (requestCode == modifyAccountRequestCode)) {
				// The extra holds the user name at index 0 and the password at index 1. Adding
				// restarts only when both the array and nvrInfo exist.
				String[] userAndPwd = data
						.getStringArrayExtra("add_device_new_usrpwd");

				if (nvrInfo != null && userAndPwd != null) {
					nvrInfo.setUserName(userAndPwd[0]);
					nvrInfo.setPassword(userAndPwd[1]);
					this.startAdding();
				}
			}
			break;
		case RESULT_CANCELED:
			this.setResult(RESULT_OK);
			this.finish();
			break;

		default:
			this.finish();
		}

	}

	@Override
	protected void onStop() {
		resumed = false;
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key while canExit is false. Other keys, and back when
		// it is allowed, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!canExit)
				return true;

		}
		return super.onKeyDown(keyCode, event);
	}

}
