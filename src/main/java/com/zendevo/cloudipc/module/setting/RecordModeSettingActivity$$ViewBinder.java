/*
 * Binds the record-mode screen's views to the activity's fields and sends clicks on the two mode
 * toggles and the back button to the activity's onClick through debouncing listeners. bind creates
 * a binding object, and its constructor looks up each required view in the source and assigns it.
 * The binding keeps the three clickable views so that unbind can detach their listeners, null
 * every bound field and then clear its target. A second unbind throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.myipc.xpgguard.R;

public class RecordModeSettingActivity$$ViewBinder<T extends RecordModeSettingActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new binding, and all view lookups happen inside its constructor, so
        // the layout must already be set when bind runs.
        return new RecordModeSettingBinding<>(target, finder, source);
    }

    protected static class RecordModeSettingBinding<T extends RecordModeSettingActivity> implements Unbinder {
        protected T target;

        /**
         * Held only so unbind can remove this view's listener; the activity's own field holds the
         * same view cast to ToggleButton.
         */
        private View modeOneView;
        private View modeTwoView;
        private View navigateLeftView;

        protected RecordModeSettingBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            // findRequiredView fails when the id is not in the layout; the description string
            // names the field and method in that error.
            view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_1, "field 'mTbManageSubsMode1' and method 'onClick'");
            target.mTbManageSubsMode1 = (ToggleButton) finder.castView(view, R.id.tb_manage_subs_mode_1, "field 'mTbManageSubsMode1'");
            modeOneView = view;
            // The debouncing listener suppresses rapid repeat clicks, so a double tap does not
            // trigger two mode requests.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_2, "field 'mTbManageSubsMode2' and method 'onClick'");
            target.mTbManageSubsMode2 = (ToggleButton) finder.castView(view, R.id.tb_manage_subs_mode_2, "field 'mTbManageSubsMode2'");
            modeTwoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mRecordDurationProgress = finder.findRequiredViewAsType(source, R.id.record_duration_progress, "field 'mRecordDurationProgress'", SeekBar.class);
            target.mTvRecordDurationProgress = finder.findRequiredViewAsType(source, R.id.tv_record_duration_progress, "field 'mTvRecordDurationProgress'", SeekbarTextView.class);
            target.mProgressContainer = finder.findRequiredViewAsType(source, R.id.ll_record_duration_progress, "field 'mProgressContainer'", LinearLayout.class);
            // The back button has no field on the activity, so this local reference is the only
            // handle unbind has for removing its listener.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override public void unbind() {
            // target is nulled at the end of unbind, so this check makes a repeated unbind fail at
            // once instead of touching cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mNavigateTitle = null;
            target.mTbManageSubsMode1 = null;
            target.mTbManageSubsMode2 = null;
            target.mRecordDurationProgress = null;
            target.mTvRecordDurationProgress = null;
            target.mProgressContainer = null;

            // The anonymous listeners capture target, so removing them drops the views' references
            // back to the activity.
            modeOneView.setOnClickListener(null);
            modeOneView = null;
            modeTwoView.setOnClickListener(null);
            modeTwoView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            target = null;
        }
    }
}
