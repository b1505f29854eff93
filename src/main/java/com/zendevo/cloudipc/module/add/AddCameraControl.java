/*
 * Runs the screen that adds a camera. On create it reads the device UID, device type and Wi-Fi
 * extras from the launching intent, checks connectivity, and starts AddCameraPresenter, which
 * reports back through the AddCameraCallback methods here. Those callbacks switch among loading,
 * failure, unknown-failure and success panels, pick a pairing method from the UID pattern, and
 * open AddCameraModifyAccount for credentials. The returned username and password are fed back to
 * the presenter, and follow-up presenter steps run once the camera is updated. The static isAdding
 * flag blocks onBackPressed from onCameraAddedAt until a failure or success callback resets it,
 * and backAllowed makes onKeyDown swallow the back key during pairing and after success.
 */
package com.zendevo.cloudipc.module.add;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.FlowLayout;
import com.zendevo.cloudipc.common.userwidget.TipPopup;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.add.connect.AddCameraPresenter;
import com.zendevo.cloudipc.module.add.service.EZLinkService;
import com.zendevo.cloudipc.module.add.view.AddCameraCallback;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ivyio.crypto.IvyCryptoJni;
import com.myipc.xpgguard.R;
import com.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;

public class AddCameraControl
	extends BaseSimpleActivity
	implements AddCameraCallback
{
	@BindView(R.id.pb_add_camera)
	ProgressBar pb_add_camera;
	@BindView(R.id.tv_add_success)
	TextView tv_add_success;
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.add_progress_describe)
	TextView add_progress_describe;
	@BindView(R.id.tv_add_camera_progress)
	TextView tv_add_camera_progress;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	@BindView(R.id.add_faild_error)
	TextView add_faild_error;
	@BindView(R.id.ll_add_unknown_faild)
	LinearLayout ll_add_unknown_faild;
	@BindView(R.id.ipcamera_add_anim)
	ImageView ipcamera_add_anim;
	@BindView(R.id.fl_camera_name)
	FlowLayout fl_camera_name;
	@BindView(R.id.et_camera_name)
	EditText et_camera_name;
	@BindView(R.id.ll_add_loading)
	LinearLayout ll_add_loading;
	@BindView(R.id.ll_add_success)
	LinearLayout ll_add_success;
	@BindView(R.id.ll_add_faild)
	LinearLayout ll_add_faild;

	/**
	 * Ties onActivityResult to the AddCameraModifyAccount launch. The parameter of the same name
	 * shadows it there, which is why that method compares with this.requestCode.
	 */
	private final int requestCode = 1000;
	/**
	 * Static, so it is shared by every instance and outlives finish. startAdd resets it so a new
	 * screen does not inherit a stale true.
	 */
	private static boolean isAdding = false;
	/**
	 * True between onResume and onStop, and also cleared when leaving via the left button or back.
	 * It keeps a delayed callback from launching the credential screen after the user has left.
	 */
	private static boolean isVisible = false;
	/**
	 * Set by onCameraAdded and read in onActivityResult to apply the new credentials. While it is
	 * null, the credential result is ignored.
	 */
	private IpcCamera device = null;
	private AddCameraPresenter presenter;
	private TipPopup dialog;
	private String deviceUid = "";
	/**
	 * Starts as the navigation bar view and is replaced by the ly_include view once onProgress or
	 * onToggle runs. Rotation, onCameraUpdated and onFinish act on whichever view was assigned
	 * last.
	 */
	View includeLayout;
	private Intent intent;
	/**
	 * False while pairing runs (onCameraSelected) and after success (onSelected), and onKeyDown
	 * consumes the back key while it is false. onProgress, onToggle and onCameraUpdated set it
	 * true again.
	 */
	public boolean backAllowed = true;
	private int deviceType;

	/**
	 * Holds the activity only weakly, so messages posted with a delay do not keep a finished
	 * activity alive. A message for an already collected activity is dropped.
	 */
	private static class WeakControlHandler extends Handler
	{
		private WeakReference<AddCameraControl> controlRef;
		WeakControlHandler (AddCameraControl control) {
			controlRef = new WeakReference<AddCameraControl>(control);
		}

		@Override
		public void handleMessage (Message msg) {
			AddCameraControl control = controlRef.get();
			if (control == null) {
				return;
			}
			try {
				super.handleMessage(msg);
				switch (msg.what) {
					// 1622 clears the activity stack and opens MainActivity, while 1623, sent by
					// onRefresh, opens LoginManagerActivity. Any other value does nothing.
					case 1622:

						CommonUtils.finishAllActivities();

						ActivityUtil.startActivity(control, MainActivity.class, true);
						break;
					case 1623:
						ActivityUtil.startActivity(control, LoginManagerActivity.class, true);
						break;
				}

			}
			catch (Exception e) {
				// A failure while switching screens is shown as the add-device error panel instead
				// of escaping the handler.
				e.printStackTrace();
				control.onProgress(R.string.s_err_add_device);
			}

		}
	}

	private WeakControlHandler handler;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void destroy () {
	}

	/**
	 * Order matters here. The layout must be set before initViews binds views, deviceType must be
	 * read before initViews decides whether to hide the left button, and the presenter and handler
	 * must exist before startAdd and the callbacks that use them.
	 */
	@Override
	public void create () {

		setContentView(R.layout.add_camera_control);

		// Keeps the display awake for as long as this window is shown during the add flow.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		dialog = new TipPopup(this);

		intent = getIntent();
		// The UID drives the pairing choice in onCameraSelected and the tip chosen in onToggle.
		deviceUid = intent.getStringExtra("add_device_uid");
		deviceType = intent.getIntExtra("add_device_type", 0);
		initViews();
		presenter = new AddCameraPresenter(this, getIntent());

		handler = new WeakControlHandler(this);
		startAdd();

	}

	private void initViews () {
		ButterKnife.bind(this);

		includeLayout = findViewById(R.id.navigate_bar_id);
		navigate_title.setText(R.string.add_camera_title);
		btn_navigate_right.setVisibility(View.GONE);

		ipcamera_add_anim.setImageResource(R.drawable.add_camera_progress);
		((AnimationDrawable) ipcamera_add_anim.getDrawable()).start();
		// deviceType comes from the add_device_type extra and defaults to 0. A value of 2 hides
		// the left button from the start, until onProgress or onToggle shows it again.
		if (2 == deviceType) {
			findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
		}
		// Checking a chip in the flow layout copies its CheckBox label into the name field, so the
		// user can commit a preset name or edit it first.
		fl_camera_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
			@Override
			public void onItemChecked (View v) {
				et_camera_name.setText(((CheckBox) v).getText());
			}
		});
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			if (includeLayout != null) {
				includeLayout.setVisibility(View.GONE);
			}
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			if (includeLayout != null) {
				includeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume () {
		isVisible = true;
		super.onResume();
	}

	@Override
	protected void onStop () {
		super.onStop();
		isVisible = false;
		// Every onStop, even a brief one, asks the presenter to stop all links. startAdd runs only
		// from create, so pairing is not restarted when the screen returns.
		presenter.stopAllLinks();
		if (dialog != null) {
			dialog.hideTip();
		}
	}

	private void startAdd () {
		isAdding = false;
		// 判断手机是否有网络,手机没有网络,不允许添加设备,提示用户连接网络
		if (isNetworkConnected()) {
			presenter.start(this, System.currentTimeMillis());
		}
		else {// 无网络

			onProgress(R.string.add_camera_no_net_tip);
		}
	}

	@OnClick({
			R.id.btn_cancel, R.id.btn_try_again, R.id.btn_navigate_left, R.id.btn_wired_connection, R.id
			.btn_unknown_cancel, R.id.btn_add_camera_name_commit
	})
	public void onClick (View v) {

		switch (v.getId()) {

			// Finishes this screen and every activity CommonUtils tracks, leaving the add flow
			// entirely.
			case R.id.btn_cancel://取消
				finish();
				CommonUtils.finishAllActivities();
				break;
			// Restarts the flow at CaptureActivity after clearing the tracked activities.
			case R.id.btn_try_again://重新尝试
				CommonUtils.finishAllActivities();
				ActivityUtil.startActivity(this, CaptureActivity.class, true);
				break;
			case R.id.btn_wired_connection://有线连接
				CommonUtils.finishAllActivities();
				ActivityUtil.startActivity(this, ScanAddChooseWay.class, true);

				break;
			case R.id.btn_navigate_left:
				// Clearing isVisible before finish stops a pending delayed launch of the
				// credential screen.
				isVisible = false;

				finish();

				break;

			case R.id.btn_unknown_cancel:
				finish();
				break;
			case R.id.btn_add_camera_name_commit:

				// Empty or whitespace-only input falls back to the default name; for example, "  "
				// trims to "" and becomes the s_my_camera text.
				String name = et_camera_name.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					name = getString(R.string.s_my_camera);
				}
				// The progress shown here is hidden by the hideProgress calls in onEmpty and
				// onFinish.
				showProgress();
				presenter.renameDevice(name);
				break;
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {

		// Any non-OK result finishes this screen, while an OK result carrying another request code
		// is ignored.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == this.requestCode) {
				// The array is read as username at index 0 and password at index 1. The loading
				// panel is restored before the presenter adds the camera again with them.
				String[] userPwd = data.getStringArrayExtra("add_device_new_usrpwd");
				if (device != null) {
					device.setUsername(userPwd[0]);
					device.setPassword(userPwd[1]);
					showLoading();
					presenter.addCamera(device);
				}
			}
		}
		else {
			finish();
		}
	}

	@Override
	public void onProgress (int resid) {
		isAdding = false;
		ipcamera_add_anim.setImageResource(R.drawable.addcamera_fail);
		ll_add_faild.setVisibility(View.VISIBLE);
		ll_add_loading.setVisibility(View.GONE);
		add_faild_error.setText(resid);
		backAllowed = true;
		includeLayout = findViewById(R.id.ly_include);
		if (includeLayout != null) {
			includeLayout.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);
	}

	@Override
	public void onToggle (boolean fixed) {
		isAdding = false;
		ipcamera_add_anim.setImageResource(R.drawable.addcamera_fail);
		ll_add_faild.setVisibility(View.VISIBLE);
		ll_add_loading.setVisibility(View.GONE);
		if (fixed) {
			sendEzLinkBroadcast();
			ll_add_unknown_faild.setVisibility(View.GONE);
			add_faild_error.setGravity(Gravity.LEFT);
			// Index 20 picks the tip. A UID longer than 20 characters with 'H' or 'h' at index 20,
			// such as a 24-character UID whose 21st character is 'h', gets the _5g tip. A UID of
			// exactly 20 characters fails the length check and gets the plain tip.
			if (!TextUtils.isEmpty(deviceUid) && deviceUid.length() > 20 && (deviceUid.charAt(20) == 'H' || deviceUid
				.charAt(20) == 'h')) {
				add_faild_error.setText(R.string.add_camera_scan_failed_tip_5g);
			}
			else {
				add_faild_error.setText(R.string.add_camera_scan_failed_tip);
			}
		}
		else {
			ll_add_unknown_faild.setVisibility(View.GONE);
			ll_add_faild.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(deviceUid) && deviceUid.length() > 20 && (deviceUid.charAt(20) == 'H' || deviceUid
				.charAt(20) == 'h')) {
				add_faild_error.setText(R.string.add_camera_scan_failed_tip_5g);
			}
			else {
				add_faild_error.setText(R.string.add_camera_scan_failed_tip);
			}
		}
		backAllowed = true;
		includeLayout = findViewById(R.id.ly_include);
		if (includeLayout != null) {
			includeLayout.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);
	}

	@Override
	public void onRangeChanged (int percent, int message) {
		// Each view is null-checked, so an update arriving after unbind cleared the fields does
		// nothing. For example, percent 40 sets the bar to 40 and the label to "40%".
		if (pb_add_camera != null) {
			pb_add_camera.setProgress(percent);
		}
		if (add_progress_describe != null) {
			add_progress_describe.setText(message);
		}
		if (tv_add_camera_progress != null) {
			tv_add_camera_progress.setText(percent + "%");
		}
	}

	@Override
	public void onSelected (int message) {
		// The argument goes straight into the progress bar. Setting backAllowed false keeps the
		// back key blocked on the success panel.
		pb_add_camera.setProgress(message);
		isAdding = false;
		ll_add_faild.setVisibility(View.GONE);
		ll_add_unknown_faild.setVisibility(View.GONE);
		ll_add_loading.setVisibility(View.GONE);
		ll_add_success.setVisibility(View.VISIBLE);
		ipcamera_add_anim.setImageResource(R.drawable.addcamera_ok);
		backAllowed = false;
	}

	@Override
	public void onCameraAddedAt (IpcCamera device, int position) {
		// Marks adding as in progress so onBackPressed ignores back, and hides the left button.
		// The device is verified only when it is non-null.
		isAdding = true;
		findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
		if (device != null) {
			presenter.verifyCamera(device);
		}
	}

	private void showLoading () {
		ll_add_loading.setVisibility(View.VISIBLE);
		ll_add_faild.setVisibility(View.GONE);
		ll_add_unknown_faild.setVisibility(View.GONE);
		ll_add_success.setVisibility(View.GONE);
		ipcamera_add_anim.setImageResource(R.drawable.add_camera_progress);
		((AnimationDrawable) ipcamera_add_anim.getDrawable()).start();
	}

	private boolean isNetworkConnected () {
		// Only an active network that reports connected counts. A missing service or no active
		// network both mean offline.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			return null != networkInfo && networkInfo.isConnected();
		}
		return false;
	}

	@Override
	public void onCameraAdded (IpcCamera device) {
		// The device is kept for onActivityResult, and the credential screen opens on both paths
		// below. The error path applies when the password is non-empty and the UID is empty, fails
		// the pattern (22 alphanumerics, then 8, 9, A, a, B or b, then at least one more), or
		// differs from IvyCryptoJni.generatePassword of the UID. An empty password skips every
		// check.
		this.device = device;
		//密码非空且UID格式不符或密码与UID生成的密码不一致时,提示用户名或密码错误
		if (!device.getPassword().equals("") && (TextUtils.isEmpty(device.getUid()) || !device.getUid()
			.matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") || !device.getPassword()
			.equals(IvyCryptoJni.generatePassword(device.getUid())))) {
			onProgress(R.string.s_err_userorpwd);
			// Hiding retry and cancel leaves the credential screen, opened one second later, as
			// the way forward.
			findViewById(R.id.btn_try_again).setVisibility(View.GONE);
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run () {
					// isVisible is read when the delay ends, so if the user left during that
					// second the screen is not opened.
					if (isVisible) {
						Intent intent = new Intent(AddCameraControl.this, AddCameraModifyAccount.class);
						startActivityForResult(intent, requestCode);
					}
				}
			}, 1000);
		}
		else {
			if (isVisible) {
				Intent intent = new Intent(this, AddCameraModifyAccount.class);
				startActivityForResult(intent, requestCode);
			}
		}
	}

	@Override
	public void onCameraRemoved (final IpcCamera device) {
		// Waits one second on the weak handler before asking the presenter to log in to the
		// device.
		handler.postDelayed(new Runnable() {
			@Override
			public void run () {
				presenter.loginCamera(device);
			}
		}, 1000);
	}

	@Override
	public void onRefresh () {
		AppSettings.getInstance().reset(this);
		// After the settings reset, message 1623 opens the login screen two seconds later.
		handler.sendEmptyMessageDelayed(1623, 2000);
	}

	@Override
	public void onCameraUpdated (IpcCamera device) {
		if (device == null) {
			return;
		}
		// Runs five presenter steps in this order. A null device skips them and leaves backAllowed
		// as it was.
		presenter.validateGrant(device);
		presenter.requestStorage(device);
		presenter.applyOutdoorFlag(device);
		presenter.queryWifiConfig(device);
		presenter.updateDeviceToken(device);

		backAllowed = true;
		if (includeLayout != null) {
			includeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResult (boolean isSuccess, String uid) {
		if (!TextUtils.isEmpty(uid)) {
			// The flag is stored per UID, and an empty or null uid stores nothing.
			new AppPreferences(this).saveCameraFlag(uid, isSuccess);
		}
	}

	/**
	 * 扫描到设备后,进行联网操作
	 */
	@Override
	public void onCameraSelected (IpcCamera device) {

		String ssid = intent.getStringExtra("add_wifi_ssid");
		String wifiPwd = intent.getStringExtra("add_wifi_pwd");

		// The character after at least 20 alphanumerics and before exactly three more picks the
		// link. A, C, E (either case) or 5 selects the MTK link, B selects Cooee, and F or G
		// selects Elian; for example, a 24-character UID with 'B' at index 20 goes to
		// startCooeeLink. Anything else, including a UID shorter than 24 characters, shows the UID
		// error.
		if (deviceUid.matches("[a-zA-Z0-9]{20,}[AaCcEe5][a-zA-Z0-9]{3}")) {

			backAllowed = false;
			// -1 is the default when the extra is absent, and the Elian path always passes -1.
			byte encryptThumb = intent.getByteExtra("add_wifi_encrypt_type", (byte) -1);
			presenter.startMtkLink(this, ssid, wifiPwd, deviceUid, encryptThumb, device);
		}
		else if (deviceUid.matches("[a-zA-Z0-9]{20,}[Bb][a-zA-Z0-9]{3}")) {

			backAllowed = false;
			presenter.startCooeeLink(this, ssid, wifiPwd, deviceUid, device);
		}
		else if (deviceUid.matches("[a-zA-Z0-9]{20,}[FfGg][a-zA-Z0-9]{3}")) {

			backAllowed = false;
			presenter.startElianLink(this, ssid, wifiPwd, deviceUid, (byte) -1, device);
		}
		else {
			onProgress(R.string.s_err_uid_reg_err);
		}

	}

	private void sendEzLinkBroadcast () {
		Intent intent = new Intent(EZLinkService.STOP_ACTION);
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed () {
		// While isAdding is true the back press is dropped. Otherwise isVisible is cleared first
		// so no pending delayed launch opens the credential screen.
		if (!isAdding) {
			isVisible = false;
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back first dismisses a showing tip popup, then is consumed while backAllowed is false.
		// Otherwise the default handling runs and reaches onBackPressed with its isAdding check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null && dialog.isShowing()) {
				dialog.hideTip();
			}

			if (!backAllowed) {
				//非连接中可允许点击返回键
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEmpty () {
		hideProgress("");
		// Clears the tracked activities and returns to MainActivity.
		CommonUtils.finishAllActivities();
		ActivityUtil.startActivity(this, MainActivity.class, true);
	}

	@Override
	public void onFinish () {
		hideProgress("");
		if (dialog != null) {
			// Shows the camera_list_update_dev_name_fail tip anchored at the current
			// includeLayout.
			dialog.showTip(includeLayout, R.string.camera_list_update_dev_name_fail);
		}

	}

}
