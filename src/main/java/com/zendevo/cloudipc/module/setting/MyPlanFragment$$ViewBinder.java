/*
 * Binds MyPlanFragment's views and click handling to an inflated layout by hand. bind passes
 * straight to createUnbinder, and the BindingImpl it builds looks up every view by id in its
 * constructor. It stores three views in the fragment's fields and attaches a debouncing listener
 * to three clickable views, each forwarding to the fragment's onClick. BindingImpl keeps its own
 * references to the clickable views so that unbind can remove their listeners and clear the
 * fragment fields, and unbind works only once per binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class MyPlanFragment$$ViewBinder<T extends MyPlanFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    /**
     * Overridable hook; the default builds a BindingImpl, which does all view lookups at
     * construction time.
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingImpl<>(target, finder, source);
    }

    protected static class BindingImpl<T extends MyPlanFragment> implements Unbinder {
        protected T target;
        private View viewRequestFailed;
        private View viewClickHere;
        private View viewLearnService;

        protected BindingImpl(final T target, Finder finder, Object source) {
            this.target = target;

            target.history_order_list = finder.findRequiredViewAsType(source, R.id.history_order_list, "field 'history_order_list'", ListView.class);
            target.ll_my_plan_empty = finder.findRequiredViewAsType(source, R.id.ll_my_plan_empty, "field 'll_my_plan_empty'", LinearLayout.class);
            // This view is both the fragment's rl_requst_faild field and a click target, so it is
            // stored in both places; the description string names both uses in the error raised
            // when the id is missing from the layout.
            View view = finder.findRequiredView(source, R.id.rl_requst_faild, "field 'rl_requst_faild' and method 'onClick'");
            target.rl_requst_faild = view;
            viewRequestFailed = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The next two views are click targets only: no fragment field holds them, so
            // BindingImpl's own fields are the only way unbind can reach their listeners.
            view = finder.findRequiredView(source, R.id.tv_my_plan_click_here, "method 'onClick'");
            viewClickHere = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_my_plan_learn_service, "method 'onClick'");
            viewLearnService = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        public void unbind() {
            T target = this.target;
            // A second call finds target already null and throws instead of touching listeners
            // that were already removed.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.history_order_list = null;
            target.ll_my_plan_empty = null;
            target.rl_requst_faild = null;

            viewRequestFailed.setOnClickListener(null);
            viewRequestFailed = null;
            viewClickHere.setOnClickListener(null);
            viewClickHere = null;
            viewLearnService.setOnClickListener(null);
            viewLearnService = null;

            // Nulling target marks the binding as spent for the check at the top of unbind.
            this.target = null;
        }
    }
}
