/*
 * Binds CameraInfoActivity's name EditText and nine info TextViews into its fields, and sends
 * clicks on the back button and the save area to the activity's onClick. bind forwards to
 * createBinding, whose BindingHolder keeps the target and the two clicked views. unbind nulls
 * every bound field, removes both listeners and clears the target, so a second unbind throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CameraInfoActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.CameraInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder built by createBinding is the Unbinder returned to the caller.
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(final Finder finder, final T target, Object source) {
    return new BindingHolder<>(target, finder, source);
  }

  protected static class BindingHolder<T extends com.zendevo.cloudipc.module.setting.CameraInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Neither button is a field on the activity; these references exist only so unbind can clear
     * their listeners.
     */
    private View viewNavigateLeft;

    private View viewNavigateRightSave;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails and names the quoted field if the id is missing or the view is not of
      // the requested class.
      target.et_camera_name = finder.findRequiredViewAsType(source, R.id.et_camera_name, "field 'et_camera_name'", EditText.class);
      // Field and id names differ here: tv_camera_name is bound to the view with id tv_name.
      target.tv_camera_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_camera_name'", TextView.class);
      target.tv_model = finder.findRequiredViewAsType(source, R.id.tv_model, "field 'tv_model'", TextView.class);
      target.tv_model_title = finder.findRequiredViewAsType(source, R.id.tv_model_title, "field 'tv_model_title'", TextView.class);
      target.tv_uid = finder.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
      target.tv_macid = finder.findRequiredViewAsType(source, R.id.tv_macid, "field 'tv_macid'", TextView.class);
      target.tv_firmware_version = finder.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tv_firmware_version'", TextView.class);
      target.tv_firmware_version_title = finder.findRequiredViewAsType(source, R.id.tv_firmware_version_title, "field 'tv_firmware_version_title'", TextView.class);
      target.tv_ipc_firmware_version_title = finder.findRequiredViewAsType(source, R.id.tv_ipc_firmware_version_title, "field 'tv_ipc_firmware_version_title'", TextView.class);
      target.tv_ipc_firmware_version = finder.findRequiredViewAsType(source, R.id.tv_ipc_firmware_version, "field 'tv_ipc_firmware_version'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      // The debouncing listener ignores a click that arrives while an earlier one is still
      // pending, so a double tap on back finishes once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
      viewNavigateRightSave = view;
      // The save area runs through the same onClick, which chooses an NVR or a camera rename.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a repeated call reaches this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_camera_name = null;
      target.tv_camera_name = null;
      target.tv_model = null;
      target.tv_model_title = null;
      target.tv_uid = null;
      target.tv_macid = null;
      target.tv_firmware_version = null;
      target.tv_firmware_version_title = null;
      target.tv_ipc_firmware_version_title = null;
      target.tv_ipc_firmware_version = null;

      // Clearing the listeners drops the anonymous listeners that hold the activity.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewNavigateRightSave.setOnClickListener(null);
      viewNavigateRightSave = null;

      this.target = null;
    }
  }
}
