/*
 * Connects ModifyAccountPasswordActivity to its layout for ButterKnife. bind returns an
 * AccountPasswordBinding, which sets the three password inputs on the target and routes clicks on
 * the back button and the submit button to the target's onClick. unbind reverses exactly those
 * assignments and may be called only once.
 */
package com.zendevo.cloudipc.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class ModifyAccountPasswordActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.main.ModifyAccountPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AccountPasswordBinding<>(target, finder, source);
  }

  /**
   * Keeps the target and both clickable views so that unbind can remove their listeners. A null
   * target marks the binding as cleared.
   */
  protected static class AccountPasswordBinding<T extends com.zendevo.cloudipc.module.main.ModifyAccountPasswordActivity> implements Unbinder {
    protected T target;

    private View viewNavigateLeft;

    private View viewSubmitAccount;

    protected AccountPasswordBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails the bind if the id is missing from the layout or the view is
      // not a CommonEditInputVisible.
      target.et_account_old_password = finder.findRequiredViewAsType(source, R.id.et_account_old_password, "field 'et_account_old_password'", CommonEditInputVisible.class);
      target.et_account_new_password = finder.findRequiredViewAsType(source, R.id.et_account_new_password, "field 'et_account_new_password'", CommonEditInputVisible.class);
      target.et_account_reenter_new_password = finder.findRequiredViewAsType(source, R.id.et_account_reenter_new_password, "field 'et_account_reenter_new_password'", CommonEditInputVisible.class);
      viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      // Both listeners share one onClick that switches on view id. The debouncing base class
      // ignores a quick second tap.
      viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      viewSubmitAccount = finder.findRequiredView(source, R.id.btn_submit_account, "method 'onClick'");
      viewSubmitAccount.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the first one sets target to null last.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_account_old_password = null;
      target.et_account_new_password = null;
      target.et_account_reenter_new_password = null;

      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewSubmitAccount.setOnClickListener(null);
      viewSubmitAccount = null;

      this.target = null;
    }
  }
}
