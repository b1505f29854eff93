/*
 * Binds DeleteAccountActivity's views for ButterKnife. The BindingHolder constructor looks up one
 * TextView and two clickable views in the source. It stores the text view in the activity's field
 * and sends clicks on both buttons to the activity's onClick. The holder keeps its own references
 * to the clicked views so unbind can detach their listeners later. Unbind works once; a second
 * call throws.
 */
package com.zendevo.cloudipc.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class DeleteAccountActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.main.DeleteAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // bind only delegates to createUnbinder, so changing createUnbinder changes what every bind
    // returns.
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  protected static class BindingHolder<T extends com.zendevo.cloudipc.module.main.DeleteAccountActivity> implements Unbinder {
    protected T target;

    private View viewDeleteAccountConfirm;

    private View viewNavigateLeft;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws instead of returning null when the id is missing or has the
      // wrong type, so the field is never null once binding succeeds.
      target.tv_delete_account_confirm1 = finder.findRequiredViewAsType(source, R.id.tv_delete_account_confirm1, "field 'tv_delete_account_confirm1'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_delete_account_confirm, "method 'onClick'");
      viewDeleteAccountConfirm = view;
      // DebouncingOnClickListener filters repeat clicks that arrive before it re-enables itself on
      // the main thread, so a fast double tap on confirm reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a null target means the bindings were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_delete_account_confirm1 = null;

      // Listeners are removed before the references are dropped, so these views no longer hold the
      // anonymous listeners that capture the activity.
      viewDeleteAccountConfirm.setOnClickListener(null);
      viewDeleteAccountConfirm = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
