/*
 * Binds the playback screen's layout views to the activity's fields and sends their clicks to its
 * onClick method. bind() hands back a new unbinder, and that unbinder's constructor does all the
 * lookups, casts and listener wiring against the given source. The unbinder also keeps its own
 * reference to every view that got a click listener. unbind() later needs those references to
 * remove the listeners, because some of these views have no field on the activity. The unbinder's
 * state is the target plus these view references, and clearing the target ends its use.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class SDPlayBackSetting$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.SDPlayBackSetting> implements ViewBinder<T> {
  /**
   * Each call builds a fresh unbinder, so two binds of one target give two independent unbinders,
   * each able to clear the target's fields.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SDPlayBackSettingUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind() runs. The type bound lets it write the activity's
   * package-visible view fields directly.
   */
  protected static class SDPlayBackSettingUnbinder<T extends com.zendevo.cloudipc.module.setting.SDPlayBackSetting> implements Unbinder {
    protected T target;

    /**
     * The view* fields keep only the views that received a click listener; unbind() walks exactly
     * this set to detach them.
     */
    private android.view.View viewSdSfv;

    private android.view.View viewImgbtnPause;

    private android.view.View viewImgbtnAudio;

    private android.view.View viewTvDate;

    private android.view.View viewTvType;

    private android.view.View viewIvSearch;

    private android.view.View viewIvPreMonth;

    private android.view.View viewIvNextMonth;

    private android.view.View viewLyCloseCalendar;

    /**
     * The left navigate button is the one clickable view with no matching activity field, so this
     * reference is the only handle unbind() has on it.
     */
    private android.view.View viewBtnNavigateLeft;

    private android.view.View viewLyDownView;

    private android.view.View viewBtnRemotePlayback;

    private android.view.View viewBtnNavigateRight;

    /**
     * The target is stored first so the listeners created below can call back into it. Each lookup
     * either returns a view or fails with an exception whose message includes the description
     * string passed in.
     */
    protected SDPlayBackSettingUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.sd_sfv, "field 'sd_sfv' and method 'onClick'");
      // castView checks the found view against the field's type, so a layout that uses a different
      // widget class for this id fails here instead of at a later use.
      target.sd_sfv = (com.zendevo.cloudipc.module.setting.view.SDVideoSurfaceView) finder.castView(view, R.id.sd_sfv, "field 'sd_sfv'");
      viewSdSfv = view;
      // Clicks go through DebouncingOnClickListener, so a click that comes before the main thread
      // has re-enabled clicks after the previous one is dropped. Kept clicks reach target.onClick,
      // which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      // Views that only need a field, with no click handling, are looked up and type-checked in
      // one call and are not remembered by the unbinder.
      target.lv_sdvideo = finder.findRequiredViewAsType(source, R.id.lv_sdvideo, "field 'lv_sdvideo'", android.widget.ListView.class);
      target.lv_sdtype = finder.findRequiredViewAsType(source, R.id.lv_sdtype, "field 'lv_sdtype'", android.widget.ListView.class);
      target.tv_no_sdcard = finder.findRequiredViewAsType(source, R.id.tv_no_sdcard, "field 'tv_no_sdcard'", android.widget.TextView.class);
      view = finder.findRequiredView(source, R.id.imgbtn_pause, "field 'imgbtn_pause' and method 'onClick'");
      target.imgbtn_pause = (android.widget.ImageButton) finder.castView(view, R.id.imgbtn_pause, "field 'imgbtn_pause'");
      viewImgbtnPause = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      target.sb_progress = finder.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", android.widget.SeekBar.class);
      view = finder.findRequiredView(source, R.id.imgbtn_audio, "field 'imgbtn_audio' and method 'onClick'");
      target.imgbtn_audio = (android.widget.ImageButton) finder.castView(view, R.id.imgbtn_audio, "field 'imgbtn_audio'");
      viewImgbtnAudio = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
      target.tv_date = (android.widget.TextView) finder.castView(view, R.id.tv_date, "field 'tv_date'");
      viewTvDate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onClick'");
      target.tv_type = (android.widget.TextView) finder.castView(view, R.id.tv_type, "field 'tv_type'");
      viewTvType = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
      target.iv_search = (android.widget.ImageView) finder.castView(view, R.id.iv_search, "field 'iv_search'");
      viewIvSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      // The field is a plain View, so only presence is checked and no cast is needed.
      target.ly_calendar_view_live = finder.findRequiredView(source, R.id.ly_calendar_view_live, "field 'ly_calendar_view_live'");
      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", android.widget.TextView.class);
      view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
      target.iv_PreMonth = (android.widget.ImageView) finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'");
      viewIvPreMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
      target.iv_NextMonth = (android.widget.ImageView) finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'");
      viewIvNextMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
      // This id has both a field and a listener, but the field is typed View, so the view is
      // stored without a cast.
      target.ly_close_calendar = view;
      viewLyCloseCalendar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", android.support.v4.view.ViewPager.class);
      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", android.widget.ScrollView.class);
      target.ly_video_control_seekbar = finder.findRequiredView(source, R.id.ly_video_control_seekbar, "field 'ly_video_control_seekbar'");
      view = finder.findRequiredView(source, R.id.ly_down_view, "field 'ly_down_view' and method 'onClick'");
      target.ly_down_view = view;
      viewLyDownView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      target.iv_loading_sdfile = finder.findRequiredViewAsType(source, R.id.iv_loading_sdfile, "field 'iv_loading_sdfile'", android.widget.ImageView.class);
      target.iv_loading_sdvideo = finder.findRequiredViewAsType(source, R.id.iv_loading_sdvideo, "field 'iv_loading_sdvideo'", android.widget.ImageView.class);
      view = finder.findRequiredView(source, R.id.btn_remote_playback, "field 'btn_remote_playback' and method 'onClick'");
      target.btn_remote_playback = (android.widget.Button) finder.castView(view, R.id.btn_remote_playback, "field 'btn_remote_playback'");
      viewBtnRemotePlayback = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      target.tv_out_wlan = finder.findRequiredView(source, R.id.tv_out_wlan, "field 'tv_out_wlan'");
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
      target.btn_navigate_right = view;
      viewBtnNavigateRight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
      // The lookup description names only the method, since this view is never assigned to the
      // activity.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewBtnNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Undoes the constructor in two passes: first the activity's fields, then the listeners on the
     * remembered views.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds the target already cleared and throws, so each unbinder can be unbound
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields stops the activity from holding views past this point. The field list
      // matches the constructor's assignments one for one.
      target.sd_sfv = null;
      target.lv_sdvideo = null;
      target.lv_sdtype = null;
      target.tv_no_sdcard = null;
      target.imgbtn_pause = null;
      target.sb_progress = null;
      target.imgbtn_audio = null;
      target.tv_date = null;
      target.tv_type = null;
      target.iv_search = null;
      target.ly_calendar_view_live = null;
      target.tvCurrentMonth = null;
      target.iv_PreMonth = null;
      target.iv_NextMonth = null;
      target.ly_close_calendar = null;
      target.vp_calendar = null;
      target.ly_scrollview = null;
      target.ly_video_control_seekbar = null;
      target.ly_down_view = null;
      target.iv_loading_sdfile = null;
      target.iv_loading_sdvideo = null;
      target.btn_remote_playback = null;
      target.tv_out_wlan = null;
      target.btn_navigate_right = null;

      // Removing each listener drops the anonymous listener's link to the target. Otherwise a view
      // that outlives the activity would still reach it on click.
      viewSdSfv.setOnClickListener(null);
      viewSdSfv = null;
      viewImgbtnPause.setOnClickListener(null);
      viewImgbtnPause = null;
      viewImgbtnAudio.setOnClickListener(null);
      viewImgbtnAudio = null;
      viewTvDate.setOnClickListener(null);
      viewTvDate = null;
      viewTvType.setOnClickListener(null);
      viewTvType = null;
      viewIvSearch.setOnClickListener(null);
      viewIvSearch = null;
      viewIvPreMonth.setOnClickListener(null);
      viewIvPreMonth = null;
      viewIvNextMonth.setOnClickListener(null);
      viewIvNextMonth = null;
      viewLyCloseCalendar.setOnClickListener(null);
      viewLyCloseCalendar = null;
      viewLyDownView.setOnClickListener(null);
      viewLyDownView = null;
      viewBtnRemotePlayback.setOnClickListener(null);
      viewBtnRemotePlayback = null;
      viewBtnNavigateRight.setOnClickListener(null);
      viewBtnNavigateRight = null;
      viewBtnNavigateLeft.setOnClickListener(null);
      viewBtnNavigateLeft = null;

      // Cleared last, so the guard above only trips once every field and listener has been reset.
      this.target = null;
    }
  }
}
