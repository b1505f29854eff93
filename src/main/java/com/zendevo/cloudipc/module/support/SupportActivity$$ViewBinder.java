/*
 * Wires SupportActivity's view fields and its single onClick handler to the inflated layout. bind
 * hands off to createUnbinder, whose BindingUnbinder constructor looks up each required view
 * through the Finder, stores it on the activity, and gives each of the six clickable views a
 * debouncing listener that forwards to activity.onClick. The unbinder keeps its own reference to
 * each clickable view so that unbind can later detach those listeners and null every field it set.
 * Binding happens once in the constructor; unbind may then succeed once, and a second call throws.
 */
package com.zendevo.cloudipc.module.support;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class SupportActivity$$ViewBinder<T extends SupportActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    /**
     * bind only forwards here, and all lookups and listener wiring happen inside the
     * BindingUnbinder constructor, so the returned object is both the binding and the handle for
     * undoing it.
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingUnbinder<T>(target, finder, source);
    }

    /**
     * The six private View fields hold the views that received click listeners, including two
     * views (FAQ and back) that have no matching field on the activity, which is why the unbinder
     * must remember them itself.
     */
    protected static class BindingUnbinder<T extends SupportActivity> implements Unbinder {
        private View backClickView;
        private View emailClickView;
        private View faqClickView;
        private View liveChatClickView;
        private View numberClickView;
        /**
         * A non-null target means the bindings are live; unbind sets it to null and uses that as
         * the marker for "already cleared".
         */
        protected T target;
        private View websiteClickView;

        protected BindingUnbinder(final T activity, Finder finder, Object source) {
            this.target = activity;
            // The Finder methods fail at bind time if the id is missing from the layout or the
            // view has the wrong type, and the quoted description names the field in that error.
            activity.navigate_title = (TextView) finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            activity.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            activity.tv_support_service_tip = (TextView) finder.findRequiredViewAsType(source, R.id.tv_support_service_tip, "field 'tv_support_service_tip'", TextView.class);
            // Views that are both a field and a click target are looked up once with
            // findRequiredView, then cast with castView, so the field and the listener share the
            // same instance.
            View view = finder.findRequiredView(source, R.id.tv_support_service_number, "field 'tv_support_service_number' and method 'onClick'");
            activity.tv_support_service_number = (TextView) finder.castView(view, R.id.tv_support_service_number, "field 'tv_support_service_number'");
            this.numberClickView = view;
            // The debouncing listener drops a repeat click that arrives before its posted reset
            // runs, so a double tap reaches activity.onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    activity.onClick(p0);
                }
            });
            activity.tv_support_service_hotline = (TextView) finder.findRequiredViewAsType(source, R.id.tv_support_service_hotline, "field 'tv_support_service_hotline'", TextView.class);
            View view2 = finder.findRequiredView(source, R.id.tv_send_support_email, "field 'tv_send_support_email' and method 'onClick'");
            activity.tv_send_support_email = (TextView) finder.castView(view2, R.id.tv_send_support_email, "field 'tv_send_support_email'");
            this.emailClickView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
            activity.ll_support_service_1 = (LinearLayout) finder.findRequiredViewAsType(source, R.id.ll_support_service_1, "field 'll_support_service_1'", LinearLayout.class);
            activity.tv_email_service_tip = (TextView) finder.findRequiredViewAsType(source, R.id.tv_email_service_tip, "field 'tv_email_service_tip'", TextView.class);
            View view3 = finder.findRequiredView(source, R.id.ll_live_chat, "field 'll_live_chat' and method 'onClick'");
            // ll_live_chat is declared as a plain View on the activity, so no cast is needed here.
            activity.ll_live_chat = view3;
            this.liveChatClickView = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
            activity.tv_support_service_country = (TextView) finder.findRequiredViewAsType(source, R.id.tv_support_service_country, "field 'tv_support_service_country'", TextView.class);
            View view4 = finder.findRequiredView(source, R.id.tv_support_service_website, "field 'tv_support_service_website' and method 'onClick'");
            activity.tv_support_service_website = (TextView) finder.castView(view4, R.id.tv_support_service_website, "field 'tv_support_service_website'");
            this.websiteClickView = view4;
            view4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    activity.onClick(p0);
                }
            });
            activity.tv_support_hour_operation = (TextView) finder.findRequiredViewAsType(source, R.id.tv_support_hour_operation, "field 'tv_support_hour_operation'", TextView.class);
            // The FAQ entry has only a click binding and no field, so it is kept only in
            // faqClickView.
            View clickView1 = finder.findRequiredView(source, R.id.tv_zendevo_faq, "method 'onClick'");
            this.faqClickView = clickView1;
            clickView1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
            View clickView2 = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.backClickView = clickView2;
            clickView2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before the check, because this method itself is what
            // sets the field to null.
            T target2 = this.target;
            if (target2 != null) {
                target2.navigate_title = null;
                target2.btn_navigate_right = null;
                target2.tv_support_service_tip = null;
                target2.tv_support_service_number = null;
                target2.tv_support_service_hotline = null;
                target2.tv_send_support_email = null;
                target2.ll_support_service_1 = null;
                target2.tv_email_service_tip = null;
                target2.ll_live_chat = null;
                target2.tv_support_service_country = null;
                target2.tv_support_service_website = null;
                target2.tv_support_hour_operation = null;
                // Detaching each listener drops the anonymous listener, which captures the
                // activity, so the views no longer reach it. Every click field is assigned in the
                // constructor, so these calls never see null on the first unbind.
                this.numberClickView.setOnClickListener((View.OnClickListener) null);
                this.numberClickView = null;
                this.emailClickView.setOnClickListener((View.OnClickListener) null);
                this.emailClickView = null;
                this.liveChatClickView.setOnClickListener((View.OnClickListener) null);
                this.liveChatClickView = null;
                this.websiteClickView.setOnClickListener((View.OnClickListener) null);
                this.websiteClickView = null;
                this.faqClickView.setOnClickListener((View.OnClickListener) null);
                this.faqClickView = null;
                this.backClickView.setOnClickListener((View.OnClickListener) null);
                this.backClickView = null;
                // Clearing target last makes any later unbind call take the throwing branch below.
                this.target = null;
                return;
            }
            // Reached only on a second unbind, or after the constructor failed to set target.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
