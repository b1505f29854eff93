/*
 * Looks up the three views of AddDeviceChoiceItem in a ButterKnife Finder source, writes them into
 * the item's package-visible fields, and clears them again on unbind. bind hands off to
 * createUnbinder, and the unbinder it returns holds the target only until unbind runs.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddDeviceChoiceItem$$ViewBinder<T extends AddDeviceChoiceItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new AddDeviceChoiceItemUnbinder<>(target, finder, source);
  }

  protected static class AddDeviceChoiceItemUnbinder<T extends AddDeviceChoiceItem> implements Unbinder {
    protected T target;

    protected AddDeviceChoiceItemUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent or the view is not of the given class, and the
      // quoted text names the field in that error.
      target.mIvAddChoiceCamera = finder.findRequiredViewAsType(source, R.id.iv_add_choice_camera, "field 'mIvAddChoiceCamera'", ImageView.class);
      target.mTvDeviceType = finder.findRequiredViewAsType(source, R.id.tv_device_type, "field 'mTvDeviceType'", TextView.class);
      target.mRl_add_device = finder.findRequiredViewAsType(source, R.id.rl_add_device, "field 'mRl_add_device'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvAddChoiceCamera = null;
      target.mTvDeviceType = null;
      target.mRl_add_device = null;

      // Dropping the target makes a second unbind hit the check above instead of clearing the
      // fields twice.
      this.target = null;
    }
  }
}
