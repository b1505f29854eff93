/*
 * Binds the invite screen's views to fields of a MyFamilyInviteActivity and routes its two buttons
 * to the activity's onClick. bind hands off to createUnbinder, whose BindingUnbinder constructor
 * does every lookup at once and keeps the target and both clickable views. unbind later uses those
 * references to null the target's fields, detach the listeners and drop itself, and it can run
 * only once per binding.
 */
package com.zendevo.cloudipc.module.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class MyFamilyInviteActivity$$ViewBinder<T extends MyFamilyInviteActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingUnbinder(target, finder, source);
    }

    protected static class BindingUnbinder<T extends MyFamilyInviteActivity> implements Unbinder {
        protected T target;

        private View viewNavigateLeft;

        private View viewFamilyInvite;

        /**
         * Each required lookup throws if the id is missing from source, and the quoted text names
         * the field or method that needed it.
         */
        protected BindingUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.et_family_invite_name = finder.findRequiredViewAsType(source, R.id.et_family_invite_name, "field 'et_family_invite_name'", CommonEditInputVisible.class);
            target.et_family_invite_email = finder.findRequiredViewAsType(source, R.id.et_family_invite_email, "field 'et_family_invite_email'", CommonEditInputVisible.class);
            target.tv_family_invite_tip = finder.findRequiredViewAsType(source, R.id.tv_family_invite_tip, "field 'tv_family_invite_tip'", TextView.class);

            // The left navigation button is kept in a field only so unbind can remove its
            // listener, because the activity has no field for it.
            this.viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            // The debouncing wrapper calls doClick, which passes the clicked view on so the
            // activity's onClick can switch on its id.
            this.viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            this.viewFamilyInvite = finder.findRequiredView(source, R.id.btn_family_invite, "method 'onClick'");
            this.viewFamilyInvite.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            // Checking the target first makes a second unbind fail with this exception rather than
            // a NullPointerException on the already cleared views.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.et_family_invite_name = null;
            target.et_family_invite_email = null;
            target.tv_family_invite_tip = null;

            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewFamilyInvite.setOnClickListener(null);
            viewFamilyInvite = null;

            // Clearing target last marks the binding as spent, which is what the check above
            // detects.
            this.target = null;
        }
    }
}
