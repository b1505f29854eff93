package com.zendevo.cloudipc.module.live;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.common.userwidget.liveframe.NVRLiveVideoPager;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.event.poll.EventManager;
import com.zendevo.cloudipc.request.AddCameraRequest;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;
import com.zendevo.cloudipc.request.ShareDeviceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.live.LiveVideoTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live views beside a camera's own: a camera shared with the user, an NVR's channels and a
 * base station's camera channel (stand-ins cam2, nvr1 and station1 of stubs/device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundSleep.class)
public class LiveChannelsTest {
    private ActivityController<?> controller;
    private Object cloudAnswer;

    @Before
    public void signedIn() {
        Microphone.speaking();
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SessionGuard.getInstance().setSessionState(-1);
    }

    private void cloud(Response2 request) throws InterruptedException {
        cloudAnswer = null;
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                cloudAnswer = result;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                cloudAnswer = errorCode;
            }
        }, request).build());
        for (int i = 0; i < 500 && cloudAnswer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void enterShareCode(Dialog codeDialog, String code) throws InterruptedException {
        int[] boxes = {R.id.et_share_code1, R.id.et_share_code2, R.id.et_share_code3,
                R.id.et_share_code4, R.id.et_share_code5, R.id.et_share_code6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) codeDialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        codeDialog.findViewById(R.id.btn_share_code_confirm).performClick();
        run(4000);
    }

    /** Whether the stream rate shown comes above zero within some seconds. */
    static boolean streams(TextView rate) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            String text = rate.getText().toString();
            if (rate.getVisibility() == View.VISIBLE && !text.isEmpty() && !text.startsWith("0")) {
                return true;
            }
            run(500);
        }
        return false;
    }

    @Test
    public void aSharedCameraPlaysOnceItsShareCodeIsRight() throws Exception {
        CloudServer server = new CloudServer(null);
        server.addUser("alice@example.com", "secret1");
        server.addUser("bob@example.com", "secret2");
        ApiUrls.httpsPort = server.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        try {
            IpcCamera camera = new IpcCamera();
            camera.setUid("ZDVCAM00000000000002F001");
            camera.setDeviceId("00626E5A0002");
            camera.setUsername("admin");
            camera.setPassword("cam2pass");
            camera.setName("Garden");
            cloud(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
            cloud(new AddCameraRequest(camera, false));
            cloud(new ShareDeviceRequest("123456", "00626E5A0002"));
            cloud(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "bob@example.com", "secret2", DomainSuffix.COM));

            // as bob's device list marks the camera and opens it
            camera.setShareState(ShareStatus.SHARED);
            camera.setOnline(true);
            ZendevoApplication.getInstance().putCache("global_current_camera", camera);
            controller = Robolectric.buildActivity(ShareLiveVideoActivity.class).setup();
            ShareLiveVideoActivity activity = (ShareLiveVideoActivity) controller.get();
            Dialog codeDialog = ShadowDialog.getLatestDialog();
            enterShareCode(codeDialog, "654321");
            assertTrue(codeDialog.isShowing());
            assertEquals(View.VISIBLE, codeDialog.findViewById(R.id.tv_share_code_error).getVisibility());

            enterShareCode(codeDialog, "123456");
            assertFalse(codeDialog.isShowing());
            assertTrue(streams((TextView) activity.findViewById(R.id.iv_net_flow_speed)));
            assertNull(activity.findViewById(R.id.imgv_loading).getAnimation()); // the spinner stops once frames come
        } finally {
            server.stop();
        }
    }

    /** Whether the device streams video on a channel of the handle: the probe FosNVRJNI reads frames with. */
    private static boolean playing(int handle, int channel) {
        return FosNVRJNI.GetVideoData(handle, channel, new FrameData(), 0, new IvyIoInteger(0)) == 0;
    }

    /** A finger drawn from right to left across the pager. */
    private static void swipeLeft(View pager) {
        int y = pager.getHeight() / 2, from = pager.getWidth() * 9 / 10;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * from / 9, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, from / 9, y, 0));
    }

    @Test
    @Config(shadows = WindowSurfaces.Gl.class)
    public void anNvrShowsItsChannelsAndSwipingSwitchesTheOneThatPlays() throws Exception {
        NvrDevice nvr = new NvrDevice();
        nvr.setDeviceId("00626E5A0003");
        nvr.setUid("ZDVNVR000000000000014201");
        nvr.setUserName("admin");
        nvr.setPassword("nvr1pass");
        nvr.setName("Recorder");
        // as the home screen holds it, polling its events, and its row opens it
        AppGlobals.nvrList.add(nvr);
        EventManager.getInstance().resume();
        ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
        controller = Robolectric.buildActivity(NVRLiveVideoActivity.class).setup();
        NVRLiveVideoActivity activity = (NVRLiveVideoActivity) controller.get();
        run(4000);
        NVRLiveVideoPager pager = activity.findViewById(R.id.nvr_live_video_window);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(streams((TextView) activity.findViewById(R.id.iv_net_flow_speed)));
        assertTrue(playing(nvr.getHandle(), 0));

        swipeLeft(pager);
        run(3000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(playing(nvr.getHandle(), 1));
        assertFalse(playing(nvr.getHandle(), 0));
    }

    private static void touch(View view, int action) throws InterruptedException {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        run(1000);
    }

    @Test
    @Config(shadows = WindowSurfaces.Plain.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // reads the pixels that the view drew on its surface
    public void aBaseStationChannelPlaysWithListenAndTalk() throws Exception {
        BaseStation station = new BaseStation();
        station.setDeviceId("00626E5A0004");
        station.setUid("ZDVBST00000000000001B001");
        station.setUsername("admin");
        station.setPassword("station1pass");
        station.setName("Base station");
        BpiInfo camera = new BpiInfo();
        camera.setIndex(0);
        camera.setName("Driveway");
        station.getChannels()[0] = camera;
        // as the station's row opens its first camera
        ZendevoApplication.getInstance().putCache("global_current_station", station);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BpiLiveVideoActivity.class).putExtra("curren_channel", 0);
        controller = Robolectric.buildActivity(BpiLiveVideoActivity.class, intent).setup();
        BpiLiveVideoActivity activity = (BpiLiveVideoActivity) controller.get();
        run(4000);
        assertTrue(streams((TextView) activity.findViewById(R.id.iv_net_flow_speed_bpi)));
        assertNull(activity.findViewById(R.id.imgv_loading_bpi).getAnimation()); // the spinner stops once frames come

        View audio = activity.findViewById(R.id.ib_audio_bpi);
        audio.performClick();
        run(1000);
        assertTrue(audio.isSelected());
        audio.performClick();
        run(1000);
        assertFalse(audio.isSelected());

        byte[] voice = new byte[320];
        touch(activity.findViewById(R.id.ib_menu_talk_bpi), MotionEvent.ACTION_DOWN);
        assertEquals(0, FosNVRJNI.SendTalkData(station.getHandle(), voice, voice.length, 0));
        touch(activity.findViewById(R.id.ib_menu_talk_bpi), MotionEvent.ACTION_UP);
        assertTrue(FosNVRJNI.SendTalkData(station.getHandle(), voice, voice.length, 0) != 0);

        // full screen: the stream rate stands at the top centre, clear of the return button at the left
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        run(500);
        View rate = activity.findViewById(R.id.iv_net_flow_speed_bpi);
        assertEquals(((View) rate.getParent()).getWidth() / 2, rate.getLeft() + rate.getWidth() / 2, 1);
        // and the frames fill the whole landscape surface, to its right edge
        View surface = activity.findViewById(R.id.live_surface_view_bpi);
        assertTrue(surface.getWidth() > surface.getHeight());
        Bitmap drawn = WindowSurfaces.Plain.posted((android.view.SurfaceView) surface);
        assertEquals(surface.getWidth(), drawn.getWidth());
        assertEquals(0xff, Color.alpha(drawn.getPixel(drawn.getWidth() - 1, drawn.getHeight() / 2)));
    }
}
