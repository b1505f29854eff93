/*
 * Handles the result of a purchase made in the payment web page, for either a camera or a base
 * station. Each paid callback turns the returned grant codes into GrantInfo records stored on the
 * device's settings: primary for the cloud grant and secondary for the rich-media grant. It also
 * sets two flags saying which activations are needed. If the device handle checks out, it shows
 * progress and starts the matching activation calls. Each path ends in exitPage, called at once
 * for a null or invalid device, or from an activation callback; destroy resets both flags.
 */
package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.zendevo.cloudipc.base.PaymentWebActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.CloudActivator;
import com.zendevo.cloudipc.common.net.RichMediaActivator;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.DeviceSettings;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.myipc.xpgguard.R;

public class MultiChannelPurchaseActivity extends PaymentWebActivity {

    /**
     * Set by either paid callback and read when deciding which activation calls to start; cleared
     * only in destroy.
     */
    private boolean needsCloudActivation = false;

    private boolean needsRichMediaActivation = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDevicePaid(IpcCamera camera, String planTitle, String deviceGrantCode, String deviceGrantStartTime, String fhDeviceGrantCode) {
        // A null camera leaves nothing to activate, so the page just closes.
        if (camera == null) {
            exitPage();
            return;
        }
        camera.setRetryCount(-1);
        // The cloud grant is recorded only when the code, plan title and start time are all
        // non-empty; for example, an empty start time skips it and leaves needsCloudActivation
        // false.
        if (!TextUtils.isEmpty(deviceGrantCode) && !TextUtils.isEmpty(planTitle) && !TextUtils.isEmpty(deviceGrantStartTime)) {
            this.needsCloudActivation = true;
            GrantInfo grantInfo = new GrantInfo(deviceGrantCode, deviceGrantStartTime);
            grantInfo.setType(AppConstants.typeValueOne);
            RecordGroup settings = camera.getSettings();
            settings.addPrimary(grantInfo);
            settings.setStreamId(planTitle);
            camera.setSettings(settings);
        }

        if (!TextUtils.isEmpty(fhDeviceGrantCode)) {
            this.needsRichMediaActivation = true;
            // The rich-media grant carries only a code; its start time is an empty string.
            GrantInfo grantInfo = new GrantInfo(fhDeviceGrantCode, "");
            grantInfo.setType(AppConstants.typeValueOne);
            RecordGroup settings = camera.getSettings();
            settings.addSecondary(grantInfo);
            camera.setSettings(settings);
        }

        // The grants are stored on the camera before this check, so they stay on it even when the
        // page exits here.
        if (!camera.verifyHandle()) {
            exitPage();
            return;
        }

        showProgress();
        camera.setNetworkConfig((DeviceSettings) null);
        // One activator serves both calls; when both flags are set, both activations start and
        // each of their callbacks calls exitPage.
        CloudActivator cloudActivator = new CloudActivator();
        if (needsCloudActivation) {
            cloudActivator.activateCloud(camera, new ActivationCallback() {
                @Override
                public void onSuccess() {
                    exitPage();
                    // productNo is not declared in this class, so it comes from
                    // PaymentWebActivity; the report records it together with the outcome.
                    BiReporter.reportUserPage("MultiChannelPurchaseActivity",
                            "MultiChannelPurchaseActivity", "activeCloudRecord",
                            productNo, "succ", "0", null);
                }

                @Override
                public void onFailure() {
                    // Failure shows a toast and still closes the page.
                    ToastUtils.showToastRes(R.string.s_activing_fail);
                    exitPage();
                    BiReporter.reportUserPage("MultiChannelPurchaseActivity",
                            "MultiChannelPurchaseActivity", "activeCloudRecord", productNo, "fail", "0", null);
                }
            });
        }

        if (needsRichMediaActivation) {
            cloudActivator.activateRichMedia(camera, new ActivationCallback() {
                @Override
                public void onSuccess() {
                    BiReporter.reportUserPage("MultiChannelPurchaseActivity",
                            "MultiChannelPurchaseActivity", "activeRichMedia", productNo, "succ", "0", null);

                    exitPage();
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToastRes(R.string.s_activing_fail);
                    exitPage();
                    BiReporter.reportUserPage("MultiChannelPurchaseActivity",
                            "MultiChannelPurchaseActivity", "activeRichMedia", productNo, "fail", "0", null);

                }
            });
        }


    }

    @Override
    protected void onStationPaid(BaseStation station, String planTitle, String deviceGrantCode, String deviceGrantStartTime, String fhDeviceGrantCode) {

        if (station == null) {
            exitPage();
            return;
        }


        // Same grant rules as onDevicePaid, but the grants go through getConfig and setConfig, and
        // no retry count or network config is changed.
        if (!TextUtils.isEmpty(deviceGrantCode) && !TextUtils.isEmpty(planTitle) && !TextUtils.isEmpty(deviceGrantStartTime)) {
            needsCloudActivation = true;
            GrantInfo grantInfo = new GrantInfo(deviceGrantCode, deviceGrantStartTime);
            grantInfo.setType(AppConstants.typeValueOne);
            RecordGroup settings = station.getConfig();
            settings.addPrimary(grantInfo);
            settings.setStreamId(planTitle);
            station.setConfig(settings);
        }

        if (!TextUtils.isEmpty(fhDeviceGrantCode)) {//富媒体
            needsRichMediaActivation = true;
            GrantInfo grantInfo = new GrantInfo(fhDeviceGrantCode, "");
            grantInfo.setType(AppConstants.typeValueOne);
            RecordGroup settings = station.getConfig();
            settings.addSecondary(grantInfo);
            station.setConfig(settings);
        }

        // isHandleValid gates activation here the way verifyHandle does for cameras.
        if (!station.isHandleValid()) {
            exitPage();
            return;
        }


        showProgress();

        // Both activations use RichMediaActivator: the cloud grant goes through the two-argument
        // activate, and the rich-media grant through the overload taking false.
        RichMediaActivator richMediaActivator = new RichMediaActivator();
        if (needsCloudActivation) {
            richMediaActivator.activate(station, new ActivationCallback() {
                @Override
                public void onSuccess() {
                    exitPage();
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToastRes(R.string.s_activing_fail);
                    exitPage();
                }
            });
        }

        if (needsRichMediaActivation) {
            richMediaActivator.activate(station, false, new ActivationCallback() {
                @Override
                public void onSuccess() {
                    exitPage();
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToastRes(R.string.s_activing_fail);
                    exitPage();
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // The flags are cleared after the base cleanup, so no activation request carries over once
        // the page is torn down.
        super.destroy();
        this.needsCloudActivation = false;
        this.needsRichMediaActivation = false;
    }

}
