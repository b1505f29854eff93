/*
 * Binds CouponErrorActivity's four text views and two row containers to views in the given source
 * by id, and sends back-button clicks to the activity's onClick. The binding object does its
 * lookups in the constructor and holds the target and the back button until unbind. unbind nulls
 * the six fields and removes the listener. Because the lookups are required, a layout missing any
 * of these ids fails at bind time.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CouponErrorActivity$$ViewBinder<T extends CouponErrorActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast to CouponErrorActivity is checked and the cast to T is not; a target of any
        // other class throws ClassCastException.
        return createBinding(finder, (T) (CouponErrorActivity) target, source);
    }

    public Unbinder createBinding(final Finder finder, final T target, Object source) {
        return new CouponErrorBinding<>(target, finder, source);
    }

    protected static class CouponErrorBinding<T extends CouponErrorActivity> implements Unbinder {
        protected T target;

        /**
         * Held only so unbind can clear its listener; the activity has no field for this view.
         */
        private View backButton;

        protected CouponErrorBinding(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            target.tv_coupon_error_tip = finder.findRequiredViewAsType(source, R.id.tv_coupon_error_tip, "field 'tv_coupon_error_tip'", TextView.class);
            target.tv_coupon_code_error_value = finder.findRequiredViewAsType(source, R.id.tv_coupon_code_error_value, "field 'tv_coupon_code_error_value'", TextView.class);
            target.tv_coupon_code_plan_value = finder.findRequiredViewAsType(source, R.id.tv_coupon_code_plan_value, "field 'tv_coupon_code_plan_value'", TextView.class);
            target.tv_coupon_code_cost_value = finder.findRequiredViewAsType(source, R.id.tv_coupon_code_cost_value, "field 'tv_coupon_code_cost_value'", TextView.class);
            // The two row containers are bound as plain View, since the activity only changes
            // their visibility.
            target.ly_conpon_plan = finder.findRequiredView(source, R.id.ly_conpon_plan, "field 'ly_conpon_plan'");
            target.ly_conpon_cost = finder.findRequiredView(source, R.id.ly_conpon_cost, "field 'ly_conpon_cost'");
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            backButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind sets target to null as its last step, so a repeated call reaches this check
            // and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.tv_coupon_error_tip = null;
            target.tv_coupon_code_error_value = null;
            target.tv_coupon_code_plan_value = null;
            target.tv_coupon_code_cost_value = null;
            target.ly_conpon_plan = null;
            target.ly_conpon_cost = null;

            backButton.setOnClickListener(null);
            backButton = null;

            this.target = null;
        }
    }
}
