/*
 * Butter Knife binder for the camera-choice screen. bind hands off to createBinding, which builds
 * a CameraActivityBinding. That binding fills the activity's title, list and next-button fields
 * and attaches debounced click listeners to the next and back buttons, both forwarding to
 * target.onClick. unbind reverses all of this, and a second call throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.support;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * 选择摄像头Views的绑定
 */
public class CreateTicketChooseCameraActivity$$ViewBinder<T extends CreateTicketChooseCameraActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    /**
     * Separate from bind so a subclass can return a different Unbinder.
     */
    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new CameraActivityBinding<T>(target, finder, source);
    }

    protected static class CameraActivityBinding<T extends CreateTicketChooseCameraActivity> implements Unbinder {
        protected T target;

        /**
         * Kept here so unbind can detach the listeners; the back button has no field on the
         * activity at all.
         */
        private View cameraNextView;
        private View navigateLeftView;

        protected  CameraActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.lv_camera_model = finder.findRequiredViewAsType(source, R.id.lv_camera_model, "field 'lv_camera_model'", ListView.class);
            
            View view;
            // One lookup serves both the field and the click handler, and the description names
            // both in the error raised when the view is missing.
            view = finder.findRequiredView(source, R.id.btn_camera_next, "field 'btn_camera_next' and method 'onClick'");
            target.btn_camera_next = finder.castView(view, R.id.btn_camera_next, "field 'btn_camera_next'");
            this.cameraNextView = view;
            // DebouncingOnClickListener ignores rapid repeat clicks, so one tap on next cannot
            // start the email screen twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T t = this.target;
            // Guards against a second unbind, after which target is null and the views have been
            // cleared.
            if (t == null) throw new IllegalStateException("Bindings already cleared.");

            t.navigate_title = null;
            t.lv_camera_model = null;
            t.btn_camera_next = null;

            this.cameraNextView.setOnClickListener(null);
            this.cameraNextView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
        }
    }
}
