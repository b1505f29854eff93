/*
 * Collapsible night-vision selector: an image button that expands into a radio group of four modes
 * (auto, off, open, scheduled) and collapses again after a choice. Tapping a mode updates the icon
 * at once and sends the infrared LED setting to the camera through the SDK controller, with
 * pending set until a result arrives. The camera's confirmed mode comes in through
 * setNightVisionStatus, which stores checkedId; when an SDK call completes the view redraws from
 * that stored id, so the icon ends on the last reported status rather than on the tap.
 * setNightVisionData must be called before the view is clicked.
 */
package com.zendevo.cloudipc.module.live.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordMode;
import com.zendevo.cloudipc.entity.SleepState;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

/**
 * @Description: 夜视设置
 */
public class NightVisionCollapsingView extends RelativeLayout implements View.OnClickListener {

    private RadioButton autoRadio, offRadio, openRadio, scheduledRadio;
    private RadioGroup menuGroup;
    private ImageButton nightVisionButton;
    private IpcCamera device;
    private CameraApi controller;
    /**
     * Last status id given to setNightVisionStatus, defaulting to auto; every completed SDK call
     * redraws from it.
     */
    private int checkedId = R.id.rb_nightvision_auto;
    /**
     * True from sending a setting until its one-argument onResult arrives; while true,
     * setNightVisionStatus leaves the radio group disabled.
     */
    private boolean pending = false;

    public NightVisionCollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.nightvision_collapsing_view, this, true);
        nightVisionButton = (ImageButton) findViewById(R.id.ib_nightvision_select);
        autoRadio = (RadioButton) findViewById(R.id.rb_nightvision_auto);
        offRadio = (RadioButton) findViewById(R.id.rb_nightvision_off);
        openRadio = (RadioButton) findViewById(R.id.rb_nightvision_open);
        scheduledRadio = (RadioButton) findViewById(R.id.rb_nightvision_scheduled);
        menuGroup = (RadioGroup) findViewById(R.id.rg_nightvision_menu);

        nightVisionButton.setOnClickListener(this);
        autoRadio.setOnClickListener(this);
        offRadio.setOnClickListener(this);
        openRadio.setOnClickListener(this);
        scheduledRadio.setOnClickListener(this);
        controller = new EllaRaMethodImpl();
    }

    public void setNightVisionData(IpcCamera device) {
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // A connected but sleeping camera blocks every click, opening the menu included, with a
        // sleep-mode toast.
        if (device.isConnected() && device.getSleepState() == SleepState.SLEEP) {
            ToastUtils.showToastRes(R.string.live_video_alexa_sleep_mode_des);
            return;
        }
        switch (v.getId()) {
            case R.id.ib_nightvision_select: {
                // The button toggles between the expanded menu and itself, so one of the two is
                // visible at a time.
                if (menuGroup.isShown()) {
                    menuGroup.setVisibility(View.GONE);
                    nightVisionButton.setVisibility(View.VISIBLE);
                } else {
                    menuGroup.setVisibility(View.VISIBLE);
                    nightVisionButton.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.rb_nightvision_auto: {
                // Auto is sent through setNightVision with parameter 0; the other three modes go
                // through setNightVisionMode.
                setNightVision(RecordMode.AUTO);
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_auto);
                break;
            }
            case R.id.rb_nightvision_off: {
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_off);
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                // Off and open are both sent as MANUEL and told apart by the open flag: off gives
                // 0, open gives 1.
                setNightVisionMode(RecordMode.CLOSE, false);
                break;
            }
            case R.id.rb_nightvision_open: {
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_open);
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                setNightVisionMode(RecordMode.OPEN, true);
                break;
            }
            case R.id.rb_nightvision_scheduled: {
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_scheduled);
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                // Scheduled passes true, so it reaches the camera as SCHEDULE with parameter 1.
                setNightVisionMode(RecordMode.SCHEDULE, true);
                break;
            }
        }
    }

    /**
     * Sends the mode unchanged with parameter 0, using the same offline checks and pending
     * handling as setNightVisionMode.
     */
    private void setNightVision(RecordMode mode) {
        if (device == null) {
            return;
        }
        if (!device.isConnected()) {// 此时设备不是联机状态
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        // Set before the call and cleared in the one-argument onResult, which is what lets
        // setNightVisionStatus re-enable the group.
        pending = true;
        controller.setInfraLedConfig(device.getHandle(), mode, 0, new ApiCallback() {

            @Override
            public void onResult(Object response) {
                pending = false;
            }

            @Override
            public void onComplete() {
                // Redraws from the stored checkedId, not the mode just sent, so the icon returns
                // to the last reported status if the camera has not reported the new one.
                updateCheckedState(checkedId);
            }

            @Override
            public void onResult(Object response, int msgType) {

            }
        });
    }

    /**
     * Takes the camera's reported mode as one of the four radio ids and stores it even when the
     * view cannot redraw yet.
     */
    public void setNightVisionStatus(int checkedId) {
        this.checkedId = checkedId;
        // Stored id is kept before this check, so a call before inflation still affects later
        // redraws.
        if (menuGroup == null) {
            return;
        }
        // Offline or not ready: the group is disabled and the icon is left as it was.
        if (!CommonUtils.isOnlineAndReady(device)) {
            menuGroup.setEnabled(false);
            return;
        }
        // Disabled first and re-enabled only when nothing is pending, so a status that arrives
        // mid-request leaves the group locked until a later status call.
        menuGroup.setEnabled(false);
        updateCheckedState(checkedId);
        if (!pending) {
            menuGroup.setEnabled(true);
        }
    }

    private void updateCheckedState(int checkedId) {
        if (menuGroup == null || nightVisionButton == null) {
            return;
        }
        // Each case sets the matching icon and collapses the menu; the radio with checkedId is
        // then checked below, so checkedId must be one of the four radio ids.
        switch (checkedId) {
            case R.id.rb_nightvision_off: {
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_off);
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rb_nightvision_open: {
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_open);
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rb_nightvision_auto: {
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_auto);
                break;
            }
            case R.id.rb_nightvision_scheduled: {
                nightVisionButton.setBackgroundResource(R.drawable.a_sel_live_video_nightvision_scheduled);
                menuGroup.setVisibility(View.GONE);
                nightVisionButton.setVisibility(View.VISIBLE);
                break;
            }
        }
        ((RadioButton) findViewById(checkedId)).setChecked(true);
    }

    /**
     * 设置夜视模式
     *
     * @param mode 选中的模式
     */
    private void setNightVisionMode(RecordMode mode, boolean isOpen) {
        // A missing device returns silently; an offline one shows a toast and sends nothing.
        if (device == null)
            return;
        if (!device.isConnected()) {// 此时设备不是联机状态
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        // The flag maps to the SDK parameter: true gives 1, false gives 0.
        int openparam = isOpen ? 1 : 0;
        // OPEN and CLOSE both become MANUEL, so the device sees the on/off choice only in
        // openparam: off is (MANUEL, 0), open is (MANUEL, 1), scheduled stays (SCHEDULE, 1).
        mode = RecordMode.OPEN == mode || RecordMode.CLOSE == mode ? RecordMode.MANUEL : mode;
        pending = true;
        controller.setInfraLedConfig(device.getHandle(), mode, openparam, new ApiCallback() {

            @Override
            public void onResult(Object response, int msgType) {
            }

            @Override
            public void onResult(Object response) {
                pending = false;
            }

            @Override
            public void onComplete() {
                updateCheckedState(checkedId);
            }
        });
    }

    /**
     * Collapses the menu back to the icon button without sending any setting.
     */
    public void hideMenu() {
        menuGroup.setVisibility(View.GONE);
        nightVisionButton.setVisibility(View.VISIBLE);
    }

    /**
     * isShown is true only when the group and all of its ancestors are visible and attached to a
     * window.
     */
    public boolean isMenuShown() {
        return menuGroup.isShown();
    }
}
