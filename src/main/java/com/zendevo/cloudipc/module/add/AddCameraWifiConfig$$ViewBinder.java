/*
 * Connects the wifi-config activity's view fields and click handlers to its layout, and later
 * clears them. bind casts the target and passes it to createUnbinder. The WifiConfigUnbinder
 * constructor looks up every required view by id and stores it in the activity's package-private
 * fields. It also attaches debouncing click listeners to the left navigation view and the connect
 * button, and both forward to the activity's onClick. unbind reverses this exactly once: it nulls
 * those fields, detaches both listeners and drops the target, so the activity must not touch the
 * bound views afterwards.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class AddCameraWifiConfig$$ViewBinder<T extends AddCameraWifiConfig>
        implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast to T erases to AddCameraWifiConfig, so a target of any other class fails here
        // with a ClassCastException.
        return createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final T target,
            Object source) {
        return new WifiConfigUnbinder<>(target, finder, source);
    }

    protected static class WifiConfigUnbinder<T extends AddCameraWifiConfig>
            implements Unbinder {
        protected T target;

        private View contactAdminButton;
        private View connectButton;

        protected WifiConfigUnbinder(final T activity, Finder finder, Object view) {
            target = activity;
            // Each lookup throws if the id is absent from the inflated layout, and the quoted
            // description names the field in that error. The password field is bound from the
            // et_wifi_pwd id into pwi_wifi_pwd.
            target.et_ssid = finder.findRequiredViewAsType(view,
                    R.id.et_ssid, "field 'et_ssid'", CommonEditInputVisible.class);
            target.pwi_wifi_pwd = finder.findRequiredViewAsType(view,
                    R.id.et_wifi_pwd, "field 'pwi_wifi_pwd'", CommonEditInputVisible.class);
            target.navigate_title = finder.findRequiredViewAsType(view, R.id.navigate_title,
                            "field 'navigate_title'", TextView.class);
            target.btn_navigate_right =  finder.findRequiredView(view, R.id.btn_navigate_right,
                            "field 'btn_navigate_right'");
            target.iv_wifi_config_guide = finder.findRequiredViewAsType(view,
                            R.id.iv_wifi_config_guide,
                            "field 'iv_wifi_config_guide'", ImageView.class);
            target.tv_add_camera_tip = finder.findRequiredViewAsType(view, R.id.tv_add_camera_tip,
                            "field 'tv_add_camera_tip'", TextView.class);
            target.tv_sound_wave_note = finder.findRequiredViewAsType(view, R.id.tv_sound_wave_note,
                            "field 'tv_sound_wave_note'", TextView.class);
            target.ly_include = finder.findRequiredView(view, R.id.ly_include,
                            "field 'ly_include'");

            // The left navigation view and the connect button are kept only inside the unbinder,
            // not on the activity, because they exist just to carry click listeners that unbind
            // must later remove.
            contactAdminButton = finder.findRequiredView(view, R.id.btn_navigate_left, "method 'onClick'");
            // DebouncingOnClickListener suppresses rapid repeat taps before calling doClick, so a
            // double tap does not reach onClick twice in a row.
            contactAdminButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    activity.onClick(p0);
                }
            });

            connectButton = finder.findRequiredView(view, R.id.btn_conn, "method 'onClick'");
            connectButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    activity.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T t = target;
            // A second unbind finds target null and throws instead of touching fields that are
            // already cleared.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.et_ssid = null;
            this.target.pwi_wifi_pwd = null;
            this.target.navigate_title = null;
            this.target.btn_navigate_right = null;
            this.target.iv_wifi_config_guide = null;
            this.target.tv_add_camera_tip = null;
            this.target.tv_sound_wave_note = null;
            this.target.ly_include = null;
            // Listeners are detached before the references are dropped, so the views no longer
            // hold anonymous classes that capture the activity.
            contactAdminButton.setOnClickListener(null);
            contactAdminButton = null;
            connectButton.setOnClickListener(null);
            connectButton = null;
            this.target = null;
        }
    }
}
