/*
 * Connects the schedule screen's layout views to the activity's fields and routes the screen's
 * clicks to its onClick method. Binding runs once, in the ActivityUnbinder constructor: it looks
 * up each view by id, stores it on the target, and attaches click listeners to the seven clickable
 * views. unbind() reverses this by nulling the target's fields, detaching those listeners and
 * dropping its own references. unbind() must not be called twice: the second call throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.ScheduleTable;
import com.myipc.xpgguard.R;

/**
 * ViewBinder entry point: bind just delegates to createBinding, so the returned Unbinder is the
 * only handle for tearing the bindings down later.
 */
public class BpiScheduleActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.BpiScheduleActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    /**
     * Does all binding work eagerly in the ActivityUnbinder constructor, so views are assigned
     * before this method returns.
     */
    public Unbinder createBinding(Finder finder, final T target, Object source) {
        return new ActivityUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the target and every view that got a listener, because unbind needs those references
     * to detach the listeners after the target's fields are nulled.
     */
    protected static class ActivityUnbinder<T extends com.zendevo.cloudipc.module.setting.BpiScheduleActivity> implements Unbinder {
        protected T target;
        /**
         * One field for each clickable view. Three of them (back, clean, default) have no matching
         * field on the target, so this is the only place that keeps them.
         */
        private View cancelView;
        private View confirmView;
        private View addView;
        private View enableView;
        private View backView;
        private View cleanView;
        private View defaultView;

        /**
         * Every lookup is a required one, so a layout that lacks any of these ids makes binding
         * fail here rather than leaving a null field for later code to trip over.
         */
        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // The description string passed to each lookup only labels the error message; the id
            // alone selects the view.
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.mScheTab = finder.findRequiredViewAsType(source, R.id.sche_tab, "field 'mScheTab'", ScheduleTable.class);
            View view;
            // Clickable views are fetched once into the local `view`. They are then cast for the
            // target's field, remembered in this unbinder, and given a listener, so one lookup
            // serves all three uses.
            view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
            target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
            cancelView = view;
            // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. All
            // listeners forward to the same target.onClick, which switches on the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
            target.mTvConfirm = finder.castView(view, R.id.tv_confirm, "field 'mTvConfirm'");
            confirmView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.mLlScheduleTime = finder.findRequiredViewAsType(source, R.id.schedule_time_container, "field 'mLlScheduleTime'", LinearLayout.class);
            target.mScheduleSelect = finder.findRequiredViewAsType(source, R.id.rl_schedule_select, "field 'mScheduleSelect'", RelativeLayout.class);
            target.mCbSun = finder.findRequiredViewAsType(source, R.id.cb_sun, "field 'mCbSun'", RadioButton.class);
            target.mCbMon = finder.findRequiredViewAsType(source, R.id.cb_mon, "field 'mCbMon'", RadioButton.class);
            target.mCbTue = finder.findRequiredViewAsType(source, R.id.cb_tue, "field 'mCbTue'", RadioButton.class);
            target.mCbWed = finder.findRequiredViewAsType(source, R.id.cb_wed, "field 'mCbWed'", RadioButton.class);
            target.mCbThu = finder.findRequiredViewAsType(source, R.id.cb_thu, "field 'mCbThu'", RadioButton.class);
            target.mCbFri = finder.findRequiredViewAsType(source, R.id.cb_fri, "field 'mCbFri'", RadioButton.class);
            target.mCbSat = finder.findRequiredViewAsType(source, R.id.cb_sat, "field 'mCbSat'", RadioButton.class);
            view = finder.findRequiredView(source, R.id.tv_schedule_add, "field 'mAdd' and method 'onClick'");
            target.mAdd = finder.castView(view, R.id.tv_schedule_add, "field 'mAdd'");
            addView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.tb_schedule_enable, "field 'mTbDetectEnable' and method 'onClick'");
            target.mTbDetectEnable = finder.castView(view, R.id.tb_schedule_enable, "field 'mTbDetectEnable'");
            enableView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.mSvScheduleTime = finder.findRequiredViewAsType(source, R.id.sv_schedule_time, "field 'mSvScheduleTime'", ScrollView.class);
            target.mScheduleDateGroup = finder.findRequiredViewAsType(source, R.id.ll_schedule_date, "field 'mScheduleDateGroup'", RadioGroup.class);
            // Back, clean and default only need click handling, so no target field is assigned and
            // the unbinder's own field is their only stored reference.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_schedule_clean, "method 'onClick'");
            cleanView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_schedule_default, "method 'onClick'");
            defaultView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target doubles as the "still bound" flag. It is cleared at the end of unbind, so a
            // second call lands here and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mNavigateTitle = null;
            target.mScheTab = null;
            target.mTvCancel = null;
            target.mTvConfirm = null;
            target.mLlScheduleTime = null;
            target.mScheduleSelect = null;
            target.mCbSun = null;
            target.mCbMon = null;
            target.mCbTue = null;
            target.mCbWed = null;
            target.mCbThu = null;
            target.mCbFri = null;
            target.mCbSat = null;
            target.mAdd = null;
            target.mTbDetectEnable = null;
            target.mSvScheduleTime = null;
            target.mScheduleDateGroup = null;

            // Listeners are removed before the view references are dropped, so an anonymous
            // listener, which captures the target, cannot keep the activity reachable through the
            // view tree.
            cancelView.setOnClickListener(null);
            cancelView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
            addView.setOnClickListener(null);
            addView = null;
            enableView.setOnClickListener(null);
            enableView = null;
            backView.setOnClickListener(null);
            backView = null;
            cleanView.setOnClickListener(null);
            cleanView = null;
            defaultView.setOnClickListener(null);
            defaultView = null;

            // Cleared last, so that a call arriving after the listeners are detached is rejected
            // by the null check above.
            this.target = null;
        }
    }
}
