/*
 * Connects CloudServiceCamListActivity's annotated fields and its onClick method to the views of a
 * layout. bind creates a ViewUnbinder. Its constructor looks up each required view through the
 * Finder, stores it in the target's field, and wires four clickable views to forward clicks to
 * target.onClick. unbind reverses this by clearing the fields and listeners, and it can be called
 * only once per bind.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * An implementation of {@link ViewBinder} to bind fields
 * and methods for {@link CloudServiceCamListActivity}.
 */
public class CloudServiceCamListActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.pay.CloudServiceCamListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Simple convenience class that holds all view injection and listener setup for a class.
   */
  protected static class ViewUnbinder<T extends com.zendevo.cloudipc.module.pay.CloudServiceCamListActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * view5, view10, view13 and view14 keep the views that received click listeners so unbind can
     * detach them; three of those buttons have no target field, so this is the only reference to
     * them.
     */
    private View view5;

    private View view10;

    private View view13;

    private View view14;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails with the quoted description when the layout lacks the id, and
      // findRequiredViewAsType also checks the view against the given class.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.lv_cloud_service_list = finder.findRequiredViewAsType(source, R.id.lv_cloud_service_list, "field 'lv_cloud_service_list'", ListView.class);
      // The buy button is both a field and a click source, so it is looked up once and then cast
      // for the field.
      view = finder.findRequiredView(source, R.id.btn_cloud_service_buy_now, "field 'btn_cloud_service_buy_now' and method 'onClick'");
      target.btn_cloud_service_buy_now = finder.castView(view, R.id.btn_cloud_service_buy_now, "field 'btn_cloud_service_buy_now'");
      view5 = view;
      // DebouncingOnClickListener collapses rapid repeat clicks before forwarding, and
      // target.onClick tells the four buttons apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_cloud_service_camera_list = finder.findRequiredViewAsType(source, R.id.ll_cloud_service_camera_list, "field 'll_cloud_service_camera_list'", LinearLayout.class);
      target.ll_cloud_service_camera_empty = finder.findRequiredViewAsType(source, R.id.ll_cloud_service_camera_empty, "field 'll_cloud_service_camera_empty'", LinearLayout.class);
      target.ll_cloud_service_need_camera = finder.findRequiredViewAsType(source, R.id.ll_cloud_service_need_camera, "field 'll_cloud_service_need_camera'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      view10 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cloud_service_add_camera, "method 'onClick'");
      view13 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cloud_service_need_camera, "method 'onClick'");
      view14 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.lv_cloud_service_list = null;
      target.btn_cloud_service_buy_now = null;
      target.ll_cloud_service_camera_list = null;
      target.ll_cloud_service_camera_empty = null;
      target.ll_cloud_service_need_camera = null;

      // Removing the listeners drops the views' references to the activity held through the
      // forwarding listeners.
      view5.setOnClickListener(null);
      view5 = null;
      view10.setOnClickListener(null);
      view10 = null;
      view13.setOnClickListener(null);
      view13 = null;
      view14.setOnClickListener(null);
      view14 = null;

      // Clearing target last marks this unbinder as used up.
      this.target = null;
    }
  }
}
