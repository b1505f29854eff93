/*
 * Binds the activity's views and click handling for the ButterKnife runtime. bind casts the target
 * and hands it to createUnbinder, which builds a ViewUnbinder. The ViewUnbinder constructor looks
 * up each required view through the Finder, stores it in the activity's fields, and attaches
 * debouncing listeners that all call the activity's single onClick. The returned unbinder keeps
 * the clickable views so that unbind can detach their listeners and clear the fields, and it can
 * be called only once.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class LiveAccountConfirmActivity$$ViewBinder<T extends LiveAccountConfirmActivity> implements ViewBinder {

    /**
     * Keeps the target and the four views that got listeners, so unbind can undo exactly what the
     * constructor set.
     */
    protected static class ViewUnbinder<T extends LiveAccountConfirmActivity> implements Unbinder {
        protected T target;
        private View forgetPswView;
        private View navigateLeftView;
        private View cancelView;
        private View connView;

        /**
         * Each required lookup fails with its description string when the id is absent from
         * source, so layout ids and activity fields must stay in step.
         */
        protected ViewUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.et_add_camera_username = finder.findRequiredViewAsType(source, R.id.et_add_camera_username, "field 'et_add_camera_username'", CommonEditInputVisible.class);
            target.et_add_camera_password = finder.findRequiredViewAsType(source, R.id.et_add_camera_password, "field 'et_add_camera_password'", CommonEditInputVisible.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            // One lookup serves both the forget_psw_username field and its listener; castView then
            // checks the view really is a TextView.
            View view = finder.findRequiredView(source, R.id.forget_psw_username, "field 'forget_psw_username' and method 'onClick'");
            target.forget_psw_username = (TextView) finder.castView(view, R.id.forget_psw_username, "field 'forget_psw_username'");
            this.forgetPswView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mTvAddCameraTip = finder.findRequiredViewAsType(source, R.id.tv_add_camera_tip, "field 'mTvAddCameraTip'", TextView.class);
            // The back, cancel and connect buttons are not activity fields; their views are kept
            // here only so unbind can detach the listeners.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
            this.cancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_conn, "method 'onClick'");
            this.connView = view;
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
            // unbind nulls target at its end, so a second call fails here instead of touching
            // cleared fields.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.et_add_camera_username = null;
            target.et_add_camera_password = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.forget_psw_username = null;
            target.mTvAddCameraTip = null;
            // Listeners are removed before the references are dropped, so the views stop holding
            // listeners that capture the activity.
            this.forgetPswView.setOnClickListener(null);
            this.forgetPswView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.connView.setOnClickListener(null);
            this.connView = null;
            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast is unchecked; any target that is not a LiveAccountConfirmActivity throws
        // ClassCastException here.
        return createUnbinder(finder, (T) (LiveAccountConfirmActivity) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ViewUnbinder<>(target, finder, source);
    }
}
