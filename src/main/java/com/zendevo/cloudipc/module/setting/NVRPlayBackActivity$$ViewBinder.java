/*
 * Connects an NVRPlayBackActivity to its layout: it stores the required views in the activity's
 * fields and routes clicks on twelve of them to the activity's single onClick. bind creates a
 * BoundViews. The BoundViews constructor looks up each view by resource id through the Finder,
 * casts it to the field's type where needed, and attaches a debouncing click listener to each
 * clickable view. unbind undoes all of this and drops the target. So bind must run before unbind,
 * and unbind may run only once per binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * Generic binder for the activity and any subclass of it; it holds no state itself, and each call
 * to bind produces an independent BoundViews.
 */
public class NVRPlayBackActivity$$ViewBinder<T extends NVRPlayBackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle that can later clear these bindings.
    return new NVRPlayBackActivity$$ViewBinder.BoundViews<>(target, finder, source);
  }

  /**
   * Holds one binding; its constructor performs the binding and unbind reverses it.
   */
  protected static class BoundViews<T extends NVRPlayBackActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. A null here is how unbind detects a second call.
     */
    protected T target;

    /**
     * These private View fields keep each clickable view, so unbind can detach its listener even
     * where the target has no field for that view, as with the two navigate buttons.
     */
    private View viewSurface;

    private View viewDate;

    private View viewType;

    private View viewChannel;

    private View viewSearch;

    private View viewDown;

    private View viewPreMonth;

    private View viewNextMonth;

    private View viewCloseCalendar;

    private View viewPause;

    private View viewNavigateLeft;

    private View viewNavigateRight;

    protected BoundViews(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView does not return null for a missing id; ButterKnife fails instead. The
      // description string only names the field and the method in that failure's message.
      view = finder.findRequiredView(source, R.id.sd_sfv_nvr, "field 'surfaceView' and method 'onClick'");
      // castView converts the found View to the type declared on the target field, here the
      // playback surface class.
      target.surfaceView = finder.castView(view, R.id.sd_sfv_nvr, "field 'surfaceView'");
      viewSurface = view;
      // Every listener in this constructor forwards to the same target.onClick, which tells the
      // views apart by v.getId(). DebouncingOnClickListener drops a click that arrives before an
      // earlier debounced click has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // findRequiredViewAsType combines the lookup and the cast for views that only need a field
      // and no click handler.
      target.iv_loading_sdvideo_nvr = finder.findRequiredViewAsType(source, R.id.iv_loading_sdvideo_nvr, "field 'iv_loading_sdvideo_nvr'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_date_nvr, "field 'tv_date_nvr' and method 'onClick'");
      target.tv_date_nvr = finder.castView(view, R.id.tv_date_nvr, "field 'tv_date_nvr'");
      viewDate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_type_nvr, "field 'tv_type_nvr' and method 'onClick'");
      target.tv_type_nvr = finder.castView(view, R.id.tv_type_nvr, "field 'tv_type_nvr'");
      viewType = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_channel_nvr, "field 'tv_channel_nvr' and method 'onClick'");
      target.tv_channel_nvr = finder.castView(view, R.id.tv_channel_nvr, "field 'tv_channel_nvr'");
      viewChannel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_search_nvr, "field 'iv_search_nvr' and method 'onClick'");
      target.iv_search_nvr = finder.castView(view, R.id.iv_search_nvr, "field 'iv_search_nvr'");
      viewSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_down_view_nvr, "field 'ly_down_view_nvr' and method 'onClick'");
      // The target field is a plain View, so the view is assigned without castView.
      target.ly_down_view_nvr = view;
      viewDown = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.lv_sdvideo_nvr = finder.findRequiredViewAsType(source, R.id.lv_sdvideo_nvr, "field 'lv_sdvideo_nvr'", ListView.class);
      target.lv_sdtype_nvr = finder.findRequiredViewAsType(source, R.id.lv_sdtype_nvr, "field 'lv_sdtype_nvr'", ListView.class);
      // Declared as a plain View on the target, so no type is passed and no cast happens.
      target.ly_calendar_view_live_nvr = finder.findRequiredView(source, R.id.ly_calendar_view_live_nvr, "field 'ly_calendar_view_live_nvr'");
      target.iv_loading_sdfile_nvr = finder.findRequiredViewAsType(source, R.id.iv_loading_sdfile_nvr, "field 'iv_loading_sdfile_nvr'", ImageView.class);
      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
      target.iv_PreMonth = finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'");
      viewPreMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
      target.iv_NextMonth = finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'");
      viewNextMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
      target.ly_close_calendar = view;
      viewCloseCalendar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
      target.tv_no_sdcard_nvr = finder.findRequiredViewAsType(source, R.id.tv_no_sdcard_nvr, "field 'tv_no_sdcard_nvr'", TextView.class);
      target.ly_video_control_seekbar_nvr = finder.findRequiredView(source, R.id.ly_video_control_seekbar_nvr, "field 'ly_video_control_seekbar_nvr'");
      view = finder.findRequiredView(source, R.id.imgbtn_pause_nvr, "field 'imgbtn_pause' and method 'onClick'");
      target.imgbtn_pause = finder.castView(view, R.id.imgbtn_pause_nvr, "field 'imgbtn_pause'");
      viewPause = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.sb_progress = finder.findRequiredViewAsType(source, R.id.sb_progress_nvr, "field 'sb_progress'", SeekBar.class);
      // The navigate buttons get a click handler but no field on the target, so the description
      // mentions only the method.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "method 'onClick'");
      viewNavigateRight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or unbind after a failed construction left target null, fails here before
      // any field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every target field set in the constructor is nulled, so the activity keeps no references
      // to the views after unbinding.
      target.surfaceView = null;
      target.iv_loading_sdvideo_nvr = null;
      target.tv_date_nvr = null;
      target.tv_type_nvr = null;
      target.tv_channel_nvr = null;
      target.iv_search_nvr = null;
      target.ly_down_view_nvr = null;
      target.lv_sdvideo_nvr = null;
      target.lv_sdtype_nvr = null;
      target.ly_calendar_view_live_nvr = null;
      target.iv_loading_sdfile_nvr = null;
      target.tvCurrentMonth = null;
      target.iv_PreMonth = null;
      target.iv_NextMonth = null;
      target.ly_close_calendar = null;
      target.vp_calendar = null;
      target.ly_scrollview = null;
      target.tv_no_sdcard_nvr = null;
      target.ly_video_control_seekbar_nvr = null;
      target.imgbtn_pause = null;
      target.sb_progress = null;

      // Listeners are detached through the saved views, because the target fields were just nulled
      // and the navigate buttons never had fields.
      viewSurface.setOnClickListener(null);
      viewSurface = null;
      viewDate.setOnClickListener(null);
      viewDate = null;
      viewType.setOnClickListener(null);
      viewType = null;
      viewChannel.setOnClickListener(null);
      viewChannel = null;
      viewSearch.setOnClickListener(null);
      viewSearch = null;
      viewDown.setOnClickListener(null);
      viewDown = null;
      viewPreMonth.setOnClickListener(null);
      viewPreMonth = null;
      viewNextMonth.setOnClickListener(null);
      viewNextMonth = null;
      viewCloseCalendar.setOnClickListener(null);
      viewCloseCalendar = null;
      viewPause.setOnClickListener(null);
      viewPause = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewNavigateRight.setOnClickListener(null);
      viewNavigateRight = null;

      // Cleared last, so a later unbind call hits the check above.
      this.target = null;
    }
  }
}
