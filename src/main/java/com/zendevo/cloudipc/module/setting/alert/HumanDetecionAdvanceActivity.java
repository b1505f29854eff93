/*
 * Shows and edits a camera's human-detection sensitivity (0 to 100) and its mounting angle, where
 * tilt is 0 and horizontal is 1, using the cached config of the globally cached current camera.
 * Each user change is applied to the widgets at once and recorded in pendingAction. saveConfig
 * then remembers the previous sensitivity and angle and sends the edited config through
 * HumanDetectPresenter. The view callbacks respond: onLoad commits the recorded change into the
 * cached config, and onSave puts the widgets and cached values back. Both callbacks return
 * pendingAction to stateIdle, and onResume redraws only while it is idle.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.presenter.HumanDetectPresenter;
import com.zendevo.cloudipc.module.setting.view.HumanDetectView;
import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.myipc.xpgguard.R;

public class HumanDetecionAdvanceActivity extends BaseActivity implements View.OnClickListener, HumanDetectView {
    @BindView(R.id.iv_plus)
    ImageView iv_plus;

    @BindView(R.id.iv_add)
    ImageView iv_add;

    @BindView(R.id.sb_sensitivity)
    SeekBar sb_sensitivity;

    @BindView(R.id.tvlayout_seekbar_value)
    SeekbarTextView tvlayout_seekbar_value;

    @BindView(R.id.rb_install_tilt)
    RadioButton rb_install_tilt;

    @BindView(R.id.rb_install_horizontal)
    RadioButton rb_install_horizontal;

    private final String tag = "HumanDetecionAdvanceActivity";

    /**
     * These are the codes for pendingAction, each naming the one change that awaits a reply.
     * onLoad and revertPendingChange switch on them to commit or undo exactly that change.
     */
    private final int stateReady = 1;
    private int stateIdle = 0;
    private final int stateAddPending = 3;
    private final int stateMinusPending = 4;
    private final int stateSeekPending = 5;
    private final int stateTiltPending = 6;
    private final int stateHorizontalPending = 7;
    private int pendingAction = stateIdle;
    /**
     * savedSensitivity is the last committed or loaded value and is used to undo a drag.
     * prevSensitivity and prevCameraAngle copy the cached config just before a save so onSave can
     * restore it.
     */
    private int savedSensitivity;
    private int prevSensitivity;
    private int prevCameraAngle;

    private HumanDetectPresenter presenter;
    private IpcCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.human_detect_advance);
        // Binding needs the layout already set, because it looks up every bound id and throws on
        // any missing one. initView then uses the bound widgets.
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cached config only when no change is in flight, so its reply still applies.
        if (pendingAction == stateIdle) {
            updateUi();
        }
    }

    private void initView() {
        // camera may be null. updateUi, saveConfig, onLoad and onSave all check for that and skip
        // their work on the cached config.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        presenter = new HumanDetectPresenter(this);
        TextView tv_navigate_title = (TextView) findViewById(R.id.navigate_title);
        tv_navigate_title.setText(getResources().getString(R.string.hd_advance_setting));

        // The label starts at 100 and hidden. updateUi later replaces it with the stored value.
        tvlayout_seekbar_value.setProgressText(100, "100");
        tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
        sb_sensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label appears on any progress change, including programmatic setProgress
                // calls. It is hidden again when a drag ends or a button step is sent.
                tvlayout_seekbar_value.setVisibility(View.VISIBLE);
                tvlayout_seekbar_value.setProgressText(progress, progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb triggers the save. The bar stays disabled until onLoad or
                // revertPendingChange enables it, which blocks a second drag before the reply
                // arrives.
                tvlayout_seekbar_value.setVisibility(View.GONE);
                sb_sensitivity.setEnabled(false);
                pendingAction = stateSeekPending;
                saveConfig();
            }
        });
    }

    private void updateUi() {
        if (camera == null) return;
        HumanDetectConfig config = camera.getDetectConfig().getHumanDetectConfig();
        //更新UI
        if (config != null) {
            // Values outside 0..100 leave the bar and savedSensitivity unchanged. For example, a
            // config value of -1 keeps whatever the bar already showed.
            if (config.sensitivity >= 0 && config.sensitivity <= 100) {
                tvlayout_seekbar_value.setProgressText(config.sensitivity, config.sensitivity + "");
                savedSensitivity = config.sensitivity;
                sb_sensitivity.setProgress(savedSensitivity);
                tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
            }
            // Any angle other than 0 or 1 leaves both radio buttons as they were.
            if (config.cameraAngle == 0) {
                rb_install_tilt.setChecked(true);
            } else if (config.cameraAngle == 1) {
                rb_install_horizontal.setChecked(true);
            }
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.iv_add:
                // iv_add raises the bar by one and saves at once. At 100 the click does nothing,
                // so no save is sent.
                if (sb_sensitivity.getProgress() < 100) {
                    sb_sensitivity.setProgress(sb_sensitivity.getProgress() + 1);
                    tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
                    pendingAction = stateAddPending;
                    sb_sensitivity.setEnabled(false);
                    saveConfig();
                }
                break;
            case R.id.iv_plus:
                // iv_plus lowers the bar by one, and at 0 nothing is sent. For example, progress
                // 40 becomes 39, and if onSave runs, revertPendingChange adds one back to give 40.
                if (sb_sensitivity.getProgress() > 0) {
                    sb_sensitivity.setProgress(sb_sensitivity.getProgress() - 1);
                    tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
                    pendingAction = stateMinusPending;
                    sb_sensitivity.setEnabled(false);
                    saveConfig();
                }
                break;
            // A radio button is already checked when its click arrives, so saveConfig reads the
            // new angle from rb_install_tilt.
            case R.id.rb_install_tilt:
                pendingAction = stateTiltPending;
                saveConfig();
                break;
            case R.id.rb_install_horizontal:
                pendingAction = stateHorizontalPending;
                saveConfig();
                break;
        }
    }

    private void saveConfig() {
        if (camera != null) {
            showProgress();
            HumanDetectConfig config;
            // When the camera has no human config, a new HumanDetectConfig is filled and sent, but
            // it is not attached to the camera.
            if (camera.getDetectConfig().getHumanDetectConfig() != null) {
                config = camera.getDetectConfig().getHumanDetectConfig();
            } else {
                config = new HumanDetectConfig();
            }
            int humanLinkage = config.linkage;
            // make sure bits 3 and 7 of the linkage are set
            if (CommonUtils.getBit(humanLinkage, 3) == 0 || CommonUtils.getBit(humanLinkage, 7) == 0) {
                // Adding 8 or 0x80 only where that bit reads 0 never carries into other bits. A
                // linkage of 0 becomes 0x88 (136), and 0x08 also becomes 0x88.
                if (CommonUtils.getBit(humanLinkage, 3) == 0)
                    humanLinkage += 8;
                if (CommonUtils.getBit(humanLinkage, 7) == 0)
                    humanLinkage += 0x80;
                config.linkage = humanLinkage;
            }
            // An existing cached config is edited in place, so its old values are captured first
            // for onSave to restore.
            prevSensitivity = config.sensitivity;
            prevCameraAngle = config.cameraAngle;
            config.sensitivity = sb_sensitivity.getProgress();
            // The angle follows the tilt button: checked gives 0 and unchecked gives 1, matching
            // the codes updateUi reads.
            config.cameraAngle = !rb_install_tilt.isChecked() ? 1 : 0;
            presenter.saveHumanDetectConfig(camera, config);
        }
    }

    @Override
    public void showConfig(HumanDetectConfig config) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onLoad() {
        dismissProgress();
        if (camera == null) return;
        // Only the recorded action is committed. For the three sensitivity actions, the bar's
        // value becomes both the cached sensitivity and savedSensitivity, so a later drag reverts
        // to it.
        switch (pendingAction) {
            case stateAddPending:
            case stateMinusPending:
            case stateSeekPending:
                sb_sensitivity.setEnabled(true);
                camera.getDetectConfig().getHumanDetectConfig().sensitivity = sb_sensitivity.getProgress();
                savedSensitivity = sb_sensitivity.getProgress();
                break;
            case stateTiltPending:
                camera.getDetectConfig().getHumanDetectConfig().cameraAngle = 0;
                break;
            case stateHorizontalPending:
                camera.getDetectConfig().getHumanDetectConfig().cameraAngle = 1;
                break;
        }
        // Returning to idle lets onResume redraw from the cache again.
        pendingAction = stateIdle;
    }

    @Override
    public void onSave() {
        dismissProgress();
        // revertPendingChange switches on pendingAction, so it must run before the reset to idle
        // below.
        revertPendingChange();
        if (camera != null && camera.getDetectConfig().getHumanDetectConfig() != null) {
            // These restore the values saveConfig captured and undo its in-place edit of the
            // cached config.
            camera.getDetectConfig().getHumanDetectConfig().sensitivity = prevSensitivity;
            camera.getDetectConfig().getHumanDetectConfig().cameraAngle = prevCameraAngle;
        }
        pendingAction = stateIdle;
    }

    private void revertPendingChange() {
        switch (pendingAction) {
            case stateAddPending: {
                sb_sensitivity.setEnabled(true);
                // Button steps are undone by one step in the opposite direction rather than from
                // savedSensitivity. For example, a step from 40 to 41 goes back to 40.
                int progress = sb_sensitivity.getProgress() - 1;
                sb_sensitivity.setProgress(progress);
                tvlayout_seekbar_value.setProgressText(progress, progress + "");
                tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
                break;
            }
            case stateMinusPending: {
                sb_sensitivity.setEnabled(true);
                int progress = sb_sensitivity.getProgress() + 1;
                sb_sensitivity.setProgress(progress);
                tvlayout_seekbar_value.setProgressText(progress, progress + "");
                tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
                break;
            }
            // A drag can move many steps, so it returns to savedSensitivity, the value last
            // committed by onLoad or loaded by updateUi.
            case stateSeekPending:
                sb_sensitivity.setEnabled(true);
                sb_sensitivity.setProgress(savedSensitivity);
                tvlayout_seekbar_value.setProgressText(savedSensitivity, savedSensitivity + "");
                tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
                break;
            case stateTiltPending:
                // A radio change is undone by checking the other button of the pair.
                rb_install_horizontal.setChecked(true);
                break;
            case stateHorizontalPending:
                rb_install_tilt.setChecked(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void destroy() {
        // Removes the registration made in create so the global list no longer holds this
        // activity.
        if (AppGlobals.foregroundActivities.contains(this))
            AppGlobals.foregroundActivities.remove(this);
    }

    private void dismissProgress() {
        hideProgress("");
    }
}
