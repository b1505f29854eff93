/*
 * Shows recordings from a camera's SD card for one day, on a timeline with a video surface, and
 * lets the user step through days or pick a date from a calendar pager. create binds views, takes
 * the current camera from the application cache, builds the presenter and sets up the views. Each
 * onResume queries the record list for currentDate. The presenter answers through
 * showPlaybackRecord, which parses minute marks into recordList and recordMap, fills the timeline
 * and plays the first record, or through hideBusy on failure. currentDate and currentCamera are
 * static, so they are shared by every instance.
 */
package com.zendevo.cloudipc.module.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.CloudVideoRecord;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.StringListResult;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarCardView;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.cloudvideo.view.PlayBackTimeLineView;
import com.zendevo.cloudipc.module.setting.presenter.PlaybackListPresenter;
import com.zendevo.cloudipc.module.setting.view.SDPlayBackView;
import com.zendevo.cloudipc.module.setting.view.SDVideoSurfaceView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.OpenPlaybackArgsType1;
import com.ivyio.sdk.PlaybackRecordListArgsType1;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SDPlayBackSettingXh extends BaseActivity implements View.OnClickListener,
		PlayBackTimeLineView.ScrollListener, CalendarCardView.OnDateSelectListener, SDPlayBackView {
	/**
	 * Log tag used when the cached camera is missing.
	 */
	private final String tag = "SDPlayBackSetting";
	/**
	 * These fields stay package-visible because the ViewBinder assigns them directly; they are
	 * null after its unbind.
	 */
	@BindView(R.id.sd_sfv)
	SDVideoSurfaceView sd_sfv;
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
	@BindView(R.id.vp_calendar)
	ViewPager vp_calendar;
	@BindView(R.id.ly_scrollview)
	ScrollView ly_scrollview;
	@BindView(R.id.fl_playback_timeline)
	FrameLayout fl_playback_timeline;
	@BindView(R.id.ly_out_calendar_date)
	RelativeLayout ly_out_calendar_date;
	@BindView(R.id.iv_date_right_out)
	ImageView iv_date_right_out;
	@BindView(R.id.tv_calendar_date_out)
	TextView tv_calendar_date_out;
	@BindView(R.id.ly_date_right_out)
	View ly_date_right_out;
	@BindView(R.id.playback_timeline)
	PlayBackTimeLineView timeline;
	@BindView(R.id.iv_reload_recodelist)
	ImageView iv_reload_recodelist;
	@BindView(R.id.iv_loading_sdvideo)
	ImageView iv_loading_sdvideo;
	@BindView(R.id.view_loadfail_bg)
	View view_loadfail_bg;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;

	/**
	 * Owns the three CalendarCardView pages that the pager cycles through.
	 */
	private VideoPagerAdapter calendarAdapter;
	/**
	 * Stays null until toggleCalendar first reads the views from calendarAdapter.
	 */
	private CalendarCardView[] calendarViews;
	/**
	 * The day whose records are queried and shown; it is changed by the arrows, the calendar and
	 * toggleCalendar.
	 */
	public static SimpleDate currentDate;
	/**
	 * Set just before a page change so that onPageSelected can tell CalendarUtil.switchPage which
	 * way the pager moved.
	 */
	private CalendarUtil.SlideDirection slideDirection = CalendarUtil.SlideDirection.NO_SILDE;

	private static IpcCamera currentCamera;
	private SimpleDate selectedDate;
	private boolean isRecordLoading = false;
	private boolean isPlaying = false;
	private PlaybackListPresenter playbackHelper;
	private List<CloudVideoRecord> recordList = new ArrayList<>();
	private CloudVideoRecord selectedRecord;
	/**
	 * Filled by parseRecords and handed to the timeline as its segment map.
	 */
	private HashMap<String, List<CloudVideoRecord>> recordMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * If no camera is cached, create returns before playbackHelper exists, and loadRecordList then
	 * becomes a no-op.
	 */
	@Override
	public void create() {
		setContentView(R.layout.activity_sd_playback_xh);
		ButterKnife.bind(this);

		// Reads the camera stored under the key global_current_camera.
		currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
		if (currentCamera == null) {
			Log.e(tag, "camera is null.");
			return;
		}
		playbackHelper = new PlaybackListPresenter(this);
		initView();
	}

	/**
	 * The record list is re-queried on every resume, so returning from another screen refreshes
	 * the day.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadRecordList();
	}

	/**
	 * Queries the recordings for currentDate's year, month and day. The reload icon spins until
	 * showPlaybackRecord or hideBusy hides it.
	 */
	private void loadRecordList() {
		// Guards the case where create returned early because no camera was cached.
		if (playbackHelper == null) {
			return;
		}
		GetPlaybackListArgsType1 args = new GetPlaybackListArgsType1();
		args.year = currentDate.year;
		args.month = currentDate.month;
		args.day = currentDate.day;
		// With dialog false, showLoading always starts the spinner on a non-null view.
		showLoading(iv_reload_recodelist, false);
		playbackHelper.queryPlaybackList(currentCamera.getHandlerId(), args);
	}

	/**
	 * Stops both the presenter's playback session and the surface's rendering while the activity
	 * is not visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (currentCamera != null) {
			playbackHelper.stopPlayback(currentCamera);
		}
		sd_sfv.stop();
	}

	/**
	 * Sets the title, shows the right navigation button, sizes the video area, sets today's
	 * position on the timeline and prepares the calendar pager.
	 */
	private void initView() {
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.sd_playback_setting);

		btn_navigate_right.setVisibility(View.VISIBLE);

		// 16:9 video area spanning the full width
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				AppGlobals.screenWidth * 9 / 16);
		// For a screenWidth of 1080, the height is 1080 * 9 / 16 = 607 after integer division.
		sd_sfv.setLayoutParams(params);
		// The surface renders the channel given by the camera's handler id.
		sd_sfv.channel = currentCamera.getHandlerId();

		selectedDate = new SimpleDate();
		ly_calendar_view_live.setVisibility(View.GONE);
		// currentDate and selectedDate start as the same object.
		currentDate = selectedDate;
		String dateStr = CalendarUtil.formatDate(selectedDate);
		tv_calendar_date_out.setText(dateStr);

		// Three cards are enough for the pager's adapter to recycle as pages change.
		CalendarCardView[] views = new CalendarCardView[3];
		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarCardView(this, this, 3);
		}
		calendarAdapter = new VideoPagerAdapter(views);
		initViewPager();

		timeline.setScrollListener(this);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int min = Calendar.getInstance().get(Calendar.MINUTE);

		// The value is seconds since midnight: 14:30 gives 14*3600 + 30*60 = 52200.
		timeline.setCurrentTime(hour * 60 * 60 + min * 60, true);
	}

	private void initViewPager() {
		vp_calendar.setAdapter(calendarAdapter);
		// This is the starting page; the month arrows and onMonthChanged move one item from
		// whatever page is current.
		vp_calendar.setCurrentItem(498);
		vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Uses the slideDirection that was set before the page change; a manual swipe
				// arrives with NO_SILDE.
				CalendarUtil.switchPage(arg0, calendarViews, slideDirection, calendarAdapter);
			}
		});
	}

	@Override
	public void refresh() {
	}

	@Override
	public void showRecords(StringListResult result) {
	}

	/**
	 * The spinner and the failure background are hidden before the null check, so a null result
	 * clears them but leaves the timeline unchanged.
	 */
	@Override
	public void showPlaybackRecord(PlaybackRecordListArgsType1 recordListArgsType1) {
		hideLoading(iv_reload_recodelist);
		if (view_loadfail_bg != null) {
			view_loadfail_bg.setVisibility(View.GONE);
		}

		if (recordListArgsType1 == null) {
			return;
		}

		// This is the day's start in epoch seconds, which parseRecords uses as the base for the
		// minute marks.
		long start = currentDate.toEpochSeconds();
		// Both collections are cleared first because parseRecords fills the ones passed to it.
		recordList.clear();
		recordMap.clear();
		playbackHelper.parseRecords(recordListArgsType1.minuteMark, start, recordList, recordMap);
		timeline.setCloudVideoMap(recordMap);

		// Playback starts at the first record. If the day has none, nothing is played.
		if (recordList.size() != 0) {
			selectedRecord = recordList.get(0);
			timeline.seekTo(selectedRecord.getStartTime());
			playAt(selectedRecord.getStartTime());
		}
	}

	/**
	 * This is the failure path for the query: it stops the spinner and shows the load-failure
	 * background.
	 */
	@Override
	public void hideBusy() {
		hideLoading(iv_reload_recodelist);
		if (view_loadfail_bg != null) {
			view_loadfail_bg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStartSuccess() {
		isRecordLoading = false;
	}

	@Override
	public void onOpenFailed() {
		isRecordLoading = false;
	}

	public void onStreamStart() {

	}

	@Override
	public void onStartFailed() {
	}

	/**
	 * Stops the video spinner that playAt started.
	 */
	@Override
	public void onOpenSuccess() {
		loadingStop(iv_loading_sdvideo);
	}

	@Override
	public void onSegmentsLoaded() {
	}

	@Override
	public void onSegmentsFailed() {
	}

	/**
	 * Updates only the calendar header to the year and two-digit month.
	 */
	@Override
	public void onDateSelected(SimpleDate date) {
		String stringBuilder = CalendarUtil.twoDigits(date.month);

		tvCurrentMonth.setText(date.year + "-" + stringBuilder);
	}

	/**
	 * An advanceMonth of -1 or 1 moves the pager one page in that direction; any other value
	 * leaves the pager where it is. In every case, the chosen date becomes current, the date label
	 * is updated and the calendar is hidden.
	 */
	@Override
	public void onMonthChanged(SimpleDate newDate, int advanceMonth) {
		currentDate = newDate;
		String month = CalendarUtil.twoDigits(newDate.month);
		String day = CalendarUtil.twoDigits(newDate.day);
		if (advanceMonth == -1) {
			slideDirection = CalendarUtil.SlideDirection.LEFT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
			CalendarUtil.scrollToDay(ly_scrollview, newDate.day);
		} else if (advanceMonth == 1) {
			slideDirection = CalendarUtil.SlideDirection.RIGHT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
		}

		selectedDate = newDate;
		// The same date is shown year first under the China locale and month first everywhere
		// else.
		if (CommonUtils.isChinaLocale()) {
			tv_calendar_date_out.setText(newDate.year + "-" + month + "-" + day);
		} else {
			tv_calendar_date_out.setText(month + "-" + day + "-" + newDate.year);
		}
		// Reset after the page change so later swipes carry no direction.
		slideDirection = CalendarUtil.SlideDirection.NO_SILDE;
		CalendarUtil.hideCalendar(ly_calendar_view_live, this);
	}

	/**
	 * Every click listener set by the ViewBinder routes here, and the view id picks the action.
	 */
	@OnClick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btn_navigate_right:// sdcard
			ActivityUtil.startActivity(this, SDCardSettingActivity.class, false);
			break;
		case R.id.iv_PreMonth:
			slideDirection = CalendarUtil.SlideDirection.LEFT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
			break;
		case R.id.iv_NextMonth:
			slideDirection = CalendarUtil.SlideDirection.RIGHT;
			vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
			break;
		case R.id.ly_close_calendar:
			CalendarUtil.hideCalendar(ly_calendar_view_live, this);
			break;
		case R.id.iv_reload_recodelist:
			loadRecordList();
			break;
		case R.id.ly_date_left_out:
			// Day arrows are ignored while the calendar is open.
			if (ly_calendar_view_live.isShown()) {
				return;
			}
			currentDate = CalendarUtil.previousDay(currentDate);
			tv_calendar_date_out.setText(CalendarUtil.formatDate(currentDate));
			// After stepping back there is always a later day, so the right arrow is re-enabled.
			iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_date_right_arrow));
			ly_date_right_out.setEnabled(true);
			recordList.clear();
			loadRecordList();
			break;
		case R.id.ly_date_right_out:
			if (ly_calendar_view_live.isShown()) {
				return;
			}
			// The right arrow never moves past today. Reaching today disables it, and it stays
			// disabled until the left arrow is used.
			if (DateUtils.isToday(currentDate)) {
				return;
			}
			SimpleDate today = CalendarUtil.nextDay(currentDate);
			boolean isToday = DateUtils.isToday(today);
			if (isToday) {
				iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.date_rightarrow_disable));
				ly_date_right_out.setEnabled(false);
			}
			currentDate = today;
			tv_calendar_date_out.setText(CalendarUtil.formatDate(today));
			recordList.clear();
			// The timeline gets the current map again before loadRecordList's result replaces its
			// contents in showPlaybackRecord.
			timeline.setCloudVideoMap(recordMap);
			loadRecordList();
			break;
		case R.id.tv_calendar_date_out:
			if (ly_calendar_view_live.isShown()) {
				return;
			}
			// Reached only when the calendar is hidden, so in practice it always opens it.
			toggleCalendar();

			break;
		default:
			break;
		}
	}

	/**
	 * Opens the calendar on the date shown in tv_calendar_date_out. displayDate is set before each
	 * card refreshes, so the cards draw around that date; the scroll view is then moved to its
	 * day.
	 */
	private void toggleCalendar() {

		CalendarUtil.showCalendar(ly_calendar_view_live, this);
		if (calendarViews == null) {
			calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
		}
		SimpleDate currentSelectedDate = CalendarUtil.parseDate(tv_calendar_date_out);
		currentDate = currentSelectedDate;
		CalendarCardView.displayDate = currentSelectedDate;
		for (int i = 0; i < 3; i++) {
			if (calendarViews[i] != null) {
				calendarViews[i].refresh();
			}
		}
		CalendarUtil.scrollToDay(ly_scrollview, currentSelectedDate.day);

	}

	@SuppressLint("NewApi")
	public void loadingStart(View view) {
		startLoadingAnimation(view);
	}

	/**
	 * Does nothing for a null or hidden view, so a spinner that is already gone is left alone.
	 */
	public void loadingStop(View view) {
		if (view == null || !view.isShown()) {
			return;
		}
		view.setVisibility(View.GONE);
		view.clearAnimation();
	}

	/**
	 * The linear interpolator keeps the rotation at a constant speed.
	 */
	private void startLoadingAnimation(View view) {
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		view.startAnimation(animation);
	}

	@Override
	public void onTimelineSeek(long time) {
	}

	@Override
	public void onTimelineScroll(long time) {
	}

	/**
	 * Converts a timeline time into playback arguments. The surface is stopped, the spinner
	 * started, then the presenter starts and opens playback before the surface starts again. With
	 * no camera, only the flags and the stop take effect.
	 */
	private void playAt(long time) {
		OpenPlaybackArgsType1 playbackArgs = playbackHelper.buildPlaybackArgs(time);
		Logger.d("", "play back time------>>" + playbackArgs.year + "-" + playbackArgs.month + "-" + playbackArgs.day + "-"
				+ playbackArgs.hour + "-" + playbackArgs.minute);
		isRecordLoading = false;
		isPlaying = true;
		sd_sfv.stop();

		if (currentCamera != null) {
			loadingStart(iv_loading_sdvideo);
			sd_sfv.stop();
			playbackHelper.startPlayback(currentCamera);
			playbackHelper.openPlayback(currentCamera, playbackArgs);
			sd_sfv.setOnPlayFail(new SDVideoSurfaceView.PlayFailListener() {

				@Override
				public void onPlayFail() {
				}
			});
			sd_sfv.start();
		}
	}

	/**
	 * With dialog false, a non-null view always gets the spinner. With dialog true, it is skipped
	 * when the view is already shown; for example, a visible view makes the condition false and
	 * the running animation is not restarted.
	 */
	private void showLoading(View loadTarget, boolean dialog) {
		if (!dialog || (loadTarget != null && !loadTarget.isShown())) {
			if (loadTarget != null) {
				loadTarget.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
				LinearInterpolator lin = new LinearInterpolator();
				anim.setInterpolator(lin);
				loadTarget.startAnimation(anim);
			}
		}
	}

	/**
	 * Stops the rotation and then hides the view; a null view is ignored.
	 */
	private void hideLoading(View loadTarget) {
		if (loadTarget == null) {
			return;
		}
		loadTarget.clearAnimation();
		loadTarget.setVisibility(View.GONE);
	}

	@Override
	public void destroy() {

	}

}
