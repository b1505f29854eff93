/*
 * Looks up the views of the live-video screen by resource ID, stores them into fields of a
 * BpiLiveVideoActivity, and wires click and touch listeners that forward to the activity's onClick
 * and onTouch. bind and createBinding build a BindingHolder whose constructor does every lookup
 * and every wiring step in one pass. The returned Unbinder is the only handle that can undo that
 * work. The holder keeps the activity and each view that received a listener, so unbind can null
 * the activity's fields, detach those listeners and drop its own references. Binding must finish
 * before the activity reads any of these fields, and each binding can be unbound once.
 */
package com.zendevo.cloudipc.module.live;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.MarqueeTextView;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.common.userwidget.liveframe.LiveVideoFrame_bpi;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView_Bpi;
import com.zendevo.cloudipc.module.live.userwidget.VerticalMarqueeView;
import com.myipc.xpgguard.R;

/**
 * Entry point that the binding library calls with a Finder that knows how to search the given
 * source object. It holds no state, so one instance can bind any number of activities.
 */
public class BpiLiveVideoActivity$$ViewBinder<T extends BpiLiveVideoActivity>
  implements ViewBinder<T>
{
  /**
   * Delegates straight to createBinding. All real work, including every view lookup, happens in
   * the holder's constructor, so a missing view fails here rather than later.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return createBinding(finder, target, source);
  }

  /**
   * Kept separate from bind so a subclass can return its own holder type. The result must be kept
   * by the caller, because it is the only way to clear these bindings.
   */
  public Unbinder createBinding(Finder finder, T target, Object source)
  {
    return new BindingHolder<>(target, finder, source);
  }

  /**
   * Owns one binding of one activity. Only views that got a listener are kept in fields here;
   * views that are only assigned to the activity need nothing detached, so the holder does not
   * keep them.
   */
  protected static class BindingHolder<T extends BpiLiveVideoActivity>
    implements Unbinder
  {
    /**
     * Non-null while bound. unbind sets it to null as its last step and checks it first, which is
     * how a second unbind is detected.
     */
    protected T target;
    /**
     * Each view field below pairs with one listener set in the constructor. unbind uses them to
     * detach those listeners, so a view that gains a listener needs a matching field and a
     * matching clear step.
     */
    private View viewConnectErrorDescribe;
    private View viewConnFail;
    private View viewAudio;
    private View viewFullScreen;
    private View viewMenuCapture;
    private View viewMenuTalk;
    private View viewMenuRecord;
    private View viewFullScreenRecord;
    private View viewMenuMore;
    private View viewHasVideo;
    private View viewPreMonth;
    private View viewNextMonth;
    private View viewCalendarDateOut;
    private View viewDateLeftOut;
    private View viewDateRightOut;
    private View viewCloseCalendar;
    private View viewNavigateRight;
    private View viewTryCloud;
    private View viewFullScreenReturn;
    private View viewPlay;
    private View viewLiveCloseTip;
    private View viewTitleAndDown;
    private View viewNavigateLeft;
    private View viewFullScreenCapture;
    private View viewFullScreenTalk;

    /**
     * Runs the lookups in a fixed order and stops at the first view that is missing or has the
     * wrong type. When that happens, the activity is left partly filled and no holder is returned,
     * so no Unbinder exists to clear it.
     */
    protected BindingHolder(final T target, Finder finder, Object source)
    {
      this.target = target;
      // findRequiredViewAsType both finds and casts. The quoted description names the activity
      // field so that a missing view or a bad cast produces an error message that points at it.
      target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame_bpi, "field 'live_video_frame'", LiveVideoFrame_bpi.class);
      target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view_bpi, "field 'live_surface_view'", VideoSurfaceView_Bpi.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading_bpi, "field 'imgv_loading'", ImageView.class);
      // Reused for each view that needs both a field and a listener. It is reassigned before every
      // use, so its previous value never carries over from one block to the next.
      View view;
      // Find and cast are split here because the uncast View is also stored below and given a
      // listener. The description lists both the field and the handler so a failure names both.
      view = finder.findRequiredView(source, R.id.tv_connect_error_describe_bpi, "field 'tv_connect_error_describe' and method 'onClick'");
      target.tv_connect_error_describe = ((TextView)finder.castView(view, R.id.tv_connect_error_describe_bpi, "field 'tv_connect_error_describe'"));
      this.viewConnectErrorDescribe = view;
      // The debouncing listener drops a click that arrives while an earlier debounced click is
      // still pending. Rapid taps on this or any other debounced view therefore reach onClick only
      // once.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          // Every click handler in this holder calls the same target.onClick. The activity must
          // tell the views apart, for example by v.getId(), so changing an ID in the layout also
          // changes which branch runs.
          target.onClick(v);
        }
      });
      target.uv_connecting_describe = finder.findRequiredViewAsType(source, R.id.uv_connecting_describe_bpi, "field 'uv_connecting_describe'", VerticalMarqueeView.class);
      view = finder.findRequiredView(source, R.id.imgv_conn_fail_bpi, "field 'imgv_conn_fail' and method 'onClick'");
      target.imgv_conn_fail = ((ImageView)finder.castView(view, R.id.imgv_conn_fail_bpi, "field 'imgv_conn_fail'"));
      this.viewConnFail = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_audio_bpi, "field 'ib_audio' and method 'onClick'");
      target.ib_audio = ((ImageView)finder.castView(view, R.id.ib_audio_bpi, "field 'ib_audio'"));
      this.viewAudio = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen_bpi, "field 'ib_full_screen' and method 'onClick'");
      target.ib_full_screen = ((ImageView)finder.castView(view, R.id.ib_full_screen_bpi, "field 'ib_full_screen'"));
      this.viewFullScreen = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_menu_capture_bpi, "field 'ib_menu_capture' and method 'onClick'");
      target.ib_menu_capture = ((ImageView)finder.castView(view, R.id.ib_menu_capture_bpi, "field 'ib_menu_capture'"));
      this.viewMenuCapture = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // The talk button is the only view here with both a click handler and a touch handler, so
      // both must be detached in unbind.
      view = finder.findRequiredView(source, R.id.ib_menu_talk_bpi, "field 'ib_menu_talk', method 'onClick', and method 'onTouch'");
      target.ib_menu_talk = ((ImageView)finder.castView(view, R.id.ib_menu_talk_bpi, "field 'ib_menu_talk'"));
      this.viewMenuTalk = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // The touch listener returns whatever the activity returns. If onTouch returns true, the
      // event counts as consumed and the view's normal click handling does not run. The debounced
      // click above can therefore be suppressed by the activity's touch logic.
      view.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
          return target.onTouch(v, event);
        }
      });
      view = finder.findRequiredView(source, R.id.cb_menu_record_bpi, "field 'cb_menu_record' and method 'onClick'");
      target.cb_menu_record = ((CheckBox)finder.castView(view, R.id.cb_menu_record_bpi, "field 'cb_menu_record'"));
      this.viewMenuRecord = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.cb_full_screen_record_bpi, "field 'cb_full_screen_record' and method 'onClick'");
      target.cb_full_screen_record = ((CheckBox)finder.castView(view, R.id.cb_full_screen_record_bpi, "field 'cb_full_screen_record'"));
      this.viewFullScreenRecord = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.cb_menu_more_bpi, "field 'cb_menu_more' and method 'onClick'");
      target.cb_menu_more = ((CheckBox)finder.castView(view, R.id.cb_menu_more_bpi, "field 'cb_menu_more'"));
      this.viewMenuMore = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // Display-only views follow. They get no listener, so they are assigned to the activity and
      // never held by the holder.
      target.ll_talk_indicator = finder.findRequiredViewAsType(source, R.id.ll_talk_indicator_bpi, "field 'll_talk_indicator'", LinearLayout.class);
      target.iv_talk_indicator = finder.findRequiredViewAsType(source, R.id.iv_talk_indicator_bpi, "field 'iv_talk_indicator'", ImageView.class);
      target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed_bpi, "field 'iv_net_flow_speed'", TextView.class);
      target.iv_recording_time = finder.findRequiredViewAsType(source, R.id.iv_recording_time_bpi, "field 'iv_recording_time'", Chronometer.class);
      target.rl_recording_detail = finder.findRequiredViewAsType(source, R.id.rl_recording_detail_bpi, "field 'rl_recording_detail'", RelativeLayout.class);
      target.iv_recording_status = finder.findRequiredViewAsType(source, R.id.iv_recording_status_bpi, "field 'iv_recording_status'", ImageView.class);
      target.live_video_snap_view = finder.findRequiredViewAsType(source, R.id.live_video_snap_view_bpi, "field 'live_video_snap_view'", SnapLiveVideoView.class);
      // Stored as a plain View with no cast, so any layout type with this ID is accepted.
      target.ly_cloud_video = finder.findRequiredView(source, R.id.ly_cloud_video_bpi, "field 'ly_cloud_video'");
      view = finder.findRequiredView(source, R.id.iv_hasvideo_bpi, "field 'iv_hasvideo' and method 'onClick'");
      target.iv_hasvideo = ((ImageView)finder.castView(view, R.id.iv_hasvideo_bpi, "field 'iv_hasvideo'"));
      this.viewHasVideo = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // Calendar views begin here. The month arrows and date controls further down all send their
      // clicks to the same onClick.
      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
      target.iv_PreMonth = ((ImageView)finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'"));
      this.viewPreMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
      target.iv_NextMonth = ((ImageView)finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'"));
      this.viewNextMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out' and method 'onClick'");
      target.tv_calendar_date_out = ((TextView)finder.castView(view, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'"));
      this.viewCalendarDateOut = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_date_left_out, "field 'ly_date_left_out' and method 'onClick'");
      // Assigned without castView because the activity field accepts a plain View. The same object
      // is still kept in the holder for detaching its listener.
      target.ly_date_left_out = view;
      this.viewDateLeftOut = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
      target.ly_date_right_out = view;
      this.viewDateRightOut = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      target.iv_date_right_out = finder.findRequiredViewAsType(source, R.id.iv_date_right_out, "field 'iv_date_right_out'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
      target.ly_close_calendar = view;
      this.viewCloseCalendar = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // Calendar container, title row and scroll view are bound without listeners. Any interaction
      // with them must be wired elsewhere.
      target.ly_calendar_view_live = finder.findRequiredView(source, R.id.ly_calendar_view_live_bpi, "field 'ly_calendar_view_live'");
      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.ll_navigate_title = finder.findRequiredView(source, R.id.ll_navigate_title, "field 'll_navigate_title'");
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
      target.btn_navigate_right = view;
      this.viewNavigateRight = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      target.img_reddot = finder.findRequiredViewAsType(source, R.id.img_reddot, "field 'img_reddot'", ImageView.class);
      target.tv_cloud_unavailable = finder.findRequiredViewAsType(source, R.id.tv_cloud_unavailable_bpi, "field 'tv_cloud_unavailable'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_try_cloud_bpi, "field 'btn_try_cloud' and method 'onClick'");
      target.btn_try_cloud = ((Button)finder.castView(view, R.id.btn_try_cloud_bpi, "field 'btn_try_cloud'"));
      this.viewTryCloud = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // Only the pager reference is set here. Its adapter and page listeners are not set up in
      // this binding.
      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
      target.rl_live_video_oper_layout = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout_bpi, "field 'rl_live_video_oper_layout'", RelativeLayout.class);
      target.ll_live_video_menu_layout = finder.findRequiredViewAsType(source, R.id.ll_live_video_menu_layout_bpi, "field 'll_live_video_menu_layout'", LinearLayout.class);
      target.live_video_fragment = finder.findRequiredViewAsType(source, R.id.live_video_fragment_bpi, "field 'live_video_fragment'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.ib_full_screen_return_bpi, "field 'ib_full_screen_return' and method 'onClick'");
      target.ib_full_screen_return = ((ImageButton)finder.castView(view, R.id.ib_full_screen_return_bpi, "field 'ib_full_screen_return'"));
      this.viewFullScreenReturn = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // Full-screen menu, Wi-Fi-only notice and loading layout are all cast to LinearLayout. A
      // layout change to another container type makes this cast fail at bind time.
      target.ll_full_screen_func_menu = finder.findRequiredViewAsType(source, R.id.ll_full_screen_func_menu_bpi, "field 'll_full_screen_func_menu'", LinearLayout.class);
      target.ly_wifi_only = finder.findRequiredViewAsType(source, R.id.ly_wifi_only_bpi, "field 'ly_wifi_only'", LinearLayout.class);
      target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading_bpi, "field 'fl_loading'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_play_bpi, "field 'btn_play' and method 'onClick'");
      target.btn_play = ((Button)finder.castView(view, R.id.btn_play_bpi, "field 'btn_play'"));
      this.viewPlay = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // The activity field names differ from the resource IDs here, for example mIvBatteryStatus
      // for iv_battery_bpi. The quoted description uses the field name.
      target.mIvBatteryStatus = finder.findRequiredViewAsType(source, R.id.iv_battery_bpi, "field 'mIvBatteryStatus'", ImageView.class);
      target.mIvWifiStatus = finder.findRequiredViewAsType(source, R.id.iv_wifi_signal_bpi, "field 'mIvWifiStatus'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_live_close_tip, "field 'mTvLiveCloseTip' and method 'onClick'");
      target.mTvLiveCloseTip = ((MarqueeTextView)finder.castView(view, R.id.tv_live_close_tip, "field 'mTvLiveCloseTip'"));
      this.viewLiveCloseTip = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // This view and the next three have no activity field; the description string names only the
      // handler. They are kept here solely so unbind can remove their listeners.
      view = finder.findRequiredView(source, R.id.ll_titleanddown, "method 'onClick'");
      this.viewTitleAndDown = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      this.viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen_capture_bpi, "method 'onClick'");
      this.viewFullScreenCapture = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // Full-screen talk has a touch handler but no click handler, unlike the menu talk button.
      // Only the touch listener needs removing.
      view = finder.findRequiredView(source, R.id.ib_full_screen_talk_bpi, "method 'onTouch'");
      this.viewFullScreenTalk = view;
      view.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
          return target.onTouch(v, event);
        }
      });
    }

    /**
     * Reverses the constructor: clears the activity's fields, then detaches listeners, then marks
     * the holder cleared. After this call, any activity code that reads these fields gets null.
     */
    @Override
    public void unbind()
    {
      T target = this.target;
      // A second call finds target already null and throws instead of touching views that may
      // belong to a dead layout.
      if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
      // Clears every field the constructor set on the activity, including the plain-View fields.
      // The views marked as listener-only have no activity field to clear.
      target.live_video_frame = null;
      target.live_surface_view = null;
      target.imgv_loading = null;
      target.tv_connect_error_describe = null;
      target.uv_connecting_describe = null;
      target.imgv_conn_fail = null;
      target.ib_audio = null;
      target.ib_full_screen = null;
      target.ib_menu_capture = null;
      target.ib_menu_talk = null;
      target.cb_menu_record = null;
      target.cb_full_screen_record = null;
      target.cb_menu_more = null;
      target.ll_talk_indicator = null;
      target.iv_talk_indicator = null;
      target.iv_net_flow_speed = null;
      target.iv_recording_time = null;
      target.rl_recording_detail = null;
      target.iv_recording_status = null;
      target.live_video_snap_view = null;
      target.ly_cloud_video = null;
      target.iv_hasvideo = null;
      target.tvCurrentMonth = null;
      target.iv_PreMonth = null;
      target.iv_NextMonth = null;
      target.tv_calendar_date_out = null;
      target.ly_date_left_out = null;
      target.ly_date_right_out = null;
      target.iv_date_right_out = null;
      target.ly_close_calendar = null;
      target.ly_calendar_view_live = null;
      target.ly_scrollview = null;
      target.navigate_title = null;
      target.ll_navigate_title = null;
      target.btn_navigate_right = null;
      target.img_reddot = null;
      target.tv_cloud_unavailable = null;
      target.btn_try_cloud = null;
      target.vp_calendar = null;
      target.rl_live_video_oper_layout = null;
      target.ll_live_video_menu_layout = null;
      target.live_video_fragment = null;
      target.ib_full_screen_return = null;
      target.ll_full_screen_func_menu = null;
      target.ly_wifi_only = null;
      target.fl_loading = null;
      target.btn_play = null;
      target.mIvBatteryStatus = null;
      target.mIvWifiStatus = null;
      target.mTvLiveCloseTip = null;
      // Each anonymous listener captures target. Removing it breaks the path from the view back to
      // the activity, so a view that outlives the screen no longer keeps the activity reachable or
      // calls into it.
      this.viewConnectErrorDescribe.setOnClickListener(null);
      this.viewConnectErrorDescribe = null;
      this.viewConnFail.setOnClickListener(null);
      this.viewConnFail = null;
      this.viewAudio.setOnClickListener(null);
      this.viewAudio = null;
      this.viewFullScreen.setOnClickListener(null);
      this.viewFullScreen = null;
      this.viewMenuCapture.setOnClickListener(null);
      this.viewMenuCapture = null;
      // Both listeners on the talk button are cleared. Leaving the touch listener would still
      // forward events to the activity.
      this.viewMenuTalk.setOnClickListener(null);
      this.viewMenuTalk.setOnTouchListener(null);
      this.viewMenuTalk = null;
      this.viewMenuRecord.setOnClickListener(null);
      this.viewMenuRecord = null;
      this.viewFullScreenRecord.setOnClickListener(null);
      this.viewFullScreenRecord = null;
      this.viewMenuMore.setOnClickListener(null);
      this.viewMenuMore = null;
      this.viewHasVideo.setOnClickListener(null);
      this.viewHasVideo = null;
      this.viewPreMonth.setOnClickListener(null);
      this.viewPreMonth = null;
      this.viewNextMonth.setOnClickListener(null);
      this.viewNextMonth = null;
      this.viewCalendarDateOut.setOnClickListener(null);
      this.viewCalendarDateOut = null;
      this.viewDateLeftOut.setOnClickListener(null);
      this.viewDateLeftOut = null;
      this.viewDateRightOut.setOnClickListener(null);
      this.viewDateRightOut = null;
      this.viewCloseCalendar.setOnClickListener(null);
      this.viewCloseCalendar = null;
      this.viewNavigateRight.setOnClickListener(null);
      this.viewNavigateRight = null;
      this.viewTryCloud.setOnClickListener(null);
      this.viewTryCloud = null;
      this.viewFullScreenReturn.setOnClickListener(null);
      this.viewFullScreenReturn = null;
      this.viewPlay.setOnClickListener(null);
      this.viewPlay = null;
      this.viewLiveCloseTip.setOnClickListener(null);
      this.viewLiveCloseTip = null;
      this.viewTitleAndDown.setOnClickListener(null);
      this.viewTitleAndDown = null;
      this.viewNavigateLeft.setOnClickListener(null);
      this.viewNavigateLeft = null;
      this.viewFullScreenCapture.setOnClickListener(null);
      this.viewFullScreenCapture = null;
      // Only a touch listener was set on this view, so setOnClickListener is not called for it.
      this.viewFullScreenTalk.setOnTouchListener(null);
      this.viewFullScreenTalk = null;
      // Done last so that the guard at the top fires on any later call, even though the fields
      // above are already cleared.
      this.target = null;
    }
  }
}
