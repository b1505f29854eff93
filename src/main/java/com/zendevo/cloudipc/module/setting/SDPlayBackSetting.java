/*
 * Shows the recordings stored on the current camera's SD card, lets the user filter them by date
 * and record type, and plays a chosen file with a seek bar. create() takes the camera from the
 * application cache and builds the presenter and views. onResume starts an event-listening thread
 * and calls presenter.refresh(), which leads back to refresh() here, then to a record query and
 * showRecords. Tapping a list item starts and opens playback. The event handler supplies total
 * time and frame count, and onOpenSuccess starts a once-a-second progress updater that reads the
 * surface's frame timestamp. The seek bar drives segment queries whose callbacks adjust a progress
 * offset. Playback flags, totals and the offset are shared between these callbacks, and onPause
 * stops playback, the updater and the event thread.
 */
package com.zendevo.cloudipc.module.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.StringListResult;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarCardView;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.pay.CloudServiceDetailActivity;
import com.zendevo.cloudipc.module.setting.adapter.SdTypeAdapter;
import com.zendevo.cloudipc.module.setting.adapter.SdVideoAdapter;
import com.zendevo.cloudipc.module.setting.presenter.PlaybackPresenter;
import com.zendevo.cloudipc.module.setting.view.AudioPlaybackThread;
import com.zendevo.cloudipc.module.setting.view.SDPlayBackView;
import com.zendevo.cloudipc.module.setting.view.SDVideoSurfaceView;
import com.zendevo.cloudipc.service.EventMessageRunnable;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.ellara.sdk.ipc.DevState;
import com.ivyio.sdk.PlaybackRecordListArgsType1;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click, list-item, seek-bar, calendar and presenter-view listener, so
 * each of those callbacks runs on it and shares its fields.
 */
public class SDPlayBackSetting extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, CalendarCardView.OnDateSelectListener, SDPlayBackView {

    /**
     * Receives messages posted by playbackService's thread and writes the parsed totals back into
     * this activity.
     */
    private PlayResultHandler playResultHandler;
    private EventMessageRunnable playbackService;
    private final String tag = "SDPlayBackSetting";
    /**
     * Read by CalendarUtil.switchPage when the pager settles. The month arrows set it before
     * changing page, and onMonthChanged resets it to NO_SILDE once a day is picked.
     */
    private CalendarUtil.SlideDirection slideDirection = CalendarUtil.SlideDirection.NO_SILDE;// 向左或向右，是否切屏
    /**
     * Both totals stay 0 until the play-result event arrives. Every division by totalFrames below
     * is guarded for that case, and the progress then stays 0.
     */
    private int totalFrames = 0;
    private int totalTime = 0;
    @BindView(R.id.sd_sfv)
    SDVideoSurfaceView sd_sfv;
    @BindView(R.id.lv_sdvideo)
    ListView lv_sdvideo;
    @BindView(R.id.lv_sdtype)
    ListView lv_sdtype;
    @BindView(R.id.tv_no_sdcard)
    TextView tv_no_sdcard;
    @BindView(R.id.imgbtn_pause)
    ImageButton imgbtn_pause;
    @BindView(R.id.sb_progress)
    SeekBar sb_progress;
    @BindView(R.id.imgbtn_audio)
    ImageButton imgbtn_audio;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    /**
     * Static and shared with the calendar code. It is set from the parsed tv_date text before the
     * calendar is shown or paged, and from the date passed to onMonthChanged.
     */
    public static SimpleDate currentDate = null;// 日历
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;
    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;
    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;
    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;
    private VideoPagerAdapter calendarAdapter;
    private CalendarCardView[] calendarViews;
    private SdTypeAdapter typeAdapter;
    private SdVideoAdapter videoAdapter;
    /**
     * Static, so it keeps the last camera taken from the cache across instances. When it is null,
     * create() stops early and most other methods skip their camera work.
     */
    private static IpcCamera currentCamera;
    private SimpleDate selectedDate;
    private boolean audioMuted = false;
    private PlaybackPresenter presenter;
    @BindView(R.id.ly_video_control_seekbar)
    View ly_video_control_seekbar;
    @BindView(R.id.ly_down_view)
    View ly_down_view;
    @BindView(R.id.iv_loading_sdfile)
    ImageView iv_loading_sdfile;
    @BindView(R.id.iv_loading_sdvideo)
    ImageView iv_loading_sdvideo;
    @BindView(R.id.btn_remote_playback)
    Button btn_remote_playback;
    @BindView(R.id.tv_out_wlan)
    View tv_out_wlan;
    /**
     * Added to the surface's frame timestamp to place the progress after a seek. It is reset to 0
     * when a new file is opened from the list.
     */
    private int progressOffset = 0;
    private ArrayList<String> typeNames = new ArrayList<>();
    private ArrayList<String> videoFileNames = new ArrayList<>();
    /**
     * playing gates the pause button and the tap that toggles controls. paused true goes with the
     * pause icon and sd_sfv.resume(), while false goes with the play icon and sd_sfv.pause().
     */
    private boolean playing = false, paused = false;
    /**
     * Seek bar positions recorded when a drag starts and ends. Their difference, divided by time
     * per frame, becomes the change in progressOffset.
     */
    private int seekStart = 0, seekEnd = 0;
    private boolean seeking = false;
    /**
     * Static, with only a weak reference to the activity, so messages still queued after the
     * screen closes do not keep it in memory.
     */
    private static class PlayResultHandler extends Handler {
        WeakReference<SDPlayBackSetting> activityRef;
        PlayResultHandler(SDPlayBackSetting setting) {
            activityRef = new WeakReference<>(setting);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // START_PLAY_RESULT event
            if (msg.what == 42028) {
                // get() returns null once the activity has been collected; parsePlayResult then
                // does nothing.
                parsePlayResult((String) msg.obj, activityRef.get());
            }
        }

        private void parsePlayResult(String message, SDPlayBackSetting setting) {
            Logger.debug("SDPlayBackSetting", "event message(START_PLAY_RESULT):" + message);
            if (setting != null && !TextUtils.isEmpty(message)) {
                try {
                    org.json.JSONObject dataResult = new org.json.JSONObject(message);

                    // Missing or JSON-null keys count as 0. A value that cannot be read as an int
                    // throws before any field is written, so a bad message leaves the old totals
                    // in place.
                    int totalTime = dataResult.isNull("totalTime") ? 0 : dataResult.getInt("totalTime");
                    int totalFrames = dataResult.isNull("totalFrame") ? 0 : dataResult.getInt("totalFrame");

                    setting.playing = true;
                    setting.totalFrames = totalFrames;
                    setting.totalTime = totalTime;

                    Log.e("seek--", "totalFrames" + totalFrames + "totalTime" + totalTime);

                    // Example: totalTime 60000 and totalFrames 1500 give 60000 / 1500 = 40, minus
                    // 8 is a frameIntervalMs of 32, and the seek bar max becomes 60000. Progress
                    // and seek positions are therefore in the same unit as totalTime.
                    if (setting.totalFrames != 0) {
                        setting.sd_sfv.frameIntervalMs = (setting.totalTime / setting.totalFrames) - 8;
                        setting.sb_progress.setMax(setting.totalTime);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.sd_playback);
        ButterKnife.bind(this);
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        if (currentCamera == null) {
            Log.e(tag, "camera is null.");
            return;
        }
        presenter = new PlaybackPresenter(this);
        initViews();
        playResultHandler = new PlayResultHandler(this);
        playbackService = new EventMessageRunnable();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A null playbackService means create() returned early without a camera; skipping here
        // also skips presenter.refresh(), which would fail on a null presenter.
        if (playbackService == null) {
            return;
        }
        playbackService.setChannel(currentCamera.getHandlerId());
        playbackService.setHandler(playResultHandler);
        // A new thread is started on every resume with the channel and handler set just before,
        // and onPause calls stop() on the runnable.
        new Thread(playbackService).start();
        presenter.refresh();
    }

    /**
     * Ends playback on the device, the local surface and the progress chain, so nothing keeps
     * posting while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (currentCamera != null) {
            presenter.stopPlayback(currentCamera);
        }
        sd_sfv.stop();
        progressHandler.removeCallbacks(progressUpdater);
        if (playbackService != null) {
            playbackService.stop();
        }
    }

    @Override
    public void destroy() {
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.sd_playback_setting);
        btn_navigate_right.setVisibility(View.VISIBLE);
        // The player gets a 16:9 area sized from the screen width; for a width of 1080 the height
        // is 1080 * 9 / 16 = 607 with integer division.
        int height = AppGlobals.screenWidth * 9 / 16;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        sd_sfv.setLayoutParams(layoutParams);
        // The surface uses the camera's handler id as its channel, the same value onResume gives
        // the event thread.
        sd_sfv.channel = currentCamera.getHandlerId();

        selectedDate = new SimpleDate();
        ly_calendar_view_live.setVisibility(View.GONE);
        // currentDate and selectedDate start as the same object; tv_date shows it, and later date
        // keys are parsed back from that text.
        currentDate = selectedDate;
        tv_date.setText(CalendarUtil.formatDate(selectedDate));

        // Three card views back the calendar pager. showCalendar fetches them back from the
        // adapter and refreshes each when the calendar opens.
        CalendarCardView[] calendarCardViews = new CalendarCardView[]{new CalendarCardView(this, this, 2), new CalendarCardView(this, this, 2), new CalendarCardView(this, this, 2)};
        calendarAdapter = new VideoPagerAdapter(calendarCardViews);
        initCalendar();

        typeNames.add(getString(R.string.sd_playback_all_type));
        typeNames.add(getString(R.string.sd_playback_alert_records));
        typeNames.add(getString(R.string.sd_playback_schedule_records));
        typeAdapter = new SdTypeAdapter(this, typeNames);
        lv_sdtype.setAdapter(typeAdapter);
        // Choosing a type only changes tv_type's text and closes the list. The query reads that
        // text through getTypeCode the next time records are loaded.
        lv_sdtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_type.setText(typeNames.get(position));
                lv_sdtype.setVisibility(View.GONE);
            }
        });

        videoAdapter = new SdVideoAdapter(this);
        lv_sdvideo.setAdapter(videoAdapter);
        // audioMuted is false on first creation, so the button starts with the open-audio
        // background.
        if (audioMuted) {
            imgbtn_audio.setBackgroundResource(R.drawable.a_sel_audio_mute);
        } else {
            imgbtn_audio.setBackgroundResource(R.drawable.a_sel_audio_open);
        }

        sb_progress.setOnSeekBarChangeListener(this);
    }

    private void initCalendar() {
        vp_calendar.setAdapter(calendarAdapter);
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Paging is delegated to CalendarUtil.switchPage with the direction the month arrows
            // or onMonthChanged set beforehand.
            public void onPageSelected(int arg0) {
                Logger.debug(tag, "onPageSelected.position-->" + arg0);

                CalendarUtil.switchPage(arg0, calendarViews, slideDirection, calendarAdapter);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    @Override
    public void refresh() {
        tv_out_wlan.setVisibility(View.GONE);
        btn_remote_playback.setVisibility(View.GONE);
        DevState state = currentCamera.getDevState();
        if (state != null) {
            if (state.sdState == 0) {
                tv_no_sdcard.setText(R.string.sd_playback_nosdcard);
                tv_no_sdcard.setVisibility(View.VISIBLE);
            } else {
                showStorageFullDialog(state.sdFreeSpace);
                loadRecordFiles();
            }
        } else {
            presenter.checkPlayback(currentCamera);
        }
    }

    @Override
    public void showRecords(StringListResult stringListResult) {
        if (stringListResult == null) {
            if (iv_search != null) {
                iv_search.setEnabled(true);
            }
            return;
        }
        int totalFiles = stringListResult.getCode();
        ArrayList<String> videoList = stringListResult.getValues();
        if (iv_search != null) {
            iv_search.setEnabled(totalFiles == videoList.size());
        }
        loadingStop(iv_loading_sdfile);
        if (videoList.size() > 0) {
            tv_no_sdcard.setVisibility(View.GONE);
            lv_sdvideo.setVisibility(View.VISIBLE);
            lv_sdvideo.setOnItemClickListener(this);
            if (videoAdapter != null) {
                // The list adapter is given this same list, and onItemClick indexes it by
                // position, so it is cleared and refilled rather than replaced.
                videoFileNames.clear();
                videoFileNames.addAll(videoList);
                videoAdapter.setFiles(videoFileNames);
            }
        } else {
            tv_no_sdcard.setVisibility(View.VISIBLE);
            tv_no_sdcard.setText(R.string.sd_playback_nosdfile);
            lv_sdvideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlaybackRecord(PlaybackRecordListArgsType1 mPlaybackListType1) {

    }

    @Override
    public void hideBusy() {
        iv_search.setEnabled(true);
        loadingStop(iv_loading_sdfile);
        tv_no_sdcard.setText(R.string.sd_playback_nosdfile);
        tv_no_sdcard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOpenSuccess() {
        playing = true;
        loadingStop(iv_loading_sdvideo);
        progressHandler.removeCallbacks(progressUpdater);
        sb_progress.setProgress(0);
        progressHandler.postDelayed(progressUpdater, 1000L);
        // The current mute choice is pushed to the audio thread's static flag for the newly opened
        // file.
        AudioPlaybackThread.muted = audioMuted;
        paused = true;
        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
    }

    @Override
    public void onOpenFailed() {

    }

    @Override
    public void onStartSuccess() {
        playing = false;
    }

    @Override
    public void onStartFailed() {
        playing = false;
    }

    @Override
    public void onSegmentsLoaded() {
        int seekTime = 0;
        seeking = false;
        playing = true;
        loadingStop(iv_loading_sdvideo);
        if (totalFrames != 0) {
            int singleTime = totalTime / totalFrames;
            if (singleTime != 0) {
                seekTime = (seekEnd - seekStart) / singleTime;
            }
        }
        progressOffset += seekTime;
        // Restarts the progress chain that onStopTrackingTouch removed.
        progressHandler.postDelayed(progressUpdater, 1000L);
    }

    @Override
    public void onSegmentsFailed() {
        seeking = false;
        Logger.debug(tag, "SeekPBVideo onSegmentsFailed");
        loadingStop(iv_loading_sdvideo);
        progressHandler.postDelayed(progressUpdater, 1000L);
    }

    /**
     * Does nothing when the camera reports no card. Otherwise it clears the list and closes open
     * pickers, then queries for the selected day and type.
     */
    public void loadRecordFiles() {
        if (currentCamera != null) {
            DevState state = currentCamera.getDevState();
            if (state != null && state.sdState == 0)
                return;
        }
        if (videoAdapter != null) {
            videoAdapter.clearSelection();
            videoFileNames.clear();
            videoAdapter.setFiles(videoFileNames);
        }
        iv_search.setEnabled(false);
        if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtil.hideCalendar(ly_calendar_view_live, this);
        }
        lv_sdtype.setVisibility(View.GONE);
        // A date key of 0 means tv_date could not be turned into a day; no query is sent and the
        // spinner is not started.
        int pickDate = getSelectedDateKey();
        int sdType = getTypeCode();
        if (currentCamera != null && pickDate != 0) {
            tv_no_sdcard.setVisibility(View.GONE);
            loadingStart(iv_loading_sdfile);
            presenter.queryRecords(currentCamera, pickDate, sdType);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.debug(tag, "onStartTrackingTouch");
        seekStart = seekBar.getProgress();
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(tag, "onStopTrackingTouch");
        // The updater is removed so no tick lands before the seek completes. onSegmentsLoaded or
        // onSegmentsFailed clears seeking and posts it again.
        seeking = true;
        seekEnd = seekBar.getProgress();
        progressHandler.removeCallbacks(progressUpdater);
        if (currentCamera != null) {
            loadingStart(iv_loading_sdvideo);
            presenter.queryRecordSegments(currentCamera, sb_progress.getProgress(), 0);
        }
    }

    // One handler for the progress updates, so that removeCallbacks reaches the posted runnable
    private final Handler progressHandler = new Handler();

    private Runnable progressUpdater = new Runnable() {
        // Repeats once a second for as long as it keeps re-posting itself. onPause, a new open and
        // a seek drag remove it from progressHandler.
        public void run() {
            // While no frame has been decoded yet, the check is repeated a second later.
            if (sd_sfv.getFramePTS() == -1L) {
                progressHandler.postDelayed(this, 1000);
                return;
            }
            // Example: a frame timestamp of 200 plus an offset of 50 gives currTimes 250; with
            // totalTime 60000 and totalFrames 1500, progress is 60000 / 1500 * 250 = 10000. The
            // division happens first, as integers.
            int currTimes = (int) (sd_sfv.getFramePTS() + progressOffset);
            int progress = 0;
            if (totalFrames != 0) {
                progress = totalTime / totalFrames * currTimes;
            }

            // During a drag the value is computed but not applied, and the chain keeps running.
            if (!seeking) {
                sb_progress.setProgress(progress);
                Log.e("seek--", progress + "currTimes");
            }
            progressHandler.postDelayed(this, 1000);
        }
    };


    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                loadRecordFiles();
                break;
            case R.id.imgbtn_audio:
                audioMuted = !audioMuted;
                AudioPlaybackThread.muted = audioMuted;
                if (audioMuted) {
                    imgbtn_audio.setBackgroundResource(R.drawable.a_sel_audio_mute);
                } else {
                    imgbtn_audio.setBackgroundResource(R.drawable.a_sel_audio_open);
                }
                break;
            case R.id.imgbtn_pause:
                // Before playing is set by an open, load or play-result event, pause taps are
                // ignored.
                if (!playing) {
                    return;
                }
                paused = !paused;
                if (paused) {
                    sd_sfv.resume();
                    imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
                } else {
                    sd_sfv.pause();
                    imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_paly);
                }
                break;
            case R.id.sd_sfv:
                if (!playing) {
                    return;
                }
                // A tap on the video toggles the control bar, but only once playback has started.
                ly_video_control_seekbar.setVisibility((ly_video_control_seekbar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_date:
                lv_sdtype.setVisibility(View.GONE);
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    CalendarUtil.hideCalendar(ly_calendar_view_live, this);
                } else {
                    showCalendar();
                }
                break;
            case R.id.tv_type:
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    CalendarUtil.hideCalendar(ly_calendar_view_live, this);
                }
                lv_sdtype.setVisibility(lv_sdtype.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (typeAdapter != null) {
                    typeAdapter.setSelectedType(tv_type.getText().toString());
                }
                break;
            case R.id.iv_PreMonth:
                // Month arrows start from the date currently shown in tv_date, not from
                // selectedDate, and move the pager one page.
                currentDate = CalendarUtil.parseDate(tv_date);
                slideDirection = CalendarUtil.SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;
            case R.id.iv_NextMonth:
                currentDate = CalendarUtil.parseDate(tv_date);
                slideDirection = CalendarUtil.SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;
            case R.id.ly_down_view: {
                lv_sdtype.setVisibility(View.GONE);
            }
            break;
            case R.id.ly_close_calendar:// 关闭按钮
                CalendarUtil.hideCalendar(ly_calendar_view_live, this);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_navigate_right:
                ActivityUtil.startActivity(this, SDCardSettingActivity.class, false);
                break;
            case R.id.btn_remote_playback:
                // The detail screen is opened with a single extra under the cloud-service key.
                Map<String, Serializable> map = new HashMap<>();
                map.put(AppConstants.cloudServiceDetailKey, 2);
                ActivityUtil.startActivityWithExtras(this, CloudServiceDetailActivity.class, false, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playing = false;
        if (lv_sdtype.getVisibility() == View.VISIBLE) {
            lv_sdtype.setVisibility(View.GONE);
        }
        if (videoAdapter != null) {
            videoAdapter.setSelectedPosition(position);
        }
        progressOffset = 0;
        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
        paused = true;
        sd_sfv.stop();
        if (currentCamera != null) {
            loadingStart(iv_loading_sdvideo);
            ly_video_control_seekbar.setVisibility(View.GONE);
            sb_progress.setProgress(0);
            // The position indexes videoFileNames, the same list showRecords gave the adapter.
            String fileName = videoFileNames.get(position);
            sd_sfv.stop();
            presenter.startPlayback(currentCamera);
            presenter.openPlayback(currentCamera, fileName);
            sd_sfv.setOnPlayFail(new SDVideoSurfaceView.PlayFailListener() {
                @Override
                public void onPlayFail() {
                }
            });
            sd_sfv.start();
        }
    }

    @Override
    public void onDateSelected(SimpleDate date) {
        String currentMonth = CalendarUtil.twoDigits(date.month);
        tvCurrentMonth.setText(date.year + "-" + currentMonth);
    }

    @Override
    public void onMonthChanged(SimpleDate date, int month) {
        currentDate = date;
        String currentMonth = CalendarUtil.twoDigits(date.month);
        String currentDay = CalendarUtil.twoDigits(date.day);
        if (month == -1) {
            slideDirection = CalendarUtil.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
            CalendarUtil.scrollToDay(ly_scrollview, date.day);
        } else if (month == 1) {
            slideDirection = CalendarUtil.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
        }
        selectedDate = date;

        if (CommonUtils.isYearFirstDateFormat()) {
            tv_date.setText(date.year + "-" + currentMonth + "-" + currentDay);
        } else {
            tv_date.setText(currentMonth + "-" + currentDay + "-" + date.year);
        }
        // The direction is reset so a later swipe is not treated as an arrow slide.
        slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
        CalendarUtil.hideCalendar(ly_calendar_view_live, this); // 选中关闭日历
    }

    /**
     * The card views are fetched from the adapter the first time the calendar opens. Each is then
     * refreshed against the parsed tv_date through the static displayDate.
     */
    private void showCalendar() {
        CalendarUtil.showCalendar(ly_calendar_view_live, this);
        if (calendarViews == null) {
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }
        SimpleDate date = CalendarUtil.parseDate(tv_date);
        currentDate = date;
        CalendarCardView.displayDate = date;
        for (int i = 0; i < 3; i++) {
            if (calendarViews[i] != null) {
                calendarViews[i].refresh();
            }
        }
        CalendarUtil.scrollToDay(ly_scrollview, date.day);
    }

    @SuppressLint("NewApi")
    public void loadingStart(View v) {
        startLoadingAnimation(v);
    }

    /**
     * Hides and stops the spinner only when it is currently shown; otherwise its visibility and
     * animation are left as they are.
     */
    public void loadingStop(View v) {
        if (v != null && v.isShown()) {
            v.setVisibility(View.GONE);
            v.clearAnimation();
        }
    }

    /**
     * Loads the rotation animation and gives it a linear interpolator, so the spinner turns at a
     * steady speed.
     */
    private void startLoadingAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        view.startAnimation(loadingAnimation);
    }

    /**
     * Turns tv_date's text into a key and then into a timestamp. Only an 8-digit key is used, read
     * as four digits of year, two of month and two of day. The month is made zero-based before
     * conversion, so digits 03 become 2, and any other length yields 0.
     */
    private int getSelectedDateKey() {
        String stringDate = tv_date.getText().toString();
        String date = CalendarUtil.toDateKey(stringDate);
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        // Generate date key
        if (date.length() == 8) {
            int year = Integer.parseInt(date.substring(0, 4));
            int month = Integer.parseInt(date.substring(4, 6)) - 1;
            int day = Integer.parseInt(date.substring(6));
            return (int) DateUtils.toTimestamp(year, month, day);
        }
        return 0;
    }

    /**
     * Maps the displayed type label to a query code: all records is 2, alert records 1, schedule
     * records 0. Any other text falls back to 2.
     */
    private int getTypeCode() {
        String typeText = tv_type.getText().toString();
        if (typeText.equals(getString(R.string.sd_playback_all_type))) {
            return 2;
        } else if (typeText.equals(getString(R.string.sd_playback_alert_records))) {
            return 1;
        } else if (typeText.equals(getString(R.string.sd_playback_schedule_records))) {
            return 0;
        }
        return 2;
    }

    // 当sdcard满时弹出提示框
    private void showStorageFullDialog(String sdFreeSpaceStr) {
        if (TextUtils.isEmpty(sdFreeSpaceStr))
            return;

        // Long.parseLong throws NumberFormatException on non-numeric text, and this method does
        // not catch it. Free space above 500 * 1024 = 512000 returns without a dialog.
        long sdFreeSpace = Long.parseLong(sdFreeSpaceStr);
        if (sdFreeSpace > 500 * 1024)
            return;
        AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
        // Once the user has chosen not to be reminded, the preference suppresses the dialog for
        // good.
        boolean noRemind = appPreferences.isStorageFullNoRemind();
        if (noRemind) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView okView = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        // The dialog shows a single button, whose click stores the no-remind preference and closes
        // the dialog.
        cancel.setVisibility(View.GONE);
        okView.setText(R.string.sdcard_setting_storage_no_remind);
        title.setText(R.string.sdcard_setting_storage_full);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
                appPreferences.setStorageFullNoRemind();
                dialog.dismiss();
            }

        });
    }

}
