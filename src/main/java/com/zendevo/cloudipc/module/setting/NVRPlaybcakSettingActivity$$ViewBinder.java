/*
 * Connects the settings screen's annotated widget fields to their views and routes clicks on four
 * views to the activity's single onClick. bind casts the source and hands off to createUnbinder,
 * and the ViewUnbinder constructor does every lookup right away. It keeps the four clickable views
 * so that unbind can later clear their listeners and null the activity's fields. unbind may run
 * only once per binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * The type parameter lets a subclass of the activity reuse this binder, because the target's
 * fields are reached through T.
 */
public class NVRPlaybcakSettingActivity$$ViewBinder<T extends NVRPlaybcakSettingActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object source, Object inner) {
        // The cast is unchecked, so a source that is not a NVRPlaybcakSettingActivity fails inside
        // the constructor at the first field write rather than here.
        return createUnbinder(finder, (T) source, inner);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object inner) {
        return new ViewUnbinder<T>(target, finder, inner);
    }

    /**
     * Owns the click listeners it installs and holds the target only until unbind, so the
     * activity's views are not reached through this object afterwards.
     */
    protected static class ViewUnbinder<T extends NVRPlaybcakSettingActivity> implements Unbinder {
        protected T target;
        /**
         * These references exist only so unbind can detach the listeners, since the activity
         * itself keeps no field for the two buttons.
         */
        private View overwriteSwitchView;
        private View recordSwitchView;
        private View navigateLeftView;
        private View formatButtonView;

        protected ViewUnbinder(final T target, final Finder finder, Object inner) {
            this.target = target;

            // The description string only feeds the error that Butter Knife raises when the id is
            // missing from the layout, so a layout without this view fails at bind time.
            View view = finder.findRequiredView(inner, R.id.tb_overwrite_switch, "field 'tb_overwrite_switch' and method 'onClick'");
            target.tb_overwrite_switch = (ToggleButton) finder.castView(view, R.id.tb_overwrite_switch, "field 'tb_overwrite_switch'");
            overwriteSwitchView = view;
            // All four views share the target's onClick, which tells them apart by view id, and
            // the debouncing wrapper suppresses a repeated tap arriving before the first is
            // handled.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(inner, R.id.tb_record_switch, "field 'tb_record_switch' and method 'onClick'");
            target.tb_record_switch = (ToggleButton) finder.castView(view, R.id.tb_record_switch, "field 'tb_record_switch'");
            recordSwitchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // These six views are display-only, so they get a typed lookup and no listener or
            // saved reference.
            target.pb_nvr_firmware_sapce = finder.findRequiredViewAsType(inner, R.id.pb_nvr_firmware_sapce, "field 'pb_nvr_firmware_sapce'", ProgressBar.class);
            target.tv_nvr_total = finder.findRequiredViewAsType(inner, R.id.tv_nvr_total, "field 'tv_nvr_total'", TextView.class);
            target.tv_nvr_available = finder.findRequiredViewAsType(inner, R.id.tv_nvr_available, "field 'tv_nvr_available'", TextView.class);
            target.nvr_hardware_number = finder.findRequiredViewAsType(inner, R.id.nvr_hardware_number, "field 'nvr_hardware_number'", TextView.class);
            target.tv_nvr_hardware_state = finder.findRequiredViewAsType(inner, R.id.tv_nvr_hardware_state, "field 'tv_nvr_hardware_state'", TextView.class);
            target.tv_nvr_hardware_type = finder.findRequiredViewAsType(inner, R.id.tv_nvr_hardware_type, "field 'tv_nvr_hardware_type'", TextView.class);
            // The two buttons have no field on the activity, so only the local reference is kept.
            view = finder.findRequiredView(inner, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(inner, R.id.btn_nvr_format, "method 'onClick'");
            formatButtonView = view;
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
            // A null target marks that unbind already ran, so a second call throws instead of
            // dereferencing the nulled view references below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tb_overwrite_switch = null;
            target.tb_record_switch = null;
            target.pb_nvr_firmware_sapce = null;
            target.tv_nvr_total = null;
            target.tv_nvr_available = null;
            target.nvr_hardware_number = null;
            target.tv_nvr_hardware_state = null;
            target.tv_nvr_hardware_type = null;

            // Clearing each listener drops the anonymous class that captured target, so the view
            // no longer holds the activity.
            overwriteSwitchView.setOnClickListener(null);
            overwriteSwitchView = null;
            recordSwitchView.setOnClickListener(null);
            recordSwitchView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            formatButtonView.setOnClickListener(null);
            formatButtonView = null;

            // Set last so the null check above can reject a repeat call.
            this.target = null;
        }
    }
}
