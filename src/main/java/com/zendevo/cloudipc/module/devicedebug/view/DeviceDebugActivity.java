/*
 * Shows the diagnosis screen for one camera and lets the user respond to it. The camera is picked
 * from AppGlobals.cameraList by the id passed in the launching intent. create sets the layout,
 * resolves the device and calls refreshView. refreshView binds the views and uses
 * device.getState() to show one of three button groups, with a matching picture and tip text read
 * from the device's extras. onClick queues a status request through RequestManager for the chosen
 * button and usually closes the screen; the first start button chains a version save and a second
 * status update onto successful responses. Every handler reads the shared device field set in
 * create.
 */
package com.zendevo.cloudipc.module.devicedebug.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.request.DeviceDebugModifyStatusEntity;
import com.zendevo.cloudipc.request.DeviceDebugSaveVersionEntity;
import com.ellara.sdk.ipc.DevInfo;
import com.myipc.xpgguard.R;

public class DeviceDebugActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.imgv_debug_tip)
    ImageView imgv_debug_tip;
    @BindView(R.id.tv_debug_tip)
    TextView tv_debug_tip;

    @BindView(R.id.btn_start_1)
    Button btn_start_1;
    @BindView(R.id.btn_start_2)
    Button btn_start_2;
    @BindView(R.id.btn_start_3)
    Button btn_start_3;
    @BindView(R.id.btn_process_1)
    Button btn_process_1;
    @BindView(R.id.btn_end_1)
    Button btn_end_1;
    @BindView(R.id.btn_end_2)
    Button btn_end_2;

    /**
     * The same object as the matching entry in AppGlobals.cameraList, so changes to it are seen
     * through that list. It stays null if the intent is missing or no camera id matches.
     */
    private IpcCamera device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void create() {
        setContentView(R.layout.device_debug_activity);
        Intent i = getIntent();
        if(i != null){
            // The intent's id is compared against each camera's getDeviceId, and the first match
            // wins.
            String mac = i.getStringExtra(AppConstants.alarmMessageMacKey);
            for (IpcCamera camera : AppGlobals.cameraList) {
                if(camera.getDeviceId().equals(mac)){
                    device = camera;
                    break;
                }
            }
        }

        // Runs even when no device was found, so the title is still set.
        refreshView();
    }

    private void refreshView() {
        // Binding happens here, after create has called setContentView, because the binder looks
        // up views that the layout must already contain.
        ButterKnife.bind(this);
        navigate_title.setText(R.string.devdebug_title);
        if (device != null) {
            // Pick the buttons and picture for the device's diagnosis state
            switch (device.getState()) {
                case 0:
                    showStartState();
                    break;
                case 8:
                    showEndState();
                    break;
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    showProcessState();
                    break;
            }
        }
    }

    /**
     * Each show method sets the visibility of all six buttons, so exactly one group is visible.
     * Here only btn_process_1 appears, and the tip comes from the "Process02" extra.
     */
    private void showProcessState() {
        btn_start_1.setVisibility(View.GONE);
        btn_start_2.setVisibility(View.GONE);
        btn_start_3.setVisibility(View.GONE);
        btn_process_1.setVisibility(View.VISIBLE);
        btn_end_1.setVisibility(View.GONE);
        btn_end_2.setVisibility(View.GONE);
        imgv_debug_tip.setImageResource(R.drawable.problem_diagnosis_analyzing_pic);
        String str;
        // When extras is null, the tip keeps the layout's text. When the key is absent, the tip is
        // set to an empty string.
        if (device.getExtras() != null) {
            str = (String) device.getExtras().get("Process02");
            tv_debug_tip.setText(str == null ? "" : str);
        }
    }

    /**
     * Shows both end buttons, with the "End02" extra as the tip.
     */
    private void showEndState() {
        btn_start_1.setVisibility(View.GONE);
        btn_start_2.setVisibility(View.GONE);
        btn_start_3.setVisibility(View.GONE);
        btn_process_1.setVisibility(View.GONE);
        btn_end_1.setVisibility(View.VISIBLE);
        btn_end_2.setVisibility(View.VISIBLE);
        imgv_debug_tip.setImageResource(R.drawable.problem_diagnosis_fixed_pic);
        String str;
        if (device.getExtras() != null) {
            str = (String) device.getExtras().get("End02");
            tv_debug_tip.setText(str == null ? "" : str);
        }
    }

    /**
     * Shows all three start buttons, with the "Start02" extra as the tip.
     */
    private void showStartState() {
        btn_start_1.setVisibility(View.VISIBLE);
        btn_start_2.setVisibility(View.VISIBLE);
        btn_start_3.setVisibility(View.VISIBLE);
        btn_process_1.setVisibility(View.GONE);
        btn_end_1.setVisibility(View.GONE);
        btn_end_2.setVisibility(View.GONE);
        imgv_debug_tip.setImageResource(R.drawable.problem_diagnosis_abnormal_pic);
        String str;
        if (device.getExtras() != null) {
            str = (String) device.getExtras().get("Start02");
            tv_debug_tip.setText(str == null ? "" : str);
        }
    }

    @OnClick({ R.id.btn_navigate_left, R.id.btn_start_1, R.id.btn_start_2, R.id.btn_start_3, R.id.btn_process_1,
            R.id.btn_end_1, R.id.btn_end_2 })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;

            case R.id.btn_start_1:
                // Runs a chain of requests. The first sends AUTHORIZED. If that succeeds and the
                // device has DevInfo, its hardware and firmware versions are saved. Only if the
                // save succeeds is CHECK_VERSION sent. A failure at any step is ignored.
                DeviceDebugModifyStatusEntity authorizedEntity = new DeviceDebugModifyStatusEntity(device, "AUTHORIZED");
                RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object responseObj) {
                        if(device.getDevInfo() != null){
                            DevInfo dev = device.getDevInfo();
                            DeviceDebugSaveVersionEntity saveVersionEntity = new DeviceDebugSaveVersionEntity(device.getDeviceId(), dev.hardwareVer,
                                    dev.firmwareVer);
                            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(Response2 response, Object responseObj) {
                                    DeviceDebugModifyStatusEntity statusEntity = new DeviceDebugModifyStatusEntity(device, "CHECK_VERSION");
                                    RequestManager.getInstance().add(RequestManager.newRequest(null, statusEntity).build());
                                }

                                @Override
                                public void onResponseFailed(Response2 response, int responseCode, String responseInfo) {
                                }
                            }, saveVersionEntity).build());
                        }
                        // finish is called only inside the first success callback, so the screen
                        // stays open if the AUTHORIZED request fails. It does not wait for the
                        // nested requests, whose callbacks use only device.
                        finish();
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int responseCode, String responseInfo) {
                    }
                }, authorizedEntity).build());
                break;
            case R.id.btn_start_2:
                // The dialog is shown before its window content is replaced. This way the custom
                // layout takes the place of the AlertDialog's default content.
                final Dialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setContentView(R.layout.dialog_free_upgrade_tip);
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Sets the width to 300 scaled by getDensity(this); for example, a factor of
                    // 2.0 gives 600 pixels.
                    params.width = (int) (300 * getDensity(this));
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(params);
                    TextView tvTips = (TextView) window.findViewById(R.id.tv_tips);
                    TextView tvFreeUpgrade = (TextView) window.findViewById(R.id.tv_free_upgrade);
                    TextView tvUpgradeCancel = (TextView) window.findViewById(R.id.tv_upgrade_cancel);
                    tvTips.setText(R.string.support_service_email_address);
                    tvFreeUpgrade.setText(R.string.devdebug_sendmail);
                    tvFreeUpgrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, the handler dismisses the dialog, queues REJECTED with
                            // no response listener, opens a mail app if one can handle the intent,
                            // and then closes the screen whether or not mail opened.
                            ToastUtils.cancelToast();
                            dialog.dismiss();
                            DeviceDebugModifyStatusEntity statusEntity = new DeviceDebugModifyStatusEntity(device, "REJECTED");
                            RequestManager.getInstance().add(RequestManager.newRequest(null, statusEntity).build());

                            Uri email = Uri.parse("mailto:support@vendor.example");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, email);
                            // resolveActivity skips the launch when no app handles the intent. The
                            // catch covers a handler that disappears between that check and
                            // startActivity.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Logger.e("DeviceDebugActivity", "Send Email activity can not be found.");
                                }
                            }

                            finish();
                        }
                    });
                    // Cancel only dismisses the dialog: no status is sent and the screen stays
                    // open.
                    tvUpgradeCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.btn_start_3:
                // Rejects the diagnosis without opening mail. The local state is set to 2 on the
                // shared camera object, a value that matches no case in refreshView.
                DeviceDebugModifyStatusEntity statusEntity = new DeviceDebugModifyStatusEntity(device, "REJECTED");
                RequestManager.getInstance().add(RequestManager.newRequest(null, statusEntity).build());
                device.setState(2);
                finish();
                break;

            // No request is sent; the button only closes the screen.
            case R.id.btn_process_1:
                finish();
                break;
            case R.id.btn_end_1:
                // Reuses the statusEntity variable declared in the btn_start_3 case, because all
                // cases of a switch share one scope.
                statusEntity = new DeviceDebugModifyStatusEntity(device, "FEEDBACK");
                RequestManager.getInstance().add(RequestManager.newRequest(null, statusEntity).build());

                // The store is opened before finish, so the new activity is started while this one
                // still exists.
                openAppStore();
                finish();
                break;
            case R.id.btn_end_2:
                statusEntity = new DeviceDebugModifyStatusEntity(device, "FEEDBACK");
                RequestManager.getInstance().add(RequestManager.newRequest(null, statusEntity).build());

                // Same mail flow as the dialog's confirm button, but FEEDBACK is sent instead of
                // REJECTED.
                Uri email = Uri.parse("mailto:support@vendor.example");
                Intent intent = new Intent(Intent.ACTION_SENDTO, email);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("DeviceDebugActivity", "Send Email activity can not be found.");
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void openAppStore() {
        // Chooses the store URL by the configuration locale's country. "CN" selects the first URL,
        // and any other country, including an empty one, selects the second.
        String url = getResources().getConfiguration().locale.getCountry().equals("CN") ?
                "http://android.myapp.com/myapp/detail.htm?apkName=com.myipc.xpgguard" :
                "https://play.google.com/store/apps/details?id=com.myipc.xpgguard&hl=en";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK opens the store page in its own task rather than on top of this screen's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
