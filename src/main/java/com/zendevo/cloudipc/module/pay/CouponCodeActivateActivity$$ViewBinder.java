/*
 * Binds the views of CouponCodeActivateActivity to its fields and sends clicks on the activate
 * button and the left navigation button to the activity's onClick, which tells them apart by view
 * id. bind casts the target and hands it to createBinding, whose CouponCodeBinding does the
 * lookups in its constructor. It keeps the two clicked views so that unbind can remove their
 * listeners, null the six bound fields and drop the target.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CouponCodeActivateActivity$$ViewBinder<T extends CouponCodeActivateActivity> implements ViewBinder
{
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, final T target, Object source) {
        return new CouponCodeBinding<>(target, finder, source);
    }

    @SuppressWarnings("unchecked")
    protected static class CouponCodeBinding<T extends CouponCodeActivateActivity> implements Unbinder
    {
        private View view;
        private View view2;
        protected T target;

        /**
         * Each findRequiredViewAsType throws if the id is absent from the layout or the view is
         * not a TextView, naming the field in the message.
         */
        protected CouponCodeBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.tv_coupon_code_activate  = ((TextView) finder.findRequiredViewAsType(source, R.id.tv_coupon_code_activate, "field 'tv_coupon_code_activate'",TextView.class));
            target.tv_cloud_service_activate  = ((TextView) finder.findRequiredViewAsType(source, R.id.tv_cloud_service_activate, "field 'tv_cloud_service_activate'",TextView.class));
            target.tv_cost_activate  = ((TextView) finder.findRequiredViewAsType(source, R.id.tv_cost_activate, "field 'tv_cost_activate'",TextView.class));
            target.tv_valid_activate  = ((TextView) finder.findRequiredViewAsType(source, R.id.tv_valid_activate, "field 'tv_valid_activate'",TextView.class));
            target.tv_camera_activate  = ((TextView) finder.findRequiredViewAsType(source, R.id.tv_camera_activate, "field 'tv_camera_activate'",TextView.class));

            // The activate button is both a field and a click source, so it is looked up once,
            // cast for the field and kept in view2 for unbind.
            view2 = finder.findRequiredView(source, R.id.btn_coupon_code_activate, "field 'btn_coupon_code_activate' and method 'onClick'");
            target.btn_coupon_code_activate  = ((Button) finder.castView(view2, R.id.btn_coupon_code_activate, "field 'btn_coupon_code_activate'"));
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });

            // The left navigation button has no field; it is kept only so its listener can be
            // cleared.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // target is nulled last, so a second call throws here instead of clearing views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.tv_coupon_code_activate = null;
            target.tv_cloud_service_activate = null;
            target.tv_cost_activate = null;
            target.tv_valid_activate = null;
            target.tv_camera_activate = null;
            target.btn_coupon_code_activate = null;

            view2.setOnClickListener(null);
            view2 = null;
            view.setOnClickListener(null);
            view = null;
            target = null;
        }
    }
}
