/*
 * Connects a ScanAddChooseWay screen to its layout. The pager, radio group, title, right button
 * and one radio button are found by resource id and stored in the target's fields, with no click
 * listeners. bind hands off to createUnbinder, and the returned WayUnbinder later nulls those five
 * fields. Call unbind only once; a second call throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.add;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

@SuppressWarnings("all")
public class ScanAddChooseWay$$ViewBinder<T extends ScanAddChooseWay> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new WayUnbinder<>(target, finder, source);
  }

  /**
   * Holds only the target, since no listener is attached here that would need removing.
   */
  protected static class WayUnbinder<T extends ScanAddChooseWay> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if its id is missing from the source or does not match the requested view
     * type.
     */
    protected WayUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.addCameraWayPager = finder.findRequiredViewAsType(source, R.id.addCameraWayPager, "field 'addCameraWayPager'", ViewPager.class);
      target.rg_add_way = finder.findRequiredViewAsType(source, R.id.rg_add_way, "field 'rg_add_way'", RadioGroup.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.rb_reticle = finder.findRequiredViewAsType(source, R.id.rb_reticle, "field 'rb_reticle'", RadioButton.class);
    }

    @Override
    public void unbind() {
      // A null target means the bindings were already cleared, so the repeated call fails.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.addCameraWayPager = null;
      target.rg_add_way = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.rb_reticle = null;

      this.target = null;
    }
  }
}
