/*
 * Connects SoundDetectionActivity to its layout. bind casts the target and passes it to
 * createUnbinder, whose binding constructor looks up each required view by id. It fills five
 * activity fields and attaches a debouncing click listener to four views, each forwarding to the
 * activity's onClick. The binding keeps those four views, so unbind, which may run only once, can
 * remove the listeners and null the fields.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class SoundDetectionActivity$$ViewBinder<T extends SoundDetectionActivity> implements ViewBinder {
    @Override 
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast is checked against SoundDetectionActivity, the erasure of T, so any other
        // target fails here with ClassCastException.
        return createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new SoundDetectionBinding<>(target, finder, source);
    }

    /**
     * Keeps the activity and the four clickable views between bind and unbind; three of those
     * views are referenced only here, not on the activity.
     */
    protected static class SoundDetectionBinding<T extends SoundDetectionActivity> implements Unbinder {
        protected T target;

        private View viewTbDetection;
        private View viewBtnNavigateLeft;
        private View viewItemSensitivity;
        private View viewRlSchedule;

        protected SoundDetectionBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // A missing id makes findRequiredView throw with the description text, so the sound
            // detection layout must define every id bound here.
            view = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onClick'");
            target.tb_detection = finder.castView(view, R.id.tb_detection, "field 'tb_detection'");
            viewTbDetection = view;
            // A repeat tap that arrives before the debouncer re-enables itself is dropped, so one
            // toggle reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // These are plain field bindings with no listener, so unbind only nulls them.
            target.ll_alert_setting = finder.findRequiredView(source, R.id.ll_alert_setting, "field 'll_alert_setting'");
            target.tv_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
            target.tv_schedule_time = finder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
            target.ly_motion_alarm_warning = finder.findRequiredView(source, R.id.ly_motion_alarm_warning, "field 'ly_motion_alarm_warning'");
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewBtnNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // item_sensitivity is bound for its click only; the activity keeps no reference to it.
            view = finder.findRequiredView(source, R.id.item_sensitivity, "method 'onClick'");
            viewItemSensitivity = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_schedule, "method 'onClick'");
            viewRlSchedule = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is cleared before anything else, so a second call throws rather than acting
            // on released views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.tb_detection = null;
            target.ll_alert_setting = null;
            target.tv_sensitivity = null;
            target.tv_schedule_time = null;
            target.ly_motion_alarm_warning = null;

            // Each listener holds the activity, so it is detached before the stored view reference
            // is dropped.
            viewTbDetection.setOnClickListener(null);
            viewTbDetection = null;
            viewBtnNavigateLeft.setOnClickListener(null);
            viewBtnNavigateLeft = null;
            viewItemSensitivity.setOnClickListener(null);
            viewItemSensitivity = null;
            viewRlSchedule.setOnClickListener(null);
            viewRlSchedule = null;
        }
    }
}
