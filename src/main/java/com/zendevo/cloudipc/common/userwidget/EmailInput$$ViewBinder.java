/*
 * Binds EmailInput's three view fields to the views with ids et_email, imgv_email and imgv_clear
 * under the given source, using ButterKnife's finder, which throws if a view is missing or has the
 * wrong type. The returned unbinder keeps the target and sets those fields to null on unbind.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.myipc.xpgguard.R;

public class EmailInput$$ViewBinder<T extends EmailInput> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(butterknife.internal.Finder finder, final T target,
      Object source) {
    return new EmailInputUnbinder<>(target, finder, source);
  }

  protected static class EmailInputUnbinder<T extends EmailInput> implements Unbinder {
    protected T target;

    protected EmailInputUnbinder(T target, butterknife.internal.Finder finder, Object source) {
      this.target = target;

      target.emailInput = finder.findRequiredViewAsType(source, R.id.et_email, "field 'emailInput'", EditText.class);
      target.emailIcon = finder.findRequiredViewAsType(source, R.id.imgv_email, "field 'emailIcon'", ImageView.class);
      target.passwordClear = finder.findRequiredViewAsType(source, R.id.imgv_clear, "field 'passwordClear'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.emailInput = null;
      target.emailIcon = null;
      target.passwordClear = null;

      this.target = null;
    }
  }
}
