/*
 * Shows the live video of one channel of a base station, along with the controls around it: talk,
 * audio, capture, local recording, full screen, channel switching and a cloud-recording day
 * picker. The station is read from the application cache and the channel index from the intent.
 * LiveVideoPresenter opens and releases the stream, and the surface view and presenter report back
 * through the PlaybackListener methods, which swap the loading, error, talk and recording views.
 * currentStation, currentChannel, channelIndex, fullScreen, resumed and connectFailCount are
 * shared across the handlers, so switchChannel and onResume must update them before video is
 * reopened. Full screen follows the real screen orientation: buttons and the sensor listener only
 * request a rotation, and onConfigurationChanged then applies the layout, while cloud state comes
 * from a chain of tagged requests whose replies all land in requestListener.
 */
package com.zendevo.cloudipc.module.live;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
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

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.DropDownPopup;
import com.zendevo.cloudipc.common.userwidget.MarqueeTextView;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.liveframe.LiveVideoFrame_bpi;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView_Bpi;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.device.IntPair;
import com.zendevo.cloudipc.entity.device.ParamSet;
import com.zendevo.cloudipc.entity.device.SlotArrays;
import com.zendevo.cloudipc.event.dispatch.EventAdapter;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.module.add.ModifyStationAccountActivity;
import com.zendevo.cloudipc.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarCardView;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.live.callback.PlaybackListener;
import com.zendevo.cloudipc.module.live.fragment.MoreFuncFragment_bpi;
import com.zendevo.cloudipc.module.live.presenter.LiveVideoPresenter;
import com.zendevo.cloudipc.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.cloudipc.module.pay.CloudServiceDetailActivity;
import com.zendevo.cloudipc.module.setting.BpiSettingActivity;
import com.zendevo.cloudipc.request.CloudRecordDateRequest;
import com.zendevo.cloudipc.request.CloudServerOpenRequest;
import com.zendevo.cloudipc.request.CloudSignRequest;
import com.zendevo.cloudipc.request.SecureServerInfoRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.BitUtils;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.PermissionUtil;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The activity is both the callback target of the calendar cards (onDateSelected, onMonthChanged)
 * and the PlaybackListener handed to LiveVideoPresenter and the surface view. Views are bound by
 * ButterKnife in initView, so every BindView field is null before that call, which is why many
 * callbacks null-check the views they touch.
 */
public class BpiLiveVideoActivity extends BaseActivity2 implements CalendarCardView.OnDateSelectListener, PlaybackListener {
    /**
     * Set to true in onPause and to false in onResume; it is public, so code holding this activity
     * can read whether it is paused.
     */
    public boolean paused = false;
    /**
     * Anchor view under which showChannelMenu drops the channel list.
     */
    @BindView(R.id.ll_titleanddown)
    View ll_navigate_title;
    @BindView(R.id.navigate_title_bpi)
    TextView navigate_title;//相机名字
    @BindView(R.id.ib_full_screen_bpi)
    ImageView ib_full_screen; //全屏按钮
    @BindView(R.id.ib_menu_talk_bpi)
    ImageView ib_menu_talk; //对讲
    @BindView(R.id.ib_audio_bpi)
    ImageView ib_audio; //声音
    @BindView(R.id.ib_menu_capture_bpi)
    ImageView ib_menu_capture;//拍照
    @BindView(R.id.cb_menu_more_bpi)
    CheckBox cb_menu_more;//更多按钮
    /**
     * Reports taps through OnVideoTapListener; pinch scaling is switched on only when
     * onLiveStarted calls setAllowScaleOperate(true).
     */
    @BindView(R.id.live_video_frame_bpi)
    LiveVideoFrame_bpi live_video_frame;//视频布局
    @BindView(R.id.ll_talk_indicator_bpi)
    LinearLayout ll_talk_indicator;//对讲动画
    @BindView(R.id.ll_live_video_menu_layout_bpi)
    LinearLayout ll_live_video_menu_layout;//底部布局
    @BindView(R.id.rl_live_video_oper_layout_bpi)
    RelativeLayout rl_live_video_oper_layout;//底部
    /**
     * fl_loading and ly_wifi_only take turns: the Wi-Fi-only panel replaces the loading view when
     * video is held back for lack of Wi-Fi, and the play button swaps them back before opening
     * video.
     */
    @BindView(R.id.fl_loading_bpi)
    LinearLayout fl_loading;//loading
    @BindView(R.id.ly_wifi_only_bpi)
    LinearLayout ly_wifi_only;
    @BindView(R.id.tv_connect_error_describe_bpi)
    TextView tv_connect_error_describe;//错误信息
    @BindView(R.id.img_reddot_bpi)
    ImageView img_reddot;
    @BindView(R.id.ly_scrollview_bpi)
    ScrollView ly_scrollview;
    /**
     * Cloud-recording strip; toggleMoreFunc hides it while the more-functions fragment is shown,
     * and refreshControlsEnabled brings it back when the channel goes offline.
     */
    @BindView(R.id.ly_cloud_video_bpi)
    View ly_cloud_video;
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    @BindView(R.id.ll_full_screen_func_menu_bpi)
    LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.ib_full_screen_return_bpi)
    ImageButton ib_full_screen_return;
    @BindView(R.id.ivCurrentMonth_bpi)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_hasvideo_bpi)
    ImageView iv_hasvideo;
    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;
    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;
    @BindView(R.id.btn_play_bpi)
    Button btn_play;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.btn_try_cloud_bpi)
    Button btn_try_cloud;
    @BindView(R.id.tv_cloud_unavailable_bpi)
    TextView tv_cloud_unavailable;
    @BindView(R.id.ly_calendar_view_live_bpi)
    View ly_calendar_view_live;
    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;
    @BindView(R.id.iv_date_right_out_bpi)
    ImageView iv_date_right_out;
    @BindView(R.id.vp_calendar_bpi)
    ViewPager vp_calendar;
    @BindView(R.id.ly_date_left_out)
    View ly_date_left_out;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    /**
     * The tick listener installed in initLiveViews overwrites the default text with HH:MM:SS, and
     * onReconnecting and onPaused reset its base to the current elapsed time.
     */
    @BindView(R.id.iv_recording_time_bpi)
    Chronometer iv_recording_time;//录像时间
    @BindView(R.id.rl_recording_detail_bpi)
    RelativeLayout rl_recording_detail;
    @BindView(R.id.iv_recording_status_bpi)
    ImageView iv_recording_status;//录像标志
    @BindView(R.id.iv_talk_indicator_bpi)
    ImageView iv_talk_indicator;
    @BindView(R.id.iv_net_flow_speed_bpi)
    TextView iv_net_flow_speed;//流量值

    /** 视频显示部分 */
    @BindView(R.id.live_video_fragment_bpi)
    FrameLayout live_video_fragment;//这是更多布局
    @BindView(R.id.mIvWifiStatus_bpi)
    ImageView mIvWifiStatus;//wifi状态
    @BindView(R.id.mIvBatteryStatus_bpi)
    ImageView mIvBatteryStatus;//电池电量
    /**
     * Created lazily by scheduleCloseTip and shut down and cleared by onMediaAdded; while it is
     * non-null no second close-tip timer is scheduled.
     */
    private ScheduledThreadPoolExecutor closeTipExecutor;
    /**
     * Decoding surface: onMediaRemoved starts decoding on it, onMediaAdded and connectTimeoutTask
     * stop it, and onResume does not reopen video while it still reports isDecoding.
     */
    @BindView(R.id.live_surface_view_bpi)
    VideoSurfaceView_Bpi live_surface_view;//senView
    @BindView(R.id.live_video_snap_view_bpi)
    SnapLiveVideoView live_video_snap_view;//另外一个senView
    /** 视频显示部分 end */

    private LiveVideoPresenter liveVideoController;
    /**
     * Taken from the application cache under "global_current_station" in readIntentData and again
     * on every onResume; it is written back under the same key before settings or cloud playback
     * screens are opened, so the station is there to take again when this screen resumes.
     */
    private BaseStation currentStation;
    /**
     * Direction handed to CalendarUtil.switchPage when the pager settles; the month arrows and
     * onMonthChanged set it just before moving the pager, and onMonthChanged resets it to NO_SILDE
     * once a day with recordings is picked.
     */
    private CalendarUtil.SlideDirection slideDirection = CalendarUtil.SlideDirection.NO_SILDE; // 默认刷新
    /**
     * -1 when the intent carries no "curren_channel" extra; most click handlers and device events
     * return early on -1. switchChannel replaces it with the chosen channel's own index.
     */
    private int channelIndex;//通道
    /**
     * True once either a live frame (onLiveStarted) or an error (showConnectError) has arrived,
     * and reset to false by onFileSaved; the three-second task posted there shows the connecting
     * text only if it is still false.
     */
    private boolean connectFailed = false; // 是否加载视频流失败，默认没有失败
    /**
     * Created once by registerDeviceListener and added to EventDispatcher; null means no listener
     * is registered, which unregisterDeviceListener restores.
     */
    private EventAdapter deviceEventListener;//事件监听
    @BindView(R.id.uv_connecting_describe_bpi)
    VerticalMarqueeView uv_connecting_describe; //链接描述
    /**
     * Two connecting hints that onFileSaved feeds to the vertical marquee when no frame or error
     * has arrived after three seconds.
     */
    private List<String> connectingDescriptions;//集合链接描述
    /**
     * Kept so handleOrientationChange can dismiss an open channel popup before going full screen.
     */
    private DropDownPopup navigateMenu;
    @BindView(R.id.imgv_conn_fail_bpi)
    ImageView imgv_conn_fail;//链接失败，重新链接图标
    @BindView(R.id.imgv_loading_bpi)
    ImageView imgv_loading;//loading  需要转动
    /**
     * Flipped only by enterFullScreen and exitFullScreen, which run from handleOrientationChange;
     * buttons and the sensor listener never set it directly, they request a rotation instead.
     */
    private boolean fullScreen = false;  // 默认情况下不是全屏模式
    /**
     * Set when a button or back press asks for a rotation; AutoRotateListener does nothing until
     * it is true.
     */
    public boolean userRotating = false;  // 默认情况下不是旋转操作
    /**
     * Set when a rotation to portrait is requested by the button or by back. While it is true and
     * the device is still held sideways, AutoRotateListener will not request landscape again; it
     * clears once the sensor reports the portrait band.
     */
    private boolean landscapeRequested = false;
    /**
     * Counterpart of landscapeRequested: set when landscape is requested by the button, it stops
     * the sensor listener from requesting portrait while the device is still upright, and clears
     * once the sensor reports the landscape band.
     */
    private boolean portraitRequested = false;
    /**
     * Carries hideOperLayoutTask and hideFullScreenMenuTask, each posted with a 5000 ms delay and
     * removed before reposting so only one of each is pending.
     */
    private Handler uiHandler = new Handler();
    /**
     * True from onResume until onStop; stream start, control enabling and the account and wizard
     * redirects are skipped while it is false.
     */
    private boolean resumed = false;
    /**
     * Created in initLiveViews, enabled by onLiveStarted, disabled in onPause and dropped in
     * releaseResources.
     */
    private AutoRotateListener orientationListener;
    /**
     * Entry of currentStation.getChannels() at channelIndex; its cloud state, record dates,
     * battery pair and Wi-Fi level drive the status icons and the calendar.
     */
    private BpiInfo currentChannel;//通道
    /**
     * Day shown in tv_calendar_date_out; the day-step buttons format their label from it and test
     * it with DateUtils.isToday, and onMonthChanged replaces it with a picked day that has
     * recordings.
     */
    private SimpleDate selectedDate; //选择的日期
    /**
     * Static and public, so code outside this instance can read the date the calendar is working
     * from; it is updated before pages are switched or the calendar is shown.
     */
    public static SimpleDate sharedDate; // 共享日期，用于年份变更
    /**
     * Fetched lazily from calendarAdapter.getViews() by showCalendar or refreshCalendarCards; the
     * loops over it expect three entries, matching the three cards built in initLiveViews.
     */
    private CalendarCardView[] calendarViews; //日历当前View
    private VideoPagerAdapter calendarAdapter;//日历base适配器
    /**
     * Counts retry taps on the error view; onResume, onStop and switchChannel reset it to 0. Once
     * it reaches MAX_FAIL_RETRY, showConnectError shows the help text and icon and the next tap
     * opens the FAQ screen instead of retrying.
     */
    private int connectFailCount = 0;//连接失败次数
    private Handler delayHandler = new Handler();
    /**
     * Trace with 2: first error shows "try again"; tap opens video and the count becomes 1; a
     * second error still shows "try again"; tap opens again and the count becomes 2; a third error
     * shows the help text, and that tap opens LivevideoFaqActivity.
     */
    private static final int MAX_FAIL_RETRY = 2;//连接失败次数上限

    /***************************************监听************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing beyond the base call happens here; layout and setup live in initView.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.live_video_view_bpi);
        // The screen stays on while this window is shown, since the user may watch video without
        // touching it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持页面不息屏
        // Registered in AppGlobals.foregroundActivities here and removed again in
        // releaseResources.
        AppGlobals.foregroundActivities.add(this);
        // Binding must come before initLiveViews, which immediately uses the bound views.
        ButterKnife.bind(this);
        // Runs before initLiveViews because the fragment, the calendar cards and updateCloudStatus
        // all read currentStation, currentChannel and channelIndex.
        readIntentData();//读取传递数据
        initLiveViews();// 处理连接，播放的问题
    }

    /******************************************************************************** 读取传递数据*************/
    private void readIntentData() {
        channelIndex = getIntent().getIntExtra("curren_channel", -1);//读取设备通道索引
        // 获取设备信息并注册监听器
        currentStation = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
        if (currentStation != null && -1 != channelIndex) {
            // channelIndex must lie inside the station's channel array; no range check is made
            // here.
            currentChannel = currentStation.getChannels()[channelIndex];//选中那个通道
            // The same key is written again by switchChannel, so the cache always holds the
            // channel currently on screen.
            ZendevoApplication.getInstance().putCache(AppConstants.rollFileCameraKey, currentChannel);
            // The device listener is registered only when both station and channel are known.
            registerDeviceListener();

        }
    }
    /***************************************** 视频连接显示操作 处理连接，播放的问题 ***********************************************************************************************/
    private void initLiveViews() {
        liveVideoController = new LiveVideoPresenter(this);
        // The surface view reports playback events back to this activity.
        live_surface_view.setLiveVideoView(this);//播放通知
        // The drop-down arrow appears only for stations with more than one channel, the same
        // condition showChannelMenu checks before opening the list.
        if (currentStation != null && currentStation.getChannelCount() > 1) {
            findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_down).setVisibility(View.GONE);
        }
        iv_recording_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time since the base, in milliseconds, split into hours, minutes and
                // seconds. For 3,725,000 ms: hour = 1, remainder 125,000; minute = 2; second =
                // (125,000 − 120,000) / 1000 = 5, printed as "01:02:05". Hours are not capped, so
                // 100 hours prints three digits.
                long elapsedMillis = (SystemClock.elapsedRealtime() - chronometer.getBase());//ms
                int hour = (int) (elapsedMillis / (60 * 60 * 1000));
                elapsedMillis = elapsedMillis - hour * (60 * 60 * 1000);
                int minute = (int) elapsedMillis / (60 * 1000);
                int second = (int) (elapsedMillis - minute * (60 * 1000)) / 1000;
                String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
                String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");
                String secondStr = second < 10 ? ("0" + second) : (second + "");
                chronometer.setText(hourStr + ":" + minuteStr + ":" + secondStr);
            }
        });
        //更多入口
        moreFuncFragment = new MoreFuncFragment_bpi();
        // The fragment gets the station and index now; switchChannel calls setDevice again after
        // the index changes.
        moreFuncFragment.setDevice(currentStation, channelIndex);
        // 日期算法
        selectedDate = new SimpleDate();
        ly_calendar_view_live.setVisibility(View.GONE);
        // sharedDate and selectedDate start as the same object.
        sharedDate = selectedDate;
        tv_calendar_date_out.setText(CalendarUtil.formatDate(selectedDate));
        // The next-day control starts disabled; the previous-day handler enables it and the
        // next-day handler disables it again when the selected date is today.
        ly_date_right_out.setEnabled(false);
        // Three cards are enough for the pager: CalendarUtil.switchPage reuses them as pages are
        // swiped around position 498.
        CalendarCardView[] cards = new CalendarCardView[3];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new CalendarCardView(this, this, 0);
            cards[i].setCardBelong(currentChannel);
        }
        calendarAdapter = new VideoPagerAdapter(cards);
        // Must follow the adapter creation above, since the pager is given calendarAdapter.
        setupCalendarPager();
        // 更新云录像业务
        updateCloudStatus();
        // 屏幕方向监听
        orientationListener = new AutoRotateListener(this);
        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame_bpi.OnVideoTapListener() {

            // Remembers whether the last tap showed the full-screen menu, so onTapEnd schedules an
            // auto-hide only when a menu was just opened.
            boolean menuToggled = false;

            @Override
            public void onTap() {
                // In full screen a tap toggles the side menu and return button; otherwise it shows
                // the bottom bar and restarts its 5000 ms hide timer, or hides the bar at once if
                // it is already shown.
                if (fullScreen) {//全屏时候触发
                    menuToggled = toggleFullScreenMenu();
                } else {
                    if (!rl_live_video_oper_layout.isShown()) {//没有全屏
                        uiHandler.removeCallbacks(hideOperLayoutTask);
                        showOperLayout();//显示
                        uiHandler.postDelayed(hideOperLayoutTask, 5000);
                    } else {
                        rl_live_video_oper_layout.setVisibility(View.GONE);//不显示
                    }

                }
            }

            @Override
            public void onTapEnd() {
                if (fullScreen && menuToggled) {//全屏时候触发
                    scheduleHideFullScreenMenu();
                }
            }
        });

        // 默认设备连接中的描述文字
        connectingDescriptions = new ArrayList<String>();
        connectingDescriptions.add(getString(R.string.live_video_connecting_des_1));
        connectingDescriptions.add(getString(R.string.live_video_connecting_des_2));
        // Paints the battery and Wi-Fi icons from the channel before any device event arrives.
        refreshChannelStatus(); // 刷新通道状态
        btn_navigate_right.setVisibility(View.VISIBLE);
        rl_live_video_oper_layout.setAlpha(0.6f);

    }

    @Override
    public void onErrorCode(int code) {
        // Cancels the pending connectTimeoutTask so one failure does not also produce a later
        // timeout error; the code must be a string resource id, since showConnectError passes it
        // to getString.
        delayHandler.removeCallbacks(connectTimeoutTask);//移除
        if (currentChannel != null) {
            showConnectError(code);
        }
    }

    /**
     * Tears the current stream down: stops the presenter timer, clears and stops the surface,
     * closes the channel's video, hides the close tip and shuts its timer so the next
     * onLiveStarted can schedule a fresh one, and unchecks the more button. It returns early when
     * the station is null, channelIndex is -1 or the surface is missing.
     */
    @Override
    public void onMediaAdded(BaseStation station) {
        if (station == null || channelIndex == -1) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        // The pending timeout is cancelled first, so a stop cannot be followed by a late timeout
        // error and a second stopDecoding.
        delayHandler.removeCallbacks(connectTimeoutTask);
        // Timer, frame, decoder and then the presenter-side video are stopped in that order,
        // mirroring connectTimeoutTask.
        liveVideoController.stopTimer();
        live_surface_view.resetFrame();
        live_surface_view.stopDecoding();
        liveVideoController.closeVideo(currentStation, channelIndex);
        if (closeTipVisible && mTvLiveCloseTip.isShown()) {
            mTvLiveCloseTip.setVisibility(View.GONE);
        }
        // Cleared even when the tip was not visible, so toggleMoreFunc and exitFullScreen will not
        // show an old tip again.
        closeTipVisible = false;
        if (closeTipExecutor != null) {
            // shutdownNow drops a pending tip task; setting the field to null is what lets
            // scheduleCloseTip create a new executor later.
            closeTipExecutor.shutdownNow();
            closeTipExecutor = null;
        }
        // setChecked does not fire the OnClick handler, so toggleMoreFunc is not run by this line.
        cb_menu_more.setChecked(false);
    }

    @Override
    public void onMediaRemoved(BaseStation station) {
        // After onStop a stream arriving here is not decoded.
        if (!resumed) {
            return;
        }
        if (station != null && live_surface_view != null) {
            // The timeout is posted before the stream opens. If no frame arrives within 30 s
            // (30000 ms), connectTimeoutTask reports an error and closes the stream. onErrorCode,
            // onMediaAdded and onLiveStarted cancel it.
            delayHandler.postDelayed(connectTimeoutTask, 30000);// 超时未出画面则报错
            // Decoding runs on the station's native handle for the current channelIndex, which
            // switchChannel must have updated first.
            live_surface_view.startDecoding(station.getHandle(), channelIndex);
        }
    }
    @Override
    public void onStarted() {
        // The audio button's selected state mirrors whether sound is on; onStopped clears it.
        if (ib_audio != null) {//手机音量
            ib_audio.setSelected(true);
        }

    }

    @Override
    public void onStopped() {
        if (ib_audio != null) {
            ib_audio.setSelected(false);
        }
    }

    @Override
    public void onConnecting() {
        // A 200 ms vibration marks that talk is starting, and the talk level indicator becomes
        // visible until onConnected hides it.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnected() {
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSnapshotSaved(String path, Bitmap bitmap) {
            // A null bitmap skips both saving and the thumbnail; otherwise the JPEG is written to
            // path first and the overlay then shows that file.
            if (bitmap != null) {//显示缩略图
                BitmapUtil.saveBitmapAsJpeg(bitmap, path);
                showSnapshot(path);
            }
    }

    /**
     * 原始视频回调
     */
    @Override
    public void onFrameReceived(String path, byte[] data, int length, int status) {
        // A fresh 1024 × 1024 = 1,048,576-byte output buffer is allocated on each call and filled
        // by the native snapshot conversion of the raw frame for this channel.
        byte[] outBuffer = new byte[1024 * 1024];
        IvyIoInteger obuffSize = new IvyIoInteger(-1);
        int snaid = FosNVRJNI.SnapshotRawVideoData(currentStation.getHandle(), data, outBuffer, obuffSize, channelIndex);
        // The whole buffer is decoded, not just the bytes the native call reports in obuffSize;
        // the JPEG is written whatever snaid is, but the thumbnail is shown only when snaid is 0.
        Bitmap bitmap = BitmapFactory.decodeByteArray(outBuffer, 0, outBuffer.length); // 转换成Bitmap图像
        BitmapUtil.saveBitmapAsJpeg(bitmap, path);
        if (snaid == 0) {
            showSnapshot(path);
        }
    }
    @Override
    public void onStatusChanged(int status) {
        if (iv_talk_indicator != null) {
            // Level bands: 1–19 → voice_1, 20–39 → voice_2, 40–59 → voice_3, 60–79 → voice_4.
            // Anything else, including 0, negatives and 80 and above, lands in the last branch, so
            // 0 and 95 show the same voice_5 drawable.
            if (status > 0 && status < 20) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_1);
            } else if (20 <= status && status < 40) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_2);
            } else if (40 <= status && status < 60) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_3);
            } else if (60 <= status && status < 80) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_4);
            } else {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_5);
            }
        }
    }
    @Override
    public void onSnapshot(Bitmap bitmap) {
        // A snapshot counts as live video having started, so the loading and error views are
        // cleared before the bitmap is cached.
        onLiveStarted();
        //文件路径
        String snapSaveFileName = CommonUtils.getFrameCacheDir() + CommonUtils.getDeviceNameOrId(currentChannel) + ".jpg";
        if (bitmap != null) {//显示缩略图
            BitmapUtil.saveBitmapAsJpeg(bitmap, snapSaveFileName);
        }
    }

    @Override
    public void onAudioData(byte[] buffer, int length) {
        // Also treated as a sign that video is live; the buffer goes through the same native
        // snapshot conversion as onFrameReceived and is saved to the channel's cache file.
        onLiveStarted();
        String snapSaveFileName = CommonUtils.getFrameCacheDir() + CommonUtils.getDeviceNameOrId(currentChannel) + ".jpg";
        byte[] outBuffer = new byte[1024 * 1024];
        IvyIoInteger obuffSize = new IvyIoInteger(-1);
        FosNVRJNI.SnapshotRawVideoData(currentStation.getHandle(), buffer, outBuffer, obuffSize, channelIndex);
        Bitmap bitmap = BitmapFactory.decodeByteArray(outBuffer, 0, outBuffer.length); // 转换成Bitmap图像
        BitmapUtil.saveBitmapAsJpeg(bitmap, snapSaveFileName);
    }
    private void onLiveStarted() {
        // Marks that a result arrived, so the delayed connecting-hint task from onFileSaved stays
        // silent.
        connectFailed = true;
        // The spinner is hidden and the flow-speed label shown only while resumed; the error and
        // connecting text are hidden either way.
        if (resumed) {
            if (imgv_loading != null) {
                imgv_loading.setVisibility(View.GONE);
                imgv_loading.clearAnimation();
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.VISIBLE);
            }
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        // Frames arrived, so the 30 s timeout posted in onMediaRemoved must not fire.
        delayHandler.removeCallbacks(connectTimeoutTask);

        // This runs on every onSnapshot and onAudioData, so each step here must tolerate repeats;
        // scheduleCloseTip guards itself with the executor check.
        liveVideoController.startTimer();
        liveVideoController.markChannelReady(currentChannel);

        live_video_frame.setAllowScaleOperate(true);
        // Controls are enabled only while the channel reports online, so a live frame from an
        // offline-marked channel still leaves them disabled.
        refreshControlsEnabled();
        if (orientationListener != null) {
            orientationListener.enable();
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.refresh();
        }
        // The close tip is scheduled only when the battery pair's first value is 0; updateBattery
        // reserves 1, 2 and 3 of that value for the charging, full and plug icons. The tip appears
        // after closeTipDelay, 25000 ms.
        if (currentChannel.getBatteryInfo().getFirst() == 0) {
            scheduleCloseTip(closeTipDelay);
        }

    }

    @Override
    public void onDisconnected() {
        if (live_surface_view == null) {
            return;
        }
        // The surface's current flow value, formatted as a file size, becomes the speed label
        // text.
        String flow = FileUtil.formatFileSize(live_surface_view.getCurrFlowValue());
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setText(flow);
        }

    }

    @Override
    public void onReconnecting() {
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

    @Override
    public void onPaused() {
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

    @Override
    public void onResumed() {
        if (iv_recording_status == null) {
            return;
        }
        // Each call flips the badge between visible and invisible, so repeated calls make it
        // blink.
        if (iv_recording_status.isShown()) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        } else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
    }

    public void showSnapshot(String path) {
        // A null or empty path, or a missing overlay view, does nothing; the overlay is told
        // whether full screen is active so it can place the thumbnail.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (live_video_snap_view == null) {
            return;
        }
        live_video_snap_view.show(path, fullScreen, true);
    }

    private void refreshControlsEnabled() {
        // Skipped while not resumed; each control is enabled exactly when
        // CommonUtils.isDeviceOnline(currentChannel) is true.
        if (!resumed) {
            return;
        }
        if (ib_audio != null) {
            if (CommonUtils.isDeviceOnline(currentChannel)) {
                ib_audio.setEnabled(true);
            } else {
                ib_audio.setEnabled(false);
            }
        }
        if (ib_menu_talk != null) {
            if (CommonUtils.isDeviceOnline(currentChannel)) {
                ib_menu_talk.setEnabled(true);
            } else {
                ib_menu_talk.setEnabled(false);
            }
        }
        if (ib_full_screen != null) {
            if (CommonUtils.isDeviceOnline(currentChannel)) {
                ib_full_screen.setEnabled(true);
            } else {
                ib_full_screen.setEnabled(false);
            }
        }
        if (ib_menu_capture != null) {
            if (CommonUtils.isDeviceOnline(currentChannel)) {
                ib_menu_capture.setEnabled(true);
            } else {
                ib_menu_capture.setEnabled(false);
            }
        }
        if (cb_menu_record != null) {
            if (CommonUtils.isDeviceOnline(currentChannel)) {
                cb_menu_record.setEnabled(true);
            } else {
                cb_menu_record.setEnabled(false);
            }
        }
        if (cb_menu_more != null) {
            if (CommonUtils.isDeviceOnline(currentChannel)) {
                cb_menu_more.setEnabled(true);
            } else {
                // Going offline also unchecks and hides the more-functions fragment and restores
                // the cloud strip that toggleMoreFunc hid.
                cb_menu_more.setChecked(false);
                cb_menu_more.setEnabled(false);
                moreFuncFragment.hideFragment(BpiLiveVideoActivity.this);
                if (ly_cloud_video != null) {
                    ly_cloud_video.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onErrorMessage(String args) {
        if (!resumed) {
            return;
        }
        // args is compared with the station uid; on a match the station is handed over through
        // AppGlobals.currentDevice before the account screen opens.
        if (currentStation != null && currentStation.getUid().equals(args)) {
            // 提示重新设置密码
            AppGlobals.currentDevice = currentStation;
            ActivityUtil.startActivity(BpiLiveVideoActivity.this, ModifyStationAccountActivity.class, false);
        }
    }

    @Override
    public void onUrlReady(String args) {
        if (!resumed) {
            return;
        }
        // On a uid match the account confirmation screen opens with "live_device_type" set to the
        // base-station value so it knows what kind of device it serves.
        if (currentStation != null && currentStation.getUid().equals(args)) {
            // 提示输入帐号密码
            Map<String, Serializable> map = new HashMap<String, Serializable>();
            map.put("live_device_type", DeviceType.BASE_STATION.getValue());
            ActivityUtil.startActivityWithExtras(BpiLiveVideoActivity.this, LiveAccountConfirmActivity.class, false, map);
        }
    }

    @Override
    public void onFinished() {
        if (!resumed) {
            return;
        }
        // The wizard reads the device from AppGlobals.currentDevice, so it is set before the
        // activity starts.
        if (currentStation != null) {
            AppGlobals.currentDevice = currentStation;
            ActivityUtil.startActivity(BpiLiveVideoActivity.this, SettingWizardActivity.class, false);
        }
    }

    @Override
    public void onQualityChanged(int quality) {
        // A quality change only clears the error icon and text.
        hideConnectError();
    }

    /******* 其他监听 */
    /**
     * 1 更多功能按钮监听
     */
    private MoreFuncFragment_bpi moreFuncFragment;

    /** 录像 */
    @BindView(R.id.cb_menu_record_bpi)
    CheckBox cb_menu_record;//竖屏录像
    @BindView(R.id.cb_full_screen_record_bpi)
    CheckBox cb_full_screen_record;//横屏录像

    /**
     * 对讲
     */
    @OnTouch({R.id.ib_menu_talk_bpi, R.id.ib_full_screen_talk_bpi})
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestAudioPermission();
                if (R.id.ib_full_screen_talk_bpi == v.getId()) {
                    uiHandler.removeCallbacks(hideFullScreenMenuTask);
                    setFullScreenControls(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                liveVideoController.setTalking(currentStation, channelIndex, false);
                if (R.id.ib_full_screen_talk_bpi == v.getId()) {
                    uiHandler.postDelayed(hideFullScreenMenuTask, 5000);
                }
                break;

        }
        return super.onTouchEvent(event);
    }
    // 请求录音权限
    private void requestAudioPermission() {
        // Talking starts only when PermissionUtil.requestPermissionsIfNeeded returns true for
        // RECORD_AUDIO and WRITE_EXTERNAL_STORAGE (request code 1); otherwise this press starts
        // nothing, while the release still calls setTalking(false).
        if (!PermissionUtil.requestPermissionsIfNeeded(this,
                new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1)) {
            return;
        }
        liveVideoController.setTalking(currentStation, channelIndex, true);

    }
    /** 数据点击 */
    @OnClick({ R.id.btn_navigate_left, R.id.btn_navigate_right, R.id.ll_titleanddown,
            R.id.ib_full_screen_bpi, R.id.ib_full_screen_return_bpi, R.id.cb_full_screen_record_bpi,
            R.id.cb_menu_more_bpi, R.id.cb_menu_record_bpi, R.id.ib_audio_bpi,
            R.id.ib_menu_capture_bpi, R.id.ib_full_screen_capture_bpi,
            R.id.imgv_conn_fail_bpi, R.id.tv_connect_error_describe_bpi,
            R.id.iv_hasvideo_bpi, R.id.iv_PreMonth, R.id.iv_NextMonth,
            R.id.ly_date_left_out, R.id.ly_date_right_out, R.id.tv_calendar_date_out,
            R.id.ly_close_calendar, R.id.btn_try_cloud_bpi, R.id.btn_play_bpi, R.id.tv_live_close_tip })
    public void onClick(View view) {
        // One handler for every bound click; most cases return early when the station is missing
        // or channelIndex is -1.
        switch (view.getId()) {
            // 返回
            case R.id.btn_navigate_left:
                finish();
                break;
            // 跳转设备设置
            case R.id.btn_navigate_right:
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                HashMap<String, Serializable> extras = new HashMap<>();
                extras.put("setting_bpi_channel", channelIndex);
                // The station is put back under the cache key that readIntentData and onResume
                // take from, so this screen finds it again on return.
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);//缓存设备信息
                ActivityUtil.startActivityWithExtrasAndTransition(this, BpiSettingActivity.class, false, extras, true);
                break;
            // 多通道切换
            case R.id.ll_titleanddown:
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                showChannelMenu();
                break;
            // 播放
            case R.id.btn_play_bpi:
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                // Playing on a mobile network is an explicit user choice: the Wi-Fi-only
                // preference and the global flag are cleared, so later onResume and switchChannel
                // calls open video without checking the network.
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                AppPreferences appPreferences = new AppPreferences(BpiLiveVideoActivity.this);
                appPreferences.setWifiOnlyPlay(false); // 关闭移动网络提示
                AppGlobals.isWifiOnlyPlay = false;
                liveVideoController.openVideo(channelIndex, 0, 0, 0, 1, currentStation);
                break;
            case R.id.btn_try_cloud_bpi:
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                Map<String, Serializable> extras1 = new HashMap<>();
                // cloudServiceDetailKey set to 2 tells the detail screen which entry to show.
                extras1.put(AppConstants.cloudServiceDetailKey, 2);
                ActivityUtil.startActivityWithExtras(this, CloudServiceDetailActivity.class, false, extras1);
                break;
            case R.id.cb_full_screen_record_bpi:
            case R.id.cb_menu_record_bpi://录像
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                liveVideoController.toggleRecording(currentStation, channelIndex);
                break;
            case R.id.cb_menu_more_bpi://更多功能
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                toggleMoreFunc();
                break;
            // 声音
            case R.id.ib_audio_bpi:
                // The bottom bar is shown and its 5 s hide restarted before the guards, so even an
                // ignored tap keeps the bar up.
                uiHandler.removeCallbacks(hideOperLayoutTask);
                showOperLayout();
                uiHandler.postDelayed(hideOperLayoutTask, 5000);
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                // Sound toggles only when MODIFY_AUDIO_SETTINGS is available (request code 3).
                if (PermissionUtil.requestPermissionsIfNeeded(this,
                        new String[] { Manifest.permission.MODIFY_AUDIO_SETTINGS }, 3)) {
                    liveVideoController.toggleAudio(currentStation, channelIndex);
                }
                break;
            case R.id.ib_full_screen_bpi:
                toggleFullScreen();//隐藏标题栏
                break;
            case R.id.ib_full_screen_capture_bpi:
            case R.id.ib_menu_capture_bpi://拍照
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                // Capture needs WRITE_EXTERNAL_STORAGE (request code 2); the presenter takes the
                // image from live_surface_view.
                if (PermissionUtil.requestPermissionsIfNeeded(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2)) {
                    liveVideoController.showSnapshot(currentStation, channelIndex, live_surface_view);
                }
                break;
            case R.id.ib_full_screen_return_bpi:
                toggleFullScreen();
                break;
            // 重新连接
            case R.id.imgv_conn_fail_bpi:
            case R.id.tv_connect_error_describe_bpi:
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                if (tv_connect_error_describe != null) {
                    tv_connect_error_describe.setVisibility(View.GONE);
                }
                Logger.debug("BpiLiveVideoActivity","connect_fail_time before="+connectFailCount);
                // The count is checked before it is incremented: see MAX_FAIL_RETRY for how two
                // retries lead to the FAQ screen.
                if (connectFailCount >= MAX_FAIL_RETRY) {
                    ActivityUtil.startActivityWithTransition(BpiLiveVideoActivity.this, LivevideoFaqActivity.class, false, true);
                } else {
                    liveVideoController.openVideo(channelIndex, 0, 0, 0, 1, currentStation);
                }
                connectFailCount++;
                Logger.debug("BpiLiveVideoActivity","connect_fail_time after="+connectFailCount);
                break;
                // 日历控制
            case R.id.iv_hasvideo_bpi:
                if (currentStation == null || channelIndex == -1 ) {
                    return;
                }
                // Does nothing while the calendar is open or no channel is known; the station is
                // cached first so BSCloudVideoPlayActivity can take it.
                if (ly_calendar_view_live.isShown() || currentStation == null || currentChannel == null) {
                    return;
                }
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
                // Cloud state picks the action: 10101 opens playback; 1 opens playback when a date
                // list exists and then runs requestCloudInfo; 0 first refreshes an empty date list
                // and then opens playback; -1 opens playback if dates exist and re-sends the
                // open-status request. Any other state does nothing.
                if (currentChannel.getCloudServiceState() == 10101) {
                    // 到云录像回看界面
                    HashMap<String, Serializable> extras0 = new HashMap<>();
                    extras0.put("curren_channel", channelIndex);
                    // The label's date is parsed back into a SimpleDate and passed as the day to
                    // start playback on.
                    extras0.put("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                    ActivityUtil.startActivityWithExtras(this, BSCloudVideoPlayActivity.class, false, extras0);
                } else if (currentChannel.getCloudServiceState() == 1) {
                    if (currentChannel.getRecordDates() != null) {
                        HashMap<String, Serializable> extras0 = new HashMap<>();
                        extras0.put("curren_channel", channelIndex);
                        extras0.put("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                        ActivityUtil.startActivityWithExtras(this, BSCloudVideoPlayActivity.class, false, extras0);

                    }
                    requestCloudInfo();

                } else if (currentChannel.getCloudServiceState() == 0) {
                    if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().size() == 0) {
                        requestCloudInfo();
                    }
                    HashMap<String, Serializable> extras0 = new HashMap<>();
                    extras0.put("curren_channel", channelIndex);
                    extras0.put("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                    ActivityUtil.startActivityWithExtras(this, BSCloudVideoPlayActivity.class, false, extras0);
                } else if (currentChannel.getCloudServiceState() == -1) {
                    if (currentChannel.getRecordDates() != null) {
                        HashMap<String, Serializable> extras0 = new HashMap<>();
                        extras0.put("curren_channel", channelIndex);
                        extras0.put("current_custom_date", CalendarUtil.parseDate(tv_calendar_date_out));
                        ActivityUtil.startActivityWithExtras(this, BSCloudVideoPlayActivity.class, false, extras0);
                    }

                    // Cancelling by tag first leaves at most one open-status request queued under
                    // "getCloudServerOpen".
                    RequestManager.getInstance().cancelByTag("getCloudServerOpen");
                    CloudServerOpenRequest request = new CloudServerOpenRequest(currentStation);
                    RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(),
                            "getCloudServerOpen");//重新请求

                }
                break;
                // 上个月
            case R.id.iv_PreMonth:
                // The direction is stored before the pager moves because onPageSelected hands
                // slideDirection to CalendarUtil.switchPage.
                sharedDate = CalendarUtil.parseDate(tv_calendar_date_out);
                slideDirection = CalendarUtil.SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;
                // 下个月
            case R.id.iv_NextMonth:
                sharedDate = CalendarUtil.parseDate(tv_calendar_date_out);
                slideDirection = CalendarUtil.SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;
                // 日历显示
            case R.id.tv_calendar_date_out:
                if (ly_calendar_view_live.isShown()) {
                    return;
                }
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                showCalendar();
                // Opening the calendar also fetches record dates when the list is empty and the
                // cloud state is still -1.
                if (currentChannel != null && currentChannel.getRecordDates() != null && currentChannel.getRecordDates().size() == 0
                        && currentChannel.getCloudServiceState() == -1) {
                    requestCloudInfo();
                }

                break;
                // 收起日历
            case R.id.ly_close_calendar:
                CalendarUtil.hideCalendar(ly_calendar_view_live, this);
                break;
                // 前一天
            case R.id.ly_date_left_out:
                // Day stepping is blocked while the calendar panel is open.
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    return;
                }
                // previousDay is given selectedDate and its result kept in sharedDate; the label
                // and the record-date key below are both built from selectedDate.
                sharedDate = CalendarUtil.previousDay(selectedDate);
                if (tv_calendar_date_out != null) {
                    tv_calendar_date_out.setText(CalendarUtil.formatDate(selectedDate));
                }
                iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
                ly_date_right_out.setEnabled(true);

                // Record dates are keys of the year followed by two-digit month and day, so month
                // 3 and day 9 give the four-digit year followed by "0309".
                String month = CalendarUtil.twoDigits(selectedDate.month);
                String day = CalendarUtil.twoDigits(selectedDate.day);
                // States 0 and 1 show have-video or no-video from the date list; 10101 shows the
                // unavailable icon; every other state shows no-video. The unavailable text and try
                // button are hidden in the first and last branch.
                if (currentChannel != null
                        && (currentChannel.getCloudServiceState() == 0 || currentChannel.getCloudServiceState() == 1)) {
                    tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                    btn_try_cloud.setVisibility(View.INVISIBLE);
                    if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().contains("" + selectedDate.year + month + day)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                    } else {
                        iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                    }
                } else if (currentChannel != null && currentChannel.getCloudServiceState() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
                } else {
                    tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                    btn_try_cloud.setVisibility(View.INVISIBLE);
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                }

                break;
                // 后一天
            case R.id.ly_date_right_out:
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    return;
                }
                sharedDate = CalendarUtil.nextDay(selectedDate);
                // When the new selectedDate is today, the next-day control is disabled again.
                if (DateUtils.isToday(selectedDate)) {// 如果是今天的日期
                    iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
                tv_calendar_date_out.setText(CalendarUtil.formatDate(selectedDate));
                String month1 = CalendarUtil.twoDigits(selectedDate.month);
                String day1 = CalendarUtil.twoDigits(selectedDate.day);
                if (currentChannel != null
                        && (currentChannel.getCloudServiceState() == 0 || currentChannel.getCloudServiceState() == 1)) {
                    tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                    btn_try_cloud.setVisibility(View.INVISIBLE);
                    if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().contains("" + selectedDate.year + month1 + day1)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                    } else {
                        iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                    }
                } else if (currentChannel != null && currentChannel.getCloudServiceState() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
                } else {
                    tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                    btn_try_cloud.setVisibility(View.INVISIBLE);
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                }
                break;
            case R.id.tv_live_close_tip:
                if (currentStation == null || channelIndex == -1) {
                    return;
                }
                if (mTvLiveCloseTip != null) {
                    mTvLiveCloseTip.setVisibility(View.GONE);
                    // Clearing the flag stops toggleMoreFunc and exitFullScreen from showing the
                    // tip again.
                    closeTipVisible = false;
                }
                break;
            default:
                break;
        }
    }

    /*********** 更多功能监听 */
    //  更多功能
    private void toggleMoreFunc() {
        if (cb_menu_more.isChecked() && moreFuncFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (moreFuncFragment.isAdded()) {
                moreFuncFragment.onResume();
            } else {
                transaction.add(R.id.live_video_fragment_bpi, moreFuncFragment);
            }
            transaction.show(moreFuncFragment);
            // commitAllowingStateLoss lets the transaction commit even after state has been saved,
            // at the cost of that change being left out of the saved state.
            transaction.commitAllowingStateLoss();
            ly_cloud_video.setVisibility(View.GONE);
            if (closeTipVisible && mTvLiveCloseTip.isShown()) {
                mTvLiveCloseTip.setVisibility(View.GONE);
            }
        } else {
            if (ly_cloud_video != null) {
                ly_cloud_video.setVisibility(View.VISIBLE);
            }
            if (closeTipVisible && !mTvLiveCloseTip.isShown()) {
                mTvLiveCloseTip.setVisibility(View.VISIBLE);
            }
        }
    }
    /** 全屏旋转控制 */

    private class AutoRotateListener extends OrientationEventListener {
        AutoRotateListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // System auto-rotate setting, read on every sensor callback; 0 when the setting is
            // absent.
            int autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

            if (userRotating && autoRotate == 1) {
                // Portrait band is 0–15° or 345° and up. It requests portrait only in full screen
                // and when no button-driven landscape is pending, then clears landscapeRequested.
                // Example: after back in full screen, landscapeRequested stays true until the
                // device reaches this band.
                if ((orientation >= 0 && orientation <= 15) || orientation >= 345) {
                    if (!landscapeRequested && (fullScreen && (!portraitRequested))) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                    landscapeRequested = false;
                } else if (orientation >= 70 && orientation <= 290) {
                    if (!portraitRequested && (!fullScreen) && (!landscapeRequested))

                    {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }

                    portraitRequested = false;
                }
            }
        }
    }


    private void showChannelMenu() {
        // Nothing happens for single-channel stations.
        if (currentStation.getChannelCount() > 1) {
            String[] channelNames = liveVideoController.getChannelNames(currentStation);
            // The menu opens with the current channel's index highlighted.
            int current = liveVideoController.findChannelIndex(currentStation, currentChannel);
            navigateMenu = new DropDownPopup(this, current, channelNames, new DropDownPopup.DropDownItemListener() {
                @Override
                public void onItemChosen(int which) {
                    BpiInfo channel = channelAt(which);
                    switchChannel(channel);
                }
            });
            if(ll_navigate_title!= null){
                // Fewer than three channels use the wrapping drop-down and three or more the
                // regular one, both anchored under the title.
                if(currentStation.getChannelCount() < 3) {
                    navigateMenu.showDropDownWrap(ll_navigate_title, 185);
                } else {
                    navigateMenu.showDropDown(ll_navigate_title, 185);
                }
            }


        }
    }
    /**
     * Maps a menu position to a channel by counting only channels whose online state is not -1.
     * For states [0, -1, 1], position 1 is the third channel. A position beyond the count returns
     * null, which switchChannel ignores.
     */
    private BpiInfo channelAt(int index) {
        BpiInfo target = null;
        BpiInfo[] channels = currentStation.getChannels();
        int i = 0;
        for (BpiInfo channel : channels) {
            if (channel.getOnlineState() != -1) {
                if (i == index) {
                    target = channel;
                    break;
                }
                i++;
            }
        }
        return target;
    }
    public void switchChannel(BpiInfo channel) {
        // Picking the channel already on screen, compared by uid, does nothing.
        if (channel == null || currentChannel.getUid().equals(channel.getUid())) {
            return;
        }
        // The old video is released with the old channelIndex, so this must run before
        // channelIndex is replaced.
        liveVideoController.releaseVideo(currentStation,channelIndex);//先释放上次视频
        currentChannel = channel;
        refreshChannelStatus();
        // refreshChannelStatus above reads currentChannel, which is already updated.
        // refreshCloudForChannel and the fragment below read channelIndex, so the index has to be
        // set before them.
        channelIndex = channel.getChannelIndex();
        refreshCloudForChannel();
        // A new channel starts with a fresh retry count.
        this.connectFailCount = 0;
        if (moreFuncFragment != null) {
            moreFuncFragment.setDevice(currentStation, channelIndex);
        }
        ZendevoApplication.getInstance().putCache(AppConstants.rollFileCameraKey, currentChannel);

        // Same Wi-Fi-only rule as onResume: without a connected Wi-Fi network the panel is shown
        // with the new channel's name in the title, instead of video.
        if (AppGlobals.isWifiOnlyPlay) {
            ConnectivityManager manager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo all = manager.getActiveNetworkInfo();
            if (all != null && all.getType() == ConnectivityManager.TYPE_WIFI && all.isConnected()) {
                // 连接的是WIFI
                liveVideoController.openVideo(channelIndex, 0, 0, 0, 1, currentStation);
            } else {
                ly_wifi_only.setVisibility(View.VISIBLE);
                fl_loading.setVisibility(View.GONE);
                navigate_title.setText(currentChannel.getName());
            }
        } else {
            liveVideoController.openVideo(channelIndex, 0, 0, 0, 1, currentStation);
        }

    }
        /*----------------------生命周期监听----------------- onResume  onStop  onPause--------------------------------------------------------*/
        @Override
        protected void onResume() {
            super.onResume();
            Logger.debug(TAG,"BpiLiveVideo--------------------->>>>>onResume");

            // Returning to the screen resets the retry count and allows callbacks to act again.
            connectFailCount=0;
            resumed = true;
            paused = false;
            // 获取设备
            currentStation = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
            if (currentStation == null) {
                return;
            }
            // While the surface is still decoding the stream is left alone, and the rest of this
            // method is skipped with it.
            if (live_surface_view.isDecoding()) {
                return;
            }
            // While AppGlobals.isWifiOnlyPlay is set, video opens only on a connected Wi-Fi network.
            // With no active network, getActiveNetworkInfo is null and the Wi-Fi-only panel is
            // shown instead.
            if (AppGlobals.isWifiOnlyPlay) {
                ConnectivityManager manager = (ConnectivityManager) this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo all = manager.getActiveNetworkInfo();
                if (all != null && all.getType() == ConnectivityManager.TYPE_WIFI && all.isConnected()) {
                    // 连接的是WIFI
                    liveVideoController.openVideo(channelIndex, 0, 0, 0, 1, currentStation);
                } else {
                    ly_wifi_only.setVisibility(View.VISIBLE);
                    fl_loading.setVisibility(View.GONE);
                    navigate_title.setText(currentChannel.getName());
                }
            } else {
                liveVideoController.openVideo(channelIndex, 0, 0, 0, 1, currentStation);
            }
            // Re-applies the more panel from the checkbox state.
            toggleMoreFunc();



            // SCREEN_ORIENTATION_SENSOR lets the device rotate freely again after any fixed
            // request.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            // The bottom bar appears on return and hides after 5000 ms.
            showOperLayout();//显示底部下边栏函数
            uiHandler.postDelayed(hideOperLayoutTask, 5000);//五秒后隐藏底部一栏
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Cleared first so callbacks arriving while stopped skip their UI work; video for the
            // current channel is then released.
            resumed = false;
            connectFailCount=0;
            liveVideoController.releaseVideo(currentStation,channelIndex);//释放视频
        }


        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (outState != null) {
                // Removing the "android:support:fragments" entry keeps the support
                // FragmentActivity from restoring saved fragments on recreation, so toggleMoreFunc
                // re-adds its own instance.
                outState.remove("android:support:fragments");
            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            // The orientation listener stops so the sensor cannot request rotations while the
            // screen is in the background, and the pending bottom-bar hide is dropped.
            paused=true;
            if (orientationListener != null) {
                orientationListener.disable();
            }
            uiHandler.removeCallbacks(hideOperLayoutTask);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // handleOrientationChange reads the orientation from getResources().getConfiguration()
            // and switches the full-screen layout to match.
            handleOrientationChange();
            super.onConfigurationChanged(newConfig);
        }

        @Override
        protected void onDestroy() {
            // Cleanup happens in releaseResources; this only logs.
            super.onDestroy();

            Logger.debug(TAG,"BpiLiveVideo--------------------->>>>>onDestroy");
        }

        @Override
        protected void releaseResources() {
            // Drops the orientation listener, takes this activity off the foreground list and
            // unregisters the device listener.
            orientationListener = null;
            AppGlobals.foregroundActivities.remove(this);
            unregisterDeviceListener();
        }
       /*----------------------生命周期监听------------end*/


    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onErrorCode(R.string.fs_setup_permission_err);
            if (currentChannel == null) {
                return;
            }
            if (live_surface_view == null) {
                return;
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.GONE);
            }
            liveVideoController.stopTimer();//停止计时器
            live_surface_view.stopDecoding();//关闭视频
            live_surface_view.resetFrame();//停止渲染
        }
    };
    /**
     * 横屏处理
     */
    private void handleOrientationChange() {
        // Landscape enters full screen only if not already in it, dismissing any open channel
        // popup first; portrait leaves it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullScreen) {
                if (navigateMenu != null) {
                    navigateMenu.dismissPopup();
                }
                enterFullScreen();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fullScreen) {
                exitFullScreen();
            }
        }
        // Called with the new inverse, so full screen passes false and portrait passes true, the
        // same values toggleFullScreen passes before the rotation.
        updateLayoutMargins(!fullScreen);
    }

    private void enterFullScreen() {
        Logger.info(TAG,"触发  showFullScreenViews");
        fullScreen = true;
        // The window swaps the force-not-fullscreen flag for the fullscreen flag; exitFullScreen
        // does the reverse.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (rl_live_video_oper_layout != null) {
            rl_live_video_oper_layout.setVisibility(View.GONE);
        }
        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.GONE);
        }
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.GONE);
        }
        // The title bar i_bar is hidden 100 ms later rather than at once; exitFullScreen shows it
        // with the same delay.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.i_bar).setVisibility(View.GONE);
            }
        }, 100);
        // The side menu and return button fade in, and scheduleHideFullScreenMenu hides them after
        // 5000 ms.
        setFullScreenControls(true);
        scheduleHideFullScreenMenu();
        uiHandler.removeCallbacks(hideOperLayoutTask);
        // The tip is hidden but closeTipVisible stays true, so exitFullScreen can show it again.
        if (closeTipVisible && mTvLiveCloseTip.isShown()) {
            mTvLiveCloseTip.setVisibility(View.GONE);
        }
    }
    /**
     * With true the controls fade in, and each becomes VISIBLE only when its animation ends and
     * only if still in full screen, so leaving full screen mid-animation leaves them hidden. With
     * false they are made visible at once, without animation, but only in full screen; the talk
     * button uses this path.
     */
    private void setFullScreenControls(boolean val) {
        if (val) {
            if (ll_full_screen_func_menu != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_full_screen_func_menu.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (fullScreen) {
                            ll_full_screen_func_menu.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            if (ib_full_screen_return != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
                ib_full_screen_return.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (fullScreen) {
                            ib_full_screen_return.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else {
            if (fullScreen) {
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
     * Posted by scheduleHideFullScreenMenu and the talk button, and removed on toggle, talk press
     * and exitFullScreen.
     */
    Runnable hideFullScreenMenuTask = new Runnable() {
        @Override
        public void run() {
            hideFullScreenMenu();
        }
    };
    /**
     * Posted after taps, the audio button and onResume; removed by onPause and enterFullScreen.
     */
    Runnable hideOperLayoutTask = new Runnable() {
        @Override
        public void run() {
            hideOperLayout();
        }
    };

    private void showOperLayout() {
        if (rl_live_video_oper_layout != null) {
            // When the bar is not shown it fades in and is made VISIBLE at the end of the
            // animation; when it is shown it is simply kept VISIBLE.
            if (!rl_live_video_oper_layout.isShown()) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
                rl_live_video_oper_layout.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                rl_live_video_oper_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideOperLayout() {
        if (rl_live_video_oper_layout != null) {
            // The fade-out runs every time, even when the bar is already hidden, and the bar is
            // GONE when the animation ends.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_live_video_oper_layout.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen back rotates to portrait instead of leaving, setting the same flags as
        // the full-screen button so the sensor does not swing the screen back to landscape.
        if (fullScreen) {
            // 当全屏时，点击返回按钮返回竖屏
            userRotating = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            landscapeRequested = true;
            portraitRequested = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fades out the side menu and the return button separately, making each GONE at the end of its
     * own animation.
     */
    private void hideFullScreenMenu() {
        if (ll_full_screen_func_menu != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_full_screen_func_menu.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_full_screen_func_menu.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (ib_full_screen_return != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            ib_full_screen_return.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ib_full_screen_return.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
    /**
     * Returns true only when this call started showing the menu; hiding, or missing views, return
     * false so onTapEnd schedules no auto-hide.
     */
    private boolean toggleFullScreenMenu() {
        if (ll_full_screen_func_menu != null && ib_full_screen_return != null) {
            if (ll_full_screen_func_menu.isShown()) {
                hideFullScreenMenu();
                uiHandler.removeCallbacks(hideFullScreenMenuTask);
                return false;
            } else {
                setFullScreenControls(true);
                return true;
            }
        }
        return false;
    }

    private void scheduleHideFullScreenMenu() {
        // Removing before posting leaves exactly one hide pending, 5000 ms from the latest call.
        uiHandler.removeCallbacks(hideFullScreenMenuTask);
        uiHandler.postDelayed(hideFullScreenMenuTask, 5000);
    }

    private void exitFullScreen() {
        Logger.info(TAG, "触发  showNotFullScreenViews");
        fullScreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (rl_live_video_oper_layout != null) {
            rl_live_video_oper_layout.setVisibility(View.VISIBLE);
        }
        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.VISIBLE);
        }
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.VISIBLE);
        }
        // Animations still running on the full-screen controls are cleared along with hiding them,
        // and the pending menu hide is dropped.
        if (ib_full_screen_return != null) {
            ib_full_screen_return.setVisibility(View.GONE);
            ib_full_screen_return.clearAnimation();
        }
        if (ll_full_screen_func_menu != null) {
            ll_full_screen_func_menu.setVisibility(View.GONE);
            ll_full_screen_func_menu.clearAnimation();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.i_bar).setVisibility(View.VISIBLE);
            }
        }, 100);
        uiHandler.removeCallbacks(hideFullScreenMenuTask);
        // A pending close tip reappears in portrait only if it is not already showing and the more
        // panel is closed.
        if (closeTipVisible && !mTvLiveCloseTip.isShown() && !cb_menu_more.isChecked()) {
            mTvLiveCloseTip.setVisibility(View.VISIBLE);
            mTvLiveCloseTip.requestFocus();
        }
    }

    private void toggleFullScreen() {
        // Entering full screen needs a connected channel; leaving it does not.
        if (currentStation == null || currentChannel == null) {
            return;
        }
        if (!fullScreen) {
            if (!currentChannel.isConnected()) {
                ToastUtils.showToastRes(R.string.live_video_conn_device);
                return;
            }
        }
        // Only a rotation is requested here; the layout switch happens in handleOrientationChange
        // once the orientation change reaches onConfigurationChanged.
        userRotating = true;
        if (fullScreen) {
            // 当全屏时，点击全屏按钮切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            landscapeRequested = true;
            portraitRequested = false;
        } else {
            // 当竖屏时，点击全屏按钮切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            portraitRequested = true;
            landscapeRequested = false;
        }
        // 调整全屏控件边距
        updateLayoutMargins(fullScreen);
    }

    /** 日历算法 */
    @Override
    public void onDateSelected(SimpleDate date) {
        // The header shows year and two-digit month, for month 3 the year followed by "-03".
        if (currentStation == null || tvCurrentMonth == null || ly_scrollview == null || iv_hasvideo == null) {
            return;
        }
        String month = CalendarUtil.twoDigits(date.month);
        tvCurrentMonth.setText(date.year + "-" + month);
        String day = CalendarUtil.twoDigits(date.day);
        // While the day list is visible a day with recordings sets have-video, and other days
        // leave the icon unchanged. Otherwise the cloud state decides: 0 and 1 choose have-video
        // or no-video from the list, 10101 shows unavailable, and any other state shows no-video.
        if (ly_scrollview.isShown()) {
            if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().contains("" + date.year + month + day)) {
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
            }
        } else {
            if (currentChannel.getCloudServiceState() == 0) {
                tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                btn_try_cloud.setVisibility(View.INVISIBLE);
                if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().contains("" + date.year + month + day)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                }
            } else if (currentChannel != null && currentChannel.getCloudServiceState() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
            } else if (currentChannel != null && currentChannel.getCloudServiceState() == 1) {
                tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                btn_try_cloud.setVisibility(View.INVISIBLE);
                if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().contains("" + date.year + month + day)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                }
            } else {
                tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                btn_try_cloud.setVisibility(View.INVISIBLE);
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
            }
        }
    }

    private static final String TAG = "BpiLiveVideoActivity";


    @Override
    public void onMonthChanged(SimpleDate date, int offset) {
        if (currentStation == null || vp_calendar == null || iv_hasvideo == null || iv_date_right_out == null || ly_date_right_out == null) {
            return;
        }
        sharedDate = date;
        String month = CalendarUtil.twoDigits(date.month);
        String day = CalendarUtil.twoDigits(date.day);
        // LeftClick
        if (offset == -1) {
            slideDirection = CalendarUtil.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
            CalendarUtil.scrollToDay(ly_scrollview, date.day);
        } else if (offset == 1) {// RightClick
            slideDirection = CalendarUtil.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
        }
        // 可选择的日期
        if (CalendarUtil.isSelectable(date)) {
            if (currentChannel.getCloudServiceState() == 0
                    || currentChannel.getCloudServiceState() == 1) {
                tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                btn_try_cloud.setVisibility(View.INVISIBLE);
                if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().contains("" + date.year + month + day)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                }
            } else if (currentChannel.getCloudServiceState() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
            } else {
                tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                btn_try_cloud.setVisibility(View.INVISIBLE);
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                if (CommonUtils.isChinaLocale()) {
                    tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
                } else {
                    tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
                }
            }
            // A day with recordings becomes selectedDate, closes the calendar and resets the slide
            // direction; the next-day control is enabled only for days before today.
            if (currentChannel != null && currentChannel.getRecordDates() != null && currentChannel.getRecordDates().contains("" + date.year + month + day)) {
                selectedDate = date;
                if (CommonUtils.isChinaLocale()) {
                    tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
                } else {
                    tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
                }
                slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
                CalendarUtil.hideCalendar(ly_calendar_view_live, this);
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                if (DateUtils.isBeforeToday(date)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
                    ly_date_right_out.setEnabled(true);
                } else {
                    iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
            }
        }
    }
    /** 请求云服务 */
    private void requestCloudInfo() {
        RequestManager.getInstance().cancelByTag("getRecodeDateLiveVideo");
        RequestManager.getInstance().cancelByTag("getCloudServerInfo");
        RequestManager.getInstance().cancelByTag("getCloudServerToken");
        if (TextUtils.isEmpty(AppSettings.getInstance().getMediaServer())) {
            SecureServerInfoRequest request = new SecureServerInfoRequest();
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(),
                    "getCloudServerInfo");
        } else if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
            CloudSignRequest request = new CloudSignRequest();
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(),
                    "getCloudServerToken");
        } else {
            // 获取录像日期列表
            if (currentChannel != null && currentChannel.getRecordDates() != null && currentChannel.getRecordDates().size() == 0) {
                CloudRecordDateRequest request = new CloudRecordDateRequest(currentChannel, currentStation.getUid());
                RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(),
                        "getRecodeDateLiveVideo");

            }
        }
    }

    /**
     * Continues the chain from requestCloudInfo: each success either sends the next request or
     * updates the cloud icon. All requests here use this same listener, so a new request type must
     * get a case below keyed by its entity name.
     */
    ResponseListener requestListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(Response2 response, Object result) {
            switch (response.getEntityName()) {
                case "GetCloudServerInfo":
                    if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                            && !TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                        // After server info arrives with nickname and language present, dates are
                        // fetched if still empty; without them the sign request comes next.
                        if (currentChannel != null && currentChannel.getRecordDates() != null && currentChannel.getRecordDates().size() == 0) {
                            // 获取录像日期列表
                            CloudRecordDateRequest request = new CloudRecordDateRequest(currentChannel, currentStation.getUid());
                            RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(),
                                    "getRecodeDateLiveVideo");
                        }
                    } else {
                        CloudSignRequest request = new CloudSignRequest();
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(),
                                "getCloudServerToken");
                    }
                    break;
                case "GetCloudServerToken":
                    if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                            && !TextUtils.isEmpty(AppSettings.getInstance().getLanguage())
                            && currentChannel != null && currentChannel.getRecordDates() != null
                            && currentChannel.getRecordDates().size() == 0) {
                        // 获取录像日期列表
                        CloudRecordDateRequest request = new CloudRecordDateRequest(currentChannel, currentStation.getUid());
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(),
                                "getRecodeDateLiveVideo");
                    }
                    break;
                case "GetCloudRecodeDate":
                    if (tv_cloud_unavailable != null) {
                        tv_cloud_unavailable.setVisibility(View.INVISIBLE);
                    }
                    if (btn_try_cloud != null) {
                        btn_try_cloud.setVisibility(View.INVISIBLE);
                    }
                    // The displayed label is turned into a record-date key; an empty key matches
                    // nothing and shows no-video.
                    String dateResult = "";
                    if (tv_calendar_date_out != null) {
                        dateResult = CalendarUtil.toDateKey(tv_calendar_date_out.getText().toString());
                    }
                    if (currentChannel == null || iv_hasvideo == null) {
                        return;
                    }
                    // State 1 with a date list that is still empty after the reply becomes 10101
                    // and shows unavailable. Every other case becomes state 0, and the icon
                    // follows whether the shown day is in the list.
                    if (currentChannel.getCloudServiceState() == 1
                            && currentChannel.getRecordDates() != null && currentChannel.getRecordDates().size() == 0) {
                        currentChannel.setCloudServiceState(10101);
                        iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
                    } else {
                        currentChannel.setCloudServiceState(0);
                        if (currentChannel.getRecordDates() != null && !TextUtils.isEmpty(dateResult)
                                && currentChannel.getRecordDates().contains(dateResult)) {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                        } else {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                        }
                    }
                    break;
                case "GetCloudServerOpen":
                    // Open status arrived: old dates are cleared and the channel takes the
                    // station's cloud state before the chain reruns.
                    if (currentChannel != null) {
                        if (currentChannel.getRecordDates() != null) {
                            currentChannel.getRecordDates().clear();
                        }
                        currentChannel.setCloudServiceState(currentStation.getCloudServiceState());
                        requestCloudInfo();//最终服务状态
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onResponseFailed(Response2 response, int erroNo, String erroString) {
            switch (response.getEntityName()) {
                // A failed open-status request still runs requestCloudInfo; a failed date request
                // shows unavailable only when the state is already 10101.
                case "GetCloudServerOpen":
                    requestCloudInfo();
                    break;
                case "GetCloudRecodeDate":
                    if (currentChannel != null && currentChannel.getCloudServiceState() == 10101) {
                        iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 刷新设备状态 以及 更新电池电量和wifi 信号 信号
     */
    private void refreshChannelStatus() {

        if (currentChannel != null) {
            // An offline channel, state 0, has its battery pair set to (-1, -1), which
            // updateBattery draws as an invisible icon. This writes into the channel's own battery
            // object.
            if (currentChannel.getOnlineState() == 0) {
                currentChannel.getBatteryInfo().setSecond(-1);
                currentChannel.getBatteryInfo().setFirst(-1);
            }
            updateBattery(currentChannel.getBatteryInfo());
            updateWifiStatus(currentChannel.getWifiLevel());
        }
    }
    /**
     * 刷新云录像状态
     */
    private void updateCloudStatus() {
        // Needs station, channel index and the cloud strip. State -1 asks for open status; states
        // 0 and 1 show have-video for the shown day or run requestCloudInfo when it has none;
        // 10101 clears the dates and shows unavailable. Other states leave the icon unchanged.
        if (currentStation == null || channelIndex == -1 || ly_cloud_video == null) {
            return;
        }
        ly_cloud_video.setVisibility(View.VISIBLE);
        if (currentChannel.getCloudServiceState() == -1) {

            // 检测设备开通状态
            CloudServerOpenRequest request = new CloudServerOpenRequest(currentStation);
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(requestListener, request).build(), "getCloudServerOpen");

        } else if (currentChannel.getCloudServiceState() == 0
                || currentChannel.getCloudServiceState() == 1) {
            String dateResult = CalendarUtil.toDateKey(tv_calendar_date_out.getText().toString());
            if (currentChannel.getRecordDates() != null && !TextUtils.isEmpty(dateResult) && currentChannel.getRecordDates().contains(dateResult)) {
                if (iv_hasvideo != null) {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
                }
            } else {
                if (iv_hasvideo != null) {
                    iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
                }
                //无回放录像信息
                requestCloudInfo();
            }
        } else if (currentChannel.getCloudServiceState() == 10101) {
            if (currentChannel.getRecordDates() != null) {
                currentChannel.getRecordDates().clear();
            }
            if (iv_hasvideo != null) {
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
            }
        }
    }
    /***
     * 显示日期选择 并回调刷新场景
     */
    private void showCalendar() {
        CalendarUtil.showCalendar(ly_calendar_view_live, this);
        // 重置当前界面
        if (calendarViews == null) {
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }
        // The label's date becomes sharedDate and the static CalendarCardView.displayDate before
        // the three cards refresh, so they draw that month; the day list then scrolls to that day.
        SimpleDate date = CalendarUtil.parseDate(tv_calendar_date_out);
        sharedDate = date;//主要用于年份变化监听函数
        CalendarCardView.displayDate = date;
        for (int i = 0; i < 3; i++) {
            if (calendarViews[i] != null) {
                calendarViews[i].refresh();
            }
        }
        CalendarUtil.scrollToDay(ly_scrollview, date.day);
    }

    private void setupCalendarPager() {
        vp_calendar.setAdapter(calendarAdapter);
        // 设置默认的显示位置
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CalendarUtil.switchPage(position, calendarViews, slideDirection, calendarAdapter);
            }
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * 更新电池电量信息
     *
     * @param battery
     */
    public void updateBattery(IntPair battery) {
        // The icon is forced visible only when neither value is -1. First values 1, 2 and 3 pick
        // the charging, full and plug icons and return. Otherwise the second value 0–4 picks the
        // 10/20/50/80/100 icons and -1 hides it; for example (0, 2) shows the 50 icon. Other
        // second values leave the icon as it was.
        if (battery.getFirst() != -1 && battery.getSecond() != -1) {
            mIvBatteryStatus.setVisibility(View.VISIBLE);
        }
        if (battery.getFirst() == 1) {
            mIvBatteryStatus.setBackgroundResource(R.drawable.home_battery_charging);
            return;
        }
        if (battery.getFirst() == 2) {
            mIvBatteryStatus.setBackgroundResource(R.drawable.home_battery_100);
            return;
        }
        if (battery.getFirst() == 3) {
            mIvBatteryStatus.setBackgroundResource(R.drawable.home_plug);
            return;
        }
        switch (battery.getSecond()) {
            case -1:
                mIvBatteryStatus.setVisibility(View.INVISIBLE);
                break;
            case 0:
                mIvBatteryStatus.setBackgroundResource(R.drawable.home_battery_10);
                break;
            case 1:
                mIvBatteryStatus.setBackgroundResource(R.drawable.home_battery_20);
                break;
            case 2:
                mIvBatteryStatus.setBackgroundResource(R.drawable.home_battery_50);
                break;
            case 3:
                mIvBatteryStatus.setBackgroundResource(R.drawable.home_battery_80);
                break;
            case 4:
                mIvBatteryStatus.setBackgroundResource(R.drawable.home_battery_100);
                break;
        }
    }

    /**
     * 更新WIFI信号状态
     *
     * @param wifiStatus
     */
    public void updateWifiStatus(int wifiStatus) {
        // 判断WIFI信号的范围
        switch (wifiStatus) {
            // Levels 1–4 map to their own icons; -1, 0 and any other value show home_wifi_0.
            case -1:
                mIvWifiStatus.setBackgroundResource(R.drawable.home_wifi_0);
                break;
            case 0:
                mIvWifiStatus.setBackgroundResource(R.drawable.home_wifi_0);
                break;
            case 1:
                mIvWifiStatus.setBackgroundResource(R.drawable.home_wifi_1);
                break;
            case 2:
                mIvWifiStatus.setBackgroundResource(R.drawable.home_wifi_2);
                break;
            case 3:
                mIvWifiStatus.setBackgroundResource(R.drawable.home_wifi_3);
                break;
            case 4:
                mIvWifiStatus.setBackgroundResource(R.drawable.home_wifi_4);
                break;
            default:
                mIvWifiStatus.setBackgroundResource(R.drawable.home_wifi_0);
                break;
        }
    }
    /** 加载动画 */
    private void startLoadingAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        // A linear interpolator keeps the spinner turning at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (imgv_loading != null) {
            imgv_loading.startAnimation(operatingAnim);
        }
    }

    @Override
    public void onFileSaved(String path) {
        if (navigate_title != null) {
            navigate_title.setText(path);
        }
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        connectFailed = false;
        // new Handler() binds to the looper of the calling thread, so the delayed check runs on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!connectFailed) {
                    if (uv_connecting_describe != null) {
                        uv_connecting_describe.setVisibility(View.VISIBLE);
                        if (connectingDescriptions != null) {
                            uv_connecting_describe.startNotices(connectingDescriptions);
                        }
                    }
                }
            }
        }, 3000);
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        refreshControlsEnabled();
    }

    private void hideConnectError() {
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
    }

    private void showConnectError(int error) {
        // Marks a result so the connecting hints stay hidden, then shows the error. Below
        // MAX_FAIL_RETRY the text is the error string plus "try again" with the retry icon; at or
        // above it the help text and FAQ icon are shown.
        connectFailed = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
            if (connectFailCount >= MAX_FAIL_RETRY) {
                tv_connect_error_describe.setText(getString(R.string.live_video_fail_help_bpi));
            } else {
                tv_connect_error_describe.setText(getString(error) + getString(R.string.live_video_connect_try_again));
            }
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.VISIBLE);
            if (connectFailCount >= MAX_FAIL_RETRY) {
                imgv_conn_fail.setImageResource(R.drawable.live_faq);
            } else {
                imgv_conn_fail.setImageResource(R.drawable.a_sel_live_video_fail);
            }
        }
    }

    @BindView(R.id.tv_live_close_tip)
    MarqueeTextView mTvLiveCloseTip;
    /**
     * 25000 ms, that is 25 s, between live video starting and the close tip appearing.
     */
    private long closeTipDelay=25000;
    /**
     * 是否已经显示关闭插座提示
     */
    private boolean closeTipVisible = false;
    /**
     * A single-thread executor is created only when none exists yet. onMediaAdded shuts it down.
     * TimerTask is used here only as a Runnable.
     */
    private void scheduleCloseTip(long delayTime) {
        if (closeTipExecutor != null) {
            return;
        }
        closeTipExecutor = new ScheduledThreadPoolExecutor(1);
        TimerTask closeTipTask = new TimerTask() {
            @Override
            public void run() {
                // The executor thread cannot touch views, so the flag and visibility change are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeTipVisible = true;
                        if (!fullScreen && !cb_menu_more.isChecked()) {
                            mTvLiveCloseTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        closeTipExecutor.schedule(closeTipTask, delayTime, TimeUnit.MILLISECONDS);
    }

    private void registerDeviceListener() {
        // Registered once. Parameter and status events repaint the battery and Wi-Fi icons. Raw
        // data toasts the not-enough-storage message and stops recording. Record and snapshot data
        // restart recording (stop, then start). Playback and search data stop recording. A status
        // event equal to channelIndex stops recording and closes the screen. deviceId reaches only
        // the super calls.
        if (deviceEventListener == null) {
            deviceEventListener = new EventAdapter() {
                @Override
                public void onEntityResult(SlotArrays entities, byte[] appointParams, String deviceId) {//参数变化回调

                    super.onEntityResult(entities, appointParams, deviceId);
                    refreshChannelStatus();//更新电量和信号
                }
                @Override
                public void onEntityStatus(ParamSet paramSet, String deviceId) {//网络状态 改变回调
                    super.onEntityStatus(paramSet, deviceId);
                    refreshChannelStatus();
                }
                @Override
                public void onRawData(byte[] result, String deviceID) {
                    ToastUtils.showToastRes(R.string.live_video_not_enough_sdsize);
                    if (currentStation == null || channelIndex == -1) {
                        return;
                    }
                    liveVideoController.stopRecording(currentStation.getHandle(), channelIndex);//停止录像
                }

                @Override
                public void onRecordData(byte[] result, String deviceID) {
                    if (currentStation == null || channelIndex == -1) {
                        return;
                    }
                    liveVideoController.stopRecording(currentStation.getHandle(), channelIndex);//停止录像
                    liveVideoController.startRecording(currentStation, channelIndex);
                }

                @Override
                public void onSnapshotData(byte[] result, String deviceID) {
                    if (currentStation == null || channelIndex == -1) {
                        return;
                    }
                    liveVideoController.stopRecording(currentStation.getHandle(), channelIndex);//停止录像
                    liveVideoController.startRecording(currentStation, channelIndex);
                }

                @Override
                public void onPlaybackData(byte[] result, String deviceID) {
                    if (currentStation == null || channelIndex == -1) {
                        return;
                    }
                    liveVideoController.stopRecording(currentStation.getHandle(), channelIndex);//停止录像
                }

                @Override
                public void onSearchData(byte[] result, String deviceID) {
                    if (currentStation == null || channelIndex == -1) {
                        return;
                    }
                    liveVideoController.stopRecording(currentStation.getHandle(), channelIndex);//停止录像
                }
                @Override
                public void onStatusChanged(int status, String deviceID) {
                    super.onStatusChanged(status, deviceID);
                    // The status value is compared with channelIndex; only an equal value ends
                    // recording and finishes the activity.
                    if (currentStation == null || channelIndex == -1 || channelIndex != status) {
                        return;
                    }
                    liveVideoController.stopRecording(currentStation.getHandle(), channelIndex);//停止录像
                    finish();
                }
            };
            EventDispatcher.getInstance().addListener(deviceEventListener);
        }
    }

    private void unregisterDeviceListener() {
        if (deviceEventListener != null) {
            // Clearing the field lets registerDeviceListener register a fresh listener later.
            EventDispatcher.getInstance().removeListener(deviceEventListener);
            deviceEventListener = null;
        }
    }
    /**
     * Resets the cloud icon for a new channel and closes an open calendar, then rebinds the cards.
     * If the channel already has dates the icon is taken from them; 10101 shows unavailable; if
     * the station's open status is known (not -1) the channel takes the station's state and the
     * chain runs; otherwise open status is requested again.
     */
    private void refreshCloudForChannel() {

        iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
        tv_cloud_unavailable.setVisibility(View.INVISIBLE);
        btn_try_cloud.setVisibility(View.INVISIBLE);
        if (ly_calendar_view_live != null && ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtil.hideCalendar(ly_calendar_view_live, this);
        }
        refreshCalendarCards();
        // Assumes tv_calendar_date_out has text; an empty key matches no record date.
        String dateResult = CalendarUtil.toDateKey(tv_calendar_date_out.getText().toString());
        if (currentChannel.getRecordDates() != null && currentChannel.getRecordDates().size() > 0) {
            if (!TextUtils.isEmpty(dateResult) && currentChannel.getRecordDates().contains(dateResult)) {
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_video));
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_have_novideo));
            }
        } else if (currentChannel.getCloudServiceState() == 10101) {
            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.cloud_unavailable));
        } else if (currentStation.getCloudOpenStatus() != -1) {
            // 服务状态是已经获取到的，即直接获取录像日期信息
            currentChannel.setCloudServiceState(currentStation.getCloudServiceState());
            requestCloudInfo();
        } else {
            // 服务状态没有获取到，重新请求服务状态
            RequestManager.getInstance().cancelByTag("getCloudServerOpen");
            CloudServerOpenRequest request = new CloudServerOpenRequest(currentStation);
            RequestManager.getInstance().addWithTag(
                    RequestManager.newRequest(requestListener, request).build(),
                    "getCloudServerOpen");
        }
    }
    private void refreshCalendarCards() {
        if (calendarViews == null) {
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }
        // Each card is bound to the current channel before reloading and redrawing.
        for (int i = 0; i < 3; i++) {
            if (calendarViews[i] != null) {
                calendarViews[i].setCardBelong(currentChannel);
                // The cards are bound to the new channel before loadData and refresh, so they mark
                // days from its list.
                calendarViews[i].loadData();
                calendarViews[i].refresh();
            }
        }
    }
    /**
     * 全面屏
     * @param val
     */
    private void updateLayoutMargins(boolean val) {
        // Only notch screens, as detected by CommonUtils.checkNotchScreen, get these margins. true
        // is the portrait case: the cutout area is not used, the menu sits 15 dp from the right
        // and the return button 10 dp from the top. false is the full-screen case described next.
        if (CommonUtils.checkNotchScreen(this)) {// 是否是全面屏
            if (val) {

                CommonUtils.disableFullscreenCutout(this);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) BitUtils.dpToPx(15, this);
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
                ll_full_screen_func_menu.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams returnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                returnParams.rightMargin = (int) BitUtils.dpToPx(10, this);
                returnParams.topMargin = (int) BitUtils.dpToPx(10, this);
                ib_full_screen_return.setLayoutParams(returnParams);
            } else {
                // Full screen uses the cutout area and offsets by half the stored bar heights
                // treated as dp; integer division makes a navigationBarHeight of 45 give
                // dpToPx(22).
                CommonUtils.enableFullscreenCutout(this);
                Logger.debug("","当前的分辨率 Global.norchHeight："+AppGlobals.navigationBarHeight);
                Logger.debug("","当前的分辨率 Global.norchTop："+AppGlobals.statusBarHeight);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) BitUtils.dpToPx(AppGlobals.navigationBarHeight/2, this);
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
                ll_full_screen_func_menu.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams returnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                returnParams.leftMargin = (int) BitUtils.dpToPx(AppGlobals.statusBarHeight/2, this);
                returnParams.topMargin = (int) BitUtils.dpToPx(20, this);
                ib_full_screen_return.setLayoutParams(returnParams);
            }
        }
    }
}
