package com.zendevo.cloudipc.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.myipc.xpgguard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud-service detail of a camera: its supported cameras, and its plans from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceDetailTest extends PayCloud {

    private Activity detail() throws Exception {
        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudServiceDetailActivity.class);
        intent.putExtra(AppConstants.cloudServiceDetailKey, 2);
        Activity activity = open(intent);
        until(() -> activity.findViewById(R.id.rl_cloud_service_operate).isShown());
        return activity;
    }

    @Test
    public void showsSupportedCamerasThenPlansOfTheCamera() throws Exception {
        // A camera without cloud recording on its current firmware: learn which cameras have it.
        camera.setCloudFlag(0);
        camera.setUpdateStatus(UpdateStatus.LATESTVERSION);
        detail().findViewById(R.id.btn_cloud_service_operate).performClick();
        assertEquals(CloudServiceSupportCamActivity.class.getName(), nextStarted().getComponent().getClassName());

        camera.setCloudFlag(1);
        Activity detail = detail();
        assertEquals(detail.getString(R.string.cloud_service_no_service),
                ((TextView) detail.findViewById(R.id.tv_cloud_service_des)).getText().toString());
        detail.findViewById(R.id.btn_cloud_service_operate).performClick();
        Activity plans = open(nextStarted());
        assertTrue(plans instanceof CloudServiceProductH5Activity);
        String url = shadowOf((WebView) plans.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Cloud plans for Porch") && html.contains("ipcMac=" + MAC)
                    && html.contains("7-day cloud recording, 30 days"));
        }
    }
}
