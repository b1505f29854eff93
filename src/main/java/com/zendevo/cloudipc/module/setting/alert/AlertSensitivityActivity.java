/*
 * Shows five detection sensitivity choices for the current camera, marks the one stored in its
 * config, and writes a new choice back to the camera. create reads the alert type from the intent
 * and the camera from the application cache, sets the layout and binds views. loadSensitivity then
 * fills the sensitivity field, and updateCheckMarks turns that field into one visible checkmark. A
 * tap on a row moves the checkmark at once and calls saveSensitivity, which changes the in-memory
 * config and sends it. The screen closes only from the one-argument onResult callback; motion
 * settings depend on chip type, while sound settings use the audio config.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.myipc.xpgguard.R;

public class AlertSensitivityActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = AlertSensitivityActivity.class.getSimpleName();

    @BindView(R.id.rl_sensitivity_very_low)
    View rl_sensitivity_very_low;

    @BindView(R.id.iv_sensitivity_very_low_check)
    ImageView iv_sensitivity_very_low_check;

    @BindView(R.id.rl_sensitivity_lower)
    View rl_sensitivity_lower;

    @BindView(R.id.iv_sensitivity_lower_check)
    ImageView iv_sensitivity_lower_check;

    @BindView(R.id.rl_sensitivity_low)
    View rl_sensitivity_low;

    @BindView(R.id.iv_sensitivity_low_check)
    ImageView iv_sensitivity_low_check;

    @BindView(R.id.rl_sensitivity_middle)
    View rl_sensitivity_middle;

    @BindView(R.id.iv_sensitivity_middle_check)
    ImageView iv_sensitivity_middle_check;

    @BindView(R.id.rl_sensitivity_high)
    View rl_sensitivity_high;

    @BindView(R.id.iv_sensitivity_high_check)
    ImageView iv_sensitivity_high_check;
    private IpcCamera camera;
    /**
     * Only AlertType.TYPE_MOTION and AlertType.TYPE_SOUND are handled; any other value makes both
     * load and save do nothing.
     */
    private short alertType;
    /**
     * Defaults to 0, so when no config is read the "low" row ends up checked.
     */
    private int sensitivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // A missing extra falls back to motion detection.
        alertType = getIntent().getShortExtra("alertType", AlertType.TYPE_MOTION);
        // The camera comes from an application-wide cache under a fixed key and may be null, which
        // loadSensitivity and saveSensitivity both check.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        // The layout must be set before ButterKnife.bind, whose required lookups would otherwise
        // throw. Binding must finish before initView touches the checkmark fields.
        setContentView(R.layout.alert_sensitivity_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {

    }

    private void initView(){
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.detection_sensitivity);
        // Order matters: updateCheckMarks reads the field that loadSensitivity has just filled.
        loadSensitivity();
        updateCheckMarks(sensitivity);
    }

    private void loadSensitivity(){
        // With no cached camera the field keeps its default 0, and the screen shows "low" checked.
        if (camera == null){
            return;
        }
        if (alertType == AlertType.TYPE_MOTION){
            // Only Amba and Hisi chips are handled; for any other chip type the field keeps its
            // current value.
            switch (CommonUtils.getChipType(camera.getProductInfo())){
                case Amba:
                    if (camera.getDetectConfig().getMotionDetectConfig1() != null){
                        // use the sensitivity of the first enabled area, or of the first area if none is enabled
                        int tag = 0;
                        // Trace: with enable flags 0, 1, 1 the loop breaks at i = 1, so area 1's
                        // value is shown even if area 2 holds a different one.
                        MotionDetectConfig1.AreaInfo[] area = camera.getDetectConfig().getMotionDetectConfig1().area;
                        for (int i = 0; i < area.length; i++) {
                            if (area[i].enable == 1) {
                                tag = i;
                                break;
                            }
                        }
                        this.sensitivity = area[tag].sensitivity;
                    }
                    break;
                case Hisi:
                    if (camera.getDetectConfig().getMotionDetectConfig() != null){
                        // Hisi chips keep one motion config with a single sensitivity, so there is
                        // no area to choose.
                        this.sensitivity = camera.getDetectConfig().getMotionDetectConfig().sensitivity;
                    }
                    break;
            }
        }else if (alertType == AlertType.TYPE_SOUND){
            if (camera.getDetectConfig().getAudioDetectConfig() != null){
                // Sound sensitivity is read the same way whatever the chip type.
                this.sensitivity = camera.getDetectConfig().getAudioDetectConfig().sensitivity;
            }
        }
    }

    @Override
    @OnClick({R.id.rl_sensitivity_very_low, R.id.rl_sensitivity_lower, R.id.rl_sensitivity_low,
            R.id.rl_sensitivity_middle, R.id.rl_sensitivity_high, R.id.btn_navigate_left})
    public void onClick(View v) {
        // Each row first shows only its own checkmark, then saves its code. The checkmark moves
        // before the save and whatever its outcome, including when saveSensitivity sends nothing.
        switch (v.getId()) {
            case R.id.rl_sensitivity_very_low:
                iv_sensitivity_very_low_check.setVisibility(View.VISIBLE);
                iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
                // The codes passed here must match those updateCheckMarks tests, or a saved value
                // would show no checkmark the next time the screen opens.
                saveSensitivity(4);
                break;
            case R.id.rl_sensitivity_lower:
                iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_lower_check.setVisibility(View.VISIBLE);
                iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
                saveSensitivity(3);
                break;
            case R.id.rl_sensitivity_low:
                iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_low_check.setVisibility(View.VISIBLE);
                iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
                saveSensitivity(0);
                break;
            case R.id.rl_sensitivity_middle:
                iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_middle_check.setVisibility(View.VISIBLE);
                iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
                saveSensitivity(1);
                break;
            case R.id.rl_sensitivity_high:
                iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
                iv_sensitivity_high_check.setVisibility(View.VISIBLE);
                saveSensitivity(2);
                break;
            case R.id.btn_navigate_left:
                // overridePendingTransition right after finish plays the same slide-out the save
                // callbacks use.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    private void saveSensitivity(final int mSensitivity) {
        // Without a camera or a matching config, nothing is sent, no progress is shown, and the
        // screen stays open.
        if (camera == null){
            return;
        }
        if (alertType == AlertType.TYPE_MOTION){
            switch (CommonUtils.getChipType(camera.getProductInfo())){
                case Amba:
                    if (camera.getDetectConfig().getMotionDetectConfig1() != null){
                        // Progress is shown only on paths that send a request, each of whose
                        // callbacks hides it again.
                        showProgress();
                        // Every area gets the same value, while loadSensitivity reads only one
                        // area. After a save all areas agree, so the next load shows exactly this
                        // choice.
                        for (int i = 0; i < camera.getDetectConfig().getMotionDetectConfig1().area.length; i++) {
                            camera.getDetectConfig().getMotionDetectConfig1().area[i].sensitivity = mSensitivity;
                        }
                        // The config object was changed in place before this request, so the
                        // cached camera holds the new value whatever the callback reports.
                        new EllaRaMethodImpl().setMotionDetectConfig1(camera, new ApiCallback() {
                            @Override
                            public void onResult(Object o) {
                                hideProgress("");
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }

                            @Override
                            public void onComplete() {
                                hideProgress("");
                            }

                            @Override
                            public void onResult(Object o, int statusCode) {
                                hideProgress("");
                            }
                        });
                    }
                    break;
                case Hisi:
                    if (camera.getDetectConfig().getMotionDetectConfig() != null){
                        showProgress();
                        // As with Amba, the cached config is updated before the request is made.
                        camera.getDetectConfig().getMotionDetectConfig().sensitivity = mSensitivity;
                        new EllaRaMethodImpl().setMotionDetectConfig(camera, new ApiCallback() {
                            @Override
                            public void onResult(Object o) {
                                hideProgress("");
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }

                            @Override
                            public void onComplete() {
                                hideProgress("");
                            }

                            @Override
                            public void onResult(Object o, int statusCode) {
                                hideProgress("");
                            }
                        });
                    }
                    break;
            }
        }else if (alertType == AlertType.TYPE_SOUND){
            if (camera.getDetectConfig().getAudioDetectConfig() != null){

                showProgress();
                // Sound detection is saved the same way, with no chip-type check.
                camera.getDetectConfig().getAudioDetectConfig().sensitivity = mSensitivity;
                new EllaRaMethodImpl().setAudioDetectConfig(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        hideProgress("");
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress("");
                    }

                    @Override
                    public void onResult(Object o, int statusCode) {
                        hideProgress("");
                    }
                });
            }
        }
    }

    // sensitivity values: 4 very low, 3 lower, 0 low, 1 middle, 2 high
    private void updateCheckMarks(int sensitivity) {
        // Values outside 0 to 4 match no branch and leave every checkmark as the layout set it.
        if (sensitivity == 4) {
            iv_sensitivity_very_low_check.setVisibility(View.VISIBLE);
            iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
        } else if (sensitivity == 3) {
            iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_lower_check.setVisibility(View.VISIBLE);
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
        } else if (sensitivity == 0) {
            iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_low_check.setVisibility(View.VISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
        } else if (sensitivity == 1) {
            iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.VISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
        } else if (sensitivity == 2) {
            iv_sensitivity_very_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_lower_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.VISIBLE);
        }
    }
}
