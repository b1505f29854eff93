/*
 * Lets the user turn audio recording on or off for one channel of the station cached in the
 * application. init takes the station from the application cache and the channel index from the
 * Intent, then picks the BpiInfo for that channel. Its data port value serves as the audio switch
 * state: -1 triggers a query to the device, and any other value is shown directly. Tapping a row
 * sends 1 or 0 through DeviceCommands; on success the value is stored on the channel and the
 * screen closes. CgiManager registration in create is undone in destroy.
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
import com.myipc.xpgguard.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BpiRecordAudioSwitchActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Both are set in init: channel is the station's entry at channelIndex, and its data port
     * holds the audio state that this screen reads and writes.
     */
    private BaseStation station;
    private BpiInfo channel;

    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @BindView(R.id.iv_bpi_audio_enable)
    ImageView iv_bpi_audio_enable;

    @BindView(R.id.iv_bpi_audio_disable)
    ImageView iv_bpi_audio_disable;
    private DeviceCommands settingController;
    private int channelIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_bpi_record_audio);
        ButterKnife.bind(this);
        CgiManager.getInstance().register(this);
        init();
        // updateTitle runs even when init returns early, so the title is set whatever the Intent
        // contains.
        updateTitle();

    }

    private void init() {
        channelIndex = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().
                takeCache("global_current_station", false);
        // A missing station or channel index ends init early and leaves channel and
        // settingController null. The controller is created only after channel is known, so
        // setAudioEnable's check on channel also covers the controller.
        if (station == null || channelIndex == -1) return;
        // channelIndex must lie inside the station's channel array, or this indexing throws.
        channel = station.getChannels()[channelIndex];
        if (channel == null) return;
        settingController = new NvrMethodImpl();
        // A data port of -1 means the state is not yet known, so it is fetched from the device;
        // any other value is shown without a request.
        if (channel.getDataPort() == -1) {
            fetchAudioEnableState();
        } else {
            updateSwitchState();
        }
    }

    @ApiName(value = "getAudioEnableState")
    private void fetchAudioEnableState() {
        settingController.getAudioEnableState(station.getStationId(), channelIndex, new ResultCallback() {
            @Override
            public void onError(Object data, int resultCode) {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.general_getusertag_status_fail);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // A null reply, or one without "isEnable", leaves the icons as they are.
                if (channel == null || result == null) return;
                JSONObject job = (JSONObject) result;
                if (job.isNull("isEnable")) return;
                try {
                    int status = job.getInt("isEnable");
                    // The fetched value is stored on the channel, so if a later init reads this
                    // same BpiInfo, it skips the query.
                    channel.setDataPort(status);
                    updateSwitchState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result, int resultCode) {
            }
        });
    }

    private void updateTitle() {
        mNavigateTitle.setText(getResources().getString(R.string.alarm_setting_audio));
    }

    private void updateSwitchState() {
        if (iv_bpi_audio_enable == null || iv_bpi_audio_disable == null) return;
        // A data port of 1 shows only the enable icon, 0 shows only the disable icon, and any
        // other value hides both. channel must be non-null here, and both callers ensure this.
        iv_bpi_audio_enable.setVisibility(channel.getDataPort() == 1 ? View.VISIBLE : View.GONE);
        iv_bpi_audio_disable.setVisibility(channel.getDataPort() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bpi_audio_enable:
                // The enable row sends 1 and the disable row sends 0, the same values
                // updateSwitchState compares against.
                setAudioEnable(1);
                break;
            case R.id.rl_bpi_audio_disable:
                setAudioEnable(0);
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    @ApiName(value = "setAudioEnableState")
    public void setAudioEnable(final int enable) {
        if (channel == null || station == null || -1 == channelIndex) return;
        showProgress();
        settingController.setAudioEnableState(station.getStationId(),
                channelIndex, enable, new ResultCallback() {
                    @Override
                    public void onError(Object data, int resultCode) {
                        hideProgress("");
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.set_fail);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        hideProgress("");
                        // The channel is updated only after the device accepts the change, so a
                        // failed set keeps the old value.
                        channel.setDataPort(enable);
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onSuccess(Object result, int resultCode) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        CgiManager.getInstance().unregister(this);
    }
}
