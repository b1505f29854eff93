/*
 * Binds DeleteAccountConfirmActivity's three clickable views for ButterKnife. Each click is sent
 * to the activity's onClick. No activity fields are assigned; the holder keeps the views only so
 * unbind can detach their listeners. Unbind works once; a second call throws.
 */
package com.zendevo.cloudipc.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class DeleteAccountConfirmActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.main.DeleteAccountConfirmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // bind only delegates to createUnbinder, so changing createUnbinder changes what every bind
    // returns.
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  protected static class BindingHolder<T extends com.zendevo.cloudipc.module.main.DeleteAccountConfirmActivity> implements Unbinder {
    protected T target;

    private View viewDeleteAccountContinue;

    private View viewDeleteAccountCancel;

    private View viewNavigateLeft;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The "method 'onClick'" text only goes into the error raised when the id is absent from the
      // layout.
      view = finder.findRequiredView(source, R.id.btn_delete_account_continue, "method 'onClick'");
      viewDeleteAccountContinue = view;
      // The debouncing listener lets a burst of taps on continue open the next screen only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_delete_account_cancel, "method 'onClick'");
      viewDeleteAccountCancel = view;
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
      // target is set to null at the end of unbind, so a null target here means an earlier unbind
      // already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each listener is removed before its view reference is dropped, so the views stop holding
      // listeners that capture the activity.
      viewDeleteAccountContinue.setOnClickListener(null);
      viewDeleteAccountContinue = null;
      viewDeleteAccountCancel.setOnClickListener(null);
      viewDeleteAccountCancel = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
