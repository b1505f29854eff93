/*
 * Binds ShareLiveVideoActivity's views through ButterKnife. bind creates a BindingUnbinder, whose
 * constructor looks up fifteen views by resource id into the activity's fields. It also attaches a
 * debounced click listener to six views, and each listener forwards to the activity's single
 * onClick. The unbinder keeps its own references to those six views so that unbind can detach
 * their listeners after nulling the activity fields. unbind may run once only; a second call finds
 * target null and throws.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.cloudipc.module.live.userwidget.VerticalMarqueeView;
import com.myipc.xpgguard.R;

/**
 * ButterKnife uses this as the entry point for ShareLiveVideoActivity; it holds no state, so each
 * bind call gets a fresh BindingUnbinder.
 */
public class ShareLiveVideoActivity$$ViewBinder<T extends ShareLiveVideoActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups and listener wiring happen in the BindingUnbinder constructor, so a missing
        // view fails here, before the activity uses any field.
        return new BindingUnbinder<T>(target, finder, source);
    }

    /**
     * Owns one binding: its constructor fills the target's fields and its unbind clears them.
     */
    protected static class BindingUnbinder<T extends ShareLiveVideoActivity> implements Unbinder {
        /**
         * The six clicked views are kept here, apart from the activity fields, because
         * btn_navigate_left has no field and unbind must reach all six to remove their listeners.
         */
        private View viewConnectErrorDescribe;

        private View viewConnFail;

        private View viewNavigateRight;

        private View viewFullScreenReturn;

        private View viewPlay;

        private View viewNavigateLeft;

        /**
         * Non-null while bound and set to null at the end of unbind, which is how a second unbind
         * is detected.
         */
        protected T target;

        protected BindingUnbinder(final T target, final Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType throws an exception naming the quoted field if the id is
            // absent or the view has another type.
            target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame, "field 'live_video_frame'", LiveVideoFrame.class);
            target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view, "field 'live_surface_view'", VideoSurfaceView.class);
            target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
            // Pattern for clickable fields: the raw view is kept for unbind and then cast into the
            // activity field. The description names the onClick method as well, because a missing
            // view breaks both.
            target.tv_connect_error_describe = finder.castView(viewConnectErrorDescribe = finder.findRequiredView(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe' and method 'onClick'"), R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'");
            // DebouncingOnClickListener drops a repeat click that comes before it re-enables
            // itself, then hands the view to the activity's onClick, which switches on its id.
            viewConnectErrorDescribe.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.uv_connecting_describe = finder.findRequiredViewAsType(source, R.id.uv_connecting_describe, "field 'uv_connecting_describe'", VerticalMarqueeView.class);
            target.imgv_conn_fail = finder.castView(viewConnFail = finder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'"), R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
            viewConnFail.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed, "field 'iv_net_flow_speed'", TextView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // ll_navigate_title and ll_alexa_wake_up are plain View fields, so they need no type
            // check or cast.
            target.ll_navigate_title = finder.findRequiredView(source, R.id.ll_navigate_title, "field 'll_navigate_title'");
            // btn_navigate_right is also a plain View field, so the found view goes straight into
            // both the field and the kept reference.
            target.btn_navigate_right = viewNavigateRight = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
            viewNavigateRight.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ib_full_screen_return = finder.castView(viewFullScreenReturn = finder.findRequiredView(source, R.id.ib_full_screen_return, "field 'ib_full_screen_return' and method 'onClick'"), R.id.ib_full_screen_return, "field 'ib_full_screen_return'");
            viewFullScreenReturn.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ly_wifi_only = finder.findRequiredViewAsType(source, R.id.ly_wifi_only, "field 'ly_wifi_only'", LinearLayout.class);
            target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
            target.btn_play = finder.castView(viewPlay = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onClick'"), R.id.btn_play, "field 'btn_play'");
            viewPlay.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ll_alexa_wake_up = finder.findRequiredView(source, R.id.ll_alexa_wake_up, "field 'll_alexa_wake_up'");
            // The back button is wired only for clicks; the activity keeps no field for it.
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        /**
         * Reverses the constructor: nulls all fifteen activity fields, detaches and forgets the
         * six listeners, then drops the target.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind is an error rather than a no-op.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.live_video_frame = null;
            target.live_surface_view = null;
            target.imgv_loading = null;
            target.tv_connect_error_describe = null;
            target.uv_connecting_describe = null;
            target.imgv_conn_fail = null;
            target.iv_net_flow_speed = null;
            target.navigate_title = null;
            target.ll_navigate_title = null;
            target.btn_navigate_right = null;
            target.ib_full_screen_return = null;
            target.ly_wifi_only = null;
            target.fl_loading = null;
            target.btn_play = null;
            target.ll_alexa_wake_up = null;

            // Removing the listeners stops the views from holding the anonymous classes, which
            // reach the activity through the captured target.
            viewConnectErrorDescribe.setOnClickListener(null);
            viewConnectErrorDescribe = null;
            viewConnFail.setOnClickListener(null);
            viewConnFail = null;
            viewNavigateRight.setOnClickListener(null);
            viewNavigateRight = null;
            viewFullScreenReturn.setOnClickListener(null);
            viewFullScreenReturn = null;
            viewPlay.setOnClickListener(null);
            viewPlay = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            this.target = null;
        }
    }
}
