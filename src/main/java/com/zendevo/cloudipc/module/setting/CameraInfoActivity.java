/*
 * Shows the details of either an NVR or a camera and lets the user rename it, with the device kind
 * taken from the "device_type" intent extra. showDeviceInfo picks the labels, reads the device
 * from the application cache and fills in the name, UID and MAC. For an NVR, loadNvrInfo may log
 * in and fetch device info before showFirmwareVersions fills the firmware rows. Save checks the
 * trimmed name and sends a rename request through RequestManager only when it differs from
 * originalName. Success or an unchanged name closes the screen, and a failure shows a tip.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.request.UpdateDeviceNameRequest;
import com.zendevo.cloudipc.request.UpdateNVRNameRequest;
import com.myipc.xpgguard.R;

/**
 * [ Camera Info Activity ]
 */
public class CameraInfoActivity extends BaseActivity implements View.OnClickListener {
	private final String tag = "CameraInfoActivity";

	@BindView(R.id.et_camera_name)
	EditText et_camera_name;	// camera name
	@BindView(R.id.tv_name)
	TextView tv_camera_name;	// camera's name
	@BindView(R.id.tv_model)
	TextView tv_model;    		// camera's model
	@BindView(R.id.tv_model_title)
	TextView tv_model_title;
	@BindView(R.id.tv_uid)
	TextView tv_uid;    		// camera's uid
	@BindView(R.id.tv_macid)
	TextView tv_macid;  		// camera's macid
	@BindView(R.id.tv_firmware_version)
	TextView tv_firmware_version;
	@BindView(R.id.tv_firmware_version_title)
	TextView tv_firmware_version_title;
	@BindView(R.id.tv_ipc_firmware_version_title)
	TextView tv_ipc_firmware_version_title;
	@BindView(R.id.tv_ipc_firmware_version)
	TextView tv_ipc_firmware_version;

	/**
	 * Holds the cached device's name, so a save can tell whether the name changed; it stays empty
	 * when no device was cached.
	 */
	private String originalName = "";

	private IpcCamera camera;  // current camera in this view
	private NvrDevice nvr;
	private ExtendedCommands deviceService;
	/**
	 * Set from the "device_type" extra, -1 if absent; any value other than the NVR value is
	 * treated as a camera.
	 */
	private int deviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// init layout
		setContentView(R.layout.camera_info);

		// init UI components
        ButterKnife.bind(this);

		// Must run after binding, because it writes the bound views.
		showDeviceInfo();
	}

    private void showDeviceInfo() {
        // set title bar
        findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);

        deviceType = getIntent().getIntExtra("device_type", -1);
        // Only loadNvrInfo uses this service.
        deviceService = new NvrMethodImpl2();
        if (deviceType == DeviceType.NVR.getValue()) {
            tv_ipc_firmware_version_title.setText(getResources().getString(R.string.ipcinfo_firmware_version));
            tv_firmware_version_title.setText(getResources().getString(R.string.nvrinfo_firmware_version));
            ((TextView)findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting_nvrInfo));
            ((TextView)findViewById(R.id.tv_name)).setText(getResources().getString(R.string.nvr_info_name));
            // initialize current nvr
            nvr =  (NvrDevice)ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
            if (null != nvr) {
                originalName = nvr.getDeviceName();
                et_camera_name.setText(nvr.getDeviceName());
                // The login path finishes in callbacks, so the firmware rows may be filled after
                // showDeviceInfo has returned.
                loadNvrInfo(nvr);
                Logger.log(tag, "currNVR.productType---->"+nvr.productType);
                tv_uid.setText(nvr.getUid());
                tv_macid.setText(nvr.getMacAddr());
            }
        } else {
            tv_ipc_firmware_version_title.setText(getResources().getString(R.string.nvr_ipc_firmware_version));
            tv_firmware_version_title.setText(getResources().getString(R.string.camera_info_firmware_version));
            ((TextView)findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting_cameraInfo));
            ((TextView)findViewById(R.id.tv_name)).setText(getResources().getString(R.string.camera_info_name));
            // initialize current camera
            camera = (IpcCamera)ZendevoApplication.getInstance().takeCache("global_current_camera", false);
            if (null != camera) {
                originalName = camera.getDeviceName();
                et_camera_name.setText(camera.getDeviceName());
                if (camera.getDevInfo() != null) {
                    tv_firmware_version_title.setVisibility(View.VISIBLE);
                    tv_firmware_version.setVisibility(View.VISIBLE);
                    // A usable hardwareVer shows "hardware _ firmware"; for example, "V2" and
                    // "1.0.3" give "V2 _ 1.0.3". For an empty value or "-1", the row stays visible
                    // with its layout text.
                    String firmwareVer = camera.getDevInfo().hardwareVer;
                    if (firmwareVer != null && !TextUtils.isEmpty(firmwareVer) && !firmwareVer.equals("-1")) {
                        tv_firmware_version.setText(camera.getDevInfo().hardwareVer + " _ " + camera.getDevInfo().firmwareVer);
                    }
                } else {
                    // With no device info the camera's firmware row is hidden; this branch leaves
                    // the IPC firmware rows untouched.
                    tv_firmware_version_title.setVisibility(View.GONE);
                    tv_firmware_version.setVisibility(View.GONE);
                }
                tv_uid.setText(camera.getUid());
                tv_macid.setText(camera.getMacAddr());
            }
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
            case R.id.ly_navigate_rightsave:
                // save device name
                if (deviceType == DeviceType.NVR.getValue()) {
                	saveNvrName();
                } else {
                	saveCameraName();
                }
                break;
            default:
                break;
        }
    }

    // save nvr name, for nvr
    private void saveNvrName() {
        // The name is trimmed, so "  cam  " is compared and sent as "cam".
        String newDevName = et_camera_name.getText().toString().trim();

        // A missing NVR gives the same toast as an empty name.
        if(TextUtils.isEmpty(newDevName) || null == nvr){
            ToastUtils.showLongToastRes(R.string.camera_list_new_device_name);
            return;
        }

        // Allows 1 to 20 characters: digits, ASCII letters, + _ - @ $ *, whitespace and CJK
        // ideographs from U+4E00 to U+9FA5. For example, "Front door" passes and "door#1" fails on
        // '#'.
        if(!newDevName.matches("[0-9a-zA-Z+_\\-@$*\\s\u4e00-\u9fa5]{1,20}")){
            ToastUtils.showLongToastRes(R.string.security_username_tip);
            return;
        }

        // An unchanged name closes the screen without sending a request.
        if(!originalName.equals(newDevName)) {
            showProgress();

            UpdateNVRNameRequest updateNVRNameRequest = new UpdateNVRNameRequest(nvr, newDevName);

            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            	
            	@Override
            	public void onResponseSucceed(Response2 response2, Object param) {
            		// The screen closes on success, so originalName is not updated.
            		hideLoading();
                    // success
            		finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            		
            	}
            	
            	@Override
            	public void onResponseFailed(Response2 response2, int reason, String msg) {
            		// fail
            		hideLoading();
                    // When popwindow is null, a failure only hides the progress, and the user
                    // stays on the screen with the edited name.
                    if (null != popwindow) {
                        popwindow.showTip(ly_include, R.string.camera_list_update_dev_name_fail);
                    }
            	}
			}, updateNVRNameRequest).build());
        } else {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

    }
	
	// save camera name
	private void saveCameraName() {
		String newDevName = et_camera_name.getText().toString().trim();

        if(TextUtils.isEmpty(newDevName) || null == camera){
            ToastUtils.showLongToastRes(R.string.camera_list_new_device_name);
            return;
        }

        if(!newDevName.matches("[0-9a-zA-Z+_\\-@$*\\s\u4e00-\u9fa5]{1,20}")){
            ToastUtils.showLongToastRes(R.string.security_username_tip);
            return;
        }

		// The same checks as saveNvrName apply; only the request type and its arguments differ.
		if(!originalName.equals(newDevName)) {
            showProgress();

            // The camera rename request is built from the camera's remark and the new name, not
            // from the camera object.
            UpdateDeviceNameRequest updateCameraNameReq = new UpdateDeviceNameRequest(camera.getRemark(), newDevName);

            // updates the device name
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

            	@Override
            	public void onResponseSucceed(Response2 response2, Object param) {
            		hideLoading();

                    // success
            		finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            	}

            	@Override
            	public void onResponseFailed(Response2 response2, int reason, String msg) {
            		// fail
                    hideLoading();
                    // When popwindow is null, a failure only hides the progress.
                    if (null != popwindow) {
                        popwindow.showTip(ly_include, R.string.camera_list_update_dev_name_fail);
                    }
            	}
			}, updateCameraNameReq).build());
        } else {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
	}

    /**
     * Shared by both rename listeners to end the progress that showProgress started.
     */
    private void hideLoading() {
        hideProgress("");
    }

	/**
	 * Without device info, calls login and then, only after it succeeds, getDeviceInfo. Any
	 * failure hides the NVR firmware row. Existing info is shown at once.
	 */
	public void loadNvrInfo(final NvrDevice nvr) {
        if (nvr.getFirmwareVersionInfo() == null) {
            Logger.log(tag, "loadDeviceInfo loginNVR 1:");
            deviceService.login((DeviceBase) nvr, new ResponseCallback() {
                @Override
                public void onResponse(Object obj) {
                    Logger.log(tag, "loadDeviceInfo loginNVR succ:");
                    // getDeviceInfo is issued only from the login success callback.
                    deviceService.getDeviceInfo((DeviceBase) nvr, new ResponseCallback() {
                        @Override
                        public void onResponse(Object obj) {
                            Logger.log(tag, "loadDeviceInfo getDevInfo succ:");
                            // showFirmwareVersions(true) reads nvr.getFirmwareVersionInfo(), so
                            // this path relies on getDeviceInfo having stored that info on the
                            // nvr.
                            showFirmwareVersions(true);
                        }

                        @Override
                        public void onResponse(Object obj, int errorCode) {
                            Logger.log(tag, "loadDeviceInfo getDevInfo fail 1:");
                            showFirmwareVersions(false);
                        }

                        @Override
                        public void onError(Object obj, int errorCode) {
                            Logger.log(tag, "loadDeviceInfo getDevInfo fail 2:");
                            showFirmwareVersions(false);
                        }
                    });
                }

                @Override
                public void onResponse(Object obj, int errorCode) {
                    Logger.log(tag, "loadDeviceInfo loginNVR fail 1:"+errorCode);
                    showFirmwareVersions(false);
                }

                @Override
                public void onError(Object obj, int errorCode) {
                    Logger.log(tag, "loadDeviceInfo loginNVR fail 2:");
                    showFirmwareVersions(false);
                }
            });
        } else {
            showFirmwareVersions(true);
        }
	}

	/**
	 * False hides only the NVR firmware row, and the IPC rows keep their layout visibility. The
	 * null check skips all work once the views are no longer bound.
	 */
	private void showFirmwareVersions(boolean status) {
	    if (tv_firmware_version != null) {
	        if (status) {
	            tv_firmware_version_title.setVisibility(View.VISIBLE);
	            tv_firmware_version.setVisibility(View.VISIBLE);
                // Reads the activity's nvr field, which showDeviceInfo set to the same object it
                // passed to loadNvrInfo.
                String firmwareVer = nvr.getFirmwareVersionInfo().hardwareVersion;
                if (firmwareVer != null && !TextUtils.isEmpty(firmwareVer) && !firmwareVer.equals("-1")) {
                    tv_firmware_version.setText(firmwareVer + " _ " + nvr.getFirmwareVersionInfo().firmwareVersion);
                }

                // The IPC rows are shown only when the NVR has at least one channel.
                if (nvr.getChannels().size() > 0) {
                    tv_ipc_firmware_version_title.setVisibility(View.VISIBLE);
                    tv_ipc_firmware_version.setVisibility(View.VISIBLE);
                    StringBuffer sbFirmware = new StringBuffer();
                    // Each channel with a usable groupName adds a line "channelN: groupName _
                    // streamUrl" with N = channelNo + 1; for example, channelNo 0, groupName "2.1"
                    // and streamUrl "3.4" give "channel1: 2.1 _ 3.4".
                    for(NvrChannel nvrChannel : nvr.getChannels()) {
                        String firmwareVer2 = nvrChannel.groupName;
                        if (firmwareVer2 != null && !TextUtils.isEmpty(firmwareVer2) && !firmwareVer2.equals("-1")) {
                            sbFirmware.append("channel" + (nvrChannel.channelNo + 1) + ": " + firmwareVer2 + " _ " + nvrChannel.streamUrl + "\n");
                        }
                    }
                    // If no channel qualifies, the text becomes empty while the rows stay visible.
                    tv_ipc_firmware_version.setText(sbFirmware.toString());
                }
            } else {
                tv_firmware_version_title.setVisibility(View.GONE);
                tv_firmware_version.setVisibility(View.GONE);
            }
        }
    }

    @Override
	public void destroy() {
	}
}
