/*
 * Shows and changes the power-frequency mode of one channel on a station. create inflates the
 * layout, binds the views, registers with CgiManager and calls init. init reads the station handle
 * and channel from the Intent and asks the device for the current mode through DeviceCommands; the
 * reply's "mode" decides which of three check icons is visible. Tapping a row sends mode 0, 1 or 2
 * through savePowerFrequency, and a successful reply closes the screen rather than refreshing it.
 * destroy undoes the CgiManager registration made in create.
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

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.myipc.xpgguard.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BpiPowerFrequencyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_pf_low)
    RelativeLayout mRlPfLow;

    @BindView(R.id.rl_pf_high)
    RelativeLayout mRlPfHigh;

    @BindView(R.id.rl_pf_outdoor)
    RelativeLayout mRlOutdoor;

    @BindView(R.id.iv_pf_high)
    ImageView mIvPfHigh;

    @BindView(R.id.iv_pf_low)
    ImageView mIvPfLow;

    @BindView(R.id.iv_pf_outdoor)
    ImageView mIvPfOutdoor;

    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    /**
     * Device command interface, created in init and used for both the read and the write.
     */
    private DeviceCommands settingController;
    /**
     * Both ints start at -1, the same default used when an Intent extra is missing, so -1 means
     * the screen has no target and every device call is skipped.
     */
    private int stationHandler = -1;
    private int channelIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_power_frequency);
        // Views must be bound before init, because init writes the title into mNavigateTitle.
        ButterKnife.bind(this);
        CgiManager.getInstance().register(this);
        init();
    }

    private void init() {
        settingController = new NvrMethodImpl();
        channelIndex = getIntent().getIntExtra("setting_bpi_channel", -1);
        stationHandler = getIntent().getIntExtra("setting_station_handler", -1);
        mNavigateTitle.setText(getResources().getString(R.string.power_frequency));
        fetchPowerFrequency();
    }

    @ApiName(value = "getPowerFreq")
    private void fetchPowerFrequency() {
        // Without both values there is nothing to query, so the icons keep the state set in the
        // layout.
        if (channelIndex == -1 || stationHandler == -1) return;
        settingController.getPowerFrequency(stationHandler, channelIndex, new ResultCallback() {
            @Override
            public void onError(Object data, int resultCode) {
                // The reply can arrive after the popup helper or its container is gone, so the tip
                // is shown only when both exist.
                if (popwindow == null || ly_include == null) return;
                popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
            }

            @Override
            public void onSuccess(Object result) {
                if (result == null) return;
                try {
                    // The result is cast to JSONObject, and a missing or null "mode" leaves the
                    // current selection unchanged.
                    JSONObject data = (JSONObject) result;
                    if (data.isNull("mode")) return;
                    int mode = data.getInt("mode");
                    updateSelection(mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result, int resultCode) {
            }
        });
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            // Low row sends 0, high row sends 1 and outdoor row sends 2, the same values
            // updateSelection checks.
            case R.id.rl_pf_low:
                savePowerFrequency(0);
                break;
            case R.id.rl_pf_high:
                savePowerFrequency(1);
                break;
            case R.id.rl_pf_outdoor:
                savePowerFrequency(2);
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    public void updateSelection(int mode) {
        // Exactly one icon shows for mode 0, 1 or 2; for example, mode 1 leaves only mIvPfHigh
        // visible, and any other value hides all three.
        if (mIvPfHigh == null || mIvPfOutdoor == null || mIvPfLow == null) return;
        mIvPfOutdoor.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        mIvPfLow.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        mIvPfHigh.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    @ApiName(value = "setPowerFreq")
    public void savePowerFrequency(final int mode) {
        if (channelIndex == -1 || stationHandler == -1) return;
        // Both callbacks hide this progress indicator, whatever the outcome.
        showProgress();
        settingController.setPowerFrequency(stationHandler, mode, channelIndex, new ResultCallback() {
            @Override
            public void onError(Object data, int resultCode) {
                hideProgress(0);
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onSuccess(Object result) {
                hideProgress(0);
                // On success the screen closes with the same slide animation as the back button,
                // so the new mode is never drawn here.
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
