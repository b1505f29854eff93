/*
 * Connects TemperatueDetectionActivity's fields and click handling to its inflated layout, and
 * undoes that later. bind hands off to createUnbinder, whose unbinder constructor looks up each
 * required view by id and stores the typed view in the activity's field. Clicks on the detection
 * toggle, back button, sensitivity row and schedule row all go to the activity's single onClick
 * through debouncing listeners. The unbinder keeps its own references to those four clicked views
 * so unbind can detach their listeners. unbind then nulls the activity fields and its own target,
 * so calling it a second time throws.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class TemperatueDetectionActivity$$ViewBinder<T extends TemperatueDetectionActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, final T target, Object source) {
        return new TemperatueDetectionUnbinder<>(target, finder, source);
    }

    protected static class TemperatueDetectionUnbinder<T extends TemperatueDetectionActivity> implements Unbinder {
        private View btn_navigate_left;
        private View item_sensitivity;
        private View rl_schedule;
        protected T target;
        private View tb_detection;

        protected TemperatueDetectionUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredView throws when the id is not in the layout, and the description string
            // names the field and method in that error.
            View tb_detection = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onClick'");
            target.tb_detection = (ToggleButton) finder.castView(tb_detection, R.id.tb_detection, "field 'tb_detection'");
            this.tb_detection = tb_detection;
            // The debouncing listener ignores a click that comes right after another one, so a
            // fast double tap reaches onClick once.
            tb_detection.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            // findRequiredViewAsType also checks that the found view is a TextView before the
            // field is set.
            target.tv_comfortable_temperatue = (TextView) finder.findRequiredViewAsType(source, R.id.tv_comfortable_temperatue, "field 'tv_comfortable_temperatue'", TextView.class);
            target.tv_schedule_time = (TextView) finder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
            target.ll_alert_setting = finder.findRequiredView(source, R.id.ll_alert_setting, "field 'll_alert_setting'");
            target.ly_motion_alarm_warning_temper = finder.findRequiredView(source, R.id.ly_motion_alarm_warning_temper, "field 'ly_motion_alarm_warning_temper'");
            // The back button gets no activity field, only a click handler, so this unbinder holds
            // the only reference used to detach it.
            View btn_navigate_left = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.btn_navigate_left = btn_navigate_left;
            btn_navigate_left.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            View item_sensitivity = finder.findRequiredView(source, R.id.item_sensitivity, "method 'onClick'");
            this.item_sensitivity = item_sensitivity;
            item_sensitivity.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            View rl_schedule = finder.findRequiredView(source, R.id.rl_schedule, "method 'onClick'");
            this.rl_schedule = rl_schedule;
            rl_schedule.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
        }

        @Override
        public void unbind() {
            // Reading the target into a local and checking it for null makes unbind work once;
            // target is cleared last.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.tb_detection = null;
            target.tv_comfortable_temperatue = null;
            target.tv_schedule_time = null;
            target.ll_alert_setting = null;
            target.ly_motion_alarm_warning_temper = null;
            // Each listener captures target, so it is removed from the view before the reference
            // is dropped; otherwise the views would keep the activity reachable.
            this.tb_detection.setOnClickListener(null);
            this.tb_detection = null;
            this.btn_navigate_left.setOnClickListener(null);
            this.btn_navigate_left = null;
            this.item_sensitivity.setOnClickListener(null);
            this.item_sensitivity = null;
            this.rl_schedule.setOnClickListener(null);
            this.rl_schedule = null;
            this.target = null;
        }
    }

}
