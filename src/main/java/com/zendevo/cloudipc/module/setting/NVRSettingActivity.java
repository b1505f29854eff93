/*
 * Shows the settings screen for one NVR device and turns taps on its rows into presenter calls,
 * screen changes or confirmation dialogs. create lays out and binds the views, registers the
 * activity in AppGlobals.foregroundActivities and loads the NVR from the application cache;
 * destroy undoes the registration and detaches the presenter. The presenter reaches the activity
 * through the WifiSettingsView methods, which here drive the two firmware dots, the
 * motion-detection row and toggle, and the reboot outcome. Before it touches the device, nearly
 * every action checks that nvr is non-null and online. Deleting goes through a confirm dialog and
 * a DeleteStationRequest; on success the request clears app state and returns to MainActivity.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.live.LiveAccountConfirmActivity;
import com.zendevo.cloudipc.module.setting.presenter.NvrSettingPresenter;
import com.zendevo.cloudipc.module.setting.view.WifiSettingsView;
import com.zendevo.cloudipc.request.DeleteStationRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NVRSettingActivity extends BaseActivity implements OnClickListener,WifiSettingsView {

	@BindView(R.id.ly_nvrInfo)
	View ly_nvrInfo;

	@BindView(R.id.ly_nvr_firmware_upgrade)
	View ly_nvr_firmware_upgrade;

	@BindView(R.id.ly_nvr_videoplayback)
	View ly_nvr_videoplayback;

	@BindView(R.id.ly_reboot_nvr)
	View ly_reboot_nvr;

	@BindView(R.id.ly_delete_nvr)
	View ly_delete_nvr;

	@BindView(R.id.iv_ipc_firmware_dot)
	View iv_ipc_firmware_dot;
	@BindView(R.id.iv_nvr_firmware_dot)
    View iv_nvr_firmware_dot;

	@BindView(R.id.ly_nvr_motion_detection)
	View ly_nvr_motion_detection;

	@BindView(R.id.tb_nvr_motion_detection)
	ToggleButton tb_nvr_motion_detection;

	/**
	 * Created in initView with this activity set as its view; destroy detaches it.
	 */
	private NvrSettingPresenter presenter;

	/**
	 * Lets the button listeners dismiss the open delete dialog; each showDeleteDialog call
	 * replaces it with a new one.
	 */
	private Dialog deleteDialog = null;

	/**
	 * Read once from the cache in initView and possibly null, which is why the click branches
	 * check it before use.
	 */
	private NvrDevice nvr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.nvr_setting);
		ButterKnife.bind(this);
		// Paired with the removal in destroy, so the activity is listed only while it exists.
		AppGlobals.foregroundActivities.add(this);
		initView();
	}

	private void initView() {
		TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
		navigate_title.setText(getResources().getString(R.string.setting));
		this.presenter = new NvrSettingPresenter();
		this.presenter.setView(this);
		// onClick writes nvr back under this same key before it starts another screen.
		this.nvr = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
		this.presenter.getDevInfo(nvr);
		this.presenter.loadCloudPushState(nvr);
	}

	@Override
	@OnClick({R.id.btn_navigate_left, R.id.ly_delete_nvr, R.id.ly_nvrInfo, R.id.ly_nvr_firmware_upgrade, R.id.ly_nvr_videoplayback, R.id.ly_reboot_nvr, R.id.tb_nvr_motion_detection,R.id.ly_nvr_ipc_firmware_upgrade})
	public void onClick(View v) {
		// Each case matches one id listed in @OnClick; clicks arrive through the debouncing
		// listeners the view binder attached.
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.ly_nvrInfo:
			// Device info needs only a non-null nvr; unlike the firmware, playback, reboot and
			// motion branches, it does not require the device to be online.
			if (nvr == null) {
				Logger.log("", " NVR is null");
				return;
			}
			// Writing nvr back to the cache before starting a screen keeps it available under the
			// key initView read it from.
			ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
			Intent intent = new Intent(this, CameraInfoActivity.class);
			intent.putExtra("device_type", DeviceType.NVR.getValue());
			startActivity(intent);
			break;
		case R.id.ly_nvr_firmware_upgrade:
			if (nvr == null) {
				Logger.log("", " NVR is null");
				return;
			}
			if (this.handleNotLoggedIn()) {
				return;
			}
			ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
			ActivityUtil.startActivityWithTransition(this, NVRFirmwareUpgradeActivity.class, false, true);
			break;
		case R.id.ly_nvr_ipc_firmware_upgrade:
			if (nvr == null) {
				Logger.log("", " NVR is null");
				return;
			}
			if (this.handleNotLoggedIn()) {
				return;
			}
			ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
			ActivityUtil.startActivityWithTransition(this, NVRIPCFirmwareUpgradeActivity.class, false, true);
			break;

		case R.id.ly_nvr_videoplayback:
			if (nvr == null) {
				Logger.log("", " NVR is null");
				return;
			}
			if (this.handleNotLoggedIn()) {
				return;
			}
			ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
			ActivityUtil.startActivityWithTransition(this, NVRPlayBackActivity.class, false, true);
			break;
		case R.id.ly_reboot_nvr:
			if (nvr == null) {
				Logger.log("", " NVR is null");
				return;
			}
			if (this.handleNotLoggedIn()) {
				return;
			}
			// Nothing is sent yet; showRebootDialog asks for confirmation first.
			this.showRebootDialog();
			break;
		case R.id.ly_delete_nvr:
			// No null or online check here: the dialog always opens, and its OK button checks nvr
			// before it sends the request.
			showDeleteDialog();
			break;
		case R.id.tb_nvr_motion_detection:
			if (nvr == null) {
				Logger.log("", " NVR is null");
				return;
			}
			if (this.handleNotLoggedIn()) {
				return;
			}
			// The toggle has already flipped when this runs, so isChecked is the requested state;
			// setLoading later hides this progress and sets the toggle to the value it is given.
			this.showProgress();
			this.presenter.setMotionDetect(nvr, this.tb_nvr_motion_detection.isChecked());
			break;
		}
	}

	private void showRebootDialog() {
		// Reuses the shared confirm layout with its texts replaced; only OK shows progress and
		// asks the presenter to reboot.
		final Dialog dialog = new Dialog(this, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		TextView cancleBtn = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView okBtn = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_delete_title);
		okBtn.setText(R.string.s_ok);
		cancleBtn.setText(R.string.s_cancel);
		tv.setText(R.string.nvr_setting_reboot_nvr);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				NVRSettingActivity.this.showProgress();
				NVRSettingActivity.this.presenter.reboot(nvr);
			}
		});
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void showDeleteDialog() {
		// From API level 11 the AlertDialog.Builder constructor accepts a theme; older levels use
		// the default dialog theme.
		if (Build.VERSION.SDK_INT >= 11) {
			this.deleteDialog = new AlertDialog.Builder(this, R.style.myDialog).create();
		} else {
			this.deleteDialog = new AlertDialog.Builder(this).create();
		}
		final CheckedTextView checkBox;
		// show comes before the content is set, and the layout is placed straight into the
		// dialog's window rather than through the builder.
		this.deleteDialog.show();
		final Window window = this.deleteDialog.getWindow();
		if (window != null) {
			window.setContentView(R.layout.delete_camera);
			WindowManager.LayoutParams params = window.getAttributes();
			// The width is 300 times the value from getDensity; for example, 2.0 gives 600 pixels.
			// The height wraps the content.
			params.width = (int) ((getDensity(this) * 300));
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			TextView tv = (TextView) window.findViewById(R.id.tv_delete_title);
			tv.setText(R.string.nvr_setting_delete_nvr_title);
			TextView okBtn = (TextView) window.findViewById(R.id.delete_ok);
			TextView cancleBtn = (TextView) window.findViewById(R.id.delete_cancel);
			checkBox = (CheckedTextView) window.findViewById(R.id.checkBox_delete_file);
			// The checkbox starts from AppGlobals.isDeleteFileChecked. Each tap writes the new state to
			// AppPreferences.saveDeleteFileChecked and to AppGlobals.isDeleteFileChecked. The success handler reads
			// AppGlobals.isDeleteFileChecked to decide whether device files are deleted.
			checkBox.setChecked(AppGlobals.isDeleteFileChecked);
			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A CheckedTextView does not toggle itself on click, so the listener flips it
					// before the new state is saved.
					checkBox.setChecked(!checkBox.isChecked());
					AppPreferences appPreferences = new AppPreferences(NVRSettingActivity.this);
					appPreferences.saveDeleteFileChecked(checkBox.isChecked());
					AppGlobals.isDeleteFileChecked = checkBox.isChecked();
				}
			});
			okBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancelToast clears any toast still showing before the dialog closes; the
					// cancel button does the same.
					ToastUtils.cancelToast();
					NVRSettingActivity.this.deleteDialog.dismiss();
					// When nvr is null, OK only closes the dialog and sends nothing.
					if (NVRSettingActivity.this.nvr != null) {
						NVRSettingActivity.this.showProgress();
						DeleteStationRequest request = new DeleteStationRequest(nvr);
						RequestManager.ApiRequest apiRequest = RequestManager.newRequest(new ResponseListener() {
							@Override
							public void onResponseSucceed(Response2 response, Object object) {
								// On success all activities are finished and MainActivity is
								// started. Cleanup runs on the thread pool in this order: remove
								// from nvrList, delete files if chosen, release the handle,
								// delete the database row.
								CommonUtils.finishAllActivities();
								// Progress is hidden after finishAllActivities; the background
								// cleanup and the start of MainActivity follow.
								NVRSettingActivity.this.hideProgress(0);
								AppGlobals.threadPool.submit(new Runnable() {
									@Override
									public void run() {
										if (NVRSettingActivity.this.nvr != null) {
											AppGlobals.nvrList.remove(NVRSettingActivity.this.nvr);
											if (AppGlobals.isDeleteFileChecked) {
												FileUtil.deleteNvrFiles(nvr);
											}
											NVRSettingActivity.this.nvr.releaseHandle();
											DatabaseOps.deleteNvrByMac(NVRSettingActivity.this.nvr);
										}
									}
								});
								ActivityUtil.startActivity(NVRSettingActivity.this, MainActivity.class, true);
							}

							@Override
							public void onResponseFailed(Response2 response, int errorCode, String errorMessage) {
								// Every failure shows the login-expired tip when popwindow exists,
								// whatever errorCode holds.
								NVRSettingActivity.this.hideProgress(0);
								if(popwindow != null) {
									popwindow.showTip(ly_include, R.string.s_login_expired);
								}
							}
						}, request);
						// HIGH priority lets Volley's queue dispatch this request ahead of
						// lower-priority requests waiting with it.
						apiRequest.setPriority(com.android.volley.Request.Priority.HIGH);
						RequestManager.getInstance().add(apiRequest.build());
					}
				}
			});
			cancleBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.cancelToast();
					NVRSettingActivity.this.deleteDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onLoad() {
		hideProgress(0);
		finish();
		// The transition is set after finish so that it applies to this screen's exit.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onSave() {
		hideProgress(0);
		// popwindow and ly_include come from BaseActivity; the tip is skipped when popwindow is
		// null.
		if (popwindow != null) {
			popwindow.showTip(ly_include, R.string.restart_fail);
		}
	}

	@Override
	public void showLoginError(String nvrId) {
		if (nvr != null) {
			ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
			// Only a login error for this activity's device opens the account-confirm screen, but
			// the cache write above happens for any id.
			if (nvr.getDeviceId().equals(nvrId)) {
				Map<String, Serializable> params = new HashMap<>();
				params.put("live_device_type", DeviceType.NVR.getValue());
				ActivityUtil.startActivityWithExtras(this, LiveAccountConfirmActivity.class, false, params);
			}
		}
	}

	@Override
	public void showWifi(UpdateStatus status) {
        // showWifi drives the NVR firmware dot; any status other than HASNEWVERSION, including
        // null, hides it.
        if(status == UpdateStatus.HASNEWVERSION){
            iv_nvr_firmware_dot.setVisibility(View.VISIBLE);
        }else{
            iv_nvr_firmware_dot.setVisibility(View.GONE);
        }
	}

    @Override
    public void saveWifi(UpdateStatus status) {
        // saveWifi drives the camera firmware dot with the same rule: only HASNEWVERSION shows it.
        if(status == UpdateStatus.HASNEWVERSION){
            iv_ipc_firmware_dot.setVisibility(View.VISIBLE);
        }else{
            iv_ipc_firmware_dot.setVisibility(View.GONE);
        }
    }

	@Override
	public void setWifiEnabled(boolean enabled) {
        // The row is shown only when enabled, and only then is the current motion-detection state
        // requested.
        ly_nvr_motion_detection.setVisibility(enabled ? View.VISIBLE: View.GONE);
		if(enabled) {
			this.presenter.loadMotionDetect(this.nvr);
		}
	}

	@Override
	public void setLoading(boolean loading) {
		// Clears the progress shown before setMotionDetect, then puts the toggle in the given
		// state.
		hideProgress("");
		tb_nvr_motion_detection.setChecked(loading);
	}

	@Override
	public void destroy() {
		// Undoes the registration made in create and stops the presenter from calling back into
		// this activity.
		AppGlobals.foregroundActivities.remove(this);
		this.presenter.detachView();
	}

	// Shows a hint and asks the presenter to act on the device when it is not online; returns true in that case.
	private boolean handleNotLoggedIn() {
		// Callers check nvr for null first, because this dereferences it. A true result makes the
		// caller skip its action after the tip is shown and presenter.logout is called.
		if (!nvr.isOnline()) {
			popwindow.showTip(ly_include, R.string.setting_logining_device);
			this.presenter.logout(nvr);
			return true;
		}
		return false;
	}
}
