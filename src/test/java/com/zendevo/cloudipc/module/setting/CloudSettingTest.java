package com.zendevo.cloudipc.module.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.request.AddCameraRequest;
import com.zendevo.cloudipc.request.DeviceListQueryTask;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.setting.CameraSettingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera settings kept by the cloud replacement: the camera's name and its sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingTest {
    private CloudServer cloud;
    private Object outcome;
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void signInWithACamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
        cloud = new CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        assertEquals(0, send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(),
                "alice@example.com", "secret1", DomainSuffix.COM)));
        AppSettings.getInstance().setAccount("alice@example.com");
        IpcCamera cam = new IpcCamera();
        cam.setDeviceId("00626E5A0001");
        cam.setUid("ZDVCAM00000000000001D081");
        cam.setUsername("admin");
        cam.setPassword("");
        cam.setName("Front door");
        send(new AddCameraRequest(cam, false));
        send(new DeviceListQueryTask());
    }

    @After
    public void stopCloud() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
        SessionGuard.getInstance().setSessionState(-1);
        ShadowChoreographer.setPaused(false);
    }

    private Object send(Response2 request) throws InterruptedException {
        outcome = null;
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                outcome = result == null ? "ok" : result;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                outcome = "failed " + errorCode;
            }
        }, request).build());
        for (int i = 0; i < 500 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void renamedCameraComesBackFromTheCloud() throws Exception {
        ZendevoApplication.getInstance().putCache("global_current_camera", AppGlobals.cameraList.get(0));
        ActivityController<CameraInfoActivity> controller = Robolectric.buildActivity(CameraInfoActivity.class).setup();
        opened.add(controller);
        CameraInfoActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_camera_name)).setText("Back door");
        screen.findViewById(R.id.ly_navigate_rightsave).performClick();
        waitFor(1500);
        assertTrue("the screen closes once the name is saved", screen.isFinishing());

        AppGlobals.cameraList.clear();
        send(new DeviceListQueryTask());
        assertEquals("Back door", AppGlobals.cameraList.get(0).getDeviceName());
    }

    @Test
    public void sharedCameraGetsItsCodeAndExpiry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCameraActivity.class)
                .putExtra("share_camera_mac", "00626E5A0001");
        ActivityController<ShareCameraActivity> controller = Robolectric.buildActivity(ShareCameraActivity.class, intent).setup();
        opened.add(controller);
        ShareCameraActivity screen = controller.get();
        waitFor(1000);
        screen.findViewById(R.id.tb_share_camera_switch).performClick();
        waitFor(200); // the bound buttons take one click per frame
        int[] boxes = {R.id.et_share_code1, R.id.et_share_code2, R.id.et_share_code3,
                R.id.et_share_code4, R.id.et_share_code5, R.id.et_share_code6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        screen.findViewById(R.id.btn_share_code_confirm).performClick();
        waitFor(1500);
        assertEquals("123456", ((TextView) screen.findViewById(R.id.tv_sharing_code)).getText().toString());

        screen.findViewById(R.id.rl_select_share_days).performClick();
        waitFor(200);
        android.view.View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_share_days)).setCurrentItem(6);
        picker.findViewById(R.id.btn_share_day_ok).performClick();
        waitFor(1500);
        assertTrue(((TextView) screen.findViewById(R.id.tv_share_days)).getText().toString()
                .startsWith(screen.getString(R.string.share_camera_day, "7")));
    }
}
