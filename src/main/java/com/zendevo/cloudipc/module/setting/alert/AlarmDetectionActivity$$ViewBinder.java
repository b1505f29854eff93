/*
 * Binds the alarm settings layout into AlarmDetectionActivity's annotated fields and sends clicks
 * on seven views to the activity's onClick. bind only delegates to createUnbinder. The
 * ActivityUnbinder constructor does every lookup through the Finder against the given source and
 * attaches the listeners. unbind reverses this: it nulls the activity's fields, detaches listeners
 * through the unbinder's own view copies, then drops the target, so a second unbind call throws.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AlarmDetectionActivity$$ViewBinder<T extends AlarmDetectionActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    /**
     * Kept public and separate from bind so a subclass can override it and return a different
     * Unbinder for the same target.
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    /**
     * Owns the bindings for one activity instance: it holds the target plus its own references to
     * each clickable view, because unbind needs those views after the target's fields are cleared.
     */
    protected static class ActivityUnbinder<T extends AlarmDetectionActivity> implements Unbinder {
        protected T target;

        /**
         * These copies let unbind remove click listeners after the matching target fields have
         * already been nulled.
         */
        private View ly_motion_detect_area;
        private View ly_human_detect_area;
        private View ly_sound_detect_area;
        private View ly_tempe_detect_area;
        private View ly_humility_detect_area;
        private View ly_io_detect_area;
        /**
         * The back button has no field on the activity, so this reference is the only one kept for
         * detaching its listener.
         */
        private View btn_navigate_left;

        protected ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The description string names the field and method being bound, and Butter Knife uses
            // it in the exception thrown when the id is absent from the layout.
            view = finder.findRequiredView(source, R.id.ly_motion_detect_area, "field 'ly_motion_detect_area' and method 'onClick'");
            target.ly_motion_detect_area = view;
            ly_motion_detect_area = view;
            // The debouncing listener drops a repeat click that arrives before the previous one
            // finished posting, then forwards to target.onClick, where the view id chooses the
            // action.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // Like findRequiredView, but also casts to TextView and fails with the description if
            // the found view has another type.
            target.tv_motion_detection_status = finder.findRequiredViewAsType(source, R.id.tv_motion_detection_status, "field 'tv_motion_detection_status'", TextView.class);
            target.tv_motion_detection = finder.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tv_motion_detection'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_human_detect_area, "field 'ly_human_detect_area' and method 'onClick'");
            target.ly_human_detect_area = view;
            ly_human_detect_area = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.tv_human_detection_status = finder.findRequiredViewAsType(source, R.id.tv_human_detection_status, "field 'tv_human_detection_status'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_sound_detect_area, "field 'ly_sound_detect_area' and method 'onClick'");
            target.ly_sound_detect_area = view;
            ly_sound_detect_area = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.tv_sound_detection_status = finder.findRequiredViewAsType(source, R.id.tv_sound_detection_status, "field 'tv_sound_detection_status'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_tempe_detect_area, "field 'ly_tempe_detect_area' and method 'onClick'");
            target.ly_tempe_detect_area = view;
            ly_tempe_detect_area = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.tv_temper_detection_status = finder.findRequiredViewAsType(source, R.id.tv_temper_detection_status, "field 'tv_temper_detection_status'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_humility_detect_area, "field 'ly_humility_detect_area' and method 'onClick'");
            target.ly_humility_detect_area = view;
            ly_humility_detect_area = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.tv_humility_detection_status = finder.findRequiredViewAsType(source, R.id.tv_humility_detection_status, "field 'tv_humility_detection_status'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_io_detect_area, "field 'ly_io_detect_area' and method 'onClick'");
            target.ly_io_detect_area = view;
            ly_io_detect_area = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.tv_io_detection_status = finder.findRequiredViewAsType(source, R.id.tv_io_detection_status, "field 'tv_io_detection_status'", TextView.class);
            // Bound as a plain View with no listener, so unbind only nulls the field.
            target.ly_alarm_warning = finder.findRequiredView(source, R.id.ly_alarm_warning, "field 'ly_alarm_warning'");
            // The description mentions only the method because this view has no activity field.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            btn_navigate_left = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            // target is nulled at the end of unbind, so this guard makes a second call fail
            // instead of touching cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ly_motion_detect_area = null;
            target.tv_motion_detection_status = null;
            target.tv_motion_detection = null;
            target.ly_human_detect_area = null;
            target.tv_human_detection_status = null;
            target.ly_sound_detect_area = null;
            target.tv_sound_detection_status = null;
            target.ly_tempe_detect_area = null;
            target.tv_temper_detection_status = null;
            target.ly_humility_detect_area = null;
            target.tv_humility_detection_status = null;
            target.ly_io_detect_area = null;
            target.tv_io_detection_status = null;
            target.ly_alarm_warning = null;

            // The activity's fields are already null by now, so listeners are detached through
            // this unbinder's private copies; reversing the two blocks would not change that, but
            // dropping the copies would leave listeners attached.
            ly_motion_detect_area.setOnClickListener(null);
            ly_motion_detect_area = null;
            ly_human_detect_area.setOnClickListener(null);
            ly_human_detect_area = null;
            ly_sound_detect_area.setOnClickListener(null);
            ly_sound_detect_area = null;
            ly_tempe_detect_area.setOnClickListener(null);
            ly_tempe_detect_area = null;
            ly_humility_detect_area.setOnClickListener(null);
            ly_humility_detect_area = null;
            ly_io_detect_area.setOnClickListener(null);
            ly_io_detect_area = null;
            btn_navigate_left.setOnClickListener(null);
            btn_navigate_left = null;

            // Marks these bindings as cleared for the guard above.
            target = null;
        }
    }
}
