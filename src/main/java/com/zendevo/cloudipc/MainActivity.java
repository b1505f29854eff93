/*
 * Runs the home screen. onCreate checks login, binds the views, sets up a left slide-out drawer,
 * sends a batch of startup server requests and starts the push and behaviour-report services. The
 * app-version response feeds needsUpdate, which either shows an update dialog or continues to
 * requestUserReadStatus and the protocol dialog. onStop, the handler and onResume share the
 * resumed flag and the static unlockPending to enforce a background timeout that ends on a
 * fingerprint or gesture unlock screen. Logout cancels the requests queued under the tag fields,
 * and the exit dialog tears down global device state before finishing.
 */
package com.zendevo.cloudipc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.service.UserBehaviorReportService;
import com.zendevo.cloudipc.common.download.AppManager;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ConfirmDialog;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AccountInfo;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.event.TaskManager;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.module.about.AboutActivity;
import com.zendevo.cloudipc.module.add.AddCameraGuide;
import com.zendevo.cloudipc.module.add.AddDeviceChoiceActivity;
import com.zendevo.cloudipc.module.family.MyFamilyActivity;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.module.login.SettingSlideMenuView;
import com.zendevo.cloudipc.module.main.ModifyAccountInfoActivity;
import com.zendevo.cloudipc.module.main.guide.ProtocolUpdateDialog;
import com.zendevo.cloudipc.module.message.SystemMessageActivity;
import com.zendevo.cloudipc.module.pay.CloudServiceDetailActivity;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.module.roll.RollActivity;
import com.zendevo.cloudipc.module.security.FingerprintUnlockActivity;
import com.zendevo.cloudipc.module.security.GestureLockSetActivity;
import com.zendevo.cloudipc.module.security.GestureUnlockActivity;
import com.zendevo.cloudipc.module.setting.MyPlanActivity;
import com.zendevo.cloudipc.module.support.SupportActivity;
import com.zendevo.cloudipc.request.BehaviorLastBlockIdRequest;
import com.zendevo.cloudipc.request.AppUpdateInfoRequest;
import com.zendevo.cloudipc.request.FunctionSwitchStatusRequest;
import com.zendevo.cloudipc.request.GetAccountInfoEntity;
import com.zendevo.cloudipc.request.GetUserReadStatusRequest;
import com.zendevo.cloudipc.request.ReportInfoRequest;
import com.zendevo.cloudipc.request.ReportInfoRequest2;
import com.zendevo.cloudipc.request.SecureServerInfoRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.AppInfoUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * These eight fields are filled by the generated view binder during ButterKnife.bind in
	 * onCreate; they stay null until then.
	 */
	@BindView(R.id.img_slide_left_reddot)
	ImageView img_slide_left_reddot;
	@BindView(R.id.im_navigate_rightadd)
	ImageView im_navigate_rightadd;
	// 从左边滑出的menu的左向右显示的容器
	@BindView(R.id.drawer_layout)
	DrawerLayout drawer;
	@BindView(R.id.slide_menu)
	SettingSlideMenuView slide_menu;
	@BindView(R.id.tv_nickname)
	TextView tv_nickname;
	@BindView(R.id.tv_account_name)
	TextView tv_account_name;
	@BindView(R.id.ly_faq)
	TextView ly_faq;
	
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	
	private final String tag = "MainActivity";

	private ConfirmDialog updateDialog;

	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Starts true, so the first onResume skips the return-from-background block. onStop sets it
	 * false only when the app is reported as not in the foreground.
	 */
	private boolean resumed = true;

	/**
	 * Set when the user taps update and cleared on cancel. While it is set, onResume shows
	 * updateDialog again after the user comes back from the app market.
	 */
	private boolean updatePending = false;

	/**
	 * Static, so it is shared by every MainActivity instance. The handler sets it when the delayed
	 * background message arrives, onResume consumes it to demand an unlock, and onDestroy clears
	 * it.
	 */
	private static boolean unlockPending;

	/**
	 * Created with the activity on the main thread and holds the activity only weakly, so a
	 * pending delayed message does not pin a finished activity.
	 */
	private ActivityHandler handler = new ActivityHandler(this);

	private Dialog fingerprintHintDialog;

	private ProtocolUpdateDialog mainMenuController;

	/**
	 * The tags let showLogoutDialog cancel these requests by name. requestSwitchConfig,
	 * syncTimeZone and setTimeZone add their requests without a tag, so logout does not cancel
	 * them.
	 */
	private final String cloudServerInfoTag = "GetCloudServerInfoEntityTag";
	private final String accountInfoTag = "GetAccountInfoEntityTag";
	private final String appVersionTag = "getAppVersionEntityTag";
	private final String behaviorTag = "getBehaviorLastBlockIdEntityTag";
	private final String userReadStatusTag = "getUserReadStatusEntityTag";
	private final String supportCrvTag = "checkSupportCrvEntityTag";
	/**
	 * A static nested class has no implicit reference to the activity; the WeakReference is the
	 * only link between them.
	 */
	private static class ActivityHandler extends Handler {

		private WeakReference<MainActivity> activityRef;
		
		ActivityHandler(MainActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = activityRef.get();
			if (null == activity) {
				return;
			}
			// 120000 is the message code that onStop posts with a 120000 ms (two-minute) delay.
			// Only that code sets the flag; everything else falls through to the default handling.
			if (120000 == msg.what) {
				unlockPending = true;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate. If the settings still report no login afterwards, the
		// activity opens the login screen and returns early, skipping layout, binding, initUi and
		// the service starts.
		SessionGuard.getInstance().ensureLoggedIn(this);
		super.onCreate(savedInstanceState);
		if (!AppSettings.getInstance().isLoggedIn()) {
			ActivityUtil.startActivity(this, LoginManagerActivity.class, true);
			return;
		}

		// Added to the global activity stack here and removed in onDestroy.
		AppGlobals.activityStack.add(this);
		setContentView(R.layout.activity_main);
		// Must follow setContentView because the binder looks views up in the inflated layout;
		// initUi relies on drawer, toolbar and the text views being set.
		ButterKnife.bind(this);
		// Stores this instance in the application cache under AppConstants.mainActivityObjectKey.
		ZendevoApplication.getInstance().putCache(AppConstants.mainActivityObjectKey,
				MainActivity.this);
		mainMenuController = new ProtocolUpdateDialog(this);
		initUi();
		startService(new Intent(this, PushService.class));
		startService(new Intent(this, UserBehaviorReportService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (updatePending && updateDialog != null) {
			updateDialog.show();
		}
		if (mainMenuController != null) {
			// Set true here and false in onStop, so the controller's flag follows the period when
			// this activity is in the foreground.
			mainMenuController.setShouldShow(true);
		}
		if (AppSettings.getInstance() != null) {
			tv_nickname.setText(AppSettings.getInstance().getPhoneNumber());
		}
		// Runs on every resume, so a pending payment notice appears again until its OK button
		// clears the flag.
		showPaymentResultDialog();
		// 调到其他页面不需要执行此段逻辑
		if (!resumed) {
			resumed = true;
			Logger.log(tag, "RestartDiscovery = " + EllaRaJNI.RestartDiscovery());
			CommonUtils.stopBackgroundTimer(this);
			if (unlockPending) {
				unlockPending = false;
				// The unlock screen is launched only for a matched account: fingerprint when the
				// security module is enabled, gesture otherwise.
				if (AppSettings.getInstance() != null
						&& AppSettings.getInstance().isAccountMatched()) {
					if (CommonUtils.isSecurityModuleEnabled()) {
						ActivityUtil.startActivity(this, FingerprintUnlockActivity.class, false);
					} else {
						ActivityUtil.startActivity(this, GestureUnlockActivity.class, false);
					}
				}
			} else {
				handler.removeMessages(120000);
			}
			// Polling restarts only when devices are loaded, matching the same condition used for
			// stopping it in onStop.
			if (AppGlobals.deviceList.size() > 0) {
				EventDispatcher.getInstance().startPolling();
			}
		}
	}

	/**
	 * Opens gesture setup only when all of these hold: the account matches, the security module is
	 * off, an account is stored, and no gesture password is saved for that account. Every other
	 * case returns without doing anything.
	 */
	private void checkGestureSetup() {
		if (AppSettings.getInstance() == null
				|| !AppSettings.getInstance().isAccountMatched()) {
			return;
		}
		if (CommonUtils.isSecurityModuleEnabled()) {
			return;
		}
		String phone = AppSettings.getInstance().getAccount();
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		AppPreferences pref = new AppPreferences(this);
		String pwd = pref.getGesturePassword(phone);
		if (TextUtils.isEmpty(pwd)) {
			ActivityUtil.startActivity(this, GestureLockSetActivity.class, false);
		}
	}

	/**
	 * Called once from onCreate, after binding. It records the screen sizes, configures the
	 * drawer, chooses between the security-guide dialogs and the version check, then sends the
	 * startup requests.
	 */
	private void initUi() {
		// 获取当前手机的长宽值
		int[] monitorParams = DeviceUtils.getScreenSize(this);
		// Two size pairs are stored globally: the one from DeviceUtils.getScreenSize and the
		// default display's metrics below. They are kept as separate values.
		AppGlobals.screenWidth = monitorParams[0];
		AppGlobals.screenHeight = monitorParams[1];
		WindowManager wm = this.getWindowManager();

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		AppGlobals.usableScreenWidth = dm.widthPixels; // 屏幕宽度（像素）
		AppGlobals.usableScreenHeight = dm.heightPixels; // 屏幕高度（像素）

		Logger.log("", "当前的分辨率 screenWidth："
				+ AppGlobals.screenWidth + " screenHeight:"
				+ AppGlobals.screenHeight + "  "
				+ AppGlobals.usableScreenWidth + "  "
				+ AppGlobals.usableScreenHeight);

		// The drawer indicator is disabled, so the toggle only tracks drawer state; the drawer is
		// opened and closed through view_leftclick_large in onClick.
		drawerToggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, 0, 0);
		drawerToggle.setDrawerIndicatorEnabled(false);
		drawer.setDrawerListener(drawerToggle);
		drawerToggle.syncState();
		// Widens the left edge swipe zone to at least 30% of the display width; see
		// setDrawerEdgeSize.
		setDrawerEdgeSize(drawer, 0.3f);

		// The account name is shown only when both an account and a password hash are stored.
		if (!TextUtils.isEmpty(AppSettings.getInstance().getAccount())
				&& !TextUtils.isEmpty(AppSettings.getInstance().getPasswordHash())) {
			tv_account_name.setText(AppSettings.getInstance().getAccount());
		}
		// 检测是否需要升级app版本
		boolean isCheckedEnableCustomCode = new AppPreferences(this)
				.isCustomCodeEnabled();
		// With custom code enabled, only the version check runs. Without it, and once the security
		// guide has been shown, both the version check and the gesture-setup check run. Before the
		// guide has been shown, the fingerprint or gesture enable dialog appears instead, and this
		// launch skips the version check and the protocol dialog chained after it.
		if (!isCheckedEnableCustomCode) {
			if ((new AppPreferences(this)).isSecurityGuideShown() == true) {
				requestAppVersion();
				checkGestureSetup();
			} else {
				if (CommonUtils.isSecurityModuleEnabled()) {
					showFingerprintEnableDialog();
				} else {
					showGestureEnableDialog();
				}
			}
		} else {
			requestAppVersion();
		}
		// 获取云服务器信息
		SecureServerInfoRequest infoRequest = new SecureServerInfoRequest();
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(null, infoRequest).build(),
				cloudServerInfoTag);
		findViewById(R.id.ly_message);
		findViewById(R.id.ly_cloud_service);
		View order_layout = findViewById(R.id.ly_order);
		// The order entry is hidden when CommonUtils.isComRegion() is true.
		if (CommonUtils.isComRegion()) {
			order_layout.setVisibility(View.GONE);
		}
		// Held as locals so the account-info callback can hide the mall entry later. The anonymous
		// listener needs them effectively final.
		View mall_view = findViewById(R.id.ly_mall);
		View myFamilyView = findViewById(R.id.ly_my_family);
		GetAccountInfoEntity accountInfoRequest = new GetAccountInfoEntity();
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(new ResponseListener(){
					@Override
					public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
					}
					@Override
					public void onResponseSucceed(Response2 response, Object o) {
						// Refreshes the header from settings once account info arrives. The mall
						// entry is hidden when either getLastMessage() or getCountryCode() equals
						// "US".
						tv_nickname.setText(AppSettings.getInstance().getPhoneNumber());
						if (!TextUtils.isEmpty(AppSettings.getInstance().getAccount())
							&& !TextUtils.isEmpty(AppSettings.getInstance().getPasswordHash())) {
							tv_account_name.setText(AppSettings.getInstance().getAccount());
						}
						if (AppSettings.getInstance() != null
								&& ("US".equals(AppSettings.getInstance()
										.getLastMessage()) || "US"
										.equals(AppSettings.getInstance()
												.getCountryCode()))) {
							if (mall_view != null) {
								mall_view.setVisibility(View.GONE);
							}
						}
					}
				}, accountInfoRequest).build(), accountInfoTag);
		// In the COM region the family entry is hidden. The FAQ entry is hidden whatever the
		// region.
		if (AppSettings.getInstance().getRegion() != null
				&& DomainSuffix.COM == AppSettings.getInstance().getRegion()) {
			if (myFamilyView != null) {
				myFamilyView.setVisibility(View.GONE);
			}
			if (ly_faq != null) {
				ly_faq.setVisibility(View.GONE);
			}
		} else {
			if (ly_faq != null) {
				ly_faq.setVisibility(View.GONE);
			}
		}
		requestSwitchConfig();
		requestBehaviorBlock();
		// 同步时区和时区偏移
		syncTimeZone();
	}

	/**
	 * Copies feature switches from the response JSON into globals. A missing or null key leaves
	 * the current value unchanged. doubleSwitch can only turn overseas mode off (any value other
	 * than 2) and never turns it on. Each of the other three flags becomes true only for the value
	 * 1, so 0 or 2 give false.
	 */
	private void requestSwitchConfig() {
		FunctionSwitchStatusRequest request = new FunctionSwitchStatusRequest();
		RequestManager.getInstance().add(
				RequestManager.newRequest(new ResponseListener(){
					@Override
					public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
					}
					@Override
					public void onResponseSucceed(Response2 response, Object o) {
						if (o != null) {
							JSONObject result = (JSONObject) o;
							// All four reads share one try block, so a wrongly typed value stops
							// the reads of the keys after it.
							try {
								if (!result.isNull("doubleSwitch")
										&& result.getInt("doubleSwitch") != 2) {
									CommonUtils.setOverseas(false);
								}
								if (!result.isNull("alexaSwitch")) {
									AppGlobals.isAlexaEnabled =
											result.getInt("alexaSwitch") == 1;
								}
								if (!result.isNull("googleSwitch")) {
									AppGlobals.isGoogleEnabled =
											result.getInt("googleSwitch") == 1;
								}
								if (!result.isNull("Optimize7DFreeCloud")) {
									AppGlobals.isSecurityEnabled =
											result.getInt("Optimize7DFreeCloud") == 1;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, request).build());
	}

	/**
	 * Sends the report with no listener, so its result is ignored. It is called only from
	 * syncTimeZone, when the stored values differ from the device's.
	 */
	private void setTimeZone(int timeZone, int timeOffset) {
		ReportInfoRequest2 request =new ReportInfoRequest2(
				timeZone, timeOffset);
		RequestManager.getInstance().add(
				RequestManager.newRequest(null, request).build());
	}

	/**
	 * Fetches the stored zone and offset, and reports the device's values only when they differ
	 * from the stored ones.
	 */
	private void syncTimeZone() {
		ReportInfoRequest request = new ReportInfoRequest();
		RequestManager.getInstance().add(
				RequestManager.newRequest(new ResponseListener(){
					@Override
					public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
					}
					@Override
					public void onResponseSucceed(Response2 response, Object o) {
						final JSONObject dataObject = (JSONObject) o;
						try {
							int timeZone = 0;
							int timeOffset = 0;
							boolean shouldUpdate = true;
							// When the response has no data object, shouldUpdate stays true with
							// both values at 0, so 0 and 0 are reported rather than the device
							// zone.
							if (!dataObject.isNull("data")) {
								TimeZone tz = TimeZone.getDefault();
								JSONObject result = dataObject.getJSONObject("data");
								int timeZoneBefore = 0;
								int timeOffsetBefore = 0;
								if (!result.isNull("timeZone")) {
									timeZoneBefore = result.getInt("timeZone");
								}
								if (!result.isNull("timeOffset")) {
									timeOffsetBefore = result.getInt("timeOffset");
								}
								// Counts whole hours only, because the raw offset in ms is divided
								// by 3600000 and truncated toward zero. For example, UTC+5:30
								// (19800000 ms) gives 5 and UTC-3:30 gives -3.
								timeZone = tz.getRawOffset() / (60 * 60 * 1000);
								if (tz.inDaylightTime(
										new Date(System.currentTimeMillis()))) {
									// The offset is the daylight saving amount in seconds while
									// daylight time is active now, for example 3600 for a one-hour
									// saving; otherwise it stays 0.
									timeOffset = tz.getDSTSavings() / 1000;
								}
								if (timeZone == timeZoneBefore &&
										timeOffset == timeOffsetBefore) {
									shouldUpdate = false;
								}
							}
							if (shouldUpdate) {
								setTimeZone(timeZone, timeOffset);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, request).build());
	}

	/**
	 * Chains into requestUserReadStatus. On failure it continues straight away; on success it
	 * continues only when needsUpdate() showed no update dialog, so the protocol dialog never
	 * appears on top of the update prompt.
	 */
	private void requestAppVersion() {
		AppUpdateInfoRequest infoRequest = new AppUpdateInfoRequest();
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(new ResponseListener(){
					@Override
					public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
						requestUserReadStatus();
					}
					@Override
					public void onResponseSucceed(Response2 response, Object o) {
						if (!needsUpdate()) {
							requestUserReadStatus();
						}
					}
				}, infoRequest).build(), appVersionTag);
	}

	private void requestBehaviorBlock() {
		BehaviorLastBlockIdRequest behaviorRequest = new BehaviorLastBlockIdRequest();
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(new ResponseListener(){
					@Override
					public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
					}
					@Override
					public void onResponseSucceed(Response2 response, Object o) {
						// BiReporter.flushTempData runs only after this request succeeds; a
						// failure does nothing.
						BiReporter.flushTempData(MainActivity.this);
					}
				}, behaviorRequest).build(), behaviorTag);
	}

	/**
	 * Shows the protocol dialog only for a non-empty list and an existing controller; failures are
	 * ignored.
	 */
	private void requestUserReadStatus() {
		GetUserReadStatusRequest statusRequest = new GetUserReadStatusRequest();
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(new ResponseListener(){
					@Override
					public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
					}
					@Override
					public void onResponseSucceed(Response2 response, Object o) {
						List agreementsAndProtocols = (List) o;
						if (agreementsAndProtocols != null
								&& agreementsAndProtocols.size() > 0
								&& mainMenuController != null) {
							mainMenuController.showProtocolDialog(
									agreementsAndProtocols, MainActivity.this);
						}
					}
				}, statusRequest).build(), userReadStatusTag);
	}

	@OnClick(value = {
			R.id.im_navigate_rightadd, R.id.slide_menu,
			R.id.view_leftclick_large, R.id.ly_my_family,
	})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_message:
			ActivityUtil.startActivity(this, SystemMessageActivity.class, false);
			break;
		case R.id.view_leftclick_large:
			// Toggles the drawer that holds slide_menu.
			boolean isOpen = drawer.isDrawerOpen(slide_menu);
			if (isOpen) {
				drawer.closeDrawer(slide_menu);
			} else {
				drawer.openDrawer(slide_menu);
			}
			break;
		case R.id.ly_cloud_service:
			// The cloud service and order pages both receive cloudServiceDetailKey = 1 as an
			// extra.
			Map<String, Serializable> serviceMap = new HashMap<>();
			serviceMap.put(AppConstants.cloudServiceDetailKey, 1);
			ActivityUtil.startActivityWithExtras(this,
					CloudServiceDetailActivity.class, false, serviceMap);
			break;
		case R.id.ly_order:
			Map<String, Serializable> orderMap = new HashMap<>();
			orderMap.put(AppConstants.cloudServiceDetailKey, 1);
			ActivityUtil.startActivityWithExtras(this, MyPlanActivity.class,
					false, orderMap);
			break;
		case R.id.ly_camera_roll:
			ActivityUtil.startActivity(this, RollActivity.class, false);
			break;
		case R.id.ly_mall:
			String url = CommonUtils.getMallUrl();
			if (!TextUtils.isEmpty(url)) {
				Map<String, Serializable> map = new HashMap<>();
				map.put("redirectUrl", url);
				ActivityUtil.startActivityWithExtras(this, ThirdWebActivity.class, false, map);
			}
			break;
		case R.id.ly_faq:
			Intent intnet = new Intent();
			intnet.setClass(this, ThirdWebActivity.class);
			intnet.putExtra("redirectUrl", ApiUrls.faqUrl);
			startActivity(intnet);
			break;
		case R.id.ly_forum:
			String url2 = CommonUtils.getCommunityUrl();
			if (!TextUtils.isEmpty(url2)) {
				Map<String, Serializable> map = new HashMap<>();
				map.put("redirectUrl", url2);
				ActivityUtil.startActivityWithExtras(this, ThirdWebActivity.class, false, map);
			}
			break;
		case R.id.ly_my_family:
			ActivityUtil.startActivity(this, MyFamilyActivity.class, false);
			break;
		case R.id.ly_setting:
			ActivityUtil.startActivity(this, AboutActivity.class, false);
			break;
		case R.id.ly_header_view:
			if (!TextUtils.isEmpty(AppSettings.getInstance()
				.getPasswordHash())) {
				ActivityUtil.startActivity(this, ModifyAccountInfoActivity.class, false);
			}
			break;
		// The toolbar add button and the add-device entry share this path. It closes the drawer
		// first, then opens either the device chooser or the camera guide depending on
		// CommonUtils.isDeviceChoiceEnabled().
		case R.id.im_navigate_rightadd:
		case R.id.ly_add_device:
			if (drawer.isDrawerOpen(slide_menu)) {
				drawer.closeDrawer(slide_menu);
			}
			if (CommonUtils.isDeviceChoiceEnabled()) {
				ActivityUtil.startActivity(this, AddDeviceChoiceActivity.class, false);
			} else {
				ActivityUtil.startActivity(this, AddCameraGuide.class, false);
			}
			break;
		case R.id.ly_support:
			ActivityUtil.startActivity(this, SupportActivity.class, false);
			break;
		case R.id.ly_sign_out:
			showLogoutDialog();
			break;
		}
		// After any handled click, an open drawer is closed, so picking a menu item leaves the
		// slide menu shut.
		if (drawer.isDrawerOpen(slide_menu)) {
			drawer.closeDrawer(slide_menu);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle again after the activity has restored its state.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Reads getNickname() of AppGlobals.appVersionInfo as a comma-separated list of version codes,
	 * and shows the dialog and returns true at the first entry equal to this build's code. For
	 * example, with "101, 102,x" and version 102, "101" does not match and " 102" trimmed does.
	 * Unparseable entries are skipped. Null info or a null list returns false.
	 */
	private boolean needsUpdate() {
		AccountInfo accountInfo = AppGlobals.appVersionInfo;
		if (accountInfo != null) {
			int versionCode = AppInfoUtils.getVersionCode(this);
			String versionCodes = accountInfo.getNickname();
			String[] array = versionCodes == null ? new String[0] : versionCodes.split(",");
			for (String code : array) {
				try {
					if (versionCode == Integer.parseInt(code.trim())) {
						// getEmail() is passed as the message, getUserId() as the title and
						// isVerified() as the force flag.
						showUpdateDialog(accountInfo.getEmail(),
								accountInfo.getUserId(), accountInfo.isVerified());
						return true;
					}
				} catch (NumberFormatException e) {
					// 跳过无法解析的版本号
				}
			}
		}
		return false;
	}

	/**
	 * The dialog swallows back and cannot be cancelled. A forced update has no cancel button, so
	 * the market button is the only way out. The dialog is stored in updateDialog so onResume can
	 * show it again.
	 */
	private void showUpdateDialog(String message, String title, boolean forceUpdate) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.app_update,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						updatePending = true;
						AppInfoUtils.openAppMarket(MainActivity.this);
					}
				});
		builder.setOnKeyListener(keyListener).setCancelable(false);
		if (!forceUpdate) { // 强制跟新就不用开放取消
			builder.setNegativeButton(R.string.s_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updatePending = false;
							dialog.dismiss();
						}
					});
		}
		updateDialog = builder.create();
		updateDialog.show();
	}

	/**
	 * 提示启用指纹
	 */
	private void showFingerprintEnableDialog() {
		// Enable records the lock account, marks the guide as shown and sets the account as
		// matched, but only when CommonUtils.isSecurityModuleActive() is true. Otherwise it shows
		// the not-registered hint and leaves the guide unmarked, so this dialog appears again on
		// the next launch. Skip marks the guide as shown without locking.
		final Dialog dialog = new Dialog(MainActivity.this, R.style.myDialog);
		dialog.setContentView(R.layout.fingerprint_enable_dialog);
		dialog.show();
		// The key listener plus setCancelable(false) leave the two buttons as the only way to
		// close the dialog.
		dialog.setOnKeyListener(keyListener);
		dialog.setCancelable(false);
		Button enableBtn = (Button) dialog.findViewById(R.id.btn_enable_fingerprint);
		Button skipBtn = (Button) dialog.findViewById(R.id.btn_skip_fingerprint);
		enableBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 启用指纹设置
				if (CommonUtils.isSecurityModuleActive()) {
					new AppPreferences(MainActivity.this)
							.setLockAccount(AppSettings.getInstance()
									.getAccount());
					new AppPreferences(MainActivity.this)
							.setSecurityGuideShown(true);
					AppSettings.getInstance().setAccountMatched(true);
				} else {
					showFingerprintNotRegistered();
				}
			}
		});
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new AppPreferences(MainActivity.this)
						.setSecurityGuideShown(true);
			}
		});
	}

	/**
	 * 提示启用手势
	 */
	private void showGestureEnableDialog() {
		// Both buttons mark the guide as shown, so once either is tapped initUi stops offering
		// this dialog. Enable then opens gesture setup.
		final Dialog dialog = new Dialog(MainActivity.this, R.style.myDialog);
		dialog.setContentView(R.layout.gesture_enable_dialog);
		dialog.show();
		dialog.setOnKeyListener(keyListener);
		dialog.setCancelable(false);
		Button enableBtn = (Button) dialog.findViewById(R.id.btn_enable_gesture);
		Button skipBtn = (Button) dialog.findViewById(R.id.btn_skip_gesture);
		enableBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new AppPreferences(MainActivity.this)
						.setSecurityGuideShown(true);
				ActivityUtil.startActivity(MainActivity.this, GestureLockSetActivity.class, false);
			}
		});
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new AppPreferences(MainActivity.this)
						.setSecurityGuideShown(true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer. Otherwise it is consumed and the exit confirmation
		// appears, so back never finishes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawer.isDrawerOpen(slide_menu)) {
				drawer.closeDrawer(slide_menu);
				return true;
			}
			ToastUtils.cancelToast();
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出软件弹出框
	 */
	private void showExitDialog() {
		final Dialog dialog = new Dialog(MainActivity.this, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();

		TextView cancelButton = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView okButton = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView titleView = (TextView) dialog.findViewById(R.id.tv_delete_title);
		okButton.setText(R.string.s_ok);
		cancelButton.setText(R.string.s_cancel);
		titleView.setText(R.string.s_exit_message);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConstants.releaseMode = true;
				AppConstants.testMode = true;
				// 退出，清理存储资源
				if(AppGlobals.deviceList.size()>0)
				{
					EventDispatcher.getInstance().stopThread();
					EventDispatcher.getInstance().release();
				}

				CommonUtils.disconnectAll();
				EllaRaJNI.StopDiscovery();
				TaskManager.quitAll();
				if (CgiManager.isInitialized()) {
					CgiManager.getInstance().release();
				}

				if (AppManager.isInitialized()) {
					AppManager.getInstance().release();
				}

				AppGlobals.cameraList.clear();
				AppGlobals.deviceList.clear();
				AppGlobals.bpiList.clear();
				AppGlobals.nvrList.clear();
				AppGlobals.lastAlarmDevice = null;
				dialog.dismiss();
				// 直接关闭当前界面
				MainActivity.this.finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Consumes a back press only when its repeat count is 0. Repeats and all other keys return
	 * false and go to the dialog's default handling.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// 屏蔽按键
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	private void showLogoutDialog() {
		final Dialog dialog = new Dialog(this, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		TextView cancelButton = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView okButton = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView titleView = (TextView) dialog.findViewById(R.id.tv_delete_title);
		okButton.setText(R.string.s_yes);
		cancelButton.setText(R.string.s_no);
		titleView.setText(R.string.s_logout_message);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancels every request queued under this activity's tags, then logs out and
				// restarts through CommonUtils.logoutAndRestart.
				RequestManager.getInstance().cancelByTag(cloudServerInfoTag);
				RequestManager.getInstance().cancelByTag(accountInfoTag);
				RequestManager.getInstance().cancelByTag(appVersionTag);
				RequestManager.getInstance().cancelByTag(behaviorTag);
				RequestManager.getInstance().cancelByTag(userReadStatusTag);
				RequestManager.getInstance().cancelByTag(supportCrvTag);
				CommonUtils.logoutAndRestart(MainActivity.this, true);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 报警推送消息费用确认dialog
	 */
	private void showPaymentResultDialog() {
		// Shown on every resume while paymentResultPending is set. Only the OK button clears it, and the
		// dialog cannot be cancelled.
		if (AppGlobals.paymentResultPending) {
			final Dialog dialog = new Dialog(MainActivity.this, R.style.myDialog);
			dialog.setContentView(R.layout.common_confirm_dialog);
			dialog.show();

			TextView cancelButton = (TextView) dialog.findViewById(R.id.delete_cancel);
			TextView okButton = (TextView) dialog.findViewById(R.id.delete_ok);
			TextView titleView = (TextView) dialog.findViewById(R.id.tv_delete_title);
			cancelButton.setVisibility(View.GONE);
			dialog.setOnKeyListener(keyListener);
			// Back is consumed and the cancel button is hidden, so OK is the only path that clears
			// paymentResultPending.
			dialog.setCancelable(false);
			okButton.setText(R.string.payment_result_motion_alarm_ok);
			titleView.setText(R.string.payment_result_motion_alarm_tip);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppGlobals.paymentResultPending = false;
					dialog.dismiss();
				}
			});
		}
	}

	/*
	 * 提示未注册任何指纹
	 */
	private void showFingerprintNotRegistered() {
		// The hint dialog is created once and reused. Each call sets the content view again and
		// looks up its views anew, so the texts and the OK listener are reapplied on every show.
		if (fingerprintHintDialog == null) {
			fingerprintHintDialog = new Dialog(this, R.style.myDialog);
		}
		fingerprintHintDialog.setContentView(R.layout.common_confirm_dialog);
		fingerprintHintDialog.show();

		TextView cancelButton = (TextView) fingerprintHintDialog.findViewById(R.id.delete_cancel);
		TextView okButton = (TextView) fingerprintHintDialog.findViewById(R.id.delete_ok);
		TextView titleView = (TextView) fingerprintHintDialog.findViewById(R.id.tv_delete_title);
		cancelButton.setVisibility(View.GONE);
		fingerprintHintDialog.setCancelable(false);
		okButton.setText(R.string.s_ok);
		titleView.setText(R.string.fingerprint_not_register);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fingerprintHintDialog != null) {
					fingerprintHintDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 应用退到后台时启动计时
		if (!CommonUtils.isAppInForeground(this)) {
			resumed = false;
			CommonUtils.startBackgroundTimer(this);
			handler.sendEmptyMessageDelayed(120000, 120000L);
			// 退出首页面需要停止轮询
			if (AppGlobals.deviceList.size() > 0) {
				// Polling stops only when devices are loaded, matching the restart condition in
				// onResume.
				EventDispatcher.getInstance().stopPolling();
			}
		}
		if (mainMenuController != null) {
			mainMenuController.setShouldShow(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppGlobals.activityStack.remove(this);
		// Clears the static flag and the pending message, so a destroyed instance's timeout cannot
		// force an unlock on a later instance.
		unlockPending = false;
		handler.removeMessages(120000);
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Reads the private mLeftDragger and its mEdgeSize through reflection, and only ever raises
	 * the edge, never lowers it. For example, on a 1080 px wide display with 0.3 the size becomes
	 * max(current, 324). Any reflection failure, such as a missing field, is caught and printed,
	 * and the default edge stays.
	 */
	private void setDrawerEdgeSize(DrawerLayout drawerLayout, float displayWidthPercentage) {
		if (drawerLayout == null) {
			return;
		}
		try {
			// 因为 mLeftDragger 是 private , 需要使用反射访问
			Field leftDraggerField = drawerLayout.getClass()
					.getDeclaredField("mLeftDragger");
			leftDraggerField.setAccessible(true);
			ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
			// 因为 mEdgeSize 是 private , 需要使用反射访问
			Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
			edgeSizeField.setAccessible(true);
			int edgeSize = edgeSizeField.getInt(leftDragger);
			Point displaySize = new Point();
			getWindowManager().getDefaultDisplay().getSize(displaySize);
			// 边缘拖动区域至少为屏幕宽度的指定比例
			edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int)
					(displaySize.x * displayWidthPercentage)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Timer timer;
}
