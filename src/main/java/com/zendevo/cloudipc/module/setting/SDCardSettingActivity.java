/*
 * Shows the SD card state of the cached current camera and lets the user refresh it or, on Amba
 * chips, format the card. create binds the views, sets up the title bar and loads the camera from
 * the application cache. If there is no camera, it logs an error and leaves the screen as
 * inflated, and the refresh and format actions do nothing. refreshSdState asks the CameraApi for
 * the device state, and updateStorageView then shows either the no-card panel or the storage panel
 * with free and total sizes and a usage bar. A format is confirmed through a dialog, and
 * afterwards every callback clears the camera's stored state and refreshes.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.ChipVendor;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.DevState;
import com.myipc.xpgguard.R;

import java.util.Locale;

public class SDCardSettingActivity extends BaseActivity {
    /**
     * Static, so the camera is shared by every instance of this activity and outlives it, but
     * loadCamera reassigns it on each create.
     */
    private static IpcCamera camera;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;

    @BindView(R.id.ll_sdcard_setting)
    View ll_sdcard_setting;
    @BindView(R.id.ll_sdcard_setting_no_sdcard)
    View ll_sdcard_setting_no_sdcard;
    @BindView(R.id.tv_sdcard_storage_total)
    TextView tv_sdcard_storage_total;
    @BindView(R.id.tv_sdcard_storage_available)
    TextView tv_sdcard_storage_available;
    @BindView(R.id.pb_sdcard_storage)
    ProgressBar pb_sdcard_storage;
    @BindView(R.id.ll_sdcard_format)
    LinearLayout ll_sdcard_format;

    /**
     * Created only after a camera is found, and every use of it sits behind a camera null check,
     * so it is never reached while null.
     */
    private CameraApi sdCardApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.sdcard_setting_view);
        ButterKnife.bind(this);
        setupNavigation();
        loadCamera();
    }

    @Override
    public void destroy() {

    }

    public void setupNavigation() {
        navigate_title.setText(R.string.sdcard_setting_title);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);
    }

    private void loadCamera() {
        camera = (IpcCamera) ZendevoApplication.getInstance()
                .takeCache("global_current_camera", false);
        // Returning here skips creating sdCardApi; because camera is null in that case, every
        // later path stops at its own camera check.
        if (camera == null) {
            Logger.e("", "camera is null.");
            return;
        }

        sdCardApi = new EllaRaMethodImpl();

        refreshSdState();
        // The format row is shown only for the Amba chip vendor; for every other chip it stays
        // hidden.
        if (ChipVendor.Amba == CommonUtils.getChipType(camera.getProductInfo())) {
            ll_sdcard_format.setVisibility(View.VISIBLE);
        } else {
            ll_sdcard_format.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_navigate_refresh, R.id.ll_sdcard_format})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;

            case R.id.btn_navigate_refresh:
                if (camera == null) {
                    return;
                }
                // Clears the state held on the camera before asking for it again; each format
                // callback follows the same clear-then-refresh sequence.
                camera.setDevState(null);
                refreshSdState();
                break;

            case R.id.ll_sdcard_format:
                if (camera == null) {
                    return;
                }
                showFormatConfirmDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void formatSdCard() {
        if (camera == null) {
            return;
        }
        showProgress();
        // All three callbacks hide the progress, clear the stored state and refresh, so a failed
        // format also reloads the view. Only the plain onResult shows the success toast.
        sdCardApi.formatSdCard(camera.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object result) {
                ToastUtils.showToastRes(R.string.sdcard_setting_formatting_succ);
                hideProgress("");
                camera.setDevState(null);
                refreshSdState();
            }

            @Override
            public void onComplete() {
                hideProgress("");
                camera.setDevState(null);
                refreshSdState();
            }

            @Override
            public void onResult(Object result, int errorCode) {
                hideProgress("");
                camera.setDevState(null);
                refreshSdState();
            }
        });
    }

    private void refreshSdState() {
        if (camera == null) {
            return;
        }
        showProgress();
        // Only the single-argument onResult updates the views; completion and the error callback
        // just hide the progress and leave the previous display.
        sdCardApi.getDevState(camera, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                hideProgress("");
                // A null result reaches updateStorageView, which returns without changing
                // anything.
                DevState devState = (DevState) result;
                updateStorageView(devState);
            }

            @Override
            public void onComplete() {
                hideProgress("");
            }

            @Override
            public void onResult(Object result, int errorCode) {
                hideProgress("");
            }
        });
    }

    private void updateStorageView(DevState devState) {
        if (devState == null) {
            return;
        }
        //0-无 sd 卡
        if (devState.sdState == 0) {
            ll_sdcard_setting.setVisibility(View.GONE);
            ll_sdcard_setting_no_sdcard.setVisibility(View.VISIBLE);
            return;
        }

        // From here on the card is treated as present, so the storage panel replaces the no-card
        // panel.
        ll_sdcard_setting.setVisibility(View.VISIBLE);
        ll_sdcard_setting_no_sdcard.setVisibility(View.GONE);

        //计算空闲的容量
        String freeSpaceValue;
        String strFreeSpace;
        // The sizes arrive as strings of bytes, and Long.parseLong throws NumberFormatException on
        // text that is not a number.
        long freeSpace = Long.parseLong(devState.sdFreeSpace);
        //1G以下显示M，1G以上显示G
        if (freeSpace < 1024 * 1024 * 1024) {
            //空闲容量
            freeSpaceValue = String.format(Locale.US, "%.1f", (float) ((double) freeSpace / (1024 * 1024)));
            // Below one GiB the value is shown in MiB: 536870912 bytes gives "512.0M".
            strFreeSpace = getString(R.string.sdcard_setting_storage_available) + freeSpaceValue + "M";
        } else {
            //空闲容量
            freeSpaceValue = String.format(Locale.US, "%.1f", (float) ((double) freeSpace / (1024 * 1024 * 1024)));
            strFreeSpace = getString(R.string.sdcard_setting_storage_available) + freeSpaceValue + "G";
        }

        long totalSpace = Long.parseLong(devState.sdTotalSpace);
        //总容量
        String totalSpaceValue = String.format(Locale.US, "%.1f", (float) ((double) totalSpace / (1024 * 1024 * 1024)));
        String strTotalSpace = getString(R.string.sdcard_setting_storage_total) + totalSpaceValue + "G";

        //计算进度
        int progress = 0;
        // Progress stays 0 when the formatted free and total strings are equal or the total is 0,
        // and the zero check also keeps the division from failing.
        if ((!freeSpaceValue.equals(totalSpaceValue)) && (0 != totalSpace)) {
            // Used percent with integer division: 8 GiB free of 32 GiB gives 100 - 25 = 75.
            progress = (int) ((100 - (100 * freeSpace / totalSpace)));
        }

        //更新进度条
        pb_sdcard_storage.setProgress(progress);
        tv_sdcard_storage_total.setText(strTotalSpace);
        tv_sdcard_storage_available.setText(strFreeSpace);
    }

    private void showFormatConfirmDialog() {
        // The shared confirm layout has delete button ids, so its buttons and title are relabeled
        // for the format prompt.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel_btn = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_btn = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);

        delete_btn.setText(R.string.s_ok);
        cancel_btn.setText(R.string.s_cancel);
        title.setText(R.string.sdcard_setting_format_confirm);

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before formatting starts, so the progress indicator
                // shown by formatSdCard is not covered by it.
                dialog.dismiss();
                formatSdCard();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
