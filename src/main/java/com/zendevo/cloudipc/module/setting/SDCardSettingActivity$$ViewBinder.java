/*
 * Binds the SD card screen's views to the activity's fields and sends clicks on the refresh
 * button, the format row and the back button to its onClick through debouncing listeners. The
 * binding's constructor looks up each required view and keeps the three clickable ones so that
 * unbind can detach their listeners. unbind nulls all nine bound fields, removes the three
 * listeners and clears target; calling it a second time throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class SDCardSettingActivity$$ViewBinder<T extends SDCardSettingActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new binding that looks up its views at once, so the layout must
        // already be inflated.
        return new SDCardSettingBinding<>(target, finder, source);
    }

    protected static class SDCardSettingBinding<T extends SDCardSettingActivity> implements Unbinder {
        protected T target;

        /**
         * These three references exist only so unbind can remove the click listeners they were
         * given.
         */
        private View refreshView;

        private View formatView;

        private View navigateLeftView;

        protected SDCardSettingBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // Bound as a plain View with no listener; the activity only changes its visibility.
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            view = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onClick'");
            // The field is declared as View, so no cast is needed, unlike the format row below.
            target.btn_navigate_refresh = view;
            refreshView = view;
            // The debouncing listener ignores rapid repeat taps, so a double tap does not start
            // two state requests.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.ll_sdcard_setting = finder.findRequiredView(source, R.id.ll_sdcard_setting, "field 'll_sdcard_setting'");
            target.ll_sdcard_setting_no_sdcard = finder.findRequiredView(source, R.id.ll_sdcard_setting_no_sdcard, "field 'll_sdcard_setting_no_sdcard'");
            target.pb_sdcard_storage = finder.findRequiredViewAsType(source, R.id.pb_sdcard_storage, "field 'pb_sdcard_storage'", ProgressBar.class);
            target.tv_sdcard_storage_total = finder.findRequiredViewAsType(source, R.id.tv_sdcard_storage_total, "field 'tv_sdcard_storage_total'", TextView.class);
            target.tv_sdcard_storage_available = finder.findRequiredViewAsType(source, R.id.tv_sdcard_storage_available, "field 'tv_sdcard_storage_available'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_sdcard_format, "field 'll_sdcard_format' and method 'onClick'");
            // Cast to LinearLayout to match the field's declared type; the description string
            // names the field if the cast fails.
            target.ll_sdcard_format = (LinearLayout) finder.castView(view, R.id.ll_sdcard_format, "field 'll_sdcard_format'");
            formatView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The back button has no field on the activity, so this local reference is the only
            // way unbind can clear its listener.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override public void unbind() {
            // target is cleared at the end, so a second unbind fails here instead of writing to a
            // released activity.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.btn_navigate_refresh = null;
            target.ll_sdcard_setting = null;
            target.ll_sdcard_setting_no_sdcard = null;
            target.pb_sdcard_storage = null;
            target.tv_sdcard_storage_total = null;
            target.tv_sdcard_storage_available = null;
            target.ll_sdcard_format = null;

            // The listeners capture target, so removing them drops the views' references to the
            // activity.
            refreshView.setOnClickListener(null);
            refreshView = null;
            formatView.setOnClickListener(null);
            formatView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            target = null;
        }
    }
}
