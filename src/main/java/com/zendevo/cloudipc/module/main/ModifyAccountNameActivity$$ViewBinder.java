/*
 * Connects ModifyAccountNameActivity to its layout for ButterKnife. bind creates an
 * AccountNameBinding, which sets the five input fields on the target and sends clicks on the back
 * button and the save area to the target's onClick. unbind clears the same fields and listeners
 * that the constructor set, and it may be called only once.
 */
package com.zendevo.cloudipc.module.main;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class ModifyAccountNameActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.main.ModifyAccountNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AccountNameBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views so that unbind can detach their listeners later.
   * A null target marks the binding as already cleared.
   */
  protected static class AccountNameBinding<T extends com.zendevo.cloudipc.module.main.ModifyAccountNameActivity> implements Unbinder {
    protected T target;

    private View viewNavigateLeft;

    private View viewNavigateRightSave;

    protected AccountNameBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails the bind when a view with this id is missing or has another
      // type, and its message names the field from the description string.
      target.et_first_name = finder.findRequiredViewAsType(source, R.id.et_first_name, "field 'et_first_name'", EditText.class);
      target.et_last_name = finder.findRequiredViewAsType(source, R.id.et_last_name, "field 'et_last_name'", EditText.class);
      target.rb_male = finder.findRequiredViewAsType(source, R.id.rb_male, "field 'rb_male'", RadioButton.class);
      target.rb_female = finder.findRequiredViewAsType(source, R.id.rb_female, "field 'rb_female'", RadioButton.class);
      target.et_phone_number = finder.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
      viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      // Both listeners forward to the same onClick, which tells the two views apart by view id.
      // DebouncingOnClickListener drops a rapid repeat click.
      viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      viewNavigateRightSave = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
      viewNavigateRightSave.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind fails here, because the first call sets target to null as its last
      // step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_first_name = null;
      target.et_last_name = null;
      target.rb_male = null;
      target.rb_female = null;
      target.et_phone_number = null;

      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewNavigateRightSave.setOnClickListener(null);
      viewNavigateRightSave = null;

      this.target = null;
    }
  }
}
