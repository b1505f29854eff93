/*
 * Connects a CloudVideoPlayActivity to its layout. For each view field of the activity it looks
 * the view up by resource id through the Finder, casts it where the field has a narrower type, and
 * stores it on the activity. Views that have a click handler also get a debouncing listener that
 * forwards every click to the activity's single onClick, so that method must tell the sources
 * apart by the view it receives. bind returns an Unbinder that holds those clickable views;
 * calling its unbind later nulls every bound field and detaches each listener, and it may be
 * called only once.
 */
package com.zendevo.cloudipc.module.cloudvideo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.DownloadButton;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.module.cloudvideo.view.TimeLineView;
import com.myipc.xpgguard.R;
import com.sprylab.android.widget.TextureVideoView;

/**
 * Entry point for binding CloudVideoPlayActivity and its subclasses; it keeps no state of its own,
 * so one instance can bind any number of targets.
 */
public class CloudVideoPlayActivity$$ViewBinder<T extends CloudVideoPlayActivity>
  implements ViewBinder<T>
{
  /**
   * Delegates straight to createUnbinder, so all binding happens eagerly inside this call and the
   * returned Unbinder is the only handle for undoing it.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and non-final, so a subclass binder can return its own ActivityUnbinder subclass; the
   * constructor does every lookup and attaches every listener before this returns.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source)
  {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity plus each view that received a click listener; plain lookups are not
   * kept here because unbind only has to null them on the target.
   */
  protected static class ActivityUnbinder<T extends CloudVideoPlayActivity>
    implements Unbinder
  {
    /**
     * Set in the constructor and nulled at the end of unbind; null is the marker that the bindings
     * were already cleared.
     */
    protected T target;
    /**
     * These private references exist so unbind can still reach each view and remove the listener
     * it installed after the target's own fields have been nulled.
     */
    private View videoViewContainer;
    private View backFullscreenView;
    private View soundFullscreenView;
    private View snapFullscreenView;
    private View navigateLeftView;
    private View soundView;
    private View captureView;
    private View fullscreenView;
    private View closeCalendarView;
    private View preMonthView;
    private View nextMonthView;
    private View calendarDateOutView;
    private View dateLeftOutView;
    private View dateRightOutView;
    private View reloadRecordView;
    private View pauseView;
    private View pauseFullscreenView;
    private View downloadView;
    private View switchModeView;
    private View freeVideoTipView;
    private View typeSelectorView;

    /**
     * Runs every lookup in layout order; if a required view is absent or has the wrong type, the
     * Finder fails partway, and the target fields and listeners set before that point stay
     * assigned.
     */
    protected ActivityUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      // findRequiredView returns a plain View; the quoted text names the field in the failure
      // message if source has no view with this id.
      target.ly_navigate_bar = finder.findRequiredView(source, R.id.ly_navigate_bar, "field 'ly_navigate_bar'");
      target.ly_control_button = finder.findRequiredView(source, R.id.ly_control_button, "field 'ly_control_button'");
      target.ly_calendar_date = finder.findRequiredView(source, R.id.ly_calendar_date, "field 'ly_calendar_date'");
      // The description names both the field and onClick because this one lookup serves the field
      // assignment and the click binding.
      this.videoViewContainer = finder.findRequiredView(source, R.id.ly_videoview, "field 'ly_videoview' and method 'onClick'");
      target.ly_videoview = this.videoViewContainer;
      // DebouncingOnClickListener drops a click that arrives before the previous one is re-enabled
      // on the next main-loop pass; its gate is shared by all instances, so a tap on one view here
      // briefly blocks taps on the others.
      this.videoViewContainer.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          // target here is the captured constructor parameter, not the field, so the view keeps
          // the activity reachable through this listener until unbind removes it.
          target.onClick(view);
        }
      });
      this.backFullscreenView = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
      // castView checks the view already found against ImageView and reports the field name if the
      // layout holds another type; the untyped reference stays in backFullscreenView for unbind.
      target.iv_back_fullscreen = ((ImageView)finder.castView(this.backFullscreenView, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'"));
      this.backFullscreenView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.ly_fullscreen_control = finder.findRequiredView(source, R.id.ly_fullscreen_control, "field 'ly_fullscreen_control'");
      this.soundFullscreenView = finder.findRequiredView(source, R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen' and method 'onClick'");
      target.iv_sound_fullscreen = ((ImageView)finder.castView(this.soundFullscreenView, R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen'"));
      this.soundFullscreenView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.snapFullscreenView = finder.findRequiredView(source, R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen' and method 'onClick'");
      target.iv_snap_fullscreen = ((ImageView)finder.castView(this.snapFullscreenView, R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen'"));
      this.snapFullscreenView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.ly_out_calendar_date = finder.findRequiredView(source, R.id.ly_out_calendar_date, "field 'ly_out_calendar_date'");
      // Views with no click handler are looked up and cast in one call and are not remembered by
      // the unbinder, since unbind only needs to null the target's field.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      this.navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btn_navigate_left' and method 'onClick'");
      target.btn_navigate_left = this.navigateLeftView;
      this.navigateLeftView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
      target.ly_calendar_view = finder.findRequiredView(source, R.id.ly_calendar_view, "field 'ly_calendar_view'");
      // Must be a TextureVideoView, the type CloudVideoPlayer's constructor takes; any other class
      // in the layout under this id fails the cast at bind time.
      target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TextureVideoView.class);
      this.soundView = finder.findRequiredView(source, R.id.iv_sound, "field 'iv_sound' and method 'onClick'");
      target.iv_sound = ((ImageView)finder.castView(this.soundView, R.id.iv_sound, "field 'iv_sound'"));
      this.soundView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.captureView = finder.findRequiredView(source, R.id.iv_capture, "field 'iv_capture' and method 'onClick'");
      target.iv_capture = ((ImageView)finder.castView(this.captureView, R.id.iv_capture, "field 'iv_capture'"));
      this.captureView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.fullscreenView = finder.findRequiredView(source, R.id.iv_fullscreen, "field 'iv_fullscreen' and method 'onClick'");
      target.iv_fullscreen = ((ImageView)finder.castView(this.fullscreenView, R.id.iv_fullscreen, "field 'iv_fullscreen'"));
      this.fullscreenView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
      this.closeCalendarView = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
      target.ly_close_calendar = this.closeCalendarView;
      this.closeCalendarView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
      this.preMonthView = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
      target.iv_PreMonth = ((ImageView)finder.castView(this.preMonthView, R.id.iv_PreMonth, "field 'iv_PreMonth'"));
      this.preMonthView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.nextMonthView = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
      target.iv_NextMonth = ((ImageView)finder.castView(this.nextMonthView, R.id.iv_NextMonth, "field 'iv_NextMonth'"));
      this.nextMonthView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.calendarDateOutView = finder.findRequiredView(source, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out' and method 'onClick'");
      target.tv_calendar_date_out = ((TextView)finder.castView(this.calendarDateOutView, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'"));
      this.calendarDateOutView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.dateLeftOutView = finder.findRequiredView(source, R.id.ly_date_left_out, "field 'ly_date_left_out' and method 'onClick'");
      target.ly_date_left_out = this.dateLeftOutView;
      this.dateLeftOutView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.dateRightOutView = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
      target.ly_date_right_out = this.dateRightOutView;
      this.dateRightOutView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.iv_date_right_out = finder.findRequiredViewAsType(source, R.id.iv_date_right_out, "field 'iv_date_right_out'", ImageView.class);
      // TimeLineView is a custom widget, so the layout must use that class or a subclass for this
      // lookup to succeed.
      target.timeline = finder.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", TimeLineView.class);
      this.reloadRecordView = finder.findRequiredView(source, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist' and method 'onClick'");
      target.iv_reload_recodelist = ((ImageView)finder.castView(this.reloadRecordView, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist'"));
      this.reloadRecordView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.view_loadfail_bg = finder.findRequiredView(source, R.id.view_loadfail_bg, "field 'view_loadfail_bg'");
      this.pauseView = finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause' and method 'onClick'");
      target.iv_pause = ((ImageView)finder.castView(this.pauseView, R.id.iv_pause, "field 'iv_pause'"));
      this.pauseView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      this.pauseFullscreenView = finder.findRequiredView(source, R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen' and method 'onClick'");
      target.iv_pause_fullscreen = ((ImageView)finder.castView(this.pauseFullscreenView, R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen'"));
      this.pauseFullscreenView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.view_calendar_top_line = finder.findRequiredView(source, R.id.view_calendar_top_line, "field 'view_calendar_top_line'");
      target.iv_loading_video = finder.findRequiredViewAsType(source, R.id.iv_loading_video, "field 'iv_loading_video'", ImageView.class);
      // SnapLiveVideoView is another custom widget, and the same exact-type rule applies to it.
      target.snap_view_cloud = finder.findRequiredViewAsType(source, R.id.snap_view_cloud, "field 'snap_view_cloud'", SnapLiveVideoView.class);
      target.ly_play_error = finder.findRequiredView(source, R.id.ly_play_error, "field 'ly_play_error'");
      target.iv_snap_bitmap_fullscreen = finder.findRequiredViewAsType(source, R.id.iv_snap_bitmap_fullscreen, "field 'iv_snap_bitmap_fullscreen'", ImageView.class);
      // Field and id differ here: tv_current_time is bound to R.id.tv_cloud_video_time, so
      // renaming either side needs a matching edit on this line and in unbind.
      target.tv_current_time = finder.findRequiredViewAsType(source, R.id.tv_cloud_video_time, "field 'tv_current_time'", TextView.class);
      // mDownloadButton also comes from an id with a different name, R.id.iv_download, and the
      // view must be a DownloadButton; the description uses the field name, which is what a
      // missing-view error shows.
      this.downloadView = finder.findRequiredView(source, R.id.iv_download, "field 'mDownloadButton' and method 'onClick'");
      target.mDownloadButton = ((DownloadButton)finder.castView(this.downloadView, R.id.iv_download, "field 'mDownloadButton'"));
      this.downloadView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.lv_cloud_video_list = finder.findRequiredViewAsType(source, R.id.lv_cloud_video_list, "field 'lv_cloud_video_list'", ListView.class);
      target.fl_timeline = finder.findRequiredViewAsType(source, R.id.fl_timeline, "field 'fl_timeline'", FrameLayout.class);
      target.fl_func_view = finder.findRequiredViewAsType(source, R.id.fl_func_view, "field 'fl_func_view'", FrameLayout.class);
      this.switchModeView = finder.findRequiredView(source, R.id.iv_cloud_video_switch_mode, "field 'iv_cloud_video_switch_mode' and method 'onClick'");
      // Cast to ImageButton rather than ImageView, so the layout must use an ImageButton or a
      // subclass for this id.
      target.iv_cloud_video_switch_mode = ((ImageButton)finder.castView(this.switchModeView, R.id.iv_cloud_video_switch_mode, "field 'iv_cloud_video_switch_mode'"));
      this.switchModeView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      target.tv_no_cloud_video_tip = finder.findRequiredViewAsType(source, R.id.tv_no_cloud_video_tip, "field 'tv_no_cloud_video_tip'", TextView.class);
      this.freeVideoTipView = finder.findRequiredView(source, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip' and method 'onClick'");
      target.tv_free_cloud_video_tip = ((TextView)finder.castView(this.freeVideoTipView, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip'"));
      this.freeVideoTipView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
      // Last clickable view; any clickable view added after it needs a private field, a listener
      // here and a matching detach in unbind.
      this.typeSelectorView = finder.findRequiredView(source, R.id.tv_cloud_video_type_selector, "field 'tv_cloud_video_type_selector' and method 'onClick'");
      target.tv_cloud_video_type_selector = ((TextView)finder.castView(this.typeSelectorView, R.id.tv_cloud_video_type_selector, "field 'tv_cloud_video_type_selector'"));
      this.typeSelectorView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
    }

    /**
     * Reverses the constructor for this target; afterwards every view field the constructor set on
     * the activity is null, so the activity must not read them.
     */
    @Override
    public void unbind()
    {
      // A second call finds target already null and throws, so unbind must run exactly once per
      // bind.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // Clears every field the constructor assigned, including those that also keep a private copy
      // below for listener removal.
      this.target.ly_navigate_bar = null;
      this.target.ly_control_button = null;
      this.target.ly_calendar_date = null;
      this.target.ly_videoview = null;
      this.target.iv_back_fullscreen = null;
      this.target.ly_fullscreen_control = null;
      this.target.iv_sound_fullscreen = null;
      this.target.iv_snap_fullscreen = null;
      this.target.ly_out_calendar_date = null;
      this.target.navigate_title = null;
      this.target.btn_navigate_left = null;
      this.target.btn_navigate_right = null;
      this.target.ly_scrollview = null;
      this.target.ly_calendar_view = null;
      this.target.videoView = null;
      this.target.iv_sound = null;
      this.target.iv_capture = null;
      this.target.iv_fullscreen = null;
      this.target.vp_calendar = null;
      this.target.ly_close_calendar = null;
      this.target.tvCurrentMonth = null;
      this.target.iv_PreMonth = null;
      this.target.iv_NextMonth = null;
      this.target.tv_calendar_date_out = null;
      this.target.ly_date_left_out = null;
      this.target.ly_date_right_out = null;
      this.target.iv_date_right_out = null;
      this.target.timeline = null;
      this.target.iv_reload_recodelist = null;
      this.target.view_loadfail_bg = null;
      this.target.iv_pause = null;
      this.target.iv_pause_fullscreen = null;
      this.target.view_calendar_top_line = null;
      this.target.iv_loading_video = null;
      this.target.snap_view_cloud = null;
      this.target.ly_play_error = null;
      this.target.iv_snap_bitmap_fullscreen = null;
      this.target.tv_current_time = null;
      this.target.mDownloadButton = null;
      this.target.lv_cloud_video_list = null;
      this.target.fl_timeline = null;
      this.target.fl_func_view = null;
      this.target.iv_cloud_video_switch_mode = null;
      this.target.tv_no_cloud_video_tip = null;
      this.target.tv_free_cloud_video_tip = null;
      this.target.tv_cloud_video_type_selector = null;

      // Removing each listener drops the anonymous listener object and with it the captured
      // activity reference the view was holding.
      this.videoViewContainer.setOnClickListener(null);
      this.videoViewContainer = null;
      this.backFullscreenView.setOnClickListener(null);
      this.backFullscreenView = null;
      this.soundFullscreenView.setOnClickListener(null);
      this.soundFullscreenView = null;
      this.snapFullscreenView.setOnClickListener(null);
      this.snapFullscreenView = null;
      this.navigateLeftView.setOnClickListener(null);
      this.navigateLeftView = null;
      this.soundView.setOnClickListener(null);
      this.soundView = null;
      this.captureView.setOnClickListener(null);
      this.captureView = null;
      this.fullscreenView.setOnClickListener(null);
      this.fullscreenView = null;
      this.closeCalendarView.setOnClickListener(null);
      this.closeCalendarView = null;
      this.preMonthView.setOnClickListener(null);
      this.preMonthView = null;
      this.nextMonthView.setOnClickListener(null);
      this.nextMonthView = null;
      this.calendarDateOutView.setOnClickListener(null);
      this.calendarDateOutView = null;
      this.dateLeftOutView.setOnClickListener(null);
      this.dateLeftOutView = null;
      this.dateRightOutView.setOnClickListener(null);
      this.dateRightOutView = null;
      this.reloadRecordView.setOnClickListener(null);
      this.reloadRecordView = null;
      this.pauseView.setOnClickListener(null);
      this.pauseView = null;
      this.pauseFullscreenView.setOnClickListener(null);
      this.pauseFullscreenView = null;
      this.downloadView.setOnClickListener(null);
      this.downloadView = null;
      this.switchModeView.setOnClickListener(null);
      this.switchModeView = null;
      this.freeVideoTipView.setOnClickListener(null);
      this.freeVideoTipView = null;
      this.typeSelectorView.setOnClickListener(null);
      this.typeSelectorView = null;

      // Cleared last so the guard at the top trips on any later call.
      this.target = null;
    }
  }
}
