/*
 * Plays back one camera channel's cloud-recorded clips for one chosen day, driven either by a
 * draggable timeline or by a list filtered by event type. initViews resolves the station and
 * channel, then requestRecords walks a chain of requests (server info, then sign-in, then the
 * day's clip list) whose replies responseListener dispatches by entity name. A loaded list is
 * grouped by start minute and by type, and playback starts through a queue of stop and play tasks
 * that a background thread posts to the main thread. playAtTime maps a second of the day to a clip
 * and asks for its URL; the accepted URL goes to CloudVideoPlayer, whose progress and completion
 * callbacks move the timeline or list on to the next clip. playTime, playbackTime, pausedTime,
 * currentRecord and the record collections are shared by all these paths, and the task queue is
 * guarded by the task thread's own monitor.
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
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import butterknife.Unbinder;

import com.zendevo.apppush.TimeZoneReceiver;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiPath;
import com.zendevo.cloudipc.common.download.AppManager;
import com.zendevo.cloudipc.common.download.DownloadCallback;
import com.zendevo.cloudipc.common.download.DownloadRequest;
import com.zendevo.cloudipc.common.log.Logger;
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
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.CloudVideoRecord;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.TimedText;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoListAdapter;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarCardView;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.cloudvideo.view.TimeLineView;
import com.zendevo.cloudipc.request.BpiCloudRecordListRequest;
import com.zendevo.cloudipc.request.CloudRecordDateRequest;
import com.zendevo.cloudipc.request.CloudRecordDownloadUrlRequest;
import com.zendevo.cloudipc.request.CloudRecordUrlRequest;
import com.zendevo.cloudipc.request.CloudSignRequest;
import com.zendevo.cloudipc.request.SecureServerInfoRequest;
import com.zendevo.cloudipc.util.BitUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.myipc.xpgguard.R;
import com.sprylab.android.widget.TextureVideoView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the timeline's scroll callbacks and the calendar's date callbacks, so drags and
 * calendar picks come back into this class. The scroll listener is detached while the calendar is
 * open or a list reload is pending, and reattached when a list reply or a load failure arrives.
 */
public class BSCloudVideoPlayActivity extends BaseActivity implements View.OnClickListener, TimeLineView.ScrollListener,
        CalendarCardView.OnDateSelectListener {

    /**
     * 保存的日期
     */
    public static SimpleDate sharedDate;

    /**
     * Logging tag for every Logger call in this class.
     */
    private String tag = "BSCloudVideoPlayActivity";

    /**
     * Static, so it outlives the instance; initViews fills it from the application cache, and its
     * device id is the station id sent with every list, URL and download request made here.
     */
    public static BaseStation currentStation;

    /**
     * Once set by the fullscreen button or the back key, OrientationListener starts turning
     * physical rotation into orientation requests; it stays set for the rest of the activity's
     * life.
     */
    public boolean fromFullscreenButton = false;

    private OrientationListener orientationListener;
    /**
     * forcePortrait and forceLandscape record an orientation the user picked by button or back
     * key. OrientationListener refuses to rotate away from that choice and clears the flag once
     * the device has been physically turned into the matching angle range.
     */
    private boolean forcePortrait = false;
    private boolean forceLandscape = false;

    /**
     * Rebuilt each time the type selector opens; the picked item index is passed straight to
     * selectType.
     */
    private DropDownPopList typePopup;
    /**
     * Labels from R.array.video_type_list with the entry at index 1 left out, so it holds one
     * fewer entry than the array.
     */
    private String[] typeNames;

    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;

    @BindView(R.id.ly_videoview)
    View ly_videoview;

    @BindView(R.id.ly_play_error)
    View ly_play_error;

    @BindView(R.id.btn_navigate_left)
    View btn_navigate_left;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.iv_pause)
    ImageView iv_pause;

    @BindView(R.id.iv_pause_fullscreen)
    ImageView iv_pause_fullscreen;

    @BindView(R.id.ly_navigate_bar)
    View ly_navigate_bar;

    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;

    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;

    @BindView(R.id.ly_calendar_view)
    View ly_calendar_view;

    @BindView(R.id.ly_calendar_date)
    View ly_calendar_date;

    @BindView(R.id.iv_reload_recodelist)
    ImageView iv_reload_recodelist;

    @BindView(R.id.iv_loading_video)
    ImageView iv_loading_video;

    /**
     * Being a texture view lets takeSnapshot copy the current frame with getBitmap;
     * CloudVideoPlayer wraps it for URL playback.
     */
    @BindView(R.id.videoview)
    TextureVideoView videoView;

    @BindView(R.id.ly_control_button)
    View ly_control_button;

    @BindView(R.id.tv_current_time)
    TextView tv_current_time;

    /**
     * Shows the saved snapshot preview; setFullscreen dismisses it and repositions it above the
     * fullscreen or portrait timeline.
     */
    @BindView(R.id.snap_view_cloud)
    SnapLiveVideoView snap_view_cloud;

    @BindView(R.id.ly_out_calendar_date)
    View ly_out_calendar_date;

    @BindView(R.id.view_calendar_top_line)
    View view_calendar_top_line;

    @BindView(R.id.ly_date_left_out)
    View ly_date_left_out;

    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;

    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;

    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;

    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;

    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;

    @BindView(R.id.iv_sound)
    ImageView iv_sound;

    @BindView(R.id.iv_sound_fullscreen)
    ImageView iv_sound_fullscreen;

    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;

    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;

    @BindView(R.id.view_loadfail_bg)
    View view_loadfail_bg;

    // 时间轴
    @BindView(R.id.timeline)
    TimeLineView timeline;

    // 捕捉
    @BindView(R.id.iv_capture)
    ImageView iv_capture;

    // 全屏
    @BindView(R.id.iv_fullscreen)
    ImageView iv_fullscreen;

    // 全屏控制栏
    @BindView(R.id.ly_fullscreen_control)
    View ly_fullscreen_control;

    /**
     * Holds the timeline; hidden in list mode and always shown in fullscreen.
     */
    @BindView(R.id.fl_timeline)
    FrameLayout fl_timeline;

    @BindView(R.id.fl_func_view)
    FrameLayout fl_func_view;

    @BindView(R.id.iv_snap_fullscreen)
    ImageView iv_snap_fullscreen;

    @BindView(R.id.iv_snap_bitmap_fullscreen)
    ImageView iv_snap_bitmap_fullscreen;

    /**
     * The station channel at channelIndex; it supplies the camera device id, the days with
     * recordings that reloadRecords and onMonthChanged check, and the download directory.
     */
    private BpiInfo cameraInfo;

    /**
     * Screen density, used to turn dp sizes such as the 75 and 50 dp timeline heights and the 300
     * dp dialog width into pixels.
     */
    private float density;

    /**
     * Set by startDownload and cleared by the download callbacks or a failed download-URL request;
     * while true a second download tap only shows a tip.
     */
    private boolean downloading;

    /**
     * Read from the intent; -1 when the extra is missing, which makes initViews stop before any
     * player setup.
     */
    private int channelIndex;

    /**
     * True while the user drags the timeline. It freezes onPlayerProgress, blocks downloads, and
     * makes playAtTime clear its position instead of requesting a URL.
     */
    private boolean seeking;

    /**
     * Set in onStop and cleared in onResume; the task thread waits while it is true, so queued
     * tasks hold until the activity is visible again.
     */
    private boolean paused;

    /**
     * Maps an "HH:mm" start minute to the clips that start in that minute; rebuilt by
     * groupRecordsByTime and consulted by playAtTime and playNextSegment.
     */
    private HashMap<String, List<CloudVideoRecord>> recordsByTime;

    /**
     * Counts consecutive progress callbacks whose position lies beyond the duration; a moving
     * in-range position resets it, and reaching 5 skips to the next clip or row.
     */
    private int errorCount;

    private AudioManager audioManager;

    /**
     * Music stream volume to restore when unmuting and in destroy; taken at start and refreshed by
     * VolumeChangeReceiver when the volume changes from outside.
     */
    private int savedVolume;

    /**
     * Registered in initViews and unregistered in destroy.
     */
    private VolumeChangeReceiver volumeReceiver;

    /**
     * Holds the shutter sound loaded in initViews; takeSnapshot plays it by sound id 1 and destroy
     * releases the pool.
     */
    private SoundPool soundPool;

    /**
     * Epoch seconds of the clip chosen to play or download. onStop sets it to 0, which blocks
     * downloads, and load or URL failures set it to -1.
     */
    private long playTime;

    /**
     * The playbackTime whose URL reply was accepted and handed to the player; playNextSegment
     * looks up the clip containing it to find the one after.
     */
    private long savedPlayTime;

    /**
     * 上次播放的位置
     */
    private long pausedTime = -1;

    /**
     * Index of the chosen type label; selectType stores it and onRecordListLoaded uses it to
     * rebuild the adapter through getRecordsOfType.
     */
    private int typeIndex;

    @BindView(R.id.lv_cloud_video_list)
    ListView lv_cloud_video_list;

    @BindView(R.id.tv_cloud_video_type_selector)
    TextView tv_cloud_video_type_selector;

    /**
     * Toggles between list and timeline mode; setFullscreen hides it in fullscreen, where the
     * timeline is always used.
     */
    @BindView(R.id.iv_cloud_video_switch_mode)
    ImageButton iv_cloud_video_switch_mode;

    /**
     * Assigned at the very end of setFullscreen, so code inside that method still sees the
     * previous value.
     */
    private boolean fullscreen;
    /**
     * The clip being played or last resolved; playAtTime, playRecordAt, playNextSegment and list
     * taps set it, while findRecordIndex and switchToListMode read it.
     */
    private CloudVideoRecord currentRecord;
    private Unbinder unbinder;
    /**
     * Taken lazily from calendarAdapter by openDatePicker and reused afterwards.
     */
    private CalendarCardView[] calendarViews;
    /**
     * The day being shown; its month is 1-based, as twoDigits and parseTimeToEpoch use it
     * directly, while list requests are sent the month minus one.
     */
    private SimpleDate currentDate;
    private VideoPagerAdapter calendarAdapter;
    /**
     * Wraps videoView; the listener installed in initViews reports load start, prepare, progress,
     * pause, completion and errors back to this class.
     */
    private CloudVideoPlayer playerController;
    /**
     * Toggled by the sound buttons, which set the music stream to 0 or back to savedVolume.
     */
    private boolean muted;
    /**
     * Set in destroy; it ends the task thread's loop and makes list replies be dropped.
     */
    private boolean destroyed;
    /**
     * Lets an expired-token list reply trigger one re-sign; a second such reply shows the
     * load-failed state.
     */
    private boolean retried = false;

    /**
     * Height-to-width ratio of the portrait video area; on a 1080 px wide screen the view is 1080
     * × 607 px, since 1080 × 9 / 16 = 607.5 is truncated.
     */
    private double aspectRatio = (double) 9 / 16;
    /**
     * The day's clips, sorted with the CloudVideoRecord comparator after loading. getRecordsOfType
     * casts it to ArrayList for the "all" type, so any list stored here must be an ArrayList.
     */
    private List<CloudVideoRecord> recordList = new ArrayList<>();
    /**
     * Handed to CalendarUtil.switchPage on every page change; the month arrows and onMonthChanged
     * set it before paging, and a successful date pick resets it.
     */
    private CalendarUtil.SlideDirection slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
    /**
     * Epoch seconds of the clip whose URL was last requested; -1 means no clip is active, which
     * makes progress callbacks return early and URL replies be dropped.
     */
    private long playbackTime = -1;

    /**
     * 声音开关重复调用的标志
     */
    private boolean ignoreVolumeEvent;

    /**
     * Pending playback tasks; every access holds taskThread's monitor, and startPlayTask and
     * stopPlayTask clear it before adding, so only the newest request survives.
     */
    private List<PlaybackTask> taskQueue = new LinkedList<>();

    /**
     * 播放任务类型
     */
    private abstract class PlaybackTask {

        /**
         * Runs on the main thread, since the task thread posts it through mainHandler; the base
         * version does nothing.
         */
        public void execute() {

        }
    }

    /**
     * 停止播放任务
     */
    private class StopPlayTask extends PlaybackTask {

        /**
         * Stops the video so that a following PlayTask starts from a stopped player.
         */
        @Override
        public void execute() {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        }
    }

    /**
     * 播放录像
     */
    private class PlayTask extends PlaybackTask {
        /**
         * A second of the day for playAtTime, or -1 for a task that only marks a play slot:
         * PlayTask(-1) does nothing itself, but once it is currentTask the next startPlayTask
         * queues a stop before its play.
         */
        private long position;

        PlayTask(long p) {
            this.position = p;
        }

        @Override
        public void execute() {
            // 开始播放当前秒
            if (position != -1) {
                playAtTime(position);
            }
        }
    }

    /**
     * Last task handed to the main thread, set by the task thread right after posting and so
     * possibly before the task has run; startPlayTask and stopPlayTask read it to decide whether a
     * stop is needed.
     */
    private PlaybackTask currentTask = null;
    /**
     * Both handlers are created while the activity object is constructed on the main thread, so
     * both post to the main looper.
     */
    private Handler mainHandler = new Handler();
    /**
     * Despite its name it runs work on the main thread; onRecordListLoaded uses it to bring
     * grouping back from the shared thread pool.
     */
    private Handler workerHandler = new Handler();

    /**
     * 播放线程
     */
    private final Thread taskThread = new Thread() {

        // The loop sleeps in wait() and is woken only by interrupt(), which startPlayTask,
        // stopPlayTask, onResume and destroy all send; wait() then ends with InterruptedException.
        // An interrupt sent while the thread is not waiting stays pending, so the next wait()
        // returns at once and the wake-up is not lost.
        @Override
        public void run() {
            // destroyed is checked once per pass; destroy sets it before interrupting, so a
            // waiting thread wakes, sees it and leaves the loop.
            while (!destroyed) {
                boolean queueEmpty = false;

                // Emptiness is read under the lock because the main thread fills the queue under
                // the same monitor.
                synchronized (taskThread) {
                    queueEmpty = taskQueue.isEmpty();
                }

                Logger.d(tag, "thread running  running running running");
                // While paused the thread waits even with tasks queued; onResume clears paused and
                // interrupts to drain them.
                if (queueEmpty || paused) {
                    synchronized (taskThread) {
                        try {
                            taskThread.wait();
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Loops back to re-check destroyed, the queue and paused after every wake.
                    continue;
                }

                // The head is removed and posted in one locked step, so startPlayTask cannot clear
                // the queue between the two; the task itself runs later on the main thread.
                synchronized (taskThread) {
                    // 取得下一个操作
                    final PlaybackTask task = taskQueue.remove(0);
                    // 执行
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.execute();
                        }
                    });

                    // Records the task just posted, even though it may not have executed yet.
                    currentTask = task;
                }
            }
            // Reached once destroy has set destroyed and woken the thread.
            Logger.d(tag, "BSCloudVideoPlay thread finish");
        }
    };

    /**
     * Loaded from AppPreferences in initViews and toggled by the mode button; it decides which
     * progress and completion handlers the player listener calls.
     */
    private boolean listMode = false;

    /**
     * The five type lists are per-type views of recordList, filled by groupRecordsByTime, sorted
     * in onRecordListLoaded and emptied by clearRecordLists; clips of other types appear only
     * under the "all" type.
     */
    private ArrayList<CloudVideoRecord> soundRecords = new ArrayList<>();

    private ArrayList<CloudVideoRecord> motionRecords = new ArrayList<>();

    private ArrayList<CloudVideoRecord> humanRecords = new ArrayList<>();

    private ArrayList<CloudVideoRecord> temperatureRecords = new ArrayList<>();

    private ArrayList<CloudVideoRecord> humidityRecords = new ArrayList<>();

    @BindView(R.id.iv_download)
    DownloadButton mDownloadButton;

    /**
     * Camera device id; while it is empty no list or URL request is made from the guarded paths.
     */
    private String deviceId;
    /**
     * Created anew on each list load and null before the first one, so list-mode code checks it
     * first.
     */
    private VideoListAdapter recordAdapter;

    /**
     * Only delegates to the superclass; this class does its setup in create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Views must be bound before initViews reads any of them.
        setContentView(R.layout.cloud_video_play_bpi);
        unbinder = ButterKnife.bind(this);
        // Registered with AppManager here and unregistered in destroy.
        AppManager.getInstance().register(this);
        initViews();
    }

    /**
     * The station and channel must be resolved before views, calendar and player are set up, and
     * the player listener is installed before the task thread starts, so the first queued task
     * finds a ready listener.
     */
    private void initViews() {
        density = getResources().getDisplayMetrics().density;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starting music volume, restored when unmuting and in destroy.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        ly_calendar_view.setVisibility(View.GONE);

        ZendevoApplication zendevoApplication = ZendevoApplication.getInstance();
        // The station comes from the application cache, while the channel index and the day come
        // from the intent extras.
        currentStation = (BaseStation) zendevoApplication.takeCache("global_current_station", false);
        SimpleDate simpleDate = (SimpleDate) getIntent().getSerializableExtra("current_custom_date");

        channelIndex = getIntent().getIntExtra("curren_channel", -1);
        // Without a station or channel index the method returns here, leaving no player,
        // receivers, calendar or task thread; destroy's try/catch around unregisterReceiver covers
        // the receivers that were never registered.
        if (currentStation == null || channelIndex == -1) {
            return;
        }

        cameraInfo = currentStation.getChannels()[channelIndex];
        if (cameraInfo == null) {
            return;
        }
        deviceId = cameraInfo.getDeviceId();

        // When the channel has no known recording days, they are requested under their own tag;
        // the request has no listener, so this class does not handle its reply.
        if (cameraInfo.getRecordDates().size() == 0) {
            String stationId = currentStation.getDeviceId();
            CloudRecordDateRequest cloudRecordDateRequest = new CloudRecordDateRequest(cameraInfo, stationId);
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(null, cloudRecordDateRequest).build(),
                    "getRecodeDateLiveVideo");
        }

        this.orientationListener = new OrientationListener(this);

        sharedDate = simpleDate;
        this.currentDate = simpleDate;

        tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));

        // The next-day arrow is disabled when the shown day is today; stepping forward re-checks
        // this after each step.
        if (DateUtils.isToday(currentDate)) {
            iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.date_rightarrow_disable));
            ly_date_right_out.setEnabled(false);
        } else {
            iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
            ly_date_right_out.setEnabled(true);
        }

        // Width is the screen width and height follows aspectRatio; setFullscreen rebuilds the
        // same params when leaving fullscreen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppGlobals.screenWidth,
                (int) (AppGlobals.screenWidth * aspectRatio));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
        ly_videoview.setLayoutParams(layoutParams);

        playerController = new CloudVideoPlayer(videoView);
        navigate_title.setText(R.string.cloud_history);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_left.setVisibility(View.VISIBLE);

        timeline.setScrollListener(this);

        // Three card views serve the calendar pager; openDatePicker picks the visible one as the
        // current item modulo 3.
        CalendarCardView[] cardViews = new CalendarCardView[3];
        for (int calendarPointer = 0; calendarPointer < cardViews.length; calendarPointer++) {
            cardViews[calendarPointer] = new CalendarCardView(this, this, 1);
            cardViews[calendarPointer].setCardBelong(cameraInfo);
        }

        calendarAdapter = new VideoPagerAdapter(cardViews);

        initCalendar();

        // Starts the load chain once the timeline listener and calendar are ready.
        requestRecords();

        // 监听网络变化
        IntentFilter filter = new IntentFilter();
        // Wi-Fi actions are registered too, but NetworkChangeReceiver acts only on
        // CONNECTIVITY_ACTION.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, filter);

        volumeReceiver = new VolumeChangeReceiver();
        IntentFilter volumeFilter = new IntentFilter();
        // The volume-change broadcast is matched by its action string; VolumeChangeReceiver checks
        // the same string.
        volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, volumeFilter);

        // At most 5 simultaneous streams, played on the ring stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
        soundPool.load(this, R.raw.paizhao, 1);

        zendevoApplication.putCache(AppConstants.rollFileCameraKey, cameraInfo);

        // Prepare hides the spinner and marks the start on the timeline, progress goes to the
        // handler for the current mode, and completion moves to the next clip in time (timeline)
        // or the next row (list).
        playerController.setListener(new PlaybackListener() {

            @Override
            public void onLoadStart() {
                showLoading();
            }

            @Override
            public void onVideoPrepared() {
                hideLoading();
                seekTimeline();
            }

            @Override
            public void onProgress(int currentPosition, int during) {
                if (listMode) {
                    onPlayerProgressInList(currentPosition, during);
                } else {
                    onPlayerProgress(currentPosition, during);
                }
            }

            @Override
            public void onPaused() {
                hideLoading();
            }

            @Override
            public void onCompleted() {
                if (!listMode) {
                    playNextSegment();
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

        // Started only after the listener is set, so queued tasks that reach playAtTime have a
        // ready player.
        taskThread.start();

        // List taps bypass the task queue and request the clip's URL at once.
        lv_cloud_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (recordAdapter != null) {
                    // Tapping the row that is already selected does nothing, so the running clip
                    // is not restarted.
                    if (recordAdapter.getSelectedPosition() == position) {
                        return;
                    }
                    recordAdapter.setSelectedPosition(position);
                    currentRecord = recordAdapter.getRecord(position);
                    if (currentRecord != null) {
                        // playbackTime, pausedTime and playTime all start at the clip's start, and
                        // progressTicks is reset so the shown time counts up from there.
                        playbackTime = currentRecord.getStartTime();
                        pausedTime = currentRecord.getStartTime();
                        // 设置起始时间
                        playTime = currentRecord.getStartTime();
                        // 设置游标
                        timeline.setSelectedRange(playTime, currentRecord.getEndTime());
                        timeline.moveTo(playbackTime);
                        progressTicks = 0;
                        // Tagged with recordUrlTag so timeline drags and date changes can cancel
                        // it before the reply arrives.
                        CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(
                                currentStation.getDeviceId(), cameraInfo.getDeviceId(), currentRecord.getStartTime());
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                                cloudRecordUrlRequest).build(), recordUrlTag);
                    }
                }
            }
        });

        AppPreferences appPreference = new AppPreferences(ZendevoApplication.getInstance());
        // The stored mode takes effect once the list loads, when onRecordListLoaded shows the list
        // or timeline views accordingly.
        listMode = appPreference.isListMode();
        loadTypeNames();

        // 显示颜色说明
        boolean hasShownNotes = appPreference.hasShownTimelineNote();
        if (!hasShownNotes) {
            // Marked shown before the dialog opens, so the color note appears only the first time
            // this point is reached.
            appPreference.setTimelineNoteShown();
            showTimelineNote();
        }
    }

    /**
     * Scrolls the timeline to the current time of day and starts the load chain at the first
     * missing step: server info if no media server is known, sign-in if nickname or language is
     * empty, else the list itself; each reply in responseListener continues the chain. At 14:25
     * the timeline goes to 14 × 3600 + 25 × 60 = 51900 seconds.
     */
    private void requestRecords() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        timeline.scrollToSeconds(hour * 3600 + (minute) * 60);

        if (TextUtils.isEmpty(AppSettings.getInstance().getMediaServer())) {
            // Passing false restarts the spin on the reload icon even when it is already visible.
            startRotateAnimation(iv_reload_recodelist, false);
            SecureServerInfoRequest secureServerInfoRequest = new SecureServerInfoRequest();
            RequestManager.getInstance().add(RequestManager.newRequest(responseListener, secureServerInfoRequest)
                    .build());
        } else if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
            startRotateAnimation(iv_reload_recodelist, false);
            CloudSignRequest cloudSignRequest = new CloudSignRequest();
            RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
        } else if (!TextUtils.isEmpty(deviceId)) {
            startRotateAnimation(iv_reload_recodelist, false);
            // currentDate.month is 1-based and the request is given it minus one, so March, stored
            // as 3, is sent as 2.
            BpiCloudRecordListRequest bpiCloudRecordListRequest = new BpiCloudRecordListRequest(
                    currentStation.getDeviceId(), deviceId, currentDate.year, (currentDate.month) - 1,
                    currentDate.day);
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                    bpiCloudRecordListRequest).build(), recordListTag);
        }
    }

    /**
     * Clears paused and wakes the task thread so tasks queued while the activity was stopped run
     * now.
     */
    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
        if (taskThread.isAlive()) {
            // 唤醒播放线程
            taskThread.interrupt();
        }

        if (orientationListener != null) {
            orientationListener.enable();
        }

        // Runs first so a time-zone change reloads today's list instead of resuming the old clip.
        handleTimeZoneChange();
        if (!TimeZoneReceiver.TIMEZONECHANGE) {
            // CloudVideoPlayer.hasError is static; after a play error resume is skipped until
            // onMonthChanged clears it.
            if (playerController != null && !CloudVideoPlayer.hasError) {
                playerController.resume();
                iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
                iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
            }
        }
    }

    private void initCalendar() {
        vp_calendar.setAdapter(calendarAdapter);

        // Starting at 498 lets the pager move both ways; 498 % 3 = 0, so openDatePicker maps it to
        // the first card view.
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // CalendarUtil.switchPage reuses one of the three card views for the new page,
                // guided by slideDirection.
                CalendarUtil.switchPage(position, calendarViews, slideDirection, calendarAdapter);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int status) {
            }
        });
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.iv_NextMonth, R.id.iv_PreMonth, R.id.iv_back_fullscreen,
            R.id.iv_fullscreen, R.id.iv_capture, R.id.iv_snap_fullscreen, R.id.iv_cloud_video_switch_mode,
            R.id.iv_download, R.id.iv_pause, R.id.iv_pause_fullscreen, R.id.iv_reload_recodelist, R.id.iv_sound,
            R.id.iv_sound_fullscreen, R.id.ly_close_calendar, R.id.ly_date_left_out, R.id.ly_date_right_out,
            R.id.ly_videoview, R.id.tv_calendar_date_out, R.id.tv_cloud_video_type_selector})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.iv_PreMonth:
                // sharedDate is refreshed from the date label before paging to the previous month;
                // the next-month case does the same.
                sharedDate = CalendarUtil.parseDate(tv_calendar_date_out);
                slideDirection = CalendarUtil.SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;
            case R.id.iv_NextMonth:
                sharedDate = CalendarUtil.parseDate(tv_calendar_date_out);
                slideDirection = CalendarUtil.SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;
            case R.id.iv_fullscreen:
            case R.id.iv_back_fullscreen: {
                // Choosing fullscreen by button sets the matching force flag, so
                // OrientationListener does not rotate back until the device has been turned into
                // that orientation once.
                fromFullscreenButton = true;
                setFullscreen(!fullscreen);

                if (fullscreen) {
                    forceLandscape = true;
                    forcePortrait = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    forcePortrait = true;
                    forceLandscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            }
            case R.id.iv_capture:
            case R.id.iv_snap_fullscreen:
                // Snapshots are taken only while the video plays and the loading spinner is
                // hidden.
                if (videoView.isPlaying() && !iv_loading_video.isShown()) {
                    takeSnapshot();
                }
                break;
            case R.id.ly_videoview:
                // In fullscreen a tap on the video fades the back button, controls and date bar in
                // or out together; the back button's visibility decides which.
                if (fullscreen) {
                    if (iv_back_fullscreen.getVisibility() == View.VISIBLE) {
                        hideView(iv_back_fullscreen);
                        hideView(ly_fullscreen_control);
                        hideView(ly_calendar_date);
                    } else {
                        showView(iv_back_fullscreen);
                        showView(ly_fullscreen_control);
                        showView(ly_calendar_date);
                    }
                }
                break;
            case R.id.iv_cloud_video_switch_mode:
                // 切换列表模式与时间轴模式
                AppPreferences appPreference = new AppPreferences(ZendevoApplication.getInstance());
                // The inverted mode is saved first; the list's current visibility then decides
                // which way to switch.
                appPreference.setListMode(!listMode);
                if (lv_cloud_video_list.isShown()) {
                    listMode = false;
                    switchToTimelineMode();
                } else {
                    switchToListMode();
                    listMode = true;
                }
                break;
            case R.id.tv_calendar_date_out:
                // While the calendar is open the date label tap is ignored.
                if (ly_calendar_view.isShown()) {
                    return;
                }
                openDatePicker();
                break;
            case R.id.iv_pause:
            case R.id.iv_pause_fullscreen:
                // 点击重新播放错误视频
                if (ly_play_error.isShown()) {
                    // With the error layout showing, the button retries by queuing a play at
                    // pausedTime, which is -1 after a drag and then only clears the slot.
                    iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
                    iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
                    startPlayTask(pausedTime);
                    return;
                }

                // Pause and resume both require the spinner hidden. Pausing stops progress updates
                // so the shown time freezes; resuming restarts them and calls onPlayerProgress at
                // once to refresh the label.
                if (videoView != null && videoView.isPlaying() && !iv_loading_video.isShown()) {
                    iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_pause));
                    iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_pause));
                    hideLoading();
                    videoView.pause();
                    playerController.stopProgressUpdates();
                } else if (videoView != null && !videoView.isPlaying() && !iv_loading_video.isShown()) {
                    iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
                    iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));

                    playerController.startProgressUpdates();
                    videoView.start();
                    // 更新播放进度
                    onPlayerProgress(videoView.getCurrentPosition(), videoView.getDuration());
                }
                break;
            case R.id.iv_sound:
            case R.id.iv_sound_fullscreen:
                // 设置静音或者非静音
                ignoreVolumeEvent = true;
                // ignoreVolumeEvent, set just before, makes VolumeChangeReceiver skip the
                // broadcast this change sends. Muting sets the music stream to 0 and unmuting
                // restores savedVolume; flag 0 asks for no system volume UI.
                if (!muted) {
                    iv_sound.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_sound_close));
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_close));
                    // 设置静音
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    iv_sound.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_sound_open));
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
                    // 恢复音量
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
                muted = !muted;
                break;
            case R.id.iv_reload_recodelist:
                // 重新请求列表
                reloadRecords();
                break;
            case R.id.tv_cloud_video_type_selector:
                showTypeSelector();
                break;
            case R.id.ly_close_calendar:
                // Closing the calendar reattaches the timeline scroll listener that openDatePicker
                // removed.
                CalendarUtil.hideCalendar(ly_calendar_view, this);
                timeline.setScrollListener(this);

                break;
            case R.id.ly_date_left_out:
                if (ly_calendar_view.isShown()) {
                    return;
                }

                // Stepping back a day re-enables the next-day arrow, empties every record list and
                // the adapter, and reloads.
                currentDate = CalendarUtil.previousDay(currentDate);
                sharedDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));
                iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
                ly_date_right_out.setEnabled(true);
                clearRecordLists();
                recordList.clear();
                if (recordAdapter != null) {
                    recordAdapter.notifyDataSetChanged();
                }
                reloadRecords();
                break;
            case R.id.ly_date_right_out:
                if (ly_calendar_view.isShown()) {
                    return;
                }

                currentDate = CalendarUtil.nextDay(currentDate);
                // The arrow is disabled once the new day is today.
                if (DateUtils.isToday(currentDate)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
                sharedDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));
                clearRecordLists();
                recordList.clear();
                if (recordAdapter != null) {
                    recordAdapter.notifyDataSetChanged();
                }
                reloadRecords();
                break;
            case R.id.iv_download:
                // Downloads need mounted external storage and at least 250 MiB free, i.e. 250 ×
                // 1024 × 1024 = 262,144,000 bytes.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
                    return;
                }

                if (DeviceUtils.getAvailableStorage() < 250 * 1024 * 1024L) {
                    ToastUtils.showToastRes(R.string.live_video_not_enough_sdsize);
                    return;
                }

                // Downloads are allowed only while playing, not loading, not dragging and with a
                // clip time; the file is named from playTime as yyyy-MM-dd-HH-mm-ss.mp4 in the
                // camera's record directory.
                if (videoView.isPlaying() && !iv_loading_video.isShown() && !seeking && playTime != 0) {
                    final String fileName = DateUtils.format("yyyy-MM-dd-HH-mm-ss", playTime * 1000) + ".mp4";
                    final String filePath = CommonUtils.getVideoRecordDir(cameraInfo) + fileName;
                    File downloadFile = new File(filePath);
                    // While a download runs, another tap only shows the downloading tip.
                    if (downloading) {
                        popwindow.showTip(ly_navigate_bar, R.string.downloading);
                        return;
                    }

                    if (downloadFile.exists()) {
                        Logger.d(tag, downloadFile.getName() + " had exist!!!");
                        popwindow.showTip(ly_navigate_bar, R.string.file_had_exist);
                        return;
                    }

                    // Also checks the file named after the start of the clip that contains
                    // playTime, which differs from the name above when playTime is not a clip
                    // start.
                    boolean localFile = hasLocalFile(playTime);
                    if (localFile) {
                        Logger.d(tag, downloadFile.getName() + " had exist!!!");
                        popwindow.showTip(ly_navigate_bar, R.string.file_had_exist);
                        return;
                    }

                    startDownload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载录像类型字符串
     */
    private void loadTypeNames() {
        // Copies every label except the one at index 1; with six labels, entries 0, 2, 3, 4 and 5
        // become typeNames 0 to 4.
        String[] fullNames = getResources().getStringArray(R.array.video_type_list);
        int index = 0;
        // 跳过下标为1的类型
        typeNames = new String[fullNames.length - 1];
        for (int i = 0; i < fullNames.length; i++) {
            if (i == 1) {
                continue;
            }

            typeNames[index++] = fullNames[i];
        }
    }

    /**
     * 在录像列表里查找当前录像之后的录像Index
     */
    private int findRecordIndex() {
        // Callers check first that recordAdapter exists and is not empty. The scan from the start
        // returns the lowest index whose start is at or after the current clip's end, or the last
        // index if there is none.
        if (currentRecord == null) {
            return 0;
        }

        // 从开头查找
        for (int i = 0; i < recordAdapter.getCount(); i++) {
            CloudVideoRecord e = recordAdapter.getRecord(i);
            // A row qualifies when it starts at or after the current clip's end; with rows
            // 10:00–10:05, 10:05–10:10 and the first one playing, index 1 is returned.
            if (e.getStartTime() >= currentRecord.getEndTime()) {
                return i;
            }
        }

        // When no later row exists, the last row is played again.
        return recordAdapter.getCount() - 1;
    }

    /**
     * 播放指定Index的录像
     *
     * @param index ListView Index
     */
    private void playRecordAt(int index) {
        if (recordAdapter == null) {
            return;
        }

        if (recordAdapter.getCount() == 0) {
            return;
        }

        if (recordAdapter.getCount() <= index) {
            return;
        }

        // The row plays only when it has a start time and the device id, nickname and language are
        // set; otherwise the method returns before showing the spinner.
        playTime = recordAdapter.getRecord(index).getStartTime();
        if (playTime == 0 || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
            return;
        }

        showLoading();

        playbackTime = playTime;
        // Timeline selection and cursor follow the row, even while the timeline is hidden in list
        // mode.
        timeline.setSelectedRange(playTime, recordAdapter.getRecord(index).getEndTime());
        timeline.moveTo(playbackTime);
        currentRecord = recordAdapter.getRecord(index);
        // progressTicks restarts so the row's shown time counts from the clip start.
        progressTicks = 0;
        recordAdapter.setSelectedPosition(index);

        // The URL reply is accepted only if it contains playbackTime, which was set from this row
        // just before.
        CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(currentStation.getDeviceId(),
                cameraInfo.getDeviceId(), playbackTime);
        RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                cloudRecordUrlRequest).build(), recordUrlTag);
    }

    /**
     * 切换录像类型
     */
    private void showTypeSelector() {
        typePopup = new DropDownPopList(this, typeNames, typeIndex, new DropDownPopList.PopItemListener() {
            @Override
            public void onItemPicked(int itemIndex) {
                // After a type pick the adapter is refilled, startPlayTask(-1) queues a stop when
                // a play task ran last, and the first row after the current clip in the new list
                // is played.
                selectType(itemIndex);
                startPlayTask(-1);
                if (recordAdapter != null && recordAdapter.getCount() > 0) {
                    playRecordAt(findRecordIndex());
                }
            }
        });
        typePopup.showDropDown(tv_cloud_video_type_selector, 320);
    }

    /**
     * 选择录像类型，更新列表
     */
    private void selectType(int index) {
        // typeIndex indexes both typeNames and getRecordsOfType's cases; the selection is reset to
        // -1 so no row stays highlighted when the new items arrive.
        tv_cloud_video_type_selector.setText(typeNames[index]);
        typeIndex = index;

        ArrayList<CloudVideoRecord> records = getRecordsOfType(index);

        if (recordAdapter != null) {
            // 重置列表
            recordAdapter.setSelectedPosition(-1);
            // 填充列表
            recordAdapter.setItems(records);
        }
    }

    /**
     * 切换到时间轴播放模式
     */
    private void switchToTimelineMode() {
        fl_timeline.setVisibility(View.VISIBLE);
        lv_cloud_video_list.setVisibility(View.GONE);
        tv_cloud_video_type_selector.setVisibility(View.GONE);
        ly_calendar_date.setVisibility(View.VISIBLE);

        // Leaving list mode resets the filter to all clips.
        selectType(0);

        // The current clip's start becomes the URL-match position and the retry position.
        if (currentRecord != null) {
            playbackTime = currentRecord.getStartTime();
            pausedTime = currentRecord.getStartTime();
        }
    }

    /**
     * 切换到列表播放模式
     */
    private void switchToListMode() {
        tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
        fl_timeline.setVisibility(View.GONE);
        lv_cloud_video_list.setVisibility(View.VISIBLE);
        ly_calendar_date.setVisibility(View.VISIBLE);

        // The current clip stays highlighted if it is in the filtered list, otherwise the
        // selection is cleared; the timeline time label is hidden because rows show their own
        // time.
        if (recordAdapter != null && recordAdapter.getCount() > 0) {
            // 匹配当前录像
            int index = recordAdapter.indexOfItem(currentRecord);
            if (index != -1) {
                recordAdapter.setSelectedPosition(index);
            } else {
                recordAdapter.clearSelection();
            }

            if (null != tv_current_time) {
                tv_current_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检测这部分录像是否已经存在
     */
    private boolean hasLocalFile(long playbackTime) {
        // Returns on the first clip whose range contains playbackTime, checking for a file named
        // after that clip's start; false when no clip contains it.
        if (recordList != null) {
            for (CloudVideoRecord record : recordList) {
                if (playbackTime >= record.getStartTime() && playbackTime <= record.getEndTime()) {
                    // Same naming as the download tap and downloadRecord: start seconds × 1000
                    // formatted as yyyy-MM-dd-HH-mm-ss plus ".mp4".
                    String fileName = DateUtils.format("yyyy-MM-dd-HH-mm-ss", record.getStartTime() * 1000) + ".mp4";
                    String filePath = CommonUtils.getVideoRecordDir(cameraInfo) + fileName;
                    File downloadFile = new File(filePath);

                    return downloadFile.exists();
                }
            }
        }
        return false;
    }

    /**
     * 请求录像下载地址
     */
    private void startDownload() {
        // The flag is set before the request, so further taps are refused while the URL is
        // pending.
        downloading = true;

        // The reply goes to downloadRecord as a TimedText carrying the URL and timestamp.
        CloudRecordDownloadUrlRequest cloudRecordDowloadUrlRequest = new CloudRecordDownloadUrlRequest(
                currentStation.getDeviceId(), cameraInfo.getDeviceId(), playTime);
        RequestManager.getInstance().add(RequestManager.newRequest(responseListener,
                cloudRecordDowloadUrlRequest).build());
    }

    /**
     * 重新加载录像
     */
    private void reloadRecords() {
        hideLoading();
        // The scroll listener stays detached until a list reply or showLoadFailed restores it, so
        // drags do not start plays against a half-loaded day.
        timeline.setScrollListener(null);
        RequestManager.getInstance().cancelByTag(recordListTag);
        if (playerController != null) {
            // 停止播放进度更新
            playerController.cancelCallbacks();
            stopPlayTask();
        }

        // twoDigits keeps month and day two digits, so the key is the year followed by e.g. "0305",
        // matching the entries in getRecordDates.
        String month = CalendarUtil.twoDigits(currentDate.month);
        String date = CalendarUtil.twoDigits(currentDate.day);
        // A day listed in getRecordDates goes straight to the list request, or to sign-in if
        // needed; any other day clears the data and timeline and restarts the whole chain.
        if (cameraInfo.getRecordDates() != null && cameraInfo.getRecordDates().contains(currentDate.year + month + date)) {
            startRotateAnimation(iv_reload_recodelist, false);
            if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                    && !TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                if (!TextUtils.isEmpty(deviceId)) {
                    BpiCloudRecordListRequest bpiCloudRecordListRequest = new BpiCloudRecordListRequest(
                            currentStation.getDeviceId(), deviceId, currentDate.year, (currentDate.month) - 1,
                            currentDate.day);
                    RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                            bpiCloudRecordListRequest).build(), recordListTag);
                }
            } else {
                CloudSignRequest cloudSignRequest = new CloudSignRequest();
                RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
            }
        } else {
            // Data is cleared first so the timeline shows nothing while the chain runs.
            if (recordList != null) {
                recordList.clear();
            }

            if (recordsByTime != null) {
                recordsByTime.clear();
            }
            timeline.setCloudVideoMap(null);

            RequestManager.getInstance().cancelByTag(recordListTag);
            RequestManager.getInstance().cancelByTag(recordUrlTag);
            if (TextUtils.isEmpty(AppSettings.getInstance().getMediaServer())) {
                startRotateAnimation(iv_reload_recodelist, false);
                SecureServerInfoRequest secureServerInfoRequest = new SecureServerInfoRequest();
                RequestManager.getInstance().add(RequestManager.newRequest(responseListener,
                        secureServerInfoRequest).build());
            } else if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                    || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                startRotateAnimation(iv_reload_recodelist, false);
                CloudSignRequest cloudSignRequest = new CloudSignRequest();
                RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
            } else if (!TextUtils.isEmpty(deviceId)) {
                startRotateAnimation(iv_reload_recodelist, false);
                BpiCloudRecordListRequest bpiCloudRecordListRequest = new BpiCloudRecordListRequest(
                        currentStation.getDeviceId(), deviceId, currentDate.year, (currentDate.month) - 1,
                        currentDate.day);
                RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                        bpiCloudRecordListRequest).build(), recordListTag);
            }
        }
    }

    /**
     * 截取当前视频画面并保存
     */
    private void takeSnapshot() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);

            return;
        }

        // The shutter sound plays before the frame is read.
        soundPool.play(1, 1, 1, 0, 0, 1);

        // getBitmap copies the current frame; the file write runs on a new thread, and the preview
        // is posted back to the UI thread.
        final Bitmap bitmap = videoView.getBitmap();
        if (bitmap != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String path = FileUtil.saveDeviceSnapshot(currentStation.getChannels()[channelIndex],
                            bitmap);

                    if (!TextUtils.isEmpty(path)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                snap_view_cloud.show(path, fullscreen, true);
                            }
                        });
                    }
                    // Recycled on the worker thread after saving; only the path string is handed
                    // to the UI thread.
                    bitmap.recycle();
                }
            }).start();
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Wi-Fi broadcasts also arrive here, but only connectivity broadcasts are handled.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // If the system reports no info for either network type, the broadcast is ignored.
                if (wifiinfo == null || mobile == null) {
                    return;
                }

                Logger.i(tag, "网络状态改变:" + wifiinfo.isConnected() + " 3g:"
                        + mobile.isConnected());
                // Recovery only follows a recorded loss. A clip that was loading, or a remembered
                // pausedTime (not -1), is replayed, except over the error view, where the user
                // retries. A broadcast without any connection counts as a loss and stops playback.
                if (wifiinfo.isConnected() || mobile.isConnected()) {
                    if (networkLost && (iv_loading_video.isShown() || pausedTime != -1)) {
                        Logger.i(tag, "网络恢复了  开始播放");
                        // When the clip had been loading with no stored position, pausedTime is -1
                        // and startPlayTask only clears the slot.
                        if (!ly_play_error.isShown()) {
                            stopPlayTask();
                            startPlayTask(pausedTime);
                        }
                    }
                    // Any connected broadcast clears the loss flag, whether or not playback was
                    // restarted.
                    networkLost = false;
                } else {
                    networkLost = true;

                    // A loss stops progress updates, queues a stop and hides the spinner, while
                    // pausedTime is kept for recovery.
                    if (playerController != null) {
                        Logger.i(tag, "没有网络  停止播放了");

                        playerController.cancelCallbacks();
                        stopPlayTask();
                        hideLoading();
                    }
                }
            }
        }
    }

    /**
     * 加载并播放录像
     *
     * @param records 录像列表
     */
    private void onRecordListLoaded(List<CloudVideoRecord> records) {
        // Scrolls to the current time of day first; for a past day that is the same clock time on
        // that day.
        timeline.setVisibility(View.VISIBLE);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        timeline.scrollToSeconds(hour * 3600 + (minute) * 60);

        if (recordList != null) {
            recordList.clear();
        }
        // Empties the five type lists and the adapter before any new data is applied.
        clearRecordLists();

        // A null list, sent for an empty string reply, shows an empty day: no fail background, no
        // reload icon and no time label.
        if (records == null) {
            timeline.setCloudVideoMap(null);
            if (view_loadfail_bg != null) {
                view_loadfail_bg.setVisibility(View.GONE);
            }

            if (iv_reload_recodelist != null) {
                iv_reload_recodelist.setVisibility(View.GONE);
                iv_reload_recodelist.clearAnimation();
            }

            if (null != tv_current_time) {
                tv_current_time.setVisibility(View.GONE);
            }
        } else {
            // recordList now refers to the reply's list, and grouping and sorting work on it in
            // place.
            recordList = records;
            if (recordList.size() >= 0) {
                // The shared thread pool hands off to workerHandler, which posts to the main looper,
                // so grouping and the follow-up run on the UI thread, where views, adapters and the
                // record lists may be touched.
                AppGlobals.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        workerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // ButterKnife's unbind in destroy nulls the bound views, so a post
                                // that arrives after that returns here.
                                if (iv_reload_recodelist == null) {
                                    return;
                                }
                                final HashMap<String, List<CloudVideoRecord>> keyMap = groupRecordsByTime(recordList);

                                iv_reload_recodelist.setVisibility(View.GONE);
                                view_loadfail_bg.setVisibility(View.GONE);
                                iv_reload_recodelist.clearAnimation();
                                // Reset so the play started below resolves a fresh clip.
                                currentRecord = null;

                                // 排序
                                Collections.sort(recordList, new CloudVideoRecord());
                                // The minute buckets keep the reply's order; only recordList and
                                // the type lists are sorted.
                                Collections.sort(motionRecords, new CloudVideoRecord());
                                Collections.sort(humanRecords, new CloudVideoRecord());
                                Collections.sort(soundRecords, new CloudVideoRecord());
                                Collections.sort(humidityRecords, new CloudVideoRecord());
                                Collections.sort(temperatureRecords, new CloudVideoRecord());

                                // The end of the last sorted clip tells the timeline where
                                // recordings stop.
                                if (recordList.size() > 0) {
                                    timeline.setLastestVideoEndTime(recordList.get(recordList.size() - 1).getEndTime());
                                }
                                if (keyMap != null) {
                                    timeline.setCloudVideoMap(keyMap);
                                    ly_play_error.setVisibility(View.GONE);
                                    seeking = false;
                                    if (!listMode) {
                                        lv_cloud_video_list.setVisibility(View.GONE);
                                        tv_cloud_video_type_selector.setVisibility(View.GONE);
                                        fl_timeline.setVisibility(View.VISIBLE);
                                        // In timeline mode playback starts at the timeline's
                                        // current value, set by the scroll above.
                                        startPlayTask(timeline.getValue());
                                    }
                                }

                                // 更新Adapter
                                ArrayList<CloudVideoRecord> records = getRecordsOfType(typeIndex);
                                // A new adapter is built on every load, so row selection starts
                                // empty.
                                recordAdapter = new VideoListAdapter(BSCloudVideoPlayActivity.this, records, lv_cloud_video_list);
                                lv_cloud_video_list.setAdapter(recordAdapter);
                                recordAdapter.setItems(records);
                                if (listMode) {
                                    fl_timeline.setVisibility(View.GONE);
                                    lv_cloud_video_list.setVisibility(View.VISIBLE);
                                    tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
                                    // In list mode the first row of the current type plays.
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
     * 获取指定类型的录像
     *
     * @param typeIndex 0==全部， 1==动态侦测， 2==声音， 3==人体， 4==温度，5==湿度
     */
    private ArrayList<CloudVideoRecord> getRecordsOfType(int typeIndex) {
        // Returns the live list for the type, not a copy; an index outside 0 to 5 gives null.
        ArrayList<CloudVideoRecord> records = null;

        switch (typeIndex) {
            case 0:
                // The cast requires recordList to be an ArrayList.
                records = (ArrayList<CloudVideoRecord>) recordList;
                break;
            case 1:
                records = motionRecords;
                break;
            case 2:
                records = soundRecords;
                break;
            case 3:
                records = humanRecords;
                break;
            case 4:
                records = temperatureRecords;
                break;
            case 5:
                records = humidityRecords;
                break;
            default:
                break;
        }

        return records;
    }

    /**
     * 按开始时间（HH:mm）对录像分组，并按类型分类
     *
     * @param results 录制列表
     * @return 时间到录像列表的映射
     */
    private HashMap<String, List<CloudVideoRecord>> groupRecordsByTime(List<CloudVideoRecord> results) {

        // Runs on the UI thread. It replaces recordsByTime and refills the five type lists, which
        // the UI also reads.
        recordsByTime = new HashMap<>();
        clearRecordLists();

        // Each clip joins one minute bucket and at most one type list.
        for (int i = 0; i < results.size(); i++) {
            CloudVideoRecord record = results.get(i);

            // 保存时间
            String durationS = DateUtils.format("HH:mm", record.getStartTime() * 1000);
            // Keys are the start time formatted as "HH:mm", so starts at 10:05:10 and 10:05:50
            // share the bucket "10:05".
            if (!TextUtils.isEmpty(durationS)) {
                if (recordsByTime.containsKey(durationS)) {
                    if (recordsByTime.get(durationS) != null) {
                        recordsByTime.get(durationS).add(record);
                    }
                } else {
                    ArrayList<CloudVideoRecord> item = new ArrayList<>();
                    item.add(record);
                    recordsByTime.put(durationS, item);
                }
            }

            // 分类
            switch (record.getType()) {
                case MOTION: {
                    motionRecords.add(record);
                    break;
                }
                case SOUND: {
                    soundRecords.add(record);
                    break;
                }
                case TEMPERATURE: {
                    temperatureRecords.add(record);
                    break;
                }
                case HUMIDITY: {
                    humidityRecords.add(record);
                    break;
                }
                case HUMAN: {
                    humanRecords.add(record);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Returns the same map now stored in recordsByTime.
        return recordsByTime;
    }

    /**
     * 播放指定时间的录像
     *
     * @param toPlayTime 1天中的秒
     */
    @SuppressLint("DefaultLocale")
    private void playAtTime(long toPlayTime) {
        // 自动播放隐藏错误布局
        ly_play_error.setVisibility(View.GONE);
        // 显示loading
        showLoading();
        // Progress callbacks are cleared so the old clip's ticks stop moving the timeline while
        // the new one loads.
        if (playerController != null) {
            // 停止播放进度更新
            playerController.cancelCallbacks();
        }

        // Default target is the start of toPlayTime's minute on currentDate; toClock has to give
        // "HH:mm", the form of recordsByTime keys and of parseTimeToEpoch's input. 37845 s is
        // 10:30:45, giving "10:30" and the epoch of 10:30:00 that day.
        playTime = parseTimeToEpoch(DateUtils.toClock(toPlayTime));

        // Before any list has loaded there is nothing to match, so the spinner and time label are
        // hidden.
        if (recordsByTime == null || this.recordList == null) {
            hideLoading();
            if (tv_current_time.getVisibility() == View.VISIBLE) {
                tv_current_time.setVisibility(View.GONE);
            }

            return;
        }

        // hasTime decides whether a URL is requested; matchedTime tracks a match through the
        // branches and starts true for the bucket-hit cases.
        boolean hasTime = true;
        // 时间片上有直接取时间
        String key = DateUtils.toClock(toPlayTime);
        boolean matchedTime = true;
        // No clip starts in this minute, so buckets are searched for a clip that spans it; HashMap
        // iteration order is unspecified, so which of several matching buckets is met first is not
        // fixed.
        if (!recordsByTime.containsKey(key)) {
            // After a user drag the position is read from the timeline and cut to its minute; a
            // value at 10:30:45 gives 37800.
            if (timeline.isScrolledByUser()) {
                // 判断是否已经在当前的时间范围内
                int currentTime = DateUtils.toSeconds(DateUtils.format("HH:mm", timeline.getValue() * 1000));

                matchedTime = false;
                for (Map.Entry<String, List<CloudVideoRecord>> item : recordsByTime.entrySet()) {
                    // A one-clip bucket matches when the minute lies between its start minute and
                    // its end minute, both inclusive; a 10:25–10:35 clip matches 10:30.
                    if (item.getValue().size() == 1 && currentTime >= DateUtils.toSeconds(item.getKey())
                            && currentTime <= DateUtils.toSeconds(DateUtils.format("HH:mm",
                                    item.getValue().get(0).getEndTime() * 1000))) {
                        playTime = item.getValue().get(0).getStartTime();
                        timeline.setSelectedRange(playTime, item.getValue().get(0).getEndTime());
                        currentRecord = item.getValue().get(0);
                        matchedTime = true;
                        break;
                    }

                    // In a multi-clip bucket starting at or before the minute, the first clip
                    // whose end minute is not earlier than it is taken.
                    if (item.getValue().size() > 1) {
                        if (currentTime >= DateUtils.toSeconds(item.getKey())) {
                            for (CloudVideoRecord record : item.getValue()) {
                                if (currentTime <= DateUtils.toSeconds(DateUtils.format(
                                        "HH:mm", record.getEndTime() * 1000))) {
                                    playTime = record.getStartTime();
                                    timeline.setSelectedRange(playTime, record.getEndTime());
                                    currentRecord = record;
                                    matchedTime = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a drag the same search uses toPlayTime and does not set the selected
                // range.
                matchedTime = false;
                for (Map.Entry<String, List<CloudVideoRecord>> item : recordsByTime.entrySet()) {
                    if (item.getValue().size() == 1 && toPlayTime >= DateUtils.toSeconds(item.getKey())
                            && toPlayTime <= DateUtils.toSeconds(DateUtils.format("HH:mm",
                                    item.getValue().get(0).getEndTime() * 1000))) {
                        playTime = item.getValue().get(0).getStartTime();
                        currentRecord = item.getValue().get(0);
                        matchedTime = true;
                        break;
                    }

                    if (item.getValue().size() > 1) {
                        if (toPlayTime >= DateUtils.toSeconds(item.getKey())) {
                            for (CloudVideoRecord record : item.getValue()) {
                                if (toPlayTime <= DateUtils.toSeconds(DateUtils.format(
                                        "HH:mm", record.getEndTime() * 1000))) {
                                    // Here a multi-clip bucket yields its first clip once any of
                                    // its clips covers the time.
                                    playTime = item.getValue().get(0).getStartTime();
                                    currentRecord = item.getValue().get(0);
                                    matchedTime = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A clip starts in this very minute.
            List<CloudVideoRecord> itemByTimeList = recordsByTime.get(key);
            if (timeline.isScrolledByUser()) {
                // 判断是否已经在当前的时间范围内
                long currentTime = timeline.getValue();
                // During a drag the first clip in the bucket that starts at or after the timeline
                // value, or spans it, wins; failing that, the last clip. With clips
                // 10:05:10–10:05:40 and 10:05:50–10:07:00 and the cursor at 10:05:45, the first
                // has ended and the second starts later, so the second plays.
                if (itemByTimeList != null && itemByTimeList.size() > 0) {
                    // 判断当前Timeline坐标是否处于一个录像时刻范围内
                    if (itemByTimeList.size() > 1) {
                        matchedTime = false;
                        for (CloudVideoRecord e : itemByTimeList) {
                            if ((e.getStartTime() >= currentTime)
                                    || (e.getStartTime() <= currentTime && e.getEndTime() >= currentTime)) {
                                playTime = e.getStartTime();
                                timeline.setSelectedRange(playTime, e.getEndTime());
                                currentRecord = e;
                                matchedTime = true;
                                break;
                            }
                        }

                        if (!matchedTime) {
                            playTime = itemByTimeList.get(itemByTimeList.size() - 1).getStartTime();
                            timeline.setSelectedRange(playTime, itemByTimeList.get(itemByTimeList.size() - 1).getEndTime());
                            currentRecord = itemByTimeList.get(itemByTimeList.size() - 1);
                            matchedTime = true;
                        }
                    } else if (itemByTimeList.size() == 1) {
                        playTime = itemByTimeList.get(0).getStartTime();
                        timeline.setSelectedRange(playTime, itemByTimeList.get(0).getEndTime());
                        currentRecord = itemByTimeList.get(0);
                        matchedTime = true;
                    } else {
                        matchedTime = false;
                    }
                } else {
                    matchedTime = false;
                }
            } else {
                // Without a drag the longer of the bucket's first two clips plays, the first on a
                // tie; 30 s against 70 s picks the second.
                if (itemByTimeList != null && itemByTimeList.size() > 0) {
                    if (itemByTimeList.size() > 1) {
                        long duration1 = itemByTimeList.get(0).getEndTime() - itemByTimeList.get(0).getStartTime();
                        long duration2 = itemByTimeList.get(1).getEndTime() - itemByTimeList.get(1).getStartTime();

                        playTime = ((duration2 > duration1)) ? itemByTimeList.get(1).getStartTime()
                                : itemByTimeList.get(0).getStartTime();
                        currentRecord = (duration2 > duration1) ? itemByTimeList.get(1) : itemByTimeList.get(0);
                    } else if (itemByTimeList.size() == 1) {
                        playTime = itemByTimeList.get(0).getStartTime();
                        currentRecord = itemByTimeList.get(0);
                    }
                }
            }
        }

        // Only when nothing matched: a target after the last clip's start plays the last clip, and
        // one before the first clip's start plays the first.
        if ((this.recordList.size()) > 0 && !matchedTime) {
            if (this.recordList.get(this.recordList.size() - 1).getStartTime() < playTime) {
                playTime = this.recordList.get(this.recordList.size() - 1).getStartTime();
                timeline.setSelectedRange(playTime, this.recordList.get(this.recordList.size() - 1).getEndTime());
                currentRecord = this.recordList.get(this.recordList.size() - 1);
            } else if (this.recordList.get(0).getStartTime() > playTime) {
                playTime = this.recordList.get(0).getStartTime();
                timeline.setSelectedRange(playTime, this.recordList.get(0).getEndTime());
                currentRecord = this.recordList.get(0);
            } else {
                // The time lies between clips. The loop finds the first clip starting in a later
                // minute and picks whichever of it and its predecessor starts closer to playTime;
                // e.g. for 10:30 with starts at 10:10 and 10:40, the 10:40 clip wins. With i at 0
                // the later clip is taken without comparing. If no clip starts later, hasTime
                // stays false and nothing plays.
                hasTime = matchedTime;
                for (int i = 0; i < this.recordList.size(); i++) {
                    // Each clip's start minute, as seconds of the day, is compared against
                    // toPlayTime.
                    if (DateUtils.toSeconds(DateUtils.format("HH:mm", this.recordList.get(i).getStartTime() * 1000)) > toPlayTime) {
                        long time1 = this.recordList.get(i).getStartTime();

                        if (i > 0) {
                            long time2 = this.recordList.get(i - 1).getStartTime();

                            long distance1 = Math.abs(time1 - playTime);
                            long distance2 = Math.abs(time2 - playTime);
                            // The clip whose start is nearer playTime wins; on a tie the later
                            // clip is taken.
                            if (distance1 > distance2) {
                                playTime = time2;
                                timeline.setSelectedRange(playTime, this.recordList.get(i - 1).getEndTime());
                                currentRecord = this.recordList.get(i - 1);
                            } else {
                                playTime = time1;
                                timeline.setSelectedRange(playTime, this.recordList.get(i).getEndTime());
                                currentRecord = this.recordList.get(i);
                            }
                        } else {
                            playTime = time1;
                            timeline.setSelectedRange(playTime, this.recordList.get(i).getEndTime());
                            currentRecord = this.recordList.get(i);
                        }

                        hasTime = true;

                        break;
                    }
                }
            }
        } else {
            // When the search matched, hasTime simply mirrors matchedTime.
            hasTime = matchedTime;
        }

        Logger.d(tag, "getVideoURL  playTime----------> " + playTime);
        Logger.d(tag, "getVideoURL  playTime----format------> " + DateUtils.formatTime(
                playTime + ""));
        Logger.d(tag, "getVideoURL  playTime----hasTime------> " + hasTime);

        // A zero playTime also covers a parse failure in parseTimeToEpoch.
        if (!hasTime
                || playTime == 0
                || TextUtils.isEmpty(deviceId)
                || TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
            hideLoading();
            return;
        }

        // While dragging, the position is cleared and no URL is requested; onScrollEnd queues a
        // new play when the drag ends.
        if (!seeking) {
            playbackTime = playTime;
            timeline.moveTo(playbackTime);
            progressTicks = 0;
            // pausedTime keeps the requested second of the day for the error retry and network
            // recovery.
            pausedTime = toPlayTime;
            Logger.d(tag, "-----获取录像URL------ ");

            CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(
                    currentStation.getDeviceId(), cameraInfo.getDeviceId(), playTime);
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                    cloudRecordUrlRequest).build(), recordUrlTag);
        } else {
            playbackTime = -1;
            pausedTime = -1;
            hideLoading();
        }
    }

    /**
     * 播放下一段录像，用于视频结束时自动切换下一段
     */
    public void playNextSegment() {
        // With the reload icon showing after a failed load, the player is stopped and hidden
        // before anything else.
        if (iv_reload_recodelist.isShown()) {
            hideLoading();
            stopPlayTask();
            videoView.setVisibility(View.INVISIBLE);
        }

        playerController.cancelCallbacks();

        // Continues from the clip whose URL was last accepted.
        playTime = savedPlayTime;

        if (playTime == 0 || recordsByTime == null || recordList == null) {
            return;
        }

        int playRecordIndex = 0;
        CloudVideoRecord record = null;
        // The clip starting at or containing savedPlayTime is found and the following index taken;
        // if it is index 2, index 3 plays.
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).getStartTime() == playTime
                    || (playTime >= recordList.get(i).getStartTime() && playTime <= recordList.get(i).getEndTime())
                    ) {
                playRecordIndex = i + 1;
                break;
            }
        }

        // Index 0 means no clip contained the time and recordList.size() means it was the last
        // clip; both end playback with the time label hidden.
        if (playRecordIndex <= 0 || playRecordIndex >= recordList.size()) {
            playbackTime = -1;
            hideLoading();

            if (null != tv_current_time) {
                tv_current_time.setVisibility(View.GONE);
            }
            return;
        }

        record = recordList.get(playRecordIndex);
        currentRecord = record;
        if (record != null) {
            playTime = record.getStartTime();
            if (playTime == 0 || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                    || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                return;
            }

            showLoading();

            Logger.d(tag,
                    "播放下一段录像--"
                            + DateUtils.format("HH:mm", playTime * 1000)
            );

            // startPlayTask(-1) queues a stop when a play task ran last, and the next clip's URL
            // is then requested directly.
            startPlayTask(-1);
            playbackTime = playTime;
            timeline.moveTo(playbackTime);
            timeline.setSelectedRange(record.getStartTime(), record.getEndTime());
            progressTicks = 0;

            CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(
                    currentStation.getDeviceId(), cameraInfo.getDeviceId(), playbackTime);
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                    cloudRecordUrlRequest).build(), recordUrlTag);
        }
    }

    /**
     * 播放下一个录像
     */
    public void playNextRecord() {
        if (recordAdapter == null || recordAdapter.getCount() == 0) {
            return;
        }

        // Moves to the row after the selected one; after the last row nothing more plays.
        int i = recordAdapter.getSelectedPosition();
        if (i + 1 < recordAdapter.getCount()) {
            playRecordAt(i + 1);
        }
    }

    /**
     * 视频进度更新
     */
    public void onPlayerProgress(int currentPosition, int during) {
        // No updates during a drag or when no clip is active.
        if (seeking || playbackTime == -1) {
            return;
        }

        float prpgress = ((float) currentPosition / (float) during);

        String currentPlayTime;
        long playTime;
        // The shown time is the clip start snapped to the scale's step plus progressTicks seconds:
        // small scale drops to an even second, scale mode 2 to a multiple of ten. playbackTime
        // 37807 with 3 ticks shows 37806 + 3 on small scale and 37800 + 3 on scale mode 2.
        if (timeline.isSmallScale()) {
            playTime = playbackTime - (playbackTime % 2);
            playTime += progressTicks;
        } else {
            if (timeline.getScaleMode() == 2) {
                playTime = playbackTime - (playbackTime % 10);
                playTime += progressTicks;
            } else {
                playTime = playbackTime + progressTicks;
            }
        }
        currentPlayTime = DateUtils.format("HH:mm:ss", playTime * 1000);
        // 设置播放时间
        if (tv_current_time.getVisibility() == View.GONE && !fullscreen && !listMode) {
            tv_current_time.setVisibility(View.VISIBLE);
        }
        // The label is made visible only outside fullscreen and list mode, and is then updated on
        // every callback.
        if (tv_current_time.getVisibility() == View.VISIBLE) {
            tv_current_time.setText(currentPlayTime);
        }

        Logger.d(tag, "currentPosition----------->>" + currentPosition
                + ",,,during------------------>>>" + during
                + ",,prpgress------------->>" + prpgress);
        // A position past the duration counts as an error; five in a row skip to the next segment.
        if (currentPosition > during) {
            errorCount++;
            // 错误次数过多直接播放下一个录像
            if (errorCount >= 5) {
                playerController.cancelCallbacks();
                playNextSegment();
            }
        } else {
            // The clock advances only when the position changes, so a stalled player freezes the
            // shown time instead of drifting.
            if (currentPosition != lastProgress) {
                errorCount = 0;
                progressTicks++;
                timeline.setProgress(prpgress);
            }
        }
        // Stored on every call so the next one can tell whether playback moved.
        lastProgress = currentPosition;
    }

    /**
     * 上一次的播放位置
     */
    private int lastProgress;

    /**
     * Number of progress callbacks that saw a new position since the clip was requested, used as
     * elapsed seconds; reset wherever a new clip's URL is requested.
     */
    private int progressTicks;

    /**
     * 视频播放列表进度更新
     */
    public void onPlayerProgressInList(int position, int duration) {
        if (playbackTime == -1) {
            return;
        }

        float prpgress = ((float) position / (float) duration);
        // The selected row shows the clip start plus the elapsed ticks as HH:mm:ss.
        String currentPlayTime = DateUtils.format("HH:mm:ss",
                (playbackTime + progressTicks) * 1000);
        if (recordAdapter != null) {
            recordAdapter.updateSelectedTime(currentPlayTime);
        }
        Logger.d(tag, "currentPosition----------->>" + position
                + ",,during------------------>>>" + duration
                + ",,prpgress------------->>" + prpgress);

        // Five out-of-range positions in a row move playback to the next row.
        if (position > duration) {
            errorCount++;
            // 错误次数过多直接播放下一个录像
            if (errorCount >= 5) {
                playerController.cancelCallbacks();
                playNextRecord();
            }
        } else {
            if (position != lastProgress) {
                errorCount = 0;
                progressTicks++;
                // Each moving tick sets the play icon so the button shows that playback runs.
                iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
            }
        }
        lastProgress = position;
    }

    @Override
    public void onScrollStart() {
        // Drags are ignored while the calendar is open; otherwise list and URL requests in flight
        // are cancelled so a late reply cannot start the old clip.
        if (ly_calendar_view.isShown()) {
            return;
        }
        RequestManager.getInstance().cancelByTag(recordListTag);
        RequestManager.getInstance().cancelByTag(recordUrlTag);
    }

    @Override
    public void onScrolling(long position) {
        if (ly_calendar_view.isShown()) {
            return;
        }
        // seeking freezes progress and stops playAtTime from requesting; pausedTime is dropped
        // because the old position no longer applies.
        seeking = true;
        pausedTime = -1;
    }

    @Override
    public void onScrollEnd(long position) {
        if (ly_calendar_view.isShown()) {
            return;
        }
        // Releasing the drag clears the error layout and shows the play icon, then queues a play
        // at the dropped position if the day has clips.
        seeking = false;
        iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
        iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
        ly_play_error.setVisibility(View.GONE);

        if (recordList == null || recordList.size() <= 0) {
            hideLoading();
            return;
        }

        startPlayTask(position);
    }

    public void showLoading() {
        // Posts to the UI thread, so callers need not be on it; the spinner appears only when
        // clips exist and is not restarted if already visible.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordList == null || recordList.size() <= 0) {
                    return;
                }
                startRotateAnimation(iv_loading_video, true);
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The view is null after destroy has unbound the views.
                if (iv_loading_video == null) {
                    return;
                }

                if (iv_loading_video.isShown()) {
                    iv_loading_video.setVisibility(View.GONE);
                    iv_loading_video.clearAnimation();
                }
            }
        });
    }

    /**
     * Called when the video is prepared; marks playTime as the start point on the timeline.
     */
    public void seekTimeline() {
        timeline.markPlayStart(playTime);
    }

    /**
     * 转换录像时间
     *
     * @param time HH:mm
     * @return 秒级时间戳
     */
    private long parseTimeToEpoch(String time) {
        // 年-月-日 时-分
        StringBuilder dateString = new StringBuilder();

        // Builds "yyyy-MM-dd HH:mm" from currentDate and the given time, zero-padding month and
        // day, so month 3 and day 7 become "03" and "07". Parsing uses the default time zone, and
        // a parse failure returns 0, which playAtTime treats as no clip.
        dateString.append(currentDate.year);
        dateString.append("-");

        int month = (currentDate.month);
        if (month < 10) {
            dateString.append("0");
        }
        dateString.append(month);
        dateString.append("-");

        if (currentDate.day < 10) {
            dateString.append("0");
        }

        dateString.append(currentDate.day)
                .append(" ")
                .append(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(dateString.toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if (date != null) {
            // Milliseconds are divided down to epoch seconds, the unit of clip start and end
            // times.
            return date.getTime() / 1000;
        }
        return 0;
    }

    public void showPlayError() {
        // Returns when the views have already been unbound.
        if (ly_play_error == null || videoView == null || iv_pause == null) {
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Errors drop back to portrait so the error layout below the video is visible.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ly_play_error.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_pause));
            }

        });
    }

    /**
     * Called by the calendar cards; direction -1 or 1 pages the calendar, and -1 also scrolls to
     * the day. The date is applied only when it is selectable and listed among the channel's
     * recording days; other picks only move the pager.
     */
    @Override
    public void onMonthChanged(SimpleDate date, int direction) {
        sharedDate = date;
        String month = CalendarUtil.twoDigits(date.month);
        String day = CalendarUtil.twoDigits(date.day);

        if (direction == -1) {
            slideDirection = CalendarUtil.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);

            CalendarUtil.scrollToDay(ly_scrollview, date.day);
        } else if (direction == 1) {
            slideDirection = CalendarUtil.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
        }

        // date.year + month + day concatenates the year with two-digit month and day, the form of
        // the entries in getRecordDates.
        if (CalendarUtil.isSelectable(date) && cameraInfo != null
                && cameraInfo.getRecordDates() != null
                && cameraInfo
                .getRecordDates().contains(date.year + month + day)) {
            // Clearing the static error flag lets onResume resume the player again.
            CloudVideoPlayer.hasError = false;

            // Both times are reset to -1 so no reply for the old day's clip is accepted.
            playTime = -1;
            playbackTime = -1;
            BSCloudVideoPlayActivity.this.currentDate = date;

            // Label order follows CommonUtils.isYearFirst.
            if (CommonUtils.isYearFirst()) {
                tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
            } else {
                tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
            }

            slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
            CalendarUtil.hideCalendar(ly_calendar_view, this);
            // The timeline listener stays detached until the list reply reattaches it.
            timeline.setScrollListener(null);

            clearRecordLists();

            recordList.clear();
            if (recordAdapter != null) {
                recordAdapter.notifyDataSetChanged();
            }
            // Goes straight to the list request, skipping the record-date check and sign-in.
            reloadRecordsForDate();

            // Any day before today re-enables the next-day arrow.
            if (!DateUtils.isToday(date)) {
                iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
                ly_date_right_out.setEnabled(true);
            }
        }
    }

    @Override
    public void onDateSelected(SimpleDate date) {
        String month = CalendarUtil.twoDigits(date.month);
        // Shows "year-MM" in the calendar header.
        tvCurrentMonth.setText((date.year + "-" + month));
    }

    /**
     * 重新加载指定天的录像列表
     */
    private void reloadRecordsForDate() {
        if (recordList != null) {
            recordList.clear();
        }

        if (recordsByTime != null) {
            recordsByTime.clear();
        }

        if (playerController != null) {
            playerController.cancelCallbacks();
            stopPlayTask();
        }
        hideLoading();

        RequestManager.getInstance().cancelByTag(recordListTag);
        RequestManager.getInstance().cancelByTag(recordUrlTag);

        startRotateAnimation(iv_reload_recodelist, false);

        // Unlike reloadRecords, this request does not check deviceId or the sign state.
        BpiCloudRecordListRequest bpiCloudRecordListRequest = new BpiCloudRecordListRequest(
                currentStation.getDeviceId(), deviceId, currentDate.year, (currentDate.month) - 1, currentDate.day);
        RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                bpiCloudRecordListRequest).build(), recordListTag);
    }

    private void openDatePicker() {
        // Timeline drags are ignored while the picker is open; closing it or picking a date
        // reattaches the listener.
        timeline.setScrollListener(null);

        CalendarUtil.showCalendar(ly_calendar_view, this);
        SimpleDate savedDate = null;

        if (calendarViews == null) {
            // Taken from the adapter on the first open and reused afterwards.
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }

        savedDate = CalendarUtil.parseDate(tv_calendar_date_out);
        sharedDate = savedDate;

        CalendarCardView cardView = calendarViews[vp_calendar.getCurrentItem() %
                calendarViews.length];

        // displayDate is static on CalendarCardView, so all three cards read the same day when
        // refreshed.
        CalendarCardView.displayDate = savedDate;

        for (int calendarIndex = 0; calendarIndex < 3; calendarIndex++) {
            if (calendarViews[calendarIndex] != null) {
                calendarViews[calendarIndex].refresh();
            }
        }
        Logger.d(tag, "被选中的日期------->" + sharedDate.year + "--" +
                sharedDate.month + "--" + sharedDate.day);

        // Scrolls the calendar's scroll view toward the shown day.
        CalendarUtil.scrollToDay(ly_scrollview, savedDate.day);
    }

    /**
     * 显示控件并播放旋转动画
     *
     * @param skipIfShown 为true时，控件为空或已显示则不处理
     */
    private void startRotateAnimation(View view, boolean skipIfShown) {
        // With skipIfShown a visible view keeps its running animation; the loading spinner passes
        // true and the reload icon passes false so its spin restarts.
        if (skipIfShown && (view == null || view.isShown())) {
            return;
        }

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            Animation operation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            operation.setInterpolator(new LinearInterpolator());
            view.startAnimation(operation);
        }
    }

    private void showView(View view) {
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(alphaAnimation);
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(alphaAnimation);
        view.setVisibility(View.GONE);
    }

    /**
     * Called only when the activity handles orientation changes itself; the new orientation
     * decides fullscreen, including after sensor rotations requested by OrientationListener.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 横竖屏切换
            setFullscreen(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横竖屏切换
            setFullscreen(true);
        }

        super.onConfigurationChanged(newConfig);
    }

    public void setFullscreen(boolean fullscreen) {
        // The snapshot preview is closed first because its position changes with the layout.
        snap_view_cloud.dismiss();

        Window window = getWindow();
        if (fullscreen) {
            // Fullscreen hides the bars, calendar, time label and list, shows the back button and
            // fullscreen controls, lets the video fill the screen, and pins the 50 dp timeline and
            // the snapshot preview (raised 45 dp) to the bottom.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ly_navigate_bar.setVisibility(View.GONE);
            ly_control_button.setVisibility(View.GONE);
            ly_out_calendar_date.setVisibility(View.GONE);
            ly_calendar_view.setVisibility(View.GONE);
            view_calendar_top_line.setVisibility(View.GONE);
            tv_current_time.setVisibility(View.GONE);

            iv_back_fullscreen.setVisibility(View.VISIBLE);
            ly_fullscreen_control.setVisibility(View.VISIBLE);

            lv_cloud_video_list.setVisibility(View.GONE);
            tv_cloud_video_type_selector.setVisibility(View.GONE);
            fl_timeline.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ly_videoview.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams paramFuncView = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                    .WRAP_CONTENT);
            paramFuncView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fl_func_view.setLayoutParams(paramFuncView);
            RelativeLayout.LayoutParams paramCalendarView = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramCalendarView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ly_calendar_date.setLayoutParams(paramCalendarView);

            FrameLayout.LayoutParams timelineParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            timelineParams.gravity = Gravity.BOTTOM;
            timelineParams.height = (int) (50 * density);
            timeline.setLayoutParams(timelineParams);

            timeline.setFullscreenStyle();
            timeline.setBackgroundColor(getResources().getColor(R.color.timeline_bg_fullscreen));
            timeline.postInvalidate();

            RelativeLayout.LayoutParams paramSnapLiveVideoView = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramSnapLiveVideoView.bottomMargin = (int) (45 * density);
            paramSnapLiveVideoView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            snap_view_cloud.setLayoutParams(paramSnapLiveVideoView);

            iv_cloud_video_switch_mode.setVisibility(View.GONE);
            // Fullscreen always uses the timeline, but listMode is left unchanged, so leaving
            // fullscreen brings the list back.
            switchToTimelineMode();
        } else {
            // Leaving fullscreen rebuilds the portrait layout: video below the nav bar at
            // aspectRatio height, function area below the video, date bar below the controls, a 75
            // dp timeline, and list or timeline views by listMode.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ly_navigate_bar.setVisibility(View.VISIBLE);
            ly_control_button.setVisibility(View.VISIBLE);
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

            // 恢复
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppGlobals.screenWidth,
                    (int) (AppGlobals.screenWidth * aspectRatio));
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
            ly_videoview.setLayoutParams(layoutParams);
            // 恢复
            RelativeLayout.LayoutParams paramFuncView = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramFuncView.addRule(RelativeLayout.BELOW, R.id.ly_videoview);
            fl_func_view.setLayoutParams(paramFuncView);
            // 恢复
            RelativeLayout.LayoutParams paramCalendarView = new RelativeLayout
                    .LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramCalendarView.addRule(RelativeLayout.BELOW, R.id.ly_control_button);
            ly_calendar_date.setLayoutParams(paramCalendarView);
            if (listMode) {
                RelativeLayout.LayoutParams paramLVCloudVideo = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                paramLVCloudVideo.addRule(RelativeLayout.BELOW, R.id.tv_cloud_video_type_selector);
                // Leaves a 15 dp gap between the type selector and the list.
                paramLVCloudVideo.topMargin = (int) (density * 15);
                lv_cloud_video_list.setLayoutParams(paramLVCloudVideo);
                switchToListMode();
            }

            FrameLayout.LayoutParams timelineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timelineParams.height = (int) (75 * density);
            timeline.setLayoutParams(timelineParams);
            timeline.setNormalStyle();
            timeline.setBackgroundColor(getResources().getColor(R.color.timeline_bg));
            timeline.postInvalidate();

            RelativeLayout.LayoutParams paramSnapLiveVideoView = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramSnapLiveVideoView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            snap_view_cloud.setLayoutParams(paramSnapLiveVideoView);

            FrameLayout.LayoutParams paramCloudVideoSwitchMode = new FrameLayout
                    .LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Pins the mode button bottom-right with 15 dp margins.
            paramCloudVideoSwitchMode.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
            paramCloudVideoSwitchMode.bottomMargin = (int) (15 * density);
            paramCloudVideoSwitchMode.rightMargin = (int) (15 * density);
            iv_cloud_video_switch_mode.setLayoutParams(paramCloudVideoSwitchMode);
        }

        // Adjusts notch layouts, passing portrait as the opposite of fullscreen.
        updateFullscreenLayout(!fullscreen);
        this.fullscreen = fullscreen;
    }

    private void handleTimeZoneChange() {
        // Consumes the static flag set by TimeZoneReceiver once: stops playback, clears the clips,
        // labels today's date, then signs in or reloads today's list.
        if (TimeZoneReceiver.TIMEZONECHANGE) {
            TimeZoneReceiver.TIMEZONECHANGE = false;

            iv_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_play));
            iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));

            if (recordList != null) {
                recordList.clear();
            }

            if (recordsByTime != null) {
                recordsByTime.clear();
            }

            if (playerController != null) {
                playerController.cancelCallbacks();
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }
                }
            }

            tv_calendar_date_out.setText(CalendarUtil.formatDate(new SimpleDate()));

            hideLoading();

            // recordsByTime was cleared just before, so the timeline receives an empty map.
            timeline.setCloudVideoMap(recordsByTime);
            if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                    || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                CloudSignRequest cloudSignRequest = new CloudSignRequest();
                RequestManager.getInstance().add(RequestManager.newRequest(responseListener, cloudSignRequest).build());
            } else if (!TextUtils.isEmpty(deviceId)) {
                startRotateAnimation(iv_reload_recodelist, false);
                // currentDate moves to today only on this branch; when sign data is missing only
                // the label shows today.
                currentDate = new SimpleDate();
                sharedDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));

                BpiCloudRecordListRequest cloudRecordListRequest = new BpiCloudRecordListRequest(
                        currentStation.getDeviceId(), deviceId, currentDate.year, (currentDate.month) - 1,
                        currentDate.day);
                RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                        cloudRecordListRequest).build(), recordListTag);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (playerController != null) {
            // Lets the player save its own playback state.
            playerController.saveState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerController != null) {
            // Pauses the player; onResume resumes it unless a time-zone change or a play error
            // intervenes.
            playerController.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // paused makes the task thread wait, and playTime 0 blocks downloads until a clip is
        // chosen again.
        paused = true;
        playTime = 0;

        // 停止播放进度更新
        if (playerController != null) {
            playerController.cancelCallbacks();
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }

        // Null matches the null listener used when focus was requested for playback.
        audioManager.abandonAudioFocus(null);
    }

    /**
     * Only delegates; cleanup happens in destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Set before interrupting, so the woken thread exits its loop.
        destroyed = true;

        // Unbinding nulls the views; later callbacks check the views they touch.
        if (null != unbinder) {
            unbinder.unbind();
        }

        if (taskThread.isAlive()) {
            taskThread.interrupt();
        }

        AppManager.getInstance().unregister(this);
        // Restores the volume from start or from the last outside change, undoing a mute.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

        // Wrapped because unregistering a receiver that was never registered throws, as happens
        // when initViews returned early.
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

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back from fullscreen returns to portrait instead of leaving; outside fullscreen
                // it clears the list and finishes. The key is consumed either way.
                if (fullscreen) {
                    // 播放录像中，返回键先转为竖屏
                    setFullscreen(false);
                    fromFullscreenButton = true;
                    fullscreen = false;
                    forcePortrait = true;
                    forceLandscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    if (recordList != null) {
                        recordList.clear();
                    }

                    this.finish();
                }

                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private class VolumeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips exactly one broadcast after a mute-button change, then clears the flag.
            if (ignoreVolumeEvent) {
                ignoreVolumeEvent = false;
                return;
            }

            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                // Outside changes update savedVolume so unmuting restores the new level; any level
                // above 0 shows the sound-on icon.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (savedVolume > 0) {
                    iv_sound.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_sound_open));
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
                }
            }
        }
    }

    /**
     * Set when the connection is lost and cleared when it returns.
     */
    boolean networkLost = false;

    /**
     * Registered in initViews and unregistered in destroy.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * The two tags group list and URL requests so drags, reloads and date changes can cancel them.
     */
    private String recordListTag = "getrecodelisttag";
    private String recordUrlTag = "getrecodeurltag";

    /**
     * Replies are dispatched by entity name, and each successful step continues the chain started
     * by requestRecords or reloadRecords.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponseSucceed(Response2 response2, Object result) {
            switch (response2.getEntityName()) {
                // With server info in hand, sign-in is requested if still needed, otherwise the
                // list.
                case "GetCloudServerInfo": // 获取安全服务器信息
                    if (TextUtils.isEmpty(AppSettings.getInstance().getNickname()) ||
                            TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                        CloudSignRequest cloudSignRequest = new CloudSignRequest();
                        RequestManager.getInstance().add(RequestManager.newRequest(responseListener,
                                cloudSignRequest).build());
                    } else {
                        startRotateAnimation(iv_reload_recodelist, false);

                        // Without a current day no list request is made.
                        if (currentDate == null) {
                            return;
                        }

                        BpiCloudRecordListRequest bpiCloudRecordListRequest = new BpiCloudRecordListRequest(
                                currentStation.getDeviceId(), deviceId,
                                currentDate.year, (currentDate.month) - 1, currentDate.day);
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                                bpiCloudRecordListRequest).build(), recordListTag);
                    }
                    break;
                // After sign-in the list is requested once nickname and language are set;
                // otherwise the load-failed state is shown.
                case "GetCloudServerToken": // 获取token
                    if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                            || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())
                            || currentDate == null) {
                        showLoadFailed();
                    } else {
                        startRotateAnimation(iv_reload_recodelist, false);

                        BpiCloudRecordListRequest bpiCloudRecordListRequest = new BpiCloudRecordListRequest(
                                currentStation.getDeviceId(), deviceId,
                                currentDate.year, (currentDate.month) - 1, currentDate.day);
                        RequestManager.getInstance().addWithTag(RequestManager.newRequest(responseListener,
                                bpiCloudRecordListRequest).build(), recordListTag);
                    }
                    break;
                case "GetBpiCloudRecodeList": // 获取云录像列表
                    // Replies that arrive after destroy are dropped because the views are unbound.
                    if (destroyed) {
                        return;
                    }

                    // The scroll listener is restored whatever the reply contains.
                    timeline.setScrollListener(BSCloudVideoPlayActivity.this);

                    // An Integer result triggers one re-sign; a second one during this activity's
                    // life shows the load-failed state.
                    if (result instanceof Integer) {
                        Logger.d(tag, "token过期重新获取token  50109");
                        if (!retried) {
                            retried = true;
                            CloudSignRequest cloudSignRequest = new CloudSignRequest();
                            RequestManager.getInstance().add(RequestManager.newRequest(
                                    responseListener, cloudSignRequest).build());
                        } else {
                            showLoadFailed();
                        }
                    } else if (result instanceof String) {
                        // An empty string means no clips for the day; a non-empty string is
                        // ignored.
                        if (TextUtils.isEmpty((String) result)) {
                            onRecordListLoaded(null);
                        }
                    } else if (result instanceof List) {
                        onRecordListLoaded((List<CloudVideoRecord>) result);
                    }
                    break;
                case "GetCloudRecodeURL": { // 云录像播放链接
                    if (result instanceof String) {
                        String url = (String) result;
                        Logger.d(tag, "视频url-finalPlayTime-> " + playbackTime);
                        if (playerController != null && ly_play_error != null) {
                            // The URL is accepted only if it contains the decimal text of the
                            // current playbackTime and a clip is active, so a late reply for a
                            // clip the user left is dropped.
                            if (url.contains(playbackTime + "")
                                    && playbackTime != 0 && playbackTime != -1) {
                                // savedPlayTime records the accepted clip for playNextSegment.
                                savedPlayTime = playbackTime;
                                ly_play_error.setVisibility(View.GONE);
                                playerController.playUrl(url);
                                // Transient focus is requested for playback; onStop abandons it.
                                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            }
                        }
                    }
                    break;
                }
                case "GetCloudRecodeDownloadURL": { // 云录像下载地址
                    if (result instanceof TimedText) {
                        downloadRecord((TimedText) result);
                    }
                    break;
                }
                // Record-date replies need no action here.
                case "GetCloudRecodeDate": // 根据录像日期获取录像列表
                default:
                    break;
            }
        }

        @Override
        public void onResponseFailed(Response2 response2, int errorCode, String msg) {
            switch (response2.getEntityName()) {
                case "GetCloudServerInfo": // 获取安全服务器信息
                case "GetCloudServerToken": // 获取token
                    showLoadFailed();
                    break;
                case "GetCloudRecodeList": // 获取云录像列表
                case "GetBpiCloudRecodeList": // 获取云录像列表
                    showLoadFailed();
                    break;
                case "GetCloudRecodeURL": { // 云录像播放链接
                    // A failed URL request clears both times and shows the error layout; retry
                    // goes through the pause button.
                    playbackTime = playTime = -1;
                    hideLoading();
                    showPlayError();
                    break;
                }
                case "GetCloudRecodeDownloadURL": { // 云录像下载地址
                    // Only the downloading flag is cleared; no tip is shown.
                    downloading = false;
                    break;
                }
                default:
                    break;
            }
        }
    };

    @ApiPath("download_cloud_video")
    private void downloadRecord(TimedText result) {
        final String dirPath = CommonUtils.getVideoRecordDir(cameraInfo);
        // The file name comes from the reply's timestamp, the scheme used by the download checks.
        final String fileName = DateUtils.format("yyyy-MM-dd-HH-mm-ss", result.getTimestamp() * 1000) + ".mp4";
        final String filePath = dirPath + fileName;
        DownloadRequest request = new DownloadRequest<>(result.getText(), filePath, new DownloadCallback() {

            @Override
            public void onStart() {
                Logger.d(tag, "file download start----->>" + fileName);
            }

            @Override
            public void onProgress(float progress) {
                // Progress runs 0 to 1 and becomes a whole percent for the button; 0.456 gives 45.
                int percent = (int) (progress * 100);
                Logger.d(tag, "file downloading progress----->>" + percent);

                if (null != mDownloadButton) {
                    mDownloadButton.setProgress(percent);
                }
            }

            @Override
            public void onComplete() {
                // On completion the flag is cleared, a success tip shows, and the button is reset
                // and briefly selected, then deselected 500 ms later through mainHandler.
                downloading = false;

                if (null != popwindow) {
                    popwindow.showTip(ly_navigate_bar, R.string.download_success);
                }

                if (null != mDownloadButton) {
                    mDownloadButton.setProgress(0L);
                    mDownloadButton.setSelected(true);
                }

                if (null != mainHandler) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mDownloadButton) {
                                mDownloadButton.setSelected(false);
                            }
                        }
                    }, 500);
                }

                Logger.d(tag, "file download complete----->>" + fileName);
            }

            @Override
            public void onFailure(int statusCode) {
                downloading = false;
                // Status 101 is handled as the file already existing, so the file is kept; any
                // other failure deletes the partial file.
                if (statusCode != 101) {
                    if (null != popwindow) {
                        popwindow.showTip(ly_navigate_bar, R.string.download_fail);
                    }
                    File downloadFile = new File(filePath);

                    boolean deleteResult = downloadFile.delete();
                    Logger.d(tag, "delete file----->>" + fileName + "----->>" + deleteResult);
                    Logger.d(tag, "file download error:" + statusCode + "----->>" + fileName);
                } else {
                    Logger.d(tag, "file had exist---------->>" + fileName);

                    if (null != popwindow) {
                        popwindow.showTip(ly_navigate_bar, R.string.file_had_exist);
                    }
                }

                if (null != mDownloadButton) {
                    mDownloadButton.setProgress(0L);
                }
            }

            @Override
            public void onCancel() {
                downloading = false;
                // A cancelled download also deletes its partial file.
                File downloadFile = new File(filePath);

                boolean deleteResult = downloadFile.delete();
                Logger.d(tag, "onCancel delete file----->>" + fileName + "----->>" + deleteResult);
            }
        });

        // Queued on AppManager's download manager under the same name as the @ApiPath annotation.
        AppManager.getInstance().getDownloadManager().add(request, "download_cloud_video");
    }

    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        /**
         * The auto-rotate setting is read on every reading, and nothing happens until
         * fromFullscreenButton is set and auto-rotate is on.
         */
        @Override
        public void onOrientationChanged(int i) {
            // 系统是否开启自动旋转
            int settingBit = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            // Near upright (0–15° or 345° and above) asks for portrait when in fullscreen; 70–290°
            // asks for landscape when not; a reading of -1, reported for a flat device, matches
            // neither. After the fullscreen button, forceLandscape blocks the upright case until
            // the device reaches 70–290°, and turning back upright then requests sensor portrait.
            if (fromFullscreenButton && settingBit == 1) {
                // 0° ~ 15° 或 345° ~ 360°
                if ((i >= 0 && i <= 15) || (i >= 345)) {
                    // 强制横竖屏时，屏幕旋转无效
                    if (!forcePortrait && fullscreen && !forceLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                    forcePortrait = false;
                } else if ((i >= 70) && (i <= 290)) {
                    if (!forceLandscape && !fullscreen && !forcePortrait) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                    forceLandscape = false;
                }
            }
        }
    }

    /**
     * Restores the scroll listener, forces portrait, resets both times, stops playback, clears
     * clips and timeline, and shows the fail background with a still reload icon.
     */
    private void showLoadFailed() {
        if (timeline != null) {
            timeline.setScrollListener(BSCloudVideoPlayActivity.this);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playbackTime = playTime = -1;

        if (playerController != null) {
            playerController.cancelCallbacks();
        }

        stopPlayTask();

        if (recordList != null) {
            recordList.clear();
        }
        if (timeline != null) {
            timeline.setCloudVideoMap(null);
        }

        if (view_loadfail_bg != null) {
            view_loadfail_bg.setVisibility(View.VISIBLE);
        }

        if (iv_reload_recodelist != null) {
            iv_reload_recodelist.setVisibility(View.VISIBLE);
            iv_reload_recodelist.clearAnimation();
        }

        if (null != tv_current_time) {
            tv_current_time.setVisibility(View.GONE);
        }
    }

    /**
     * A stop is queued only when a play task ran last; either way the thread is interrupted to
     * recheck the queue.
     */
    private void stopPlayTask() {
        if (taskThread == null)
            return;

        synchronized (taskThread) {
            if (currentTask != null && currentTask instanceof PlayTask) {
                taskQueue.clear();
                Logger.d(tag, "StopTask stopPlayMedia--->  ");
                taskQueue.add(new StopPlayTask());
            }
            Logger.d(tag, "thread.isAlive()---------------------------------->>>" + taskThread.isAlive());
            taskThread.interrupt();
        }
    }

    /**
     * Replaces anything pending: after nothing or a stop only the play is queued, and after a play
     * a stop goes first so the old clip ends. Three drags released before the thread runs leave
     * just the last position queued.
     */
    private void startPlayTask(long time) {
        synchronized (taskThread) {
            if (currentTask == null || (currentTask instanceof StopPlayTask)) {
                taskQueue.clear();
                Logger.d(tag, "Start TaskRunnable--0->  " + time);
                taskQueue.add(new PlayTask(time));
            } else if (currentTask instanceof PlayTask) {
                taskQueue.clear();
                taskQueue.add(new StopPlayTask());
                Logger.d(tag, "StopTask StartTask--0->  " + time);
                Logger.d(tag, "StopTask StartTask--mIsDestory--0->  " + destroyed);
                Logger.d(tag, "StopTask StartTask--thread.isAlive()--0->  " + taskThread.isAlive());
                taskQueue.add(new PlayTask(time));
            }

            // The interrupt wakes the thread, which posts the queued tasks to the main thread in
            // order.
            taskThread.interrupt();
        }
    }

    /**
     * 清除所有类型的录像纪录
     */
    private void clearRecordLists() {
        // recordList itself is not touched; callers clear it separately.
        soundRecords.clear();
        humanRecords.clear();
        motionRecords.clear();
        humidityRecords.clear();
        temperatureRecords.clear();

        // 通知适配器进行刷新
        if (recordAdapter != null) {
            // Empties the adapter's rows so the list shows nothing until new items are set.
            recordAdapter.clearItems();
        }
    }

    private void showTimelineNote() {
        // The dialog is 300 dp wide, and its "normal" section is hidden before it is shown.
        final CustomDialog addCameraHintDialog = new CustomDialog.Builder(this).setLayout(
                R.layout.dialog_timeline_color_note).setSize((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT).build();
        addCameraHintDialog.setClickListener(R.id.tv_timeline_update_note_ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCameraHintDialog.dismiss();
                    }
                });
        addCameraHintDialog.setViewVisibility(R.id.ll_timeline_update_note_normal, View.GONE);
        addCameraHintDialog.show();
    }

    /**
     * Only notched screens are adjusted: in portrait the notch area is released and controls get
     * fixed margins (20 dp right, 15 dp left and 10 dp top for back); in landscape the margins
     * follow half the navigation and status bar heights.
     */
    private void updateFullscreenLayout(boolean portrait) {
        if (!CommonUtils.isNotchScreen(BSCloudVideoPlayActivity.this)) {
            return;
        }

        if (portrait) {
            CommonUtils.clearNotchFullscreen(this);
            RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fullscreenParams.addRule(RelativeLayout.CENTER_VERTICAL);
            fullscreenParams.rightMargin = (int) BitUtils.dpToPx(20, BSCloudVideoPlayActivity.this);
            ly_fullscreen_control.setLayoutParams(fullscreenParams);

            RelativeLayout.LayoutParams backParams = new RelativeLayout
                    .LayoutParams((int) BitUtils.dpToPx(33, BSCloudVideoPlayActivity.this), (int) BitUtils.dpToPx
                    (33, BSCloudVideoPlayActivity.this));
            backParams.leftMargin = (int) BitUtils.dpToPx(15, BSCloudVideoPlayActivity.this);
            backParams.topMargin = (int) BitUtils.dpToPx(10, BSCloudVideoPlayActivity.this);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iv_back_fullscreen.setLayoutParams(backParams);
        } else {
            CommonUtils.applyNotchFullscreen(this);
            RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fullscreenParams.addRule(RelativeLayout.CENTER_VERTICAL);
            fullscreenParams.rightMargin = (int) BitUtils.dpToPx(AppGlobals.navigationBarHeight / 2,
                    BSCloudVideoPlayActivity.this);
            ly_fullscreen_control.setLayoutParams(fullscreenParams);

            RelativeLayout.LayoutParams backParams = new RelativeLayout
                    .LayoutParams((int) BitUtils.dpToPx(33, BSCloudVideoPlayActivity.this), (int) BitUtils.dpToPx
                    (33, BSCloudVideoPlayActivity.this));
            backParams.leftMargin = (int) BitUtils.dpToPx(AppGlobals.statusBarHeight / 2, BSCloudVideoPlayActivity.this);
            backParams.topMargin = (int) BitUtils.dpToPx(20, BSCloudVideoPlayActivity.this);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iv_back_fullscreen.setLayoutParams(backParams);
        }
    }
}
