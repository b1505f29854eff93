/*
 * Binds the views of NVRIPCFirmwareUpgradeActivity's layout to its fields and routes clicks on the
 * upgrade and back buttons to its onClick. bind casts the target and defers to bindActivity. The
 * Unbinder's constructor performs every lookup immediately, so a missing id fails during binding.
 * The Unbinder holds the target and both clicked views so that unbind can null the fields, detach
 * the listeners and reject any repeat call.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class NVRIPCFirmwareUpgradeActivity$$ViewBinder<T extends NVRIPCFirmwareUpgradeActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // Throws ClassCastException when target is not an NVRIPCFirmwareUpgradeActivity; the
        // further cast to T is unchecked.
        return bindActivity(finder, (T) (NVRIPCFirmwareUpgradeActivity) target, source);
    }

    public Unbinder bindActivity(Finder finder, T target, Object source) {
        return new NVRIPCFirmwareUpgradeUnbinder<>(target, finder, source);
    }

    protected static class NVRIPCFirmwareUpgradeUnbinder<T extends NVRIPCFirmwareUpgradeActivity> implements Unbinder {
        private View upgradeButtonView;
        private View navigateLeftView;
        protected T target;

        protected NVRIPCFirmwareUpgradeUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.ll_latestfirmware = finder.findRequiredView(source, R.id.ll_latestfirmware, "field 'll_latestfirmware'");
            target.ll_nosupport = finder.findRequiredView(source, R.id.ll_nosupport, "field 'll_nosupport'");
            target.ll_getfirmwaresucc = finder.findRequiredView(source, R.id.ll_getfirmwaresucc, "field 'll_getfirmwaresucc'");
            target.tv_latest_current_version = finder.findRequiredViewAsType(source, R.id.tv_latest_current_version, "field 'tv_latest_current_version'", TextView.class);
            // Found as a plain View first because this one instance serves both as the btn_upgrade
            // field and as the click target; castView then checks that it is a Button.
            View view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'btn_upgrade' and method 'onClick'");
            target.btn_upgrade = (Button) finder.castView(view, R.id.btn_upgrade, "field 'btn_upgrade'");
            // Remembered so unbind can take the listener off again.
            this.upgradeButtonView = view;
            // The debouncing listener ignores clicks that follow one another before it re-enables
            // itself on the main thread, so one tap yields one onClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.tv_upgrade_warn = finder.findRequiredViewAsType(source, R.id.tv_upgrade_warn, "field 'tv_upgrade_warn'", TextView.class);
            target.tv_getfirmwaresucc_new_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_new_version, "field 'tv_getfirmwaresucc_new_version'", TextView.class);
            target.tv_getfirmwaresucc_current_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_current_version, "field 'tv_getfirmwaresucc_current_version'", TextView.class);
            target.tv_nosupport_current_version = finder.findRequiredViewAsType(source, R.id.tv_nosupport_current_version, "field 'tv_nosupport_current_version'", TextView.class);
            target.tv_whats_new = finder.findRequiredViewAsType(source, R.id.tv_whats_new, "field 'tv_whats_new'", TextView.class);
            // Only a listener is needed for the back button, since the activity keeps no field for
            // it; the view is stored just for unbind.
            View view2 = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T t = this.target;
            // A null target means unbind already ran, and a repeat call is rejected with an
            // exception.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.ll_latestfirmware = null;
            t.ll_nosupport = null;
            t.ll_getfirmwaresucc = null;
            t.tv_latest_current_version = null;
            t.btn_upgrade = null;
            t.tv_upgrade_warn = null;
            t.tv_getfirmwaresucc_new_version = null;
            t.tv_getfirmwaresucc_current_version = null;
            t.tv_nosupport_current_version = null;
            t.tv_whats_new = null;
            // Detaching both listeners releases their captured reference to the activity.
            this.upgradeButtonView.setOnClickListener(null);
            this.upgradeButtonView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
        }
    }
}
