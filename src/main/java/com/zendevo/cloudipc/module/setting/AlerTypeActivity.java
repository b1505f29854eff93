/*
 * Lets the user pick the alarm type for one channel of the current base station, either activity
 * detection (0) or human detection (5), and writes it to the device. create binds the views,
 * registers with CgiManager and runs initData. initData takes the channel from the intent and the
 * station from the application cache, then uses the motion config cached on the channel or
 * requests it from the device. A check icon marks the current type. Choosing a row resends the
 * config with the new type and closes the screen only once the device accepts it.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.motion.MotionConfigParser;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.myipc.xpgguard.R;

public class AlerTypeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.iv_human_detection)
    ImageView mIvHumanDetection;
    @BindView(R.id.iv_activity_detection)
    ImageView mIvActivityDetection;

    private DeviceCommands presenter;

    private BaseStation station;
    private int channel;
    private BpiInfo channelInfo;
    private MotionDetectConfig1 motionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_alert_type);
        ButterKnife.bind(this);
        CgiManager.getInstance().register(this);
        // initData runs before initView; both reach refreshAlarmIcons, which does nothing until a
        // config is known.
        initData();
        initView();
    }

    private void initView() {
        mNavigateTitle.setText(getResources().getString(R.string.alarm_setting_alert_type));

        // 刷新报警类型
        refreshAlarmIcons();
    }

    private void refreshAlarmIcons() {
        // Returns early until both the config and the views exist; the callback in
        // requestMotionConfig calls it again once a config arrives.
        if (motionConfig == null || mIvActivityDetection == null || mIvHumanDetection == null)
            return;

        // Any alarmType other than 0 or 5 hides both icons.
        mIvActivityDetection.setVisibility(motionConfig.alarmType == 0 ? View.VISIBLE : View.GONE);
        mIvHumanDetection.setVisibility(motionConfig.alarmType == 5 ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        presenter = new NvrMethodImpl();
        // -1 marks a missing extra; with it, or without a station, nothing is loaded and
        // setAlarmType does nothing.
        channel = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);

        if (station == null || channel == -1)
            return;

        // The channel number indexes the station's channel array directly.
        channelInfo = station.getChannels()[channel];
        if (channelInfo == null)
            return;

        // A config already cached on the channel avoids a device request.
        motionConfig = channelInfo.getMotionConfig();
        if (motionConfig != null) {
            refreshAlarmIcons();
        } else {
            requestMotionConfig();
        }

    }

    @ApiName(value = "getAnbaMotion")
    private void requestMotionConfig() {
        presenter.getMotionConfig(station.getSessionId(), channel, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result or a missing channel leaves motionConfig null, so a later
                // setAlarmType only shows the failure tip. A parsed config is stored back on the
                // channel so later openings skip the request.
                if (result != null && channelInfo != null) {
                    motionConfig = MotionConfigParser.parseMotionConfig(result.toString());
                    channelInfo.setMotionConfig(motionConfig);
                    refreshAlarmIcons();
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                // Only a tip is shown; the icons stay hidden and no retry is made.
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }

            @Override
            public void onSuccess(Object result, int errorCode) {

            }
        });
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_activity_detect:
                setAlarmType(0);
                break;
            case R.id.rl_human_detect:
                setAlarmType(5);
                break;
        }
    }

    @ApiName(value = "setAnbaMotion")
    public void setAlarmType(final int alarmType) {
        if (channelInfo == null || station == null)
            return;

        if (-1 == channel)
            return;

        if (motionConfig != null) {
            showProgress();
            // The other settings come from the current config unchanged, with only the first
            // sensitivity value passed.
            presenter.setMotionConfig(station.getSessionId(), channel, motionConfig.sensitivity[0], motionConfig.isEnable, motionConfig.schedules, alarmType, motionConfig, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    hideProgress("");

                    // The local config changes only after the device accepts the new type, so a
                    // failure leaves it as it was.
                    motionConfig.alarmType = alarmType;

                    AlerTypeActivity.this.finish();
                    AlerTypeActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }

                @Override
                public void onError(Object result, int errorCode) {
                    // On error the screen stays open so the user can try again.
                    hideProgress("");

                    if (popwindow != null) {
                        popwindow.showTip(ly_include, R.string.set_fail);
                    }
                }

                @Override
                public void onSuccess(Object result, int errorCode) {

                }
            });
        } else {
            // Without a loaded config there is nothing to resend, so the failure tip is shown at
            // once.
            if (popwindow != null) {
                popwindow.showTip(ly_include, R.string.set_fail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Undoes the registration made in create.
        CgiManager.getInstance().unregister(this);
    }
}
