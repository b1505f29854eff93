package com.zendevo.cloudipc.module.live;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.Response;
import com.ellara.sdk.ipc.ResetPointList;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.module.login.AccountScreens;
import com.zendevo.cloudipc.request.AddCameraRequest;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;

import cloudstub.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live view of a stand-in camera (stubs/device "cam2"), opened the way the device list opens
 * it: the camera in the "global_current_camera" cache, then LiveVideoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
    private ActivityController<LiveVideoActivity> controller;
    private LiveVideoActivity activity;
    private IpcCamera camera;

    @Before
    public void signedIn() {
        Microphone.speaking();
        // the live screen's loading animations repeat without end; frames are stepped by idleFor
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
    }

    private void open(String password) throws InterruptedException {
        camera = new IpcCamera();
        camera.setUid("ZDVCAM00000000000002F001");
        camera.setDeviceId("00626E5A0002");
        camera.setUsername("admin");
        camera.setPassword(password);
        camera.setName("Garden");
        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
        controller = Robolectric.buildActivity(LiveVideoActivity.class).setup();
        activity = controller.get();
        run(3000);
    }

    /** Lets the device threads answer and the main looper deliver, for about ms. */
    static void run(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        run(1000);
    }

    private JSONObject device(int cmd) throws Exception {
        Response response = new Response();
        com.ivyio.sdk.IvyIoSdkJni.sendCommand(camera.getHandlerId(), cmd, "{}", response, 1000);
        return new JSONObject(response.resp);
    }

    @Test
    public void framesShowAndTheStreamRateMoves() throws Exception {
        open("cam2pass");
        assertTrue("the video is laid out at a visible size", activity.findViewById(R.id.live_surface_view).getHeight() > 0);
        TextView rate = activity.findViewById(R.id.iv_net_flow_speed);
        assertEquals(View.VISIBLE, rate.getVisibility());
        String first = rate.getText().toString();
        assertFalse(first.isEmpty());
        assertFalse(first.startsWith("0"));
    }

    @Test
    public void listenOpensAndCloses() throws Exception {
        open("cam2pass");
        View audio = activity.findViewById(R.id.ib_audio);
        click(R.id.ib_audio);
        assertTrue(audio.isSelected());
        click(R.id.ib_audio);
        assertFalse(audio.isSelected());
    }

    private void touch(int id, int action) throws InterruptedException {
        View view = activity.findViewById(id);
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        run(1000);
    }

    @Test
    public void talkOpensWhileHeldAndClosesOnRelease() throws Exception {
        open("cam2pass");
        byte[] voice = new byte[320];
        touch(R.id.ib_menu_talk, MotionEvent.ACTION_DOWN);
        assertEquals(0, EllaRaJNI.SendTalkData(camera.getHandlerId(), voice, voice.length));
        touch(R.id.ib_menu_talk, MotionEvent.ACTION_UP);
        assertTrue(EllaRaJNI.SendTalkData(camera.getHandlerId(), voice, voice.length) != 0);
    }

    private java.util.List<String> presets() {
        ResetPointList list = new ResetPointList();
        EllaRaJNI.PTZGetPresetPointList(camera.getHandlerId(), list);
        return java.util.Arrays.asList(list.pointName);
    }

    /** Signs in from the program's start and taps the camera's play button on the home list once it shows On. */
    @SuppressWarnings("unchecked")
    private CloudServer openFromHomeList() throws Exception {
        CloudServer server = AccountScreens.startCloud();
        server.addUser("alice@example.com", "secret1");
        cloud(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
        IpcCamera added = new IpcCamera();
        added.setUid("ZDVCAM00000000000002F001");
        added.setDeviceId("00626E5A0002");
        added.setUsername("admin");
        added.setPassword("cam2pass");
        added.setName("Garden");
        cloud(new AddCameraRequest(added, false));
        AppSettings.getInstance().reset(RuntimeEnvironment.getApplication());
        android.widget.ListView list = AccountScreens.signIn("alice@example.com", "secret1").findViewById(android.R.id.list);
        String on = RuntimeEnvironment.getApplication().getString(R.string.s_on);
        View row = null;
        for (int i = 0; i < 100 && (row == null || !on.contentEquals(((TextView) row.findViewById(R.id.tv_online)).getText())); i++) {
            run(100);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 3000);
            for (int c = 0; c < list.getChildCount(); c++) {
                row = list.getChildAt(c).findViewById(R.id.tv_online) != null ? list.getChildAt(c) : row;
            }
        }
        row.findViewById(R.id.imgbtn_cameraplay).performClick();
        activity = (LiveVideoActivity) AccountScreens.follow();
        controller = (ActivityController<LiveVideoActivity>) AccountScreens.lastController;
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        run(3000);
        return server;
    }

    @Test
    public void aPresetIsAddedOnThePtzPanelBesideOneNamedScenery() throws Exception {
        CloudServer server = openFromHomeList();
        try {
            EllaRaJNI.PTZAddPresetPoint(camera.getHandlerId(), "scenery", new ResetPointList());
            click(R.id.cb_menu_ptz);
            click(R.id.ib_preset_add);
            assertTrue(presets().contains("scene01"));
        } finally {
            EllaRaJNI.PTZDelPresetPoint(camera.getHandlerId(), "scenery", new ResetPointList()); // the device outlives the test
            server.stop();
        }
    }

    @Test
    public void presetsAddedOnThePtzPanelOfACameraOpenedFromTheHomeListAreKeptByTheDevice() throws Exception {
        CloudServer server = openFromHomeList();
        try {
            assertTrue(activity.findViewById(R.id.cb_menu_ptz).isEnabled());
            click(R.id.cb_menu_ptz);
            click(R.id.ib_preset_add);
            click(R.id.ib_preset_add);
            assertTrue(presets().containsAll(java.util.Arrays.asList("scene01", "scene02")));
            click(R.id.cb_menu_ptz);
            android.graphics.Rect panel = new android.graphics.Rect(), cloud = new android.graphics.Rect();
            activity.findViewById(R.id.live_video_fragment).getGlobalVisibleRect(panel);
            activity.findViewById(R.id.ly_cloud_video).getGlobalVisibleRect(cloud);
            assertTrue("tapping PTZ again covers its panel with the cloud area", cloud.contains(panel));
        } finally {
            server.stop();
        }
    }

    /** Plays the view's running animation to its end, as the screen's frames would. */
    private static void playAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            long now = SystemClock.uptimeMillis();
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 10_000, new Transformation());
        }
    }

    @Test
    @Config(shadows = BackgroundSleep.class) // the clock moves only with the test: the menu's 5 s hide timer waits
    public void turningThePhoneFillsTheScreenWithTheVideoAndTheFullScreenMenu() throws Exception {
        CloudServer server = openFromHomeList();
        try {
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            run(500);
            View menu = activity.findViewById(R.id.ll_full_screen_func_menu);
            playAnimation(menu);
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_live_video_menu_layout).getVisibility());
            assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.findViewById(R.id.live_video_window).getHeight());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aHorizontalCruiseStartedInTheMorePanelRunsOnTheDevice() throws Exception {
        open("cam2pass");
        click(R.id.cb_menu_more);
        // the Detection tab, open first: each row reads its label, then its status, which hides with it
        int[][] rows = {{R.id.tr_live_detect_motion, R.id.tv_live_detect_motion_switch}, {R.id.tr_live_detect_human, R.id.tv_live_detect_human_switch},
                {R.id.tr_live_detect_sound, R.id.tv_live_detect_sound_switch}, {R.id.tr_live_detect_temperature, R.id.tv_live_detect_temperature_switch},
                {R.id.tr_live_detect_humidity, R.id.tv_live_detect_humidity_switch}, {R.id.tr_live_detect_io, R.id.tv_live_detect_io_switch}};
        for (int[] row : rows) {
            assertEquals(1, ((android.view.ViewGroup) activity.findViewById(row[0])).indexOfChild(activity.findViewById(row[1])));
        }
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.tr_live_detect_motion)).indexOfChild(activity.findViewById(R.id.tv_motion_detection)));
        click(R.id.rb_more_menu_cruise);
        click(R.id.tb_cruise_switch);
        click(R.id.rb_cruise_horizontal);
        assertTrue(java.util.Arrays.asList("LeftMost", "RightMost").contains(device(26029).optString("position")));
    }

    /** The preset tab of the more-functions panel, its grid laid out. */
    private android.widget.GridView presetGrid() throws InterruptedException {
        click(R.id.cb_menu_more);
        click(R.id.rb_more_menu_preset);
        android.widget.GridView grid = activity.findViewById(R.id.gv_preset_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        return grid;
    }

    @Test
    public void aPresetTappedInTheMorePanelIsGoneToAndItsDeleteRemovesIt() throws Exception {
        // the screen width the home screen keeps for the grids
        com.zendevo.cloudipc.AppGlobals.screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        open("cam2pass");
        EllaRaJNI.PTZAddPresetPoint(camera.getHandlerId(), "scene01", new ResetPointList());
        android.widget.GridView grid = presetGrid();
        grid.getChildAt(0).findViewById(R.id.iv_preset_pic).performClick();
        run(1000);
        assertEquals("scene01", device(26029).optString("position"));

        click(R.id.ib_preset_delete);
        grid.layout(0, 0, 1080, 1000);
        grid.getChildAt(0).findViewById(R.id.iv_preset_del).performClick();
        run(1000);
        assertFalse(presets().contains("scene01"));
    }

    @Test
    public void mirrorAndFlipToggleOnTheDevice() throws Exception {
        open("cam2pass");
        click(R.id.ib_mirror);
        assertTrue(activity.findViewById(R.id.ib_mirror).isSelected());
        assertEquals(1, device(24037).getInt("mirror"));
        click(R.id.ib_flip);
        assertTrue(activity.findViewById(R.id.ib_flip).isSelected());
        assertEquals(1, device(24037).getInt("flip"));
        click(R.id.ib_flip);
        assertFalse(activity.findViewById(R.id.ib_flip).isSelected());
        assertEquals(0, device(24037).getInt("flip"));
    }

    @Test
    public void snapshotLandsInTheAlbum() throws Exception {
        open("cam2pass");
        click(R.id.ib_menu_capture);
        File[] pictures = new File(CommonUtils.getImageDir(camera)).listFiles();
        assertNotNull(pictures);
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }

    @Test
    public void recordingLandsInTheAlbum() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        open("cam2pass");
        click(R.id.cb_menu_record);
        run(2000);
        click(R.id.cb_menu_record);
        File[] videos = new File(CommonUtils.getVideoDir(camera)).listFiles();
        assertNotNull(videos);
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
    }

    @Test
    public void wrongPasswordLeadsToTheAccountScreen() throws Exception {
        open("not-the-password");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveAccountConfirmActivity.class.getName(), next.getComponent().getClassName());
    }

    private Object cloudAnswer;

    private void cloud(com.zendevo.cloudipc.common.net.Response2 request) throws InterruptedException {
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

    @Test
    public void fixingTheWrongPasswordOnTheAccountScreenConnects() throws Exception {
        CloudServer server = new CloudServer(null);
        server.addUser("alice@example.com", "secret1");
        ApiUrls.httpsPort = server.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        try {
            cloud(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
            open("not-the-password");
            cloud(new AddCameraRequest(camera, false));
            camera.setRemark(String.valueOf(cloudAnswer));

            Intent next = shadowOf(activity).getNextStartedActivity();
            LiveAccountConfirmActivity account = Robolectric.buildActivity(LiveAccountConfirmActivity.class, next).setup().get();
            ((CommonEditInputVisible) account.findViewById(R.id.et_add_camera_username)).setText("admin");
            ((CommonEditInputVisible) account.findViewById(R.id.et_add_camera_password)).setText("cam2pass");
            account.findViewById(R.id.btn_conn).performClick();
            run(3000);
            assertTrue(account.isFinishing());
            assertEquals("cam2pass", camera.getPassword());

            controller.pause().resume();
            run(5000);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_net_flow_speed).getVisibility());
        } finally {
            server.stop();
        }
    }
}
