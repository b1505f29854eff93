/*
 * Lists the recordings of an NVR device for a chosen date, record type and channel, and plays a
 * selected recording on a surface view with a pause button and a seek bar. create binds the views
 * and sets up the calendar pager, the type and channel picker, and the record list, then asks
 * NvrPlaybackPresenter for records. The presenter answers through the PlaybackCallback methods,
 * which fill the list, start rendering, confirm seeks and toggle the play icon. A single ListView,
 * lv_sdtype_nvr, serves as both the type picker and the channel picker, and currentMode records
 * which one it shows. Once playback starts, a Handler runnable moves the seek bar every second
 * until onPause, a new start or a touch on the bar removes it.
 */
package com.zendevo.cloudipc.module.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.PlaybackResult;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarCardView;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.setting.adapter.CloudVideoAdapter;
import com.zendevo.cloudipc.module.setting.adapter.SdTypeAdapter;
import com.zendevo.cloudipc.module.setting.presenter.NvrPlaybackPresenter;
import com.zendevo.cloudipc.module.setting.view.AudioPlaybackThread;
import com.zendevo.cloudipc.module.setting.view.FrameDataListener;
import com.zendevo.cloudipc.module.setting.view.PlaybackCallback;
import com.zendevo.cloudipc.module.setting.view.VideoSurfaceViewNVRDiskPB;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class NVRPlayBackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, CalendarCardView.OnDateSelectListener,PlaybackCallback,FrameDataListener {


    /**
     * Log tag passed to Logger.debug in this class.
     */
    private String tag = "NVRSDPlayBackActivity";

    /**
     * The fields annotated with BindView below are filled by ButterKnife.bind in create and are
     * nulled again by the generated binder's unbind.
     */
    @BindView(R.id.sd_sfv_nvr)
    VideoSurfaceViewNVRDiskPB surfaceView;
    @BindView(R.id.iv_loading_sdvideo_nvr)
    ImageView iv_loading_sdvideo_nvr;
    @BindView(R.id.tv_date_nvr)
    TextView tv_date_nvr;
    @BindView(R.id.tv_type_nvr)
    TextView tv_type_nvr;
    @BindView(R.id.tv_channel_nvr)
    TextView tv_channel_nvr;

    @BindView(R.id.iv_search_nvr)
    ImageView iv_search_nvr;
    @BindView(R.id.ly_down_view_nvr)
    View ly_down_view_nvr;

    @BindView(R.id.lv_sdvideo_nvr)
    ListView lv_sdvideo_nvr;
    @BindView(R.id.lv_sdtype_nvr)
    ListView lv_sdtype_nvr;
    @BindView(R.id.ly_calendar_view_live_nvr)
    View ly_calendar_view_live_nvr;
    @BindView(R.id.iv_loading_sdfile_nvr)
    ImageView iv_loading_sdfile_nvr;

    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;
    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;
    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;
    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;

    @BindView(R.id.tv_no_sdcard_nvr)
    TextView tv_no_sdcard_nvr;
    @BindView(R.id.ly_video_control_seekbar_nvr)
    View ly_video_control_seekbar_nvr;
    @BindView(R.id.imgbtn_pause_nvr)
    ImageButton imgbtn_pause;
    @BindView(R.id.sb_progress_nvr)
    SeekBar sb_progress;

    /**
     * Static, so it is shared across instances. onMonthChanged, showCalendar and the month arrows
     * write it, and destroy resets it to null.
     */
    public static SimpleDate selectedDate;
    /**
     * The record currently chosen for playback. onResume and seekPlayback read it, so it stays set
     * after playback stops.
     */
    private PlaybackRecordListInfoArgsType0 selectedRecord;
    private SimpleDate calendarDate;
    /**
     * Set just before the calendar pager moves, so onPageSelected passes the right direction to
     * CalendarUtil.switchPage. onMonthChanged resets it to NO_SILDE afterwards.
     */
    private CalendarUtil.SlideDirection slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
    private VideoPagerAdapter calendarAdapter;
    /**
     * Obtained lazily from calendarAdapter the first time showCalendar runs. It stays null until
     * then.
     */
    private CalendarCardView[] calendarPages;

    private ArrayList<String> typeNames = new ArrayList<>();
    private ArrayList<String> channelNames = new ArrayList<>();
    private SdTypeAdapter typeAdapter;
    private NvrPlaybackPresenter playbackController;
    /**
     * The two constant mode values for the shared picker list. currentMode starts at -1, which
     * matches neither, so the first tap on type or channel always opens the list.
     */
    private int typeMode = 0;
    private int channelMode = 1;
    private int currentMode = -1;

    /**
     * The initial value matches the "all types" entry, which is position 0 in the picker's switch.
     */
    private int recordType = 511;
    /**
     * Zero-based index into channelNames. It is passed to the presenter and to the surface view.
     */
    private int channelIndex = 0;
    private CloudVideoAdapter recordAdapter;
    private NvrDevice nvrInfo;

    /**
     * destroy nulls this list, and onRecordListLoaded replaces it whole.
     */
    private ArrayList<PlaybackRecordListInfoArgsType0> records = new ArrayList<>();
    private float density;
    private boolean playing = false;
    private boolean resumeOnStart = false;
    /**
     * Seek bar value when a drag starts. seekProgress is the drag's end value, an offset from the
     * record's sTime that seekPlayback sends.
     */
    private int startProgress = 0;
    private int seekProgress = 0;
    /**
     * While true, progressUpdater does not move the seek bar, so it does not fight a drag or a
     * seek still in flight.
     */
    private boolean seeking = false;

    /**
     * Set by prepareRecord as eTime minus sTime. When it is non-zero it is also used as the seek
     * bar's max.
     */
    private long durationMs = 0;
    /**
     * Grows by (seekProgress - startProgress) on each successful seek.
     */
    private long seekOffsetMs = 0;
    /**
     * Toggled by the pause button. true sends endSession and false sends startSession.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets the shared selectedDate, empties the record list in the adapter, then detaches the
     * presenter from this view.
     */
    @Override
    public void destroy() {
        selectedDate = null;
        if (recordAdapter != null && records != null) {
            recordAdapter.clearSelection();
            records.clear();
            recordAdapter.setRecords(records);
            // After this, records is null until onRecordListLoaded assigns a new list.
            records = null;
        }

        if(playbackController!=null){
            playbackController.clearView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open calendar, then an open picker, and only then falls through to
        // the default handling. btn_navigate_left follows the same order.
        if (keyCode == event.KEYCODE_BACK) {
            if (ly_calendar_view_live_nvr.getVisibility() == View.VISIBLE) {
                CalendarUtil.hideCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);
                return true;
            } else if (lv_sdtype_nvr.getVisibility() == View.VISIBLE) {
                lv_sdtype_nvr.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // selectedRecord is null until a row has been tapped, so the first resume does nothing
        // here. On later resumes the same record is replayed, and because seekProgress keeps its
        // last value, the seek in onPlaybackStarted returns to that offset.
        if (selectedRecord != null) {

            imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
            paused = true;
            surfaceView.stopPlayback(false);
            if(nvrInfo!=null){
                loadingStart(iv_loading_sdvideo_nvr);
                ly_video_control_seekbar_nvr.setVisibility(View.GONE);
                sb_progress.setProgress(0);
                // prepareRecord sets playing to true and sets the seek bar's max before the
                // presenter is asked to start.
                prepareRecord(selectedRecord);
                surfaceView.stopPlayback(false);
                playbackController.startPlayback(channelIndex,selectedRecord);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(surfaceView!=null){
            // Stops rendering and presenter playback, then removes the pending progress tick, so
            // nothing updates the bar while the activity is paused.
            surfaceView.stopPlayback(true);
        }
        if (playbackController != null) {
            playbackController.stopPlayback(channelIndex);
        }
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void create() {
        setContentView(R.layout.nvr_sd_playback);
        // Must run before setupViews, which reads the bound fields.
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        setupViews();
    }

    private void setupViews() {
        // The device is taken from the application cache under the key that btn_navigate_right
        // writes. It can be null, and most of the playback paths check for that before using it.
        nvrInfo = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
        TextView tv_Title = (TextView) findViewById(R.id.navigate_title);
        tv_Title.setText(R.string.nvr_setting_sd_playback);

        View imgbtn_setting = findViewById(R.id.btn_navigate_right);
        // This button opens the playback settings screen. See the btn_navigate_right case.
        imgbtn_setting.setVisibility(View.VISIBLE);
        // Nine sixteenths of AppGlobals.screenWidth, truncated. For example, 1080 gives 607.
        int videoHeight = AppGlobals.screenWidth * 9 / 16;
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        // Gives the video surface the full width and the 16:9 height computed above.
        surfaceView.setLayoutParams(frameLp);

        if (nvrInfo != null) {
            surfaceView.setNvrHandler(nvrInfo.getNvrHandle());
            surfaceView.setOnFrameDataChangeListener(this);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        // The presenter is created even when nvrInfo is null; setView registers this activity to
        // receive its callbacks.
        playbackController = new NvrPlaybackPresenter(this, nvrInfo);
        playbackController.setView(this);
        calendarDate = new SimpleDate();
        ly_calendar_view_live_nvr.setVisibility(View.GONE);
        // The text of this label is the date string queryRecords sends, and CalendarUtil.parseDate
        // reads it back.
        tv_date_nvr.setText(CalendarUtil.formatDate(calendarDate));
        selectedDate = calendarDate;

        CalendarCardView[] calendarCardViews = new CalendarCardView[3];
        // Three card views are created once and reused as the pager's pages.
        for (int index = 0; index < 3; index++)
            calendarCardViews[index] = new CalendarCardView(this, this,
                    4);
        calendarAdapter = new VideoPagerAdapter(calendarCardViews);

        setupCalendarPager();

        typeNames.add(getString(R.string.sd_playback_all_type));
        typeNames.add(getString(R.string.sd_playback_alert_records));
        typeNames.add(getString(R.string.sd_playback_schedule_records));

        // Adds one name per connect type, each the channel string plus a space and the index. A
        // value of 4 gives entries ending in 1 to 4. With no device the list stays empty.
        for (int index = 1; nvrInfo != null && index <= nvrInfo.getConnectType(); index++) {
            channelNames.add(getResources().getString(R.string.sd_playback_nvr_channel) + " " + index);
        }


        typeAdapter = new SdTypeAdapter(this, typeNames);
        lv_sdtype_nvr.setAdapter(typeAdapter);

        // position indexes whichever list was last handed to typeAdapter, and currentMode tells
        // which label and state to update. A new type or channel does not query again; it takes
        // effect at the next queryRecords.
        lv_sdtype_nvr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentMode == typeMode) {
                    tv_type_nvr.setText(typeNames.get(position));
                    // record type masks for: all types, alert records, schedule records
                    switch (position) {
                        case 0:
                            recordType = 511;
                            break;
                        case 1:
                            recordType = 508;
                            break;
                        case 2:
                            recordType = 2;
                            break;
                    }
                } else if (currentMode == channelMode) {
                    tv_channel_nvr.setText(channelNames.get(position));
                    channelIndex = position;
                    surfaceView.setChannel(channelIndex);
                }
                lv_sdtype_nvr.setVisibility(View.GONE);
            }
        });

        recordAdapter = new CloudVideoAdapter(NVRPlayBackActivity.this, lv_sdvideo_nvr);
        lv_sdvideo_nvr.setAdapter(recordAdapter);
        lv_sdvideo_nvr.setOnItemClickListener(this);

        boolean LANDSCAPE = resumeOnStart;
        // The first channel is selected by default when any channels exist. Otherwise the label
        // keeps its layout text.
        if(channelNames.size()>0){
           tv_channel_nvr.setText(channelNames.get(0));
            channelIndex = 0;
            surfaceView.setChannel(channelIndex);
        }

        tv_no_sdcard_nvr.setVisibility(View.GONE);
        // Starts the spinner, then asks for the records of the labelled date on channel 0 with all
        // types. onRecordListLoaded or onRecordListFailed stops the spinner.
        loadingStart(iv_loading_sdfile_nvr);
        queryRecords();

        sb_progress.setOnSeekBarChangeListener(this);
    }

    @Override
    @OnClick({R.id.sd_sfv_nvr, R.id.tv_date_nvr, R.id.tv_type_nvr, R.id.tv_channel_nvr, R.id.iv_search_nvr,
            R.id.ly_down_view_nvr, R.id.iv_PreMonth, R.id.iv_NextMonth, R.id.ly_close_calendar,
            R.id.imgbtn_pause_nvr, R.id.btn_navigate_left, R.id.btn_navigate_right})
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping type while the type picker is active toggles the list; otherwise the list is
            // shown. currentMode is updated at the end because the checks above compare against
            // the previous mode.
            case R.id.tv_type_nvr:
                if (currentMode == typeMode) {

                    lv_sdtype_nvr.setVisibility(lv_sdtype_nvr.getVisibility() == View.VISIBLE
                            ? View.GONE : View.VISIBLE);
                }else{

                    lv_sdtype_nvr.setVisibility(View.VISIBLE);
                }

                // The height is 48 * 3 dp converted to pixels and truncated. A density of 3.0
                // gives 432 px.
                RelativeLayout.LayoutParams typeLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int)( 48 * 3 *density));
                lv_sdtype_nvr.setLayoutParams(typeLayoutParams);


                // Closes the calendar so only one overlay is open at a time.
                if (ly_calendar_view_live_nvr.getVisibility() == View.VISIBLE) {
                    CalendarUtil.hideCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);
                }
                if (typeAdapter != null) {
                    // The shared adapter is switched to the type names, and the current label is
                    // marked as selected.
                    typeAdapter.setTypes(typeNames);
                    typeAdapter.setSelectedType(tv_type_nvr.getText().toString());
                }
                currentMode = typeMode;
                break;

            // Works like the type case, but with the channel names and a fixed height of 48 * 4
            // dp, whatever the channel count.
            case R.id.tv_channel_nvr:
                if (currentMode == channelMode) {

                    lv_sdtype_nvr.setVisibility(lv_sdtype_nvr.getVisibility() == View.VISIBLE
                            ? View.GONE : View.VISIBLE);
                }else{

                    lv_sdtype_nvr.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams channelLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int)( 48 * 4 *density));
                lv_sdtype_nvr.setLayoutParams(channelLayoutParams);

                if (ly_calendar_view_live_nvr.getVisibility() == View.VISIBLE) {
                    CalendarUtil.hideCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);
                }
                if (typeAdapter != null) {
                    typeAdapter.setTypes(channelNames);
                    typeAdapter.setSelectedType(tv_channel_nvr.getText().toString());
                }
                currentMode = channelMode;
                break;

            case R.id.tv_date_nvr:
                // Closes the picker first, so opening the calendar never leaves both overlays
                // shown.
                lv_sdtype_nvr.setVisibility(View.GONE);
                if (ly_calendar_view_live_nvr.getVisibility() == View.VISIBLE) {
                    CalendarUtil.hideCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);
                } else {
                    showCalendar();
                }
                break;

            // Queries again with the current date, type and channel. If a clip is playing, it is
            // also stopped. The presenter's stop callbacks set playing to false.
            case R.id.iv_search_nvr:
                tv_no_sdcard_nvr.setVisibility(View.GONE);
                loadingStart(iv_loading_sdfile_nvr);
                queryRecords();

                if (playing) {
                    imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
                    paused = true;
                    surfaceView.stopPlayback(false);
                    if(nvrInfo!=null){
                        loadingStart(iv_loading_sdvideo_nvr);
                        ly_video_control_seekbar_nvr.setVisibility(View.GONE);
                        sb_progress.setProgress(0);
                        prepareRecord(selectedRecord);
                        surfaceView.stopPlayback(false);
                        playbackController.stopPlayback(channelIndex);
                        loadingStop(iv_loading_sdvideo_nvr);

                    }
                }
                break;

            case R.id.ly_down_view_nvr:
                if (lv_sdtype_nvr.getVisibility() == View.VISIBLE) {
                    lv_sdtype_nvr.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_navigate_left:
                if (ly_calendar_view_live_nvr.getVisibility() == View.VISIBLE) {
                    CalendarUtil.hideCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);
                } else if (lv_sdtype_nvr.getVisibility() == View.VISIBLE) {
                    lv_sdtype_nvr.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;

            case R.id.btn_navigate_right:
                // Puts the device back in the cache under the key that setupViews uses, so the
                // settings screen can take it.
                ZendevoApplication.getInstance().putCache("global_current_nvr", nvrInfo);
                ActivityUtil.startActivityWithTransition(this, NVRPlaybcakSettingActivity.class, false, true);
                break;

            case R.id.iv_PreMonth:
                // The date is re-read from the label before the pager moves. slideDirection is set
                // before setCurrentItem, so onPageSelected sees it.
                selectedDate = CalendarUtil.parseDate(tv_date_nvr);
                slideDirection = CalendarUtil.SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;

            case R.id.iv_NextMonth:
                selectedDate = CalendarUtil.parseDate(tv_date_nvr);
                slideDirection = CalendarUtil.SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;

            case R.id.ly_close_calendar:
                CalendarUtil.hideCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);
                break;

            case R.id.sd_sfv_nvr:
                // The controls bar toggles only while a clip is playing; otherwise a tap on the
                // surface is ignored.
                if(playing){
                    ly_video_control_seekbar_nvr.setVisibility(ly_video_control_seekbar_nvr.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;

            case R.id.imgbtn_pause_nvr:
                // Ignored unless playing; onPlaybackStopFailed, onPlaybackStopped and onPlaybackStartFailed all
                // clear playing.
                if (playing) {

                    paused = (paused == true ? false : true);
                    if (paused) {

                        playbackController.endSession(nvrInfo);

                    } else {

                        playbackController.startSession(nvrInfo);
                    }
                }
                break;

        }
    }


    /**
     * Events
     **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resetting seekProgress to 0 makes the seek in onPlaybackStarted start the new clip from
        // its beginning.
        seekProgress = 0;
        if (lv_sdtype_nvr.getVisibility() == View.VISIBLE) {
            lv_sdtype_nvr.setVisibility(View.GONE);
        }

        if (recordAdapter != null) {

            // Tapping the row that is already selected does nothing. queryRecords clears the
            // selection, so after a new search the same row can start playback again.
            if (recordAdapter.getSelectedPosition() == position) {
                return;
            }
            selectedRecord = recordAdapter.getRecord(position);
            recordAdapter.setSelectedPosition(position);
        }
        // playing is cleared here and set to true again by prepareRecord, but only when a record
        // is selected.
        playing = false;

        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
        paused = true;
        surfaceView.stopPlayback(false);
        if(nvrInfo!=null){
            loadingStart(iv_loading_sdvideo_nvr);
            ly_video_control_seekbar_nvr.setVisibility(View.GONE);
            sb_progress.setProgress(0);
            prepareRecord(selectedRecord);
            surfaceView.stopPlayback(false);
            // The presenter's playback on this channel is stopped before the new record is
            // started.
            playbackController.stopPlayback(channelIndex);
            playbackController.startPlayback(channelIndex,selectedRecord);
        }
    }

    /**
     * A null record leaves all state unchanged. With sTime 1000 and eTime 1600 the seek bar max
     * becomes 600. A zero duration keeps the previous max.
     */
    private void prepareRecord(PlaybackRecordListInfoArgsType0 record) {
        if (record != null) {
            this.playing = true;
            this.durationMs = (record.eTime - record.sTime);
            if (durationMs != 0) {
                this.sb_progress.setMax((int) durationMs);
            }
        }
    }


    /**
     * Clearing the selection first lets any row start playback after the list reloads.
     */
    private void queryRecords() {
        if (recordAdapter != null) {
            recordAdapter.clearSelection();
        }

        String queryDate = tv_date_nvr.getText().toString();
        playbackController.searchRecordsByDate(channelIndex, queryDate, recordType);
    }

    @Override
    public void onPlaybackStarted() {
        this.playing = true;
        loadingStop(iv_loading_sdvideo_nvr);
        // Any pending tick is removed before one is posted, so only one progress loop runs at a
        // time.
        progressHandler.removeCallbacks(progressUpdater);
        sb_progress.setProgress(0);
        progressHandler.postDelayed(progressUpdater, 1000);

        AudioPlaybackThread.muted = resumeOnStart;
        // The pause button starts in this state with the pause drawable, so the first tap sets
        // paused to false and asks for startSession.
        paused = true;

        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
        surfaceView.start();

        // Seeks to sTime plus seekProgress: the start after a row tap, or the last position after
        // onResume.
        seekPlayback();
    }

    @Override
    public void onPlaybackStartFailed() {
        this.playing =false;
    }

    @Override
    public void onPlaybackStopped() {
        this.playing =false;
    }

    @Override
    public void onPlaybackStopFailed() {
        this.playing =false;
    }

    @Override
    public void onSeekSucceeded() {
        seeking = false;
        playing = true;
        loadingStop(iv_loading_sdvideo_nvr);
        // Adds the net distance of the drag. Dragging from 100 to 250 adds 150.
        seekOffsetMs += (seekProgress -startProgress);
        // Restarts the ticks that onStartTrackingTouch removed.
        progressHandler.postDelayed(progressUpdater, 1000);
    }

    @Override
    public void onSeekFailed() {
        seeking = false;
        Logger.debug(tag, "SeekPBVideo onSeekPlayBackVideoFail");
        loadingStop(iv_loading_sdvideo_nvr);
        progressHandler.postDelayed(progressUpdater, 1000);
    }

    @Override
    public void onSessionStarted() {
        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_paly);
    }

    @Override
    public void onSessionEnded() {
        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
    }

    @Override
    public void onRecordListLoaded(PlaybackResult pbResult) {

        // The loaded list replaces the current records and becomes the adapter's data.
        ArrayList<PlaybackRecordListInfoArgsType0> _records = pbResult.getRecords();
        this.records = _records;
        loadingStop(iv_loading_sdfile_nvr);
        lv_sdvideo_nvr.setVisibility(View.VISIBLE);

        recordAdapter.setRecords(_records);
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordListFailed() {
        loadingStop(iv_loading_sdfile_nvr);
        tv_no_sdcard_nvr.setVisibility(View.VISIBLE);
        ArrayList<PlaybackRecordListInfoArgsType0> emptyRecords = new ArrayList<PlaybackRecordListInfoArgsType0>();
        recordAdapter.setRecords(emptyRecords);
        recordAdapter.notifyDataSetChanged();
    }


    /*************************************** 日历相关 ***************************************/
    private void showCalendar() {
        // Shows the overlay, then moves the pages to the date in the label.
        CalendarUtil.showCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);

        if (calendarPages == null) {
            calendarPages = (CalendarCardView[]) calendarAdapter.getViews();
        }
        SimpleDate date = CalendarUtil.parseDate(tv_date_nvr);
        selectedDate = date;
        // The date is set on CalendarCardView before the refresh, so all three pages draw around
        // it.
        CalendarCardView.displayDate = date;

        for (int i = 0; i < 3; i++) {
            if (calendarPages[i] != null) {
                calendarPages[i].refresh();
            }
        }

        CalendarUtil.scrollToDay(ly_scrollview, date.day);
    }

    private void setupCalendarPager() {
        vp_calendar.setAdapter(calendarAdapter);
        // The pager starts at page 498, so pages below it can be reached by paging left.
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug(tag, "onPageSelected.position-->" + position);
                // Page moves are handled by CalendarUtil.switchPage, using the slideDirection set
                // before the move.
                CalendarUtil.switchPage(position, calendarPages, slideDirection,
                        calendarAdapter);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onMonthChanged(SimpleDate date, int direction) {
        selectedDate = date;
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
        calendarDate = date;
        // China locale shows year-month-day, and other locales show month-day-year. twoDigits pads
        // single digits, so month 3 becomes 03.
        if (CommonUtils.isChinaLocale()) {

            tv_date_nvr.setText(date.year + "-" + month + "-" + day);
        } else {

            tv_date_nvr.setText(month + "-" + day + "-" + date.year);
        }
        slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
        CalendarUtil.hideCalendar(ly_calendar_view_live_nvr, NVRPlayBackActivity.this);
    }

    @Override
    public void onDateSelected(SimpleDate date) {
        String month = CalendarUtil.twoDigits(date.month);
        tvCurrentMonth.setText(date.year + "-" + month);
    }

    @SuppressLint("NewApi")
    public void loadingStart(View obj) {
        startRotation(obj);
    }

    /**
     * Does nothing for a null view. Otherwise it hides the view and clears its animation, undoing
     * startRotation.
     */
    public void loadingStop(View obj) {
        if (obj != null) {
            obj.setVisibility(View.GONE);
            obj.clearAnimation();
        }
    }

    /**
     * The linear interpolator keeps the rotation at a constant speed. Unlike loadingStop, this
     * method does not check for null.
     */
    private void startRotation(View obj) {
        obj.setVisibility(View.VISIBLE);
        Animation roteAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        roteAnimation.setInterpolator(lin);
        obj.startAnimation(roteAnimation);
    }

    @Override
    public void onFrameData(FrameData frameData) {
    }

    /**
     * Created when the activity is built, so it posts to that thread's looper and the runnable can
     * touch views.
     */
    private Handler progressHandler = new Handler();

    /**
     * The runnable reposts itself every second. Only removeCallbacks, in onPause,
     * onPlaybackStarted and onStartTrackingTouch, ends the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // While no frame has been decoded yet (PTS -1 or 0), the check is repeated a second
            // later.
            if (surfaceView.getFramePTS() == -1 || 0 == surfaceView.getFramePTS()) {
                progressHandler.postDelayed(this, 1000);
                return;
            }
            if (selectedRecord != null) {
                // The frame PTS divided by 1000, minus sTime, gives the position. A PTS of
                // 1,250,000 with sTime 1000 gives 250.
                int _progress = (int) ((surfaceView.getFramePTS() / 1000) - selectedRecord.sTime);
                // The bar is not moved while a seek is pending or when the computed position is
                // not positive.
                if (!seeking && _progress > 0) {
                    sb_progress.setProgress(_progress);
                }
            }
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticks, so the bar does not jump under the user's finger during a drag.
        progressHandler.removeCallbacks(progressUpdater);
        Logger.debug(tag, "onStartTrackingTouch");
        startProgress = seekBar.getProgress();
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(tag, "onStopTrackingTouch");
        // seeking stays true until onSeekSucceeded or onSeekFailed clears it. Progress ticks stay
        // off while a seek is in flight.
        seeking = true;
        seekProgress = seekBar.getProgress();
        seekPlayback();
    }

    private void seekPlayback() {
        if (nvrInfo != null) {
            loadingStart(iv_loading_sdvideo_nvr);
            if (selectedRecord != null) {
                // With sTime 1000 and seekProgress 250 the target is 1250, truncated to an int
                // before it goes to the presenter.
                int seekTime = (int)(selectedRecord.sTime+seekProgress);
                playbackController.seekPlayback(nvrInfo, channelIndex, seekTime);
            }
        }
    }

}
