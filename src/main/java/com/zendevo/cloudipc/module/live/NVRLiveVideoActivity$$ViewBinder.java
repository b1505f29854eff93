/*
 * Binds the views of the NVR live screen into fields of the target activity and routes taps on
 * nine controls to its single onClick method. bind creates an ActivityUnbinder, whose constructor
 * looks up each view by resource ID and casts it into the matching target field. For clickable
 * controls, it also keeps a private reference to the view and installs a debouncing listener.
 * unbind later clears the target's fields, detaches every listener it installed and drops its own
 * references. It must run once after bind and never twice.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.common.userwidget.liveframe.NVRLiveVideoPager;
import com.myipc.xpgguard.R;

/**
 * The activity type is a generic parameter, so the same bindings work for the activity or any
 * subclass of it.
 */
public class NVRLiveVideoActivity$$ViewBinder<T extends NVRLiveVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder owns every listener installed during construction, so the caller must
    // keep it in order to release them later.
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target, plus every view that received a click listener, so that unbind can detach
   * exactly those listeners.
   */
  protected static class ActivityUnbinder<T extends NVRLiveVideoActivity> implements Unbinder {
    protected T target;

    /**
     * These nine references are kept apart from the target's fields because three of the clickable
     * views (navigate left, capture and full screen) have no field on the activity, yet their
     * listeners still need removing.
     */
    private View cbMenuRecordView;

    private View ibFlipView;

    private View ibMirrorView;

    private View fullScreenReturnView;

    private View btnNavigateRightView;

    private View tvHdsdView;

    private View btnNavigateLeftView;

    private View ibMenuCaptureView;

    private View ibFullScreenView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the ID is absent from the inflated layout or the view has
      // another class. The quoted text names the field in that error message.
      view = finder.findRequiredViewAsType(source, R.id.nvr_live_video_window, "field 'nvr_live_video_window'", NVRLiveVideoPager.class);
      target.nvr_live_video_window = (NVRLiveVideoPager)view;
      view = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.navigate_title = (TextView)view;
      view = finder.findRequiredViewAsType(source, R.id.ll_page_dot, "field 'll_page_dot'", LinearLayout.class);
      target.ll_page_dot = (LinearLayout)view;
      view = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed, "field 'iv_net_flow_speed'", TextView.class);
      target.iv_net_flow_speed = (TextView)view;
      // The layout ID ends in _nvr while the field does not, so the description names the field
      // the value lands in.
      view = finder.findRequiredViewAsType(source, R.id.live_video_snap_view_nvr, "field 'live_video_snap_view'", SnapLiveVideoView.class);
      target.live_video_snap_view = (SnapLiveVideoView)view;
      view = finder.findRequiredViewAsType(source, R.id.iv_recording_time_nvr, "field 'iv_recording_time'", Chronometer.class);
      target.iv_recording_time = (Chronometer)view;
      view = finder.findRequiredViewAsType(source, R.id.rl_recording_detail_nvr, "field 'rl_recording_detail'", RelativeLayout.class);
      target.rl_recording_detail = (RelativeLayout)view;
      view = finder.findRequiredViewAsType(source, R.id.iv_recording_status_nvr, "field 'iv_recording_status'", ImageView.class);
      target.iv_recording_status = (ImageView)view;
      // The view is fetched untyped and then cast separately because it serves as both a field and
      // a click source. The description names both uses, so a failed lookup reports both.
      view = finder.findRequiredView(source, R.id.cb_menu_record_nvr,
          "field 'cb_menu_record' and method 'onClick'");
      target.cb_menu_record = finder.castView(view, R.id.cb_menu_record_nvr, "field 'cb_menu_record'");
      cbMenuRecordView = view;
      // The debouncing listener swallows rapid repeat taps before forwarding to target.onClick,
      // which dispatches on the view ID.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout_nvr, "field 'rl_live_video_oper_layout'", RelativeLayout.class);
      target.rl_live_video_oper_layout = (RelativeLayout)view;
      view = finder.findRequiredViewAsType(source, R.id.ll_vertical_side_layout, "field 'll_vertical_side_layout'", LinearLayout.class);
      target.ll_vertical_side_layout = (LinearLayout)view;
      view = finder.findRequiredView(source, R.id.ib_flip,
          "field 'ib_flip' and method 'onClick'");
      target.ib_flip = finder.castView(view, R.id.ib_flip, "field 'ib_flip'");
      ibFlipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_mirror,
          "field 'ib_mirror' and method 'onClick'");
      target.ib_mirror = finder.castView(view, R.id.ib_mirror, "field 'ib_mirror'");
      ibMirrorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen_return_nvr,
          "field 'full_screen_return' and method 'onClick'");
      target.full_screen_return = finder.castView(view, R.id.ib_full_screen_return_nvr, "field 'full_screen_return'");
      fullScreenReturnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_right,
          "field 'btn_navigate_right' and method 'onClick'");
      // btn_navigate_right is declared as a plain View on the activity, so no cast step is needed.
      target.btn_navigate_right = view;
      btnNavigateRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_hdsd,
          "field 'tv_hdsd' and method 'onClick'");
      target.tv_hdsd = finder.castView(view, R.id.tv_hdsd, "field 'tv_hdsd'");
      tvHdsdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // No field exists on the activity for this control; only the listener is bound, and the
      // stored view exists solely so unbind can remove it.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_menu_capture_nvr, "method 'onClick'");
      ibMenuCaptureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen, "method 'onClick'");
      ibFullScreenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A second call fails fast because target is set to null at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields releases the activity's references to these views. The three field-less
      // controls have nothing to clear here.
      target.nvr_live_video_window = null;
      target.navigate_title = null;
      target.ll_page_dot = null;
      target.iv_net_flow_speed = null;
      target.live_video_snap_view = null;
      target.iv_recording_time = null;
      target.rl_recording_detail = null;
      target.iv_recording_status = null;
      target.cb_menu_record = null;
      target.rl_live_video_oper_layout = null;
      target.ll_vertical_side_layout = null;
      target.ib_flip = null;
      target.ib_mirror = null;
      target.full_screen_return = null;
      target.btn_navigate_right = null;
      target.tv_hdsd = null;

      // Each anonymous listener captures the target, so removing it keeps a surviving view from
      // holding the activity.
      cbMenuRecordView.setOnClickListener(null);
      cbMenuRecordView = null;
      ibFlipView.setOnClickListener(null);
      ibFlipView = null;
      ibMirrorView.setOnClickListener(null);
      ibMirrorView = null;
      fullScreenReturnView.setOnClickListener(null);
      fullScreenReturnView = null;
      btnNavigateRightView.setOnClickListener(null);
      btnNavigateRightView = null;
      tvHdsdView.setOnClickListener(null);
      tvHdsdView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      ibMenuCaptureView.setOnClickListener(null);
      ibMenuCaptureView = null;
      ibFullScreenView.setOnClickListener(null);
      ibFullScreenView = null;

      // Clearing target last marks this unbinder as spent, which the check at the top of unbind
      // relies on.
      this.target = null;
    }
  }
}
