/*
 * Wires CouponCodeResultActivity's view fields to views found by resource id in a given source,
 * and routes back-button clicks to the activity's onClick. bind casts the target and hands off to
 * createBinding, whose binding object does every lookup in its constructor. The binding keeps the
 * target and the back button so that unbind can null each field and detach the listener. Every
 * lookup is required, so a layout missing any of these ids fails while binding rather than later
 * as a null field.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CouponCodeResultActivity$$ViewBinder<T extends CouponCodeResultActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast to CouponCodeResultActivity is checked and the cast to T is not, so a target of
        // any other class throws ClassCastException here.
        return createBinding(finder, (T) (CouponCodeResultActivity) target, source);
    }

    public Unbinder createBinding(final Finder finder, final T target, Object source) {
        return new CouponCodeResultBinding<>(target, finder, source);
    }

    protected static class CouponCodeResultBinding<T extends CouponCodeResultActivity> implements Unbinder {
        protected T target;

        /**
         * Held only so unbind can remove the click listener installed on it; the activity has no
         * field for this view.
         */
        private View backButton;

        protected CouponCodeResultBinding(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            target.iv_coupon_code_result_img = finder.findRequiredViewAsType(source, R.id.iv_coupon_code_result_img, "field 'iv_coupon_code_result_img'", ImageView.class);
            target.tv_coupon_activate_result = finder.findRequiredViewAsType(source, R.id.tv_coupon_activate_result, "field 'tv_coupon_activate_result'", TextView.class);
            target.tv_coupon_activate_fail = finder.findRequiredViewAsType(source, R.id.tv_coupon_activate_fail, "field 'tv_coupon_activate_fail'", TextView.class);
            // Looked up as a plain View with no type check, which matches the View-typed field on
            // the activity.
            target.ll_coupon_code_result_detail_all = finder.findRequiredView(source, R.id.ll_coupon_code_result_detail_all, "field 'll_coupon_code_result_detail_all'");
            target.tv_coupon_activate_fail_suggestion = finder.findRequiredViewAsType(source, R.id.tv_coupon_activate_fail_suggestion, "field 'tv_coupon_activate_fail_suggestion'", TextView.class);
            target.tv_coupon_code_result_activate = finder.findRequiredViewAsType(source, R.id.tv_coupon_code_result_activate, "field 'tv_coupon_code_result_activate'", TextView.class);
            target.tv_cloud_service_result_activate = finder.findRequiredViewAsType(source, R.id.tv_cloud_service_result_activate, "field 'tv_cloud_service_result_activate'", TextView.class);
            target.tv_cost_result_activate = finder.findRequiredViewAsType(source, R.id.tv_cost_result_activate, "field 'tv_cost_result_activate'", TextView.class);
            target.tv_valid_result_activate = finder.findRequiredViewAsType(source, R.id.tv_valid_result_activate, "field 'tv_valid_result_activate'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            backButton = view;
            // DebouncingOnClickListener filters out rapid repeated clicks before passing each
            // accepted click on to the activity's onClick.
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
            // The first unbind sets target to null as its last step, so any second call lands here
            // and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.iv_coupon_code_result_img = null;
            target.tv_coupon_activate_result = null;
            target.tv_coupon_activate_fail = null;
            target.ll_coupon_code_result_detail_all = null;
            target.tv_coupon_activate_fail_suggestion = null;
            target.tv_coupon_code_result_activate = null;
            target.tv_cloud_service_result_activate = null;
            target.tv_cost_result_activate = null;
            target.tv_valid_result_activate = null;

            // The listener is removed before the reference is dropped, so the view no longer holds
            // the anonymous listener, which captures the target activity.
            backButton.setOnClickListener(null);
            backButton = null;

            this.target = null;
        }
    }
}
