/*
 * Binds AddCameraChooseWay's pager, radio group, title and right-hand button to its fields by id,
 * with no click listeners. unbind nulls the four fields and may run only once.
 */
package com.zendevo.cloudipc.module.add;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddCameraChooseWay$$ViewBinder<T extends AddCameraChooseWay> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends AddCameraChooseWay> implements Unbinder {
    protected T target;

    /**
     * All four lookups are required, so a layout missing any of these ids fails at bind time.
     */
    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.addCameraWayPager = finder.findRequiredViewAsType(source, R.id.addCameraWayPager, "field 'addCameraWayPager'", ViewPager.class);
      target.rg_add_way = finder.findRequiredViewAsType(source, R.id.rg_add_way, "field 'rg_add_way'", RadioGroup.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // Plain findRequiredView with no type, since the field is declared as a View.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.addCameraWayPager = null;
      target.rg_add_way = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;

      this.target = null;
    }
  }
}
