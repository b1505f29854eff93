package com.zendevo.cloudipc.module.message;

import android.graphics.Bitmap;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;
import com.zendevo.cloudipc.request.RichMediaServerRequest;
import com.zendevo.cloudipc.request.UserAllServicesQuery;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarm messages stored as pushes are stored, listed by camera, type and day; a picture opens and
 * messages are deleted. A message's picture comes from the cloud's rich-media server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTest {
    private final Calendar today = Calendar.getInstance();
    private final Calendar yesterday = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        SessionGuard.getInstance().setSessionState(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.getInstance().setEmail("alice@example.com");
        AppGlobals.cameraList.clear();
        AppGlobals.cameraList.add(camera("C0FFEE000001", "Porch"));
        AppGlobals.cameraList.add(camera("C0FFEE000002", "Garden"));
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        push("C0FFEE000001", 1, today, 1);
        push("C0FFEE000001", 2, today, 2);
        push("C0FFEE000002", 1, today, 3);
        push("C0FFEE000001", 1, yesterday, 4);
    }

    private static IpcCamera camera(String mac, String name) {
        IpcCamera camera = new IpcCamera();
        camera.setMac(mac);
        camera.setDeviceId(mac);
        camera.setName(name);
        return camera;
    }

    private static void push(String mac, int type, Calendar when, int msgId) throws Exception {
        JSONObject message = new JSONObject().put("mac", mac).put("msgId", String.valueOf(msgId)).put("type", type)
                .put("title", "Alarm").put("message", "Motion at " + mac)
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when.getTime()))
                .put("times", String.valueOf(when.getTimeInMillis() / 1000 - msgId)).put("media", "pic" + msgId)
                .put("mediaRes", "jpg").put("mediaPre", "0").put("mediaId", "m" + msgId).put("devType", 0);
        CommonUtils.handlePushMessage(message.toString(), false, false);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void send(Response2 request) throws InterruptedException {
        Object[] done = new Object[1];
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                done[0] = "ok";
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                done[0] = errorCode;
            }
        }, request).build());
        until(() -> done[0] != null);
        assertEquals("ok", done[0]);
    }

    private static void choose(AlarmMessageActivity2 activity, int filterLabel, int row) {
        activity.findViewById(filterLabel).performClick();
        ListView filter = activity.findViewById(R.id.lv_alarm_filter);
        filter.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtersOpensAPictureAndDeletes() {
        AlarmMessageActivity2 activity = Robolectric.buildActivity(AlarmMessageActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_alarm_message);
        assertEquals(3, list.getAdapter().getCount());

        choose(activity, R.id.tv_alarm_device, 0);
        assertEquals(2, list.getAdapter().getCount());
        choose(activity, R.id.tv_alarm_type, 1);
        assertEquals(1, list.getAdapter().getCount());
        activity.onDateSelected(new SimpleDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1,
                yesterday.get(Calendar.DAY_OF_MONTH)), 0);
        assertEquals(1, list.getAdapter().getCount());

        DeviceInfo alarm = (DeviceInfo) list.getAdapter().getItem(0);
        FileUtil.saveAlarmPicture(alarm, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.child_layout).performClick();
        assertEquals(MessagePicDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_navigate_rightselect).performClick();
        list.getChildAt(0).findViewById(R.id.child_layout).performClick();
        activity.findViewById(R.id.tv_alarm_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        activity.onDateSelected(new SimpleDate(), 0);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aMessageOlderThanTheGivenPlansPeriodShowsTheExpiryDialog() throws Exception {
        CloudServer cloud = new CloudServer(null);
        try {
            cloud.addUser("alice@example.com", "secret1");
            CloudFixtures.addCamera(cloud, "alice@example.com", "C0FFEE000001");
            CloudFixtures.buyPlan(cloud, "alice@example.com", "C0FFEE000001", "CLOUD-7D-30", ""); // given, keeps 7 days
            ApiUrls.httpsPort = cloud.start(0);
            ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
            send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
            send(new UserAllServicesQuery()); // as the device list asks once signed in
            Calendar old = Calendar.getInstance();
            old.add(Calendar.DAY_OF_MONTH, -8);
            push("C0FFEE000001", 1, old, 5);

            AlarmMessageActivity2 activity = Robolectric.buildActivity(AlarmMessageActivity2.class).setup().get();
            activity.onDateSelected(new SimpleDate(old.get(Calendar.YEAR), old.get(Calendar.MONTH) + 1,
                    old.get(Calendar.DAY_OF_MONTH)), 0);
            ListView list = activity.findViewById(R.id.lv_alarm_message);
            shadowOf(list).populateItems();
            View row = list.getChildAt(0).findViewById(R.id.child_layout);
            until(() -> {
                row.performClick(); // measured against the cloud's time once the list has it
                return ShadowDialog.getLatestDialog() != null;
            });
            assertEquals(activity.getString(R.string.rich_media_image_expired_title), ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tv_expired_title)).getText().toString());

            // yesterday's message is within the period: its picture opens
            activity.onDateSelected(new SimpleDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1,
                    yesterday.get(Calendar.DAY_OF_MONTH)), 0);
            shadowOf(list).populateItems();
            FileUtil.saveAlarmPicture((DeviceInfo) list.getAdapter().getItem(0), Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            list.getChildAt(0).findViewById(R.id.child_layout).performClick();
            assertEquals(MessagePicDetailActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void pictureComesFromTheCloud() throws Exception {
        CloudServer cloud = new CloudServer(null);
        try {
            cloud.addUser("alice@example.com", "secret1");
            CloudFixtures.addCamera(cloud, "alice@example.com", "C0FFEE000001");
            ApiUrls.httpsPort = cloud.start(0);
            ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(cloud.keyStore()); // the phone trusts the cloud's certificate
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            cloud.addAlarmPicture("C0FFEE000001", "m1", jpeg.toByteArray()); // uploaded with alarm 1
            send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
            send(new RichMediaServerRequest("C0FFEE000001")); // as the device list asks once signed in

            AlarmMessageActivity2 activity = Robolectric.buildActivity(AlarmMessageActivity2.class).setup().get();
            ListView list = activity.findViewById(R.id.lv_alarm_message);
            shadowOf(list).populateItems();
            int row = 0;
            while (!"m1".equals(((DeviceInfo) list.getAdapter().getItem(row)).getWifiName())) {
                row++;
            }
            View picture = list.getChildAt(row).findViewById(R.id.iv_pic);
            until(() -> picture.getBackground() instanceof BitmapDrawable);
            assertEquals(64, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());
            list.getChildAt(row).findViewById(R.id.child_layout).performClick();
            assertEquals(MessagePicDetailActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void aTapUnderTheLastRowOfAFiveWeekMonthShownAfterASixWeekOneSelectsNothing() {
        Robolectric.buildActivity(LoadActivity.class).setup(); // the splash keeps the screen's width
        AlarmMessageActivity2 activity = Robolectric.buildActivity(AlarmMessageActivity2.class).setup().get();
        TextView date = activity.findViewById(R.id.tv_alarm_date);
        String shown = date.getText().toString();
        date.performClick();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        do { // back to a past month that needs six weeks; the month after such a month needs five
            activity.findViewById(R.id.iv_alarm_prev_month).performClick();
            month.add(Calendar.MONTH, -1);
        } while (month.get(Calendar.DAY_OF_WEEK) - 1 + month.getActualMaximum(Calendar.DAY_OF_MONTH) <= 35);
        activity.findViewById(R.id.iv_alarm_next_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View calendar = ((ViewGroup) activity.findViewById(R.id.fl_alarm_calendar)).getChildAt(0);
        float x = calendar.getWidth() / 14f; // the first column
        float y = (5 * 40 + 2) * activity.getResources().getDisplayMetrics().density; // under the fifth row of 40dp
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(shown, date.getText().toString());
    }

    @Test
    public void closingTheScreenEndsItsPictureThreads() throws Exception {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<AlarmMessageActivity2> screen = Robolectric.buildActivity(AlarmMessageActivity2.class).setup();
        shadowOf((ListView) screen.get().findViewById(R.id.lv_alarm_message)).populateItems();
        shadowOf(Looper.getMainLooper()).idle(); // the rows' pictures start loading
        Set<Thread> workers = new HashSet<>(Thread.getAllStackTraces().keySet());
        workers.removeIf(thread -> before.contains(thread) || !thread.getName().startsWith("pool-"));
        assertFalse(workers.isEmpty());
        screen.pause().stop().destroy();
        until(() -> workers.stream().noneMatch(Thread::isAlive));
        assertEquals(0, workers.stream().filter(Thread::isAlive).count());
    }
}
