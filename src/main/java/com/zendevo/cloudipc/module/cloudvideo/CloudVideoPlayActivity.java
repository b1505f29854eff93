/*
 * Plays a camera's cloud recordings for one day, shown either on a scrollable timeline or as a
 * list filtered by event type. A request chain in responseListener fetches server info, then a
 * sign token when nickname or language are missing, then the day's records. onRecordsLoaded groups
 * those records by start minute and by type. Playback requests a URL for a record's start second
 * and hands it to CloudVideoPlayer, whose progress and completion callbacks move the timeline or
 * list and advance to the next record. Timeline starts and stops pass through taskQueue, which a
 * background thread drains by posting each task to the main thread.
 */
package com.zendevo.cloudipc.module.cloudvideo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.apppush.TimeZoneReceiver;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiPath;
import com.zendevo.cloudipc.common.download.AppManager;
import com.zendevo.cloudipc.common.download.DownloadCallback;
import com.zendevo.cloudipc.common.download.DownloadRequest;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.zendevo.cloudipc.common.userwidget.DownloadButton;
import com.zendevo.cloudipc.common.userwidget.DropDownPopList;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.common.userwidget.pulltorefresh.ClickableMovementMethod;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.CloudVideoRecord;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.TimedText;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoListAdapter;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.module.cloudvideo.guide.GuideDialog;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarCardView;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.cloudvideo.view.TimeLineView;
import com.zendevo.cloudipc.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.request.CloudRecordDownloadUrlRequest;
import com.zendevo.cloudipc.request.CloudRecordListRequest;
import com.zendevo.cloudipc.request.CloudRecordUrlRequest;
import com.zendevo.cloudipc.request.CloudSignRequest;
import com.zendevo.cloudipc.request.SecureServerInfoRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.BitUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.myipc.xpgguard.R;
import com.sprylab.android.widget.TextureVideoView;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own click listener, its own TimeLineView scroll listener and the date
 * listener of the calendar cards. The scroll listener is set to null while the calendar is open or
 * a reload runs. It is attached again by the list reply, by showLoadFailed and by closing the
 * calendar.
 */
public class CloudVideoPlayActivity extends BaseActivity implements View.OnClickListener, TimeLineView.ScrollListener,
		CalendarCardView.OnDateSelectListener {

	private String logTag = "CloudVideoPlayActivity";

	/**
	 * Static, so other classes can read it without an instance. initView fills it from the
	 * application cache, and showFreeTip and the free-tip click return early when it is null.
	 */
	public static IpcCamera currentCamera;// 当前摄像头

	/**
	 * Set only when the user taps a fullscreen toggle or leaves fullscreen with Back, and never
	 * cleared. Until then OrientationListener ignores every sensor reading.
	 */
	public boolean rotationRequested = false;

	@BindView(R.id.snap_view_cloud)
	SnapLiveVideoView snap_view_cloud;// 拍照图片

	@BindView(R.id.ly_videoview)
	View ly_videoview;// 视频布局

	@BindView(R.id.navigate_title)
	TextView navigate_title;// 页面标题

	@BindView(R.id.btn_navigate_left)
	View btn_navigate_left;// 返回按钮

	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;// 导航栏右侧按钮

	@BindView(R.id.tv_calendar_date_out)
	TextView tv_calendar_date_out;// 外部显示的当前查看录像的日期

	@BindView(R.id.iv_PreMonth)
	ImageView iv_PreMonth; // 上个月

	@BindView(R.id.iv_NextMonth)
	ImageView iv_NextMonth;// 下个月

	@BindView(R.id.vp_calendar)
	ViewPager vp_calendar;// 显示calendar视图

	@BindView(R.id.ly_calendar_view)
	View ly_calendar_view;// 日历选择view

	@BindView(R.id.ly_date_left_out)
	View ly_date_left_out;// 左边日期点击

	@BindView(R.id.ly_date_right_out)
	View ly_date_right_out;// 右边日期点击

	@BindView(R.id.iv_date_right_out)
	ImageView iv_date_right_out;// 右边日期箭头

	@BindView(R.id.ly_calendar_date)
	View ly_calendar_date;// 日期布局

	@BindView(R.id.ly_control_button)
	View ly_control_button;// 回放上部状态布局

	@BindView(R.id.ly_out_calendar_date)
	View ly_out_calendar_date;// 外部日期布局

	@BindView(R.id.tv_no_cloud_video_tip)
	TextView tv_no_cloud_video_tip;//无录像提示

	@BindView(R.id.tv_free_cloud_video_tip)
	TextView tv_free_cloud_video_tip;//免费云服务提示

	@BindView(R.id.ly_fullscreen_control)
	View ly_fullscreen_control;//全屏状态控制按钮布局

	/**
	 * Direction that CalendarUtil.switchPage reads on the next page change. Arrow clicks and
	 * onMonthChanged set LEFT or RIGHT before moving the pager, and a completed date pick resets
	 * it to NO_SILDE.
	 */
	private CalendarUtil.SlideDirection slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
	private VideoPagerAdapter calendarAdapter;// viewpager日历adapter
	/**
	 * Filled lazily from calendarAdapter.getViews() by showCalendar, and passed to
	 * CalendarUtil.switchPage on every page change.
	 */
	private CalendarCardView[] calendarViews;

	@BindView(R.id.view_calendar_top_line)
	View view_calendar_top_line;// 日历顶部分割线

	@BindView(R.id.tvCurrentMonth)
	TextView tvCurrentMonth;//中间选中view月份显示

	@BindView(R.id.ly_scrollview)
	ScrollView ly_scrollview;//显示calendar的view用于滚动到选中日期

	@BindView(R.id.ly_close_calendar)
	View ly_close_calendar;//关闭日历view

	@BindView(R.id.ly_navigate_bar)
	View ly_navigate_bar;//导航条

	@BindView(R.id.tv_current_time)
	TextView tv_current_time;//播放时间

	@BindView(R.id.iv_sound_fullscreen)
	ImageView iv_sound_fullscreen; // 全屏状态音频按钮

	@BindView(R.id.iv_snap_bitmap_fullscreen)
	ImageView iv_snap_bitmap_fullscreen;

	private OrientationListener orientationListener;// 屏幕方向监听

	@BindView(R.id.fl_timeline)
	FrameLayout fl_timeline;// 时间线和列表容器

	@BindView(R.id.lv_cloud_video_list)
	ListView lv_cloud_video_list;// 云录像列表

	@BindView(R.id.view_loadfail_bg)
	View view_loadfail_bg;//加载失败显示view

	@BindView(R.id.mDownloadButton)
	DownloadButton mDownloadButton;

	@BindView(R.id.tv_cloud_video_type_selector)
	TextView tv_cloud_video_type_selector;//云录像类型选择按钮

	/**
	 * 云录像类型
	 */
	private String[] typeNames;
	/**
	 * 云录像类型
	 */
	private int typeIndex;

	private DropDownPopList typePopup;//类型选择弹出按钮
	private VideoListAdapter recordAdapter;//列表录像adapter
	private CloudVideoRecord selectedRecord;//当前选中的录像
	/**
	 * True only when the camera's alarm settings report trial days equal to 1. It keeps the extra
	 * type entry in loadVideoTypes, shifts the index mapping in getRecordsForType and enables the
	 * no-video tip.
	 */
	private boolean hasPlan;//是否有录像计划

	/**
	 * Static day the calendar treats as current. It is changed by the day arrows, by the month
	 * arrows (parsed from the date label), by onMonthChanged, by showCalendar and by the timezone
	 * reload.
	 */
	public static SimpleDate currentDate;

	/**
	 * Music-stream volume restored when unmuting and in destroy. VolumeReceiver refreshes it after
	 * outside volume changes, and the broadcast caused by this screen's own change is skipped
	 * through ignoreVolumeEvent.
	 */
	private int originalVolume;//当前媒体音量

	private AudioManager audioManager;//音频管理
	private SoundPool soundPool;//截图快门音效

	@BindView(R.id.iv_cloud_video_switch_mode)
	ImageButton iv_cloud_video_switch_mode;//列表和时间线切换按钮

	@BindView(R.id.iv_reload_recodelist)
	ImageView iv_reload_recodelist;//重新加载按钮

	@BindView(R.id.iv_sound)
	ImageView iv_sound; // 音频按钮

	@BindView(R.id.iv_fullscreen)
	ImageView iv_fullscreen;//进入全屏按钮

	@BindView(R.id.ly_play_error)
	View ly_play_error; //视频加载失败

	@BindView(R.id.iv_loading_video)
	ImageView iv_loading_video; //视频加载loading

	@BindView(R.id.videoView)
	TextureVideoView videoView;

	@BindView(R.id.iv_back_fullscreen)
	ImageView iv_back_fullscreen; // 全屏布局

	@BindView(R.id.iv_snap_fullscreen)
	ImageView iv_snap_fullscreen; // 截图按钮全屏状态

	@BindView(R.id.iv_pause_fullscreen)
	ImageView iv_pause_fullscreen;// 播放暂停按键全屏按钮

	@BindView(R.id.iv_capture)
	ImageView iv_capture;// 截图按钮

	@BindView(R.id.iv_pause)
	ImageView iv_pause;// 播放暂停按键

	/**
	 * Set when a connectivity broadcast shows neither Wi-Fi nor mobile connected. The next
	 * connected broadcast uses it to decide whether to restart at seekTime, then clears it.
	 */
	boolean networkWasLost = false;

	private CloudVideoPlayer player;

	/**
	 * Epoch second at which the record being requested or played starts. onStop sets it to 0; URL
	 * failures, date picks and load failures set it to -1. The download branch and playRecordAt do
	 * nothing while it is 0.
	 */
	private long currentRecordStart;
	private boolean isFullscreen;
	private String cameraId;
	private float density;

	@BindView(R.id.fl_func_view)
	FrameLayout fl_func_view;// 功能按钮所在布局
	@BindView(R.id.timeline)
	TimeLineView timeline;// 时间线
	/**
	 * True while the user drags the timeline. Progress ticks are ignored then, and a seek that
	 * finishes during a drag clears playPosition instead of requesting a URL.
	 */
	private boolean userSeeking;
	/**
	 * Blocks a second download. It is set before the download-URL request and cleared on URL
	 * failure and on download completion, failure or cancel.
	 */
	private boolean downloading;
	/**
	 * Counts progress ticks whose position is past the reported duration. Five of them cancel the
	 * player callbacks and move on; a tick with a new in-range position resets the count to 0.
	 */
	private int stallCount;
	/**
	 * Number of progress ticks in which the position changed since the current record started. It
	 * is added to playPosition, so the shown clock advances one second per changing tick.
	 */
	private int elapsedSeconds;
	/**
	 * Position from the previous tick, compared with the new one to tell a moving stream from a
	 * frozen one.
	 */
	private int lastPosition;
	private VolumeReceiver volumeReceiver;
	private boolean muted = false;
	/**
	 * Set just before this screen changes the volume itself, so VolumeReceiver skips exactly one
	 * broadcast instead of treating it as a user change.
	 */
	private boolean ignoreVolumeEvent = false;

	/**
	 * Start second of the URL that was actually handed to the player. resumeAfterStall uses it to
	 * find the record that just finished.
	 */
	private long playStartTime;

	/**
	 * The day's records. onRecordsLoaded replaces this reference with the reply list and sorts it
	 * with CloudVideoRecord as comparator. getRecordsForType also returns it as the type-0 list.
	 */
	private List<CloudVideoRecord> recordList = new ArrayList<CloudVideoRecord>();

	/**
	 * The day's records keyed by the "HH:mm" of their start second, rebuilt by groupRecordsByTime.
	 * The timeline draws from this map, and seekToTime looks up a minute here first.
	 */
	private HashMap<String, List<CloudVideoRecord>> recordTimeMap;

	/**
	 * Three card views that back the calendar pager. showCalendar picks one with the pager item
	 * modulo the array length.
	 */
	private CalendarCardView[] pageViews;

	/**
	 * Height-to-width ratio of the portrait video box. The locals named aspectRatio in initView
	 * and setFullscreen multiply the screen width by this field.
	 */
	private double aspectRatio = 9.0 / 16.0;

	/**
	 * forcePortrait and forceLandscape mark a rotation the user asked for by button or Back. While
	 * the matching flag is set, OrientationListener skips its own sensor request; the next reading
	 * in that zone clears the flag.
	 */
	private boolean forcePortrait = false;
	private boolean forceLandscape = false;

	private SimpleDate selectedDate;
	private NetworkReceiver networkReceiver;

	/**
	 * Allows one sign retry when the list reply reports an expired token. Nothing in this class
	 * sets it back to false, so a second expiry goes to the load-failed state.
	 */
	private boolean tokenRetried = false;

	/**
	 * Start second the last URL was requested for, or -1 when nothing should track progress. The
	 * URL reply plays only when the URL text contains this number, and progress ticks return early
	 * while it is -1.
	 */
	private long playPosition = -1;

	/**
	 * Last seek target, reused by the retry tap on the error view and by network recovery. It is
	 * -1 while the user drags or after a seek was dropped.
	 */
	private long seekTime = -1;

	/**
	 * These tags let RequestManager.cancelByTag drop pending list or URL requests when the day
	 * changes or the timeline is dragged. Sign, server-info and download requests carry no tag, so
	 * these cancels do not affect them.
	 */
	private String recordListTag = "getrecodelisttag";

	private String recordUrlTag = "getrecodeurltag";

	private String recordUrl;

	/**
	 * Set in onStop and cleared in onResume. While it is true the task thread waits even if tasks
	 * are queued.
	 */
	private boolean stopped;

	private Handler mainHandler = new Handler();

	/**
	 * Created on the main thread along with the activity, so runnables that the record loader
	 * posts here run on the UI thread.
	 */
	private Handler resultHandler = new Handler();

	/**
	 * Pending PlayTasks, touched only under the taskThread monitor. Because enqueuePlayTask and
	 * clearPlayTasks clear the queue before adding, it holds at most a stop followed by a start.
	 */
	private List<PlayTask> taskQueue = new LinkedList<>();

	/**
	 * Video position in milliseconds captured when the user pauses. onResume only logs it.
	 */
	private int pausePosition;

	/**
	 * Ends the task thread's loop. destroy sets it, then interrupts the thread so a waiting loop
	 * wakes up and sees it.
	 */
	private boolean finished = false;

	/**
	 * Last task handed to the main thread. enqueuePlayTask and clearPlayTasks check its type to
	 * decide whether a stop must come first.
	 */
	private PlayTask currentTask = null;

	// 异步执行的播放任务线程
	final private Thread taskThread = new Thread() {
		// Loops until finished. When the queue is empty or the activity is stopped it waits on its
		// own monitor; otherwise it removes the head task, posts it to the main thread and records
		// it as currentTask. No code in this class calls notify, so every wake-up comes from
		// interrupt(), whose InterruptedException is caught here. An interrupt sent while the loop
		// is not waiting stays pending, so the next wait returns at once and the queue is checked
		// again.
		@Override
		public void run() {
			while (!finished) {
				boolean taskQueueEmpty;
				synchronized (taskThread) {
					taskQueueEmpty = taskQueue.isEmpty();
				}
				Logger.debug(logTag, "thread running  running running running");
				if (taskQueueEmpty || stopped) { // 任务队列为空时，挂起线程
					synchronized (taskThread) {
						try {
							taskThread.wait();
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
				} else { // 执行队列中的任务
					synchronized (taskThread) {
						// The task runs later on the main thread because it touches views.
						// currentTask is set when the task is posted, not when it runs, so the
						// next enqueue may see a task that has not executed yet.
						final PlayTask task = taskQueue.remove(0);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								task.execute();
							}
						});
						currentTask = task;
					}
				}
			}
			Logger.debug(logTag, "CloudVideoPlay thread finish");
		}
	};

	/**
	 * True for list mode, false for timeline mode. initView reads it from AppPreferences and the
	 * mode button flips it. It decides where progress ticks and completion callbacks go.
	 */
	private boolean listMode = false;

	/**
	 * Per-type lists filled by groupRecordsByTime and sorted in onRecordsLoaded. allRecords holds
	 * every record of a known type, including IO records, which have no list of their own.
	 */
	private ArrayList<CloudVideoRecord> allRecords = new ArrayList<>();
	private ArrayList<CloudVideoRecord> soundRecords = new ArrayList<>();
	private ArrayList<CloudVideoRecord> motionRecords = new ArrayList<>();
	private ArrayList<CloudVideoRecord> humanRecords = new ArrayList<>();
	private ArrayList<CloudVideoRecord> temperatureRecords = new ArrayList<>();
	private ArrayList<CloudVideoRecord> humidityRecords = new ArrayList<>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets the layout, binds the annotated views and registers this activity with AppManager;
	 * destroy later unregisters it. Binding must come before initView, which reads the bound
	 * views.
	 */
	@Override
	public void create() {
		setContentView(R.layout.cloud_video_play);
		ButterKnife.bind(this);
		AppManager.getInstance().register(this);
		initView();
	}

	/**
	 * Sets up the screen in one pass. It reads the shared camera and day, sizes the video box and
	 * builds the calendar cards, then starts the record request chain and registers the network
	 * and volume receivers. It then prepares the shutter sound, wires the player callbacks, starts
	 * the task thread and reads the saved list or timeline mode.
	 */
	private void initView() {
		density = getResources().getDisplayMetrics().density;

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		// 获取当前设备默认音量
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		ly_calendar_view.setVisibility(View.GONE);
		// Both objects come from the application cache. The same day object is shared by
		// currentDate and selectedDate until a date change replaces selectedDate.
		currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
		SimpleDate tempCurrentDate = (SimpleDate) ZendevoApplication.getInstance().takeCache("current_custom_date",
				false);
		orientationListener = new OrientationListener(this);
		currentDate = tempCurrentDate;
		selectedDate = tempCurrentDate;

		tv_calendar_date_out.setText(CalendarUtil.formatDate(selectedDate));
		// The next-day arrow is disabled on today, so the user cannot move past today with it.
		if (DateUtils.isToday(selectedDate)) {
			iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.date_rightarrow_disable));
			ly_date_right_out.setEnabled(false);
		} else {
			iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
			ly_date_right_out.setEnabled(true);
		}

		int width = AppGlobals.screenWidth;
		double aspectRatio = AppGlobals.screenWidth;
		// Video height is the width from AppGlobals.screenWidth times 9/16, truncated; 1080 gives
		// 607.
		aspectRatio *= this.aspectRatio;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) aspectRatio);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
		ly_videoview.setLayoutParams(layoutParams);

		player = new CloudVideoPlayer(videoView);

		navigate_title.setText(R.string.cloud_history);// 顶部显示标题文字
		btn_navigate_right.setVisibility(View.GONE);
		btn_navigate_left.setVisibility(View.VISIBLE);

		timeline.setScrollListener(this);
		// Without a camera, cameraId stays null, so the list branch of requestCloudRecords and
		// playRecordAt skip their requests through their empty-id checks.
		if (currentCamera != null) {
			cameraId = currentCamera.getMac();
			hasPlan = currentCamera.getAlarmSettings() != null
					&& currentCamera.getAlarmSettings().getTrialDays() == 1 ? true : false;
		}

		// 有录像计划时显示无录像提示
		if (hasPlan) {
			showNoVideoTip();
		}

		// Three card views back the pager; showCalendar maps a pager item to a card with item
		// modulo 3.
		pageViews = new CalendarCardView[3];
		for (int i = 0; i < 3; i++) {
			CalendarCardView cardView = new CalendarCardView(this, this, 1);
			pageViews[i] = cardView;
		}
		calendarAdapter = new VideoPagerAdapter(pageViews);
		setupCalendarPager();// 添加vipager事件

		requestCloudRecords();// 请求录像列表

		// 注册网络状态改变通知
		IntentFilter filter = new IntentFilter();
		// NetworkReceiver acts only on CONNECTIVITY_ACTION. The two Wi-Fi actions also reach it
		// but fail its action check.
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkReceiver();
		registerReceiver(networkReceiver, filter);

		volumeReceiver = new VolumeReceiver();
		final IntentFilter intentFilter = new IntentFilter();
		// Registered by the raw action string, and VolumeReceiver compares against the same
		// string.
		intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
		registerReceiver(volumeReceiver, intentFilter);

		// 适配版本
		if (Build.VERSION.SDK_INT >= 21) {
			// API 21 and later build the pool with SoundPool.Builder; older releases use the
			// deprecated constructor on the ring stream. Both allow five streams.
			soundPool = new SoundPool.Builder().setMaxStreams(5).build();
		} else {
			soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
		}

		// 加载声音
		soundPool.load(this, R.raw.paizhao, 1);

		// 显示是否为免费云服务设备
		showFreeTip();

		// Player callbacks: load start and pause toggle the spinner, prepared marks the play start
		// on the timeline, and progress and completion are routed by listMode.
		player.setListener(new PlaybackListener() {
			@Override
			public void onLoadStart() {
				showLoading();
			}

			@Override
			public void onVideoPrepared() {
				hideLoading();
				refreshTimeline();
			}

			@Override
			public void onProgress(int position, int duration) {
				// List mode only updates the selected row's time label, while timeline mode also
				// drives the timeline cursor and text clock.
				if (listMode)
					onPlaybackTick(position, duration);
				else
					onPlayProgress(position, duration);
			}

			@Override
			public void onPaused() {
				hideLoading();
			}

			@Override
			public void onCompleted() {
				// On completion, timeline mode looks for the record after playStartTime. List mode
				// plays the next row of the filtered adapter.
				if (!listMode) {
					resumeAfterStall();
				} else {
					playNextRecord();
				}
			}

			@Override
			public void onPlayError() {
				hideLoading();
				showPlayError();
			}
		});

		// Started once here. onResume, enqueuePlayTask, clearPlayTasks and destroy wake it with
		// interrupt().
		taskThread.start();

		// Tapping a row selects it, moves the timeline to that record and requests its URL.
		// Tapping the row that is already selected does nothing.
		lv_cloud_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (recordAdapter != null) {
					if (recordAdapter.getSelectedPosition() == position) {
						return;
					} else {
						recordAdapter.setSelectedPosition(position);
						selectedRecord = recordAdapter.getRecord(position);
						if (selectedRecord != null) {
							currentRecordStart = selectedRecord.getStartTime();
							// playPosition must hold the record's start second before the URL
							// arrives, because the URL reply plays only URLs that contain it.
							playPosition = selectedRecord.getStartTime();
							seekTime = selectedRecord.getStartTime();

							timeline.setSelectedRange(currentRecordStart, selectedRecord.getEndTime());

							timeline.moveTo(playPosition);
							elapsedSeconds = 0;
							CloudRecordUrlRequest recordUrlRequest = new CloudRecordUrlRequest(cameraId, null,
									selectedRecord.getStartTime());
							RequestManager.getInstance().addWithTag(
									RequestManager.newRequest(responseListener, recordUrlRequest).build(),
									recordUrlTag);
						}
					}
				}
			}
		});

		// listMode is still false while the first list request goes out and is set from
		// preferences here. onRecordsLoaded reads the field only when the list reply is handled.
		AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
		this.listMode = appPreferences.isListMode();

		loadVideoTypes();
		// The preference is set before the dialog opens, so the note appears only until that
		// preference has been written once.
		if (!appPreferences.isColorNoteShown()) {
			appPreferences.setColorNoteShown();
			showColorNoteDialog();
		}
	}

	/**
	 * Shows the free-service tip when hasActiveService is true, meaning the device has a status
	 * entry that is not paid. This method never hides the tip; the tip click and fullscreen do
	 * that.
	 */
	private void showFreeTip() {
		if (currentCamera == null) {
			return;
		}
		if (!(tv_free_cloud_video_tip.isShown()) && hasActiveService()) {
			tv_free_cloud_video_tip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 云录像请求
	 */
	private void requestCloudRecords() {

		//滚动时间线到当前时间
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		// Scrolls the timeline to now, expressed as seconds since midnight. For example, 14:05
		// gives 14*3600 + 5*60 = 50700.
		timeline.scrollToSeconds(hour * 3600 + minute * 60);
		// Sends the request for the first missing prerequisite: server info when there is no media
		// server, a sign request when nickname or language are empty, otherwise the list for
		// selectedDate. The list request takes month minus one, so month 3 is sent as 2. Each
		// reply in responseListener continues the chain, and the spinning reload icon shows a
		// request is in flight.
		if (TextUtils.isEmpty(AppSettings.getInstance().getMediaServer())) {
			showRotatingView(iv_reload_recodelist, false);
			SecureServerInfoRequest secureServerInfoRequest = new SecureServerInfoRequest();
			RequestManager.getInstance().add(RequestManager.newRequest(responseListener, secureServerInfoRequest).build());
		} else {
			if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
					|| TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
				showRotatingView(iv_reload_recodelist, false);
				CloudSignRequest cloudSignRequest = new CloudSignRequest();
				RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
			} else {
				if (!TextUtils.isEmpty(cameraId)) {
					showRotatingView(iv_reload_recodelist, false);
					CloudRecordListRequest cloudRecordListRequest = new CloudRecordListRequest(cameraId,
							selectedDate.year, selectedDate.month - 1, selectedDate.day);
					RequestManager.getInstance().addWithTag(
							RequestManager.newRequest(responseListener, cloudRecordListRequest).build(), recordListTag);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears stopped and interrupts the task thread, so tasks queued while stopped now run. It
		// then re-enables orientation tracking and reloads today if the timezone changed.
		stopped = false;
		if (taskThread != null && taskThread.isAlive()) {
			taskThread.interrupt();
		}
		if (orientationListener != null) {
			orientationListener.enable();
		}
		handleTimezoneChange();

		Logger.debug(logTag, " onResume  timeline.getValue()-->" + timeline.getValue());

		// handleTimezoneChange has already cleared TIMEZONECHANGE when it was set, so resuming
		// here depends on CloudVideoPlayer.hasError. The play icons are restored to match.
		if (!TimeZoneReceiver.TIMEZONECHANGE && player != null) {
			if (!CloudVideoPlayer.hasError) {
				Logger.debug("TAG", " mPlayer.onResume()---------pausePosition----------->" + pausePosition);
				player.resume();
				iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
				iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
			}
		}
		// A GuideDialog is created on every resume; whether the zoom guide actually appears is
		// decided inside GuideDialog.
		new GuideDialog(this).showZoomInGuide();
	}

	/**
	 * VIEWPAGER效果设置
	 */
	private void setupCalendarPager() {
		vp_calendar.setAdapter(calendarAdapter);
		// showCalendar maps the pager item to a card by modulo, so item 498 with three cards is
		// card 498 % 3 = 0.
		vp_calendar.setCurrentItem(498);
		vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The page change only rotates card contents by slideDirection. The arrow handlers
				// therefore set the direction before calling setCurrentItem.
				CalendarUtil.switchPage(position, calendarViews, slideDirection, calendarAdapter);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	// 点击事件
	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sound:
		case R.id.iv_sound_fullscreen:
			// Toggles mute by setting the music stream to 0 or back to originalVolume.
			// ignoreVolumeEvent makes VolumeReceiver skip the broadcast this change triggers.
			ignoreVolumeEvent = true;
			if (!muted) {
				iv_sound.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_sound_close));
				iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_close));
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				iv_sound.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_sound_open));
				iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
			}
			muted = !muted;
			break;
		case R.id.iv_fullscreen:
		case R.id.iv_back_fullscreen:
			// Toggles fullscreen and locks the orientation to match. The force flag stops
			// OrientationListener from undoing the lock on its next sensor reading.
			rotationRequested = true;
			setFullscreen(!isFullscreen);
			if (isFullscreen) {
				forceLandscape = true;
				forcePortrait = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				forcePortrait = true;
				forceLandscape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.iv_reload_recodelist:// 重试
			reloadRecords();
			break;
		case R.id.btn_navigate_left:// 返回
			finish();
			break;
		// 截屏
		case R.id.iv_snap_fullscreen:
		case R.id.iv_capture:
			if (videoView.isPlaying() && !iv_loading_video.isShown()) {
				takeSnapshot();
			}
			break;
		// 播放暂停点击事件
		case R.id.iv_pause_fullscreen:
		case R.id.iv_pause:
			// Handles three states. After a play error, the tap queues a start at seekTime. While
			// playing, it pauses the video and stops progress ticks. While paused, it restarts the
			// ticks and the video and refreshes the clock at once. Taps while the spinner shows
			// are ignored.
			if (ly_play_error.isShown()) {
				iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
				iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
				enqueuePlayTask(seekTime);
			} else if (videoView != null && videoView.isPlaying() && !iv_loading_video.isShown()) {
				iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_pause));
				iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_pause));
				hideLoading();
				pausePosition = videoView.getCurrentPosition();
				videoView.pause();
				player.stopProgressUpdates();
			} else if (videoView != null && !videoView.isPlaying() && !iv_loading_video.isShown()) {
				iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
				iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
				player.startProgressUpdates();
				videoView.start();
				onPlayProgress(videoView.getCurrentPosition(), videoView.getDuration());
			}
			break;
		// 日历选择按钮点击事件
		case R.id.tv_calendar_date_out:
			if (ly_calendar_view.isShown())
				return;
			showCalendar();// 显示日历选择控件
			break;
		case R.id.ly_date_left_out:// 左边选择
			if (ly_calendar_view.isShown())
				return;

			// Moving back a day clears every record list and the adapter before reloadRecords, so
			// the old day's rows are not shown while the new day loads. The next-day arrow is
			// re-enabled because the new day is before the one that was shown.
			selectedDate = CalendarUtil.previousDay(selectedDate);
			currentDate = selectedDate;
			tv_calendar_date_out.setText(CalendarUtil.formatDate(selectedDate));
			iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
			ly_date_right_out.setEnabled(true);

			clearRecordLists();
			recordList.clear();
			if (recordAdapter != null) {
				recordAdapter.notifyDataSetChanged();
			}
			reloadRecords();
			break;
		case R.id.ly_date_right_out:// 右边选择
			if (ly_calendar_view.isShown())
				return;

			selectedDate = CalendarUtil.nextDay(selectedDate);

			// The next-day arrow is disabled once the new day is today.
			if (DateUtils.isToday(selectedDate)) {
				iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.date_rightarrow_disable));
				ly_date_right_out.setEnabled(false);
			}

			currentDate = selectedDate;
			tv_calendar_date_out.setText(CalendarUtil.formatDate(selectedDate));

			clearRecordLists();
			recordList.clear();
			if (recordAdapter != null) {
				recordAdapter.notifyDataSetChanged();
			}
			reloadRecords();
			break;
		case R.id.iv_PreMonth:// 上一月
			// The month arrows reparse the displayed date into currentDate and set the slide
			// direction before moving the pager, which switchPage reads.
			currentDate = CalendarUtil.parseDate(tv_calendar_date_out);
			slideDirection = CalendarUtil.SlideDirection.LEFT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
			break;
		case R.id.iv_NextMonth:// 下一月
			currentDate = CalendarUtil.parseDate(tv_calendar_date_out);
			slideDirection = CalendarUtil.SlideDirection.RIGHT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
			break;
		case R.id.ly_close_calendar:
			// Closing the calendar reattaches the timeline scroll listener that showCalendar
			// removed.
			CalendarUtil.hideCalendar(ly_calendar_view, this);
			timeline.setScrollListener(this);
			break;
		case R.id.ly_videoview:
			// In fullscreen, a tap on the video toggles the back button, the controls and the
			// timeline bar together, keyed on the back button's visibility.
			if (isFullscreen) {
				if (iv_back_fullscreen.getVisibility() == View.VISIBLE) {
					fadeOutView(iv_back_fullscreen);
					fadeOutView(ly_fullscreen_control);
					fadeOutView(ly_calendar_date);
				} else {
					fadeInView(iv_back_fullscreen);
					fadeInView(ly_fullscreen_control);
					fadeInView(ly_calendar_date);
				}
			}
			break;
		case R.id.iv_cloud_video_switch_mode:
			// The preference is flipped first. The mode actually shown follows which view is
			// visible, so a visible list switches to the timeline.
			AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
			appPreferences.setListMode(!listMode);
			if (lv_cloud_video_list.isShown()) {
				this.listMode = false;
				showTimelineMode();
			} else {
				showListMode();
				this.listMode = true;
			}
			break;
		case R.id.tv_cloud_video_type_selector:
			showTypeSelector();
			break;
		case R.id.iv_download:
			// A download needs several conditions: no unpaid status (otherwise the upgrade dialog
			// opens), mounted external storage, enough free space, and playback of a known record
			// with no spinner and no drag. It then checks for a running download and an existing
			// file.
			if (hasActiveService()) {
				showFreeUpgradeDialog();
				return;
			}
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
				return;
			}

			// sd空间判断
			long minSize = 1024 * 1024 * 250;
			// 1024 * 1024 * 250 = 262,144,000 bytes of free storage are required.
			if (DeviceUtils.getAvailableStorage() < minSize) {
				ToastUtils.showToastRes(R.string.live_video_not_enough_sdsize);
				return;
			}

			if (videoView.isPlaying() && !iv_loading_video.isShown() && !userSeeking
					&& currentRecordStart != 0) {
				// The file name is the record's start second formatted as yyyy-MM-dd-HH-mm-ss, for
				// example a start at 14:05:30 ends in -14-05-30.mp4. downloadCloudVideo builds the
				// same name from the reply timestamp.
				String targetFilePath = CommonUtils.getVideoRecordDir(currentCamera)
						+ DateUtils.format("yyyy-MM-dd-HH-mm-ss", (currentRecordStart * 1000)) + ".mp4";
				File dest = new File(targetFilePath);
				if (downloading) {
					popwindow.showTip(ly_navigate_bar, R.string.downloading);
				} else if (dest.exists()) {
					Logger.debug(logTag, dest.getName() + " had exist!!!");
					popwindow.showTip(ly_navigate_bar, R.string.file_had_exist);
				} else if (hasLocalFile(currentRecordStart)) {
					Logger.debug(logTag, dest.getName() + " had exist!!!");
					popwindow.showTip(ly_navigate_bar, R.string.file_had_exist);
				} else {
					downloadRecord();
				}
			}
			break;
		case R.id.tv_free_cloud_video_tip:
			if (currentCamera != null) {
				tv_free_cloud_video_tip.setVisibility(View.GONE);
				Map<String, Serializable> extras = new HashMap<>();
				extras.put(AppConstants.alarmMessageMacKey, currentCamera.getMac());
				ActivityUtil.startActivityWithExtras(this, FreeCloudServiceIntroduceActivity.class, false, extras);
			}
			break;
		}
	}

	/**
	 * Without a plan, the entry at index 1 of video_type_list is dropped and later names shift
	 * down by one; for example, 7 names become 6. getRecordsForType mirrors this shift.
	 */
	private void loadVideoTypes() {
		String[] original = getResources().getStringArray(R.array.video_type_list);
		if (!hasPlan) {
			typeNames = new String[original.length - 1];
			int i, j;
			for (i = 0, j = 0; i < original.length; i++) {
				if (i != 1) {
					typeNames[j++] = original[i];
				}
			}
		} else {
			typeNames = Arrays.copyOf(original, original.length);
		}
	}

	/**
	 * Returns the first row of the filtered adapter that starts at or after the end of the
	 * selected record, so a type change continues forward in time. With no selection it returns 0;
	 * when no row lies later it returns the last row.
	 */
	private int findNearestRecordIndex() {
		if (selectedRecord == null) {
			return 0;
		}
		for (int i = 0; i < recordAdapter.getCount(); i++) {
			if (recordAdapter.getRecord(i).getStartTime() >= selectedRecord.getEndTime()) {
				return i;
			}
		}
		return recordAdapter.getCount() - 1;
	}

	/**
	 * Plays the row at position. It returns early for an out-of-range row, a row whose start is 0,
	 * a missing camera id, or missing nickname or language. Otherwise it shows the spinner,
	 * selects the row on the timeline and in the list, and requests its URL. currentRecordStart is
	 * updated even when a later check returns.
	 */
	private void playRecordAt(int position) {
		if (recordAdapter != null && recordAdapter.getCount() != 0) {
			if (recordAdapter.getCount() <= position) {
				return;
			}

			currentRecordStart = recordAdapter.getRecord(position).getStartTime();
			if (currentRecordStart == 0) {
				return;
			}

			if (!TextUtils.isEmpty(cameraId)) {

				if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())
						&& !TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {

					showLoading();
					playPosition = currentRecordStart;

					timeline.setSelectedRange(currentRecordStart, recordAdapter.getRecord(position).getEndTime());
					timeline.moveTo(playPosition);
					selectedRecord = recordAdapter.getRecord(position);
					elapsedSeconds = 0;
					recordAdapter.setSelectedPosition(position);

					CloudRecordUrlRequest recordUrlRequest = new CloudRecordUrlRequest(cameraId, null, playPosition);
					RequestManager.getInstance().addWithTag(
							RequestManager.newRequest(responseListener, recordUrlRequest).build(), recordUrlTag);
				}
			}
		}
	}

	private void showTypeSelector() {
		typePopup = new DropDownPopList(CloudVideoPlayActivity.this, typeNames, typeIndex,
				new DropDownPopList.PopItemListener() {
					@Override
					public void onItemPicked(int position) {
						selectType(position);
						// Picking a type refilters the list and queues a stop through
						// enqueuePlayTask(-1). It then plays the row nearest to where the previous
						// record ended.
						enqueuePlayTask(-1);
						if (recordAdapter != null && recordAdapter.getCount() > 0) {
							playRecordAt(findNearestRecordIndex());
						}
					}
				});
		typePopup.showDropDown(tv_cloud_video_type_selector, 320);
	}

	/**
	 * The selection is cleared before the items are swapped, because row positions refer to the
	 * old list.
	 */
	private void selectType(int position) {
		tv_cloud_video_type_selector.setText(typeNames[position]);
		typeIndex = position;
		ArrayList<CloudVideoRecord> records = getRecordsForType(typeIndex);
		if (recordAdapter != null) {
			recordAdapter.setSelectedPosition(-1);
			recordAdapter.setItems(records);
		}
	}

	/**
	 * Forces type 0, so the adapter again holds every record. It also points playPosition and
	 * seekTime at the selected record's start.
	 */
	private void showTimelineMode() {
		fl_timeline.setVisibility(View.VISIBLE);
		lv_cloud_video_list.setVisibility(View.GONE);
		tv_cloud_video_type_selector.setVisibility(View.GONE);
		ly_calendar_date.setVisibility(View.VISIBLE);
		selectType(0);
		if (selectedRecord != null) {
			playPosition = selectedRecord.getStartTime();
			seekTime = selectedRecord.getStartTime();
		}
	}

	/**
	 * Highlights the row of selectedRecord when it is in the current list, otherwise clears the
	 * highlight. The clock label is hidden because list rows show their own time.
	 */
	private void showListMode() {
		fl_timeline.setVisibility(View.GONE);
		lv_cloud_video_list.setVisibility(View.VISIBLE);
		tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
		tv_no_cloud_video_tip.setVisibility(View.GONE);
		ly_calendar_date.setVisibility(View.VISIBLE);

		if (recordAdapter != null && recordAdapter.getCount() > 0) {
			int index = recordAdapter.indexOfItem(selectedRecord);
			if (index != -1) {
				recordAdapter.setSelectedPosition(index);
			} else {
				recordAdapter.clearSelection();
			}

			if (tv_current_time != null) {
				tv_current_time.setVisibility(View.GONE);
			}
		}
	}

	private void showFreeUpgradeDialog() {
		// The dialog width is 300 converted by display density. The upgrade button opens the
		// free-service screen with this camera's MAC.
		final CustomDialog dialog = new CustomDialog.Builder(this).setLayout(R.layout.dialog_free_upgrade_tip)
				.setSize((int) (getResources().getDisplayMetrics().density * 300), ViewGroup.LayoutParams.WRAP_CONTENT)
				.build();
		dialog.setClickListener(R.id.tv_upgrade_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setClickListener(R.id.tv_free_upgrade, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Serializable> extras = new HashMap<>();
				extras.put(AppConstants.alarmMessageMacKey, currentCamera.getMac());
				ActivityUtil.startActivityWithExtras(CloudVideoPlayActivity.this, FreeCloudServiceIntroduceActivity.class,
						false, extras);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Finds the first record that contains start, inclusive at both ends, and reports whether its
	 * file exists. An empty list or no containing record gives false.
	 */
	private boolean hasLocalFile(long start) {
		if (recordList != null) {
			for (CloudVideoRecord record : recordList) {
				if (start >= record.getStartTime() && start <= record.getEndTime()) {
					String targetFilePath = CommonUtils.getVideoRecordDir(currentCamera)
							+ DateUtils.format("yyyy-MM-dd-HH-mm-ss", (record.getStartTime() * 1000)) + ".mp4";
					File dest = new File(targetFilePath);
					return dest.exists();
				}
			}
		}
		return false;
	}

	/**
	 * Only requests the download URL. The download itself starts when the
	 * GetCloudRecodeDownloadURL reply reaches downloadCloudVideo.
	 */
	private void downloadRecord() {
		downloading = true;
		CloudRecordDownloadUrlRequest cloudRecordUrlRequest = new CloudRecordDownloadUrlRequest(currentCamera.getMac(),
				currentRecordStart);
		RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudRecordUrlRequest).build());
	}

	private void reloadRecords() {
		hideLoading();
		// The scroll listener stays detached until the list reply attaches it again, so drags
		// during loading queue no seeks.
		timeline.setScrollListener(null);
		RequestManager.getInstance().cancelByTag(recordListTag);
		if (player != null) {
			player.cancelCallbacks();
			clearPlayTasks();
		}

		String strMonthOfYear = CalendarUtil.twoDigits(selectedDate.month);
		String strDayOfMonth = CalendarUtil.twoDigits(selectedDate.day);
		// Camera record dates are matched as the year followed by CalendarUtil.twoDigits of month
		// and day. For a listed day only the sign or list request is sent. Otherwise the old data
		// and timeline are cleared and the full server-info, sign and list chain runs.
		if (currentCamera.getRecordDates() != null
				&& currentCamera.getRecordDates()
						.contains(selectedDate.year + strMonthOfYear + strDayOfMonth)) {
			showRotatingView(iv_reload_recodelist, false);

			if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
					|| TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
				CloudSignRequest cloudSignRequest = new CloudSignRequest();
				RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
			} else {
				if (!TextUtils.isEmpty(cameraId)) {
					CloudRecordListRequest cloudRecordListRequest = new CloudRecordListRequest(cameraId,
							selectedDate.year, selectedDate.month - 1, selectedDate.day);
					RequestManager.getInstance().addWithTag(
							RequestManager.newRequest(responseListener, cloudRecordListRequest).build(), recordListTag);
				}
			}
		} else {
			if (recordList != null) {
				recordList.clear();
			}
			if (recordTimeMap != null) {
				recordTimeMap.clear();
			}
			timeline.setCloudVideoMap(null);
			RequestManager.getInstance().cancelByTag(recordListTag);
			RequestManager.getInstance().cancelByTag(recordUrlTag);

			if (TextUtils.isEmpty(AppSettings.getInstance().getMediaServer())) {
				showRotatingView(iv_reload_recodelist, false);
				SecureServerInfoRequest secureServerInfoRequest = new SecureServerInfoRequest();
				RequestManager.getInstance().add(
						RequestManager.newRequest(responseListener, secureServerInfoRequest).build());
			} else {
				if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
						|| TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
					showRotatingView(iv_reload_recodelist, false);
					CloudSignRequest cloudSignRequest = new CloudSignRequest();
					RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
				} else {
					if (!TextUtils.isEmpty(cameraId)) {
						showRotatingView(iv_reload_recodelist, false);
						CloudRecordListRequest cloudRecordListRequest = new CloudRecordListRequest(cameraId,
								selectedDate.year, selectedDate.month - 1, selectedDate.day);
						RequestManager.getInstance().addWithTag(
								RequestManager.newRequest(responseListener, cloudRecordListRequest).build(),
								recordListTag);
					}
				}
			}
		}
	}

	private void takeSnapshot() {
		// Plays the shutter sound and grabs the current frame from the TextureView, then saves it
		// on a new thread. The preview is posted to the UI thread only when a path comes back, and
		// the bitmap is recycled after the save attempt either way.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
			return;
		}

		soundPool.play(1, 1, 1, 0, 0, 1);

		final Bitmap bitmap = videoView.getBitmap();
		if (bitmap != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String filePath = FileUtil.saveDeviceSnapshot(currentCamera, bitmap);
					if (!TextUtils.isEmpty(filePath)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								snap_view_cloud.show(filePath, isFullscreen, false);
							}
						});
					}
					bitmap.recycle();
				}
			}).start();
		}
	}

	/**
	 * 网络请求回掉
	 */
	ResponseListener responseListener = new ResponseListener() {
		// Continues the request chain by entity name. Each branch re-checks the prerequisites its
		// next request needs.
		@Override
		public void onResponseSucceed(Response2 response, Object result) {
			switch (response.getEntityName()) {
			case "GetCloudServerInfo":
				// Server info arrived: request the list if nickname and language exist, otherwise
				// sign first.
				if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())
						&& !TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
					showRotatingView(iv_reload_recodelist, false);// 请求录像开始转
					if (selectedDate != null) {
						CloudRecordListRequest cloudRecordListRequest = new CloudRecordListRequest(cameraId,
								selectedDate.year, (selectedDate.month - 1), selectedDate.day);
						RequestManager.getInstance().addWithTag(
								RequestManager.newRequest(responseListener, cloudRecordListRequest).build(),
								recordListTag);
					}
				} else {
					CloudSignRequest cloudSignRequest = new CloudSignRequest();
					RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
				}
				break;
			case "GetCloudServerToken":
				// Sign reply: request the list, or show the failed state when nickname, language
				// or the date is still missing.
				if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())
						&& !TextUtils.isEmpty(AppSettings.getInstance().getLanguage()) && selectedDate != null) {
					showRotatingView(iv_reload_recodelist, false);// 请求录像开始转
					CloudRecordListRequest cloudRecordListRequest = new CloudRecordListRequest(cameraId,
							selectedDate.year, selectedDate.month - 1, selectedDate.day);
					RequestManager.getInstance().addWithTag(
							RequestManager.newRequest(responseListener, cloudRecordListRequest).build(), recordListTag);
				} else {
					showLoadFailed();
				}
				break;
			case "GetCloudRecodeList":
				// Any list reply, whatever its type, reattaches the scroll listener removed during
				// the reload.
				timeline.setScrollListener(CloudVideoPlayActivity.this);
				if (result instanceof Integer) {// 表示token过期需要重新获取token 50109
					Logger.debug(logTag, "token过期重新获取token  50109");
					if (!tokenRetried) {
						tokenRetried = true;
						CloudSignRequest cloudSignRequest = new CloudSignRequest();
						RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
					} else {
						showLoadFailed();
					}
				} else if (result instanceof String) {// 调用接口没有取回记录
					String resultStr = (String) result;
					// An empty string means no records and leads to the empty state. A non-empty
					// string leaves the screen unchanged.
					if (TextUtils.isEmpty(resultStr)) {
						onRecordsLoaded(null);
					}
				} else if (result instanceof List<?>) {// 成功获得了云录像记录

					List<CloudVideoRecord> dataList = (List<CloudVideoRecord>) result;
					Logger.debug(logTag, "callback list size-------->" + dataList.size());
					onRecordsLoaded(dataList);
				}
				break;
			case "GetCloudRecodeURL":
				if (result instanceof String) {
					recordUrl = (String) result;
					Logger.debug(logTag, "视频url-finalPlayTime-> " + playPosition);
					if (player != null && ly_play_error != null) {
						// The URL is used only if it contains the digits of playPosition and
						// playPosition is a real start (not 0 or -1); for example, a playPosition
						// of 12345 needs "12345" in the URL text. A reply for an earlier request
						// is therefore dropped.
						if (recordUrl.contains(playPosition + "")) {
							if (playPosition != 0 && playPosition != -1) {
								playStartTime = playPosition;
								ly_play_error.setVisibility(View.GONE);
								Logger.debug(logTag, "startVideo---startVideo---start-->" + System.currentTimeMillis());
								player.playUrl(recordUrl);
								Logger.debug(logTag, "startVideo---startVideo---end-->" + System.currentTimeMillis());
								// Transient audio focus is requested for each started URL and
								// abandoned in onStop.
								audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
										AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
							}
						}
					}
				}
				break;
			case "GetCloudRecodeDownloadURL":
				if (result instanceof TimedText) {
					downloadCloudVideo((TimedText) result);
				}
				break;
			case "GetCloudRecodeDate":
			default:
				break;
			}
		}

		@Override
		public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
			switch (response.getEntityName()) {
			case "GetCloudServerInfo":
			case "GetCloudServerToken":
				showLoadFailed();
				break;
			case "GetCloudRecodeList":
				showLoadFailed();
				break;
			case "GetCloudRecodeURL":
				// Setting both to -1 makes progress ticks return early and later URL replies be
				// ignored until a new start is chosen.
				playPosition = currentRecordStart = -1;
				hideLoading();
				showPlayError();
				break;
			case "GetCloudRecodeDownloadURL":
				// Clears the guard so the download button works again.
				downloading = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 播放列表准备完成
	 */
	private void onRecordsLoaded(final List<CloudVideoRecord> dataList) {
		// Runs for empty and list replies. It resets the timeline to the current time and clears
		// recordList and the per-type lists before handling the new data.
		timeline.setVisibility(View.VISIBLE);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		timeline.scrollToSeconds(hour * 3600 + minute * 60);

		if (recordList != null) {
			recordList.clear();
		}

		clearRecordLists();

		// 没有取到数据
		if (dataList == null) {
			// No data: clear the timeline and hide the reload and failure views, leaving an empty
			// day.
			timeline.setCloudVideoMap(null);
			if (view_loadfail_bg != null) {
				view_loadfail_bg.setVisibility(View.GONE);
			}
			if (iv_reload_recodelist != null) {
				iv_reload_recodelist.setVisibility(View.GONE);
				iv_reload_recodelist.clearAnimation();
			}
			if (tv_current_time != null) {
				tv_current_time.setVisibility(View.GONE);
			}
		} else {
			// The reply list itself becomes recordList, so the later sorting and clearing act on
			// it.
			recordList = dataList;
			if (recordList.size() >= 0) {
				// Grouping, sorting and all view work are posted back to the main thread
				// through resultHandler.
				AppGlobals.threadPool.submit(new Runnable() {
					@Override
					public void run() {
						resultHandler.post(new Runnable() {
							@Override
							public void run() {
								// Grouping runs before sorting, so each minute bucket keeps the
								// reply order while recordList and the type lists are sorted.
								// selectedRecord is reset because it belongs to the previous load.
								final HashMap<String, List<CloudVideoRecord>> recordTimeMap = groupRecordsByTime(recordList);
								iv_reload_recodelist.setVisibility(View.GONE);
								view_loadfail_bg.setVisibility(View.GONE);
								iv_reload_recodelist.clearAnimation();
								selectedRecord = null;
								Collections.sort(recordList, new CloudVideoRecord());
								Collections.sort(allRecords, new CloudVideoRecord());
								Collections.sort(soundRecords, new CloudVideoRecord());
								Collections.sort(humanRecords, new CloudVideoRecord());
								Collections.sort(motionRecords, new CloudVideoRecord());
								Collections.sort(humidityRecords, new CloudVideoRecord());
								Collections.sort(temperatureRecords, new CloudVideoRecord());
								if (recordList.size() > 0) {
									// The timeline is told where the last record in sorted order
									// ends.
									timeline.setLastestVideoEndTime(recordList.get(recordList.size() - 1).getEndTime());
								}
								if (recordTimeMap != null) {
									timeline.setCloudVideoMap(recordTimeMap);
									ly_play_error.setVisibility(View.GONE);
									userSeeking = false;
									if (!listMode) {
										lv_cloud_video_list.setVisibility(View.GONE);
										tv_cloud_video_type_selector.setVisibility(View.GONE);
										fl_timeline.setVisibility(View.VISIBLE);
										// In timeline mode, playback starts through the task queue
										// at the timeline's current value.
										enqueuePlayTask(timeline.getValue());
									}
								}

								// 初始化录像列表
								ArrayList<CloudVideoRecord> records = getRecordsForType(typeIndex);
								// A new adapter is built for every load and filled with the list
								// of the selected type.
								recordAdapter = new VideoListAdapter(CloudVideoPlayActivity.this, records,
										lv_cloud_video_list);
								lv_cloud_video_list.setAdapter(recordAdapter);
								recordAdapter.setItems(records);

								// 重进列表模式，播放第一个
								if (listMode) {
									fl_timeline.setVisibility(View.GONE);
									lv_cloud_video_list.setVisibility(View.VISIBLE);
									tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
									// List mode starts with the first row of the filtered list.
									playRecordAt(0);
								}
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Maps a selector index to a list. With a plan the order is all records, all known types,
	 * motion, sound, human, temperature and humidity. Without a plan the second entry is missing,
	 * so each later index shifts down by one. An index with no list (6 without a plan, or above 6)
	 * returns null.
	 */
	private ArrayList<CloudVideoRecord> getRecordsForType(int type) {
		ArrayList<CloudVideoRecord> ref = null;
		switch (type) {
		case 0:
			// Returns the recordList reference itself rather than a new list.
			ref = (ArrayList<CloudVideoRecord>) recordList;
			break;
		case 1:
			if (hasPlan) {
				ref = allRecords;
			} else {
				ref = motionRecords;
			}
			break;
		case 2:
			if (hasPlan) {
				ref = motionRecords;
			} else {
				ref = soundRecords;
			}
			break;
		case 3:
			if (hasPlan) {
				ref = soundRecords;
			} else {
				ref = humanRecords;
			}
			break;
		case 4:
			if (hasPlan) {
				ref = humanRecords;
			} else {
				ref = temperatureRecords;
			}
			break;
		case 5:
			if (hasPlan) {
				ref = temperatureRecords;
			} else {
				ref = humidityRecords;
			}
			break;
		case 6:
			if (hasPlan) {
				ref = humidityRecords;
			}
			break;
		}
		return ref;
	}

	// 按开始时间的"HH:mm"分组，并按类型归类录像
	private HashMap<String, List<CloudVideoRecord>> groupRecordsByTime(List<CloudVideoRecord> recordList) {
		// Runs on the main thread through resultHandler. It replaces recordTimeMap and refills the per-type lists.
		// IO records go only into allRecords, and unlisted types go into no type list. Start times
		// are seconds, hence × 1000 for formatting.
		recordTimeMap = new HashMap<String, List<CloudVideoRecord>>();
		clearRecordLists();
		for (int i = 0; i < recordList.size(); i++) {
			CloudVideoRecord record = recordList.get(i);
			// For example, records starting at 09:15:10 and 09:15:40 share the key "09:15" and
			// land in one bucket in that order.
			String element = DateUtils.format("HH:mm", record.getStartTime() * 1000);
			if (!TextUtils.isEmpty(element)) {
				if (recordTimeMap.containsKey(element)) {
					if (recordTimeMap.get(element) != null) {
						recordTimeMap.get(element).add(record);
					}
				} else {
					List<CloudVideoRecord> tempList = new ArrayList<CloudVideoRecord>();
					tempList.add(record);
					recordTimeMap.put(element, tempList);
				}
			}

			switch (record.getType()) {
			case MOTION:
				motionRecords.add(record);
				allRecords.add(record);
				break;
			case SOUND:
				soundRecords.add(record);
				allRecords.add(record);
				break;
			case TEMPERATURE:
				allRecords.add(record);
				temperatureRecords.add(record);
				break;
			case HUMIDITY:
				allRecords.add(record);
				humidityRecords.add(record);
				break;
			case IO:
				allRecords.add(record);
				break;
			case HUMAN:
				allRecords.add(record);
				humanRecords.add(record);
				break;
			default:
				break;
			}
		}
		return recordTimeMap;
	}

	/**
	 * Empties the per-type lists and the adapter's items. Callers clear recordList and
	 * recordTimeMap themselves.
	 */
	private void clearRecordLists() {
		allRecords.clear();
		soundRecords.clear();
		humanRecords.clear();
		motionRecords.clear();
		humidityRecords.clear();
		temperatureRecords.clear();
		if (recordAdapter != null) {
			recordAdapter.clearItems();
		}
	}

	/**
	 * 根据时间线上选中的时间查找录像并请求播放地址
	 */
	@SuppressLint("DefaultLocale")
	private void seekToTime(long time) {
		// Finds the record to play for time in three stages: an exact minute bucket, then a bucket
		// whose record spans time, then the nearest record in recordList. The choice is stored in
		// currentRecordStart, selectedRecord and the timeline's selected range before the URL is
		// requested.
		ly_play_error.setVisibility(View.GONE);
		showLoading();
		if (player != null) {
			player.cancelCallbacks();
		}
		// The default start is time's clock minute on the selected day. For example, "14:05"
		// becomes the epoch second of 14:05:00 that day. The spanning stage keeps this value, so
		// playback begins inside the record.
		currentRecordStart = parseRecordTime(DateUtils.toClock(time));

		boolean hasRecord = false;
		// Nothing is loaded yet: hide the spinner and the clock and return without a request.
		if (recordTimeMap == null || recordList == null) {
			hideLoading();
			if (tv_current_time.getVisibility() == View.VISIBLE) {
				tv_current_time.setVisibility(View.GONE);
			}
			return;
		}
		String text = DateUtils.toClock(time);
		if (recordTimeMap.containsKey(text)) {
			List<CloudVideoRecord> cloudVideoRecords = recordTimeMap.get(text);
			if (cloudVideoRecords != null && cloudVideoRecords.size() > 0) {
				// With several records in one minute, the longer of the first two wins, and equal
				// lengths pick the first. For example, 30 s and 60 s records select the 60 s one.
				if (cloudVideoRecords.size() > 1) {
					long firstRecordDuration = cloudVideoRecords.get(0).getEndTime()
							- cloudVideoRecords.get(0).getStartTime();
					long secRecordDuration = cloudVideoRecords.get(1).getEndTime()
							- cloudVideoRecords.get(1).getStartTime();
					if (secRecordDuration > firstRecordDuration) {
						currentRecordStart = cloudVideoRecords.get(1).getStartTime();
					} else {
						currentRecordStart = cloudVideoRecords.get(0).getStartTime();
					}

					if (secRecordDuration > firstRecordDuration) {
						timeline.setSelectedRange(currentRecordStart,
								cloudVideoRecords.get(1).getEndTime());
					} else {
						timeline.setSelectedRange(currentRecordStart,
								cloudVideoRecords.get(0).getEndTime());
					}

					selectedRecord = secRecordDuration > firstRecordDuration ? cloudVideoRecords.get(1)
							: cloudVideoRecords.get(0);
				} else if (cloudVideoRecords.size() == 1) {

					currentRecordStart = cloudVideoRecords.get(0).getStartTime();
					timeline.setSelectedRange(currentRecordStart,
							cloudVideoRecords.get(0).getEndTime());
					selectedRecord = cloudVideoRecords.get(0);
				}
			}
			hasRecord = true;
		} else {
			// HashMap iteration order is undefined, so when several buckets match, the one used
			// depends on that order.
			Iterator<Map.Entry<String, List<CloudVideoRecord>>> iterator = recordTimeMap.entrySet().iterator();
			boolean isNoRecordTime = false;
			while (iterator.hasNext()) {
				Map.Entry<String, List<CloudVideoRecord>> next = iterator.next();
				// A single-record bucket matches when time lies between the bucket minute and the
				// record's end minute, both taken as DateUtils.toSeconds of "HH:mm".
				if (next.getValue().size() == 1
						&& time >= DateUtils.toSeconds(next.getKey())
						&& time <= DateUtils.toSeconds(DateUtils.format(
								"HH:mm", next.getValue().get(0).getEndTime() * 1000))) {
					// 在录像片段内，从当前分钟开始播放
					timeline.setSelectedRange(currentRecordStart, next.getValue().get(0)
							.getEndTime());
					selectedRecord = next.getValue().get(0);
					hasRecord = true;
					break;
				} else if (next.getValue().size() > 1
						&& time >= DateUtils.toSeconds(next.getKey())) {
					// In a multi-record bucket, the first record whose end minute is not before
					// time is used.
					for (CloudVideoRecord cloudRecord : next.getValue()) {
						if (time <= DateUtils.toSeconds(DateUtils.format(
								"HH:mm", cloudRecord.getEndTime() * 1000))) {
							timeline.setSelectedRange(currentRecordStart,
									cloudRecord.getEndTime());
							selectedRecord = cloudRecord;
							isNoRecordTime = true;
							break;
						}
					}
					if (isNoRecordTime) {
						hasRecord = true;
						break;
					}
				}
			}
		}

		// 时间线上未找到录像片段时，选取最近的录像
		if (recordList.size() > 0 && !hasRecord) {
			// Still nothing found: take the last record when its start is before the default, or
			// the first record when its start is after it. Otherwise choose between neighbours.
			if (recordList.get(recordList.size() - 1).getStartTime() < currentRecordStart) {
				currentRecordStart = recordList.get(recordList.size() - 1)
						.getStartTime();
				timeline.setSelectedRange(currentRecordStart,
						recordList.get(recordList.size() - 1).getEndTime());
				selectedRecord = recordList.get(recordList.size() - 1);
				hasRecord = true;
			} else if (recordList.get(0).getStartTime() > currentRecordStart) {
				currentRecordStart = recordList.get(0).getStartTime();
				timeline.setSelectedRange(currentRecordStart, recordList.get(0)
						.getEndTime());
				selectedRecord = recordList.get(0);
				hasRecord = true;
			} else {
				// Walks to the first record whose start minute is after time and compares its
				// start and the previous record's start with currentRecordStart. For example,
				// starts at 10:00 and 10:20 with a default of 10:12 give distances of 12 and 8
				// minutes, so 10:20 wins. A tie picks the later record.
				for (int i = 0; i < recordList.size(); i++) {
					String timeStr = DateUtils.format("HH:mm",
							(recordList.get(i).getStartTime() * 1000));
					long startTime = DateUtils.toSeconds(timeStr);
					if (startTime > time) {
						long searchStartTime = recordList.get(i).getStartTime();
						if (i > 0) {
							long previousStartTime = recordList.get(i - 1).getStartTime();// 在之间找到
							currentRecordStart = Math.abs(searchStartTime
									- currentRecordStart) > Math
									.abs(previousStartTime - currentRecordStart) ? previousStartTime
									: searchStartTime;
							// This comparison repeats after currentRecordStart has been
							// reassigned. The chosen start is then at distance zero, so it selects
							// the record at that start.
							selectedRecord = Math.abs(searchStartTime
									- currentRecordStart) > Math
									.abs(previousStartTime - currentRecordStart) ? recordList
									.get(i - 1) : recordList.get(i);

							timeline.setSelectedRange(
									currentRecordStart,
									Math.abs(searchStartTime
											- currentRecordStart) > Math
											.abs(previousStartTime
													- currentRecordStart) ? recordList
											.get(i - 1).getEndTime()
											: recordList.get(i)
													.getEndTime());
						} else {
							currentRecordStart = searchStartTime;
							timeline.setSelectedRange(currentRecordStart,
									recordList.get(i).getEndTime());
							selectedRecord = recordList.get(i);
						}
						hasRecord = true;
						break;
					}
				}
			}
		}

		// No record, a zero start, or a missing camera id, nickname or language ends the seek with
		// the spinner hidden.
		if (!hasRecord || currentRecordStart == 0 || TextUtils.isEmpty(cameraId)
				|| TextUtils.isEmpty(AppSettings.getInstance().getNickname())
				|| TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
			hideLoading();
		} else {
			if (!userSeeking) {
				playPosition = currentRecordStart;
				seekTime = time;
				timeline.moveTo(playPosition);

				// The no-video tip shows only with a plan, outside fullscreen, with the list
				// hidden, and when the timeline reports a no-record area.
				if (hasPlan && !isFullscreen && timeline.isNoRecordArea() && !lv_cloud_video_list.isShown()) {
					tv_no_cloud_video_tip.setVisibility(View.VISIBLE);
				} else {
					tv_no_cloud_video_tip.setVisibility(View.GONE);
				}

				elapsedSeconds = 0;
				CloudRecordUrlRequest recordUrlRequest = new CloudRecordUrlRequest(cameraId, null, currentRecordStart);
				RequestManager.getInstance().addWithTag(
						RequestManager.newRequest(responseListener, recordUrlRequest).build(), recordUrlTag);
			} else {
				// A drag that began meanwhile cancels the request. playPosition and seekTime go
				// back to -1, so ticks and URL replies are ignored.
				playPosition = -1;
				seekTime = -1;
				hideLoading();
			}
		}
	}

	/**
	 * Called when a timeline-mode record completes or stalls. It finds the record that starts at
	 * or contains playStartTime and requests the one after it. When that record is the last one or
	 * is not found, playPosition becomes -1 and playback stops advancing.
	 */
	public void resumeAfterStall() {
		// While the reload icon is visible (loading or failed), the task queue is cleared and the
		// video hidden.
		if (iv_reload_recodelist.isShown()) {
			hideLoading();// 关闭
			clearPlayTasks();
			videoView.setVisibility(View.INVISIBLE);
		}

		player.cancelCallbacks();
		currentRecordStart = playStartTime;
		int nextRecordNumber = -1;
		if (currentRecordStart == 0 || recordTimeMap == null || recordList == null) {
			return;
		}
		for (int i = 0; i < recordList.size(); i++) {
			if (recordList.get(i).getStartTime() == currentRecordStart) {
				nextRecordNumber = i + 1;
				break;
			} else if (currentRecordStart >= recordList.get(i).getStartTime()
					&& currentRecordStart < recordList.get(i).getEndTime()) {
				nextRecordNumber = i + 1;
				break;
			}
		}
		if (nextRecordNumber > 0 && nextRecordNumber < recordList.size()) {
			CloudVideoRecord nextRecord = recordList.get(nextRecordNumber);
			if (nextRecord == null) {
				return;
			}
			currentRecordStart = nextRecord.getStartTime();
			if (currentRecordStart == 0 || TextUtils.isEmpty(cameraId)
					|| TextUtils.isEmpty(AppSettings.getInstance().getNickname())
					|| TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
				return;
			}
			showLoading();
			// When the last task was a start, this queues a stop ahead of a no-op start, so the
			// old video stops before the new URL is requested.
			enqueuePlayTask(-1);
			playPosition = currentRecordStart;
			timeline.setSelectedRange(currentRecordStart, nextRecord.getEndTime());
			timeline.moveTo(playPosition);

			selectedRecord = nextRecord;
			if (hasPlan && !isFullscreen && timeline.isNoRecordArea() && !lv_cloud_video_list.isShown()) {
				tv_no_cloud_video_tip.setVisibility(View.VISIBLE);
			} else {
				tv_no_cloud_video_tip.setVisibility(View.GONE);
			}
			elapsedSeconds = 0;
			CloudRecordUrlRequest recordUrlRequest = new CloudRecordUrlRequest(cameraId, null, playPosition);
			RequestManager.getInstance().addWithTag(
					RequestManager.newRequest(responseListener, recordUrlRequest).build(), recordUrlTag);
		} else {
			playPosition = -1;
			hideLoading();
			if (tv_current_time != null) {
				tv_current_time.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * List mode: plays the row after the selection and does nothing at the last row. A selection
	 * of -1 leads to row 0.
	 */
	public void playNextRecord() {
		if (recordAdapter == null || recordAdapter.getCount() == 0)
			return;

		int position = recordAdapter.getSelectedPosition() + 1;
		if (position < recordAdapter.getCount()) {
			playRecordAt(position);
		}
	}

	/**
	 * Timeline-mode progress tick; position and duration are in milliseconds. The shown clock is
	 * playPosition rounded to the timeline scale plus elapsedSeconds. For example, the small scale
	 * turns 1001 into 1000, scale mode 2 turns 1007 into 1000, and five changing ticks later the
	 * label reads 1005.
	 */
	public void onPlayProgress(int currentPosition, int duration) {
		if (userSeeking || playPosition == -1)
			return;

		float progress = (float) currentPosition / duration;
		long timestamp = playPosition;
		if (timeline.isSmallScale()) {
			timestamp = playPosition - playPosition % 2;
		} else if (timeline.getScaleMode() == 2) {
			timestamp = playPosition - playPosition % 10;
		}
		timestamp += elapsedSeconds;

		String currentTextTime = DateUtils.format("HH:mm:ss", timestamp * 1000);

		if (tv_current_time.getVisibility() == View.GONE && !isFullscreen && !listMode) {
			tv_current_time.setVisibility(View.VISIBLE);
		}
		if (tv_current_time.getVisibility() == View.VISIBLE) {
			tv_current_time.setText(currentTextTime);
		}

		// A position past the duration counts as a stall. Five of them give up on this record and,
		// in timeline mode, move on through resumeAfterStall.
		if (currentPosition > duration) {
			stallCount++;
			if (stallCount >= 5) {
				player.cancelCallbacks();
				if (!listMode) {
					resumeAfterStall();
				}
			}
		} else if (currentPosition != lastPosition) {
			stallCount = 0;
			elapsedSeconds++;
			timeline.setProgress(progress);

			// At other scales the cursor follows the real position. For example, playPosition 1000
			// with position 65000 ms gives 1065. The timeline is moved only when the formatted
			// time ends in "00", about once a minute.
			if (!timeline.isSmallScale() && timeline.getScaleMode() != 2) {
				timestamp = playPosition + currentPosition / 1000;

				String formattedDate = DateUtils.format("yyyy-MM-dd HH:mm:ss", timestamp * 1000);
				iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));

				if (formattedDate.endsWith("00")) {
					timeline.moveTo(timestamp);
				}
			}
		}
		lastPosition = currentPosition;
	}

	/**
	 * List-mode tick: updates the selected row's time from playPosition plus elapsedSeconds. After
	 * five ticks past the duration it plays the next row.
	 */
	public void onPlaybackTick(int currentPosition, int duration) {
		if (playPosition == -1)
			return;

		float progress = (float) currentPosition / duration;

		long timestamp = playPosition;
		timestamp += elapsedSeconds;

		String currentTextTime = DateUtils.format("HH:mm:ss", timestamp * 1000);

		if (recordAdapter != null) {
			recordAdapter.updateSelectedTime(currentTextTime);
		}

		Logger.debug(logTag, "currentPosition----------->>" + currentPosition + ",,during------------------>>>" + duration
				+ ",,prpgress------------->>" + progress);
		if (currentPosition > duration) {
			stallCount++;
			if (stallCount >= 5) {
				player.cancelCallbacks();
				playNextRecord();
			}
		} else if (currentPosition != lastPosition) {
			stallCount = 0;
			elapsedSeconds++;

			iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
		}
		lastPosition = currentPosition;
	}

	/**
	 * Starting a drag cancels pending list and URL requests, so a reply for the old position
	 * cannot start playback.
	 */
	@Override
	public void onScrollStart() {
		if (ly_calendar_view.isShown())
			return;

		RequestManager.getInstance().cancelByTag(recordListTag);
		RequestManager.getInstance().cancelByTag(recordUrlTag);
	}

	/**
	 * Marks the drag so ticks and finishing seeks are ignored, and drops seekTime.
	 */
	@Override
	public void onScrolling(long time) {
		if (ly_calendar_view.isShown())
			return;

		userSeeking = true;
		seekTime = -1;
	}

	/**
	 * On release, queues a start at the released time when records exist. With no records it only
	 * hides the spinner.
	 */
	@Override
	public void onScrollEnd(long time) {
		if (ly_calendar_view.isShown())
			return;

		userSeeking = false;// 关闭滑动
		iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
		iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
		if (!userSeeking) {
			ly_play_error.setVisibility(View.GONE);
			if (recordList != null && recordList.size() > 0) {
				enqueuePlayTask(time);
			} else {
				hideLoading();
			}
		}
	}

	/**
	 * 显示加载视频动画
	 */
	@SuppressLint("NewApi")
	public void showLoading() {
		// 如果当前日期没有录像，则不用显示加载视频loading状态
		if (recordList == null || recordList.size() <= 0)
			return;

		// With true, the spinner is not restarted if it is already showing.
		showRotatingView(iv_loading_video, true);
	}

	/**
	 * 关闭加载视频动画
	 */
	public void hideLoading() {
		// Acts only when the spinner is actually shown.
		if (iv_loading_video != null && iv_loading_video.isShown()) {
			iv_loading_video.setVisibility(View.GONE);
			iv_loading_video.clearAnimation();
		}
	}

	/**
	 * Called when the player is prepared. It marks the play start at currentRecordStart, which
	 * seekToTime may have set to a minute inside a record.
	 */
	public void refreshTimeline() {
		timeline.markPlayStart(currentRecordStart);
	}

	/**
	 * Builds "yyyy-MM-dd HH:mm" from selectedDate and strDate, padding month and day to two digits
	 * (month 3 becomes "03"). It returns epoch seconds in the default time zone. An unparsable
	 * string gives 0, and a start of 0 stops the seek at its final check unless a later stage
	 * replaces it.
	 */
	private long parseRecordTime(String strDate) {
		StringBuilder builder = new StringBuilder();
		builder.append(selectedDate.year);
		builder.append("-");
		int month = selectedDate.month;
		if (month < 10) {
			builder.append("0");
		}
		builder.append(month);
		builder.append("-");
		int dayOfMonth = selectedDate.day;
		if (dayOfMonth < 10) {
			builder.append("0");
		}
		builder.append(dayOfMonth).append(" ").append(strDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		Date date = null;
		try {
			date = sdf.parse(builder.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
			return date.getTime() / 1000;
		}
		return 0;
	}

	/**
	 * 显示播放错误
	 */
	public void showPlayError() {
		// Forces portrait, shows the error view in place of the video and switches to the pause
		// icon. The pause button and the network receiver check this error view's visibility.
		if (ly_play_error == null || videoView == null || iv_pause == null)
			return;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ly_play_error.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
		iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_pause));
	}

	/**
	 * 点击日期返回日期方法
	 */
	@Override
	public void onMonthChanged(SimpleDate calendarDate, int direct) {
		// Handles a tap on a calendar day. A day in an adjacent month (direct -1 or 1) pages the
		// calendar first. Only a selectable day listed in the camera's record dates switches the
		// screen and reloads; otherwise only currentDate changes.
		currentDate = calendarDate;
		String strMonthOfYear = CalendarUtil.twoDigits(calendarDate.month);
		String strDayOfMonth = CalendarUtil.twoDigits(calendarDate.day);

		if (direct == -1) {
			slideDirection = CalendarUtil.SlideDirection.LEFT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
			CalendarUtil.scrollToDay(ly_scrollview, calendarDate.day);
		} else if (direct == 1) {
			slideDirection = CalendarUtil.SlideDirection.RIGHT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
		}

		if (!CalendarUtil.isSelectable(calendarDate) || currentCamera == null || currentCamera.getRecordDates() == null
				|| !(currentCamera.getRecordDates().contains(calendarDate.year + strMonthOfYear + strDayOfMonth)))
			return;

		// 选择日期有录像
		CloudVideoPlayer.hasError = false;
		// Clearing the player error flag and resetting both positions to -1 lets the new day start
		// without leftover playback state.
		currentRecordStart = -1;
		playPosition = -1;

		selectedDate = calendarDate;
		// In a China locale the label reads year-month-day; elsewhere it reads month-day-year.
		if (CommonUtils.isChinaLocale()) {
			tv_calendar_date_out.setText(calendarDate.year + "-" + strMonthOfYear + "-" + strDayOfMonth);
		} else {
			tv_calendar_date_out.setText(strMonthOfYear + "-" + strDayOfMonth + "-" + calendarDate.year);
		}

		slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
		CalendarUtil.hideCalendar(ly_calendar_view, this);
		timeline.setScrollListener(null);

		clearRecordLists();
		recordList.clear();
		if (recordAdapter != null) {
			recordAdapter.notifyDataSetChanged();
		}
		reloadDateRecord();
		if (!DateUtils.isToday(calendarDate)) {
			iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
			ly_date_right_out.setEnabled(true);
		}
	}

	/**
	 * 显示当前月份
	 */
	@Override
	public void onDateSelected(SimpleDate date) {
		// Sets the month header to year-MM.
		String strMonthOfYear = CalendarUtil.twoDigits(date.month);
		tvCurrentMonth.setText(date.year + "-" + strMonthOfYear);
	}

	// 重新加载对应日期录像
	private void reloadDateRecord() {
		// Unlike reloadRecords, this goes straight to the list request without the server-info or
		// sign steps. It clears the records and stops the play tasks first.
		if (recordList != null) {
			recordList.clear();
		}
		if (recordTimeMap != null) {
			recordTimeMap.clear();
		}
		if (player != null) {
			player.cancelCallbacks();
			clearPlayTasks();
		}
		hideLoading();

		RequestManager.getInstance().cancelByTag(recordListTag);
		RequestManager.getInstance().cancelByTag(recordUrlTag);
		showRotatingView(iv_reload_recodelist, false);

		CloudRecordListRequest cloudRecordListRequest = new CloudRecordListRequest(cameraId, selectedDate.year,
				selectedDate.month - 1, selectedDate.day);
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(responseListener, cloudRecordListRequest).build(), recordListTag);
	}

	// 显示日历
	private void showCalendar() {
		// Detaches the timeline listener while the calendar is open. It then makes the shown date
		// the cards' display date and refreshes all three cards before scrolling to that day.
		timeline.setScrollListener(null);
		tv_no_cloud_video_tip.setVisibility(View.GONE);
		CalendarUtil.showCalendar(ly_calendar_view, this);
		if (calendarViews == null) {
			calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
		}
		SimpleDate temp = CalendarUtil.parseDate(tv_calendar_date_out);
		currentDate = temp;

		CalendarCardView fromCardView = calendarViews[vp_calendar.getCurrentItem() % calendarViews.length];

		CalendarCardView.displayDate = temp;
		for (int i = 0; i < 3; i++) {
			if (calendarViews[i] != null) {
				calendarViews[i].refresh();
			}
		}
		Logger.debug(logTag, "被选中的日期------->" + currentDate.year + "--" + currentDate.month + "--" + (currentDate.day));
		CalendarUtil.scrollToDay(ly_scrollview, temp.day);
	}

	// 显示加载时基本控件旋转动画
	private void showRotatingView(View targetView, boolean isBlueLoading) {
		// With false, the view is shown and the rotation restarted even if it is already running.
		// With true, a null or visible view is skipped.
		if (isBlueLoading) {
			if (targetView == null || targetView.isShown()) {
				return;
			}
		}
		targetView.setVisibility(View.VISIBLE);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotate.setInterpolator(interpolator);
		targetView.startAnimation(rotate);
	}

	private void fadeInView(View target) {
		// Starts a linear fade and sets the final visibility at once.
		Animation animFadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		LinearInterpolator interpolator = new LinearInterpolator();
		animFadein.setInterpolator(interpolator);
		target.startAnimation(animFadein);
		target.setVisibility(View.VISIBLE);
	}

	private void fadeOutView(View target) {
		Animation animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		LinearInterpolator interpolator = new LinearInterpolator();
		animOut.setInterpolator(interpolator);
		target.startAnimation(animOut);
		target.setVisibility(View.GONE);
	}

	// 切换视图
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation drives fullscreen: portrait leaves it and landscape enters it, before the
		// superclass handles the change.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setFullscreen(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullscreen(true);
		}
		super.onConfigurationChanged(newConfig);
	}

	// 全屏
	public void setFullscreen(boolean isFullscreen) {
		// Applies the whole layout for one mode. The parameter shadows the field, and the field is
		// updated only at the end, so methods called inside (showTimelineMode, showListMode,
		// showFreeTip) still see its previous value.
		snap_view_cloud.dismiss();// 隐藏拍照截屏view
		Window window = getWindow();
		if (isFullscreen) {
			tv_no_cloud_video_tip.setVisibility(View.GONE);
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			ly_navigate_bar.setVisibility(View.GONE);
			ly_control_button.setVisibility(View.GONE);// 隐藏根布局状态显示控件
			ly_out_calendar_date.setVisibility(View.GONE);
			ly_calendar_view.setVisibility(View.GONE);
			view_calendar_top_line.setVisibility(View.GONE);
			tv_current_time.setVisibility(View.GONE);
			iv_back_fullscreen.setVisibility(View.VISIBLE);
			ly_fullscreen_control.setVisibility(View.VISIBLE);
			lv_cloud_video_list.setVisibility(View.GONE);
			tv_cloud_video_type_selector.setVisibility(View.GONE);
			fl_timeline.setVisibility(View.VISIBLE);
			// In fullscreen, the video fills the parent and the controls and timeline bar dock at
			// the bottom.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ly_videoview.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams flLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			flLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			fl_func_view.setLayoutParams(flLayout);

			RelativeLayout.LayoutParams timelineContainerLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			timelineContainerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ly_calendar_date.setLayoutParams(timelineContainerLayout);

			FrameLayout.LayoutParams layoutParamsTimeline = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParamsTimeline.gravity = Gravity.BOTTOM;
			// The fullscreen timeline is 50 dp tall, for example 150 px at density 3; portrait
			// uses 75 dp, or 225 px.
			layoutParamsTimeline.height = (int) (50 * density);
			timeline.setLayoutParams(layoutParamsTimeline);
			timeline.setFullscreenStyle();
			timeline.setBackgroundColor(getResources().getColor(R.color.timeline_bg_fullscreen));
			timeline.postInvalidate();

			RelativeLayout.LayoutParams snapParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			snapParam.bottomMargin = (int) (45 * density);
			snapParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			snap_view_cloud.setLayoutParams(snapParam);

			if (tv_free_cloud_video_tip != null && tv_free_cloud_video_tip.isShown()) {
				tv_free_cloud_video_tip.setVisibility(View.GONE);
			}

			iv_cloud_video_switch_mode.setVisibility(View.GONE);

			// Fullscreen always shows the timeline. listMode is left unchanged, so leaving
			// fullscreen can bring the list back.
			showTimelineMode();
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ly_navigate_bar.setVisibility(View.VISIBLE);
			ly_control_button.setVisibility(View.VISIBLE);// 显示根布局状态显示控件
			ly_out_calendar_date.setVisibility(View.VISIBLE);
			view_calendar_top_line.setVisibility(View.VISIBLE);
			iv_back_fullscreen.setVisibility(View.GONE);
			ly_fullscreen_control.setVisibility(View.GONE);
			if (listMode) {
				ly_calendar_date.setVisibility(View.GONE);
				lv_cloud_video_list.setVisibility(View.VISIBLE);
				tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
			} else {
				ly_calendar_date.setVisibility(View.VISIBLE);
				lv_cloud_video_list.setVisibility(View.GONE);
				tv_cloud_video_type_selector.setVisibility(View.GONE);
			}
			iv_cloud_video_switch_mode.setVisibility(View.VISIBLE);

			// Portrait recomputes the same 9:16 video box as initView.
			int width = AppGlobals.screenWidth;
			double aspectRatio = AppGlobals.screenWidth;
			aspectRatio *= this.aspectRatio;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) aspectRatio);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
			ly_videoview.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams flLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			flLayout.addRule(RelativeLayout.BELOW, R.id.ly_videoview);
			fl_func_view.setLayoutParams(flLayout);

			RelativeLayout.LayoutParams timelineContainerLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			timelineContainerLayout.addRule(RelativeLayout.BELOW, R.id.ly_control_button);
			ly_calendar_date.setLayoutParams(timelineContainerLayout);

			// In list mode the list is placed under the type selector with a 15 dp top margin.
			if (listMode) {
				RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				listLayout.addRule(RelativeLayout.BELOW, R.id.tv_cloud_video_type_selector);
				listLayout.topMargin = (int) (15 * density);
				lv_cloud_video_list.setLayoutParams(listLayout);
				showListMode();
			}

			FrameLayout.LayoutParams layoutParamsTimeline = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsTimeline.height = (int) (75 * density);
			timeline.setLayoutParams(layoutParamsTimeline);
			timeline.setNormalStyle();
			timeline.setBackgroundColor(getResources().getColor(R.color.timeline_bg));
			timeline.postInvalidate();

			RelativeLayout.LayoutParams snapParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			snapParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			snap_view_cloud.setLayoutParams(snapParam);

			FrameLayout.LayoutParams localSwitchParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			localSwitchParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			localSwitchParams.bottomMargin = (int) (15 * density);
			localSwitchParams.rightMargin = (int) (15 * density);
			iv_cloud_video_switch_mode.setLayoutParams(localSwitchParams);

			showFreeTip();
		}
		// Called with the negated parameter, so true means portrait.
		updateControlLayout(!isFullscreen);
		this.isFullscreen = isFullscreen;
	}

	// 时区改变后重新加载当天录像
	private void handleTimezoneChange() {
		// Runs only when TimeZoneReceiver has flagged a change. It clears the flag and all loaded
		// data, stops playback, and reloads today's list, or sends a sign request first when
		// nickname or language are missing.
		if (TimeZoneReceiver.TIMEZONECHANGE) {
			TimeZoneReceiver.TIMEZONECHANGE = false;
			iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
			iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
			if (recordList != null) {
				recordList.clear();
			}
			if (recordTimeMap != null) {
				recordTimeMap.clear();
			}
			if (player != null) {
				player.cancelCallbacks();
				if (videoView != null && videoView.isPlaying()) {
					videoView.stopPlayback();
				}
			}

			tv_calendar_date_out.setText(CalendarUtil.formatDate(new SimpleDate()));
			hideLoading();

			timeline.setCloudVideoMap(recordTimeMap);

			if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
					|| TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
				CloudSignRequest cloudSignRequest = new CloudSignRequest();
				RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
			} else {
				if (!TextUtils.isEmpty(cameraId)) {
					showRotatingView(iv_reload_recodelist, false);

					selectedDate = new SimpleDate();
					currentDate = selectedDate;
					tv_calendar_date_out.setText(CalendarUtil.formatDate(selectedDate));
					CloudRecordListRequest cloudRecordListRequest = new CloudRecordListRequest(cameraId,
							selectedDate.year, selectedDate.month - 1, selectedDate.day);
					RequestManager.getInstance().addWithTag(
							RequestManager.newRequest(responseListener, cloudRecordListRequest).build(), recordListTag);
				}
			}
		}
	}

	/**
	 * Tracks volume changes made outside this screen. It skips one broadcast after this screen's
	 * own change, then stores the new music volume and shows the sound-on icons when it is above
	 * 0. It never switches the icons to off.
	 */
	private class VolumeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ignoreVolumeEvent) {
				ignoreVolumeEvent = false;
				return;
			}
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (originalVolume > 0) {
					iv_sound.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_sound_open));
					iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
				}
			}
		}
	}

	/**
	 * Stops playback when connectivity is lost. When it returns, it restarts at seekTime if the
	 * screen was loading or had a seek pending and no error is shown.
	 */
	class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netWorkInfoMobile = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo netWorkInfoWifi = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// If either the Wi-Fi or the mobile network info is missing, playback is left
				// untouched.
				if (netWorkInfoWifi == null || netWorkInfoMobile == null) {
					return;
				}
				Logger.info(logTag, "网络状态改变:" + netWorkInfoWifi.isConnected() + " 3g:" + netWorkInfoMobile.isConnected());
				if (netWorkInfoWifi.isConnected() || netWorkInfoMobile.isConnected()) {
					if (networkWasLost && (iv_loading_video.isShown() || seekTime != -1)) {
						Logger.info(logTag, "网络恢复了  开始播放");
						if (!ly_play_error.isShown()) {
							clearPlayTasks();
							enqueuePlayTask(seekTime);
						}
					}
					networkWasLost = false;
				} else {
					// A broadcast with no connected network marks the network as lost and
					// cancels playback.
					networkWasLost = true;
					if (player != null) {
						Logger.info(logTag, "没有网络  停止播放了");
						player.cancelCallbacks();
						clearPlayTasks();
						// 关闭提示
						hideLoading();
					}
				}
			}
		}
	}

	/**
	 * Turns sensor angles into orientation requests once the user has used a rotation control and
	 * system auto-rotate is on. Readings of 0–15 or 345 and above count as upright, and 70–290 as
	 * sideways. Other angles, including the -1 reported when the device lies flat, are ignored.
	 */
	private class OrientationListener extends OrientationEventListener {
		OrientationListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			int autoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			if (!rotationRequested || autoRotateOn != 1) {
				return;
			}

			if ((orientation >= 0 && orientation <= 15) || (orientation >= 345)) {
				// Upright while fullscreen requests sensor portrait unless a user lock is pending;
				// either way the portrait flag is cleared.
				if (!forcePortrait && isFullscreen && !forceLandscape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				forcePortrait = false;
			} else if ((orientation >= 70) && (orientation <= 290)) {
				// Sideways outside fullscreen requests sensor landscape unless a user lock is
				// pending; either way the landscape flag is cleared.
				if (!forceLandscape && !isFullscreen && !forcePortrait) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
				forceLandscape = false;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the player add its own state to the saved bundle.
		if (player != null) {
			player.saveState(outState);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the player whenever the screen pauses; onResume resumes it.
		if (player != null) {
			player.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// stopped makes the task thread idle. currentRecordStart and stallCount are reset so later
		// ticks start from a clean state, and the audio focus requested for playback is released.
		stopped = true;
		currentRecordStart = 0;
		stallCount = 0;
		if (player != null) {
			player.cancelCallbacks();
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}

		audioManager.abandonAudioFocus(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Ends the task thread and unregisters from AppManager, then restores the starting music
	 * volume. It unregisters both receivers, logging any exception such as the one thrown for a
	 * receiver that is not registered, and releases the sound pool.
	 */
	@Override
	public void destroy() {

		finished = true;
		if (taskThread != null && taskThread.isAlive()) {
			taskThread.interrupt();
		}

		AppManager.getInstance().unregister(this);

		// 恢复播放起始音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);

		try {
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		networkReceiver = null;
		try {
			unregisterReceiver(volumeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		volumeReceiver = null;
		orientationListener = null;
		soundPool.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in fullscreen returns to portrait and sets the same flags as the fullscreen button.
		// Outside fullscreen it clears the record list and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFullscreen) {
				setFullscreen(false);
				rotationRequested = true;
				isFullscreen = false;
				forcePortrait = true;
				forceLandscape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			} else {
				if (recordList != null) {
					recordList.clear();
				}
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@ApiPath(value = "download_cloud_video")
	private void downloadCloudVideo(TimedText fileUrl) {
		final String destDir = CommonUtils.getVideoRecordDir(currentCamera);
		final String fileName = DateUtils.format("yyyy-MM-dd-HH-mm-ss",
				(fileUrl.getTimestamp() * 1000)) + ".mp4";
		final String targetFilePath = destDir + fileName;
		final DownloadRequest downloadRequest = new DownloadRequest<>(fileUrl.getText()
				, targetFilePath, new DownloadCallback() {
			@Override
			public void onStart() {
				Logger.debug(logTag, "file download start----->>" + fileName);
			}

			@Override
			public void onProgress(float progress) {
				// progress is a fraction, so 0.456 shows as 45 percent on the button.
				Logger.debug(logTag, "file downloading progress----->>" + (int) (progress * 100));
				if (mDownloadButton != null)
					mDownloadButton.setProgress((int) (progress * 100));
			}

			@Override
			public void onComplete() {
				downloading = false;
				if (popwindow != null) {
					popwindow.showTip(ly_navigate_bar, R.string.download_success);
				}
				if (mDownloadButton != null) {
					mDownloadButton.setProgress(0L);
					mDownloadButton.setSelected(true);
				}
				// The button shows as selected for 500 ms after success, then resets.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mDownloadButton != null)
							mDownloadButton.setSelected(false);
					}
				}, 500);
				Logger.debug(logTag, "file download complete----->>" + fileName);
			}

			@Override
			public void onFailure(int errorCode) {
				downloading = false;
				boolean deleted;
				// Error code 101 is handled as an existing file: the tip says so and the file is
				// kept. Any other code shows a failure tip and deletes the partial file.
				if (errorCode != 101) {
					if (popwindow != null) {
						popwindow.showTip(ly_navigate_bar, R.string.download_fail);
					}
					deleted = new File(targetFilePath).delete();
					Logger.debug(logTag, "file download error:" + errorCode + ",,delete file----->>" + fileName
							+ "----->>" + deleted);
				} else {
					Logger.debug(logTag, "file had exist---------->>" + fileName);
					if (popwindow != null) {
						popwindow.showTip(ly_navigate_bar, R.string.file_had_exist);
					}
				}
				if (mDownloadButton != null)
					mDownloadButton.setProgress(0L);
			}

			@Override
			public void onCancel() {
				downloading = false;
				boolean deleted;
				// Cancelling deletes whatever was written.
				deleted = new File(targetFilePath).delete();
				Logger.debug(logTag, "onCancel delete file----->>" + fileName + "----->>" + deleted);
			}
		});
		AppManager.getInstance().getDownloadManager().add(downloadRequest, "download_cloud_video");
	}

	/**
	 * Failure state for any step of the chain. It resets the play positions and tasks, clears the
	 * records and the timeline, shows the failure background with a still reload icon, and
	 * reattaches the scroll listener.
	 */
	private void showLoadFailed() {
		timeline.setScrollListener(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		currentRecordStart = -1;
		playPosition = -1;
		if (player != null) {
			player.cancelCallbacks();
		}
		clearPlayTasks();
		if (recordList != null) {
			recordList.clear();
		}
		if (view_loadfail_bg != null) {
			view_loadfail_bg.setVisibility(View.VISIBLE);
		}
		if (iv_reload_recodelist != null) {
			iv_reload_recodelist.setVisibility(View.VISIBLE);
			iv_reload_recodelist.clearAnimation();
		}
		if (timeline != null) {
			timeline.setCloudVideoMap(null);
		}
		if (tv_current_time != null) {
			tv_current_time.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops playback through the queue. If the last task was a start, the queue becomes a single
	 * stop; otherwise it is left as it is. The thread is interrupted in both cases so it checks
	 * the queue again.
	 */
	private void clearPlayTasks() {

		if (taskThread == null)
			return;

		synchronized (taskThread) {
			if (currentTask != null && currentTask instanceof StartPlayTask) {
				taskQueue.clear();
				Logger.debug(logTag, "StopTask stopPlayMedia--->  ");
				taskQueue.add(new StopPlayTask());
			}
			taskThread.interrupt();
		}
	}

	/**
	 * Queues a start at time. After no task or a stop, the queue holds just the start. After a
	 * start, a stop goes first so the old video ends before seekToTime runs. Two quick calls leave
	 * only the second time queued, because the queue is cleared each time.
	 */
	private void enqueuePlayTask(long time) {
		synchronized (taskThread) {
			if (currentTask == null || currentTask instanceof StopPlayTask) {
				taskQueue.clear();
				taskQueue.add(new StartPlayTask(time));
			} else if (currentTask instanceof StartPlayTask) {
				taskQueue.clear();
				taskQueue.add(new StopPlayTask());
				taskQueue.add(new StartPlayTask(time));
			}
			taskThread.interrupt();
		}
	}

	/**
	 * True when deviceStatusMap has an entry for this camera's MAC whose isPaid() is false. A
	 * missing entry gives false.
	 */
	public boolean hasActiveService() {
		return AppGlobals.deviceStatusMap.get(currentCamera.getMac()) != null
				&& !AppGlobals.deviceStatusMap.get(currentCamera.getMac()).isPaid();
	}

	/**
	 * Builds the no-video tip from coloured text, a question-mark image drawn over the first of
	 * three spaces, and an underlined FAQ link that opens ThirdWebActivity. The movement method is
	 * needed for the link to receive clicks.
	 */
	public void showNoVideoTip() {

		SpannableStringBuilder sb = new SpannableStringBuilder();
		String tipText = getString(R.string.cloud_play_no_video_tip) + "  ";
		SpannableString ss = new SpannableString(tipText);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cloud_play_no_video_tip)), 0, tipText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(ss);

		// 图片部分
		SpannableString spanstring = new SpannableString("   ");
		Drawable drawable = getResources().getDrawable(R.drawable.question);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		ImageSpan span = new ImageSpan(drawable);
		spanstring.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(spanstring);

		String faqText = getString(R.string.faq);
		SpannableString faqSpan = new SpannableString(faqText);
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.faq_text));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				openWebPage(ApiUrls.faqUrl);
			}
		};
		faqSpan.setSpan(clickable, 0, faqText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(faqSpan);

		tv_no_cloud_video_tip.setText(sb);
		tv_no_cloud_video_tip.setMovementMethod(ClickableMovementMethod.getInstance());
	}

	private void openWebPage(String url) {
		// Passes the URL to ThirdWebActivity in the "redirectUrl" extra.
		Intent intent = new Intent();
		intent.setClass(this, ThirdWebActivity.class);
		intent.putExtra("redirectUrl", url);
		startActivity(intent);
	}

	private void clearRecordListsAndUnused() {
	}

	private void showColorNoteDialog() {
		// Shows dialog_timeline_color_note at 300 dp wide; its OK button only dismisses it.
		final CustomDialog customDialog = new CustomDialog.Builder(CloudVideoPlayActivity.this)
				.setLayout(R.layout.dialog_timeline_color_note)
				.setSize((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT).build();
		customDialog.setClickListener(R.id.tv_timeline_update_note_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	private void updateControlLayout(boolean port) {
		// Only notch screens are adjusted. Portrait disables cutout use and uses fixed margins: 20
		// dp on the right, and 15 dp left and 10 dp top for back. Landscape enables cutout use and
		// offsets the controls by half the navigation bar height and the back button by half the
		// status bar height.
		if (CommonUtils.checkNotchScreen(this)) {
			if (port) {
				CommonUtils.disableFullscreenCutout(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.rightMargin = (int) BitUtils.dpToPx(20, CloudVideoPlayActivity.this);
				ly_fullscreen_control.setLayoutParams(layoutParams);

				RelativeLayout.LayoutParams backLayout = new RelativeLayout.LayoutParams((int) BitUtils.dpToPx(33,
						CloudVideoPlayActivity.this), (int) BitUtils.dpToPx(33, CloudVideoPlayActivity.this));
				backLayout.leftMargin = (int) BitUtils.dpToPx(15, CloudVideoPlayActivity.this);
				backLayout.topMargin = (int) BitUtils.dpToPx(10, CloudVideoPlayActivity.this);
				backLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				backLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				iv_back_fullscreen.setLayoutParams(backLayout);
			} else {
				CommonUtils.enableFullscreenCutout(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.rightMargin = (int) BitUtils.dpToPx(AppGlobals.navigationBarHeight / 2,
						CloudVideoPlayActivity.this);
				ly_fullscreen_control.setLayoutParams(layoutParams);

				RelativeLayout.LayoutParams backLayout = new RelativeLayout.LayoutParams((int) BitUtils.dpToPx(33,
						CloudVideoPlayActivity.this), (int) BitUtils.dpToPx(33, CloudVideoPlayActivity.this));
				backLayout.leftMargin = (int) BitUtils.dpToPx(AppGlobals.statusBarHeight / 2,
						CloudVideoPlayActivity.this);
				backLayout.topMargin = (int) BitUtils.dpToPx(20, CloudVideoPlayActivity.this);
				backLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				backLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				iv_back_fullscreen.setLayoutParams(backLayout);
			}
		}
	}

	/**
	 * Base of the queued play actions. execute runs on the main thread, posted there by the task
	 * thread.
	 */
	private abstract class PlayTask {
		public void execute() {
		}
	}

	/**
	 * Seeks to startTime. With -1 it does nothing, but it still counts as a start for the next
	 * enqueue.
	 */
	private class StartPlayTask extends PlayTask {

		private long startTime;

		StartPlayTask(long startTime) {
			this.startTime = startTime;
		}

		@Override
		public void execute() {
			if (startTime != -1) {
				Logger.debug(logTag, "StartPlayVideoTask.exitTask------------->>" + this);
				seekToTime(startTime);
			}
		}
	}

	/**
	 * Stops the video view's playback; it is queued ahead of a new start or alone by
	 * clearPlayTasks.
	 */
	private class StopPlayTask extends PlayTask {
		@Override
		public void execute() {
			if (videoView != null) {
				videoView.stopPlayback();
				Logger.debug(logTag, "StopPlayVideoTask.exitTask------------->>" + this);
			}
		}
	}
}
