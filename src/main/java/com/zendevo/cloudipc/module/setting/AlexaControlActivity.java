/*
 * Shows and changes whether the current camera is exposed to Alexa and Google Home. create() takes
 * the camera from the application cache and shows each service row only when its AppGlobals flag
 * is set; every onResume asks the server for both switch states and the stored device name. A tap
 * on a switch disables it, then opens AlexaNameUpdateActivity when no name is known, or switches
 * the camera through CameraApi and/or updates the server flag. The response callbacks and
 * onActivityResult re-enable the switches and put a failed change back.
 */
package com.zendevo.cloudipc.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SmartDeviceInfo;
import com.zendevo.cloudipc.request.SmartDeviceConfigRequest;
import com.zendevo.cloudipc.request.UpdateSmartDeviceSwitchStatusRequest;
import com.myipc.xpgguard.R;

import java.util.HashMap;

/**
 * Alexa控制
 */
public class AlexaControlActivity extends BaseActivity {
    private final String logTag = "AlexaControlActivity";
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;

    @BindView(R.id.tb_switch_alexa)
    ToggleButton tb_switch_alexa;
    @BindView(R.id.tb_switch_google_home)
    ToggleButton tb_switch_google_home;

    @BindView(R.id.rl_alexa_switch)
    View rl_alexa_switch;
    @BindView(R.id.rl_google_switch)
    View rl_google_switch;

    @BindView(R.id.tv_alexa_name)
    TextView tv_alexa_name;
    @BindView(R.id.ll_change_alexa_name)
    LinearLayout ll_change_alexa_name;

    /**
     * Sends the enable command to the camera itself, addressed by the camera's handler id; it is
     * created in create().
     */
    private CameraApi deviceManager;
    /**
     * May be null when the cache held no camera, so each action checks it before use.
     */
    private IpcCamera cameraInfo;
    /**
     * deviceName and deviceArea start empty and are filled by the server query or by the naming
     * screen; while the name is empty, turning either switch on opens the naming screen instead of
     * sending a request.
     */
    private String deviceName = "";
    private String deviceArea = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void create() {
        setContentView(R.layout.alexa_control_activity);
        ButterKnife.bind(this);
        // The camera is put back under this same cache key before each naming screen is started.
        this.cameraInfo = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        this.mNavigateTitle.setText( R.string.alexa_title);
        this.deviceManager = new EllaRaMethodImpl();
        if (AppGlobals.isAlexaEnabled)
            rl_alexa_switch.setVisibility(View.VISIBLE);
        if (AppGlobals.isGoogleEnabled)
            rl_google_switch.setVisibility(View.VISIBLE);
    }


    @Override
    public void destroy() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, including from the naming screen, so the switches
        // and the name are reloaded from the server every time.
        this.refreshAlexaState(this.cameraInfo);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // By the time this runs, the ToggleButton has already flipped its checked state, so
            // isChecked gives the state the user asked for.
            case R.id.tb_switch_alexa:

                if (false == tb_switch_alexa.isEnabled()) {  //tooglebutton 绑定的键盘事件禁用ToggleButton的点击，防止快速点击造成的问题。
                    return;
                }
                if (null == this.cameraInfo) {
                    // With no camera, toggling back undoes the tap and nothing is sent.
                    tb_switch_alexa.toggle();
                    return;
                }
                // The switch stays disabled until a callback re-enables it, so a second
                // tap during the request returns above instead of sending another request.
                tb_switch_alexa.setEnabled(false);

                // Turning Alexa on with no known name opens the naming screen; the switch stays
                // checked and disabled until onActivityResult with request code 1 re-enables it.
                if (tb_switch_alexa.isChecked()) {
                    if (TextUtils.isEmpty(deviceName)) {  //没有设备名字需要重命名设备
                        Intent intent = new Intent(this, AlexaNameUpdateActivity.class);
                        intent.putExtra("smart_device_name", deviceName);
                        intent.putExtra("system_devmac", cameraInfo.getDeviceId());
                        intent.putExtra("smart_device_area", deviceArea);
                        intent.putExtra("smart_device_type", "alexa");

                        ZendevoApplication.getInstance().putCache("global_current_camera", this.cameraInfo);
                        this.startActivityForResult(intent, 1);    //使用startActivityForResult完成命名操作后返回此时当前activity
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {

                        if (tb_switch_google_home.isChecked()) {   //Google开关是否打开，打开则需要设置Google的开关
                            setSmartDeviceSwitch(this.cameraInfo, 1, "alexa");
                        } else {
                            setAlexaEnabled(this.cameraInfo, true, "alexa");
                        }

                    }
                } else {

                    // Turning Alexa off while Google Home is on changes only the server flag and
                    // leaves the camera-side switch on; with both off, the camera itself is
                    // switched off first, and setAlexaEnabled then updates the server.
                    if (tb_switch_google_home.isChecked()) {
                        setSmartDeviceSwitch(this.cameraInfo, 0, "alexa");
                    } else {
                        setAlexaEnabled(this.cameraInfo, false, "alexa");
                    }
                }

                break;
            // Mirrors the Alexa case with the roles of the two switches swapped and the type
            // "google".
            case R.id.tb_switch_google_home:

                if (false == tb_switch_google_home.isEnabled()) {  //tooglebutton 绑定的键盘事件禁用ToggleButton的点击，防止快速点击造成的问题。
                    return;
                }
                if (null == this.cameraInfo) {
                    tb_switch_google_home.toggle();
                    return;
                }
                tb_switch_google_home.setEnabled(false);

                if (tb_switch_google_home.isChecked()) {
                    if (TextUtils.isEmpty(deviceName)) {  //没有设备名字需要重命名设备
                        Intent intent = new Intent(this, AlexaNameUpdateActivity.class);
                        intent.putExtra("smart_device_name", deviceName);
                        intent.putExtra("system_devmac", cameraInfo.getDeviceId());
                        intent.putExtra("smart_device_area", deviceArea);
                        intent.putExtra("smart_device_type", "google");

                        ZendevoApplication.getInstance().putCache("global_current_camera", this.cameraInfo);
                        this.startActivityForResult(intent, 1);    //使用startActivityForResult完成命名操作后返回此时当前activity
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    } else {

                        if (tb_switch_alexa.isChecked()) {
                            setSmartDeviceSwitch(this.cameraInfo, 1, "google");
                        } else {
                            setAlexaEnabled(this.cameraInfo, true, "google");
                        }

                    }
                } else {

                    if (tb_switch_alexa.isChecked()) {
                        setSmartDeviceSwitch(this.cameraInfo, 0, "google");
                    } else {
                        setAlexaEnabled(this.cameraInfo, false, "google");
                    }
                }

                break;
            case R.id.ll_change_alexa_name: //重命名

                // Renaming needs a camera with a device id; without one the tap does nothing.
                if(null == this.cameraInfo){
                    return;
                }
                if (TextUtils.isEmpty(this.cameraInfo.getDeviceId())) {
                    return;
                }

                Intent intent = new Intent(this, AlexaNameUpdateActivity.class);
                intent.putExtra("smart_device_name", this.deviceName);
                intent.putExtra("system_devmac", cameraInfo.getDeviceId());
                intent.putExtra("smart_device_area", this.deviceArea);

                ZendevoApplication.getInstance().putCache("global_current_camera", this.cameraInfo);
                startActivityForResult(intent, 1);    //使用startActivityForResult完成命名操作后返回此时当前activity
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                break;
            default:
                break;
        }
    }

    /**
     * 设置设备端的开关，成功后同步服务器上的开关状态
     */
    public void setAlexaEnabled(IpcCamera camera, final boolean enabled, final String tag) {
        if (camera == null) {
            return;
        }

        // Both callbacks call hideProgress; on success, setSmartDeviceSwitch shows the progress
        // again for its server request.
        showProgress();
        this.deviceManager.setAlexaEnabled(camera.getHandlerId(), enabled, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                Logger.debug(AlexaControlActivity.this.logTag, "setAlexaEnableSucc.");
                hideProgress("");
                // Both switches become tappable again here, while the server request started on
                // the next line is still pending.
                tb_switch_google_home.setEnabled(true);
                tb_switch_alexa.setEnabled(true);

                // The server gets the same state that was sent to the camera, as 1 for on and 0
                // for off, and uses cameraInfo rather than the camera argument.
                setSmartDeviceSwitch(cameraInfo, enabled ? 1 : 0, tag);
            }

            @Override
            public void onResult(Object result, int downloadFileSize) {

            }

            @Override
            public void onComplete() {
                // onComplete is handled as the failure path. It clears the stored name and its
                // label, sets the switch named by tag to the opposite of enabled, and re-enables
                // both switches. For example, enabled true with tag "alexa" leaves the Alexa
                // switch unchecked.
                Logger.debug(AlexaControlActivity.this.logTag, "setAlexaEnableFail.");
                if (tv_alexa_name != null) {
                    tv_alexa_name.setText("");

                }
                deviceName = "";
                if ("alexa".equals(tag)) tb_switch_alexa.setChecked(!enabled);
                if ("google".equals(tag)) tb_switch_google_home.setChecked(!enabled);
                tb_switch_google_home.setEnabled(true);
                tb_switch_alexa.setEnabled(true);
                hideProgress("");

            }
        });
    }

    public void refreshAlexaState(IpcCamera camera) {
        if (camera == null || TextUtils.isEmpty(cameraInfo.getDeviceId())) {
            return;
        }
        // queryAlexaInfo hides this progress in both of its response callbacks.
        showProgress();
        //从服务器获取设备的Alexa开关信息
        queryAlexaInfo(cameraInfo.getDeviceId());

    }

    /**
     * 获取alexa Smart设备信息
     */
    private void queryAlexaInfo(String Devmac) {
        if (TextUtils.isEmpty(Devmac))
            return;


        // Asks the server for the smart-device settings of the camera identified by this device
        // id.
        SmartDeviceConfigRequest smartConfigRequest = new SmartDeviceConfigRequest(Devmac);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {

                hideProgress("");
                if (data == null) {
                    return;
                }

                // The response is a map keyed by service type; a missing "alexa" entry leaves the
                // Alexa switch, the name and the area unchanged.
                HashMap<String, SmartDeviceInfo> alexaStatus = (HashMap<String, SmartDeviceInfo>) data;
                SmartDeviceInfo info = alexaStatus.get("alexa");
                if (info != null) {
                    if (tb_switch_alexa != null) {
                        // A switch status of 1 shows the switch on; any other value shows it off.
                        tb_switch_alexa.setChecked(info.getSwitchStatus() == 1);
                    }
                    deviceName = info.getName();
                    deviceArea = info.getArea();
                }

                // The Google state is applied only when AppGlobals.isGoogleEnabled is set, the
                // same flag that shows the Google row in create().
                if (AppGlobals.isGoogleEnabled) {
                    SmartDeviceInfo google_info = alexaStatus.get("google");
                    if (google_info != null && tb_switch_google_home != null)
                        tb_switch_google_home.setChecked(google_info.getSwitchStatus() == 1);
                }

                // Once a name is known, the rename row is made visible and the label is filled.
                if (!TextUtils.isEmpty(deviceName)) {
                    if (ll_change_alexa_name != null) {
                        ll_change_alexa_name.setVisibility(View.VISIBLE);
                    }
                    if (tv_alexa_name != null) {
                        // Names longer than 10 characters are cut to their first 6 plus "...". A
                        // 12-character name shows 6 characters and the dots; a name of exactly 10
                        // is shown whole.
                        if (deviceName.length() > 10) {
                            String name = deviceName.substring(0, 6) + "...";
                            tv_alexa_name.setText(name);
                        } else {
                            tv_alexa_name.setText(deviceName);
                        }
                    }
                }

            }

            @Override
            public void onResponseFailed(Response2 response, int failCode, String failMsg) {
                // A failed query hides the progress, passing the failed_to_obtain_info string; the
                // switches and the name keep their previous values.
                hideProgress(R.string.failed_to_obtain_info);
            }
        }, smartConfigRequest).build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for every naming screen, so any return from one re-enables both
        // switches, whatever its result.
        if (1 == requestCode) {
            tb_switch_alexa.setEnabled(true);
            tb_switch_google_home.setEnabled(true);
        }
        // Only result code 4 brings back a new name and area. The label shows the new name
        // untruncated; the switch states are reloaded by the onResume that follows.
        if (1 == requestCode && 4 == resultCode) {
            deviceName = data.getStringExtra("smart_device_name");
            deviceArea = data.getStringExtra("smart_device_area");
            if (tv_alexa_name != null) {
                tv_alexa_name.setText(deviceName);
            }

        }
    }

    /**
     * 开启或关闭设备的Alexa/Google Home开关
     */
    private void setSmartDeviceSwitch(final IpcCamera camera, final int smart_enabled, final String type) {

        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getDeviceId())) {
            return;
        }

        // Sends the new flag for one service to the server: type is "alexa" or "google", and
        // smart_enabled is 1 for on or 0 for off.
        showProgress();
        UpdateSmartDeviceSwitchStatusRequest updateSwitchRequest = new UpdateSmartDeviceSwitchStatusRequest(camera.getDeviceId(), smart_enabled, type);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {

                // On success, the switch of the matching type is set to the sent value and
                // re-enabled; a type matching neither leaves both switches as they are.
                if ("alexa".equals(type) && tb_switch_alexa != null) {
                    tb_switch_alexa.setChecked(1 == smart_enabled);
                    tb_switch_alexa.setEnabled(true);
                }

                if ("google".equals(type) && tb_switch_google_home != null) {
                    tb_switch_google_home.setChecked(1 == smart_enabled);
                    tb_switch_google_home.setEnabled(true);
                }


                hideProgress("");
            }

            @Override
            public void onResponseFailed(Response2 response, int failCode, String failMsg) {

                if ("alexa".equals(type) && tb_switch_alexa != null) {
                    // On failure, the switch is flipped from its current state. After a tap that
                    // turned it on, it still shows on here, so the flip returns it to off.
                    tb_switch_alexa.setChecked(!tb_switch_alexa.isChecked());
                    tb_switch_alexa.setEnabled(true);
                }

                if ("google".equals(type) && tb_switch_google_home != null) {
                    tb_switch_google_home.setChecked(!tb_switch_google_home.isChecked());
                    tb_switch_google_home.setEnabled(true);
                }


                hideProgress("");
            }
        }, updateSwitchRequest).build());

    }

}
