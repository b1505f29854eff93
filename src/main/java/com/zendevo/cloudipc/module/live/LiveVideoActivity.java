package com.zendevo.cloudipc.module.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity2;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.MarqueeTextView;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.common.userwidget.DefinitionPopup;
import com.zendevo.cloudipc.common.userwidget.DropDownPopup;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.PanicBuyingInfo;
import com.zendevo.cloudipc.entity.CloudServiceResult;
import com.zendevo.cloudipc.entity.DateRecord;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.SleepState;
import com.zendevo.cloudipc.entity.StreamQualityLevel;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.ValidityState;
import com.zendevo.cloudipc.entity.ActiveState;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarCardView;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.module.live.fragment.MoreFuncFragment;
import com.zendevo.cloudipc.module.live.fragment.PtzOperFragment;
import com.zendevo.cloudipc.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.cloudipc.module.live.userwidget.GuideDialogManager;
import com.zendevo.cloudipc.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.cloudipc.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.cloudipc.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.cloudipc.module.live.widget.FragmentSwitcher;
import com.zendevo.cloudipc.module.pay.CloudServiceDetailActivity;
import com.zendevo.cloudipc.module.pay.CloudServiceExpiredDetailActivity;
import com.zendevo.cloudipc.module.pay.CloudServiceProductH5Activity;
import com.zendevo.cloudipc.module.pay.ConfirmOrderActivity;
import com.zendevo.cloudipc.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.cloudipc.module.pay.PromotionWebActivity;
import com.zendevo.cloudipc.module.pay.adapter.BitmapLruCache;
import com.zendevo.cloudipc.module.pay.presenter.PromotionPresenter;
import com.zendevo.cloudipc.module.pay.view.PanicBuyingView;
import com.zendevo.cloudipc.module.setting.CameraSettingActivity;
import com.zendevo.cloudipc.module.setting.FirmwareUpgradeActivity;
import com.zendevo.cloudipc.module.setting.alert.HumanDetectIntroduceActivity;
import com.zendevo.cloudipc.request.ActiveFreePermissionRequest;
import com.zendevo.cloudipc.request.CloudRecordDateRequest;
import com.zendevo.cloudipc.request.CloudServerOpenRequest;
import com.zendevo.cloudipc.request.CloudSignRequest;
import com.zendevo.cloudipc.request.CurrentCloudServiceRequest;
import com.zendevo.cloudipc.request.SecureServerInfoRequest;
import com.zendevo.cloudipc.service.EventMessageRunnable;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DensityUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.PermissionUtil;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreate only calls the base class; the screen is built in initView, an override of a
 * BaseActivity2 method, and torn down through releaseResources and the lifecycle overrides below.
 */
public class LiveVideoActivity extends BaseActivity2 implements CalendarCardView.OnDateSelectListener, LiveStreamListener,
        PanicBuyingView {
    /**
     * Static, so it outlives this instance and is shared with any other reader of
     * LiveVideoActivity.calendarDate; it is rewritten from the shown date by the day arrows, the
     * month arrows, openCalendar and onMonthChanged.
     */
    public static SimpleDate calendarDate;
    /**
     * Set true in onPause and false in onResume.
     */
    public boolean isPaused = false;

    // App state
    private boolean isResumed;
    /**
     * Carries connectTimeoutTask and the 100 ms ly_include visibility tasks of enterFullScreen and
     * exitFullScreen; it is separate from uiHandler, so removing callbacks from one leaves the
     * other's tasks queued.
     */
    private Handler delayHandler = new Handler();
    /**
     * Only the retry tap in onClick increments it, so any connection attempt not started by that
     * tap leaves it unchanged.
     */
    private int connectFailCount = 0;

    // Camera
    private IpcCamera currentCamera;
    /**
     * Created in initLiveViews and given this activity through setView; releaseResources detaches
     * it and clears its tasks, and onStop releases it.
     */
    private LiveVideoPresenter2 liveController;
    /**
     * Guide dialog manager, built lazily in onResume or when the more-functions box is first
     * unticked, and dismissed as a whole in releaseResources.
     */
    private GuideDialogManager sideMenuPopup;
    /**
     * Swaps the PTZ and more-functions fragments inside live_video_fragment as cb_menu_ptz and
     * cb_menu_more are tapped; refreshControlsEnabled also clicks cb_menu_more through it when the
     * camera is offline.
     */
    FragmentSwitcher fragmentTabs;
    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;

    // Multiple devices
    private DropDownPopup dropdownMenu;
    /**
     * Two localized hints that uv_connecting_describe scrolls when no frame has settled the
     * attempt 3 s after onTitleChanged.
     */
    private List<String> connectingMessages;
    /**
     * Last stream quality popup; enterFullScreen dismisses it so it is not left over the landscape
     * video.
     */
    private DefinitionPopup streamTypePopup;

    /**
     * Receives taps and swipes; pinch scaling is allowed only after a frame arrives and is turned
     * off again in onRetry.
     */
    @BindView(R.id.live_video_frame)       LiveVideoFrame live_video_frame;
    @BindView(R.id.live_video_snap_view)   SnapLiveVideoView live_video_snap_view;
    @BindView(R.id.live_full_screen_ptz_view) LiveVideoPtzOperView live_full_screen_ptz_view;
    @BindView(R.id.nc_night_vision)        NightVisionCollapsingView nc_night_vision;
    @BindView(R.id.live_video_fragment)    FrameLayout live_video_fragment;
    @BindView(R.id.live_video_window)      FrameLayout live_video_window;

    // Calendar dialog
    @BindView(R.id.ly_calendar_view_live)  View ly_calendar_view_live;
    @BindView(R.id.vp_calendar)            ViewPager vp_calendar;
    @BindView(R.id.tv_calendar_date_out)   TextView tv_calendar_date_out;
    @BindView(R.id.ly_close_calendar)      View ly_close_calendar;
    @BindView(R.id.iv_date_right_out)      ImageView iv_date_right_out;
    @BindView(R.id.ly_date_right_out)      View ly_date_right_out;
    @BindView(R.id.ly_date_left_out)       View ly_date_left_out;
    @BindView(R.id.tvCurrentMonth)         TextView tvCurrentMonth;
    @BindView(R.id.ly_scrollview)          ScrollView ly_scrollview;
    @BindView(R.id.iv_PreMonth)            ImageView iv_PreMonth;
    @BindView(R.id.iv_NextMonth)           ImageView iv_NextMonth;
    /**
     * Date shown in tv_calendar_date_out outside the calendar; the day arrows step it and
     * onMonthChanged sets it only when the picked day has recordings.
     */
    private SimpleDate currentDate;
    /**
     * The cloudPageCount reusable month pages handed to the calendar adapter; calendarPages later
     * holds the views read back from that adapter.
     */
    private CalendarCardView[] calendarViews;
    private VideoPagerAdapter calendarAdapter;
    /**
     * Null until openCalendar or resetCalendarPages reads it from calendarAdapter, so a page
     * change before either passes null to CalendarUtil.switchPage.
     */
    private CalendarCardView[] calendarPages;

    // Promotion banners
    private CloudProductInfo promotionProduct;
    /**
     * Its view is this activity from initLiveViews until releaseResources clears it; onProductInfo
     * asks it to check for a promotion for the current camera.
     */
    private PromotionPresenter promotionPresenter = new PromotionPresenter();
    /**
     * Created together with promotionImageLoader on the first non-empty banner URL and stopped in
     * onDestroy; both stay null if no banner image is ever loaded.
     */
    private RequestQueue promotionQueue;
    private ImageLoader promotionImageLoader;
    @BindView(R.id.promotion_product_content)   ImageView mPromotionContent;
    @BindView(R.id.promotion_product_close)     Button mPromotionClose;
    @BindView(R.id.ib_promotion_silde_out)      ImageButton mIbPromotionSlide;
    @BindView(R.id.promotion_dia)               View mPromotionView;
    @BindView(R.id.new_promotion_product_content)   ImageView mNewPromotionContent;
    @BindView(R.id.new_promotion_product_close)     Button mNewPromotionClose;
    @BindView(R.id.ib_new_promotion_silde_out)      ImageButton mIbNewPromotionSlide;
    @BindView(R.id.new_promotion_dia)               View mNewPromotionView;

    // Expired service
    private DateRecord expiredServiceInfo;

    // Layout bindings
    @BindView(R.id.ll_alexa_wake_up)          LinearLayout ll_alexa_wake_up;
    @BindView(R.id.btn_alexa_wake_up)         View btn_alexa_wake_up;
    @BindView(R.id.iv_swipe_up)               ImageView iv_swipe_up;
    @BindView(R.id.iv_swipe_down)             ImageView iv_swipe_down;
    @BindView(R.id.iv_swipe_left)             ImageView iv_swipe_left;
    @BindView(R.id.iv_swipe_right)            ImageView iv_swipe_right;
    @BindView(R.id.btn_navigate_right)        View btn_navigate_right;
    @BindView(R.id.ll_navigate_title)         View ll_navigate_title;
    @BindView(R.id.navigate_title)            TextView navigate_title;
    @BindView(R.id.ll_live_bottom_tip)        View ll_live_bottom_tip;
    @BindView(R.id.imgv_loading)              ImageView imgv_loading;
    @BindView(R.id.iv_net_flow_speed)         TextView iv_net_flow_speed;
    @BindView(R.id.ll_live_video_menu_layout) LinearLayout ll_live_video_menu_layout;
    @BindView(R.id.rl_recording_detail)       RelativeLayout rl_recording_detail;
    @BindView(R.id.iv_recording_status)       ImageView iv_recording_status;
    @BindView(R.id.iv_recording_time)         Chronometer iv_recording_time;
    @BindView(R.id.iv_talk_indicator)         ImageView iv_talk_indicator;
    @BindView(R.id.ib_full_screen)            ImageView ib_full_screen;
    @BindView(R.id.ib_full_screen_return)     ImageButton ib_full_screen_return;
    @BindView(R.id.ll_full_screen_func_menu)  LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.imgv_conn_fail)            ImageView imgv_conn_fail;
    @BindView(R.id.ll_talk_indicator)         LinearLayout ll_talk_indicator;
    @BindView(R.id.tv_connect_error_describe) TextView tv_connect_error_describe;
    @BindView(R.id.ly_cloud_video)            View ly_cloud_video;
    @BindView(R.id.tv_cloud_unavailable)      TextView tv_cloud_unavailable;
    @BindView(R.id.iv_hasvideo)               ImageView iv_hasvideo;
    @BindView(R.id.iv_snap_shot_live)         ImageView iv_snap_shot_live;
    @BindView(R.id.ib_audio)                  ImageView ib_audio;
    @BindView(R.id.ib_menu_talk)              ImageView ib_menu_talk;
    @BindView(R.id.cb_full_screen_record)     CheckBox cb_full_screen_record;
    @BindView(R.id.img_reddot)                ImageView img_reddot;
    @BindView(R.id.cb_menu_record)            CheckBox cb_menu_record;
    @BindView(R.id.fl_loading)                LinearLayout fl_loading;
    @BindView(R.id.tv_hdsd)                   TextView tv_hdsd;
    @BindView(R.id.ib_flip)                   ImageButton ib_flip;
    @BindView(R.id.ib_mirror)                 ImageButton ib_mirror;
    @BindView(R.id.ib_rotation)               ImageButton ib_rotation;
    @BindView(R.id.ib_menu_capture)           ImageView ib_menu_capture;
    @BindView(R.id.tv_device_debug_tip)       TextView tv_device_debug_tip;
    @BindView(R.id.tv_cloud_service_expired_tip) MarqueeTextView tv_cloud_service_expired_tip;
    @BindView(R.id.tv_active_human_detect_tip) MarqueeTextView tv_active_human_detect_tip;
    @BindView(R.id.tv_free_cloud_video_tip)   TextView tv_free_cloud_video_tip;
    /**
     * Draws the stream; onDeviceRemoved starts playback on it, and releaseBuffer and clearFrame
     * drop the picture when the camera changes, the connect timeout fires or the wake-up state is
     * shown.
     */
    @BindView(R.id.live_surface_view)         VideoSurfaceView live_surface_view;
    @BindView(R.id.cb_menu_ptz)               CheckBox cb_menu_ptz;
    @BindView(R.id.cb_menu_more)              CheckBox cb_menu_more;
    @BindView(R.id.ly_wifi_only)              LinearLayout ly_wifi_only;
    @BindView(R.id.btn_play)                  Button btn_play;
    @BindView(R.id.btn_try_cloud)             Button btn_try_cloud;
    @BindView(R.id.ll_vertical_side_layout)   LinearLayout ll_vertical_side_layout;
    @BindView(R.id.rl_live_video_oper_layout) RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.uv_connecting_describe)    VerticalMarqueeView uv_connecting_describe;

    // Camera state
    private int currentStreamIndex = 0;
    /**
     * Labels for the stream quality levels, chosen by getStreamTypeNames; null until onProductInfo
     * or showStreamTypeMenu fills it, and onSpeedChanged skips the label while it is null.
     */
    private String[] streamTypeNames = null;
    /**
     * Raw JSON from event 42033 or 42034, kept until event 42035 or 42036 asks applyStreamParams
     * for one entry of its "param" array; while it is still null, applyStreamParams does nothing.
     */
    private String cameraStreamKey;

    /**
     * Tags for RequestManager so each step of the cloud-record request chain can be cancelled
     * before it is sent again; requestCloudRecordDates cancels the first three, and the open
     * request is cancelled before it is resent.
     */
    private String recordDateTag = "getRecodeDateLiveVideo";
    private String cloudServerInfoTag = "getCloudServerInfo";
    private String cloudTokenTag = "getCloudServerToken";
    private String cloudOpenTag = "getCloudServerOpen";

    /**
     * Direction passed to CalendarUtil.switchPage on the next page change; the month arrows and
     * onMonthChanged set LEFT or RIGHT, and choosing a day with recordings sets NO_SILDE.
     */
    private CalendarUtil.SlideDirection slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
    /**
     * Number of calendar pages; the page loops index calendarPages from 0 to cloudPageCount - 1,
     * so the adapter's views have to hold at least this many.
     */
    private int cloudPageCount = 3;
    /**
     * Changed only by enterFullScreen and exitFullScreen, which onOrientationChanged calls;
     * toggleFullScreen and onBackPressed only request an orientation and leave it alone.
     */
    private boolean isFullScreen = false;
    /**
     * Public flag this class only sets to true, each time just before it requests a sensor
     * portrait or sensor landscape orientation.
     */
    public boolean isOrientationChanging = false;
    private CustomDialog tipDialog;
    private CustomDialog warningDialog;
    private CustomDialog expiredDialog;
    /**
     * Set when the user taps the free cloud tip so onQuit stops showing it; switchCamera clears it
     * for the next camera.
     */
    private boolean freeTipDismissed = false;
    /**
     * Makes onStopAll send CurrentCloudServiceRequest at most once per camera; switchCamera clears
     * it.
     */
    private boolean freeServiceRequested = false;
    /**
     * Runs hideControlsTask, hideFullScreenMenuTask and the 2 s delayed preset capture from
     * CameraEventHandler; the 3 s connecting hint in onTitleChanged is posted on its own Handler
     * instead.
     */
    private Handler uiHandler = new Handler();
    /**
     * Radio id for the IR mode, updated from device events by CameraEventHandler.handleIrCutEvent;
     * it starts at rb_ir_auto.
     */
    int irModeId = R.id.rb_ir_auto;
    private CameraEventHandler eventHandler;
    /**
     * Runnable that delivers device events to eventHandler; each onResume starts it on a new
     * Thread, onPause stops it and switchCamera only retargets its channel.
     */
    private EventMessageRunnable eventService;
    /**
     * Fires 10 s after onDeviceStateChanged if no frame has arrived. It is cancelled by the first
     * frame, by onDeviceChanged, by onDeviceSelected and by a new state change. The error is shown
     * before the null checks, so it appears even when there is no camera or surface.
     */
    Runnable connectTimeoutTask = new Runnable() {
        public void run() {
            showConnectError(R.string.fs_setup_permission_err);
            if (currentCamera == null) {
                return;
            }
            if (live_surface_view == null) {
                return;
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.INVISIBLE);
            }
            // Same teardown as onDeviceSelected: stop refreshing, then drop the surface buffer and
            // the frame, leaving only the error shown above.
            liveController.stopRefreshing();

            live_surface_view.releaseBuffer();
            live_surface_view.clearFrame();
        }
    };
    /**
     * False from onTitleChanged until a frame arrives, an error is shown or the wake-up state is
     * shown; the 3 s hint runnable and onQuit read it to tell a settled attempt from one still
     * connecting.
     */
    private boolean isFrameReceived = false;
    private final int connectRetryLimit = 2;
    /**
     * Asks the frame callbacks to call onQuit; set when the camera changes and when onQuit runs
     * before the first frame.
     */
    private boolean pendingFreeTipShow = false;
    private final int streamRetryLimit = 3;

    public enum FreeTipState {
        NONE,
        NOT_SHOW,
        ALREADY_SHOW
    }

    /**
     * ValidityState value of the last expiry tip onChannelChanged chose; tapping the tip saves it
     * under "service_expired_" plus the MAC so the same state is not shown again.
     */
    private int expireTipState = ValidityState.DEFAULT.getValue();
    /**
     * Passed as the "direct_event" extra when the human detection tip opens
     * HumanDetectIntroduceActivity.
     */
    private int humanDetectEventCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the setup in order: layout, keep-screen-on flag, registration in
     * AppGlobals.foregroundActivities (undone in releaseResources), binding and presenters through
     * initLiveViews, then the event handler and runnable that onResume starts.
     */
    @Override
    public void initView() {
        setContentView(com.myipc.xpgguard.R.layout.live_video_view);
        // keep screen on during live video playback
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // register this screen into foreground activity collection
        AppGlobals.foregroundActivities.add(this);

        // Must follow setContentView, because ButterKnife.bind inside it looks the views up in
        // that layout.
        initLiveViews();

        // event handling service
        eventHandler = new CameraEventHandler(this);
        eventService = new EventMessageRunnable();
    }

    /**
     * Re-reads the camera from the cache each time the screen returns, then logs in under the
     * Wi-Fi-only rule, restarts the event thread, updates the firmware red dot, returns rotation
     * to the sensor and shows the control bars with a 5 s auto-hide.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connectFailCount = 0;
        isResumed = true;
        isPaused = false;

        // With no cached camera the method stops here, before login, the event thread, the red
        // dot, the orientation request and the control bars.
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        if (currentCamera == null) {
            return;
        }

        // login device
        if (AppGlobals.isWifiOnlyPlay) {
            // While AppGlobals.isWifiOnlyPlay is set, login only starts on a connected Wi-Fi network.
            // Otherwise the Wi-Fi-only prompt is shown and login waits for btn_play.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if ((activeNetInfo != null) && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) && activeNetInfo.isConnected()) {
                liveController.login(currentCamera);
            } else {
                ly_wifi_only.setVisibility(View.VISIBLE);
                fl_loading.setVisibility(View.GONE);
                navigate_title.setText(currentCamera.getName());
            }
        } else {
            liveController.login(currentCamera);
        }

        // start event service.
        eventService.setChannel(currentCamera.getHandle());
        // Channel and handler are set before the thread starts, so the first messages already go
        // to CameraEventHandler for this camera's handle.
        eventService.setHandler(eventHandler);
        new Thread(eventService).start();

        // With an upgrade record for this MAC the dot is shown when CommonUtils.hasNewFirmware
        // says so and a false result leaves it as it was; without a record it follows
        // UpdateStatus.HASNEWVERSION both ways.
        if (img_reddot != null && currentCamera != null) {
            AppPreferences pref = new AppPreferences(this);
            if (pref.hasUpgradeRecord(currentCamera.getMac())) {
                if (CommonUtils.hasNewFirmware(currentCamera)) {
                    img_reddot.setVisibility(View.VISIBLE);
                }
            } else {
                if (currentCamera.getUpdateStatus() == UpdateStatus.HASNEWVERSION) {
                    img_reddot.setVisibility(View.VISIBLE);
                } else {
                    img_reddot.setVisibility(View.GONE);
                }
            }
        }

        if (sideMenuPopup == null) {
            sideMenuPopup = new GuideDialogManager(this);
        }

        // Replaces the fixed portrait or landscape that toggleFullScreen or onBackPressed may have
        // requested, so rotation again drives full screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Show the bars now and hide them after 5000 ms; the remove-show-post sequence used by
        // taps elsewhere restarts this same timer.
        showControlViews();
        uiHandler.postDelayed(hideControlsTask, 5000L);
    }

    /**
     * Stops the event thread and the live stream whenever the screen leaves the foreground; onStop
     * then releases the presenter.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        eventService.stop();
        liveController.stopLive(currentCamera);
    }

    /**
     * Releases the presenter, marks the screen as not resumed so refreshControlsEnabled and parts
     * of the frame callbacks skip their UI work, resets the retry count and cancels the pending
     * control-bar hide.
     */
    @Override
    protected void onStop() {
        super.onStop();
        liveController.release();
        isResumed = false;
        connectFailCount = 0;
        uiHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * Updates the full-screen state from the new orientation before passing the change to the base
     * class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops the Volley queue made for banner images, if one was ever created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (promotionQueue != null) {
            promotionQueue.stop();
        }
    }

    /**
     * Detaches the presenter and clears its tasks, clears the promotion view, removes this screen
     * from AppGlobals.foregroundActivities and dismisses all guide dialogs.
     */
    @Override
    protected void releaseResources() {
        liveController.detachView();
        liveController.clearTasks();
        promotionPresenter.clearView();

        // remove from foreground activity collection.
        AppGlobals.foregroundActivities.remove(this);

        if (sideMenuPopup != null) {
            sideMenuPopup.dismissAll();
        }
    }

    // Init live views
    private void initLiveViews() {
        // Fills every @BindView field; all bound views are null before this call.
        ButterKnife.bind(this);

        liveController = new LiveVideoPresenter2();
        liveController.setView(this);
        promotionPresenter.setView(this);

        btn_navigate_right.setVisibility(View.VISIBLE);
        live_surface_view.setLiveVideoView(this);
        // Rebuilt from AppGlobals.cameraList on every creation with SHARED cameras left out;
        // switchCamera indexes this list with the switcher's position, and the iv_down arrow only
        // appears when it holds more than one camera.
        AppGlobals.onlineCameraList.clear();

        for (IpcCamera camera : AppGlobals.cameraList) {
            if (camera.getShareStatus() != ShareStatus.SHARED) {
                AppGlobals.onlineCameraList.add(camera);
            }
        }

        if (AppGlobals.onlineCameraList.size() > 1) {
            findViewById(com.myipc.xpgguard.R.id.iv_down).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.myipc.xpgguard.R.id.iv_down).setVisibility(View.GONE);
        }

        // Formats elapsed recording time as HH:MM:SS from the chronometer base instead of the
        // widget's default format.
        iv_recording_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener(){
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // Example: 3,725,000 ms gives hour 1, leaves 125,000 ms, then minute 2 and second
                // 5, shown as 01:02:05; from 100 hours up the hour part prints three digits.
                long t = SystemClock.elapsedRealtime() - cArg.getBase();
                int hour = (int) (t / (1000*60*60));
                t -= hour*3600*1000;
                int minute = (int) t / (1000*60);
                int second = (int) (t - minute*60*1000)/1000;

                String hh = hour < 10 ? "0" + hour : hour + "";
                String mm = minute < 10 ? "0" + minute : minute + "";
                String ss = second < 10 ? "0" + second : second + "";

                cArg.setText(hh + ":" + mm + ":" + ss);
            }
        });

        // The fragments, night-vision view and config fetch below need the camera now, so it is
        // read from the cache here as well as in onResume.
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);

        // Fragments and check boxes are listed in matching order, PTZ first and more functions
        // second.
        final List<Fragment> listFragment = new ArrayList<Fragment>();
        ptzFragment = new PtzOperFragment();
        moreFuncFragment = new MoreFuncFragment();
        ptzFragment.bindDevice(this, currentCamera);
        moreFuncFragment.bindDevice(this, currentCamera);
        listFragment.add(ptzFragment);
        listFragment.add(moreFuncFragment);

        final List<CheckBox> boxes = new ArrayList<>();
        boxes.add(cb_menu_ptz);
        boxes.add(cb_menu_more);
        fragmentTabs = new FragmentSwitcher(this, listFragment, R.id.live_video_fragment, boxes);
        fragmentTabs.setListener(new FragmentSwitcher.SwitchListener() {
            @Override
            public void onToggle(int checkedBoxId, boolean isChecked) {
                // Unticking cb_menu_more shows the guide dialog, creating the manager first if
                // onResume has not done so.
                if (checkedBoxId == R.id.cb_menu_more && isChecked == false) {
                    if (sideMenuPopup == null) {
                        sideMenuPopup = new GuideDialogManager(LiveVideoActivity.this);
                    }
                    sideMenuPopup.showGuideDialog();

                }

                // The cloud video strip follows the tapped box's checked state; hiding it also
                // hides the first promotion banner.
                if (ly_cloud_video != null) {
                    if (isChecked) {
                        ly_cloud_video.setVisibility(View.VISIBLE);
                    } else {
                        ly_cloud_video.setVisibility(View.GONE);
                        mPromotionView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // calendar initialization
        currentDate = new SimpleDate();
        // The calendar starts hidden, and calendarDate and the date text start from the newly
        // created date.
        ly_calendar_view_live.setVisibility(View.GONE);
        calendarDate = currentDate;
        tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));
        // The next-day arrow starts disabled; the next-day handler disables it again on reaching a
        // day DateUtils.isToday accepts, and the previous-day arrow re-enables it.
        ly_date_right_out.setEnabled(false);

        // Three reusable month pages; the pager recycles them through CalendarUtil.switchPage.
        calendarViews = new CalendarCardView[cloudPageCount];
        for (int i = 0; i < cloudPageCount; i++) {
            calendarViews[i] = new CalendarCardView(this, this, 0);
        }

        calendarAdapter = new VideoPagerAdapter(calendarViews);
        setupCalendarPager();


        // Sets the cloud icon, or starts the cloud request chain, for the starting camera.
        refreshCloudVideoState();

        // menuShown records whether the last full-screen tap opened the menu, so a swipe that
        // follows restarts its 5 s hide timer.
        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.GestureListener() {
            boolean menuShown = false;

            // Full screen: a tap closes the PTZ overlay if it is up, otherwise toggles the menu.
            // Portrait: a tap closes the night-vision menu if open, otherwise hides both control
            // bars or shows them with a fresh 5 s hide timer.
            @Override
            public void onSingleTap() {
                if (isFullScreen == true) {
                    if (live_full_screen_ptz_view != null && live_full_screen_ptz_view.isShown()) {
                        live_full_screen_ptz_view.setVisibility(View.GONE);
                    } else {
                        menuShown = toggleFullScreenMenu();
                    }
                } else {
                    if (nc_night_vision != null) {
                        if (nc_night_vision.isMenuShown()) {
                            nc_night_vision.hideMenu();
                        } else {
                            if (ll_vertical_side_layout.isShown() || rl_live_video_oper_layout.isShown()) {
                                ll_vertical_side_layout.setVisibility(View.GONE);
                                rl_live_video_oper_layout.setVisibility(View.GONE);
                                uiHandler.removeCallbacks(hideControlsTask);
                            } else {
                                uiHandler.removeCallbacks(hideControlsTask);
                                showControlViews();
                                uiHandler.postDelayed(hideControlsTask, 5000L);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSwipeEnd() {
                if (isFullScreen && menuShown) {
                    restartHideTimer();
                }
                // Only for PTZ-capable cameras (ability flag or getPtzType() == 1): stop and hide
                // all four arrow animations and send 0 through applyParam.
                if (CommonUtils.isSupportPtz(currentCamera.getAbility()) == true || 1 == currentCamera.getPtzType()) {
                    iv_swipe_up.clearAnimation();
                    iv_swipe_up.setVisibility(View.GONE);
                    iv_swipe_down.clearAnimation();
                    iv_swipe_down.setVisibility(View.GONE);
                    iv_swipe_left.clearAnimation();
                    iv_swipe_left.setVisibility(View.GONE);
                    iv_swipe_right.clearAnimation();
                    iv_swipe_right.setVisibility(View.GONE);
                    liveController.applyParam(currentCamera, 0);
                }
            }

            // Each direction shows its arrow animation and sends a value through applyParam: UP 3,
            // DOWN 2, LEFT 5, RIGHT 4; onSwipeEnd later sends 0.
            @Override
            public void onSwipe(LiveVideoFrame.SwipeDirection swipeDirection) {
                switch (swipeDirection) {
                    case UP:
                        iv_swipe_up.setVisibility(View.VISIBLE);
                        iv_swipe_up.setImageResource(com.myipc.xpgguard.R.drawable.live_ptz_up_anim);
                        AnimationDrawable drawable_up = (AnimationDrawable) iv_swipe_up.getDrawable();
                        drawable_up.start();

                        liveController.applyParam(currentCamera, 3);
                        break;
                    case DOWN:
                        iv_swipe_down.setVisibility(View.VISIBLE);
                        iv_swipe_down.setImageResource(com.myipc.xpgguard.R.drawable.live_ptz_down_anim);
                        AnimationDrawable drawable_down = (AnimationDrawable) iv_swipe_down.getDrawable();
                        drawable_down.start();

                        liveController.applyParam(currentCamera, 2);
                        break;
                    case LEFT:
                        iv_swipe_left.setVisibility(View.VISIBLE);
                        iv_swipe_left.setImageResource(com.myipc.xpgguard.R.drawable.live_ptz_left_anim);
                        AnimationDrawable drawable_left = (AnimationDrawable) iv_swipe_left.getDrawable();
                        drawable_left.start();

                        liveController.applyParam(currentCamera, 5);
                        break;
                    case RIGHT:
                        iv_swipe_right.setVisibility(View.VISIBLE);
                        iv_swipe_right.setImageResource(com.myipc.xpgguard.R.drawable.live_ptz_right_anim);
                        AnimationDrawable drawable_right = (AnimationDrawable) iv_swipe_right.getDrawable();
                        drawable_right.start();

                        liveController.applyParam(currentCamera, 4);
                        break;
                    default:
                        break;
                }
            }
        });


        // show connecting describes
        connectingMessages = new ArrayList<>();
        connectingMessages.add(getString(com.myipc.xpgguard.R.string.live_video_connecting_des_1));
        connectingMessages.add(getString(com.myipc.xpgguard.R.string.live_video_connecting_des_2));

        // Requests device config in the app's language and fills the night-vision view for the
        // camera read above.
        liveController.fetchDeviceConfig(currentCamera, CommonUtils.getAppLanguage());
        nc_night_vision.setNightVisionData(currentCamera);
        rl_live_video_oper_layout.setAlpha(0.6f);

        Intent intent = getIntent();
        if (intent != null) {
            // Read once per creation; the first frame callback that runs while the screen is
            // resumed consumes it.
            openDoubleAudio = intent.getBooleanExtra("isOpenDoubleAudio", false);
        }
    }

    // Refresh cloud video
    private void refreshCloudVideoState() {
        // Without a camera or the cloud strip nothing happens. The rest depends on getOpenCloud():
        // -1 sends a CloudServerOpenRequest, 0 or 1 checks the shown day against the cached
        // recording dates, 10101 clears those dates and shows the unavailable icon, and any other
        // value leaves the icon as it is.
        if (currentCamera == null || ly_cloud_video == null) {
            return;
        }

        ly_cloud_video.setVisibility(View.VISIBLE);

        if (currentCamera.getOpenCloud() == -1) {
            CloudServerOpenRequest request = new CloudServerOpenRequest(currentCamera);
            RequestManager.getInstance().addWithTag(
                    RequestManager.newRequest(cloudRequestListener, request).build(), cloudOpenTag);
        } else if (currentCamera.getOpenCloud() == 0 || currentCamera.getOpenCloud() == 1) {
            // camera is subscribed to cloud-service
            String currentDate = CalendarUtil.toDateKey(tv_calendar_date_out.getText().toString());
            // The day key comes from CalendarUtil.toDateKey of the shown text and is matched
            // against getCloudRecordDates(); an empty key counts as no recording.
            if (currentCamera.getCloudRecordDates() != null && !TextUtils.isEmpty(currentDate) && currentCamera.getCloudRecordDates().contains(currentDate)) {
                if (iv_hasvideo != null) {
                    iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                }
            } else {
                if (iv_hasvideo != null) {
                    iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                }
                // When the day is missing the date chain starts, but it only sends the final date
                // request for an empty cached list, so a non-empty list without this day is not
                // fetched again.
                requestCloudRecordDates();
            }
        } else if (currentCamera.getOpenCloud() == 10101) {
            // With the dates cleared, later checks find no recording on any day.
            if (currentCamera.getCloudRecordDates() != null) currentCamera.getCloudRecordDates().clear();
            if (iv_hasvideo != null) {
                iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
            }
        }
    }

    /**
     * Installs the three-page adapter and routes page changes to CalendarUtil.switchPage with the
     * current slide direction.
     */
    private void setupCalendarPager() {
        vp_calendar.setAdapter(calendarAdapter);
        // Opens on item 498 rather than 0, leaving items to the left; since 498 % 3 = 0,
        // openCalendar's modulo maps this item to the first page.
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CalendarUtil.switchPage(position, calendarPages, slideDirection, calendarAdapter);
            }

        });
    }

    /**
     * A linear interpolator keeps the dialog_rotate spin at constant speed; nothing starts if
     * imgv_loading is null.
     */
    private void startLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, com.myipc.xpgguard.R.anim.dialog_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        if (imgv_loading != null) {
            imgv_loading.startAnimation(animation);
        }
    }

    /**
     * Puts the screen into its connecting state: title, spinning loader, no error, no wake-up
     * layout, isFrameReceived false, a delayed hint, no fail icon and refreshed controls.
     */
    @Override
    public void onTitleChanged(String name) {
        if (navigate_title != null) {
            navigate_title.setText(name);
        }
        // show loading flags
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.VISIBLE);
            this.startLoadingAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        ll_alexa_wake_up.setVisibility(View.GONE);
        isFrameReceived = false;
        // Posted on a fresh Handler, so no removeCallbacks cancels it; 3000 ms later it checks
        // isFrameReceived and shows the scrolling hint only if nothing has settled the attempt.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFrameReceived && uv_connecting_describe != null) {
                    uv_connecting_describe.setVisibility(View.VISIBLE);
                    if (connectingMessages != null) {
                        uv_connecting_describe.startNotices(connectingMessages);
                    }
                }
            }
        }, 3000L);
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }

        refreshControlsEnabled();
    }

    /**
     * Stops the loader, shows the error text and icon and stops the hint marquee; errorMessageId
     * has to be a string resource id because it goes to getString.
     */
    private void showConnectError(int errorMessageId) {
        // Marks the attempt settled so the pending 3 s hint does not appear over the error.
        isFrameReceived = true;

        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
            // connectFailCount goes up on each tap of the retry icon or text and is reset by
            // onResume, onStop, switchCamera and onProgressChanged. From the second failed retry on,
            // the help text and FAQ image replace the "try again" message.
            if (connectFailCount >= 2) {
                tv_connect_error_describe.setText(getString(com.myipc.xpgguard.R.string.live_video_fail_help));
            } else {
                tv_connect_error_describe.setText(getString(errorMessageId) + getString(com.myipc.xpgguard.R.string.live_video_connect_try_again));
            }
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stopMarquee();
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.VISIBLE);
            if (connectFailCount >= 2) {
                imgv_conn_fail.setImageResource(com.myipc.xpgguard.R.drawable.live_faq);
            } else {
                imgv_conn_fail.setImageResource(com.myipc.xpgguard.R.drawable.a_sel_live_video_fail);
            }
        }
    }

    // Camera state update API
    @Override
    public void onDeviceChanged(IpcCamera toCamera) {
        // Clears everything tied to the old camera (flow speed, hint, the three tip views, the
        // three dialogs, the connect timeout, refreshing and the surface), then asks the presenter
        // to close the live video for toCamera; returns early without a camera or surface.
        if (toCamera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        if (tv_cloud_service_expired_tip != null) {
            tv_cloud_service_expired_tip.setVisibility(View.GONE);
        }
        if (tv_active_human_detect_tip != null) {
            tv_active_human_detect_tip.setVisibility(View.GONE);
        }
        if (tv_free_cloud_video_tip != null) {
            tv_free_cloud_video_tip.setVisibility(View.GONE);
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        if (expiredDialog != null && expiredDialog.isShowing()) {
            expiredDialog.dismiss();
        }

        // change the current camera, need stop the previous camera preview
        delayHandler.removeCallbacks(connectTimeoutTask);
        liveController.stopRefreshing();
        live_surface_view.clearFrame();
        live_surface_view.releaseBuffer();
        liveController.closeLiveVideo(toCamera);
        // The next frame callback calls onQuit, so the free cloud tip is reconsidered for the new
        // camera.
        pendingFreeTipShow = true;
    }

    /**
     * Product info has arrived: refresh the controls for the new abilities, reload the quality
     * labels, re-show the current label and let the promotion presenter check this camera.
     */
    @Override
    public void onProductInfo(ProductAllInfo info) {
        refreshControlsEnabled();
        streamTypeNames = getStreamTypeNames();
        // Calling onSpeedChanged with the stored index relabels tv_hdsd and applies the same clamp
        // as a device-reported change.
        onSpeedChanged(currentStreamIndex);
        promotionPresenter.checkPromotion(currentCamera);
    }

    // A promotion of this camera's product fills the first banner, a running panic-buying sale the
    // second; tapping either opens promotionProduct.
    @Override
    public void showProductInfo(CloudProductInfo product, String imageUrl) {
        // Always replaces the target, so the first banner opens this product even if a
        // panic-buying product was stored earlier.
        promotionProduct = product;
        loadPromotionImage(mPromotionContent, imageUrl);
        mPromotionView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a valid sale with at least one product; the first product fills the second banner.
     */
    @Override
    public void showPanicBuying(PanicBuyingInfo panicBuyingInfo) {
        if (promotionPresenter.isPanicBuyingValid(panicBuyingInfo) && !panicBuyingInfo.getCloudProductInfo().isEmpty()) {
            CloudProductInfo product = panicBuyingInfo.getCloudProductInfo().get(0);
            // The second banner's product becomes the tap target only when no target was set
            // before.
            if (promotionProduct == null) {
                promotionProduct = product;
            }
            loadPromotionImage(mNewPromotionContent, product.getDownloadUrl());
            mNewPromotionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the second banner is hidden; the first keeps whatever state it had.
     */
    @Override
    public void showEmpty() {
        mNewPromotionView.setVisibility(View.GONE);
    }

    /**
     * Loads a banner image through Volley, creating the queue and the LRU-cached loader on first
     * use; an empty URL does nothing.
     */
    private void loadPromotionImage(ImageView banner, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (promotionImageLoader == null) {
                promotionQueue = Volley.newRequestQueue(this);
                promotionImageLoader = new ImageLoader(promotionQueue, new BitmapLruCache());
            }
            // The 0 resource ids mean no placeholder or error image is set while loading or on
            // failure.
            promotionImageLoader.get(imageUrl, ImageLoader.getImageListener(banner, 0, 0));
        }
    }

    /**
     * Reflects this state on ib_audio by selecting it; onCruiseStopped clears the selection.
     */
    @Override
    public void onCruiseStarted() {
        if (ib_audio != null) {
            ib_audio.setSelected(true);
        }

    }

    @Override
    public void onCruiseStopped() {
        if (ib_audio != null) {
            ib_audio.setSelected(false);
        }

    }

    /**
     * Vibrates for 200 ms and shows the talk level indicator; onNetworkLost hides the indicator
     * again.
     */
    @Override
    public void onLoading() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200L);

        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkLost() {
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a level to one of five pictures: above 0 and below 20 gives 1, then 20-wide bands up to
     * 80; 0, negatives and 80 or more all show 5. Example: 45 shows speak_voice_3.
     */
    @Override
    public void onCruiseStatus(int soundLevel) {
        if (iv_talk_indicator != null) {
            if ((soundLevel > 0) && (soundLevel < 20)) {
                iv_talk_indicator.setBackgroundResource(com.myipc.xpgguard.R.drawable.speak_voice_1);
            } else if ((20 <= soundLevel) && (soundLevel < 40)) {
                iv_talk_indicator.setBackgroundResource(com.myipc.xpgguard.R.drawable.speak_voice_2);
            } else if ((40 <= soundLevel) && (soundLevel < 60)) {
                iv_talk_indicator.setBackgroundResource(com.myipc.xpgguard.R.drawable.speak_voice_3);
            } else if ((60 <= soundLevel) && (soundLevel < 80)) {
                iv_talk_indicator.setBackgroundResource(com.myipc.xpgguard.R.drawable.speak_voice_4);
            } else {
                iv_talk_indicator.setBackgroundResource(com.myipc.xpgguard.R.drawable.speak_voice_5);
            }
        }
    }

    /**
     * Set from the "isOpenDoubleAudio" intent extra in initLiveViews and cleared by the first
     * frame callback that acts on it.
     */
    private boolean openDoubleAudio = false;

    /**
     * Handles a decoded frame bitmap: clears the connecting UI, cancels the timeout, starts
     * refreshing, marks the device active, allows scaling, caches the frame as a JPEG, refreshes
     * controls, reconsiders the free tip and runs the onStopAll checks.
     */
    @Override
    public void onPreviewBitmap(Bitmap previewBmp) {
        // Set first, so the 3 s hint and onQuit see the attempt as settled even when the screen is
        // not resumed.
        isFrameReceived = true;

        // Loader, flow speed and the opened-call audio are handled only while resumed.
        if (isResumed) {
            if (imgv_loading != null) {
                imgv_loading.setVisibility(View.GONE);
                imgv_loading.clearAnimation();
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.VISIBLE);
            }
            // With the "isOpenDoubleAudio" extra set (an accepted call), talk and then listening
            // open when a frame arrives while resumed; talk opened first does not pause listening.
            if (openDoubleAudio) {
                openDoubleAudio = false;
                requestAudioPermissions();
                liveController.startLive(currentCamera);
            }
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        // A frame ends the 10 s connect timeout.
        delayHandler.removeCallbacks(connectTimeoutTask);
        liveController.startRefreshing();
        liveController.markDeviceActive(currentCamera);
        live_video_frame.setAllowScaleOperate(true);

        // save current frame picture
        String path = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraFileName(currentCamera) + ".jpg";
        // The path joins the frame cache directory, the camera file name and ".jpg", so every
        // frame callback overwrites the same file with the latest frame; without a bitmap the
        // presenter's downloadFile fills that path from the camera handle instead.
        if (previewBmp != null) {
            Logger.info("LiveVideoActivity", "saveBmp2file ");
            BitmapUtil.saveBitmapAsJpeg(previewBmp, path);
        } else {
            liveController.downloadFile(currentCamera.getHandle(), path, false);
        }

        refreshControlsEnabled();

        // Set by onDeviceChanged or by an onQuit that ran before any frame.
        if (pendingFreeTipShow) {

            onQuit();
        }

        // Runs on every call; onStopAll guards itself with freeServiceRequested and the
        // first-click state.
        onStopAll();
    }

    /**
     * Same steps as onPreviewBitmap, except that the raw frame is turned into a JPEG through the
     * SDK snapshot call before it is saved.
     */
    @Override
    public void onFrameData(FrameData frameData) {
        isFrameReceived = true;

        if (isResumed) {
            if (imgv_loading != null) {
                imgv_loading.setVisibility(View.GONE);
                imgv_loading.clearAnimation();
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.VISIBLE);
            }
            if (openDoubleAudio) {
                openDoubleAudio = false;
                requestAudioPermissions();
                liveController.startLive(currentCamera);
            }
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        delayHandler.removeCallbacks(connectTimeoutTask);
        liveController.startRefreshing();
        liveController.markDeviceActive(currentCamera);
        live_video_frame.setAllowScaleOperate(true);

        // save current frame picture
        String path = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraFileName(currentCamera) + ".jpg";
        if (frameData != null) {
            // decode the raw frame into a jpeg buffer first
            byte[] snapBuffer = new byte[1048576];
            // The raw frame is converted into the fixed 1,048,576-byte buffer; snapSize starts at
            // -1, and the decode below reads the buffer from offset 0 over its full length.
            IvyIoInteger snapSize = new IvyIoInteger(-1);
            EllaRaJNI.SnapshotRawVideoData(currentCamera.getHandle(), frameData.data, snapBuffer, snapSize, 0);
            BitmapUtil.saveBitmapAsJpeg(BitmapFactory.decodeByteArray(snapBuffer, 0, snapBuffer.length), path);
        } else {
            liveController.downloadFile(currentCamera.getHandle(), path, false);
        }

        refreshControlsEnabled();

        if (pendingFreeTipShow) {
            onQuit();
        }

        onStopAll();

    }

    // Refresh flow speed
    @Override
    public void onReady() {
        // Shows the surface's current flow value, formatted as a file size, in the speed label;
        // nothing happens without a surface.
        if (live_surface_view == null) {
            return;
        }
        String flowSpeed = FileUtil.formatFileSize(live_surface_view.getCurrFlowValue());
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setText(flowSpeed);
        }

    }

    /**
     * Shows the recording row and restarts the chronometer from zero by setting its base to now;
     * both record boxes become checked.
     */
    @Override
    public void onRefreshed() {
        if (rl_recording_detail != null) {
            rl_recording_detail.setVisibility(View.VISIBLE);
        }
        if (iv_recording_status != null) {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
        if (iv_recording_time != null) {
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.start();
        }
        if (cb_menu_record != null) {
            cb_menu_record.setChecked(true);
        }
        if (cb_full_screen_record != null) {
            cb_full_screen_record.setChecked(true);
        }
    }

    /**
     * Only unchecks the two record boxes; the recording row and timer keep their state.
     */
    @Override
    public void onCleared() {
        if (cb_menu_record != null) {
            cb_menu_record.setChecked(false);
        }
        if (cb_full_screen_record != null) {
            cb_full_screen_record.setChecked(false);
        }
    }

    /**
     * Hides the recording row, resets and stops the timer and unchecks both boxes.
     */
    @Override
    public void onHidden() {
            if (rl_recording_detail != null) {
                rl_recording_detail.setVisibility(View.INVISIBLE);
            }
            if (iv_recording_status != null) {
                iv_recording_status.setVisibility(View.INVISIBLE);
            }
            if (iv_recording_time != null) {
                iv_recording_time.setBase(SystemClock.elapsedRealtime());
                iv_recording_time.stop();
            }
            if (cb_menu_record != null) {
                cb_menu_record.setChecked(false);
            }
            if (cb_full_screen_record != null) {
                cb_full_screen_record.setChecked(false);
            }
    }

    // blink the video recording status icon
    @Override
    public void onShown() {
        // Each call flips the icon between visible and invisible, so repeated calls make it blink;
        // isShown is also false while a parent is hidden, in which case the icon is set visible.
        if (iv_recording_status == null) {
            return;
        }

        if (iv_recording_status.isShown()) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        } else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the saved snapshot at snapPath in the overlay, laid out for full screen or not; an
     * empty path or a missing overlay does nothing.
     */
    @Override
    public void onMessageShown(String snapPath) {
        if (TextUtils.isEmpty(snapPath)) {
            return;
        }
        if (live_video_snap_view == null) {
            return;
        }

        live_video_snap_view.show(snapPath, isFullScreen, false);
    }

    /**
     * Prepares a reconnect: hides the flow speed, turns off scaling and frees the surface buffer
     * before refreshing the controls.
     */
    @Override
    public void onRetry() {
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        if (live_video_frame != null) {
            live_video_frame.setAllowScaleOperate(false);
        }
        if (live_surface_view != null) {
            // this will release video buffer
            live_surface_view.releaseBuffer();
        }

        refreshControlsEnabled();
    }

    @Override
    public void onCruisePointChanged(int pNum, String pName) {
        // no need to be implemented.
    }

    @Override
    public void onPathChanged(String path) {
        // no need to be implemented.
    }

    // Enable/disable controls based on camera connection status
    private void refreshControlsEnabled() {
        // Runs only while resumed. An offline camera disables every control and unticks the PTZ
        // and more boxes; online, audio and talk follow the camera's abilities and the rest are
        // enabled. currentCamera has to be non-null for the rotation and PTZ checks at the end.
        if (!isResumed) {
            return;
        }

        if (ptzFragment != null) {
            ptzFragment.refreshPtzState();
        }
        if (moreFuncFragment != null && currentCamera != null) {
            moreFuncFragment.updateDevice(currentCamera);
            moreFuncFragment.refreshCruise();
        }

        // isDeviceOnline is checked before the ability, so an offline camera leaves audio disabled
        // even with the ability set.
        if (ib_audio != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                this.ib_audio.setEnabled(CommonUtils.isSupportAudio(currentCamera.getAbility()));
            } else {
                this.ib_audio.setEnabled(false);
            }
        }
        if (ib_menu_talk != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                ib_menu_talk.setEnabled(CommonUtils.isSupportTalk(currentCamera.getAbility()));
            } else {
                ib_menu_talk.setEnabled(false);
            }
        }
        if (tv_hdsd != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                tv_hdsd.setEnabled(true);
            } else {
                tv_hdsd.setEnabled(false);
            }
        }
        if (ib_full_screen != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                ib_full_screen.setEnabled(true);
            } else {
                ib_full_screen.setEnabled(false);
            }
        }
        if (ib_menu_capture != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                ib_menu_capture.setEnabled(true);
            } else {
                ib_menu_capture.setEnabled(false);
            }
        }
        if (cb_menu_record != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                cb_menu_record.setEnabled(true);
            } else {
                cb_menu_record.setEnabled(false);
            }
        }
        if (cb_menu_ptz != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                cb_menu_ptz.setEnabled(true);
            } else {
                cb_menu_ptz.setChecked(false);
                cb_menu_ptz.setEnabled(false);

                if (fragmentTabs != null) {
                    fragmentTabs.onClick(cb_menu_more);
                }
            }
        }
        if (cb_menu_more != null) {
            if (CommonUtils.isDeviceOnline(currentCamera)) {
                cb_menu_more.setEnabled(true);
            } else {
                cb_menu_more.setChecked(false);
                cb_menu_more.setEnabled(false);
                if (fragmentTabs != null) {
                    fragmentTabs.onClick(cb_menu_more);
                }
            }
        }

        // Cameras with the rotation ability get one rotation button; the others get separate flip
        // and mirror buttons.
        if (ib_flip != null && ib_mirror != null && ib_rotation != null) {
            if (CommonUtils.isSupportRotation(currentCamera.getAbility())) {
                ib_flip.setVisibility(View.GONE);
                ib_mirror.setVisibility(View.GONE);
                ib_rotation.setVisibility(View.VISIBLE);
            } else {
                ib_flip.setVisibility(View.VISIBLE);
                ib_mirror.setVisibility(View.VISIBLE);
                ib_rotation.setVisibility(View.GONE);
            }
            // each button's word follows it
            findViewById(R.id.tv_flip).setVisibility(ib_flip.getVisibility());
            findViewById(R.id.tv_mirror).setVisibility(ib_mirror.getVisibility());
            findViewById(R.id.tv_rotation).setVisibility(ib_rotation.getVisibility());
        }

        if (live_video_frame != null) {
            // check whether the camera supports the PT function.
            live_video_frame.setSupportPtzSwipe(CommonUtils.isSupportPtz(currentCamera.getAbility()) == true || 1 == currentCamera.getPtzType());
        }
    }

    /**
     * Stores the new index and relabels the quality text; for cameras isMstar313e matches, the
     * index is clamped to at most 1, so 2 becomes 1.
     */
    @Override
    public void onSpeedChanged(int newSpeed) {
        currentStreamIndex = newSpeed;
        if ( CommonUtils.isMstar313e(currentCamera)) {
            if (currentStreamIndex>1){
                currentStreamIndex=1;
            }
        }

        // The index goes straight into the label array, so it must be below
        // streamTypeNames.length.
        if (streamTypeNames != null && tv_hdsd != null) {
            tv_hdsd.setText(streamTypeNames[currentStreamIndex]);
        }
    }

    /**
     * Reacts only while resumed and only for the current camera's MAC, by opening
     * LiveModifyAccountActivity.
     */
    @Override
    public void onWarningShown(String cameraMac) {
        if (isResumed && currentCamera != null) {
            if (currentCamera.getMac().equals(cameraMac)) {
                ActivityUtil.startActivity(this, LiveModifyAccountActivity.class, false);
            }
        }
    }

    /**
     * Same resumed and MAC checks, then LiveAccountConfirmActivity opens with live_device_type set
     * to the camera device type.
     */
    @Override
    public void onNameChanged(String cameraMac) {
        if (isResumed && currentCamera != null) {
            if (currentCamera.getMac().equals(cameraMac)) {
                Map<String, Serializable> extras = new HashMap<String, Serializable>();
                extras.put("live_device_type", DeviceType.CAMERA.getValue());
                ActivityUtil.startActivityWithExtras(this, LiveAccountConfirmActivity.class, false, extras);
            }
        }
    }

    // Request audio permissions before talking
    private void requestAudioPermissions() {
        // Asks for recording and storage access with request code 1; if the helper returns true,
        // talk mode starts at once, otherwise onRequestPermissionsResult starts it when code 1 is
        // granted.
        if (PermissionUtil.requestPermissionsIfNeeded(this, new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1)) {
            liveController.setTalkMode(currentCamera, true);
        }
    }

    /**
     * Clears the logging-in flag and shows errorCode as the error text when the event is for the
     * current camera or names no camera; the code has to be a string resource id, since
     * showConnectError passes it to getString.
     */
    @Override
    public void onDeviceModeChanged(IpcCamera changedCamera, int errorCode) {
        if (currentCamera != null) {
            currentCamera.setLoggingIn(false);
            if (changedCamera != null) {
                if (currentCamera.getMac().equals(changedCamera.getMac())) {
                    this.showConnectError(errorCode);
                }
            } else {
                this.showConnectError(errorCode);
            }
        }
    }

    /**
     * Resets the retry count, hides the fail icon, error text and hint, and, when the camera has
     * its update flag, sets its update status to UNKNOW.
     */
    @Override
    public void onProgressChanged(int index) {
        connectFailCount = 0;
        //画面切换成功， 则相关的提示信息 ，loading信息，和重试按钮都需要隐藏
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        if (currentCamera.hasUpdateFlag()) {
            currentCamera.setUpdateStatus(UpdateStatus.UNKNOW);
        }
    }

    @Override
    public void onDeviceStateChanged(IpcCamera changedCamera, int errorCode) {
        // Each call cancels the previous timeout first, so only the latest state change counts:
        // two changes 4 s apart make the error appear 10 s after the second.
        delayHandler.removeCallbacks(connectTimeoutTask);
        if (currentCamera != null) {
            currentCamera.setLoggingIn(false);
            if (changedCamera != null) {
                if (currentCamera.getMac().equals(changedCamera.getMac())) {
                    // Re-armed only for the current camera's MAC or when no camera is named;
                    // events for other cameras just cancel it.
                    delayHandler.postDelayed(connectTimeoutTask, 10000L);
                }
            } else {
                delayHandler.postDelayed(connectTimeoutTask, 10000L);
            }
        }
    }

    /**
     * Ignored while not resumed; otherwise the surface is made visible and starts playing the
     * camera's handle.
     */
    @Override
    public void onDeviceRemoved(IpcCamera camera) {
        if (!isResumed) {
            return;
        }
        // start playing the camera's stream on the surface
        if (camera != null && live_surface_view != null) {
            live_surface_view.setVisibility(View.VISIBLE);
            live_surface_view.startPlay(camera.getHandle());
        }
    }

    /**
     * ButterKnife routes every listed view here, and the switch dispatches on the view id; cases
     * that return end the click at once.
     */
    @OnClick({R.id.btn_alexa_wake_up, R.id.btn_navigate_left, R.id.btn_navigate_right, R.id.btn_play,
            R.id.btn_try_cloud, R.id.cb_full_screen_record, R.id.cb_menu_record, R.id.ib_audio, R.id.ib_flip,
            R.id.ib_full_screen, R.id.ib_full_screen_capture, R.id.ib_full_screen_ptz, R.id.ib_full_screen_return,
            R.id.ib_menu_capture, R.id.ib_mirror, R.id.ib_new_promotion_silde_out, R.id.ib_promotion_silde_out,
            R.id.ib_rotation, R.id.imgv_conn_fail, R.id.tv_connect_error_describe, R.id.iv_NextMonth,
            R.id.iv_PreMonth, R.id.iv_hasvideo, R.id.ll_titleanddown, R.id.ly_close_calendar, R.id.ly_date_left_out,
            R.id.ly_date_right_out, R.id.new_promotion_product_close, R.id.new_promotion_product_content,
            R.id.promotion_product_close, R.id.promotion_product_content, R.id.tv_active_human_detect_tip,
            R.id.tv_calendar_date_out, R.id.tv_cloud_service_expired_tip, R.id.tv_device_debug_tip,
            R.id.tv_free_cloud_video_tip, R.id.tv_hdsd})
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry path: hide the error text, log in again and count the tap. Example: the first
            // error shows the try-again text; after one tap the count is 1 and a new error still
            // shows it; after a second tap the count is 2 and the next error shows the help text
            // and FAQ image.
            case com.myipc.xpgguard.R.id.imgv_conn_fail:
            case com.myipc.xpgguard.R.id.tv_connect_error_describe:
                // if click the camera-icon ,when the camera is connect fail
                if (tv_connect_error_describe != null) {
                    tv_connect_error_describe.setVisibility(View.GONE);
                }
                liveController.login(currentCamera);
                connectFailCount++;
                break;
            case com.myipc.xpgguard.R.id.btn_navigate_left:
                this.finish();
                break;
            case com.myipc.xpgguard.R.id.btn_navigate_right:
                // The settings screen receives the camera only through the cache, so it is stored
                // first.
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(this, CameraSettingActivity.class, false, true);
                break;
            case com.myipc.xpgguard.R.id.btn_play:
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                // Turns the Wi-Fi-only rule off both in preferences and in AppGlobals, so onResume
                // and switchCamera log in on any network from then on.
                new AppPreferences(this).setWifiOnlyPlay(false);
                AppGlobals.isWifiOnlyPlay = false;
                liveController.login(currentCamera);
                break;
            case com.myipc.xpgguard.R.id.btn_alexa_wake_up:
                // The wake-up button asks the presenter to refresh the device state.
                liveController.refreshDeviceState(currentCamera);
                break;
            case com.myipc.xpgguard.R.id.btn_try_cloud: {
                Map<String, Serializable> extras = new HashMap<String, Serializable>();
                // Opens the cloud service detail with its key set to 2.
                extras.put(AppConstants.cloudServiceDetailKey, 2);
                ActivityUtil.startActivityWithExtras(this, CloudServiceDetailActivity.class, false, extras);
                break;
            }
            case com.myipc.xpgguard.R.id.ib_audio:
                // Restart the 5 s hide timer, then start audio once MODIFY_AUDIO_SETTINGS is held,
                // using request code 3.
                uiHandler.removeCallbacks(hideControlsTask);
                showControlViews();
                uiHandler.postDelayed(hideControlsTask, 5000L);

                if (PermissionUtil.requestPermissionsIfNeeded(this, new String[]{
                        Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3)) {
                    liveController.startLive(currentCamera);
                }
                break;
            case com.myipc.xpgguard.R.id.ib_menu_capture:

                // A snapshot from the portrait menu needs storage access first (code 2); the
                // full-screen capture below calls the presenter directly.
                if (PermissionUtil.requestPermissionsIfNeeded(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    liveController.takeSnapshot(currentCamera, live_surface_view);
                }

                break;
            case com.myipc.xpgguard.R.id.ib_full_screen_capture:
                liveController.takeSnapshot(currentCamera, live_surface_view);
                break;
            case com.myipc.xpgguard.R.id.tv_hdsd:
                uiHandler.removeCallbacks(hideControlsTask);
                showControlViews();
                uiHandler.postDelayed(hideControlsTask, 5000L);

                // The popup refuses with a toast when the camera is not logged in or is asleep.
                showStreamTypeMenu();

                break;
            case com.myipc.xpgguard.R.id.cb_menu_record:
                // Request WRITE_EXTERNAL_STORAGE before recording to the SD card.
                if (PermissionUtil.requestPermissionsIfNeeded(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4)) {
                    liveController.toggleRecording(currentCamera);
                }

                break;
            case com.myipc.xpgguard.R.id.cb_full_screen_record:
                // Full-screen recording toggles directly, while the portrait box first asks for
                // storage access with code 4.
                liveController.toggleRecording(currentCamera);
                break;
            case com.myipc.xpgguard.R.id.ib_full_screen:
                toggleFullScreen();
                break;
            case com.myipc.xpgguard.R.id.ib_full_screen_return:
                toggleFullScreen();
                break;
            case com.myipc.xpgguard.R.id.ib_full_screen_ptz:
                // Binds the overlay to the current camera each time it opens and hides the
                // full-screen side menu; a single tap on the video closes the overlay.
                if (live_full_screen_ptz_view != null) {
                    live_full_screen_ptz_view.bindDevice(this, currentCamera);
                    live_full_screen_ptz_view.setVisibility(View.VISIBLE);
                }
                if (ll_full_screen_func_menu != null) {
                    ll_full_screen_func_menu.setVisibility(View.GONE);
                }
                break;
            case com.myipc.xpgguard.R.id.tv_cloud_service_expired_tip:
                if (expiredServiceInfo != null) {
                    AppPreferences preferences = new AppPreferences(this);
                    // Only with a stored expiry record: saves the current tip state for this MAC
                    // so onChannelChanged keeps that state hidden, then opens the expiry detail
                    // with the date string and description.
                    preferences.putInt("service_expired_" + currentCamera.getMac(), expireTipState);

                    Map<String, Serializable> extras = new HashMap<String, Serializable>();
                    extras.put("expired_date", expiredServiceInfo.getDateString());
                    extras.put("expired_product", expiredServiceInfo.getDescription());
                    tv_cloud_service_expired_tip.setVisibility(View.GONE);

                    ActivityUtil.startActivityWithExtras(this, CloudServiceExpiredDetailActivity.class, false, extras);
                }
                break;
            case com.myipc.xpgguard.R.id.tv_active_human_detect_tip: {
                // The camera goes through the cache; direct_event carries humanDetectEventCode.
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                Map<String, Serializable> extras = new HashMap<String, Serializable>();
                extras.put("direct_event", humanDetectEventCode);
                ActivityUtil.startActivityWithExtras(this, HumanDetectIntroduceActivity.class, false, extras);
                break;
            }
            case com.myipc.xpgguard.R.id.tv_device_debug_tip:
                // Opens the debug screen only when debug is enabled and the debug state is 0 to 8
                // except 2.
                if ((currentCamera != null) && currentCamera.isDebugEnabled() && ((currentCamera.getDebugState() == 0) || (currentCamera.getDebugState() == 8) || (currentCamera.getDebugState() == 1) || (currentCamera.getDebugState() == 3) || (currentCamera.getDebugState() == 4) || (currentCamera.getDebugState() == 5) || (currentCamera.getDebugState() == 6) || (currentCamera.getDebugState() == 7))) {
                    Map<String, Serializable> deviceExtras = new HashMap<String, Serializable>();
                    deviceExtras.put(AppConstants.alarmMessageMacKey, currentCamera.getMac());
                    ActivityUtil.startActivityWithExtras(this, DeviceDebugActivity.class, false, deviceExtras);
                }
                break;
            case com.myipc.xpgguard.R.id.tv_free_cloud_video_tip:
                if (currentCamera != null) {
                    // Marks the tip dismissed so onQuit will not show it again for this camera.
                    freeTipDismissed = true;
                    tv_free_cloud_video_tip.setVisibility(View.GONE);
                    Map<String, Serializable> freeExtras = new HashMap<String, Serializable>();
                    freeExtras.put(AppConstants.alarmMessageMacKey, currentCamera.getMac());
                    ActivityUtil.startActivityWithExtras(this, FreeCloudServiceIntroduceActivity.class, false, freeExtras);
                }
                break;
            case com.myipc.xpgguard.R.id.ll_titleanddown:
                // The title area opens the camera switcher.
                showCameraSwitcher();
                break;
            case com.myipc.xpgguard.R.id.ib_flip:
                // 如果开启了睡眠模式，做flip操作，需要给出提示信息
                if (currentCamera.isConnected()) {
                    // The sleep toast applies only to a connected camera; a disconnected one goes
                    // straight on to the flip request.
                    if (currentCamera.getSleepState() == SleepState.SLEEP) {
                        ToastUtils.showToastRes(com.myipc.xpgguard.R.string.live_video_alexa_sleep_mode_des);
                        return;
                    }
                }
                uiHandler.removeCallbacks(hideControlsTask);
                showControlViews();
                uiHandler.postDelayed(hideControlsTask, 5000L);

                // The value sent is the opposite of the button's selected state. The button
                // changes only when onIndexChanged, onModeSelected or a mirror/flip event sets it.
                int newIsFlip = (ib_flip.isSelected() == false) ? 1 : 0;
                liveController.updateDeviceInt(currentCamera, newIsFlip);
                break;
            case com.myipc.xpgguard.R.id.ib_mirror:

                // 如果开启了睡眠模式，做mirror操作，需要给出提示信息
                if (currentCamera.isConnected() && currentCamera.getSleepState() == SleepState.SLEEP) {
                    ToastUtils.showToastRes(com.myipc.xpgguard.R.string.live_video_alexa_sleep_mode_des);
                    return;
                }
                uiHandler.removeCallbacks(hideControlsTask);
                showControlViews();
                uiHandler.postDelayed(hideControlsTask, 5000L);

                // Mirror and rotation also send the opposite of the button's selected state;
                // mirror goes through requestParam, rotation through queryDeviceInt, and rotation
                // has no sleep check.
                int newIsMirror = (ib_mirror.isSelected() == false) ? 1 : 0;
                liveController.requestParam(currentCamera, newIsMirror);
                break;
            case com.myipc.xpgguard.R.id.ib_rotation:
                uiHandler.removeCallbacks(hideControlsTask);
                showControlViews();
                uiHandler.postDelayed(hideControlsTask, 5000L);

                int newIsRotation = (ib_rotation.isSelected() == false) ? 1 : 0;
                liveController.queryDeviceInt(currentCamera, newIsRotation);
                break;
            case com.myipc.xpgguard.R.id.tv_calendar_date_out:

                // Ignored while the calendar is open.
                if (ly_calendar_view_live.isShown()) {
                    return;
                }
                openCalendar();
                // After opening, the date chain starts only if the cached date list exists, is
                // empty and getOpenCloud() is -1.
                if (currentCamera != null && (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() == 0) && currentCamera.getOpenCloud() == -1) {
                    requestCloudRecordDates();
                }
                break;
            case com.myipc.xpgguard.R.id.iv_PreMonth:
                // Both month arrows take the shown date as calendarDate and move the pager one
                // item; onPageSelected then refills the pages in that direction.
                calendarDate = CalendarUtil.parseDate(tv_calendar_date_out);
                slideDirection = CalendarUtil.SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;
            case com.myipc.xpgguard.R.id.iv_NextMonth:
                calendarDate = CalendarUtil.parseDate(tv_calendar_date_out);
                slideDirection = CalendarUtil.SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;
            case com.myipc.xpgguard.R.id.ly_close_calendar:
                // Closing re-enables the promotion slide button that openCalendar disabled.
                CalendarUtil.hideCalendar(ly_calendar_view_live, this);
                mIbPromotionSlide.setClickable(true);
                break;
            case com.myipc.xpgguard.R.id.ly_date_right_out:
                // The day arrows do nothing while the calendar is open.
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    return;
                }
                currentDate = CalendarUtil.nextDay(currentDate);
                // Reaching today greys out and disables the arrow, so the date cannot move past
                // today.
                if (DateUtils.isToday(currentDate)) {
                    iv_date_right_out.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
                calendarDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));
                // Keys are the year followed by a two-digit month and two-digit day, the form
                // getCloudRecordDates() is searched with; month 3 becomes "03".
                String month = CalendarUtil.twoDigits(currentDate.month);
                String day = CalendarUtil.twoDigits(currentDate.day);
                // States 0 and 1 check the key, 10101 shows unavailable and anything else shows no
                // video.
                if (currentCamera != null && (currentCamera.getOpenCloud() == 0 || currentCamera.getOpenCloud() == 1)) {
                    if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().contains(currentDate.year + month + day)) {
                        iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                    } else {
                        iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                    }
                } else if (currentCamera != null && currentCamera.getOpenCloud() == 10101) {
                    iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
                } else {
                    iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                }
                break;
            case com.myipc.xpgguard.R.id.ly_date_left_out:
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Stepping back always re-enables the next-day arrow; the icon is then chosen as
                // in the next-day case.
                currentDate = CalendarUtil.previousDay(currentDate);
                calendarDate = currentDate;
                if (tv_calendar_date_out != null) {
                    tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));
                }
                iv_date_right_out.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.a_sel_cloud_video_date_right_arrow));
                ly_date_right_out.setEnabled(true);
                month = CalendarUtil.twoDigits(currentDate.month);
                day = CalendarUtil.twoDigits(currentDate.day);
                if (currentCamera != null && (currentCamera.getOpenCloud() == 0 || currentCamera.getOpenCloud() == 1)) {
                    if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().contains(currentDate.year + month + day)) {
                        iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                    } else {
                        iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                    }
                } else if (currentCamera != null && currentCamera.getOpenCloud() == 10101) {
                    iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
                } else {
                    iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                }
                break;

            case com.myipc.xpgguard.R.id.iv_hasvideo:
                // Ignored while the calendar is open; otherwise the camera and, where the player
                // opens, the shown date are cached for CloudVideoPlayActivity.
                if (ly_calendar_view_live.isShown()) {
                    return;
                }
                if (currentCamera != null) {
                    ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                    Logger.debug("LiveVideoActivity", "play_camera.get_open_cloud()-------->" + currentCamera.getOpenCloud());
                    // State 10101 opens the player without checking dates.
                    if (currentCamera.getOpenCloud() == 10101) {
                        ZendevoApplication.getInstance().putCache("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                        ActivityUtil.startActivity(this, CloudVideoPlayActivity.class, false);
                    } else if (currentCamera.getOpenCloud() == 1) {
                        // State 1 opens the player only with cached dates and always restarts the
                        // date chain afterwards.
                        if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() > 0) {
                            ZendevoApplication.getInstance().putCache("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                            ActivityUtil.startActivity(this, CloudVideoPlayActivity.class, false);
                        }
                        requestCloudRecordDates();
                    } else if (currentCamera.getOpenCloud() == 0) {
                        // State 0 starts the chain only when the cached list is empty and opens
                        // the player either way.
                        if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() == 0) {
                            requestCloudRecordDates();
                        }
                        ZendevoApplication.getInstance().putCache("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                        ActivityUtil.startActivity(this, CloudVideoPlayActivity.class, false);
                    } else if (currentCamera.getOpenCloud() == -1) {
                        // State -1 opens the player if dates are cached, then cancels and resends
                        // the open request; any other state only caches the camera.
                        if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() > 0) {
                            ZendevoApplication.getInstance().putCache("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                            ActivityUtil.startActivity(this, CloudVideoPlayActivity.class, false);
                        }
                        RequestManager.getInstance().cancelByTag(cloudOpenTag);
                        CloudServerOpenRequest openRequest = new CloudServerOpenRequest(currentCamera);
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(cloudRequestListener, openRequest).build(), cloudOpenTag);
                    }
                }
                break;
            case R.id.promotion_product_content:
                if (promotionProduct != null) {
                    // Tapping shows the slide-out button so the banner can be brought back;
                    // openPromotionTarget then hides both banners.
                    mIbPromotionSlide.setVisibility(View.VISIBLE);
                    openPromotionTarget(promotionProduct);
                }
                break;
            case R.id.promotion_product_close:
                // Closing a banner shows the cloud strip and the slide-out button and hides only
                // that banner.
                ly_cloud_video.setVisibility(View.VISIBLE);
                mIbPromotionSlide.setVisibility(View.VISIBLE);
                mPromotionView.setVisibility(View.GONE);
                break;
            case R.id.ib_promotion_silde_out:
                // Slides the first banner back in from the right.
                Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right);
                mPromotionView.setVisibility(View.VISIBLE);
                mPromotionView.startAnimation(animationIn);
                break;
            case R.id.new_promotion_product_content:
                if (promotionProduct != null) {
                    mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                    openPromotionTarget(promotionProduct);
                }
                break;
            case R.id.new_promotion_product_close:
                ly_cloud_video.setVisibility(View.VISIBLE);
                mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                mNewPromotionView.setVisibility(View.GONE);
                break;
            case R.id.ib_new_promotion_silde_out:
                Animation animationInn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right);
                mNewPromotionView.setVisibility(View.VISIBLE);
                mNewPromotionView.startAnimation(animationInn);
                break;
            default:
                break;
        }

    }

    /**
     * Forward type 2 opens PromotionWebActivity with the product's URL, MAC, activity code and
     * name; type 1 picks an in-app screen from the forward URL string: "3" firmware upgrade, "2"
     * order confirmation, "1" the product page. Both banners are hidden afterwards, for any type.
     */
    private void openPromotionTarget(CloudProductInfo promotionProduct) {
        Intent intent_promotion = new Intent();
        //打开WEB
        if (2 == promotionProduct.getForwardType()) {

            intent_promotion.setClass(this, PromotionWebActivity.class);
            intent_promotion.putExtra("redirectUrl", promotionProduct.getForwardUrl());
            intent_promotion.putExtra("promotion_ipc_mac", promotionProduct.getIpcMac());
            intent_promotion.putExtra("activity_code", promotionProduct.getActivityCode());
            intent_promotion.putExtra("promotion_ipc_name", promotionProduct.getIpcName());
            startActivity(intent_promotion);
        }

        //App直接打开
        if (1 == promotionProduct.getForwardType()) {
            if ("3".equals(promotionProduct.getForwardUrl())) {

                intent_promotion.setClass(this, FirmwareUpgradeActivity.class);
                startActivity(intent_promotion);
            } else if ("2".equals(promotionProduct.getForwardUrl())) {

                // Off the China server the native order screen gets the USD entry; on it the H5
                // product page opens on its confirm step with the CNY entry.
                if (!CommonUtils.isChinaServer()) {
                    intent_promotion.setClass(this, ConfirmOrderActivity.class);
                    intent_promotion.putExtra("product_name", promotionProduct.getName());
                    intent_promotion.putExtra("serialNo", promotionProduct.getSerialNo());
                    intent_promotion.putExtra("valid_desc", promotionProduct.getValidDesc());
                    intent_promotion.putExtra("recurring", promotionProduct.getRecurring());

                    // The currency list reuses CloudAccount fields: getUsername is the currency
                    // code, getPassword the price and getEmail the recurring price; only the first
                    // matching entry is used, and with none the price extras are left out.
                    for (CloudAccount currencie : promotionProduct.getCurrencys()) {
                        if ("USD".equals(currencie.getUsername())) {
                            intent_promotion.putExtra("recurringPrice", currencie.getEmail());
                            intent_promotion.putExtra("product_currency", currencie.getUsername());
                            intent_promotion.putExtra("product_price", currencie.getPassword());
                            break;
                        }
                    }
                    startActivity(intent_promotion);
                } else {
                    intent_promotion.setClass(this, CloudServiceProductH5Activity.class);
                    intent_promotion.putExtra("toConfirmPage", true);
                    intent_promotion.putExtra("product_name", promotionProduct.getName());
                    intent_promotion.putExtra("serialNo", promotionProduct.getSerialNo());
                    intent_promotion.putExtra("valid_desc", promotionProduct.getValidDesc());
                    intent_promotion.putExtra("recurring", promotionProduct.getRecurring());

                    for (CloudAccount currencie : promotionProduct.getCurrencys()) {
                        if ("CNY".equals(currencie.getUsername())) {
                            intent_promotion.putExtra("product_currency", currencie.getUsername());
                            intent_promotion.putExtra("product_price", currencie.getPassword());
                            break;
                        }
                    }

                    intent_promotion.putExtra("fromPg", "LiveVideoActivity");
                    startActivity(intent_promotion);
                }

            } else if ("1".equals(promotionProduct.getForwardUrl())) {

                intent_promotion.setClass(this, CloudServiceProductH5Activity.class);
                startActivity(intent_promotion);
            }
        }
        mPromotionView.setVisibility(View.GONE);
        mNewPromotionView.setVisibility(View.GONE);
    }

    /*  Hide the full screen buttons, if there is no operation for 5s. */
    Runnable hideFullScreenMenuTask = new Runnable() {
        public void run() {
            hideFullScreenMenus();
        }
    };

    /**
     * Posted for 5000 ms after the portrait control bars are shown; taps remove it, and onStop and
     * enterFullScreen cancel it.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControlViews();
        }
    };

    /**
     * Press-to-talk on either talk button: down requests audio access, which starts talk when
     * granted, and keeps the full-screen menu up; up or cancel stops talk and re-arms the 5 s hide
     * for the full-screen button.
     */
    @OnTouch({R.id.ib_full_screen_talk, R.id.ib_menu_talk})
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestAudioPermissions();

                if (com.myipc.xpgguard.R.id.ib_full_screen_talk == view.getId()) {
                    // Cancel the hide and show the full-screen menu at once, without animation,
                    // while talking.
                    uiHandler.removeCallbacks(hideFullScreenMenuTask);
                    animateFullScreenViews(false);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                liveController.setTalkMode(currentCamera, false);
                if (com.myipc.xpgguard.R.id.ib_full_screen_talk == view.getId()) {
                    uiHandler.postDelayed(hideFullScreenMenuTask, 5000L);
                }
                return super.onTouchEvent(event);
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    // Show the camera switcher dialog
    private void showCameraSwitcher() {
        // Only with more than one camera. The chosen position goes to switchCamera, which reads
        // AppGlobals.onlineCameraList, so the presenter's name list has to follow that list's
        // order.
        if (AppGlobals.onlineCameraList.size() > 1) {
            String[] mCameraNameList = liveController.getNonSharedDeviceIds();
            int switchIndex = liveController.indexOfDevice(currentCamera);
            dropdownMenu = new DropDownPopup(this, switchIndex, mCameraNameList, new DropDownPopup.DropDownItemListener() {
                @Override
                public void onItemChosen(int position) {
                    LiveVideoActivity.this.switchCamera(position);
                }
            });

            if (ll_navigate_title != null) {
                // Fewer than three cameras use the wrapping dropdown and more use the fixed one;
                // both are given 185.
                if (AppGlobals.onlineCameraList.size() < 3) {
                    dropdownMenu.showDropDownWrap(ll_navigate_title, 185);
                } else {
                    dropdownMenu.showDropDown(ll_navigate_title, 185);
                }
            }
        }
    }

    // 显示清晰度选择框
    private void showStreamTypeMenu() {
        // Needs a logged-in, awake camera. With exactly two labels on a camera isMstar313e does
        // not match, the choice goes to setStreamQuality, otherwise to setDeviceOption. The popup
        // marks the label currently shown, or none (-1) if it is not in the list.
        if (currentCamera == null) {
            return;
        }

        if (!currentCamera.isLoggedIn()) {
            ToastUtils.showToastRes(com.myipc.xpgguard.R.string.live_video_conn_device);
            return;
        }
        if (currentCamera.getSleepState() == SleepState.SLEEP) {
            ToastUtils.showToastRes(com.myipc.xpgguard.R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        streamTypeNames = getStreamTypeNames();
        if (tv_hdsd != null && streamTypeNames != null) {
            final boolean useBothParams = (streamTypeNames.length == 2) && !CommonUtils.isMstar313e(currentCamera) ;
            int index = indexOfStream(streamTypeNames, tv_hdsd.getText().toString());

            streamTypePopup = new DefinitionPopup(this, index, streamTypeNames, new DefinitionPopup.DefinitionItemListener() {
                @Override
                public void onItemChosen(int position) {
                    if (useBothParams) {
                        liveController.setStreamQuality(currentCamera, position);
                    } else {
                        liveController.setDeviceOption(currentCamera, position);
                    }
                }
            });
            streamTypePopup.showPopup(tv_hdsd, streamTypeNames.length == 2);
        }
    }

    /**
     * Linear search of the label list; -1 for a null list or no match. current must not be null,
     * as equals is called on it.
     */
    private int indexOfStream(String[] names, String current) {
        if (names == null) {
            return -1;
        }
        for (int i = 0; i < names.length; ++i) {
            String name = names[i];
            if (current.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // Switch camera
    public void switchCamera(int position) {
        // Ignores -1 and the same camera object. Resets per-camera flags, stops the old stream and
        // tasks before replacing currentCamera, rebinds every view that holds the camera, reloads
        // cloud and device data, logs in under the Wi-Fi-only rule, caches the camera under two
        // keys and points the running event thread at the new handle.
        if (-1 == position) {
            return;
        }
        IpcCamera switchCamera = AppGlobals.onlineCameraList.get(position);

        // Compared by reference, so a different object for the same camera counts as a switch.
        if (switchCamera == null || currentCamera == switchCamera) {
            return;
        }

        connectFailCount = 0;
        freeTipDismissed = false;
        freeServiceRequested = false;

        // Stop and cancel must act on the old camera, so they run before currentCamera is
        // replaced.
        liveController.stopLive(currentCamera);
        liveController.cancelTask(currentCamera.getMac());
        currentCamera = switchCamera;

        if (ptzFragment != null) {
            ptzFragment.bindDevice(this, currentCamera);
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.bindDevice(this, currentCamera);
        }

        if (nc_night_vision != null) {
            nc_night_vision.setNightVisionData(currentCamera);
        }

        refreshCloudForCamera(currentCamera);
        liveController.fetchFirmwareInfo();
        liveController.fetchDeviceConfig(currentCamera, CommonUtils.getAppLanguage());

        if (AppGlobals.isWifiOnlyPlay) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if ((activeNetInfo != null) && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) && activeNetInfo.isConnected()) {
                liveController.login(currentCamera);
            } else {
                ly_wifi_only.setVisibility(View.VISIBLE);
                fl_loading.setVisibility(View.GONE);
                navigate_title.setText(currentCamera.getName());
            }
        } else {
            liveController.login(currentCamera);
        }

        ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, currentCamera);
        ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);

        // The quality index goes back to 0 for the new camera.
        currentStreamIndex = 0;
        // Only the channel changes; the event thread started in onResume keeps running.
        eventService.setChannel(currentCamera.getHandle());
        eventService.setHandler(eventHandler);
    }

    // Reload cloud calendar when switching camera
    private void refreshCloudForCamera(IpcCamera camera) {
        // Starts from the no-video icon, closes an open calendar and resets the pages. Cached
        // dates decide the icon; without them, 10101 shows unavailable and any other state resends
        // the open request and starts the date chain.
        iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
        if (ly_calendar_view_live != null && ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtil.hideCalendar(ly_calendar_view_live, this);
            mIbPromotionSlide.setClickable(true);
        }
        resetCalendarPages();
        String currentDate = CalendarUtil.toDateKey(tv_calendar_date_out.getText().toString());
        if (camera.getCloudRecordDates() != null && camera.getCloudRecordDates().size() > 0) {
            if (!TextUtils.isEmpty(currentDate) && camera.getCloudRecordDates().contains(currentDate)) {
                iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
            } else {
                iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
            }
        } else {
            if (camera.getOpenCloud() == 10101) {
                iv_hasvideo.setBackground(this.getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
            } else {
                RequestManager.getInstance().cancelByTag(cloudOpenTag);
                CloudServerOpenRequest openRequest = new CloudServerOpenRequest(camera);
                // This open request has no listener, so its response triggers nothing; the date
                // chain is started directly right after.
                RequestManager.getInstance().addWithTag(RequestManager.newRequest(null, openRequest).build(), cloudOpenTag);
                requestCloudRecordDates();
            }
        }
    }

    // Clean cloud calendar
    private void resetCalendarPages() {
        // Reloads and redraws each of the cloudPageCount pages, reading them from the adapter the
        // first time.
        if (calendarPages == null) {
            calendarPages = (CalendarCardView[]) calendarAdapter.getViews();
        }
        for (int i = 0; i < cloudPageCount; i++) {
            if (calendarPages[i] != null) {
                calendarPages[i].loadData();
                calendarPages[i].refresh();
            }
        }
    }

    // Handle permission results
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes: 1 starts talk, 2 captures, 3 toggles audio, 4 records. Only the first grant result
        // is checked, and any other code goes to the base class.
        if (requestCode == 1) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Audio permissions has been granted, start-talk.
                liveController.setTalkMode(currentCamera, true);
            } else {
                ToastUtils.showToast("Permissions were not granted.");
            }
        } else if (requestCode == 2) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                liveController.takeSnapshot(currentCamera, live_surface_view);
            } else {
                ToastUtils.showToast("Permissions were not granted.");
            }

        } else if (requestCode == 3) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                liveController.startLive(currentCamera);
            } else {
                ToastUtils.showToast("Permissions were not granted.");
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                liveController.toggleRecording(currentCamera);
            } else {
                ToastUtils.showToast("Permissions were not granted.");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Orientation changed ,get current state [full_screen,not full_screen]
    private void onOrientationChanged() {
        // Landscape enters full screen once, with the notch cutout where needed, and hides the
        // three tips; portrait leaves full screen and brings the expiry and free tips back through
        // onChannelChanged and onQuit.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullScreen) {
                // The camera switcher dropdown is dismissed before the layout changes.
                if (dropdownMenu != null) {
                    dropdownMenu.dismissPopup();
                }
                enterFullScreen();
                if (CommonUtils.checkNotchScreen(this)) {
                    CommonUtils.enableFullscreenCutout(this);
                }
            }
            if (tv_cloud_service_expired_tip != null && tv_cloud_service_expired_tip.isShown()) {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }

            if (tv_active_human_detect_tip != null && tv_active_human_detect_tip.isShown()) {
                tv_active_human_detect_tip.setVisibility(View.GONE);
            }

            if (tv_free_cloud_video_tip != null && tv_free_cloud_video_tip.isShown()) {
                tv_free_cloud_video_tip.setVisibility(View.GONE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.info("LiveVideoActivity", "触发竖屏");
            if (isFullScreen) {
                exitFullScreen();
            }
            // Re-runs the last expiry record so the tip appears again in portrait if its saved
            // state allows.
            if (expiredServiceInfo != null) {
                onChannelChanged(expiredServiceInfo);
            }

            onQuit();
        }
        // After either branch the argument is true only in portrait: landscape has set
        // isFullScreen, so !isFullScreen is false and the landscape notch margins are applied.
        adjustFullScreenLayout(!isFullScreen);
    }

    // Fullscreen mode management
    private void enterFullScreen() {
        // Sets isFullScreen, switches the window to FLAG_FULLSCREEN, hides the portrait menu and
        // fragment, hides ly_include 100 ms later, shows the full-screen menu with its 5 s hide
        // timer and hides the portrait bars, bottom tip and quality popup.
        Logger.info("LiveVideoActivity", "触发  "+"showFullScreenViews");
        isFullScreen = true;
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared before full screen
        // is set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.GONE);
        }
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.GONE);
        }

        // ly_include is looked up when the task runs on delayHandler, 100 ms later.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View layout_include = findViewById(com.myipc.xpgguard.R.id.ly_include);
                layout_include.setVisibility(View.GONE);
            }
        }, 100L);
        // show the full screen menus
        animateFullScreenViews(true);
        restartHideTimer();
        // The portrait auto-hide is cancelled because those bars are hidden right below.
        uiHandler.removeCallbacks(hideControlsTask);
        ll_vertical_side_layout.setVisibility(View.GONE);
        rl_live_video_oper_layout.setVisibility(View.GONE);
        ll_live_bottom_tip.setVisibility(View.GONE);
        if (streamTypePopup != null) {
            streamTypePopup.dismissPopup();
        }
    }

    // show full-screen menu bar when enter full screen.
    private void animateFullScreenViews(boolean animated) {
        // Animated: start the fade-ins and make each view visible only when its animation ends and
        // full screen is still on, so leaving full screen mid-animation leaves them hidden. Not
        // animated: show them at once if in full screen.
        if (animated) {

            if (ll_full_screen_func_menu != null) {
                Animation rightFadeIn = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_full_screen_func_menu.startAnimation(rightFadeIn);
                rightFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isFullScreen) {
                            ll_full_screen_func_menu.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            if (ib_full_screen_return != null) {
                Animation topFadeIn = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
                ib_full_screen_return.startAnimation(topFadeIn);
                topFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isFullScreen) {
                            ib_full_screen_return.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            if (isFullScreen) {
                if (ib_full_screen_return != null) {
                    ib_full_screen_return.setVisibility(View.VISIBLE);
                }
                if (ll_full_screen_func_menu != null) {
                    ll_full_screen_func_menu.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * In full screen, back requests sensor portrait, which leaves full screen through
     * onConfigurationChanged; otherwise the base class handles it.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            isOrientationChanging = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    // fade out the full screen menus.
    private void hideFullScreenMenus() {
        // Fades out the full-screen menu and return button and sets each GONE when its animation
        // ends.
        if (ll_full_screen_func_menu != null) {
            Animation rightFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_full_screen_func_menu.startAnimation(rightFadeOutAnim);
            rightFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_full_screen_func_menu.setVisibility(View.GONE);
                }
            });
        }
        if (ib_full_screen_return != null) {
            Animation topFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            ib_full_screen_return.startAnimation(topFadeOutAnim);
            topFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ib_full_screen_return.setVisibility(View.GONE);
                }
            });
        }
    }

    // Show the side and bottom control bars
    private void showControlViews() {
        // A bar not currently shown fades in and becomes VISIBLE when its animation ends; a bar
        // already shown is set VISIBLE at once.
        if (ll_vertical_side_layout != null) {
            if (!ll_vertical_side_layout.isShown()) {
                Animation rightFadeIn = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_vertical_side_layout.startAnimation(rightFadeIn);
                rightFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_vertical_side_layout.setVisibility(View.VISIBLE);
                    }
                });
            }else{
                ll_vertical_side_layout.setVisibility(View.VISIBLE);
            }
        }
        if (rl_live_video_oper_layout != null) {
            if (!rl_live_video_oper_layout.isShown()) {
                Animation bottom_fade_in = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
                rl_live_video_oper_layout.startAnimation(bottom_fade_in);
                bottom_fade_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }
                });
            }else{
                rl_live_video_oper_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    // fade out the side and bottom control bars.
    private void hideControlViews() {
        // Fades out both bars on every call, even when already hidden, and sets them GONE at the
        // end.
        if (ll_vertical_side_layout != null) {
            Animation rightFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_vertical_side_layout.startAnimation(rightFadeOutAnim);
            rightFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_vertical_side_layout.setVisibility(View.GONE);
                }
            });
        }
        if (rl_live_video_oper_layout != null) {
            Animation bottomFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_live_video_oper_layout.startAnimation(bottomFadeOutAnim);
            bottomFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    // toggle the full screen menus.
    private boolean toggleFullScreenMenu() {
        // Returns whether the menu is shown afterwards: false when a view is missing or the menu
        // was just hidden, true when it starts fading in.
        if (ll_full_screen_func_menu == null || ib_full_screen_return == null) {
            return false;
        }
        if (ll_full_screen_func_menu.isShown()) {
            hideFullScreenMenus();
            uiHandler.removeCallbacks(hideFullScreenMenuTask);
            return false;
        } else {
            animateFullScreenViews(true);
            return true;
        }
    }

    /**
     * Restarts the 5 s full-screen menu hide countdown.
     */
    private void restartHideTimer() {
        uiHandler.removeCallbacks(hideFullScreenMenuTask);
        uiHandler.postDelayed(hideFullScreenMenuTask, 5000L);
    }

    // Exit full-screen mode
    private void exitFullScreen() {
        // Reverses enterFullScreen: window flags, portrait menu and fragment, full-screen views
        // and PTZ overlay, ly_include after 100 ms, the menu hide timer and the bottom tip.
        Logger.info("LiveVideoActivity", "触发  "+"showNotFullScreenViews");
        isFullScreen = false;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.VISIBLE);
        }
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.VISIBLE);
        }

        if (ib_full_screen_return != null) {
            ib_full_screen_return.setVisibility(View.GONE);
            // clear the running animation so the view really hides
            ib_full_screen_return.clearAnimation();
        }
        if (ll_full_screen_func_menu != null) {
            ll_full_screen_func_menu.setVisibility(View.GONE);
            // clear the running animation so the view really hides
            ll_full_screen_func_menu.clearAnimation();
        }
        if (live_full_screen_ptz_view != null) {
            live_full_screen_ptz_view.setVisibility(View.GONE);
        }

        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View layout_include = findViewById(com.myipc.xpgguard.R.id.ly_include);
                layout_include.setVisibility(View.VISIBLE);
            }
        }, 100L);

        uiHandler.removeCallbacks(hideFullScreenMenuTask);
        ll_live_bottom_tip.setVisibility(View.VISIBLE);
    }

    // Toggle fullscreen
    private void toggleFullScreen() {
        // Entering full screen needs a connected, awake camera, otherwise a toast explains and
        // nothing changes. The method only requests an orientation; isFullScreen changes later in
        // onOrientationChanged.
        if (currentCamera == null) {
            return;
        }
        if (!isFullScreen) {
            if (!currentCamera.isConnected()) {
                ToastUtils.showToastRes(com.myipc.xpgguard.R.string.live_video_conn_device);
                return;
            } else if (currentCamera.getSleepState() == SleepState.SLEEP) {
                ToastUtils.showToastRes(com.myipc.xpgguard.R.string.live_video_alexa_sleep_mode_des);
                return;
            }
        }

        isOrientationChanging = true;
        if (isFullScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Passes the state before the rotation: entering gives false and the landscape margins,
        // leaving gives true and the portrait margins.
        adjustFullScreenLayout(isFullScreen);
    }

    // Pass the bit rate and resolution of the given stream type to the device
    private void applyStreamParams(int streamType, String streamParams) {
        // Sends the bit rate and resolution for streamType from the stored "param" array; skipped
        // while a setting is busy, with empty JSON, no camera or a negative type, and missing
        // fields read as 0. Example: with three entries, streamType 1 sends bitRates[1] and
        // resolutions[1], and streamType 3 sends nothing.
        Logger.debug("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + streamParams);
        if (!liveController.isSettingBusy() && !TextUtils.isEmpty(streamParams) && currentCamera != null && streamType >= 0) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(streamParams);
                if (json.isNull("param") == false) {
                    org.json.JSONArray params = json.getJSONArray("param");
                    int[] bitRates = new int[params.length()];
                    int[] resolutions = new int[params.length()];
                    for (int i = 0; i < params.length(); i++) {
                        org.json.JSONObject item = params.getJSONObject(i);
                        if (item.isNull("bitRate") == false) {
                            bitRates[i] = item.getInt("bitRate");
                        }
                        if (item.isNull("resolution") == false) {
                            resolutions[i] = item.getInt("resolution");
                        }
                    }
                    if (streamType < params.length()) {
                        liveController.requestSetting(currentCamera.getHandle(), bitRates[streamType], resolutions[streamType]);
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Open the cloud calendar on the shown date
    private void openCalendar() {
        // Shows the calendar, blocks the promotion slide button while it is open, sets
        // calendarDate and CalendarCardView.displayDate to the shown date, redraws every page and
        // scrolls to that day.
        CalendarUtil.showCalendar(ly_calendar_view_live, this);
        mIbPromotionSlide.setClickable(false);
        if (calendarPages == null) {
            calendarPages = (CalendarCardView[]) calendarAdapter.getViews();
        }
        SimpleDate shownDate = CalendarUtil.parseDate(tv_calendar_date_out);
        calendarDate = shownDate;
        CalendarCardView currentPage = calendarPages[vp_calendar.getCurrentItem() % calendarPages.length];
        CalendarCardView.displayDate = shownDate;
        for (int i = 0; i < cloudPageCount; i++) {
            if (calendarPages[i] != null) {
                calendarPages[i].refresh();
            }
        }
        Logger.debug("LiveVideoActivity", "被选中的日期------->" + calendarDate.year + "--" + calendarDate.month + "--" + calendarDate.day);
        CalendarUtil.scrollToDay(ly_scrollview, shownDate.day);
    }

    /**
     * Updates the month header, then the cloud icon: while the scroll view is shown only a day
     * with recordings changes the icon; otherwise states 0 and 1 check the day, 10101 shows
     * unavailable and any other state shows no video.
     */
    @Override
    public void onDateSelected(SimpleDate date) {
        if (currentCamera != null && tvCurrentMonth != null && ly_scrollview != null && iv_hasvideo != null) {
            String month = CalendarUtil.twoDigits(date.month);
            tvCurrentMonth.setText(date.year + "-" + month);
            String day = CalendarUtil.twoDigits(date.day);
            if (ly_scrollview.isShown()) {
                if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().contains(date.year + month + day)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                }
            } else if (currentCamera.getOpenCloud() == 0) {
                if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().contains(date.year + month + day)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                }
            } else if (currentCamera != null && currentCamera.getOpenCloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
            } else if (currentCamera != null && currentCamera.getOpenCloud() == 1) {
                if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().contains(date.year + month + day)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                }
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
            }
        }
    }

    /**
     * Handles a day picked in the calendar, where offsets -1 and 1 also move the pager a month.
     * For a selectable day, states other than 0 and 1 update the icon, and all of those except
     * 10101 also change the date text while the calendar stays open. A day with recordings becomes
     * currentDate, closes the calendar and sets the next-day arrow by whether it is before today.
     */
    @Override
    public void onMonthChanged(SimpleDate selected, int offset) {
        if (currentCamera != null && vp_calendar != null && iv_hasvideo != null && iv_date_right_out != null
                && ly_date_right_out != null) {
            calendarDate = selected;
            String month = CalendarUtil.twoDigits(selected.month);
            String day = CalendarUtil.twoDigits(selected.day);
            if (offset == -1) {
                slideDirection = CalendarUtil.SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                // Only the previous-month move scrolls the list to the picked day.
                CalendarUtil.scrollToDay(ly_scrollview, selected.day);
            } else if (offset == 1) {
                slideDirection = CalendarUtil.SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
            }
            if (CalendarUtil.isSelectable(selected)) {
                if (currentCamera.getOpenCloud() != 0 && currentCamera.getOpenCloud() != 1) {
                    if (currentCamera.getOpenCloud() == 10101) {
                        iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
                    } else {
                        iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                        // isYearFirst chooses year-month-day order, otherwise month-day-year.
                        if (CommonUtils.isYearFirst()) {
                            tv_calendar_date_out.setText(selected.year + "-" + month + "-" + day);
                        } else {
                            tv_calendar_date_out.setText(month + "-" + day + "-" + selected.year);
                        }
                    }
                } else if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().contains(selected.year + month + day)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                }
                if (currentCamera != null && currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().contains(selected.year + month + day)) {
                    currentDate = selected;
                    if (CommonUtils.isYearFirst()) {
                        tv_calendar_date_out.setText(selected.year + "-" + month + "-" + day);
                    } else {
                        tv_calendar_date_out.setText(month + "-" + day + "-" + selected.year);
                    }
                    slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
                    CalendarUtil.hideCalendar(ly_calendar_view_live, this);
                    mIbPromotionSlide.setClickable(true);
                    iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                    if (DateUtils.isBeforeToday(selected)) {
                        iv_date_right_out.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.a_sel_cloud_video_date_right_arrow));
                        ly_date_right_out.setEnabled(true);
                    } else {
                        iv_date_right_out.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.date_rightarrow_disable));
                        ly_date_right_out.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive; every message checks the reference first.
     */
    private static class CameraEventHandler extends Handler {
        WeakReference<LiveVideoActivity> activityRef;

        CameraEventHandler(LiveVideoActivity mActivity) {
            activityRef = new WeakReference<LiveVideoActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            // Routes events by msg.what, with msg.obj as a JSON string where used: 88 stops live
            // video, 2052 shows the live_video_not_enough_sdsize toast and stops the recording
            // file, 2053 and 2054 stop and restart recording, 2055 and 2056 stop it, 42024 is
            // ignored and 42027 shows the PTZ edge toast; the rest go to the parsers below.
            switch (msg.what) {
                case 88:
                    activityRef.get().liveController.stopLiveVideo(activityRef.get().currentCamera);
                    break;
                case 42029:
                    handleProductInfoEvent((String) msg.obj, activityRef.get());
                    break;
                case 2052:
                    ToastUtils.showToastRes(R.string.live_video_not_enough_sdsize);
                    if (activityRef.get().currentCamera != null) {
                        activityRef.get().liveController.stopRecordingFile(activityRef.get().currentCamera.getHandle());
                    }
                    break;
                case 2053:
                case 2054:
                    if (activityRef.get().currentCamera != null) {
                        activityRef.get().liveController.stopRecordingFile(activityRef.get().currentCamera.getHandle());
                        activityRef.get().liveController.startRecording(activityRef.get().currentCamera);
                    }
                    break;
                case 2055:
                case 2056:
                    if (activityRef.get().currentCamera != null) {
                        activityRef.get().liveController.stopRecordingFile(activityRef.get().currentCamera.getHandle());
                    }
                    break;
                case 42021:
                    handleMirrorFlipEvent((String) msg.obj, activityRef.get());
                    break;
                case 42022:
                    handleIrCutEvent((String) msg.obj, activityRef.get());
                    break;
                case 42023:
                    handlePresetEvent((String) msg.obj, activityRef.get());
                    break;
                case 42024:
                    break;
                case 42025:
                    handlePtzReachedEvent((String) msg.obj, activityRef.get());
                    break;
                case 42026:
                    handleCruiseStateEvent((String) msg.obj, activityRef.get());
                    break;
                case 42027:
                    ToastUtils.showLayoutToast(R.layout.toast_ptz_to_edge);
                    break;
                case 42033:
                case 42034:
                    // Events 42033 and 42034 only store the raw payload; event 42035 or 42036
                    // applies it later.
                    activityRef.get().cameraStreamKey = (String) msg.obj;
                    break;
                case 42035:
                case 42036:
                    handleStreamTypeEvent((String) msg.obj, activityRef.get());
                    break;
                default:
                    break;
            }
        }

        /**
         * Parses mode and onoff, each 0 when absent or unparsable, and maps them to the IR radio
         * id and night-vision check id: 2 scheduled, 0 auto, 1 with onoff 0 off and with onoff 1
         * on. Example: mode 1, onoff 1 gives rb_ir_on and rb_nightvision_open. Any other
         * combination keeps irModeId and checks auto.
         */
        private void handleIrCutEvent(String responseResult, final LiveVideoActivity mActivity) {
            Logger.debug("LiveVideoActivity", "event message(IRCUT_EVENT_CHG):" + responseResult);
            int mode = 0, onoff = 0;
            if (!TextUtils.isEmpty(responseResult)) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(responseResult);
                    if (json.isNull("mode") == false) {
                        mode = json.getInt("mode");
                    }
                    if (json.isNull("onoff") == false) {
                        onoff = json.getInt("onoff");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            int modeCheckId = R.id.rb_nightvision_auto;
            switch (mode) {
                case 2:
                    mActivity.irModeId = R.id.rb_ir_schedule;
                    modeCheckId = R.id.rb_nightvision_scheduled;
                    break;
                case 0:
                    mActivity.irModeId = R.id.rb_ir_auto;
                    break;
                case 1:
                    if (onoff == 0) {
                        mActivity.irModeId = R.id.rb_ir_off;
                        modeCheckId = R.id.rb_nightvision_off;
                    } else if (onoff == 1) {
                        mActivity.irModeId = R.id.rb_ir_on;
                        modeCheckId = R.id.rb_nightvision_open;
                    }
                    break;
                default:
                    break;
            }
            if (mActivity.nc_night_vision != null) {
                mActivity.nc_night_vision.setNightVisionStatus(modeCheckId);
            }
        }

        /**
         * Parses the list twice, giving the PTZ and more-functions fragments separate lists.
         */
        private void handlePresetEvent(String responseResult, final LiveVideoActivity mActivity) {
            Logger.debug("LiveVideoActivity", "event message(PRESET_EVENT_CHG):" + responseResult);
            if (mActivity.ptzFragment != null) {
                mActivity.ptzFragment.setPresetNames(parsePresetList(responseResult));
            }
            if (mActivity.moreFuncFragment != null) {
                mActivity.moreFuncFragment.setNameList(parsePresetList(responseResult));
            }
        }

        /**
         * Reads "pointList" as strings; a missing key or bad JSON gives an empty list, and an
         * error partway through returns the names read so far.
         */
        private ArrayList<String> parsePresetList(String responseResult) {
            ArrayList<String> presets = new ArrayList<String>();

            try {
                org.json.JSONObject json = new org.json.JSONObject(responseResult);
                if (json.isNull("pointList") == false) {
                    org.json.JSONArray names = json.getJSONArray("pointList");
                    for (int i = 0; i < names.length(); ++i) {
                        presets.add(names.getString(i));
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return presets;
        }

        /**
         * Missing flags count as 0; rotation is selected when flip or mirror is 1. Example: flip 0
         * and mirror 1 select mirror and rotation but not flip.
         */
        private void handleMirrorFlipEvent(String responseResult, final LiveVideoActivity mActivity) {
            Logger.debug("LiveVideoActivity", "event message(MIRRORFLIP_EVENT_CHG):" + responseResult);
            if (!TextUtils.isEmpty(responseResult)) {
                int flip = 0, mirror = 0;
                try {
                    org.json.JSONObject json = new org.json.JSONObject(responseResult);
                    if (json.isNull("flip") == false) {
                        flip = json.getInt("flip");
                    }
                    if (json.isNull("mirror") == false) {
                        mirror = json.getInt("mirror");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                mActivity.ib_flip.setSelected(1 == flip);
                mActivity.ib_mirror.setSelected(1 == mirror);
                mActivity.ib_rotation.setSelected(1 == flip || 1 == mirror);
            }
        }

        /**
         * Needs "streamType"; the stored cameraStreamKey supplies the parameters it indexes.
         */
        private void handleStreamTypeEvent(String responseResult, final LiveVideoActivity mActivity) {
            Logger.debug("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + responseResult);
            if (!TextUtils.isEmpty(responseResult)) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(responseResult);
                    if (json.isNull("streamType") == false) {
                        mActivity.applyStreamParams(json.getInt("streamType"),
                                mActivity.cameraStreamKey);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Copies the three lowest bits of the flag to the camera as 0 or 1 each. Example: 5
         * (binary 101) sets bits 0 and 2 to 1 and bit 1 to 0. Without a camera, text or the key
         * nothing changes.
         */
        private void handleProductInfoEvent(String responseResult, final LiveVideoActivity mActivity) {
            Logger.debug("LiveVideoActivity", "event message(GET_ALL_PRODUCT_INFO):" + responseResult);
            if ((mActivity.currentCamera != null) && !TextUtils.isEmpty(responseResult)) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(responseResult);
                    if (json.isNull("ambarellaFlag") == false) {
                        int ambarellaFlag = json.getInt("ambarellaFlag");
                        if ((ambarellaFlag & 0x01) == 0) {
                            mActivity.currentCamera.setAmbarellaBit0(0);
                        } else {
                            mActivity.currentCamera.setAmbarellaBit0(1);
                        }
                        if ((ambarellaFlag & 0x02) == 0) {
                            mActivity.currentCamera.setAmbarellaBit1(0);
                        } else {
                            mActivity.currentCamera.setAmbarellaBit1(1);
                        }
                        if ((ambarellaFlag & 0x04) == 0) {
                            mActivity.currentCamera.setAmbarellaBit2(0);
                        } else {
                            mActivity.currentCamera.setAmbarellaBit2(1);
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends state and name, defaulting to 0 and an empty string, to the more-functions
         * fragment.
         */
        private void handleCruiseStateEvent(String responseResult, final LiveVideoActivity mActivity) {
            Logger.debug("LiveVideoActivity", "event message(PTZ_CURRENT_CRUISE_MAP_STATE):" + responseResult);
            if (!TextUtils.isEmpty(responseResult)) {
                try {
                    String name = "";
                    int state = 0;
                    org.json.JSONObject json = new org.json.JSONObject(responseResult);
                    if (json.isNull("name") == false) {
                        name = json.getString("name");
                    }
                    if (json.isNull("state") == false) {
                        state = json.getInt("state");
                    }
                    if (mActivity.moreFuncFragment != null) {
                        mActivity.moreFuncFragment.setCruiseParams(state, name);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A reached-point event with a name captures that preset 2000 ms later on uiHandler;
         * without a name nothing is captured.
         */
        private void handlePtzReachedEvent(String responseResult, final LiveVideoActivity mActivity) {
            Logger.debug("LiveVideoActivity", "event message(PTZ_PREST_POINT_REACHED):" + responseResult);
            if (!TextUtils.isEmpty(responseResult)) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(responseResult);
                    if (json.isNull("name") == false) {
                        final String name = json.getString("name");
                        mActivity.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.capturePresetPoint(name);
                            }
                        }, 2000L);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Continues the cloud request chain by entity name: server info leads to signing or dates, the
     * token leads to dates, the open request leads to dates, and the date response sets the open
     * state and icon.
     */
    ResponseListener cloudRequestListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(Response2 request, Object result) {
            String methodName = request.getEntityName();
            switch (methodName) {
                // Reads the camera's cached dates rather than the result argument: in state 1 an
                // empty list turns the state to 10101 with the unavailable icon; any other case
                // sets state 0 and picks the icon from the shown day.
                case "GetCloudRecodeDate":
                    String currentDate = "";
                    if (tv_calendar_date_out != null) {
                        currentDate = CalendarUtil.toDateKey(tv_calendar_date_out.getText().toString());
                    }
                    if (currentCamera != null && iv_hasvideo != null) {
                        if (currentCamera.getOpenCloud() == 1 && (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() == 0)) {
                            currentCamera.setOpenCloud(10101);
                            iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
                        } else {
                            currentCamera.setOpenCloud(0);
                            if (currentCamera.getCloudRecordDates() != null && !TextUtils.isEmpty(currentDate) && currentCamera.getCloudRecordDates().contains(currentDate)) {
                                iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_video));
                            } else {
                                iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_have_novideo));
                            }
                        }
                    }
                    break;
                // A missing nickname or language needs a signing request first; otherwise dates
                // are requested if none are cached.
                case "GetCloudServerInfo":
                    // get apply token from camera server
                    if (TextUtils.isEmpty(AppSettings.getInstance().getNickname()) || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                        CloudSignRequest cloudSignRequest = new CloudSignRequest();
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(cloudRequestListener, cloudSignRequest).build(), cloudTokenTag);
                    } else {
                        // load the cloud record dates
                        if (currentCamera != null) {
                            if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() == 0) {
                                CloudRecordDateRequest cloudRecordDateRequest = new CloudRecordDateRequest(currentCamera);
                                RequestManager.getInstance().addWithTag(RequestManager.newRequest(cloudRequestListener, cloudRecordDateRequest).build(), recordDateTag);
                            }
                        }
                    }
                    break;
                case "GetCloudServerToken":
                    // Still missing after signing, the chain ends here.
                    if (TextUtils.isEmpty(AppSettings.getInstance().getNickname()) || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                        return;
                    }
                    if (currentCamera != null) {
                        if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() == 0) {
                            CloudRecordDateRequest cloudRecordDateRequest = new CloudRecordDateRequest(currentCamera);
                            RequestManager.getInstance().addWithTag(RequestManager.newRequest(cloudRequestListener, cloudRecordDateRequest).build(), recordDateTag);
                        }
                    }
                    break;
                // Clearing the dates makes requestCloudRecordDates send its date request, which it
                // only does for an empty list.
                case "GetCloudServerOpen":
                    if (currentCamera != null) {
                        if (currentCamera.getCloudRecordDates() != null) {
                            currentCamera.getCloudRecordDates().clear();
                        }
                        requestCloudRecordDates();
                    }
                    break;
            }
        }

        // A failed date request in state 10101 keeps the unavailable icon, and a failed open
        // request still starts the date chain; other names are ignored.
        @Override
        public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
            String methodName = request.getEntityName();
            switch (methodName) {

                case "GetCloudRecodeDate":
                    if (currentCamera != null && currentCamera.getOpenCloud() == 10101) {
                        iv_hasvideo.setBackground(getResources().getDrawable(com.myipc.xpgguard.R.drawable.cloud_unavailable));
                    }
                    break;
                case "GetCloudServerOpen":
                    requestCloudRecordDates();
                    break;
            }
        }
    };

    /**
     * Cancels pending chain requests, then sends the first missing step: server info without a
     * media server, then signing without nickname or language, then the dates if the cached list
     * exists and is empty. The open tag is not cancelled here.
     */
    private void requestCloudRecordDates() {
        RequestManager.getInstance().cancelByTag(recordDateTag);
        RequestManager.getInstance().cancelByTag(cloudServerInfoTag);
        RequestManager.getInstance().cancelByTag(cloudTokenTag);
        if (TextUtils.isEmpty(AppSettings.getInstance().getMediaServer())) {
            SecureServerInfoRequest serviceTokenRequest = new SecureServerInfoRequest();
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(cloudRequestListener, serviceTokenRequest).build(), cloudServerInfoTag);
        } else {
            if (TextUtils.isEmpty(AppSettings.getInstance().getNickname()) || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                CloudSignRequest cloudSignRequest = new CloudSignRequest();
                RequestManager.getInstance().addWithTag(RequestManager.newRequest(cloudRequestListener, cloudSignRequest).build(), cloudTokenTag);
            } else {
                if (currentCamera != null) {

                    if (currentCamera.getCloudRecordDates() != null && currentCamera.getCloudRecordDates().size() == 0) {
                        CloudRecordDateRequest cloudRecordDateRequest = new CloudRecordDateRequest(currentCamera);
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(cloudRequestListener, cloudRecordDateRequest).build(), recordDateTag);
                    }

                }
            }
        }
    }

    /**
     * Picks the expiry tip from the remaining days and the state last saved for this MAC; a record
     * without a name is ignored, and with no tip view it is only stored.
     */
    @Override
    public void onChannelChanged(DateRecord dateRecord) {
        if (TextUtils.isEmpty(dateRecord.getName())) {
            return;
        }
        this.expiredServiceInfo = dateRecord;
        if (tv_cloud_service_expired_tip == null) {
            return;
        }
        int days = (int) dateRecord.getDays();
        // More days than ValidityState.FOUR's value resets the saved state to DEFAULT and returns
        // without touching the tip.
        if (ValidityState.FOUR.getValue() < days) {
            AppPreferences preferences = new AppPreferences(this);
            preferences.putInt("service_expired_" + currentCamera.getMac(), ValidityState.DEFAULT.getValue());
            return;
        }
        AppPreferences preferences = new AppPreferences(this);
        int prev = preferences.getInt("service_expired_" + currentCamera.getMac(), ValidityState.DEFAULT.getValue());
        // Above ZERO's value and up to FOUR's value the state is FOUR, and the tip shows unless
        // FOUR is already saved.
        if (ValidityState.FOUR.getValue() >= days && ValidityState.ZERO.getValue() < days) {
            expireTipState = ValidityState.FOUR.getValue();
            if (prev != ValidityState.FOUR.getValue()) {
                tv_cloud_service_expired_tip.setVisibility(View.VISIBLE);
                // The text shows days + 1, so a days value of 2 prints 3; for Chinese the
                // description argument is empty.
                String tip_string = CommonUtils.isChineseLanguage(this) ? String.format(getResources().getString(com.myipc.xpgguard.R.string.cloud_service_expired_1), "", (days + 1) + "") : String.format(getResources().getString(com.myipc.xpgguard.R.string.cloud_service_expired_1), dateRecord.getDescription(), (days + 1) + "");
                tv_cloud_service_expired_tip.setText(tip_string);
            } else {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
        }

        // At ZERO's value the saved state is compared with days itself, which equals that value.
        if (ValidityState.ZERO.getValue() == days) {
            expireTipState = ValidityState.ZERO.getValue();
            if (prev != days) {
                tv_cloud_service_expired_tip.setVisibility(View.VISIBLE);
                String tip_string = CommonUtils.isChineseLanguage(this) ? String.format(getResources().getString(com.myipc.xpgguard.R.string.cloud_service_expired_2), "") : String.format(getResources().getString(com.myipc.xpgguard.R.string.cloud_service_expired_2), dateRecord.getDescription());
                tv_cloud_service_expired_tip.setText(tip_string);
            } else {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
        }

        // Below ZERO's value the state is EXPIRE and the fixed expired text is used.
        if (ValidityState.ZERO.getValue() > days) {
            expireTipState = ValidityState.EXPIRE.getValue();
            if (prev != ValidityState.EXPIRE.getValue()) {
                tv_cloud_service_expired_tip.setVisibility(View.VISIBLE);
                tv_cloud_service_expired_tip.setText(com.myipc.xpgguard.R.string.cloud_service_expired_3);
            } else {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
        }
    }

    // Show the free cloud video tip once the video is playing
    @Override
    public void onQuit() {
        if (freeTipDismissed) {
            return;
        }
        if (currentCamera == null) {
            return;
        }
        // The free tip is shown only if the user has not dismissed it for this camera, the expiry
        // tip is not on screen, and deviceStatusMap has an entry for this MAC. Before the
        // first frame it is deferred through pendingFreeTipShow.
        if (tv_free_cloud_video_tip != null && !tv_cloud_service_expired_tip.isShown()
                && AppGlobals.deviceStatusMap.get(currentCamera.getMac()) != null) {
            if (isFrameReceived) {
                tv_free_cloud_video_tip.setVisibility(View.VISIBLE);
            } else {
                pendingFreeTipShow = true;
            }
        }
    }

    /**
     * Puts the screen in its wake-up state: cancels the timeout, stops refreshing, clears the
     * surface, shows the wake-up layout and hides loader, error, hint and fail icon.
     */
    @Override
    public void onDeviceSelected(IpcCamera camera) {
        delayHandler.removeCallbacks(connectTimeoutTask);
        if (currentCamera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        liveController.stopRefreshing();
        live_surface_view.releaseBuffer();
        live_surface_view.clearFrame();
        ll_alexa_wake_up.setVisibility(View.VISIBLE);
        // Counts as settled, so the 3 s hint stays hidden and onQuit may show the free tip at
        // once.
        isFrameReceived = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stopMarquee();
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
    }

    /**
     * Public check for device actions: false without a camera or a connection; a sleeping camera
     * also gets the sleep toast.
     */
    public boolean canOperateDevice() {
        if (currentCamera == null) {
            return false;
        }
        if (!currentCamera.isConnected()) {
            return false;
        }
        if (currentCamera.getSleepState() == SleepState.SLEEP) {
            ToastUtils.showToastRes(com.myipc.xpgguard.R.string.live_video_alexa_sleep_mode_des);
            return false;
        }
        return true;
    }

    /**
     * onIndexChanged selects flip and rotation for 1, while onModeSelected does the opposite and
     * selects them for any other value; so 1 selects in the first and deselects in the second.
     */
    @Override
    public void onIndexChanged(int flip) {
        ib_flip.setSelected(flip == 1);
        ib_rotation.setSelected(flip == 1);
    }

    @Override
    public void onModeSelected(int flip) {
        ib_flip.setSelected(flip != 1);
        ib_rotation.setSelected(flip != 1);
    }

    /**
     * The mirror pair behaves the same way: onTimeChanged selects for 1, onBatteryChanged for any
     * other value.
     */
    @Override
    public void onTimeChanged(int mirror) {
        ib_mirror.setSelected(mirror == 1);
    }

    @Override
    public void onBatteryChanged(int mirror) {
        ib_mirror.setSelected(mirror != 1);
    }

    /**
     * Captures the preset, then pops up the stored picture named after the preset from the MAC's
     * preset directory over the video and hides it when the animation ends.
     */
    @Override
    public void onStatusText(String presetName) {
        if (currentCamera != null) {
            capturePresetPoint(presetName);
            // The picture is decoded from the preset directory right after the capture call.
            Bitmap bitmap = BitmapUtil.decodeBitmapSafely(FileUtil.getPresetPicDir(currentCamera.getMac()) + File.separator + presetName + ".jpg");
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            iv_snap_shot_live.setVisibility(View.VISIBLE);
            iv_snap_shot_live.setBackground(drawable);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.popview_in_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_snap_shot_live.setVisibility(View.GONE);
                }
            });
            iv_snap_shot_live.startAnimation(animation);
        }
    }

    /**
     * Shows the human detection tip.
     */
    @Override
    public void onCancelled() {
        tv_active_human_detect_tip.setVisibility(View.VISIBLE);
    }

    /**
     * Saves a surface snapshot named after the preset when a camera is set, and passes the name to
     * the more-functions fragment.
     */
    private void capturePresetPoint(String presetName) {
        if (currentCamera != null) {
            liveController.saveSnapshot(currentCamera, live_surface_view, presetName);
        }
        if (this.moreFuncFragment != null) {
            this.moreFuncFragment.setPresetName(presetName);
        }
    }

    /**
     * Checks in order: no ability gives NORMAL, the stream mode flag gives LOWEST, then the two
     * device checks, else NORMAL; currentCamera has to be set.
     */
    public String[] getStreamTypeNames() {
        if (currentCamera.getAbility() == null) {
            return StreamQualityLevel.NORMAL.getLabels(this);
        }
        if (currentCamera.getAbility().bStreamMode) {
            return StreamQualityLevel.LOWEST.getLabels(this);
        }
        if (CommonUtils.isMstar313e(currentCamera)) {
            return StreamQualityLevel.MSTAR_313E.getLabels(this);
        }
        if (CommonUtils.isMstar400w(currentCamera)) {
            return StreamQualityLevel.MSTAR_400W.getLabels(this);
        }
        return StreamQualityLevel.NORMAL.getLabels(this);
    }

    // Place the full screen menus around the notch
    private void adjustFullScreenLayout(boolean portrait) {
        // Only on notch screens. Portrait resets the cutout and uses fixed 15 dp and 10 dp
        // margins; landscape enables the cutout and uses half the stored bar heights, so a
        // navigationBarHeight of 40 gives dip2px(20).
        if (CommonUtils.checkNotchScreen(this)) {
            if (portrait) {
                CommonUtils.resetCutout(this);
                FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                menuParams.rightMargin = DensityUtils.dip2px(this, 15);
                menuParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                ll_full_screen_func_menu.setLayoutParams(menuParams);
                FrameLayout.LayoutParams returnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                returnParams.rightMargin = DensityUtils.dip2px(this, 10);
                returnParams.topMargin = DensityUtils.dip2px(this, 10);
                ib_full_screen_return.setLayoutParams(returnParams);
            } else {
                CommonUtils.enableFullscreenCutout(this);
                Logger.debug("", "当前的分辨率 Global.norchHeight：" + AppGlobals.navigationBarHeight);
                Logger.debug("", "当前的分辨率 Global.norchTop：" + AppGlobals.statusBarHeight);
                FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                menuParams.rightMargin = DensityUtils.dip2px(this, AppGlobals.navigationBarHeight / 2);
                menuParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                ll_full_screen_func_menu.setLayoutParams(menuParams);
                FrameLayout.LayoutParams returnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                returnParams.leftMargin = DensityUtils.dip2px(this, AppGlobals.statusBarHeight / 2);
                returnParams.topMargin = DensityUtils.dip2px(this, 20);
                ib_full_screen_return.setLayoutParams(returnParams);
            }
        }
    }

    // Offer the free cloud service to the user
    private void showCloudServerDialog(final CloudServiceResult result) {
        // Non-cancelable dialog offering the free service. Opening it records on the thread pool,
        // in the database and on the camera, that it was shown; the free button activates the
        // service with the result's device number.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.common_cloudserver_dialog);
        dialog.show();
        ImageView cancelView = (ImageView) dialog.findViewById(R.id.cancel);
        TextView getForFreeView = (TextView) dialog.findViewById(R.id.get_for_free);
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                DatabaseOps.markFreeCloudSwitch(currentCamera);
                currentCamera.setCloudDialogShown(1);
            }
        });
        dialog.setCancelable(false);
        getForFreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activateFreeCloudService(currentCamera, result.getDeviceNo());
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs after frames. Marks the first click in the background, fetches product info if missing
     * and stops there, then for a qualifying camera requests the current cloud service once and
     * offers the free service if the answer is FREE_SERVICE.
     */
    @Override
    public void onStopAll() {
        if (currentCamera.getFirstClickState() == 0) {
            AppGlobals.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    DatabaseOps.markFirstClick(currentCamera);
                    currentCamera.setFirstClickState(1);
                }
            });
        }

        if (currentCamera.getProductAllInfo() == null) {
            // get product info
            liveController.fetchDevInfo(currentCamera);
            return;
        }

        // Qualifies when the free tip state is 0, security is enabled, cloud ability is 1 and the
        // model is not one of three excluded names.
        if (currentCamera.getFreeServiceTipState() == 0 && AppGlobals.isSecurityEnabled && currentCamera.getCloudAbility() == 1 && !("P2".equals(currentCamera.getProductAllInfo().modelName)) && !("P4".equals(currentCamera.getProductAllInfo().modelName))
                && !("P4 V2".equals(currentCamera.getProductAllInfo().modelName))) {
            // The first-click marking above runs on the thread pool; if it has not run yet the
            // state is still 0 here and the request waits for a later call.
            if (currentCamera.getFirstClickState() == 0) {
                return;
            }
            if (freeServiceRequested) {
                return;
            }
            freeServiceRequested = true;
            CurrentCloudServiceRequest request = new CurrentCloudServiceRequest(currentCamera.getMac());
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object data) {
                    // The dialog is skipped if the screen is finishing.
                    CloudServiceResult dataInfo = (CloudServiceResult) data;
                    if (dataInfo.getActiveState() == ActiveState.FREE_SERVICE) {
                        if (!isFinishing()) {
                            showCloudServerDialog(dataInfo);
                        }
                    }
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMessage) {
                }
            }, request).build());
        }

    }

    private void activateFreeCloudService(final IpcCamera camera, String deviceNo) {
        // Needs a camera, a MAC and a device number; otherwise it returns before any progress is
        // shown.
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMac()) || TextUtils.isEmpty(deviceNo)) {
            return;
        }
        showProgress();

        ActiveFreePermissionRequest request = new ActiveFreePermissionRequest(camera, deviceNo);
        // Only the failure path calls onSwitchChanged here. On success SD records and
        // settings are reloaded for the camera.
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                liveController.loadSdRecords(camera);
                liveController.loadDeviceSettings(camera);
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMessage) {
                onSwitchChanged(false);
            }
        }, request).build());
    }

    /**
     * Hides progress and shows a success or failure tip in includeView through the base class's
     * dialogHelper.
     */
    @Override
    public void onSwitchChanged(boolean succeed) {
        hideProgress("");
        if (succeed) {
            dialogHelper.showTip(includeView, com.myipc.xpgguard.R.string.free_cloud_service_activated_successfully);
        } else {
            dialogHelper.showTip(includeView, com.myipc.xpgguard.R.string.failed_to_activate_the_free_cloud_service);
        }
    }

}
