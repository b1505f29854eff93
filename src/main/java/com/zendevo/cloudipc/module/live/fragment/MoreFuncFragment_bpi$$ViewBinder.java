/*
 * Binds the fragment's menu radio group from a source view into its rg_more_menu field and returns
 * an Unbinder that later clears it; bind just delegates to createBinding, which does the lookup at
 * once.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class MoreFuncFragment_bpi$$ViewBinder<T extends MoreFuncFragment_bpi> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(final Finder finder, final T target, Object source) {
    return new MoreFuncFragmentBinding<>(target, finder, source);
  }

  protected static class MoreFuncFragmentBinding<T extends MoreFuncFragment_bpi> implements Unbinder {
    protected T target;

    protected MoreFuncFragmentBinding(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup fails if the layout lacks this id, and the quoted text names the field in that
      // error.
      target.rg_more_menu = finder.findRequiredViewAsType(source, R.id.rg_more_menu_bpi, "field 'rg_more_menu'", RadioGroup.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws here, because target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rg_more_menu = null;

      this.target = null;
    }
  }
}
