package com.zendevo.cloudipc.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ivyio.crypto.IvyCryptoJni;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.request.AddBaseStationRequest;
import com.zendevo.cloudipc.request.AddCameraRequest;
import com.zendevo.cloudipc.request.AddNvrRequest;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.module.about.AboutActivity;
import com.zendevo.cloudipc.module.about.GeneralActivity;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.module.add.AddDeviceChoiceActivity;
import com.zendevo.cloudipc.module.family.MyFamilyActivity;
import com.zendevo.cloudipc.module.message.SystemMessageActivity;
import com.zendevo.cloudipc.module.pay.CloudServiceDetailActivity;
import com.zendevo.cloudipc.module.pay.CloudServiceProductH5Activity;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.module.roll.RollActivity;
import com.zendevo.cloudipc.module.setting.MyPlanActivity;
import com.zendevo.cloudipc.module.support.SupportActivity;
import com.ivyio.sdk.IvyIoSdkJni;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.module.add.ModifyStationAccountActivity;
import com.zendevo.cloudipc.module.live.BpiLiveVideoActivity;
import com.zendevo.cloudipc.module.live.LiveAccountConfirmActivity;
import com.zendevo.cloudipc.module.live.NVRLiveVideoActivity;
import com.zendevo.cloudipc.module.live.SettingWizardActivity;
import com.zendevo.cloudipc.module.setting.BSFirmwareUpgradeActivity;
import com.zendevo.cloudipc.module.setting.BaseStationSettingActivity;
import com.zendevo.cloudipc.module.setting.BpiFirmwareUpgradeActivity;
import com.zendevo.cloudipc.module.setting.BpiSettingActivity;
import com.zendevo.cloudipc.module.setting.NVRFirmwareUpgradeActivity;
import com.zendevo.cloudipc.module.setting.NVRSettingActivity;
import com.zendevo.cloudipc.module.setting.StationBpiListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after signing in: the device list, its rows' actions and the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeScreenTest {
    private CloudServer cloud;
    private Object outcome;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startCloud() throws Exception {
        // Frames come as the clock moves: the screens' endless progress spinners then let the looper rest.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new AppPreferences(RuntimeEnvironment.getApplication()).setSavedVersion(452);
        cloud = new CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        cloud.addUser("bob@example.com", "secret2");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
    }

    @After
    public void stopCloud() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(false);
        cloud.stop();
    }

    /** Alice's account gets cam1, cam2, nvr1 and station1 of stubs/device through the add APIs. */
    private void addAliceDevices() throws Exception {
        send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
        send(new AddCameraRequest(camera("00626E5A0001", "ZDVCAM00000000000001D081",
                IvyCryptoJni.generatePassword("ZDVCAM00000000000001D081"), "Front door"), false));
        send(new AddCameraRequest(camera("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass", "Garden"), false));
        NvrDevice nvr = new NvrDevice();
        nvr.setDeviceId("00626E5A0003");
        nvr.setUid("ZDVNVR000000000000014201");
        nvr.setUserName("admin");
        nvr.setPassword("nvr1pass");
        nvr.setName("Recorder");
        send(new AddNvrRequest(nvr));
        BaseStation station = new BaseStation();
        station.setDeviceId("00626E5A0004");
        station.setUid("ZDVBST00000000000001B001");
        station.setUsername("admin");
        station.setPassword("station1pass");
        station.setName("Base station");
        send(new AddBaseStationRequest(station));
        AppSettings.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    private static IpcCamera camera(String mac, String uid, String password, String name) {
        IpcCamera camera = new IpcCamera();
        camera.setDeviceId(mac);
        camera.setUid(uid);
        camera.setUsername("admin");
        camera.setPassword(password);
        camera.setName(name);
        return camera;
    }

    private void send(Response2 request) throws InterruptedException {
        outcome = null;
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                outcome = "ok";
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
        assertEquals("ok", outcome);
    }

    private static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** From the splash through the login screen to the home screen, as a user signs in. */
    private MainActivity signIn(String email, String password) throws Exception {
        started.add(Robolectric.buildActivity(LoadActivity.class).setup());
        run(3100);
        Intent login = nextStarted();
        assertEquals(LoginManagerActivity.class.getName(), login.getComponent().getClassName());
        ActivityController<LoginManagerActivity> loginScreen = Robolectric.buildActivity(LoginManagerActivity.class, login).setup();
        started.add(loginScreen);
        View choice = loginScreen.get().findViewById(R.id.btn_choise_login);
        if (choice != null) {
            choice.performClick();
            run(500);
        }
        ((EditText) loginScreen.get().findViewById(R.id.ei_username).findViewById(R.id.et_email)).setText(email);
        ((EditText) loginScreen.get().findViewById(R.id.pi_pwd).findViewById(R.id.et)).setText(password);
        loginScreen.get().findViewById(R.id.btn_login).performClick();
        Intent home = null;
        for (int i = 0; i < 100 && home == null; i++) {
            run(50);
            home = nextStarted();
        }
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        started.add(controller);
        run(3000);
        return controller.get();
    }

    private static ListView list(Activity main) {
        return main.findViewById(android.R.id.list);
    }

    /** The list row showing the device of this name. */
    private static View row(Activity main, String name) {
        ListView list = list(main);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("[" + name + "]")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("[").append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void listShowsTheAccountsDevicesWithNamesAndOnlineState() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        assertEquals("[On]", texts(row(main, "Front door").findViewById(R.id.tv_online)).trim());
        assertEquals("[On]", texts(row(main, "Garden").findViewById(R.id.tv_online)).trim());
        row(main, "Recorder");
        row(main, "Base station");
    }

    /** What the cloud replacement now holds for the signed-in account. */
    private static String cloudSays(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void renamingACameraFromItsRowRenamesItInTheListAndOnTheCloud() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        EditText name = row(main, "Garden").findViewById(R.id.et_cameraname);
        name.setText("Back yard");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        run(2000);
        row(main, "Back yard");
        assertTrue(cloudSays(ApiUrls.getAllDevicesUrl()).contains("\"deviceName\":\"Back yard\""));
    }

    @Test
    public void aNameOutsideTheAllowedCharactersIsNotSent() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        EditText name = row(main, "Garden").findViewById(R.id.et_cameraname);
        name.setText("Door#1");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        run(1000);
        assertEquals(main.getString(R.string.security_username_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(cloudSays(ApiUrls.getAllDevicesUrl()).contains("\"deviceName\":\"Garden\""));
    }

    /** Pulls the list down past its header and lets go, as a user refreshes it. */
    private static void pullToRefresh(MainActivity main) throws Exception {
        View pull = (View) list(main).getParent().getParent();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 900, 0));
        run(3000);
    }

    @Test
    public void turningACamerasPushOffAndOnFromItsRow() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        // The first visit sets push up on the cameras; the list shows the switch once reloaded.
        pullToRefresh(main);
        String status = ApiUrls.getPushSubscribeStatusUrl("00626E5A0001");
        TextView push = row(main, "Front door").findViewById(R.id.tv_notification_switch);
        boolean on = push.isSelected();
        push.performClick();
        run(2000);
        push = row(main, "Front door").findViewById(R.id.tv_notification_switch);
        assertEquals(!on, push.isSelected());
        assertTrue(cloudSays(status).contains("\"subscribed\":" + !on));
        push.performClick();
        run(2000);
        push = row(main, "Front door").findViewById(R.id.tv_notification_switch);
        assertEquals(on, push.isSelected());
        assertEquals(main.getString(on ? R.string.camera_list_notification_on : R.string.camera_list_notification_off),
                push.getText().toString());
        assertTrue(cloudSays(status).contains("\"subscribed\":" + on));
    }

    /** The list's first load sets push up on each device; reloaded, Settings lists every one for push. */
    @Test
    public void everyDeviceSetUpForPushIsListedInTheSettings() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        pullToRefresh(main);
        main.findViewById(R.id.ly_setting).performClick();
        run(100);
        ActivityController<AboutActivity> settings = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup();
        started.add(settings);
        settings.get().findViewById(R.id.tv_push_message).performClick();
        run(100);
        ActivityController<GeneralActivity> push = Robolectric.buildActivity(GeneralActivity.class, nextStarted()).setup();
        started.add(push);
        run(2000);
        assertEquals(4, ((ListView) push.get().findViewById(R.id.lv_msg_camera)).getAdapter().getCount());
    }

    @Test
    public void aCameraThatTakesCloudPlansOpensTheStoreFromItsRow() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        String word = "[" + main.getString(R.string.cloud_product_group_list) + "]";
        assertFalse(texts(row(main, "Front door")).contains(word));
        // The first visit tells the cloud that the camera supports cloud storage; the list shows it once reloaded.
        pullToRefresh(main);
        View buy = row(main, "Front door").findViewById(R.id.iv_cloud_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertTrue("the button carries its word", texts(row(main, "Front door")).contains(word));
        buy.performClick();
        Intent store = nextStarted();
        assertEquals(CloudServiceProductH5Activity.class.getName(), store.getComponent().getClassName());
    }

    /** cam1, put on the account (--device) without a listed password, logs in with its factory password and offers the store. */
    @Test
    public void aCameraPutOnTheAccountWithItsFactoryPasswordLogsIn() throws Exception {
        CloudFixtures.addListedDevice(cloud, "alice@example.com", "cam1");
        MainActivity main = signIn("alice@example.com", "secret1");
        pullToRefresh(main);
        assertEquals(View.VISIBLE, row(main, "Front door").findViewById(R.id.iv_cloud_buy).getVisibility());
    }

    @Test
    public void deletingACameraFromItsRow() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        row(main, "Garden").findViewById(R.id.tv_delete).performClick();
        run(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        run(2000);
        assertFalse(texts(list(main)).contains("[Garden]"));
        row(main, "Front door");
        assertFalse(cloudSays(ApiUrls.getAllDevicesUrl()).contains("00626E5A0002"));
    }

    /** Opens the screen the app starts next, checking it is this one. */
    private <T extends Activity> ActivityController<T> next(Class<T> screen) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            run(50);
            intent = nextStarted();
        }
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        run(2000);
        return controller;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A station still on the account it came with (station2): its live view asks for a new one, then the setup wizard runs. */
    @Test
    public void aStationOnItsFactoryAccountGetsANewOneFromItsLiveViewThenTheSetupWizard() throws Exception {
        send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
        BaseStation station = new BaseStation();
        station.setDeviceId("00626E5A0008");
        station.setUid("ZDVBST00000000000002B002");
        station.setUsername("admin");
        station.setPassword("station2pass");
        station.setName("Garage station");
        send(new AddBaseStationRequest(station));
        AppSettings.getInstance().reset(RuntimeEnvironment.getApplication());
        MainActivity main = signIn("alice@example.com", "secret1");
        row(main, "Garage station").findViewById(R.id.ib_bpi_play).performClick();
        ActivityController<BpiLiveVideoActivity> live = next(BpiLiveVideoActivity.class);
        run(3000);
        ModifyStationAccountActivity account = next(ModifyStationAccountActivity.class).get();
        live.pause().stop();
        ((CommonEditInputVisible) account.findViewById(R.id.et_username)).setText("garage");
        ((CommonEditInputVisible) account.findViewById(R.id.et_password1)).setText("garage2door");
        ((CommonEditInputVisible) account.findViewById(R.id.et_password2)).setText("garage2door");
        account.findViewById(R.id.btn_modify_save).performClick();
        run(3000);
        assertTrue(account.isFinishing());
        live.restart().start().resume();
        next(SettingWizardActivity.class);
    }

    /** A camera paired to the station is listed in the station's settings; its own firmware screen asks the cloud for its model and puts the new firmware on it. */
    @Test
    public void aPairedCameraIsListedInItsStationsSettingsAndTakesNewFirmware() throws Exception {
        addAliceDevices();
        CloudFixtures.addFirmware(cloud, "BPI", "1.0.0.2", "http://127.0.0.1/firmware/bpi_1.0.0.2.bin", "Sharper nights");
        IvyIoSdkJni.pressPairButton("bpi1");
        MainActivity main = signIn("alice@example.com", "secret1");
        row(main, "Base station").findViewById(R.id.ib_bpi_setting).performClick();
        next(BaseStationSettingActivity.class).get().findViewById(R.id.ly_bpi_setting).performClick();
        ViewGroup cameras = next(StationBpiListActivity.class).get().findViewById(R.id.ly_bpi_container);
        assertEquals("[Driveway] ", texts(cameras));
        cameras.getChildAt(0).performClick();
        BpiSettingActivity camera = next(BpiSettingActivity.class).get();
        camera.findViewById(R.id.ly_firmwareUpgrade_bpi).performClick();
        BpiFirmwareUpgradeActivity firmware = next(BpiFirmwareUpgradeActivity.class).get();
        assertEquals("1.0.0.1_1.0.0.1", text(firmware, R.id.tv_curr_firware_ver));
        assertEquals("1.0.0.2", text(firmware, R.id.tv_upgrade_firware_ver));
        firmware.findViewById(R.id.btn_upgrade).performClick();
        run(1000);
        assertTrue(firmware.findViewById(R.id.tv_upgrading).isShown());
        run(9000);
        camera.findViewById(R.id.ly_firmwareUpgrade_bpi).performClick();
        firmware = next(BpiFirmwareUpgradeActivity.class).get();
        assertEquals("1.0.0.1_1.0.0.2", text(firmware, R.id.tv_curr_firware_ver));
        assertTrue(firmware.findViewById(R.id.tv_up_to_date_tip).isShown());
    }

    /** The station's firmware upgrade: the row shows it upgrading; once the station has restarted with it, a refresh reconnects. */
    @Test
    public void aStationTakesTheFirmwareTheCloudOffersAndComesBackWithIt() throws Exception {
        addAliceDevices();
        CloudFixtures.addFirmware(cloud, "STATION", "1.0.0.2", "http://127.0.0.1/firmware/station_1.0.0.2.bin", "Faster pairing");
        MainActivity main = signIn("alice@example.com", "secret1");
        row(main, "Base station").findViewById(R.id.ib_bpi_setting).performClick();
        next(BaseStationSettingActivity.class).get().findViewById(R.id.ly_firmwareUpgrade_station).performClick();
        BSFirmwareUpgradeActivity firmware = next(BSFirmwareUpgradeActivity.class).get();
        assertEquals("1.0.0.1_1.0.0.1", text(firmware, R.id.tv_curr_firware_ver));
        firmware.findViewById(R.id.btn_upgrade).performClick();
        next(MainActivity.class);
        String upgrading = "[" + main.getString(R.string.bs_is_upgrading) + "]";
        assertTrue(texts(row(main, "Base station")).contains(upgrading));
        run(5000);
        pullToRefresh(main);
        for (int i = 0; i < 10 && texts(row(main, "Base station")).contains(upgrading); i++) {
            run(500);
        }
        assertFalse(texts(row(main, "Base station")).contains(upgrading));
        row(main, "Base station").findViewById(R.id.ib_bpi_setting).performClick();
        next(BaseStationSettingActivity.class).get().findViewById(R.id.ly_firmwareUpgrade_station).performClick();
        firmware = next(BSFirmwareUpgradeActivity.class).get();
        assertEquals("1.0.0.1_1.0.0.2", text(firmware, R.id.tv_curr_firware_ver));
        assertTrue(firmware.findViewById(R.id.tv_up_to_date_tip).isShown());
    }

    /** Alice's NVR (nvr1) as stored on the cloud with an old password. */
    private MainActivity signInWithRecordersOldPassword() throws Exception {
        send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
        NvrDevice nvr = new NvrDevice();
        nvr.setDeviceId("00626E5A0003");
        nvr.setUid("ZDVNVR000000000000014201");
        nvr.setUserName("admin");
        nvr.setPassword("oldpass1");
        nvr.setName("Recorder");
        send(new AddNvrRequest(nvr));
        AppSettings.getInstance().reset(RuntimeEnvironment.getApplication());
        return signIn("alice@example.com", "secret1");
    }

    private void typeRecordersPassword() throws Exception {
        LiveAccountConfirmActivity account = next(LiveAccountConfirmActivity.class).get();
        // the device threads' sleeps move the clock: the tip has shown and gone again by now
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the refused login's tip showed here", tip != null && tip.getContentView().getContext() == account);
        assertEquals(account.getString(R.string.user_pwd_is_error), ((TextView) tip.getContentView().findViewById(R.id.tv_popup_message)).getText().toString());
        ((CommonEditInputVisible) account.findViewById(R.id.et_add_camera_password)).setText("nvr1pass");
        account.findViewById(R.id.btn_conn).performClick();
        run(3000);
        assertTrue(account.isFinishing());
    }

    /** The NVR's settings, from its row, ask for its account when it refuses the stored one; with the right one its firmware screen opens. */
    @Test
    public void aRecorderRefusedOnceLogsInWithTheAccountItsSettingsAskFor() throws Exception {
        MainActivity main = signInWithRecordersOldPassword();
        row(main, "Recorder").findViewById(R.id.ib_nvr_setting).performClick();
        NVRSettingActivity settings = next(NVRSettingActivity.class).get();
        typeRecordersPassword();
        settings.findViewById(R.id.ly_nvr_firmware_upgrade).performClick();
        next(NVRFirmwareUpgradeActivity.class);
    }

    /** The same from the NVR's live view: the account typed there logs it in, and its settings then open unblocked. */
    @Test
    public void aRecorderRefusedOnceLogsInWithTheAccountItsLiveViewAsksFor() throws Exception {
        MainActivity main = signInWithRecordersOldPassword();
        row(main, "Recorder").findViewById(R.id.iv_play_bg).performClick();
        next(NVRLiveVideoActivity.class);
        typeRecordersPassword();
        row(main, "Recorder").findViewById(R.id.ib_nvr_setting).performClick();
        next(NVRSettingActivity.class).get().findViewById(R.id.ly_nvr_firmware_upgrade).performClick();
        next(NVRFirmwareUpgradeActivity.class);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        MainActivity main = signIn("bob@example.com", "secret2");
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.ly_header_view, ModifyAccountInfoActivity.class);
        entries.put(R.id.ly_message, SystemMessageActivity.class);
        entries.put(R.id.ly_cloud_service, CloudServiceDetailActivity.class);
        entries.put(R.id.ly_order, MyPlanActivity.class);
        entries.put(R.id.ly_camera_roll, RollActivity.class);
        entries.put(R.id.ly_mall, ThirdWebActivity.class);
        entries.put(R.id.ly_forum, ThirdWebActivity.class);
        entries.put(R.id.ly_my_family, MyFamilyActivity.class);
        entries.put(R.id.ly_setting, AboutActivity.class);
        entries.put(R.id.ly_add_device, AddDeviceChoiceActivity.class);
        entries.put(R.id.ly_support, SupportActivity.class);
        StringBuilder opened = new StringBuilder();
        StringBuilder expected = new StringBuilder();
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            View item = main.findViewById(entry.getKey());
            if (item.getVisibility() != View.VISIBLE) {
                continue;
            }
            item.performClick();
            run(100);
            Intent next = nextStarted();
            opened.append(next == null ? "nothing" : next.getComponent().getClassName()).append(' ');
            expected.append(entry.getValue().getName()).append(' ');
        }
        assertEquals(expected.toString(), opened.toString());
    }

    @Test
    public void anAccountWithNoDevicesIsOfferedToAddOne() throws Exception {
        MainActivity main = signIn("bob@example.com", "secret2");
        TextView add = main.findViewById(R.id.tv_camera_list_empty_add);
        assertTrue(add.isShown());
        add.performClick();
        assertEquals(AddDeviceChoiceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theSplashLoadsTheStoredDevicesAndConnectsThem() throws Exception {
        addAliceDevices();
        signIn("alice@example.com", "secret1");
        // The app starts again: nothing in memory, the devices stored from the last visit.
        AppGlobals.cameraList = new ArrayList<>();
        AppGlobals.deviceList = new ArrayList<>();
        AppGlobals.nvrList = new ArrayList<>();
        started.add(Robolectric.buildActivity(LoadActivity.class).setup());
        run(2000);
        List<String> loaded = new ArrayList<>();
        for (IpcCamera camera : AppGlobals.cameraList) {
            loaded.add(camera.getName() + (camera.isHandleReady(false) ? " connected" : " not connected"));
        }
        for (BaseStation station : AppGlobals.deviceList) {
            loaded.add(station.getName());
        }
        for (NvrDevice nvr : AppGlobals.nvrList) {
            loaded.add(nvr.getName());
        }
        Collections.sort(loaded);
        assertEquals("[Base station, Front door connected, Garden connected, Recorder]", loaded.toString());
    }
}
