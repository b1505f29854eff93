/*
 * Connects a ModifyStationAccountActivity to its layout. It fills the three input fields, the
 * title and the right button by resource id, and attaches debouncing listeners to the left
 * navigation and save buttons that forward to the target's onClick. bind hands off to
 * createUnbinder, which returns a ModifyAccountUnbinder holding the target and both clicked views.
 * Later, unbind nulls the fields and detaches both listeners. Call bind once and unbind once; a
 * second unbind throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

@SuppressWarnings("all")
public class ModifyStationAccountActivity$$ViewBinder<T extends ModifyStationAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ModifyAccountUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the two clickable views itself, because neither one is stored in a field of the target
   * and unbind could not reach them otherwise.
   */
  protected static class ModifyAccountUnbinder<T extends ModifyStationAccountActivity> implements Unbinder {
    protected T target;
    private View viewNavigateLeft;
    private View viewModifySave;

    /**
     * Each required lookup throws if the id is missing from the source or does not match the
     * requested type. The quoted text appears only in that error.
     */
    protected ModifyAccountUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.et_username = finder.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", CommonEditInputVisible.class);
      target.et_password1 = finder.findRequiredViewAsType(source, R.id.et_password1, "field 'et_password1'", CommonEditInputVisible.class);
      target.et_password2 = finder.findRequiredViewAsType(source, R.id.et_password2, "field 'et_password2'", CommonEditInputVisible.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      View view;
      // The left button gets a listener but no field; the screen uses it only to route clicks to
      // onClick.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The save button is wired the same way. Debouncing drops a quick repeat tap, so a double
      // tap does not call onClick, and through it submitAccount, twice.
      view = finder.findRequiredView(source, R.id.btn_modify_save, "method 'onClick'");
      viewModifySave = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A null target shows the bindings were cleared earlier, so a repeated unbind throws instead
      // of touching views that are already null.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_username = null;
      target.et_password1 = null;
      target.et_password2 = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;

      // The listeners are detached before the references are dropped, so no click can reach the
      // target after its fields are nulled.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewModifySave.setOnClickListener(null);
      viewModifySave = null;

      this.target = null;
    }
  }
}
