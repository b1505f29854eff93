/*
 * Connects MyPlanActivity's pager, title, right navigation button and tab layout to its layout by
 * id. Clicks on the left navigation button are forwarded to the activity's onClick through a
 * debounced listener. That button is the only view given a listener here, and backView keeps it so
 * that unbind can detach the listener. unbind clears the four activity fields and the listener,
 * and throws if called a second time.
 */
package com.zendevo.cloudipc.module.setting;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class MyPlanActivity$$ViewBinder<T extends MyPlanActivity> implements ViewBinder<T> {
  protected static class Binding<T extends MyPlanActivity> implements Unbinder {
    protected T target;
    private View backView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.viewpager_my_plan = finder.findRequiredViewAsType(source, R.id.viewpager_my_plan, "field 'viewpager_my_plan'", ViewPager.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // Stored as a plain View with no cast; the activity only changes its visibility.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.tl_order_status_option = finder.findRequiredViewAsType(source, R.id.tl_order_status_option, "field 'tl_order_status_option'", TabLayout.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      MyPlanActivity target = this.target;
      // target is set to null at the end of unbind, so a non-null value means the bindings are
      // still live.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewpager_my_plan = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.tl_order_status_option = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  /**
   * bind only delegates here, so overriding this method changes what every bind call builds.
   */
  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new Binding(target, finder, source);
  }
}
