/*
 * Connects an AddNVRWlanSearch activity to its layout. The holder looks up each required view by
 * id, stores it in the activity's fields, and routes clicks on the refresh and left navigation
 * buttons to the activity's onClick. The holder keeps the two clickable views itself so that
 * unbind can detach their listeners and clear every field it set.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddNVRWlanSearch$$ViewBinder<T extends AddNVRWlanSearch> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createHolder(finder, target, source);
    }

    public Unbinder createHolder(Finder finder, T target, Object source) {
        // All lookups happen in the holder's constructor, so the views are bound as soon as bind
        // returns. A required id missing from the layout makes the lookup throw instead of leaving
        // a null field.
        return new ViewHolder(target, finder, source);
    }

    protected static class ViewHolder<T extends AddNVRWlanSearch> implements Unbinder {
        protected T target;

        private View viewNavigateRefresh;

        /**
         * The left button has no field on the activity, so this is the only reference kept to it,
         * and it exists so the listener can be removed on unbind.
         */
        private View viewNavigateLeft;

        protected ViewHolder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mTvSearchTitle = finder.findRequiredViewAsType(source, R.id.tv_search_title, "field 'mTvSearchTitle'", TextView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.lv_camerasearch = finder.findRequiredViewAsType(source, R.id.lv_camerasearch, "field 'lv_camerasearch'", ListView.class);
            viewNavigateRefresh = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onClick'");
            target.btn_navigate_refresh = viewNavigateRefresh;
            viewNavigateRefresh.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Each holder can be unbound once: a second call finds target already cleared and
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mTvSearchTitle = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.lv_camerasearch = null;
            target.btn_navigate_refresh = null;

            // The listeners capture target, so they are cleared before the view references are
            // dropped; otherwise the views would keep holding the activity.
            viewNavigateRefresh.setOnClickListener(null);
            viewNavigateRefresh = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            this.target = null;
        }
    }
}
