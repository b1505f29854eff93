package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.myipc.xpgguard.R;

/**
 * Binds CouponCodeResultActivity's views and its back button click. Every field assigned in the
 * binding constructor is set back to null in unbind.
 */
public class CouponCodeResultActivity$$ViewBinder<T extends CouponCodeResultActivity> implements c_2 {
    @Override
    public Unbinder bind(b_2 finder, Object target, Object source) {
        // The cast throws ClassCastException when target is not a CouponCodeResultActivity.
        return createBinding(finder, (T) (CouponCodeResultActivity) target, source);
    }

    public Unbinder createBinding(final b_2 finder, final T target, Object source) {
        return new CouponCodeResultBinding<>(target, finder, source);
    }

    protected static class CouponCodeResultBinding<T extends CouponCodeResultActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the listener set on the back button.
         */
        private View backButton;

        protected CouponCodeResultBinding(final T target, b_2 finder, Object source) {
            this.target = target;
            View view;
            // Each field here needs a matching null assignment in unbind. Adding a bound view to
            // the activity means editing both places.
            target.iv_coupon_code_result_img = finder.a(source, R.id.iv_coupon_code_result_img, "field 'iv_coupon_code_result_img'", ImageView.class);
            target.tv_coupon_activate_result = finder.a(source, R.id.tv_coupon_activate_result, "field 'tv_coupon_activate_result'", TextView.class);
            target.tv_coupon_activate_fail = finder.a(source, R.id.tv_coupon_activate_fail, "field 'tv_coupon_activate_fail'", TextView.class);
            target.ll_coupon_code_result_detail_all = finder.a(source, R.id.ll_coupon_code_result_detail_all, "field 'll_coupon_code_result_detail_all'");
            target.tv_coupon_activate_fail_suggestion = finder.a(source, R.id.tv_coupon_activate_fail_suggestion, "field 'tv_coupon_activate_fail_suggestion'", TextView.class);
            target.tv_coupon_code_result_activate = finder.a(source, R.id.tv_coupon_code_result_activate, "field 'tv_coupon_code_result_activate'", TextView.class);
            target.tv_cloud_service_result_activate = finder.a(source, R.id.tv_cloud_service_result_activate, "field 'tv_cloud_service_result_activate'", TextView.class);
            target.tv_cost_result_activate = finder.a(source, R.id.tv_cost_result_activate, "field 'tv_cost_result_activate'", TextView.class);
            target.tv_valid_result_activate = finder.a(source, R.id.tv_valid_result_activate, "field 'tv_valid_result_activate'", TextView.class);
            view = finder.a(source, R.id.btn_navigate_left, "method 'onClick'");
            backButton = view;
            // Clicks are forwarded to target.onClick, which reacts only to btn_navigate_left.
            view.setOnClickListener(new a_2() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one ends by clearing target.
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

            // Removing the listener drops the view's reference to the anonymous class that holds
            // the activity.
            backButton.setOnClickListener(null);
            backButton = null;

            // Cleared last so that the null check above catches repeated calls.
            this.target = null;
        }
    }
}
