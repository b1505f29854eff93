package com.zendevo.cloudipc.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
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
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud-service detail of a camera: its supported cameras, and its plans from the cloud; Buy Now's camera list. */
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

    @Test
    public void buyNowPicksACameraAndOpensItsStore() throws Exception {
        // Cloud Service from the main menu, then its Buy Now: the cameras that can take a plan.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudServiceDetailActivity.class);
        intent.putExtra(AppConstants.cloudServiceDetailKey, 1);
        open(intent).findViewById(R.id.btn_confirm_purchase).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity list = open(nextStarted());
        View buy = list.findViewById(R.id.btn_cloud_service_buy_now);
        ListView cameras = list.findViewById(R.id.lv_cloud_service_list);
        View check = cameras.getChildAt(0).findViewById(R.id.iv_cloud_check);
        assertFalse(buy.isEnabled() || check.isShown());

        // Tap the camera's name in its row.
        View name = cameras.getChildAt(0).findViewById(R.id.cb_cloud_dev_select);
        int[] at = new int[2], from = new int[2];
        name.getLocationInWindow(at);
        cameras.getLocationInWindow(from);
        float x = at[0] - from[0] + name.getWidth() / 2f, y = at[1] - from[1] + name.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        cameras.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cameras.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(buy.isEnabled() && check.isShown());

        buy.performClick();
        Activity store = open(nextStarted());
        assertTrue(store instanceof CloudServiceProductH5Activity);
        String url = shadowOf((WebView) store.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("ipcMac=" + MAC));
    }
}
