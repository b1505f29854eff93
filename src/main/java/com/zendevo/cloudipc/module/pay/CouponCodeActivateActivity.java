/*
 * Confirms and redeems a coupon code for the camera cached under AppConstants.paymentCameraKey.
 * create fills the order screen from the MediaFileInfo cached as coupon_code_info, and the
 * activate button picks the matching plan and sends a CouponGrantRequest. One shared
 * responseListener tells the replies apart by entity name: a zero coupon result leads to a
 * valid-grant query, and that query's success logs in to the camera and runs the cloud and P2P
 * activations. The outcomes shown below end in finishWithResult, which puts the coupon info back
 * in the cache and opens CouponCodeResultActivity with a result code and a message id.
 */
package com.zendevo.cloudipc.module.pay;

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
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.CloudActivator;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.MediaFileInfo;
import com.zendevo.cloudipc.entity.PriceInfo;
import com.zendevo.cloudipc.request.CouponGrantRequest;
import com.zendevo.cloudipc.request.QueryIpcValidGrant;
import com.myipc.xpgguard.R;

public class CouponCodeActivateActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_coupon_code_activate)
    TextView tv_coupon_code_activate;

    @BindView(R.id.tv_cloud_service_activate)
    TextView tv_cloud_service_activate;

    @BindView(R.id.tv_cost_activate)
    TextView tv_cost_activate;

    @BindView(R.id.tv_valid_activate)
    TextView tv_valid_activate;

    @BindView(R.id.tv_camera_activate)
    TextView tv_camera_activate;

    @BindView(R.id.btn_coupon_code_activate)
    Button btn_coupon_code_activate;

    /**
     * Set only when the coupon info is present with at least one segment, so otherwise the
     * activate button does nothing.
     */
    private IpcCamera device;
    /**
     * Set by the first segment whose currency equals couponInfo.md5; it is not cleared between
     * clicks.
     */
    private PriceInfo selectedPlan;
    /**
     * fileName, thumbnail and fileDate are shown as the code, service and validity; md5 selects
     * the plan and fileSize goes into the grant request.
     */
    private MediaFileInfo couponInfo;
    private final String tag = "CouponCodeActivateActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.coupon_code_activate_activity);
        ButterKnife.bind(this);
        loadCouponInfo();
    }

    private void loadCouponInfo() {

        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.cloud_product_confirm_order);
        couponInfo = (MediaFileInfo) ZendevoApplication.getInstance().getCache("coupon_code_info");
        // A missing entry or an empty segment list returns before device is read, leaving the
        // labels blank.
        if (couponInfo == null || couponInfo.segments.size() == 0)
            return;
        tv_coupon_code_activate.setText(couponInfo.fileName);
        // Concatenating with an empty string turns the value into a String so the CharSequence
        // form of setText is used.
        tv_cloud_service_activate.setText(couponInfo.thumbnail + "");
        tv_valid_activate.setText(couponInfo.fileDate);
        device = (IpcCamera) ZendevoApplication.getInstance().takeCache(AppConstants.paymentCameraKey, false);

        if (device != null && !TextUtils.isEmpty(device.getName()))
            tv_camera_activate.setText(device.getName());
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_coupon_code_activate:
                if (device == null)
                    return;
                device.setRetryCount(-1);
                // Picks the first segment whose currency matches couponInfo.md5, e.g. with
                // currencies A and B and md5 B the second is chosen. With no match, selectedPlan
                // keeps an earlier choice or stays null, and then no request is sent.
                for (int i = 0; i < couponInfo.segments.size(); i++) {
                    if (couponInfo.md5.equals(couponInfo.segments.get(i).currency)) {
                        selectedPlan = couponInfo.segments.get(i);
                        break;
                    }
                }

                if (selectedPlan != null) {
                    // The progress indicator shown here is hidden in finishWithResult.
                    showProgress();
                    CouponGrantRequest couponGrantRequest = new CouponGrantRequest(couponInfo.fileSize, device.getDeviceId(), selectedPlan.currency);
                    RequestManager.getInstance().add(RequestManager.newRequest(responseListener, couponGrantRequest).build());
                }
                break;
        }
    }

    /**
     * The same listener is passed to both the coupon request and the valid-grant query, so each
     * reply is routed by its entity name.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponseSucceed(Response2 response2, Object object) {
            if (device == null)
                return;
            if (response2.getEntityName().equals("activatecouponcodegrant")) {
                // A result that is not an Integer returns without any further step.
                if (!(object instanceof Integer))
                    return;
                // Zero goes on to the valid-grant query; each listed error code finishes with
                // result -1 and its own message, and any other code with s_login_fail.
                switch ((Integer) object) {
                    case 0: //激活有效时间
                        QueryIpcValidGrant getCloudGrantRequest = new QueryIpcValidGrant(device);
                        RequestManager.getInstance().add(RequestManager.newRequest(responseListener, getCloudGrantRequest).build());
                        break;
                    case 883401: //激活码不存在
                        finishWithResult(-1, R.string.coupon_code_is_not_exist);
                        break;
                    case 883402: //激活码无效
                        finishWithResult(-1, R.string.coupon_code_is_not_activate);
                        break;
                    case 883403: //激活码已被使用
                        finishWithResult(-1, R.string.coupon_code_has_been_used);
                        break;
                    case 883404://激活码已过期
                        finishWithResult(-1, R.string.coupon_code_has_been_expired);
                        break;
                    default:
                        finishWithResult(-1, R.string.s_login_fail);
                        break;
                }
            } else if (response2.getEntityName().equals("QueryIpcValidGrant")) {
                checkValidGrant();
            }
        }

        @Override
        public void onResponseFailed(Response2 response2, int i, String s) {
            // A failed coupon request reports failure, but a failed valid-grant query, which only
            // follows a zero coupon result, still finishes with result 0.
            if (response2.getEntityName().equals("activatecouponcodegrant")) {
                finishWithResult(-1, R.string.s_login_fail);
            } else if (response2.getEntityName().equals("QueryIpcValidGrant")) {
                finishWithResult(0, R.string.code_is_activate);
            }
        }
    };

    /**
     * Set by the cloud and P2P activation callbacks in checkValidGrant. Whichever callback runs
     * second sees the other flag already set and finishes, so the result screen opens once both
     * have reported, whether they succeeded or failed.
     */
    private boolean firstSyncDone = false;
    private boolean secondSyncDone = false;

    private void checkValidGrant() {
        // Logs in to the camera first; only the single-argument onResult starts the two
        // activations, while onComplete and the two-argument onResult go straight to the success
        // result.
        com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl ellaRaMethodImpl = new com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl();
        ellaRaMethodImpl.login(device, new ApiCallback() {
            @Override
            public void onResult(Object o) {

                CloudActivator cloudActivator = new CloudActivator();
                cloudActivator.activateViaCloud(device, new ActivationCallback() {
                    @Override
                    public void onSuccess() {
                        firstSyncDone = true;
                        if (secondSyncDone) {
                            finishWithResult(0, R.string.code_is_activate);
                        }
                    }

                    @Override
                    public void onFailure() {
                        firstSyncDone = true;
                        if (secondSyncDone) {
                            finishWithResult(0, R.string.code_is_activate);
                        }
                    }
                });
                cloudActivator.activateViaP2p(device, new ActivationCallback() {
                    @Override
                    public void onSuccess() {
                        secondSyncDone = true;
                        if (firstSyncDone) {
                            finishWithResult(0, R.string.code_is_activate);
                        }
                    }

                    @Override
                    public void onFailure() {
                        secondSyncDone = true;
                        if (firstSyncDone) {
                            finishWithResult(0, R.string.code_is_activate);
                        }
                    }
                });

            }

            @Override
            public void onComplete() {
                finishWithResult(0, R.string.code_is_activate);
            }

            @Override
            public void onResult(Object o, int i) {
                finishWithResult(0, R.string.code_is_activate);
            }
        });

    }

    /**
     * Result 0 or -1 and a string resource id travel as the result and stringid extras. This
     * activity is not finished here, only covered by the result screen.
     */
    private void finishWithResult(int result, int tipId) {
        hideProgress(0);
        ZendevoApplication.getInstance().putCache("coupon_code_info", couponInfo);
        Intent intent = new Intent(this, CouponCodeResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("stringid", tipId);
        startActivity(intent);
        // Has to follow startActivity directly to replace that launch's default animation with the
        // right-to-left slide.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void destroy() {

    }
}
