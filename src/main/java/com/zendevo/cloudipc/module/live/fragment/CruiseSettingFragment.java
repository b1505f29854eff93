/*
 * Shows a cruise screen with an on/off switch and three radio buttons for horizontal, vertical and
 * preset-point cruise. Only one mode runs at a time. Three flags record the running mode: clicking
 * the running mode's button stops it, and clicking another mode starts that mode. Each start or
 * stop goes to the controller with the device's handler id. The owner must call setup before any
 * click, and may call restoreState to sync the controls with a known cruise state.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.entity.ChipVendor;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

/**
 * Description： 巡航设置Fragment -->界面分3类，只有一类能被选择 <br>
 */
public class CruiseSettingFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_cruise_help)
    LinearLayout mLlCruiseHelp;

    @BindView(R.id.rg_cruise_selection)
    RadioGroup mRgCruiseSelection;

    @BindView(R.id.rb_cruise_horizontal)
    RadioButton mRbCruiseHorizontal;

    @BindView(R.id.rb_cruise_vertical)
    RadioButton mRbCruiseVertical;

    @BindView(R.id.rb_cruise_presets)
    RadioButton mRbCruisePresets;

    @BindView(R.id.tb_cruise_switch)
    ToggleButton mTbCruiseSwitch;

    /**
     * The index order is fixed: 0 goes with the horizontal button, 1 with vertical and 2 with
     * presets, both in onClick and in restoreState.
     */
    private final String[] modeNames = {"Horizontal", "Vertical", "AllPresetPoint"};
    private IpcCamera device;
    private String cruiseName;
    private int cruiseState;
    private Unbinder binder;
    private int checkedId;

    public CruiseSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cruise_setting, container, false);
        // The binder is kept so onDestroyView can unbind it; unbinding nulls the view fields that
        // resetSwitch and restoreState check.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initController();
    }

    private CruiseResetListener resetListener;
    private LiveStreamListener listener;

    /**
     * Each call builds a new controller and then tells resetListener. A listener set after
     * onActivityCreated misses this notification.
     */
    private void initController() {
        controller = new EllaRaMethodImpl();
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

    private CameraApi controller;

    /**
     * The device must be non-null before any mode-button click or switch-off click, because those
     * paths call getHandlerId on it without a check.
     */
    public void setup(LiveStreamListener listener, IpcCamera device) {
        this.listener = listener;
        this.device = device;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @OnClick({R.id.rb_cruise_horizontal, R.id.rb_cruise_vertical, R.id.rb_cruise_presets, R.id.tb_cruise_switch})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning the switch on only shows the help panel and clears any mode; no cruise
            // starts until a mode button is clicked. Turning it off hides the panel and stops the
            // cruise.
            case R.id.tb_cruise_switch:
                if (mTbCruiseSwitch.isChecked()) {
                    if (!checkSwitchAllowed()) {
                        // A failed check reverts the toggle, so the switch never stays on for a
                        // device that is unreachable or unsupported.
                        mTbCruiseSwitch.setChecked(false);
                    } else {
                        mRgCruiseSelection.clearCheck();
                        // All flags are cleared so the next mode click counts as a start, not a
                        // stop.
                        horizontalOn = verticalOn = presetsOn = false;
                        mLlCruiseHelp.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLlCruiseHelp.setVisibility(View.GONE);
                    controller.stopCruise(device.getHandlerId(), null);
                }
                break;

            case R.id.rb_cruise_horizontal:
                // The other flags are cleared before the test. Moving from vertical to horizontal
                // therefore sends only startCruise("Horizontal") and no separate stop. A second
                // click on horizontal then finds horizontalOn true, clears the group and stops.
                verticalOn = false;
                presetsOn = false;
                if (horizontalOn) {
                    mRgCruiseSelection.clearCheck();
                    horizontalOn = false;
                    controller.stopCruise(device.getHandlerId(), null);
                } else {
                    horizontalOn = true;
                    checkedId = R.id.rb_cruise_horizontal;
                    controller.startCruise(device.getHandlerId(), modeNames[0], null);
                }
                break;

            case R.id.rb_cruise_vertical:
                presetsOn = false;
                horizontalOn = false;
                if (verticalOn) {
                    mRgCruiseSelection.clearCheck();
                    verticalOn = false;
                    controller.stopCruise(device.getHandlerId(), null);
                } else {
                    verticalOn = true;
                    checkedId = R.id.rb_cruise_vertical;
                    controller.startCruise(device.getHandlerId(), modeNames[1], null);
                }
                break;

            case R.id.rb_cruise_presets:
                // Without firmware support for preset cruise, offer the firmware update dialog
                if (!CommonUtils.hasReserve0Bit8(device) || (ChipVendor.Mstar
                        == CommonUtils.getChipTypeWithMstar(device.getProductInfo(),
                        true) && !CommonUtils.hasPt(device.getProductInfo()))) {
                    final CustomDialog dialog = new CustomDialog.Builder(getActivity())
                            .setLayout(R.layout.dialog_update_firmware)
                            .setSize((int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .build();
                    dialog.setClickListener(R.id.tv_cruise_update_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The RadioGroup has already checked presets because of the click, so the
                    // button of the mode still running is checked again, or none.
                    restoreModeSelection();
                } else if (null != presetNames && presetNames.size() < 6) {
                    ToastUtils.showToastRes(R.string.preset_cruise_disble_tip);
                    restoreModeSelection();
                } else {
                    verticalOn = false;
                    horizontalOn = false;
                    if (presetsOn) {
                        mRgCruiseSelection.clearCheck();
                        presetsOn = false;
                        controller.stopCruise(device.getHandlerId(), null);
                    } else {
                        presetsOn = true;
                        checkedId = R.id.rb_cruise_presets;
                        controller.startCruise(device.getHandlerId(), modeNames[2], null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order. A null device or null product info returns false silently, while a
     * sleeping device or a missing capability also shows a toast.
     */
    private boolean checkSwitchAllowed() {
        if (null == device) {
            return false;
        }
        if (!device.isWakeFlag()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return false;
        }
        ProductAllInfo info = device.getProductInfo();
        if (null == info) {
            return false;
        }
        if (!CommonUtils.hasPtOrRs485(info)) {
            ToastUtils.showToastRes(R.string.live_video_no_support);
            return false;
        }
        return true;
    }

    /**
     * The order gives horizontal priority, but since at most one flag is true only one branch
     * applies; with no flag set the group is cleared.
     */
    private void restoreModeSelection() {
        if (horizontalOn) {
            mRgCruiseSelection.check(R.id.rb_cruise_horizontal);
        } else if (verticalOn) {
            mRgCruiseSelection.check(R.id.rb_cruise_vertical);
        } else if (presetsOn) {
            mRgCruiseSelection.check(R.id.rb_cruise_presets);
        } else {
            mRgCruiseSelection.clearCheck();
        }
    }

    /**
     * The guard lets callers invoke this before the view exists, after unbind has nulled the
     * fields, or once the fragment is detached, without effect.
     */
    public void resetSwitch() {
        if (getActivity() == null || mTbCruiseSwitch == null || mLlCruiseHelp == null) {
            return;
        }
        mTbCruiseSwitch.setChecked(false);
        mLlCruiseHelp.setVisibility(View.GONE);
    }

    /**
     * After any click or restoreState at most one of these is true, and it names the mode believed
     * to be running.
     */
    boolean horizontalOn = false;
    boolean verticalOn = false;
    boolean presetsOn = false;

    /**
     * A state of 1 means cruising; any other value leaves the switch off and sets the matching
     * flag false. Without a bound view only the two fields are stored.
     */
    public void restoreState(String cruiseName, int cruiseState) {
        this.cruiseName = cruiseName;
        this.cruiseState = cruiseState;

        if (mTbCruiseSwitch != null) {
            mTbCruiseSwitch.setChecked(cruiseState == 1);
        }
        if (mLlCruiseHelp != null) {
            mLlCruiseHelp.setVisibility(cruiseState == 1 ? View.VISIBLE : View.GONE);

            // For example, ("Vertical", 1) checks the vertical button and sets verticalOn true. An
            // unrecognised name updates only the switch and panel and leaves the flags unchanged.
            if (modeNames[0].equals(cruiseName)) {
                mRgCruiseSelection.check(R.id.rb_cruise_horizontal);
                horizontalOn = cruiseState == 1;
                verticalOn = presetsOn = false;
            } else if (modeNames[1].equals(cruiseName)) {
                mRgCruiseSelection.check(R.id.rb_cruise_vertical);
                verticalOn = cruiseState == 1;
                horizontalOn = presetsOn = false;
            } else if (modeNames[2].equals(cruiseName)) {
                mRgCruiseSelection.check(R.id.rb_cruise_presets);
                presetsOn = cruiseState == 1;
                horizontalOn = verticalOn = false;
            }
        }
    }

    /**
     * The owner is notified from initController each time the controller is rebuilt.
     */
    interface CruiseResetListener {
        void onReset();
    }

    public void setResetListener(CruiseResetListener listener) {
        resetListener = listener;
    }

    private ArrayList<String> presetNames;

    /**
     * The caller's list object is kept itself, so later changes to it affect the preset-count
     * check in onClick.
     */
    public void setPresetList(ArrayList<String> names) {
        presetNames = names;
    }
}
