/*
 * Binds BpiVideoSettingActivity's title TextView and stream-type SettingSelectItem into its
 * fields, and sends clicks on the stream-type row and the left navigation button to the activity's
 * onClick. bind forwards to createBinding, which builds a BindingHolder. The holder keeps the
 * target and both clicked views so that unbind can detach the listeners and null the fields. Each
 * holder can be unbound once; a second call throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.SettingSelectItem;
import com.myipc.xpgguard.R;

public class BpiVideoSettingActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.BpiVideoSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder built by createBinding is the Unbinder that the caller receives.
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(final Finder finder, final T target, Object source) {
    return new BindingHolder<>(target, finder, source);
  }

  protected static class BindingHolder<T extends com.zendevo.cloudipc.module.setting.BpiVideoSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear its click listener; the same view is also stored in
     * target.mStreamType.
     */
    private View viewStreamType;

    private View viewNavigateLeft;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      View view;
      // This view is both a field and a click source, so it is looked up once, and the description
      // names both uses if the id is missing.
      view = finder.findRequiredView(source, R.id.rl_video_setting_bpi_detail, "field 'mStreamType' and method 'onClick'");
      // castView checks that the found view is a SettingSelectItem and names the field if it is
      // not.
      target.mStreamType = (SettingSelectItem) finder.castView(view, R.id.rl_video_setting_bpi_detail, "field 'mStreamType'");
      viewStreamType = view;
      // The debouncing listener ignores a click that arrives while an earlier one is still
      // pending, so a double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The left button has no field on the activity, so only this holder keeps a reference to it,
      // for unbind.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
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
      // unbind nulls target at its end, so a repeated call reaches this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mStreamType = null;

      // Removing the listeners drops the anonymous listeners that hold the activity.
      viewStreamType.setOnClickListener(null);
      viewStreamType = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
