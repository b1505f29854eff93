/*
 * Connects GeneralActivity's views to its fields and sends clicks on the left navigation view to
 * its onClick, using ButterKnife's Finder. bind hands off to createUnbinder, whose bindings object
 * looks up every required view in its constructor. It keeps the target and the clicked view so
 * that unbind can later null the four view fields, detach the listener and drop the target.
 */
package com.zendevo.cloudipc.module.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class GeneralActivity$$ViewBinder<T extends GeneralActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(finder, target, source);
    return unbinder;
  }

  

  /**
   * Public and not final, so it can be overridden to supply other bindings; bind returns its
   * result unchanged.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new GeneralActivityBindings<T>(target, finder, source);
  }

  protected static class GeneralActivityBindings<T extends GeneralActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener, since the left navigation view has no
     * field on the activity.
     */
    private View navigateLeftView;

    protected GeneralActivityBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.lv_msg_camera = finder.findRequiredViewAsType(source, R.id.lv_msg_camera, "field 'lv_msg_camera'", ListView.class);
      target.ll_msg_camera_text_item = finder.findRequiredViewAsType(source, R.id.ll_msg_camera_text_item, "field 'll_msg_camera_text_item'", LinearLayout.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      // The debouncing listener forwards to target.onClick and ignores repeat taps until the
      // current click has been handled.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.lv_msg_camera = null;
      target.ll_msg_camera_text_item = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;

      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
