/*
 * Binds ListSettingActivity's title, left navigation layout and RecyclerView to its fields, and
 * sends left-navigation clicks through a debouncing listener to onClick. The bindings object does
 * all lookups in its constructor and keeps the target and the navigation view. unbind later nulls
 * the three fields, removes the listener and clears the target, and a second unbind throws
 * IllegalStateException.
 */
package com.zendevo.cloudipc.module.about;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class ListSettingActivity$$ViewBinder<T extends ListSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(finder, target, source);
    return unbinder;
  }

  

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ListSettingBindings<T>(target, finder, source);
  }

  protected static class ListSettingBindings<T extends ListSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View navigateLeftView;

    protected ListSettingBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the field and the click handler; castView then casts it to
      // RelativeLayout before it is assigned.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rcl_list_setting, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mRecyclerView = null;

      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
