package com.zendevo.cloudipc.module.cloudvideo;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.cloudipc.request.UserAllServicesQuery;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import java.io.File;
import java.util.Collections;

import com.ivyio.sdk.IvyIoSdkJni;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.request.CloudRecordDateRequest;
import com.zendevo.cloudipc.request.CloudServerOpenRequest;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud video of a camera, opened as the live screen opens it: the record dates, the day's clips on
 * the timeline, playing one and downloading it; and a base station camera's, from its row on the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoTest {
    private static final String MAC = "C0FFEE000001";
    private CloudServer cloud;
    private Object outcome;
    private ActivityController<CloudVideoPlayActivity> screen;

    @Before
    public void signIn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SessionGuard.getInstance().setSessionState(1);
        AppGlobals.deviceStatusMap.clear();
        cloud = new CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        CloudFixtures.addCamera(cloud, "alice@example.com", MAC);
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        run(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
    }

    @After
    public void stopCloud() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        cloud.stop();
    }

    private void run(Response2 request) throws InterruptedException {
        outcome = null;
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                outcome = result == null ? "null" : result;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                outcome = errorCode;
            }
        }, request).build());
        for (int i = 0; i < 500 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private IpcCamera openCamera() throws Exception {
        IpcCamera camera = new IpcCamera();
        camera.setMac(MAC);
        camera.setDeviceId(MAC);
        run(new CloudRecordDateRequest(camera));
        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
        ZendevoApplication.getInstance().putCache("current_custom_date", new SimpleDate());
        return camera;
    }

    /** Opens the cloud video on today, as the live view does, and goes back a day with the date arrow. */
    private CloudVideoPlayActivity openYesterday() throws InterruptedException {
        screen = Robolectric.buildActivity(CloudVideoPlayActivity.class).setup();
        CloudVideoPlayActivity activity = screen.get();
        settle();
        activity.findViewById(R.id.ly_date_left_out).performClick();
        settle();
        return activity;
    }

    @Test
    public void planShowsPlaysAndDownloadsTheDaysClips() throws Exception {
        CloudFixtures.buyPlan(cloud, "alice@example.com", MAC, "CLOUD-7D-30", "T1");
        long start = CloudFixtures.yesterdayAt(10);
        CloudFixtures.addRecord(cloud, MAC, start, start + 60, 1);
        IpcCamera camera = openCamera();
        assertEquals(Collections.singletonList(DateUtils.format("yyyyMMdd", start * 1000)), camera.getRecordDates());

        CloudVideoPlayActivity activity = openYesterday();
        assertFalse(activity.timeline.isNoRecordArea());
        assertTrue(activity.videoView.isPlaying());
        // a connectivity change while the phone stays connected does not stop the clip
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertTrue(activity.videoView.isPlaying());

        activity.findViewById(R.id.iv_download).performClick();
        settle();
        File clip = new File(CommonUtils.getVideoRecordDir(camera),
                DateUtils.format("yyyy-MM-dd-HH-mm-ss", start * 1000) + ".mp4");
        assertTrue(clip.exists());
    }

    @Test
    public void givenPlanOffersTheUpgradeInsteadOfTheDownload() throws Exception {
        CloudFixtures.buyPlan(cloud, "alice@example.com", MAC, "CLOUD-7D-30", "");
        long start = CloudFixtures.yesterdayAt(10);
        CloudFixtures.addRecord(cloud, MAC, start, start + 60, 1);
        run(new UserAllServicesQuery());
        IpcCamera camera = openCamera();
        CloudVideoPlayActivity activity = openYesterday();
        assertTrue(activity.videoView.isPlaying());

        activity.findViewById(R.id.iv_download).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        upgrade.findViewById(R.id.tv_free_upgrade).performClick();
        assertEquals(FreeCloudServiceIntroduceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertFalse(new File(CommonUtils.getVideoRecordDir(camera)).list().length > 0);
    }

    /** The live screen's cloud check stores the plan's end time apart from the camera's MAC. */
    @Test
    public void cloudCheckOpensTheCloudAndKeepsTheMac() throws Exception {
        CloudFixtures.buyPlan(cloud, "alice@example.com", MAC, "CLOUD-7D-30", "T1");
        IpcCamera camera = new IpcCamera();
        camera.setDeviceId(MAC);
        run(new CloudServerOpenRequest(camera));
        assertEquals(0, camera.getOpenCloud());
        assertEquals(MAC, camera.getMac());
    }

    /** The cloud button of a station camera's row on the home list: the day's clips on the timeline, one playing. */
    @Test
    public void stationCamerasRowOpensItsCloudClipsAndPlaysOne() throws Exception {
        CloudFixtures.addListedDevice(cloud, "alice@example.com", "station1");
        IvyIoSdkJni.pressPairButton("bpi1");
        CloudFixtures.buyPlan(cloud, "alice@example.com", "00626E5A0004", "CLOUD-7D-30", "T1");
        long start = CloudFixtures.yesterdayAt(10);
        CloudFixtures.addRecord(cloud, "00626E5A0011", start, start + 60, 1); // bpi1, the camera on the station's first channel
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ListView list = home.get().findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        View cloudButton = null;
        for (int i = 0; i < list.getChildCount() && cloudButton == null; i++) {
            cloudButton = list.getChildAt(i).findViewById(R.id.imgbtn_cloud_store);
        }
        cloudButton.performClick();
        Intent cloudVideo = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop().destroy(); // its pollers' SystemClock.sleep runs Robolectric's clock on by hours, past any clip
        ActivityController<BSCloudVideoPlayActivity> playback = Robolectric.buildActivity(BSCloudVideoPlayActivity.class, cloudVideo).setup();
        try {
            settle();
            playback.get().findViewById(R.id.ly_date_left_out).performClick();
            settle();
            assertFalse(playback.get().timeline.isNoRecordArea());
            assertTrue(playback.get().videoView.isPlaying());
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
            assertTrue(playback.get().videoView.isPlaying());
        } finally {
            playback.pause().stop().destroy();
        }
    }
}
