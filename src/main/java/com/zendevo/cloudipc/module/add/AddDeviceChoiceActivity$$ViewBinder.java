/*
 * Connects an AddDeviceChoiceActivity to its inflated views. bind only delegates to createBinding,
 * and the AddDeviceChoiceBinding constructor looks up six views into the activity's fields and
 * gives two rows debounced click listeners that forward to the activity's onClick. The returned
 * Unbinder holds the only references to those two rows, so unbind can detach their listeners, null
 * the activity's fields and drop the target; a second unbind call throws.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.AddDeviceChoiceItem;
import com.myipc.xpgguard.R;

public class AddDeviceChoiceActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.add.AddDeviceChoiceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new AddDeviceChoiceBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable rows from construction until unbind; the caller keeps
   * this object in order to release the views later.
   */
  protected static class AddDeviceChoiceBinding<T extends com.zendevo.cloudipc.module.add.AddDeviceChoiceActivity> implements Unbinder {
    protected T target;

    private View rlAddBpiItemView;

    private View rlAddIpcItemView;

    protected AddDeviceChoiceBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup passes a description naming the field or method, which ButterKnife
      // puts in the error it raises when the id is absent from the source.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mAddCamera = finder.findRequiredViewAsType(source, R.id.add_camera, "field 'mAddCamera'", AddDeviceChoiceItem.class);
      target.mAddBpikit = finder.findRequiredViewAsType(source, R.id.add_bpikit, "field 'mAddBpikit'", AddDeviceChoiceItem.class);
      target.mAddBpi = finder.findRequiredViewAsType(source, R.id.add_bpi, "field 'mAddBpi'", AddDeviceChoiceItem.class);
      target.mAddNvr = finder.findRequiredViewAsType(source, R.id.add_nvr, "field 'mAddNvr'", AddDeviceChoiceItem.class);
      target.mBtnNavigateLeft = finder.findRequiredViewAsType(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'", RelativeLayout.class);
      // The view local is reused for each click row, and storing it in a field first is what lets
      // unbind reach the row again.
      view = finder.findRequiredView(source, R.id.rl_add_bpi_item, "method 'onClick'");
      rlAddBpiItemView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_add_ipc_item, "method 'onClick'");
      rlAddIpcItemView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so this check makes a repeated unbind fail
      // loudly instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mAddCamera = null;
      target.mAddBpikit = null;
      target.mAddBpi = null;
      target.mAddNvr = null;
      target.mBtnNavigateLeft = null;

      rlAddBpiItemView.setOnClickListener(null);
      rlAddBpiItemView = null;
      rlAddIpcItemView.setOnClickListener(null);
      rlAddIpcItemView = null;

      this.target = null;
    }
  }
}
