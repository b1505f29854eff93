package com.zendevo.cloudipc.module.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.userwidget.CropImageView;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.alert.MotionDetectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings of a stand-in camera with every detection feature (src/test/resources/setting):
 * each value is set on its screen, and after leaving comes back from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFeatureSettingTest {
    static final String UID = "ZDVCAM00000000000001D081";
    private IpcCamera camera;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void featureCamera() {
        System.setProperty("ivyio.devices", "src/test/resources/setting/devices.properties");
    }

    @Before
    public void loginCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
        camera = login();
    }

    /** The camera as the app holds it after signing in; a fresh one knows nothing set before. */
    static IpcCamera login() {
        IpcCamera cam = new IpcCamera();
        cam.setDeviceId("00626E5A0001");
        cam.setUid(UID);
        cam.setUsername("admin");
        cam.setPassword(com.ivyio.crypto.IvyCryptoJni.generatePassword(UID));
        assertEquals(0, cam.connect());
        ProductAllInfo info = new ProductAllInfo();
        assertEquals(0, EllaRaJNI.GetProductAllInfo(cam.getHandlerId(), 3000, info));
        cam.setProductInfo(info);
        return cam;
    }

    @After
    public void leaveTheAppAsFound() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SessionGuard.getInstance().setSessionState(-1);
        ShadowChoreographer.setPaused(false);
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
        return start(screen, null);
    }

    /** The screen the last one started, with its intent. */
    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        CameraSettingTest.waitFor(1000);
        return controller.get();
    }

    /** A tap, and a frame passes, as between two taps of a user. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** A finger down and up in a day's column of a schedule table. */
    private static void touchCell(View table, int day) {
        float dp = table.getResources().getDisplayMetrics().density;
        float x = 73 * dp + (table.getWidth() - 73 * dp) / 7 * (day + 0.5f), y = table.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            table.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void motionAreaSensitivityAndIntervalComeBackFromTheCamera() throws Exception {
        MotionDetectionActivity motion = open(MotionDetectionActivity.class);
        ToggleButton detection = motion.findViewById(R.id.tb_detection);
        if (!detection.isChecked()) {
            detection.performClick();
            CameraSettingTest.waitFor(1000);
        }
        tap(motion, R.id.item_sensitivity);
        Activity sensitivity = next(motion);
        tap(sensitivity, R.id.rl_sensitivity_middle);
        CameraSettingTest.waitUntil(sensitivity::isFinishing, 3000);
        assertTrue(sensitivity.isFinishing());

        tap(motion, R.id.item_triggered_interval);
        Activity interval = next(motion);
        tap(interval, R.id.rb_secs_30);
        CameraSettingTest.waitUntil(interval::isFinishing, 3000);
        assertTrue(interval.isFinishing());

        tap(motion, R.id.rl_schedule);
        Activity week = next(motion);
        tap(week, R.id.tv_schedule_clean_ipc);
        assertTrue("the day picker starts closed", !week.findViewById(R.id.tv_confirm_ipc).isShown());
        touchCell(week.findViewById(R.id.sche_tab_ipc), 0); // Sunday's column opens the day picker
        assertTrue("the day picker opens", week.findViewById(R.id.tv_confirm_ipc).isShown());
        tap(week, R.id.cb_mon);
        tap(week, R.id.tv_schedule_add_ipc);
        tap(week, R.id.tv_start_time);
        android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) range.findViewById(R.id.tv_schedule_range)).setText("08:00-18:00"); // as dragged
        range.findViewById(R.id.tv_schedule_time_confirm).performClick();
        tap(week, R.id.tv_confirm_ipc);
        CameraSettingTest.waitFor(1000);
        com.zendevo.cloudipc.common.userwidget.ScheduleTable table = week.findViewById(R.id.sche_tab_ipc);
        List<android.graphics.Rect> cells = new ArrayList<>();
        table.draw(new android.graphics.Canvas() {
            @Override
            public void drawRect(android.graphics.Rect r, android.graphics.Paint paint) {
                if (r.left > 0) cells.add(new android.graphics.Rect(r)); // not the background
            }
        });
        float dp = table.getResources().getDisplayMetrics().density;
        assertEquals("the table draws only Monday's slot", 1, cells.size());
        assertEquals((int) ((73 + table.dayWidth) * dp), cells.get(0).left);
        tap(week, R.id.btn_navigate_left);

        // the area: the top left quarter of the ten by ten grid
        tap(motion, R.id.rl_motion_area);
        AlarmAreaSettingActivity area = (AlarmAreaSettingActivity) next(motion);
        CropImageView crop = area.findViewById(R.id.cropImageView);
        int cellW = crop.getWidth() / 10, cellH = crop.getHeight() / 10;
        crop.setFrameRect(new RectF(0, 0, 5 * cellW - 1, 5 * cellH - 1)); // as dragged
        area.onBackPressed();
        CameraSettingTest.waitUntil(area::isFinishing, 3000);
        assertTrue(area.isFinishing());
        motion.finish();

        camera = login();
        motion = open(MotionDetectionActivity.class);
        assertEquals(motion.getString(R.string.medium), text(motion, R.id.tv_sensitivity));
        assertEquals("30" + motion.getString(R.string.second), text(motion, R.id.tv_triggered_interval));
        assertEquals("Mon 08:00-18:00", text(motion, R.id.tv_schedule_time));
        tap(motion, R.id.rl_motion_area);
        area = (AlarmAreaSettingActivity) next(motion);
        crop = area.findViewById(R.id.cropImageView);
        assertEquals(new RectF(0, 0, 5 * cellW, 5 * cellH), crop.getFrameRect());
        // the left edge dragged one cell in; the right and bottom stay on the lines they came back on
        crop.setFrameRect(new RectF(cellW, 0, 5 * cellW, 5 * cellH));
        area.onBackPressed();
        CameraSettingTest.waitUntil(area::isFinishing, 3000);
        tap(motion, R.id.rl_motion_area);
        crop = next(motion).findViewById(R.id.cropImageView);
        assertEquals(new RectF(cellW, 0, 5 * cellW, 5 * cellH), crop.getFrameRect());

        // days with their own hours show each theirs; days with the same hours share them
        assertEquals("Tue 09:00-17:30, Sat 20:00-23:00", tuesdayAndSaturday("20:00-23:00"));
        assertEquals("Tue Sat 09:00-17:30", tuesdayAndSaturday("09:00-17:30"));
    }

    @Test
    public void aScheduleLeftUnsavedOpensOnTheSameDaysAgain() throws Exception {
        assertEquals("Tue 09:00-17:30, Sat 20:00-23:00", tuesdayAndSaturday("20:00-23:00"));
        MotionDetectionActivity motion = open(MotionDetectionActivity.class);
        for (int visit = 1; visit <= 2; visit++) {
            tap(motion, R.id.rl_schedule);
            Activity week = next(motion);
            com.zendevo.cloudipc.common.userwidget.ScheduleTable table = week.findViewById(R.id.sche_tab_ipc);
            float dp = table.getResources().getDisplayMetrics().density;
            java.util.Set<Integer> days = new java.util.TreeSet<>();
            table.draw(new android.graphics.Canvas() {
                @Override
                public void drawRect(android.graphics.Rect r, android.graphics.Paint paint) {
                    if (r.left > 0) days.add(Math.round((r.left / dp - 73) / table.dayWidth)); // not the background
                }
            });
            assertEquals("visit " + visit + ": Tuesday and Saturday", java.util.Arrays.asList(2, 6), new ArrayList<>(days));
            tap(week, R.id.btn_navigate_left);
        }
    }

    @Test
    public void aSlotDraggedToTheEndOfTheScaleEndsAtMidnight() throws Exception {
        MotionDetectionActivity motion = open(MotionDetectionActivity.class);
        tap(motion, R.id.rl_schedule);
        Activity week = next(motion);
        tap(week, R.id.tv_schedule_clean_ipc);
        touchCell(week.findViewById(R.id.sche_tab_ipc), 2);
        tap(week, R.id.cb_tue);
        tap(week, R.id.tv_start_time);
        android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View scale = range.findViewById(R.id.rc_schdule_time);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 0 : scale.getWidth();
            scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, scale.getHeight() / 2f, 0));
        }
        assertEquals("00:00-24:00", ((TextView) range.findViewById(R.id.tv_schedule_range)).getText().toString());
    }

    /** Tuesday 09:00-17:30 and Saturday's hours saved in the schedule editor: the motion row as it comes back. */
    private String tuesdayAndSaturday(String saturday) throws Exception {
        MotionDetectionActivity motion = open(MotionDetectionActivity.class);
        tap(motion, R.id.rl_schedule);
        Activity week = next(motion);
        tap(week, R.id.tv_schedule_clean_ipc);
        touchCell(week.findViewById(R.id.sche_tab_ipc), 2); // Tuesday's column opens the day picker
        int[] days = {R.id.cb_tue, R.id.cb_sat};
        String[] hours = {"09:00-17:30", saturday};
        for (int i = 0; i < days.length; i++) {
            tap(week, days[i]);
            tap(week, R.id.tv_start_time);
            android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((TextView) range.findViewById(R.id.tv_schedule_range)).setText(hours[i]); // as dragged
            range.findViewById(R.id.tv_schedule_time_confirm).performClick();
        }
        tap(week, R.id.tv_confirm_ipc);
        android.app.Dialog saving = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        CameraSettingTest.waitUntil(() -> !saving.isShowing(), 3000);
        motion.finish();
        camera = login();
        return text(open(MotionDetectionActivity.class), R.id.tv_schedule_time);
    }

    /** Switches a detection screen on (its settings show only then). */
    private static void switchOn(Activity screen) throws InterruptedException {
        if (!((ToggleButton) screen.findViewById(R.id.tb_detection)).isChecked()) {
            tap(screen, R.id.tb_detection);
            CameraSettingTest.waitFor(1000);
        }
        assertTrue(((ToggleButton) screen.findViewById(R.id.tb_detection)).isChecked());
    }

    private void setLimits(Activity detection, String lower, String top) throws Exception {
        tap(detection, R.id.item_sensitivity);
        Activity comfort = next(detection);
        ((TextView) comfort.findViewById(R.id.alarm_comfort_lower_limit)).setText(lower);
        ((TextView) comfort.findViewById(R.id.alarm_comfort_top_limit)).setText(top);
        tap(comfort, R.id.ly_navigate_rightsave);
        CameraSettingTest.waitUntil(comfort::isFinishing, 3000);
        assertTrue(comfort.isFinishing());
        detection.finish();
    }

    @Test
    public void temperatureHumidityAndIoAlarmsComeBackFromTheCamera() throws Exception {
        Activity temperature = open(com.zendevo.cloudipc.module.setting.alert.TemperatueDetectionActivity.class);
        switchOn(temperature);
        setLimits(temperature, "15", "28");
        Activity humidity = open(com.zendevo.cloudipc.module.setting.alert.HumidityDetectionActivity.class);
        switchOn(humidity);
        setLimits(humidity, "30", "70");
        Activity io = open(com.zendevo.cloudipc.module.setting.alert.IODetectionActivity.class);
        switchOn(io);
        tap(io, R.id.item_triggered_interval);
        Activity interval = next(io);
        tap(interval, R.id.rb_secs_60);
        CameraSettingTest.waitUntil(interval::isFinishing, 3000);
        io.finish();

        camera = login();
        temperature = open(com.zendevo.cloudipc.module.setting.alert.TemperatueDetectionActivity.class);
        assertEquals("15~28 °C", text(temperature, R.id.tv_comfortable_temperatue));
        assertEquals(temperature.getString(R.string.temperature_detection_comfortable), text(temperature, R.id.item_sensitivity));
        humidity = open(com.zendevo.cloudipc.module.setting.alert.HumidityDetectionActivity.class);
        assertEquals("30~70 %", text(humidity, R.id.tv_humidity_temperatue));
        assertEquals(humidity.getString(R.string.humidity_detection_comfortable), text(humidity, R.id.item_sensitivity));
        io = open(com.zendevo.cloudipc.module.setting.alert.IODetectionActivity.class);
        assertTrue(((ToggleButton) io.findViewById(R.id.tb_detection)).isChecked());
        assertEquals("60" + io.getString(R.string.second), text(io, R.id.tv_triggered_interval));
        assertEquals("I/O output", word(io, R.id.tb_io_output_switch));
    }

    private static boolean on(Activity screen, int id) {
        return ((ToggleButton) screen.findViewById(id)).isChecked();
    }

    /** The word shown beside a switch, first in the switch's row. */
    private static String word(Activity screen, int id) {
        View label = ((android.view.ViewGroup) screen.findViewById(id).getParent()).getChildAt(0);
        return label.isShown() ? ((TextView) label).getText().toString() : null;
    }

    @Test
    public void advancedSwitchesVolumeAndMusicComeBackFromTheCamera() throws Exception {
        CameraAdvancedSettingActivity advanced = open(CameraAdvancedSettingActivity.class);
        tap(advanced, R.id.ly_indicator_light);
        for (int id : new int[]{R.id.tb_led, R.id.tb_tip_voice, R.id.tb_night_lamp}) {
            assertTrue("the indicator light row opens its switches", advanced.findViewById(id).isShown());
        }
        int[] switches = {R.id.tb_led, R.id.tb_tip_voice, R.id.tb_night_lamp, R.id.tb_show_network_autoadapt, R.id.tb_show_time, R.id.tb_show_camera_name};
        boolean[] was = new boolean[switches.length];
        for (int i = 0; i < switches.length - 1; i++) { // the camera name stays shown
            was[i] = on(advanced, switches[i]);
            tap(advanced, switches[i]);
            CameraSettingTest.waitFor(300);
        }
        was[switches.length - 1] = !on(advanced, R.id.tb_show_camera_name);
        tap(advanced, R.id.ly_indicator_light);
        assertTrue("a second tap closes them", !advanced.findViewById(R.id.tb_led).isShown());
        android.widget.SeekBar volume = advanced.findViewById(R.id.sb_volume);
        volume.setProgress(70);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume); // as dragged
        assertTrue(!advanced.findViewById(R.id.iv_music_status).isSelected());
        tap(advanced, R.id.iv_music_status);
        CameraSettingTest.waitFor(500);
        assertEquals("Lullaby", text(advanced, R.id.tv_music_name));
        tap(advanced, R.id.iv_next_music);
        CameraSettingTest.waitFor(500);
        assertEquals("Rain", text(advanced, R.id.tv_music_name));
        advanced.finish();

        camera = login();
        advanced = open(CameraAdvancedSettingActivity.class);
        for (int i = 0; i < switches.length; i++) {
            assertEquals(advanced.getResources().getResourceEntryName(switches[i]), !was[i], on(advanced, switches[i]));
        }
        assertEquals(70, ((android.widget.SeekBar) advanced.findViewById(R.id.sb_volume)).getProgress());
        assertTrue("music plays", advanced.findViewById(R.id.iv_music_status).isSelected());
        assertEquals("Rain", text(advanced, R.id.tv_music_name));

        // another phone turns the camera down: the open screen follows
        assertEquals(0, EllaRaJNI.SetAudioVolume(login().getHandlerId(), 30));
        CameraSettingTest.waitFor(500);
        assertEquals(30, ((android.widget.SeekBar) advanced.findViewById(R.id.sb_volume)).getProgress());
    }

    @Test
    public void soundAndHumanDetectionComeBackFromTheCamera() throws Exception {
        switchOn(open(com.zendevo.cloudipc.module.setting.alert.SoundDetectionActivity.class));
        switchOn(open(com.zendevo.cloudipc.module.setting.alert.HumanDetectionActivity.class));

        camera = login();
        Activity alarms = open(com.zendevo.cloudipc.module.setting.alert.AlarmDetectionActivity.class);
        assertEquals(alarms.getString(R.string.s_on), text(alarms, R.id.tv_sound_detection_status));
        assertEquals(alarms.getString(R.string.s_on), text(alarms, R.id.tv_human_detection_status));
        Activity human = open(com.zendevo.cloudipc.module.setting.alert.HumanDetectionActivity.class);
        assertTrue(on(human, R.id.tb_detection));
        assertEquals("Human bounding box", word(human, R.id.tb_bounding_box));
        assertEquals("People counting", word(human, R.id.tb_people_counting));
        tap(human, R.id.tb_people_counting);
        CameraSettingTest.waitUntil(() -> human.findViewById(R.id.tv_people_count).isShown(), 3000);
        assertEquals("People counted today", word(human, R.id.tv_people_count));
    }

    @Test
    public void aSwitchOffThatFailedIsNotSentWithTheSensitivity() throws Exception {
        Activity sound = open(com.zendevo.cloudipc.module.setting.alert.SoundDetectionActivity.class);
        switchOn(sound);
        EllaRaJNI.Logout(camera.getHandlerId()); // the camera drops off the network
        tap(sound, R.id.tb_detection);
        CameraSettingTest.waitFor(1000);
        assertTrue("the switch goes back on", on(sound, R.id.tb_detection));
        assertEquals(0, camera.connect()); // and comes back
        tap(sound, R.id.item_sensitivity);
        Activity sensitivity = next(sound);
        tap(sensitivity, R.id.rl_sensitivity_high);
        CameraSettingTest.waitUntil(sensitivity::isFinishing, 3000);
        assertTrue(sensitivity.isFinishing());

        camera = login();
        Activity alarms = open(com.zendevo.cloudipc.module.setting.alert.AlarmDetectionActivity.class);
        assertEquals(alarms.getString(R.string.s_on), text(alarms, R.id.tv_sound_detection_status));
    }

    private static void type(Activity screen, int id, String text) {
        ((com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible) screen.findViewById(id)).setText(text);
    }

    /** Picks a time on the night-vision screen's wheels, as scrolled. */
    private static void pickTime(Activity screen, int slot, int hour, int minute) {
        tap(screen, slot);
        ((com.zendevo.cloudipc.common.userwidget.pickview.WheelView) org.robolectric.util.ReflectionHelpers.getField(screen, "hourWheel")).setCurrentItem(hour);
        ((com.zendevo.cloudipc.common.userwidget.pickview.WheelView) org.robolectric.util.ReflectionHelpers.getField(screen, "minuteWheel")).setCurrentItem(minute);
        ((View) org.robolectric.util.ReflectionHelpers.getField(screen, "pickerView")).findViewById(R.id.btn_plan_day_ok).performClick();
    }

    @Test
    public void nightVisionPowerFrequencyRecordModeAndPasswordComeBackFromTheCamera() throws Exception {
        Activity night = open(NightVisionScheduleActivity.class);
        pickTime(night, R.id.night_vision_start_1, 18, 30);
        pickTime(night, R.id.night_vision_end_1, 23, 0);
        tap(night, R.id.ly_navigate_rightsave);
        CameraSettingTest.waitUntil(night::isFinishing, 3000);
        assertTrue(night.isFinishing());

        Activity power = open(CameraPowerFrequencyActivity.class);
        tap(power, R.id.rl_pf_outdoor);
        CameraSettingTest.waitUntil(power::isFinishing, 3000);
        assertTrue(power.isFinishing());

        Activity record = open(IPCRecordModeSettingActivity.class);
        android.widget.SeekBar length = record.findViewById(R.id.record_duration_progress);
        length.setProgress(15);
        shadowOf(length).getOnSeekBarChangeListener().onStopTrackingTouch(length); // as dragged to 25 s
        CameraSettingTest.waitFor(500);
        record.finish();

        Activity security = open(SecuritySettingActivity.class);
        type(security, R.id.et_camera_username, "admin");
        type(security, R.id.et_camera_password, camera.getPassword());
        type(security, R.id.et_camera_username_new, "keeper");
        type(security, R.id.et_camera_password_new1, "door42");
        type(security, R.id.et_camera_password_new2, "door42");
        tap(security, R.id.btn_submit);
        CameraSettingTest.waitUntil(security::isFinishing, 3000);
        assertTrue(security.isFinishing());
        assertEquals("keeper", camera.getUsername());

        String oldPassword = com.ivyio.crypto.IvyCryptoJni.generatePassword(UID);
        try {
            IpcCamera old = new IpcCamera();
            old.setUid(UID);
            old.setUsername("admin");
            old.setPassword(oldPassword);
            assertTrue("the old account is refused", old.connect() != 0);
            camera = new IpcCamera();
            camera.setDeviceId("00626E5A0001");
            camera.setUid(UID);
            camera.setUsername("keeper");
            camera.setPassword("door42");
            assertEquals(0, camera.connect());
            ProductAllInfo info = new ProductAllInfo();
            assertEquals(0, EllaRaJNI.GetProductAllInfo(camera.getHandlerId(), 3000, info));
            camera.setProductInfo(info);

            night = open(NightVisionScheduleActivity.class);
            assertEquals("18:30", text(night, R.id.night_vision_start_time_1));
            assertEquals("23:00", text(night, R.id.night_vision_end_time_1));
            power = open(CameraPowerFrequencyActivity.class);
            assertEquals(View.VISIBLE, power.findViewById(R.id.iv_pf_outdoor).getVisibility());
            assertEquals(View.GONE, power.findViewById(R.id.iv_pf_low).getVisibility());
            record = open(IPCRecordModeSettingActivity.class);
            assertTrue(((ToggleButton) record.findViewById(R.id.tb_manage_subs_mode_2)).isChecked());
            assertEquals(record.getString(R.string.record_duration_mode_1), word(record, R.id.tb_manage_subs_mode_1));
            assertEquals(record.getString(R.string.record_duration_mode_2), word(record, R.id.tb_manage_subs_mode_2));
            assertEquals(15, ((android.widget.SeekBar) record.findViewById(R.id.record_duration_progress)).getProgress());
        } finally {
            assertEquals(0, EllaRaJNI.ChangeUserNameAndPwdTogether(camera.getHandlerId(), camera.getUsername(), "admin",
                    camera.getPassword(), oldPassword));
        }
    }

    @Test
    public void sleepingCameraShowsOnlyItsWakeUpButtonUntilWoken() throws Exception {
        CameraSettingActivity settings = open(CameraSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ly_advanced_setting).getVisibility());
        assertTrue(settings.findViewById(R.id.tb_sleep_switch).isShown());
        assertTrue(!settings.findViewById(R.id.btn_alexa_wake_up).isShown());
        tap(settings, R.id.tb_sleep_switch);
        CameraSettingTest.waitFor(500);
        settings.finish();

        camera = login();
        settings = open(CameraSettingActivity.class);
        assertTrue(on(settings, R.id.tb_sleep_switch));
        assertEquals(View.GONE, settings.findViewById(R.id.ly_advanced_setting).getVisibility());
        assertTrue(!settings.findViewById(R.id.tb_sleep_switch).isShown());
        assertTrue(settings.findViewById(R.id.btn_alexa_wake_up).isShown());
        tap(settings, R.id.btn_alexa_wake_up);
        CameraSettingTest.waitFor(500);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ly_advanced_setting).getVisibility());
        settings.finish();

        camera = login();
        settings = open(CameraSettingActivity.class);
        assertTrue(!on(settings, R.id.tb_sleep_switch));
    }

    /** The cloud replacement with alice signed in, as the app's sign-in leaves it. */
    private static cloudstub.CloudServer signedInCloud() throws Exception {
        cloudstub.CloudServer cloud = new cloudstub.CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        com.zendevo.cloudipc.common.net.ApiUrls.httpsPort = cloud.start(0);
        com.zendevo.cloudipc.common.net.ApiUrls.baseUrl = com.zendevo.cloudipc.common.net.ApiUrls.globalBaseUrl;
        final Object[] signedIn = {null};
        com.zendevo.cloudipc.common.net.RequestManager.getInstance().add(com.zendevo.cloudipc.common.net.RequestManager.newRequest(
                new com.zendevo.cloudipc.common.net.ResponseListener() {
                    @Override
                    public void onResponseSucceed(com.zendevo.cloudipc.common.net.Response2 response, Object result) {
                        signedIn[0] = true;
                    }

                    @Override
                    public void onResponseFailed(com.zendevo.cloudipc.common.net.Response2 response, int code, String message) {
                        signedIn[0] = false;
                    }
                }, new com.zendevo.cloudipc.request.LoginFosCloudRequest(RuntimeEnvironment.getApplication(),
                        "alice@example.com", "secret1", com.zendevo.cloudipc.entity.DomainSuffix.COM)).build());
        CameraSettingTest.waitUntil(() -> signedIn[0] != null, 5000);
        assertEquals(true, signedIn[0]);
        return cloud;
    }

    @Test
    public void alexaNamedAndSwitchedOnComesBackFromTheCloud() throws Exception {
        cloudstub.CloudServer cloud = signedInCloud();
        try {
            cloudstub.CloudFixtures.addCamera(cloud, "alice@example.com", "00626E5A0001");
            Activity alexa = open(AlexaControlActivity.class);
            tap(alexa, R.id.tb_switch_alexa); // no name yet: the name screen opens first
            Activity name = next(alexa);
            type(name, R.id.et_alexa_name, "Porch");
            tap(name, R.id.ly_navigate_rightsave);
            CameraSettingTest.waitUntil(name::isFinishing, 5000);
            assertTrue(name.isFinishing());
            alexa.finish();

            alexa = open(AlexaControlActivity.class);
            assertTrue(on(alexa, R.id.tb_switch_alexa));
            assertEquals("Porch", text(alexa, R.id.tv_alexa_name));
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void humanDetectionGetsNoLicenceTheCloudDoesNotHold() throws Exception {
        cloudstub.CloudServer cloud = signedInCloud();
        try {
            cloudstub.CloudFixtures.addCamera(cloud, "alice@example.com", "00626E5A0008");

            camera = new IpcCamera();
            camera.setDeviceId("00626E5A0008");
            camera.setUid("ZDVCAM00000000000006M006");
            camera.setUsername("admin");
            camera.setPassword("cam6pass");
            assertEquals(0, camera.connect());
            ProductAllInfo info = new ProductAllInfo();
            assertEquals(0, EllaRaJNI.GetProductAllInfo(camera.getHandlerId(), 3000, info));
            camera.setProductInfo(info);
            ZendevoApplication.getInstance().putCache("global_current_camera", camera);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.zendevo.cloudipc.module.setting.alert.HumanDetectIntroduceActivity.class)
                    .putExtra("direct_event", 2); // free activation, as the live view's tip opens it
            Activity introduce = start(com.zendevo.cloudipc.module.setting.alert.HumanDetectIntroduceActivity.class, intent);
            tap(introduce, R.id.btn_human_free_active);
            CameraSettingTest.waitFor(3000);

            // no licence: nothing is written to the camera nor reported, the screen stays
            assertTrue(!introduce.isFinishing() && shadowOf(introduce).getNextStartedActivity() == null);
        } finally {
            cloud.stop();
        }
    }
}
