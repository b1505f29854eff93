/*
 * Connects the security settings screen's five credential input fields and its two buttons to
 * views found in a layout source, and later undoes those connections. bind passes everything to
 * InnerUnbinder, whose constructor looks up each view by id through the Finder, stores the input
 * widgets in the target's fields, and attaches click listeners that forward to the target's
 * onClick. The same InnerUnbinder is returned as the Unbinder. Its unbind may run only once,
 * because a second call throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class SecuritySettingActivity$$ViewBinder<T extends SecuritySettingActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SecuritySettingActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends SecuritySettingActivity> implements Unbinder {
        protected T target;
        /**
         * Both button views are kept only so that unbind can later remove the listeners set on
         * them.
         */
        private View navigateLeftView;
        private View submitView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.et_camera_username = finder.findRequiredViewAsType(source, R.id.et_camera_username, "field 'et_camera_username'", CommonEditInputVisible.class);
            target.et_camera_password = finder.findRequiredViewAsType(source, R.id.et_camera_password, "field 'et_camera_password'", CommonEditInputVisible.class);
            target.et_camera_username_new = finder.findRequiredViewAsType(source, R.id.et_camera_username_new, "field 'et_camera_username_new'", CommonEditInputVisible.class);
            target.et_camera_password_new1 = finder.findRequiredViewAsType(source, R.id.et_camera_password_new1, "field 'et_camera_password_new1'", CommonEditInputVisible.class);
            target.et_camera_password_new2 = finder.findRequiredViewAsType(source, R.id.et_camera_password_new2, "field 'et_camera_password_new2'", CommonEditInputVisible.class);
            // The description string names the binding in the failure message when the required id
            // is missing from the source.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            // The debouncing listener ignores a click that arrives while a previous click is still
            // being dispatched, so one rapid double tap reaches onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
            submitView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            Object target = this.target;
            // A null target means unbind already ran, because the last step of a successful unbind
            // clears it.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                ((SecuritySettingActivity) target).et_camera_username = null;
                ((SecuritySettingActivity) target).et_camera_password = null;
                ((SecuritySettingActivity) target).et_camera_username_new = null;
                ((SecuritySettingActivity) target).et_camera_password_new1 = null;
                ((SecuritySettingActivity) target).et_camera_password_new2 = null;
                // Removing the listeners drops the anonymous classes that hold the final target,
                // so the activity is no longer referenced from its views.
                navigateLeftView.setOnClickListener(null);
                navigateLeftView = null;
                submitView.setOnClickListener(null);
                submitView = null;
                this.target = null;
            }
        }
    }
}
