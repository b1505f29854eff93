/*
 * Binds the detection-sensitivity screen's views to a BpiSensitivityActivity. It fills the
 * activity's back button, title and three check-icon fields from the source, and sends clicks on
 * the back button and on the three level rows to the activity's onClick through debouncing
 * listeners. bind hands off to createBinding, which returns an ActivityBinding that keeps the
 * clicked views. That way unbind can later clear the activity fields and detach the listeners.
 * unbind works once; a second call throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class BpiSensitivityActivity$$ViewBinder<T extends BpiSensitivityActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    /**
     * All lookups run at once in the ActivityBinding constructor, so a required view that is
     * missing from the source makes binding fail here, not later at first use.
     */
    public Unbinder createBinding(Finder finder, final T activity, Object source) {
        return new ActivityBinding<>(activity, finder, source);
    }

    protected static class ActivityBinding<T extends BpiSensitivityActivity> implements Unbinder {
        protected T target;
        /**
         * The clicked views are kept here because the three rows have no field on the activity,
         * and unbind needs every one of them to remove its listener.
         */
        private View navigateLeftView;
        private View highRowView;
        private View midRowView;
        private View lowRowView;

        protected ActivityBinding(final T activity, Finder finder, Object source) {
            this.target = activity;

            View view;
            // The description string only names the field and method in the error raised when the
            // view is missing.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
            activity.mBtnNavigateLeft = finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
            navigateLeftView = view;
            // The debouncing listener drops a second click that arrives before the first has been
            // handled, so a double tap does not call onClick twice, for example finishing twice or
            // sending two set requests.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
            activity.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            activity.mIvBpiSensitivityHigh = finder.findRequiredViewAsType(source, R.id.iv_bpi_sensitivity_high, "field 'mIvBpiSensitivityHigh'", ImageView.class);
            activity.mIvBpiSensitivityMid = finder.findRequiredViewAsType(source, R.id.iv_bpi_sensitivity_mid, "field 'mIvBpiSensitivityMid'", ImageView.class);
            activity.mIvBpiSensitivityLow = finder.findRequiredViewAsType(source, R.id.iv_bpi_sensitivity_low, "field 'mIvBpiSensitivityLow'", ImageView.class);
            // The rows get only a click listener and no field, which is why the description names
            // just the method.
            view = finder.findRequiredView(source, R.id.rl_bpi_sensitivity_high, "method 'onClick'");
            highRowView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_bpi_sensitivity_mid, "method 'onClick'");
            midRowView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_bpi_sensitivity_low, "method 'onClick'");
            lowRowView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    activity.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target marks the binding as already cleared, so calling unbind a second time
            // fails loudly rather than hitting null views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mBtnNavigateLeft = null;
            target.mNavigateTitle = null;
            target.mIvBpiSensitivityHigh = null;
            target.mIvBpiSensitivityMid = null;
            target.mIvBpiSensitivityLow = null;

            // The listeners are removed before the views are dropped, so the views no longer hold
            // listeners that capture the activity.
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            highRowView.setOnClickListener(null);
            highRowView = null;
            midRowView.setOnClickListener(null);
            midRowView = null;
            lowRowView.setOnClickListener(null);
            lowRowView = null;

            // This is cleared last so the guard at the top catches any later call.
            target = null;
        }
    }
}
