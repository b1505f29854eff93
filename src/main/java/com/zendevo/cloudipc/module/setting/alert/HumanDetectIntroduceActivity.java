/*
 * Shows the human-detection intro screen for the camera held in the application cache and runs the
 * server and device calls that activate the feature. create loads the camera, inflates and binds
 * the layout, then initViews uses the "direct_event" extra to choose which controls are visible.
 * onClick dispatches on view id. The free-activate button takes one of several paths: a grant
 * query followed by push and alarm subscriptions, a device-token-to-license chain, or a direct
 * status request. Once switchToMotionDetection sends its request, it closes the screen on both
 * success and failure, and opens motion detection settings only on success. The camera,
 * cloudService and activeCloudService fields are shared with the asynchronous callbacks.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.ChipVendor;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.login.Register_protocol;
import com.zendevo.cloudipc.module.pay.CloudServiceProductH5Activity;
import com.zendevo.cloudipc.request.ActivatePermissionRequest;
import com.zendevo.cloudipc.request.HumanDetectLicenseRequest;
import com.zendevo.cloudipc.request.QueryIpcValidGrant;
import com.zendevo.cloudipc.request.SetHumanDetectLicenseStatusRequest;
import com.zendevo.cloudipc.request.UpdateUserTagRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.util.List;

/**
 * 说　　明：免费开通人体检测页面
 */

public class HumanDetectIntroduceActivity extends BaseActivity {

    @BindView(R.id.tv_human_detect_protocol)
    TextView tv_human_detect_protocol;


    @BindView(R.id.btn_human_free_active)
    Button btn_human_free_active;

    @BindView(R.id.rl_cloud_service_operate)
    View rl_cloud_service_operate;

    /**
     * Cast from the application cache in create and may be null. The click handlers and most
     * helpers check it before use.
     */
    private IpcCamera camera;
    /**
     * Set only when direct_event is 3. When it is non-empty, the free-activate button runs
     * activateHumanDetect instead of the chip-vendor paths.
     */
    private String activeCloudService;
    private final String TAG = "HumanDetectIntroduceActivity";

    private CameraApi cloudService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These codes are compared with the "direct_event" extra. A missing key reads as 0 from
     * Bundle.getInt, matches none of them, and leaves visibility as inflated.
     */
    private int eventCloudOperate = 1;
    private int eventFreeActive = 2;   // 免费开通
    private int eventActiveService = 3;// 已经激活服务套餐

    /**
     * Chooses the humantype sent by submitCloudCredentials: "1" when true, "2" otherwise. It stays
     * false when the camera or its product info is missing.
     */
    private boolean isHumanSensor = false;

    @Override
    public void create() {
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        setContentView(R.layout.human_detect_introduce_view);
        // Binding has to come after setContentView so the bound ids exist in the inflated layout.
        // It has to come before initViews, which changes the bound views' visibility.
        ButterKnife.bind(this);
        cloudService = new EllaRaMethodImpl();
        initViews();
        if (camera != null && camera.getProductInfo() != null) {
            // Worked out after initViews. It is read only when a click starts the token chain, so
            // the initial layout does not depend on it.
            isHumanSensor = camera.getProductInfo().sensorType == 21;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        final TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(getResources().getString(R.string.human_detect_introduce_title));

        // Example: direct_event 1 shows the cloud-service panel and hides the free-activate
        // button. Values 2 and 3 do the reverse, and 3 also stores the active service name.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            int directEvent = bundle.getInt("direct_event");
            if (eventCloudOperate == directEvent) {
                btn_human_free_active.setVisibility(View.GONE);
                rl_cloud_service_operate.setVisibility(View.VISIBLE);
            }
            //免费开通
            else if (eventFreeActive == directEvent) {
                btn_human_free_active.setVisibility(View.VISIBLE);
                rl_cloud_service_operate.setVisibility(View.GONE);
            }
            //已经激活服务套餐
            else if (eventActiveService == directEvent) {
                // If this extra is absent, the value is null and a later free-activate click falls
                // through to the chip-vendor checks.
                activeCloudService = bundle.getString("active_cloud_service");
                btn_human_free_active.setVisibility(View.VISIBLE);
                rl_cloud_service_operate.setVisibility(View.GONE);
            }
        }
    }

    @OnClick
    public void onClick(View v) {
        // The ids handled here are the four that the binder attaches listeners to. Any other id
        // falls through the switch with no action.
        int ivId = v.getId();
        switch (ivId) {
            case R.id.tv_human_detect_protocol:
                Intent intent = new Intent();
                intent.setClass(this, Register_protocol.class);
                intent.putExtra("isProductProtocol", true);
                startActivity(intent);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_cloud_service_operate:
                // The camera reaches the payment screen through the application cache under
                // paymentCameraKey, not through intent extras.
                ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
                ActivityUtil.startActivity(HumanDetectIntroduceActivity.this,
                        CloudServiceProductH5Activity.class, false);
                break;
            case R.id.btn_human_free_active:
                // The order of checks matters. A non-empty activeCloudService is tested before the
                // null-camera check, and activateHumanDetect itself ignores a null camera. A chip
                // vendor other than Mstar or Jzheng does nothing.
                if (!TextUtils.isEmpty(activeCloudService)) {
                    activateHumanDetect(camera);
                } else if (camera == null) {
                    Logger.e(TAG, "camera is null");
                } else if (CommonUtils.getChipTypeWithMstar(camera.getProductInfo(), true) == ChipVendor.Mstar) {
                    // On Mstar, activation goes through the device token and server license chain.
                    // On Jzheng, the status request with tag "3" is sent directly, with no
                    // license.
                    bindCloudService();
                } else if (CommonUtils.getChipTypeWithMstar(camera.getProductInfo(), true) == ChipVendor.Jzheng) {
                    switchToMotionDetection(camera.getDeviceId(), "3");
                }
                break;
        }
    }

    /**
     * Returns without a request if any argument is empty. Otherwise the server sends back a
     * license string, and a non-empty one is passed on to applyCloudService, which writes it to
     * the device.
     */
    private void submitCloudCredentials(String app_token, String devId, String humantype) {
        if (TextUtils.isEmpty(app_token) || TextUtils.isEmpty(devId) || TextUtils.isEmpty(humantype)) {
            return;
        }
        HumanDetectLicenseRequest humanDetectLicenseRequest = new HumanDetectLicenseRequest(app_token, devId, humantype);
        RequestManager.ApiRequest request = RequestManager.newRequest(
                new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object data) {
                        String activeCloudService = (String) data;
                        if (!TextUtils.isEmpty(activeCloudService)) {
                            applyCloudService(activeCloudService);
                        }
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int responseCode, String errorMessage) {
                        // On failure only the progress indicator is hidden; the screen stays open.
                        hideLoading();
                    }
                },
                humanDetectLicenseRequest
        );

        RequestManager.getInstance().add(request.build());
    }

    /**
     * Shows progress, then asks the device on the camera's handler id for a token through
     * connectServer. A non-empty token continues to submitCloudCredentials. This method is also
     * re-entered when subscribeAlarms' first grant activation succeeds.
     */
    private void bindCloudService() {
        if (camera == null) {
            Logger.e(TAG, "camera is null");
            return;
        }

        showProgress();
        cloudService.connectServer(camera.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object result) {

                String token = (String) result;
                if (!TextUtils.isEmpty(token)) {
                    submitCloudCredentials(token, camera.getDeviceId(), isHumanSensor ? "1" : "2");
                }
            }

            @Override
            public void onResult(Object result, int arg) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    /**
     * Relies on camera being non-null, which bindCloudService checks before this chain starts. The
     * device's result callback leads to tag "3" and its completion callback leads to tag "4".
     */
    private void applyCloudService(String token) {
        if (TextUtils.isEmpty(token))
            return;

        cloudService.removeItem(camera.getHandlerId(), token, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                switchToMotionDetection(camera.getDeviceId(), "3");
            }

            @Override
            public void onComplete() {
                switchToMotionDetection(camera.getDeviceId(), "4");
            }

            @Override
            public void onResult(Object result, int arg) {

            }
        });
    }

    /**
     * Sends the detection mode given by tag for the device, then opens the motion detection settings.
     */
    private void switchToMotionDetection(String deviceId, String tag) {
        // An empty id or tag returns without sending a request and without closing the screen.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(tag)) {
            return;
        }
        SetHumanDetectLicenseStatusRequest setMotionDetection = new SetHumanDetectLicenseStatusRequest(deviceId, tag);
        RequestManager.ApiRequest request = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                // On success, progress is hidden and motion detection settings open, and this
                // screen finishes so that back does not return to it.
                hideLoading();
                Intent intent = new Intent(HumanDetectIntroduceActivity.this, MotionDetectionActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponseFailed(Response2 response, int responseCode, String errorMessage) {
                // On failure the screen also finishes, but no settings screen opens.
                hideLoading();
                finish();
            }
        }, setMotionDetection);
        RequestManager.getInstance().add(request.build());
    }

    private void hideLoading() {
        hideProgress("");
    }


    /**
     * A null camera does nothing. A successful grant query starts subscribeDevices and then
     * subscribeAlarms. Each of them continues in its own asynchronous callback, so their later
     * steps are not ordered. On failure the server's error message goes to hideProgress.
     */
    public void activateHumanDetect(final IpcCamera camera) {
        if (camera != null) {
            QueryIpcValidGrant queryIpcValidGrant = new QueryIpcValidGrant(camera);
            RequestManager.ApiRequest request = RequestManager.newRequest(new ResponseListener() {

                @Override
                public void onResponseSucceed(Response2 response, Object resultObj) {
                    subscribeDevices(camera);
                    subscribeAlarms(camera);
                }

                @Override
                public void onResponseFailed(Response2 response, int responseCode, String errorMessage) {
                    hideProgress(errorMessage);
                }
            }, queryIpcValidGrant);
            RequestManager.getInstance().add(request.build());
        }
    }


    private void subscribeDevices(final IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // Continues only if the camera supports cloud push, its rtmp port value is 1, and it has
        // at least one storage grant. Otherwise it returns silently.
        boolean channelValid = CommonUtils.supportsCloudPush(camera);
        if (!channelValid) {
            return;
        }
        if (1 == camera.getRtmpPort()) {
            if (camera.getSettings() != null && camera.getSettings().getStorageGrants().size() > 0) {
                cloudService.setRichMediaPush(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object result) {
                        // After the device accepts rich-media push, the user tag is updated with
                        // value 2 and its response is ignored.
                        UpdateUserTagRequest updateUserTagRequest = new UpdateUserTagRequest(camera, 2);
                        RequestManager.ApiRequest request1 = RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(Response2 response, Object resultObj) {
                            }

                            @Override
                            public void onResponseFailed(Response2 response, int responseCode, String errorMessage) {
                            }
                        }, updateUserTagRequest);
                        RequestManager.getInstance().add(request1.build());
                        List<GrantInfo> eventRecordList = camera.getSettings().getStorageGrants();
                        // Example: storage grants of types typeValueOne, other, typeValueOne
                        // produce two activation requests, both with no listener.
                        for (GrantInfo grantInfo : eventRecordList) {
                            if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
                                ActivatePermissionRequest activatePermissionRequest = new ActivatePermissionRequest(grantInfo.getGrantId(), camera.getDeviceId());
                                RequestManager.ApiRequest request = RequestManager.newRequest(null, activatePermissionRequest);
                                RequestManager.getInstance().add(request.build());
                            }
                        }
                    }

                    @Override
                    public void onResult(Object result, int arg) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    private void subscribeAlarms(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Runs only when settings exist with at least one rich-media grant. Otherwise nothing is
        // sent and progress is not hidden here.
        if (camera.getSettings() != null && camera.getSettings().getRichMediaGrants().size() > 0) {

            cloudService.openStream(camera, new ApiCallback() {
                @Override
                public void onResult(Object result) {
                    // only the first matching grant's response triggers the cloud service binding
                    boolean hasBeenRequested = false;
                    List<GrantInfo> grantInfos = camera.getSettings().getRichMediaGrants();
                    for (GrantInfo grantInfo : grantInfos) {
                        if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
                            ActivatePermissionRequest activatePermissionRequest = new ActivatePermissionRequest(grantInfo.getGrantId(), camera.getDeviceId());
                            // Later matching grants are still activated, but with a null listener.
                            // The flag is local, so it resets each time this callback runs.
                            if (!hasBeenRequested) {
                                hasBeenRequested = true;
                                RequestManager.ApiRequest request = RequestManager.newRequest(new ResponseListener() {
                                    @Override
                                    public void onResponseSucceed(Response2 response, Object resultObj) {
                                        // A successful first activation starts the token and
                                        // license chain again through bindCloudService, which
                                        // shows progress once more.
                                        bindCloudService();
                                    }

                                    @Override
                                    public void onResponseFailed(Response2 response, int responseCode, String errorMessage) {
                                    }
                                }, activatePermissionRequest);
                                RequestManager.getInstance().add(request.build());
                            } else {
                                RequestManager.ApiRequest request = RequestManager.newRequest(null, activatePermissionRequest);
                                RequestManager.getInstance().add(request.build());
                            }
                        }
                    }
                    // Progress is hidden right after the requests are queued, before any of their
                    // responses arrive.
                    hideProgress("");
                }

                @Override
                public void onResult(Object result, int arg) {

                }

                @Override
                public void onComplete() {
                    // Completion also hides progress, whether or not onResult ran.
                    hideProgress("");
                }
            });
        }
    }


    @Override
    public void destroy() {

    }
}
