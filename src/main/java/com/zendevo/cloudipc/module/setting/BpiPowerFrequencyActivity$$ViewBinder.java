/*
 * Wires the power-frequency settings screen's views to fields of BpiPowerFrequencyActivity and
 * routes clicks on four views to its onClick. bind delegates to createUnbinder, which builds a
 * Binding. The Binding constructor looks up each required view in source, stores it on the
 * activity, and keeps its own reference to every clickable view so that unbind can later detach
 * its listener. unbind clears the activity's fields and those listeners, and it can run only once
 * for each Binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * Receives an activity and the source to search, and returns the Unbinder the activity uses to
 * release the views.
 */
public class BpiPowerFrequencyActivity$$ViewBinder<T extends BpiPowerFrequencyActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * Holds target until unbind runs; the four View fields exist only so unbind can remove the
     * listeners without looking the views up again.
     */
    protected static class Binding<T extends BpiPowerFrequencyActivity> implements Unbinder {
        protected T target;
        private View btnNavigateLeftView;
        private View rlPfOutdoorView;
        private View rlPfLowView;
        private View rlPfHighView;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            // findRequiredView throws when the id is absent instead of returning null, and the
            // description string names the field and the method in that error; the same view is
            // then cast to RelativeLayout for the field.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
            target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
            btnNavigateLeftView = view;
            // Each listener is a debounced wrapper that forwards to the activity's single onClick,
            // which tells the views apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // Views that need a field but no click handler use findRequiredViewAsType, which looks
            // up and casts in one call.
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.mIvPfOutdoor = finder.findRequiredViewAsType(source, R.id.iv_pf_outdoor, "field 'mIvPfOutdoor'", ImageView.class);
            view = finder.findRequiredView(source, R.id.rl_pf_outdoor, "field 'mRlOutdoor' and method 'onClick'");
            target.mRlOutdoor = (RelativeLayout) finder.castView(view, R.id.rl_pf_outdoor, "field 'mRlOutdoor'");
            rlPfOutdoorView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mIvPfLow = finder.findRequiredViewAsType(source, R.id.iv_pf_low, "field 'mIvPfLow'", ImageView.class);
            view = finder.findRequiredView(source, R.id.rl_pf_low, "field 'mRlPfLow' and method 'onClick'");
            target.mRlPfLow = (RelativeLayout) finder.castView(view, R.id.rl_pf_low, "field 'mRlPfLow'");
            rlPfLowView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mIvPfHigh = finder.findRequiredViewAsType(source, R.id.iv_pf_high, "field 'mIvPfHigh'", ImageView.class);
            view = finder.findRequiredView(source, R.id.rl_pf_high, "field 'mRlPfHigh' and method 'onClick'");
            target.mRlPfHigh = (RelativeLayout) finder.castView(view, R.id.rl_pf_high, "field 'mRlPfHigh'");
            rlPfHighView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            final T target = this.target;
            // A null target marks a Binding that is already unbound, so a second unbind throws
            // instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mBtnNavigateLeft = null;
            target.mNavigateTitle = null;
            target.mIvPfOutdoor = null;
            target.mRlOutdoor = null;
            target.mIvPfLow = null;
            target.mRlPfLow = null;
            target.mIvPfHigh = null;
            target.mRlPfHigh = null;
            // Removing each listener releases the anonymous wrapper that captures target.
            btnNavigateLeftView.setOnClickListener(null);
            btnNavigateLeftView = null;
            rlPfOutdoorView.setOnClickListener(null);
            rlPfOutdoorView = null;
            rlPfLowView.setOnClickListener(null);
            rlPfLowView = null;
            rlPfHighView.setOnClickListener(null);
            rlPfHighView = null;
            // Clearing target last is what makes the check above reject any later unbind.
            this.target = null;
        }
    }
}
