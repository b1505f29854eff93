/*
 * Screen for editing the nickname and region a camera uses with Alexa. create reads the intent
 * extras and the cached camera, fills the name field, filters its input and preselects a region.
 * Save runs a chain in order: saveAlexaConfig and setAlexaEnabled call the camera through
 * presenter, then updateDevice, submitAlexaName and optionally sendDeviceInfo send server
 * requests. The chain ends in returnResult, which passes back result code 4 with the name and
 * region. Any failing step hides the progress indicator and stops the chain; handleError maps
 * server codes to messages. selectedArea, deviceMac, deviceType and camera are shared across these
 * steps.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.FlowLayout;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.request.CloudServerInfoRequest;
import com.zendevo.cloudipc.request.UpdateSmartDeviceConfigRequest;
import com.zendevo.cloudipc.request.UpdateSmartDeviceSwitchStatusRequest;
import com.myipc.xpgguard.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlexaNameUpdateActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @BindView(R.id.et_alexa_name)
    CommonEditInputVisible et_alexa_name;
    @BindView(R.id.fl_camera_name)
    FlowLayout fl_camera_name;
    @BindView(R.id.rg_alexa_area)
    RadioGroup rg_alexa_area;
    // 设备昵称
    String deviceName;
    // smartmac
    String deviceMac;
    // deviceArea
    String deviceArea;
    // deviceType
    String deviceType = "";
    // 当前选择的地区
    private String selectedArea = "NA";
    /**
     * Read from the application cache in create. If it is null, saving does nothing, because
     * saveAlexaConfig returns at once.
     */
    private IpcCamera camera;
    /**
     * Set to EllaRaMethodImpl in create. It carries both camera-side calls of the save chain.
     */
    private CameraApi presenter;
    private final String TAG = "AlexaNameUpdateActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.alexa_name_update_activity);
        ButterKnife.bind(this);
        // With no extras, deviceName, deviceMac and deviceArea stay null. A null deviceMac makes
        // every save stop at the guard in onClick.
        Bundle extras = getIntent().getExtras();
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        if (null != extras) {
            deviceName = extras.getString("smart_device_name", "");
            deviceMac = extras.getString("system_devmac");
            deviceArea = extras.getString("smart_device_area");
            deviceType = extras.getString("smart_device_type");
        }
        presenter = new EllaRaMethodImpl();
        mNavigateTitle.setText(R.string.alexa_name);
        findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(deviceName)) {
            // 修改昵称
            et_alexa_name.setText(deviceName);
        }
        // Tapping a checkbox in the flow layout copies its label into the name field, replacing
        // what was typed.
        fl_camera_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
            @Override
            public void onItemChecked(View view) {
                et_alexa_name.setText(((CheckBox) view).getText().toString());
            }
        });

        // Returning "" discards the inserted text, and null keeps it. Only a lone inserted space
        // is dropped, so pasting "my cam" passes. Any inserted chunk containing one of the listed
        // symbols is dropped whole, so pasting "cam#1" inserts nothing.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                String speRe = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pat = Pattern.compile(speRe);
                Matcher mat = pat.matcher(source.toString());
                if (mat.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the edit text's existing filter array, so this filter becomes the
        // only one.
        et_alexa_name.getEditText().setFilters(new InputFilter[] {inputFilter});
        // This listener is registered before the check() calls below so the initial selection also
        // sets selectedArea. Otherwise an "EU" device would keep the default "NA".
        rg_alexa_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_alexa_area_north:
                        selectedArea = "NA";
                        break;
                    case R.id.rb_alexa_area_eu:
                        selectedArea = "EU";
                        break;
                }
            }
        });
        // A null area is mapped to "" because switching on a null String throws
        // NullPointerException. Missing or unknown areas select North America.
        switch (deviceArea == null ? "" : deviceArea) {
            case "NA":
                rg_alexa_area.check(R.id.rb_alexa_area_north);
                break;
            case "EU":
                rg_alexa_area.check(R.id.rb_alexa_area_eu);
                break;
            default:
                rg_alexa_area.check(R.id.rb_alexa_area_north);
                break;
        }
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_navigate_rightsave:
                // 更新
                String nickname = et_alexa_name.getText();
                // An empty nickname or a missing device MAC ends the save silently, with no
                // message shown.
                if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(deviceMac)) {
                    return;
                }
                saveAlexaConfig(camera, nickname);
                break;
            case R.id.iv_smart_nickname_help:
                // 昵称帮助信息
                showNicknameHelp();
                break;
            case R.id.iv_smart_region_help:
                // 地区帮助信息
                showRegionHelp();
                break;
            default:
                break;
        }
    }

    /**
     * 先请求云服务信息，成功后再更新设备昵称，所在地区信息
     */
    private void updateDevice(final String deviceId, final String nickname, final String area) {
        // Only the success or failure of the server-info request matters; its response content is
        // not read. Success moves on to submitAlexaName with the same arguments, and failure hides
        // progress without a message.
        showProgress();
        CloudServerInfoRequest request = new CloudServerInfoRequest(area);
        RequestManager.getInstance().add(
                RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object action) {
                        submitAlexaName(deviceId, nickname, area);
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int stateCode, String errmsg) {
                        hideProgress("");
                    }

                }, request).build());
    }

    /**
     * 更新alexa 设备昵称数据到服务器中
     */
    private void submitAlexaName(final String deviceId, final String nickname, final String area) {
        // submitAlexaName receives deviceMac from updateDevice as its deviceId.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(nickname)) {
            return;
        }
        showProgress();
        UpdateSmartDeviceConfigRequest request = new UpdateSmartDeviceConfigRequest(nickname, deviceId, area);
        RequestManager.getInstance().add(
                RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object action) {
                        hideProgress("");
                        // With no device type, the screen returns its result straight away.
                        // Otherwise it first reports the type with status 1, and sendDeviceInfo
                        // calls returnResult on success.
                        if (TextUtils.isEmpty(deviceType)) {
                            returnResult();
                        } else {
                            sendDeviceInfo(camera.getDeviceId(), 1, deviceType);
                        }
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int stateCode, String errmsg) {
                        handleError(stateCode, errmsg);
                    }
                }, request).build());
    }

    /**
     * The name is read from the field again at this moment, and the area is the current radio
     * choice. Both go back to the caller under result code 4.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("smart_device_name", et_alexa_name.getText());
        data.putExtra("smart_device_area", selectedArea);
        setResult(4, data);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 失败
     */
    private void handleError(int stateCode, String errmsg) {
        // The same log line is written for every failure code.
        Logger.d("", "云服务返回的数据内容为null");
        // Codes 6 and 20216 show the same update-error text. Any code not listed shows the
        // server's errmsg as it is.
        switch (stateCode) {
            case 6:
                hideProgress(getString(R.string.alexa_name_update_error));
                break;
            case 20216:
                hideProgress(getString(R.string.alexa_name_update_error));
                break;
            case 99:
                // system_error
                hideProgress(getString(R.string.zendevo_system_error));
                break;
            case 881001:
                // userid_invalid
                hideProgress(getString(R.string.fcmall_user_id_invalid));
                break;
            case 881002:
                // ipc_mac_invalid
                hideProgress(getString(R.string.fcmall_ipc_mac_invalid));
                break;
            case 881003:
                hideProgress(getString(R.string.fcmall_country_invalid));
                break;
            default:
                // 其他情况直接显示返回的错误信息
                hideProgress(errmsg);
                break;
        }
    }

    /**
     * Reuses the confirmation dialog layout with the cancel button hidden, so the only action is
     * OK, which dismisses it. showRegionHelp builds the same dialog with a different text.
     */
    private void showNicknameHelp() {
        final Dialog dialog = new Dialog(AlexaNameUpdateActivity.this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView deleteCancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView deleteOk = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tvDeleteTitle = (TextView) dialog.findViewById(R.id.tv_delete_title);
        deleteCancel.setVisibility(View.GONE);
        deleteOk.setText(R.string.payment_result_motion_alarm_ok);
        tvDeleteTitle.setText(R.string.alexa_name_update_tips);
        deleteOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showRegionHelp() {
        final Dialog dialog = new Dialog(AlexaNameUpdateActivity.this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView deleteCancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView deleteOk = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tvDeleteTitle = (TextView) dialog.findViewById(R.id.tv_delete_title);
        deleteCancel.setVisibility(View.GONE);
        deleteOk.setText(R.string.payment_result_motion_alarm_ok);
        tvDeleteTitle.setText(R.string.alexa_area_tip);
        deleteOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置 alexa 是否开启
     */
    public void setAlexaEnabled(final IpcCamera camera, boolean enable) {
        // Second step of the save chain. Success moves on to the cloud update with the field's
        // current text and area. onComplete and the two-argument onResult are treated as failure.
        if (null == camera) {
            return;
        }
        // The camera is addressed by its handler id.
        presenter.setAlexaEnabled(camera.getHandlerId(), enable, new ApiCallback() {
            @Override
            public void onResult(Object t) {
                Logger.d(TAG, "setAlexaEnableSucc.");
                hideProgress("");
                updateDevice(deviceMac, et_alexa_name.getText(), selectedArea);
            }

            @Override
            public void onResult(Object t, int errorCode) {
                // 设置 alexa 开启失败
                Logger.d(TAG, "setAlexaEnableFail.");
                hideProgress(R.string.set_fail);
            }

            @Override
            public void onComplete() {
                // 设置 alexa 开启失败
                Logger.d(TAG, "setAlexaEnableFail.");
                hideProgress(R.string.set_fail);
            }
        });
    }

    /**
     * 保存 alexa config 信息
     */
    private void saveAlexaConfig(final IpcCamera camera, String nickname) {
        if (null == camera) {
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        // This progress indicator stays up until setAlexaEnabled succeeds or either camera call
        // fails.
        showProgress();
        // 设置alexa config
        presenter.setAlexaAccount(camera.getHandlerId(), new ApiCallback() {

            @Override
            public void onResult(Object t) {
                Logger.d(TAG, "setAlexaConfigSucc.");
                // The camera account step succeeded, so the chain moves on to enabling Alexa on
                // the same camera.
                setAlexaEnabled(camera, true);
            }

            @Override
            public void onResult(Object t, int errorCode) {
                // 设置 alexa config 失败
                Logger.d(TAG, "setAlexaConfigFail.");
                hideProgress(R.string.set_fail);
            }

            @Override
            public void onComplete() {
                // 设置 alexa config 失败
                Logger.d(TAG, "setAlexaConfigFail.");
                hideProgress(R.string.set_fail);
            }
        });
    }

    /**
     * 发送设备类型到服务器
     */
    private void sendDeviceInfo(final String mac, final int smartDeviceStatus, String deviceType) {
        // mac serves only as this guard. The request below is built from camera.getDeviceId().
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        showProgress();
        UpdateSmartDeviceSwitchStatusRequest request = new UpdateSmartDeviceSwitchStatusRequest(camera.getDeviceId(),
            smartDeviceStatus, deviceType);
        RequestManager.getInstance().add(
                RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object action) {
                        hideProgress("");
                        returnResult();
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int stateCode, String errmsg) {
                        handleError(stateCode, errmsg);
                    }

                }, request).build());
    }

    
    /**
     * Left empty, so nothing is released here.
     */
    @Override
    public void destroy() {
        
    }
}
