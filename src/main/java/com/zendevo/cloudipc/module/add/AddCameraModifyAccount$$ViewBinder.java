/*
 * Binds the account-entry screen's fields and click handlers to views found in a source, and
 * undoes that binding later. bind casts the target and hands off to createUnbinder, whose
 * AccountUnbinder constructor does every lookup at once. Six views go into the activity's fields,
 * and four views get debounced click listeners that all forward to the activity's single onClick.
 * The unbinder keeps its own references to those four clickable views so unbind can detach their
 * listeners, and unbind may run only once per bind.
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

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddCameraModifyAccount$$ViewBinder<T extends AddCameraModifyAccount> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(final Finder finder, T target, Object source) {
    return new AccountUnbinder<>(target, finder, source);
  }

  protected static class AccountUnbinder<T extends AddCameraModifyAccount> implements Unbinder {
    protected T target;

    private View forgetPswView, navLeftView, cancelView, connView;

    /**
     * Each findRequired call throws if its id is absent from the source, so a layout missing any
     * of these views fails at bind time rather than on first use. The string argument names the
     * field or method for that error's message.
     */
    protected AccountUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;

      target.et_add_camera_username = finder.findRequiredViewAsType(source, R.id.et_add_camera_username, "field 'et_add_camera_username'", CommonEditInputVisible.class);
      target.et_add_camera_password = finder.findRequiredViewAsType(source, R.id.et_add_camera_password, "field 'et_add_camera_password'", CommonEditInputVisible.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.mTvAddCameraTip = finder.findRequiredViewAsType(source, R.id.tv_add_camera_tip, "field 'mTvAddCameraTip'", TextView.class);
      // This view is both stored in an activity field and used as a click source, so the uncast
      // reference is also kept in forgetPswView for unbind to clear its listener.
      View view = finder.findRequiredView(source, R.id.forget_psw_username, "field 'forget_psw_username' and method 'onClick'");
      target.forget_psw_username = (TextView) finder.castView(view, R.id.forget_psw_username, "field 'forget_psw_username'");
      forgetPswView = view;
      // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick
      // once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      navLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
      cancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      connView = finder.findRequiredView(source, R.id.btn_conn, "method 'onClick'");
      connView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.et_add_camera_username = null;
      target.et_add_camera_password = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.mTvAddCameraTip = null;
      target.forget_psw_username = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // listeners that capture the activity.
      forgetPswView.setOnClickListener(null);
      forgetPswView = null;
      navLeftView.setOnClickListener(null);
      navLeftView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      connView.setOnClickListener(null);
      connView = null;

      // Clearing target last marks this unbinder as spent for the check above.
      this.target = null;
    }
  }
}
