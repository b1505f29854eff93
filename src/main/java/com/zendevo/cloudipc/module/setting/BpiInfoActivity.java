/*
 * Shows the identity and firmware of one channel device of the cached station, and lets the user
 * rename it. create sets the layout, resolves station and device from the intent's channel, then
 * binds and fills the views. Submit checks the name against a pattern and sends it through
 * NvrMethodImpl.setCameraName. On success it updates the in-memory device, writes it to the
 * database on a background thread, reloads the camera list and closes the screen, while the other
 * callbacks show a failure tip.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class BpiInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.et_bpi_name)
    EditText mEtCameraName;
    @BindView(R.id.tv_macid)
    TextView mTvMacid;
    @BindView(R.id.tv_firmware_version)
    TextView mTvFirmwareVersion;
    @BindView(R.id.tv_model_title)
    TextView mTvModelTitle;
    @BindView(R.id.tv_model)
    TextView mTvModel;

    /**
     * This stays null when the station is missing or the channel extra is absent, and both onClick
     * and initViews check for that.
     */
    private BpiInfo device;
    private BaseStation station;
    private DeviceCommands service;
    private int channel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //初始化控件
    @Override
    public void create() {
        // The layout must be set before initViews, because its ButterKnife.bind looks views up in
        // this layout.
        setContentView(R.layout.activity_bpi_info);

        loadIntentData();

        initViews();
    }

    // 加载传递的数据
    private void loadIntentData() {
        channel = getIntent().getIntExtra("setting_bpi_channel", -1);

        station = (BaseStation) ZendevoApplication.getInstance()
                .takeCache("global_current_station", false);

        // Without the -1 check, a missing extra would index the channel array with -1.
        if (station != null && channel != -1) {
            device = station.getChannels()[channel];
        }

        // The command service is created even when no device is found, but onClick guards on
        // station and device before using it.
        service = new NvrMethodImpl();
    }

    // 初始化显示界面信息
    private void initViews() {
        ButterKnife.bind(this);

        mNavigateTitle.setText(R.string.setting_cameraInfo);

        if (device != null) {
            mTvModel.setText(device.getHostName());
            mTvMacid.setText(device.getDeviceId());
            mEtCameraName.setText(device.getName());
            // Firmware text is "ddns_model", so ddns "1.0.3" and model "X" show "1.0.3_X".
            mTvFirmwareVersion.setText(device.getDdns() + "_" + device.getDeviceModel());
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_submit}) @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_submit:
                // All three values are needed for the rename call, so without them the click does
                // nothing.
                if (station == null || channel == -1 || device == null) {
                    break;
                }
                final String name = mEtCameraName.getText().toString();

                // An empty name is ignored silently, with no toast and no request.
                if (!TextUtils.isEmpty(name)) {
                    // The match ignores case and takes 1 to 20 letters, digits or the signs _ - @
                    // $ *, but rejects a name that starts with the whole word admin. So "Admin"
                    // and "admin-1" fail, while "admin1" and "admin_x" pass, since no word
                    // boundary follows "admin" in them.
                    if (!name.matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
                        ToastUtils.showLongToastRes(R.string.security_username_tip);
                    } else {
                        service.setCameraName(station.getHandle(), channel, name,
                                new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        if (device != null) {
                                            // name is the value that was sent, so the in-memory
                                            // device changes only after the device accepts the
                                            // rename.
                                            device.setName(name);
                                        }
                                        // 更新本地数据库
                                        AppGlobals.threadPool.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                DatabaseOps.updateBpi(device,
                                                        AppSettings.getInstance().getAccount());
                                            }
                                        });

                                        // The list is reloaded before finish, so the previous
                                        // screen can show the new name.
                                        CommonUtils.reloadCameraList();

                                        finish();
                                        overridePendingTransition(R.anim.in_from_left,
                                                R.anim.out_to_right);
                                    }

                                    @Override
                                    public void onSuccess(Object o, int i) {
                                        // The two-argument onSuccess is handled like onError, and
                                        // the tip appears only if popwindow exists.
                                        if (popwindow != null) {
                                            popwindow.showTip(ly_include, R.string.set_fail);
                                        }
                                    }

                                    @Override
                                    public void onError(Object o, int i) {
                                        if (popwindow != null) {
                                            popwindow.showTip(ly_include, R.string.set_fail);
                                        }
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    public void destroy() {

    }
}
