/*
 * Looks up the live-video screen's views by resource id, stores them into LiveVideoActivity's
 * fields, and wires their clicks and touches to the activity's single onClick(View) and
 * onTouch(View, MotionEvent) handlers, using ButterKnife's Finder and listener types. bind() casts
 * the target and hands off to createBinding(). createBinding() builds a LiveVideoBinding whose
 * constructor performs every lookup and listener registration in one pass. The binding keeps its
 * own reference to each view it attached a listener to. unbind() uses those references to detach
 * the listeners after nulling the activity's fields, then marks itself cleared, so it can run only
 * once per binding.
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
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.MarqueeTextView;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.cloudipc.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.cloudipc.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.cloudipc.module.live.userwidget.VerticalMarqueeView;
import com.myipc.xpgguard.R;

/**
 * ButterKnife calls this with the activity as target and the object that views are searched in as
 * source. T is bounded by LiveVideoActivity so the binding can assign that class's view fields
 * directly.
 */
public class LiveVideoActivity$$ViewBinder<T extends LiveVideoActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast to T is unchecked, but T's bound is LiveVideoActivity, so a target of any other
        // class fails with ClassCastException when it is passed to createBinding, not later inside
        // the binding.
        return createBinding(finder, (T) target, source);
    }

    /**
     * All lookups and listener registrations happen inside the LiveVideoBinding constructor, so
     * the Unbinder returned here is already fully bound. Overriding this method is the single
     * place where a different binding could be returned.
     */
    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new LiveVideoBinding<>(target, finder, source);
    }

    /**
     * Holds one bound activity: the target reference plus a private copy of every view that
     * received a listener, which is what unbind() walks to detach them again.
     */
    protected static class LiveVideoBinding<T extends LiveVideoActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind() finishes; unbind() treats null here as its
         * already-cleared marker.
         */
        protected T target;

        /**
         * Listener-holding views are kept here as well as on the target, so unbind() does not
         * depend on the activity's fields, which it nulls first and which the activity could
         * reassign. Five of them (ll_titleanddown, btn_navigate_left, ib_full_screen_capture,
         * ib_full_screen_ptz, ib_full_screen_talk) have no target field at all and exist only
         * here.
         */
        private View connectErrorDescribeView;
        private View connFailView;
        private View alexaWakeUpView;
        private View audioView;
        private View hdSdView;
        private View fullScreenView;
        private View menuCaptureView;
        private View menuTalkView;
        private View menuRecordView;
        private View fullScreenRecordView;
        private View hasVideoView;
        private View preMonthView;
        private View nextMonthView;
        private View calendarDateOutView;
        private View dateLeftOutView;
        private View dateRightOutView;
        private View closeCalendarView;
        private View navigateRightView;
        private View tryCloudView;
        private View fullScreenReturnView;
        private View playView;
        private View cloudServiceExpiredTipView;
        private View freeCloudVideoTipView;
        private View deviceDebugTipView;
        private View humanDetectTipView;
        private View promotionSlideView;
        private View promotionCloseView;
        private View promotionContentView;
        private View newPromotionSlideView;
        private View newPromotionCloseView;
        private View newPromotionContentView;
        private View flipView;
        private View mirrorView;
        private View rotationView;
        private View titleAndDownView;
        private View navigateLeftView;
        private View fullScreenCaptureView;
        private View fullScreenPtzView;
        private View fullScreenTalkView;

        /**
         * Binds in a fixed top-to-bottom order. Each required lookup throws if the id is absent
         * from source, and each cast throws if the found view is not of the field's type. A
         * failure partway leaves the fields assigned before it set on the target, with their
         * listeners attached, and no binding is returned that could undo them. The target
         * parameter is final because every anonymous listener below captures it.
         */
        protected LiveVideoBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType does the lookup and the type check in one call and is used
            // for views that only need a field. The description string only feeds the error
            // message that names the field that failed.
            target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame, "field 'live_video_frame'", LiveVideoFrame.class);
            target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view, "field 'live_surface_view'", VideoSurfaceView.class);
            target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
            // Views that also get a listener are looked up untyped first, because the plain View
            // is what gets stored and listened to; it is then cast separately for the field. The
            // description names both the field and the handler, so a missing id reports which
            // binding broke.
            View connectErrorDescribeView = finder.findRequiredView(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe' and method 'onClick'");
            target.tv_connect_error_describe = (TextView) finder.castView(connectErrorDescribeView, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'");
            this.connectErrorDescribeView = connectErrorDescribeView;
            // ButterKnife's debouncing listener drops further debounced clicks, from this view or
            // any other, until the main thread runs the re-enable step it posts after a click, so
            // two taps in the same frame reach onClick once. setOnClickListener also marks the
            // view clickable.
            connectErrorDescribeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // Custom widget types are checked the same way: the layout must declare this id as
            // VerticalMarqueeView or a subclass, or binding throws here.
            target.uv_connecting_describe = finder.findRequiredViewAsType(source, R.id.uv_connecting_describe, "field 'uv_connecting_describe'", VerticalMarqueeView.class);
            View connFailView = finder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
            target.imgv_conn_fail = (ImageView) finder.castView(connFailView, R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
            this.connFailView = connFailView;
            connFailView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // btn_alexa_wake_up is declared as a plain View on the activity, so the looked-up view
            // is assigned with no cast and any view class in the layout satisfies it.
            View alexaWakeUpView = finder.findRequiredView(source, R.id.btn_alexa_wake_up, "field 'btn_alexa_wake_up' and method 'onClick'");
            target.btn_alexa_wake_up = alexaWakeUpView;
            this.alexaWakeUpView = alexaWakeUpView;
            alexaWakeUpView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View audioView = finder.findRequiredView(source, R.id.ib_audio, "field 'ib_audio' and method 'onClick'");
            target.ib_audio = (ImageView) finder.castView(audioView, R.id.ib_audio, "field 'ib_audio'");
            this.audioView = audioView;
            audioView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View hdSdView = finder.findRequiredView(source, R.id.tv_hdsd, "field 'tv_hdsd' and method 'onClick'");
            target.tv_hdsd = (TextView) finder.castView(hdSdView, R.id.tv_hdsd, "field 'tv_hdsd'");
            this.hdSdView = hdSdView;
            hdSdView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View fullScreenView = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
            target.ib_full_screen = (ImageView) finder.castView(fullScreenView, R.id.ib_full_screen, "field 'ib_full_screen'");
            this.fullScreenView = fullScreenView;
            fullScreenView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View menuCaptureView = finder.findRequiredView(source, R.id.ib_menu_capture, "field 'ib_menu_capture' and method 'onClick'");
            target.ib_menu_capture = (ImageView) finder.castView(menuCaptureView, R.id.ib_menu_capture, "field 'ib_menu_capture'");
            this.menuCaptureView = menuCaptureView;
            menuCaptureView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // ib_menu_talk is the only view bound to both handlers. Both listeners sit on the same
            // view object, and unbind() removes both.
            View menuTalkView = finder.findRequiredView(source, R.id.ib_menu_talk, "field 'ib_menu_talk', method 'onClick', and method 'onTouch'");
            target.ib_menu_talk = (ImageView) finder.castView(menuTalkView, R.id.ib_menu_talk, "field 'ib_menu_talk'");
            this.menuTalkView = menuTalkView;
            menuTalkView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // Android hands each touch event to the OnTouchListener before the view's own touch
            // handling, which is what raises clicks. If target.onTouch returns true for the events
            // of a tap, the view never sees them, and the click listener above fires only for taps
            // that onTouch leaves unconsumed.
            menuTalkView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) { return target.onTouch(view, motionEvent); }
            });
            // A CheckBox toggles its own checked state in performClick before the click listener
            // runs, so onClick sees the new state. A click dropped by the debouncer has still
            // toggled the box.
            View menuRecordView = finder.findRequiredView(source, R.id.cb_menu_record, "field 'cb_menu_record' and method 'onClick'");
            target.cb_menu_record = (CheckBox) finder.castView(menuRecordView, R.id.cb_menu_record, "field 'cb_menu_record'");
            this.menuRecordView = menuRecordView;
            menuRecordView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // The full-screen record checkbox is a separate view with its own id; nothing in this
            // binding keeps its checked state in step with cb_menu_record.
            View fullScreenRecordView = finder.findRequiredView(source, R.id.cb_full_screen_record, "field 'cb_full_screen_record' and method 'onClick'");
            target.cb_full_screen_record = (CheckBox) finder.castView(fullScreenRecordView, R.id.cb_full_screen_record, "field 'cb_full_screen_record'");
            this.fullScreenRecordView = fullScreenRecordView;
            fullScreenRecordView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // cb_menu_ptz and cb_menu_more get only field assignments. No listener is attached
            // here, so unbind() just nulls these fields and does nothing else to the views.
            target.cb_menu_ptz = finder.findRequiredViewAsType(source, R.id.cb_menu_ptz, "field 'cb_menu_ptz'", CheckBox.class);
            target.cb_menu_more = finder.findRequiredViewAsType(source, R.id.cb_menu_more, "field 'cb_menu_more'", CheckBox.class);
            target.live_full_screen_ptz_view = finder.findRequiredViewAsType(source, R.id.live_full_screen_ptz_view, "field 'live_full_screen_ptz_view'", LiveVideoPtzOperView.class);
            target.ll_talk_indicator = finder.findRequiredViewAsType(source, R.id.ll_talk_indicator, "field 'll_talk_indicator'", LinearLayout.class);
            target.iv_talk_indicator = finder.findRequiredViewAsType(source, R.id.iv_talk_indicator, "field 'iv_talk_indicator'", ImageView.class);
            // The cast follows the declared field class, not the name prefix, so the layout must
            // use a TextView or subclass for iv_net_flow_speed.
            target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed, "field 'iv_net_flow_speed'", TextView.class);
            target.iv_recording_time = finder.findRequiredViewAsType(source, R.id.iv_recording_time, "field 'iv_recording_time'", Chronometer.class);
            target.rl_recording_detail = finder.findRequiredViewAsType(source, R.id.rl_recording_detail, "field 'rl_recording_detail'", RelativeLayout.class);
            target.iv_recording_status = finder.findRequiredViewAsType(source, R.id.iv_recording_status, "field 'iv_recording_status'", ImageView.class);
            target.live_video_snap_view = finder.findRequiredViewAsType(source, R.id.live_video_snap_view, "field 'live_video_snap_view'", SnapLiveVideoView.class);
            // ly_cloud_video is a plain View field, so findRequiredView is used with no type
            // check.
            target.ly_cloud_video = finder.findRequiredView(source, R.id.ly_cloud_video, "field 'ly_cloud_video'");
            View hasVideoView = finder.findRequiredView(source, R.id.iv_hasvideo, "field 'iv_hasvideo' and method 'onClick'");
            target.iv_hasvideo = (ImageView) finder.castView(hasVideoView, R.id.iv_hasvideo, "field 'iv_hasvideo'");
            this.hasVideoView = hasVideoView;
            hasVideoView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
            View preMonthView = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
            target.iv_PreMonth = (ImageView) finder.castView(preMonthView, R.id.iv_PreMonth, "field 'iv_PreMonth'");
            this.preMonthView = preMonthView;
            preMonthView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View nextMonthView = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
            target.iv_NextMonth = (ImageView) finder.castView(nextMonthView, R.id.iv_NextMonth, "field 'iv_NextMonth'");
            this.nextMonthView = nextMonthView;
            nextMonthView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View calendarDateOutView = finder.findRequiredView(source, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out' and method 'onClick'");
            target.tv_calendar_date_out = (TextView) finder.castView(calendarDateOutView, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'");
            this.calendarDateOutView = calendarDateOutView;
            calendarDateOutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View dateLeftOutView = finder.findRequiredView(source, R.id.ly_date_left_out, "field 'ly_date_left_out' and method 'onClick'");
            target.ly_date_left_out = dateLeftOutView;
            this.dateLeftOutView = dateLeftOutView;
            dateLeftOutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View dateRightOutView = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
            target.ly_date_right_out = dateRightOutView;
            this.dateRightOutView = dateRightOutView;
            dateRightOutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // Only the ly_date_right_out area gets a click listener. iv_date_right_out is bound as
            // a field with no listener attached here.
            target.iv_date_right_out = finder.findRequiredViewAsType(source, R.id.iv_date_right_out, "field 'iv_date_right_out'", ImageView.class);
            View closeCalendarView = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
            target.ly_close_calendar = closeCalendarView;
            this.closeCalendarView = closeCalendarView;
            closeCalendarView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // ly_calendar_view_live and ll_navigate_title are plain View fields, so
            // findRequiredView is used without a class.
            target.ly_calendar_view_live = finder.findRequiredView(source, R.id.ly_calendar_view_live, "field 'ly_calendar_view_live'");
            target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.ll_navigate_title = finder.findRequiredView(source, R.id.ll_navigate_title, "field 'll_navigate_title'");
            // btn_navigate_right is kept on the activity as a plain View, whereas
            // btn_navigate_left further down gets a listener but no activity field at all.
            View navigateRightView = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
            target.btn_navigate_right = navigateRightView;
            this.navigateRightView = navigateRightView;
            navigateRightView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            target.img_reddot = finder.findRequiredViewAsType(source, R.id.img_reddot, "field 'img_reddot'", ImageView.class);
            target.tv_cloud_unavailable = finder.findRequiredViewAsType(source, R.id.tv_cloud_unavailable, "field 'tv_cloud_unavailable'", TextView.class);
            View tryCloudView = finder.findRequiredView(source, R.id.btn_try_cloud, "field 'btn_try_cloud' and method 'onClick'");
            target.btn_try_cloud = (Button) finder.castView(tryCloudView, R.id.btn_try_cloud, "field 'btn_try_cloud'");
            this.tryCloudView = tryCloudView;
            tryCloudView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // vp_calendar is typed as the support-library ViewPager, so the layout must declare
            // that class or a subclass for this id; any other pager class fails the cast.
            target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
            target.rl_live_video_oper_layout = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout, "field 'rl_live_video_oper_layout'", RelativeLayout.class);
            target.ll_live_video_menu_layout = finder.findRequiredViewAsType(source, R.id.ll_live_video_menu_layout, "field 'll_live_video_menu_layout'", LinearLayout.class);
            target.live_video_fragment = finder.findRequiredViewAsType(source, R.id.live_video_fragment, "field 'live_video_fragment'", FrameLayout.class);
            View fullScreenReturnView = finder.findRequiredView(source, R.id.ib_full_screen_return, "field 'ib_full_screen_return' and method 'onClick'");
            target.ib_full_screen_return = (ImageButton) finder.castView(fullScreenReturnView, R.id.ib_full_screen_return, "field 'ib_full_screen_return'");
            this.fullScreenReturnView = fullScreenReturnView;
            fullScreenReturnView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            target.ll_full_screen_func_menu = finder.findRequiredViewAsType(source, R.id.ll_full_screen_func_menu, "field 'll_full_screen_func_menu'", LinearLayout.class);
            target.ly_wifi_only = finder.findRequiredViewAsType(source, R.id.ly_wifi_only, "field 'ly_wifi_only'", LinearLayout.class);
            // fl_loading is checked against LinearLayout, so changing this id's element to another
            // layout class means changing the activity field and this type together.
            target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
            View playView = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onClick'");
            target.btn_play = (Button) finder.castView(playView, R.id.btn_play, "field 'btn_play'");
            this.playView = playView;
            playView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // tv_cloud_service_expired_tip and tv_active_human_detect_tip are cast to
            // MarqueeTextView, while the neighbouring tips stay TextView. Changing a tip's class
            // in the layout requires the field type on the activity and the cast here to change
            // with it.
            View cloudServiceExpiredTipView = finder.findRequiredView(source, R.id.tv_cloud_service_expired_tip, "field 'tv_cloud_service_expired_tip' and method 'onClick'");
            target.tv_cloud_service_expired_tip = (MarqueeTextView) finder.castView(cloudServiceExpiredTipView, R.id.tv_cloud_service_expired_tip, "field 'tv_cloud_service_expired_tip'");
            this.cloudServiceExpiredTipView = cloudServiceExpiredTipView;
            cloudServiceExpiredTipView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View freeCloudVideoTipView = finder.findRequiredView(source, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip' and method 'onClick'");
            target.tv_free_cloud_video_tip = (TextView) finder.castView(freeCloudVideoTipView, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip'");
            this.freeCloudVideoTipView = freeCloudVideoTipView;
            freeCloudVideoTipView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View deviceDebugTipView = finder.findRequiredView(source, R.id.tv_device_debug_tip, "field 'tv_device_debug_tip' and method 'onClick'");
            target.tv_device_debug_tip = (TextView) finder.castView(deviceDebugTipView, R.id.tv_device_debug_tip, "field 'tv_device_debug_tip'");
            this.deviceDebugTipView = deviceDebugTipView;
            deviceDebugTipView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View humanDetectTipView = finder.findRequiredView(source, R.id.tv_active_human_detect_tip, "field 'tv_active_human_detect_tip' and method 'onClick'");
            target.tv_active_human_detect_tip = (MarqueeTextView) finder.castView(humanDetectTipView, R.id.tv_active_human_detect_tip, "field 'tv_active_human_detect_tip'");
            this.humanDetectTipView = humanDetectTipView;
            humanDetectTipView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // From here on, field names no longer follow the ids: ib_promotion_silde_out binds to
            // mIbPromotionSlide. The description strings use the field name, so an error message
            // names the Java field, not the id.
            View promotionSlideView = finder.findRequiredView(source, R.id.ib_promotion_silde_out, "field 'mIbPromotionSlide' and method 'onClick'");
            target.mIbPromotionSlide = (ImageButton) finder.castView(promotionSlideView, R.id.ib_promotion_silde_out, "field 'mIbPromotionSlide'");
            this.promotionSlideView = promotionSlideView;
            promotionSlideView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View promotionCloseView = finder.findRequiredView(source, R.id.promotion_product_close, "field 'mPromotionClose' and method 'onClick'");
            target.mPromotionClose = (Button) finder.castView(promotionCloseView, R.id.promotion_product_close, "field 'mPromotionClose'");
            this.promotionCloseView = promotionCloseView;
            promotionCloseView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // mPromotionView is looked up as a plain View with no listener; of this set, only
            // mIbPromotionSlide, mPromotionClose and mPromotionContent forward clicks.
            target.mPromotionView = finder.findRequiredView(source, R.id.promotion_dia, "field 'mPromotionView'");
            View promotionContentView = finder.findRequiredView(source, R.id.promotion_product_content, "field 'mPromotionContent' and method 'onClick'");
            target.mPromotionContent = (ImageView) finder.castView(promotionContentView, R.id.promotion_product_content, "field 'mPromotionContent'");
            this.promotionContentView = promotionContentView;
            promotionContentView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // The mNew* fields repeat the same three listeners and one listener-less container
            // against their own new_* ids. Both sets are bound unconditionally, so every one of
            // these ids must exist in the layout.
            View newPromotionSlideView = finder.findRequiredView(source, R.id.ib_new_promotion_silde_out, "field 'mIbNewPromotionSlide' and method 'onClick'");
            target.mIbNewPromotionSlide = (ImageButton) finder.castView(newPromotionSlideView, R.id.ib_new_promotion_silde_out, "field 'mIbNewPromotionSlide'");
            this.newPromotionSlideView = newPromotionSlideView;
            newPromotionSlideView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View newPromotionCloseView = finder.findRequiredView(source, R.id.new_promotion_product_close, "field 'mNewPromotionClose' and method 'onClick'");
            target.mNewPromotionClose = (Button) finder.castView(newPromotionCloseView, R.id.new_promotion_product_close, "field 'mNewPromotionClose'");
            this.newPromotionCloseView = newPromotionCloseView;
            newPromotionCloseView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            target.mNewPromotionView = finder.findRequiredView(source, R.id.new_promotion_dia, "field 'mNewPromotionView'");
            View newPromotionContentView = finder.findRequiredView(source, R.id.new_promotion_product_content, "field 'mNewPromotionContent' and method 'onClick'");
            target.mNewPromotionContent = (ImageView) finder.castView(newPromotionContentView, R.id.new_promotion_product_content, "field 'mNewPromotionContent'");
            this.newPromotionContentView = newPromotionContentView;
            newPromotionContentView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            target.iv_snap_shot_live = finder.findRequiredViewAsType(source, R.id.iv_snap_shot_live, "field 'iv_snap_shot_live'", ImageView.class);
            target.ll_live_bottom_tip = finder.findRequiredView(source, R.id.ll_live_bottom_tip, "field 'll_live_bottom_tip'");
            target.ll_alexa_wake_up = finder.findRequiredViewAsType(source, R.id.ll_alexa_wake_up, "field 'll_alexa_wake_up'", LinearLayout.class);
            // nc_night_vision must be a NightVisionCollapsingView in the layout; it gets a field
            // only, with no listener here.
            target.nc_night_vision = finder.findRequiredViewAsType(source, R.id.nc_night_vision, "field 'nc_night_vision'", NightVisionCollapsingView.class);
            View flipView = finder.findRequiredView(source, R.id.ib_flip, "field 'ib_flip' and method 'onClick'");
            target.ib_flip = (ImageButton) finder.castView(flipView, R.id.ib_flip, "field 'ib_flip'");
            this.flipView = flipView;
            flipView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View mirrorView = finder.findRequiredView(source, R.id.ib_mirror, "field 'ib_mirror' and method 'onClick'");
            target.ib_mirror = (ImageButton) finder.castView(mirrorView, R.id.ib_mirror, "field 'ib_mirror'");
            this.mirrorView = mirrorView;
            mirrorView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View rotationView = finder.findRequiredView(source, R.id.ib_rotation, "field 'ib_rotation' and method 'onClick'");
            target.ib_rotation = (ImageButton) finder.castView(rotationView, R.id.ib_rotation, "field 'ib_rotation'");
            this.rotationView = rotationView;
            rotationView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // The side layout and the four swipe images are bound as fields only; any touch
            // handling on them is outside this binding.
            target.ll_vertical_side_layout = finder.findRequiredViewAsType(source, R.id.ll_vertical_side_layout, "field 'll_vertical_side_layout'", LinearLayout.class);
            target.iv_swipe_left = finder.findRequiredViewAsType(source, R.id.iv_swipe_left, "field 'iv_swipe_left'", ImageView.class);
            target.iv_swipe_right = finder.findRequiredViewAsType(source, R.id.iv_swipe_right, "field 'iv_swipe_right'", ImageView.class);
            target.iv_swipe_up = finder.findRequiredViewAsType(source, R.id.iv_swipe_up, "field 'iv_swipe_up'", ImageView.class);
            target.iv_swipe_down = finder.findRequiredViewAsType(source, R.id.iv_swipe_down, "field 'iv_swipe_down'", ImageView.class);
            target.live_video_window = finder.findRequiredViewAsType(source, R.id.live_video_window, "field 'live_video_window'", FrameLayout.class);
            // ll_titleanddown, btn_navigate_left, ib_full_screen_capture and ib_full_screen_ptz
            // have no activity field. The description mentions only the method, and afterwards
            // each view is reachable only through this binding's own reference.
            View titleAndDownView = finder.findRequiredView(source, R.id.ll_titleanddown, "method 'onClick'");
            this.titleAndDownView = titleAndDownView;
            titleAndDownView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = navigateLeftView;
            navigateLeftView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View fullScreenCaptureView = finder.findRequiredView(source, R.id.ib_full_screen_capture, "method 'onClick'");
            this.fullScreenCaptureView = fullScreenCaptureView;
            fullScreenCaptureView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            View fullScreenPtzView = finder.findRequiredView(source, R.id.ib_full_screen_ptz, "method 'onClick'");
            this.fullScreenPtzView = fullScreenPtzView;
            fullScreenPtzView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) { target.onClick(view); }
            });
            // ib_full_screen_talk gets only the touch listener, unlike ib_menu_talk. It produces
            // no onClick, and while the view is enabled every touch event on it goes to
            // target.onTouch. unbind() accordingly clears only its touch listener.
            View fullScreenTalkView = finder.findRequiredView(source, R.id.ib_full_screen_talk, "method 'onTouch'");
            this.fullScreenTalkView = fullScreenTalkView;
            fullScreenTalkView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) { return target.onTouch(view, motionEvent); }
            });
        }

        /**
         * Reverses the constructor: it nulls every field assigned on the activity, detaches every
         * listener registered, then drops the target. After it returns, the activity's bound
         * fields are null and dereferencing them throws NullPointerException, so it should run
         * only once the activity no longer uses its views.
         */
        @Override
        public void unbind() {
            // Reads the field into a local so the null check and all the nulling below act on one
            // reference.
            T target = this.target;
            // A null target means unbind() already ran, so a second call throws instead of running
            // again against view references that are already gone.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // This list matches the constructor's field assignments one for one and in the same
            // order. A field added to the constructor but not added here stays set on the activity
            // after unbind.
            target.live_video_frame = null;
            target.live_surface_view = null;
            target.imgv_loading = null;
            target.tv_connect_error_describe = null;
            target.uv_connecting_describe = null;
            target.imgv_conn_fail = null;
            target.btn_alexa_wake_up = null;
            target.ib_audio = null;
            target.tv_hdsd = null;
            target.ib_full_screen = null;
            target.ib_menu_capture = null;
            target.ib_menu_talk = null;
            target.cb_menu_record = null;
            target.cb_full_screen_record = null;
            target.cb_menu_ptz = null;
            target.cb_menu_more = null;
            target.live_full_screen_ptz_view = null;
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
            target.tv_cloud_service_expired_tip = null;
            target.tv_free_cloud_video_tip = null;
            target.tv_device_debug_tip = null;
            target.tv_active_human_detect_tip = null;
            target.mIbPromotionSlide = null;
            target.mPromotionClose = null;
            target.mPromotionView = null;
            target.mPromotionContent = null;
            target.mIbNewPromotionSlide = null;
            target.mNewPromotionClose = null;
            target.mNewPromotionView = null;
            target.mNewPromotionContent = null;
            target.iv_snap_shot_live = null;
            target.ll_live_bottom_tip = null;
            target.ll_alexa_wake_up = null;
            target.nc_night_vision = null;
            target.ib_flip = null;
            target.ib_mirror = null;
            target.ib_rotation = null;
            target.ll_vertical_side_layout = null;
            target.iv_swipe_left = null;
            target.iv_swipe_right = null;
            target.iv_swipe_up = null;
            target.iv_swipe_down = null;
            target.live_video_window = null;

            // Listeners are removed through the binding's own view copies, not through the
            // activity fields nulled above. This releases the anonymous listeners, which hold the
            // activity, from views that may outlive it. The views keep the clickable flag that
            // setOnClickListener gave them.
            connectErrorDescribeView.setOnClickListener(null);
            connectErrorDescribeView = null;
            connFailView.setOnClickListener(null);
            connFailView = null;
            alexaWakeUpView.setOnClickListener(null);
            alexaWakeUpView = null;
            audioView.setOnClickListener(null);
            audioView = null;
            hdSdView.setOnClickListener(null);
            hdSdView = null;
            fullScreenView.setOnClickListener(null);
            fullScreenView = null;
            menuCaptureView.setOnClickListener(null);
            menuCaptureView = null;
            // ib_menu_talk had both listeners registered, so both are cleared before the reference
            // is dropped.
            menuTalkView.setOnClickListener(null);
            menuTalkView.setOnTouchListener(null);
            menuTalkView = null;
            menuRecordView.setOnClickListener(null);
            menuRecordView = null;
            fullScreenRecordView.setOnClickListener(null);
            fullScreenRecordView = null;
            hasVideoView.setOnClickListener(null);
            hasVideoView = null;
            preMonthView.setOnClickListener(null);
            preMonthView = null;
            nextMonthView.setOnClickListener(null);
            nextMonthView = null;
            calendarDateOutView.setOnClickListener(null);
            calendarDateOutView = null;
            dateLeftOutView.setOnClickListener(null);
            dateLeftOutView = null;
            dateRightOutView.setOnClickListener(null);
            dateRightOutView = null;
            closeCalendarView.setOnClickListener(null);
            closeCalendarView = null;
            navigateRightView.setOnClickListener(null);
            navigateRightView = null;
            tryCloudView.setOnClickListener(null);
            tryCloudView = null;
            fullScreenReturnView.setOnClickListener(null);
            fullScreenReturnView = null;
            playView.setOnClickListener(null);
            playView = null;
            cloudServiceExpiredTipView.setOnClickListener(null);
            cloudServiceExpiredTipView = null;
            freeCloudVideoTipView.setOnClickListener(null);
            freeCloudVideoTipView = null;
            deviceDebugTipView.setOnClickListener(null);
            deviceDebugTipView = null;
            humanDetectTipView.setOnClickListener(null);
            humanDetectTipView = null;
            promotionSlideView.setOnClickListener(null);
            promotionSlideView = null;
            promotionCloseView.setOnClickListener(null);
            promotionCloseView = null;
            promotionContentView.setOnClickListener(null);
            promotionContentView = null;
            newPromotionSlideView.setOnClickListener(null);
            newPromotionSlideView = null;
            newPromotionCloseView.setOnClickListener(null);
            newPromotionCloseView = null;
            newPromotionContentView.setOnClickListener(null);
            newPromotionContentView = null;
            flipView.setOnClickListener(null);
            flipView = null;
            mirrorView.setOnClickListener(null);
            mirrorView = null;
            rotationView.setOnClickListener(null);
            rotationView = null;
            titleAndDownView.setOnClickListener(null);
            titleAndDownView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            fullScreenCaptureView.setOnClickListener(null);
            fullScreenCaptureView = null;
            fullScreenPtzView.setOnClickListener(null);
            fullScreenPtzView = null;
            // Only a touch listener was registered on ib_full_screen_talk, so that is the only
            // listener to clear.
            fullScreenTalkView.setOnTouchListener(null);
            fullScreenTalkView = null;

            // Cleared last, after every detach, so the guard at the top of unbind() fires on any
            // later call.
            this.target = null;
        }
    }
}
