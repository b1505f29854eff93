/*
 * Binds the FAQ screen's title TextView into a LivevideoFaqActivity and sends clicks on the back
 * button to its onClick. bind hands off to bindViews, which builds a FaqBinding that does the
 * lookups in its constructor, and unbind clears them. A second unbind throws because target is
 * already null.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class LivevideoFaqActivity$$ViewBinder<T extends LivevideoFaqActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return this.bindViews(finder, target, source);
    }

    public Unbinder bindViews(Finder finder, T target, Object source) {
        return new FaqBinding<>(target, finder, source);
    }

    protected static class FaqBinding<T extends LivevideoFaqActivity> implements Unbinder {
        protected T target;
        private View navigateLeftView;

        protected FaqBinding(final T target, Finder finder, Object source) {
            this.target = target;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // The lookup throws if the layout lacks btn_navigate_left, and the quoted text goes
            // into that message.
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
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
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.navigate_title = null;
                // The listener is detached before the view reference is dropped, so a late click
                // cannot reach the released activity.
                this.navigateLeftView.setOnClickListener(null);
                this.navigateLeftView = null;
                // Nulling target last marks the binding as spent for the check above.
                this.target = null;
            }
        }
    }
}
