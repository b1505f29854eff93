/*
 * Binds three views of DeviceListFragment2 and clears them again. bind hands off to createBinding,
 * whose ViewBinding constructor looks up each view by id in source and stores it in the matching
 * target field. Butter Knife's required lookups fail when a view is absent or has another type.
 * unbind later sets those fields to null.
 */
package com.zendevo.cloudipc.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.TitleErrorTipText;
import com.zendevo.cloudipc.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.myipc.xpgguard.R;

public class DeviceListFragment2$$ViewBinder<T extends DeviceListFragment2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }


    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new ViewBinding<>(target, finder, source);
    }

    protected static class ViewBinding<T extends DeviceListFragment2> implements Unbinder {
        protected T target;


        protected ViewBinding(T target, Finder finder, Object source) {
            this.target = target;

            target.lv_mycameras = finder.findRequiredViewAsType(source, R.id.lv_mycameras, "field 'lv_mycameras'", PullToRefreshListView.class);
            target.tv_title_error_tip = finder.findRequiredViewAsType(source, R.id.tv_title_errortip, "field 'tv_title_error_tip'", TitleErrorTipText.class);
            target.tv_title_ad = finder.findRequiredViewAsType(source, R.id.tv_title_ad, "field 'tv_title_ad'", TitleErrorTipText.class);
        }


        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so each binding may be unbound
            // only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.lv_mycameras = null;
            target.tv_title_error_tip = null;
            target.tv_title_ad = null;
            // Dropping the reference lets the fragment be collected and marks this binding as used
            // up.
            this.target = null;
        }
    }
}
