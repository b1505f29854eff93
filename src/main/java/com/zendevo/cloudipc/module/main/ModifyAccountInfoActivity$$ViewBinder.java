/*
 * Binds ModifyAccountInfoActivity's views for ButterKnife. The email TextView is stored in a field
 * only. The family and delete-account views are stored in fields and also sent to onClick. The
 * back button and three ly_ rows only get listeners. Every clicked view is kept in the holder so
 * unbind can detach its listener. unbind also clears the three activity fields and works once; a
 * second call throws.
 */
package com.zendevo.cloudipc.module.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class ModifyAccountInfoActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.main.ModifyAccountInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // bind only delegates to createUnbinder, so changing createUnbinder changes what every bind
    // returns.
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  protected static class BindingHolder<T extends com.zendevo.cloudipc.module.main.ModifyAccountInfoActivity> implements Unbinder {
    protected T target;

    private View viewMyFamily;

    private View viewDeleteAccount;

    private View viewNavigateLeft;

    private View viewModifyAccount;

    private View viewChangePassword;

    private View viewLegal;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws instead of returning null when the id is missing or has the
      // wrong type, so tv_account_email is never null once binding succeeds.
      target.tv_account_email = finder.findRequiredViewAsType(source, R.id.tv_account_email, "field 'tv_account_email'", TextView.class);
      // The same looked-up view becomes the rl_my_family field and the click target; castView
      // throws with the given description if it is not a RelativeLayout.
      view = finder.findRequiredView(source, R.id.rl_my_family, "field 'rl_my_family' and method 'onClick'");
      target.rl_my_family = (RelativeLayout) finder.castView(view, R.id.rl_my_family, "field 'rl_my_family'");
      viewMyFamily = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // Same pattern as the family row: tv_delete_account is both a field and a click target, cast
      // to TextView.
      view = finder.findRequiredView(source, R.id.tv_delete_account, "field 'tv_delete_account' and method 'onClick'");
      target.tv_delete_account = (TextView) finder.castView(view, R.id.tv_delete_account, "field 'tv_delete_account'");
      viewDeleteAccount = view;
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
      // The three ly_ rows only get listeners; the activity has no field for them.
      view = finder.findRequiredView(source, R.id.ly_modify_account, "method 'onClick'");
      viewModifyAccount = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_change_password, "method 'onClick'");
      viewChangePassword = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_legal, "method 'onClick'");
      viewLegal = view;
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
      // target is set to null at the end of unbind, so a null target means an earlier unbind
      // already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // These are the only three activity fields the constructor sets, so clearing them drops
      // every view reference held in the activity.
      target.tv_account_email = null;
      target.rl_my_family = null;
      target.tv_delete_account = null;

      // Each of the six listeners is removed before its view reference is dropped, so the views
      // stop holding listeners that capture the activity.
      viewMyFamily.setOnClickListener(null);
      viewMyFamily = null;
      viewDeleteAccount.setOnClickListener(null);
      viewDeleteAccount = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewModifyAccount.setOnClickListener(null);
      viewModifyAccount = null;
      viewChangePassword.setOnClickListener(null);
      viewChangePassword = null;
      viewLegal.setOnClickListener(null);
      viewLegal = null;

      this.target = null;
    }
  }
}
