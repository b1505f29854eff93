/*
 * Shows the Wi-Fi network a camera has joined, lists the networks it can see, and lets the user
 * move it to another one. The screen takes the current camera from the application cache and asks
 * a WifiSettingPresenter to read its config, reset Wi-Fi and fetch the network list page by page.
 * It reacts to the presenter through its NetworkView callbacks. A list tap stores the network in
 * selectedWifi and opens a WifiDialog; the add button then connects or saves along one of three
 * paths chosen by the camera's Wii config, reading the same selectedWifi and password the later
 * callbacks use.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.TitleErrorTipText;
import com.zendevo.cloudipc.common.userwidget.WifiDialog;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.adapter.WifiListAdapter;
import com.zendevo.cloudipc.module.setting.presenter.WifiSettingPresenter;
import com.zendevo.cloudipc.module.setting.view.NetworkView;
import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.myipc.xpgguard.R;

import java.util.LinkedList;
import java.util.List;

public class NetworkActivity extends BaseActivity implements View.OnClickListener, NetworkView {

    private final String TAG = "NetworkActivity";

    /**
     * Public, and read by the add-button check and every connect and save call; within this class
     * it only ever holds the empty initial value, so an encrypted network fails the 8-63 check
     * unless code outside this class sets it.
     */
    public String password = "";


    /**
     * 当前的摄像机对象
     */
    private IpcCamera camera;


    //wifi列表
    private List<WifiDetail> wifiList = new LinkedList<WifiDetail>();

    /**
     * Set on each list tap that picks a network, and read later by the add button and by the
     * connect and save callbacks; it stays null until the first such tap.
     */
    private WifiDetail selectedWifi;

    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.iv_curr_strong)
    ImageView iv_curr_strong;
    @BindView(R.id.wifi_ssid)
    TextView wifi_ssid;
    @BindView(R.id.lv_wifisetting)
    ListView lv_wifisetting;

    private WifiListAdapter adapter;
    /**
     * A position equal to the adapter's count, one past its last item, asks for the next page
     * starting at that count; any other position picks a network. Example: with 10 items, position
     * 10 loads from index 10.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
            Logger.debug(TAG, "position----------------->" + pos);
            if (pos == adapter.getCount()) {
                showProgress();
                presenter.loadWifiSetting(camera, adapter.getCount());
            } else {
                selectedWifi = (WifiDetail) lv_wifisetting.getItemAtPosition(pos);
                // A name longer than 31 characters is refused before any dialog opens, so a
                // 32-character SSID shows only the too-long notice; selectedWifi has already been
                // replaced even in that case.
                if (selectedWifi.ssid.length() > 31) {
                    showSsidTooLongDialog();
                    return;
                }
                WifiDialog wifiDialog = new WifiDialog(
                        NetworkActivity.this, R.style.wifi_dialog, selectedWifi);
                wifiDialog.setActivity(NetworkActivity.this);
                wifiDialog.show();
                // isEncrypt 1 shows the password field and any other value hides it, so open
                // networks are joined without a password.
                wifiDialog.findViewById(R.id.et_wifi_dialog).setVisibility(
                        selectedWifi.isEncrypt == 1 ? View.VISIBLE
                                : View.GONE);
            }
        }
    };
    @BindView(R.id.tv_camera_setting_network_note)
    TextView tv_camera_setting_network_note;
    @BindView(R.id.tv_title_errortip)
    TitleErrorTipText tv_title_error_tip;
    private WifiSettingPresenter presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind so the bound ids resolve; initView then
        // relies on those fields.
        setContentView(R.layout.setting_network);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The presenter gets this view before any load call, so its callbacks have a target.
        presenter = new WifiSettingPresenter();
        presenter.setView(this);
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting_network));

        // With no cached camera nothing is loaded and the list stays empty, while later taps and
        // clicks still pass the null camera on.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        if (camera != null) {
            showProgress();
            //获取当前wifi
            presenter.loadWifiConfig(camera);
            // The reset reports back through onResetComplete, which fetches the first page of the
            // list.
            presenter.resetWifi(camera);

            // the 21st character of the product code marks 5G-capable models
            if (!TextUtils.isEmpty(camera.getProductCode()) && camera.getProductCode().length() > 20
                    && (camera.getProductCode().charAt(20) == 'H' || camera.getProductCode().charAt(20) == 'h'
                    || camera.getProductCode().charAt(20) == 'I' || camera.getProductCode().charAt(20) == 'i')) {
                tv_camera_setting_network_note.setText(R.string.camera_setting_network_note_5g);
            }
        }


        // The adapter is created after the loads have started; showWifiList tolerates a null
        // adapter and in that case only collects entries into wifiList.
        adapter = new WifiListAdapter(this);
        lv_wifisetting.setAdapter(adapter);
        lv_wifisetting.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void onResetComplete() {
        // The list always starts at index 0 here; later pages are requested from showWifiList or
        // by a tap past the last item.
        presenter.loadWifiSetting(camera, 0);
    }

    @Override
    public void showWifiConfig(WifiConfig wifiConfig) {
        // A null config or an empty SSID shows the no-configuration text and hides both icons; an
        // SSID of "-1" leaves all three views as they were.
        if (wifiConfig != null
                && !TextUtils.isEmpty(wifiConfig.ssid)) {

            Logger.debug(TAG, "onGetWifiConfigSucc--ssid----------------->" + wifiConfig.ssid);
            Logger.debug(TAG, "onGetWifiConfigSucc--encryptType----------------->" + wifiConfig.encryptType);

            if (wifi_ssid != null
                    && !wifiConfig.ssid.equals("-1")) {
                wifi_ssid.setText(wifiConfig.ssid);
                if (iv_lock != null) {
                    // encryptType 0 hides the lock icon; any other value shows it.
                    iv_lock.setVisibility(wifiConfig.encryptType == 0 ? View.GONE : View.VISIBLE);
                }
                if (iv_curr_strong != null) {
                    iv_curr_strong.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (wifi_ssid != null) {
                wifi_ssid.setText(getResources().getString(
                        R.string.s_camera_no_wifi_congiguration));
            }
            if (iv_lock != null) {
                iv_lock.setVisibility(View.GONE);
            }
            if (iv_curr_strong != null) {
                iv_curr_strong.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showWifiConfigError(WifiConfig wifiConfig) {
        // Gives the same result as the empty-config branch of showWifiConfig; the passed config is
        // not read.
        if (wifi_ssid != null) {
            wifi_ssid.setText(getResources().getString(
                    R.string.s_camera_no_wifi_congiguration));
        }
        if (iv_lock != null) {
            iv_lock.setVisibility(View.GONE);
        }
        if (iv_curr_strong != null) {
            iv_curr_strong.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWifiList(WifiListInfo wifiListInfo) {
        hideProgress(0);
        // Each page is appended, so entries build up across calls and are never cleared here.
        if (wifiList != null) {
            wifiList.addAll(wifiListInfo.wifiList);
        }
        if (adapter != null) {
            adapter.setWifiList(wifiList);
            // Keeps paging while the adapter holds fewer entries than currentIndex, each request
            // starting at the current count. Example: with currentIndex 25 and pages of 10, it
            // requests from 10, then from 20, and stops once the count reaches 25 or more; a
            // currentIndex of 0 or less never asks for more.
            if (wifiListInfo.currentIndex > 0 && adapter.getCount() < wifiListInfo.currentIndex) {
                presenter.loadWifiSetting(camera, adapter.getCount());
            }
        }

    }

    @Override
    public void showWifiListError() {
        hideProgress(0);
    }

    @Override
    public void onSaveSuccess() {
        hideProgress(0);
        // The label takes the chosen network's name and lock state only after a save succeeds; a
        // null or empty SSID leaves the views unchanged.
        if (selectedWifi != null
                && selectedWifi.ssid != null
                && !TextUtils.isEmpty(selectedWifi.ssid)) {


            wifi_ssid.setText(selectedWifi.ssid);
            if (iv_lock != null) {
                iv_lock.setVisibility(selectedWifi.isEncrypt == 0 ? View.GONE : View.VISIBLE);
            }
            if (iv_curr_strong != null) {
                iv_curr_strong.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveFailed() {
        hideProgress(0);
        tv_title_error_tip.showMessageRes(R.string.set_wifi_fail);
    }

    @Override
    public void onCheckFailed() {
        hideProgress(0);
        tv_title_error_tip.showMessageRes(R.string.set_wifi_fail);
    }

    /**
     * The progress indicator is not hidden here; onSaveSuccess and onSaveFailed hide it, while
     * onConnectPending hides it before saving.
     */
    @Override
    public void onConnectSuccess() {
        presenter.saveWifiConfig(camera, selectedWifi, password);
    }

    @Override
    public void onConnectPending() {
        hideProgress(0);
        // 开始配置
        presenter.saveWifiConfig(camera, selectedWifi, password);
    }

    @Override
    public void onConnectFailed() {
        hideProgress(0);
        // A failed connect is shown with the wrong-password message.
        tv_title_error_tip.showMessageRes(R.string.old_password_error);
    }

    @OnClick
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.bn_wifi_add:

                //密码支持长度8-63
                if (selectedWifi.isEncrypt == 1 && (password.length() < 8 || password.length() > 63)) {
                    showPasswordLengthDialog();
                    return;
                }
                showProgress();
                // A Wii config with isWiiConnected 0 connects first, and the connect callbacks
                // then save; any other value saves at once. A camera with no Wii config goes
                // through checkAndConnectWifi instead.
                if (camera.getWiiConfig() != null) {
                    //如果是不支持wii的设备
                    if (camera.getWiiConfig().isWiiConnected == 0) {
                        presenter.connectWifi(camera, selectedWifi, password);
                    } else {
                        presenter.saveWifiConfig(camera, selectedWifi, password);
                    }
                } else {
                    presenter.checkAndConnectWifi(camera, selectedWifi, password);
                }
                break;
            case R.id.btn_navigate_left:
                // The screen closes with a slide-to-the-right animation, set right after finish.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;

            default:
                break;
        }
    }

    /**
     * Single-button notice: the cancel button and divider are hidden, and OK only dismisses the
     * dialog.
     */
    private void showSsidTooLongDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        dialog.findViewById(R.id.delete_cancel)
                .setVisibility(View.GONE);
        dialog.findViewById(R.id.view_midd_line)
                .setVisibility(View.GONE);
        TextView tvOK = (TextView) dialog
                .findViewById(R.id.delete_ok);
        TextView tvText = (TextView) dialog
                .findViewById(R.id.tv_delete_title);
        tvOK.setText(R.string.s_yes);
        tvText.setText(R.string.wifi_ssid_too_long);
        tvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the same single-button notice as showSsidTooLongDialog, but with the password-length
     * text.
     */
    private void showPasswordLengthDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        dialog.findViewById(R.id.delete_cancel)
                .setVisibility(View.GONE);
        dialog.findViewById(R.id.view_midd_line)
                .setVisibility(View.GONE);
        TextView tvOK = (TextView) dialog
                .findViewById(R.id.delete_ok);
        TextView tvText = (TextView) dialog
                .findViewById(R.id.tv_delete_title);
        tvOK.setText(R.string.s_yes);
        tvText.setText(R.string.wifi_password_support_length);
        tvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any error tip so it is not still showing when the screen comes back.
        if (tv_title_error_tip != null) {
            tv_title_error_tip.hideMessage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void destroy() {
        // Releases the presenter's link to this view, which initView set.
        presenter.detachView();
    }
}
