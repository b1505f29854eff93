/*
 * Binds the more-functions layout's RadioGroup menu to the rg_more_menu field of a
 * MoreFuncFragment. The Unbinder created by bind looks the view up in its constructor, and its
 * unbind clears the field, which is allowed only once.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.widget.RadioGroup;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

// Generated code from Butter Knife. Do not modify!
public class MoreFuncFragment$$ViewBinder<T extends MoreFuncFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Unbinder(target, finder, source);
  }

  protected static class Unbinder<T extends MoreFuncFragment> implements butterknife.Unbinder {
    protected T target;

    protected Unbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Also checks that the view found is a RadioGroup before assigning it.
      target.rg_more_menu = finder.findRequiredViewAsType(source, R.id.rg_more_menu, "field 'rg_more_menu'", RadioGroup.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled below, so a repeated unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rg_more_menu = null;

      this.target = null;
    }
  }
}
