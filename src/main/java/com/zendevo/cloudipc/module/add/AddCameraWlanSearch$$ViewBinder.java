/*
 * Binds the WLAN search activity's title, right button, result list and refresh button to its
 * layout, and wires its click handlers. The unbinder's constructor resolves each view by id and
 * stores the list and the refresh button both on the activity and in its own fields. It routes
 * list item clicks to onItemClick, and taps on the refresh and left navigation views, through
 * debouncing listeners, to onClick. unbind clears the activity fields, removes all three listeners
 * and drops the target; calling it twice throws.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddCameraWlanSearch$$ViewBinder<T extends AddCameraWlanSearch>
        implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final T target,
            Object source) {
        return new WlanSearchUnbinder<>(target, finder, source);
    }

    protected static class WlanSearchUnbinder<T extends AddCameraWlanSearch>
            implements Unbinder {
        protected T target;

        private View listViewHolder;

        private View refreshButton;

        private View backButton;

        protected WlanSearchUnbinder(final T activity, Finder finder, Object view) {
            target = activity;
            target.navigate_title = finder.findRequiredViewAsType(view,
                            R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(view,
                            R.id.btn_navigate_right, "field 'btn_navigate_right'");

            // The list is looked up once and reused twice: cast to ListView for the activity
            // field, and cast to AdapterView to attach the item listener. The description covers
            // both uses, so a missing id reports them together.
            listViewHolder = finder.findRequiredView(view, R.id.lv_camerasearch,
                            "field 'lv_camerasearch' and method 'onItemClick'");
            target.lv_camerasearch = (ListView) finder.castView(
                    listViewHolder, R.id.lv_camerasearch, "field 'lv_camerasearch'");
            ((AdapterView<?>) listViewHolder).setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> p0, View p1,
                                int p2, long p3) {
                            // Only the clicked row view is forwarded; the position and row id are
                            // dropped, so the activity must recover the item from that view.
                            activity.onItemClick(p1);
                        }
                    });
            // The local name shadows the field. The same view goes to the activity's field and to
            // this.refreshButton, which is kept so unbind can still detach its listener after the
            // activity field is nulled.
            View refreshButton = finder.findRequiredView(view, R.id.btn_navigate_refresh,
                            "field 'btn_navigate_refresh' and method 'onClick'");
            target.btn_navigate_refresh = refreshButton;
            this.refreshButton = refreshButton;
            refreshButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    activity.onClick(p0);
                }
            });
            // The left navigation view has only a click binding, so it is stored here and never on
            // the activity.
            backButton = finder.findRequiredView(view, R.id.btn_navigate_left, "method 'onClick'");
            backButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    activity.onClick(p0);
                }
            });
        }

        /**
         * Throws on a second call because target is already null.
         */
        @Override
        public void unbind() {
            T t = target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.navigate_title = null;
            this.target.btn_navigate_right = null;
            this.target.lv_camerasearch = null;
            this.target.btn_navigate_refresh = null;
            ((AdapterView<?>) listViewHolder)
                    .setOnItemClickListener((AdapterView.OnItemClickListener) null);
            listViewHolder = null;
            refreshButton.setOnClickListener(null);
            refreshButton = null;
            backButton.setOnClickListener(null);
            backButton = null;
            this.target = null;
        }
    }
}
