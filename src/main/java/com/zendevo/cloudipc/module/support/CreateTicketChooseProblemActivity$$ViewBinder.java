/*
 * Butter Knife binder for the problem-choice screen. ProblemActivityBinding fills the activity's
 * title and problem-list fields and sends debounced clicks on the back button to target.onClick.
 * unbind clears the fields and the listener, and throws if called again. Taps on list items are
 * wired by the activity itself, not here.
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
 * 选择问题Views的绑定
 */
public class CreateTicketChooseProblemActivity$$ViewBinder<T extends CreateTicketChooseProblemActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new ProblemActivityBinding<T>(target, finder, source);
    }

    protected static class ProblemActivityBinding<T extends CreateTicketChooseProblemActivity> implements Unbinder {
        protected T target;

        /**
         * Held only so unbind can detach its listener, since the activity keeps no field for the
         * back button.
         */
        private View navigateLeftView;

        protected ProblemActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.lv_problem = finder.findRequiredViewAsType(source, R.id.lv_problem, "field 'lv_problem'", ListView.class);
            
            View view;
            // The description string appears in the error raised when the layout lacks this view.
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
            // A second unbind fails here because the first one nulled target.
            if (t == null) throw new IllegalStateException("Bindings already cleared.");

            t.navigate_title = null;
            t.lv_problem = null;

            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
        }
    }
}
