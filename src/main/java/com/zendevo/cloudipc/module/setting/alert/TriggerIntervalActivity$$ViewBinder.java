/*
 * Connects TriggerIntervalActivity's five interval radio buttons and its back button to the
 * inflated layout, and undoes that later. bind hands off to createUnbinder, whose unbinder
 * constructor finds each required view by id. Each radio button is stored in the activity's
 * matching field, and all six views send clicks to the activity's single onClick through
 * debouncing listeners. The unbinder keeps its own references to the six clicked views so unbind
 * can detach their listeners. unbind then clears the activity fields, the listeners and its own
 * target, so a second call throws.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class TriggerIntervalActivity$$ViewBinder<T extends TriggerIntervalActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, final T target, Object source) {
        return new TriggerIntervalUnbinder<>(target, finder, source);
    }

    protected static class TriggerIntervalUnbinder<T extends TriggerIntervalActivity> implements Unbinder {
        private View btn_navigate_left;
        private View rb_secs_10;
        private View rb_secs_15;
        private View rb_secs_30;
        private View rb_secs_5;
        private View rb_secs_60;
        protected T target;

        protected TriggerIntervalUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredView throws if the id is missing from the layout, and the description
            // names the field and method for that error.
            View rb_secs_5 = finder.findRequiredView(source, R.id.rb_secs_5, "field 'rb_secs_5' and method 'onClick'");
            // castView checks that the found view is a RadioButton before it is stored in the
            // activity field.
            target.rb_secs_5 = (RadioButton) finder.castView(rb_secs_5, R.id.rb_secs_5, "field 'rb_secs_5'");
            this.rb_secs_5 = rb_secs_5;
            // Rapid repeat taps are debounced, so one tap on a radio button calls onClick and
            // sends at most one save request.
            rb_secs_5.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            View rb_secs_10 = finder.findRequiredView(source, R.id.rb_secs_10, "field 'rb_secs_10' and method 'onClick'");
            target.rb_secs_10 = (RadioButton) finder.castView(rb_secs_10, R.id.rb_secs_10, "field 'rb_secs_10'");
            this.rb_secs_10 = rb_secs_10;
            rb_secs_10.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            View rb_secs_15 = finder.findRequiredView(source, R.id.rb_secs_15, "field 'rb_secs_15' and method 'onClick'");
            target.rb_secs_15 = (RadioButton) finder.castView(rb_secs_15, R.id.rb_secs_15, "field 'rb_secs_15'");
            this.rb_secs_15 = rb_secs_15;
            rb_secs_15.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            View rb_secs_30 = finder.findRequiredView(source, R.id.rb_secs_30, "field 'rb_secs_30' and method 'onClick'");
            target.rb_secs_30 = (RadioButton) finder.castView(rb_secs_30, R.id.rb_secs_30, "field 'rb_secs_30'");
            this.rb_secs_30 = rb_secs_30;
            rb_secs_30.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            View rb_secs_60 = finder.findRequiredView(source, R.id.rb_secs_60, "field 'rb_secs_60' and method 'onClick'");
            target.rb_secs_60 = (RadioButton) finder.castView(rb_secs_60, R.id.rb_secs_60, "field 'rb_secs_60'");
            this.rb_secs_60 = rb_secs_60;
            rb_secs_60.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            // The back button has no activity field, so only this unbinder's reference lets unbind
            // detach its listener.
            View btn_navigate_left = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.btn_navigate_left = btn_navigate_left;
            btn_navigate_left.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
        }

        @Override
        public void unbind() {
            // The null check on target makes unbind work once; target is cleared last.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Activity fields are cleared first, then each listener, which captures target, is
            // removed before its view reference is dropped.
            target.rb_secs_5 = null;
            target.rb_secs_10 = null;
            target.rb_secs_15 = null;
            target.rb_secs_30 = null;
            target.rb_secs_60 = null;
            this.rb_secs_5.setOnClickListener(null);
            this.rb_secs_5 = null;
            this.rb_secs_10.setOnClickListener(null);
            this.rb_secs_10 = null;
            this.rb_secs_15.setOnClickListener(null);
            this.rb_secs_15 = null;
            this.rb_secs_30.setOnClickListener(null);
            this.rb_secs_30 = null;
            this.rb_secs_60.setOnClickListener(null);
            this.rb_secs_60 = null;
            this.btn_navigate_left.setOnClickListener(null);
            this.btn_navigate_left = null;
            this.target = null;
        }
    }

}
