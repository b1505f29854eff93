/*
 * Shows and changes the infrared night vision mode for one channel of a base station through three
 * radio buttons: auto, forced on and forced off. setDevice has to supply the station and channel
 * first; until then channel stays -1, and both reading and writing return early. The mode is read
 * from the device when the activity is created and on each refresh, and the JSON reply is mapped
 * to a checked button. A tap checks its button locally and sends the new mode and on/off flag
 * through the commands object.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.RecordMode;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.myipc.xpgguard.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：开关文夜视件的切换
 */
public class NightVisionSwitchFragment_bpi extends BaseFragment {
    @BindView(R.id.rg_ir_bpi)
    RadioGroup rg_ir;
    @BindView(R.id.rb_ir_auto_bpi)
    RadioButton rb_ir_auto;
    @BindView(R.id.rb_ir_on_bpi)
    RadioButton rb_ir_on;
    @BindView(R.id.rb_ir_off_bpi)
    RadioButton rb_ir_off;
    private Unbinder unbinder;
    private BaseStation station;
    /**
     * -1 marks that no channel has been chosen yet, and both fetchMode and onclick check for it.
     */
    private int channel = -1;
    DeviceCommands settingsApi = new NvrMethodImpl();

    public void setDevice(BaseStation station, int channel) {
        this.station = station;
        this.channel = channel;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_video_more_nightvision_switch_bpi, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSettings();
    }
    private void loadSettings() {
        fetchMode();
    }

    private void fetchMode() {
        // If loading runs in onActivityCreated before setDevice was called, it lands here and does
        // nothing, and a later refresh has to do the reading.
        if (station == null || channel == -1) {
            return;
        }
        settingsApi.getInfraLedConfig(station, channel, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    return;
                }
                try {
                    JSONObject rep = (JSONObject)o;
                    // A missing or JSON-null key counts as 0, so a reply without mode goes to the
                    // else branch and shows auto.
                    int modeState = rep.isNull("mode") ? 0 : rep.getInt("mode");
                    int onoffState = rep.isNull("onoff") ? 0 : rep.getInt("onoff");
                    // The callback can land after the view is gone and the binder has nulled
                    // rg_ir, so it is checked first.
                    if (rg_ir != null) {
                        // mode 1 with onoff 1/0 is manually on/off, anything else shows as auto
                        if (modeState == 1 && onoffState == 1) {
                            rg_ir.check(R.id.rb_ir_on_bpi);
                        } else if (modeState == 1 && onoffState == 0) {
                            rg_ir.check(R.id.rb_ir_off_bpi);
                        } else {
                            rg_ir.check(R.id.rb_ir_auto_bpi);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object o, int cmd) {

            }

            @Override
            public void onError(Object o, int cmd) {
                // Any failed read shows auto rather than leaving the previous choice checked.
                if (rg_ir != null) {
                    rg_ir.check(R.id.rb_ir_auto_bpi);
                }
            }
        });
    }
    @OnClick({R.id.rb_ir_auto_bpi, R.id.rb_ir_on_bpi, R.id.rb_ir_off_bpi})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.rb_ir_auto_bpi:
                if (station == null || channel == -1) {
                    return;
                }
                // The button is checked before the request is sent, so the UI shows the choice
                // even if the device later rejects it; a failure only shows a toast.
                rg_ir.check(R.id.rb_ir_auto_bpi);
                applyMode(RecordMode.AUTO, 1);
                break;
            case R.id.rb_ir_on_bpi:
                if (station == null || channel == -1) {
                    return;
                }
                rg_ir.check(R.id.rb_ir_on_bpi);
                // On and off both send the manual mode and differ only in the onoff flag, 1 for on
                // and 0 for off.
                applyMode(RecordMode.MANUEL, 1);
                break;
            case R.id.rb_ir_off_bpi:
                if (station == null || channel == -1) {
                    return;
                }
                rg_ir.check(R.id.rb_ir_off_bpi);
                applyMode(RecordMode.MANUEL, 0);
                break;
        }
    }

    private void applyMode(RecordMode mode, int onoff) {
        // channel indexes the station's channel array directly, so it must be a valid index; when
        // that channel's getDisplayMode is false, a toast is shown and nothing is sent.
        if (!station.getChannels()[channel].getDisplayMode()){
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        // The enum's ordinal is what goes to the device, so reordering RecordMode's constants
        // changes the value sent.
        settingsApi.setInfraLedConfig(station, channel, onoff, mode.ordinal(), new ResultCallback() {

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onSuccess(Object o, int cmd) {

            }

            @Override
            public void onError(Object o, int cmd) {
                ToastUtils.showToastRes(R.string.set_fail);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    public void refresh() {
        fetchMode();
    }
}
