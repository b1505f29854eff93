/*
 * Wires the roll browser activity's views to its fields and routes taps on four of them to its
 * single onclick method, then undoes all of it on request. bind hands off to bindViews, which
 * builds a RollBrowserBinding. That binding's constructor looks up each required view through the
 * Finder, assigns it to the target, and attaches a debouncing click listener. The binding keeps
 * the clickable views so that unbind can detach their listeners and null the target's fields.
 * unbind works once; a second call throws.
 */
package com.zendevo.cloudipc.module.roll;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.photo.PhotoBrowserViewPager;
import com.myipc.xpgguard.R;

public class RollBrowserActivity$$ViewBinder<T extends RollBrowserActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    /**
     * The caller holds the returned Unbinder and calls unbind on it when the activity's views are
     * no longer used.
     */
    public Unbinder bindViews(Finder finder, T target, Object source) {
        return new RollBrowserBinding<T>(target, finder, source);
    }

    /**
     * Keeps the four clicked views itself because three of them (left nav, share, delete) have no
     * field on the target, yet unbind must still reach them to clear their listeners.
     */
    protected static class RollBrowserBinding<T extends RollBrowserActivity> implements Unbinder {
        protected T target;

        private View navLeftView;
        private View videoPlayView;
        private View shareView;
        private View deleteView;

        /**
         * Each required lookup fails at bind time if the view is absent from source; the quoted
         * description names the field or method involved so that failure message identifies what
         * needed the view.
         */
        protected RollBrowserBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.navigate_assistant_title = finder.findRequiredViewAsType(source, R.id.navigate_assistant_title, "field 'navigate_assistant_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.vp_photo_album = finder.findRequiredViewAsType(source, R.id.vp_photo_album, "field 'vp_photo_album'", PhotoBrowserViewPager.class);
            target.rl_roll_file_func = finder.findRequiredViewAsType(source, R.id.rl_roll_file_func, "field 'rl_roll_file_func'", RelativeLayout.class);
            target.ll_roll_browser = finder.findRequiredViewAsType(source, R.id.ll_roll_browser, "field 'll_roll_browser'", RelativeLayout.class);
            target.nav_bar = finder.findRequiredView(source, R.id.nav_bar, "field 'nav_bar'");
            // The play button is both a bound field and a click target, so one lookup serves both
            // and castView gives the field its declared type.
            View view = finder.findRequiredView(source, R.id.iv_roll_video_play, "field 'iv_roll_video_play' and method 'onclick'");
            target.iv_roll_video_play = finder.castView(view, R.id.iv_roll_video_play, "field 'iv_roll_video_play'");
            videoPlayView = view;
            // The debouncing listener suppresses extra clicks delivered in quick succession; every
            // one of the four listeners forwards to target.onclick, which tells the buttons apart
            // by view id.
            videoPlayView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onclick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onclick'");
            navLeftView = view;
            navLeftView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onclick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.iv_roll_file_share, "method 'onclick'");
            shareView = view;
            shareView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onclick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.iv_roll_file_delete, "method 'onclick'");
            deleteView = view;
            deleteView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onclick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so a repeated call is rejected instead of
            // touching cleared views.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.navigate_title = null;
            target.navigate_assistant_title = null;
            target.btn_navigate_right = null;
            target.vp_photo_album = null;
            target.rl_roll_file_func = null;
            target.ll_roll_browser = null;
            target.nav_bar = null;
            target.iv_roll_video_play = null;

            // Each listener is removed before its view reference is dropped, because the anonymous
            // listeners capture target and would otherwise keep the activity reachable from the
            // views.
            videoPlayView.setOnClickListener(null);
            videoPlayView = null;
            navLeftView.setOnClickListener(null);
            navLeftView = null;
            shareView.setOnClickListener(null);
            shareView = null;
            deleteView.setOnClickListener(null);
            deleteView = null;

            // Clearing target last is what makes a second unbind hit the exception above.
            this.target = null;
        }
    }
}
