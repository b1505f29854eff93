/*
 * Shows the cached base station's name, UID, MAC address, firmware and model, and lets the user
 * rename it. create sets the layout, binds views and fills them in initView, which also records
 * the current name. Submit checks the new name; an unchanged name just closes the screen, and a
 * changed one is sent as an UpdateStationNameRequest through RequestManager. On success the local
 * station gets the new name and the screen closes; on failure a tip is shown and the screen stays
 * open.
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

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.request.UpdateStationNameRequest;
import com.myipc.xpgguard.R;

public class BaseStationInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "BaseStationInfoActivity";
    private BaseStation station;
    /**
     * Holds the name shown when the screen opened; saveStationName compares against it to skip a
     * request when the name was not changed.
     */
    private String originalName = "";

    @BindView(R.id.et_station_name)
    EditText mEtStationName;
    @BindView(R.id.tv_station_uid)
    TextView mTvStationUid;
    @BindView(R.id.tv_station_macid)
    TextView mTvStationMacid;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @BindView(R.id.tv_station_firmware)
    TextView mFirmware;
    @BindView(R.id.tv_station_model_name)
    TextView mModelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_station_info);
        // The layout must be set before binding, because the binder looks up views in it.
        ButterKnife.bind(this);
        initView();
    }



    private void initView() {
        mNavigateTitle.setText(getResources().getString(R.string.setting_stationInfo));
        station = (BaseStation) ZendevoApplication.getInstance().takeCache(
                "global_current_station", false);

        if (station != null) {
            originalName=station.getName();
            mEtStationName.setText(station.getName());
            mTvStationUid.setText(station.getUid());
            mTvStationMacid.setText(station.getMacAddress());
            // Firmware is shown as system version and app version joined by an underscore, e.g.
            // "1.2" and "3.4" give "1.2_3.4".
            mFirmware.setText(station.getSysVersion()+"_"+station.getAppVersion());
            mModelName.setText(station.getDeviceId2());
        }

    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_submit:
                // Without a cached station, submit does nothing.
                if(station==null)break;
                String name = mEtStationName.getText().toString();
                if (isValidName(name)) {
                    saveStationName(name);
                } else {
                    ToastUtils.showLongToastRes(R.string.security_username_tip);
                }
                break;
        }


    }



    private boolean isValidName(String name) {
        // Accepts 1 to 20 characters from letters, digits and _ - @ $ *, matched without regard to
        // case. The lookahead rejects a name that begins with "admin" followed by a word boundary,
        // so "Admin" and "admin-1" fail while "admin1" and "admin_x" pass. Blank or null input
        // fails before the pattern is tried.
        if (name != null && !TextUtils.isEmpty(name.trim()) && name.matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
            return true;
        }
        return false;
    }

    private void saveStationName(final String name){
        // The check is exact and case-sensitive, so "Cam1" renamed to "cam1" still sends a
        // request.
        if(originalName.equals(name)){
            //未修改
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }else {
            // Progress stays up until one of the response callbacks hides it.
            showProgress();
            UpdateStationNameRequest request =new UpdateStationNameRequest(station,name);
            RequestManager.getInstance().add(RequestManager.newRequest(
                    new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 resp, Object data) {

                            if(station!=null) {
                                // The local station object is renamed only after the server
                                // accepts the change.
                                station.setName(name);
                            }
                            hideLoading();
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        }

                        @Override
                        public void onResponseFailed(Response2 resp, int errorCode,
                                                     String errorString) {
                            hideLoading();
                            // On failure the screen stays open with the typed name, so the user
                            // can retry.
                            if (popwindow != null)
                                popwindow.showTip(ly_include, R.string.camera_list_update_dev_name_fail);

                        }
                    }, request).build());
        }
    }

    private void hideLoading() {
        hideProgress("");
    }

    @Override
    public void destroy() {

    }




}
