/*
 * Binds SettingWizardActivity's views and clicks through ButterKnife's Finder, and clears them
 * again. bind hands off to createUnbinder, which builds a ViewUnbinder whose constructor does
 * every lookup at once. It writes six view fields on the activity and attaches click listeners to
 * five views, each forwarding to the activity's onClick, which tells them apart by view id. The
 * unbinder keeps those five clickable views so unbind can detach their listeners later. unbind
 * nulls the activity fields and the listeners, and may run only once per binding.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class SettingWizardActivity$$ViewBinder<T extends SettingWizardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    // All lookups happen inside this constructor call, so a missing or wrongly typed view fails
    // here, before any Unbinder is returned.
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; target going null is what
   * marks the bindings as cleared.
   */
  protected static class ViewUnbinder<T extends SettingWizardActivity> implements Unbinder {
    protected T target;

    private View viewNavigateLeft;

    private View viewSettingWizardNext;

    private View viewBestVideo;

    private View viewOptimized;

    private View viewBestBatteryLife;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The quoted description only feeds the error message ButterKnife raises when the id is
      // absent. This view is both a field and a click source, so it is found once and reused for
      // both.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      // castView converts to the field's declared type, RelativeLayout here, and fails with the
      // description if the layout holds another type.
      target.mBtnNavigateLeft = finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      viewNavigateLeft = view;
      // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_setting_wizard_next, "field 'mBtnSettingWizardNext' and method 'onClick'");
      target.mBtnSettingWizardNext = finder.castView(view, R.id.btn_setting_wizard_next, "field 'mBtnSettingWizardNext'");
      viewSettingWizardNext = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mIvBestVideo = finder.findRequiredViewAsType(source, R.id.iv_best_video, "field 'mIvBestVideo'", ImageView.class);
      target.mIvOptimized = finder.findRequiredViewAsType(source, R.id.iv_optimized, "field 'mIvOptimized'", ImageView.class);
      target.mIvBestBatteyLife = finder.findRequiredViewAsType(source, R.id.iv_best_battey_life, "field 'mIvBestBatteyLife'", ImageView.class);
      // The three rows have no field on the activity. They are looked up only to receive a click
      // listener and are kept solely so unbind can remove it.
      view = finder.findRequiredView(source, R.id.rl_best_video, "method 'onClick'");
      viewBestVideo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_optimized, "method 'onClick'");
      viewOptimized = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_best_battery_life, "method 'onClick'");
      viewBestBatteryLife = view;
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
      // A second unbind on the same unbinder lands here, because the end of this method clears
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mBtnSettingWizardNext = null;
      target.mIvBestVideo = null;
      target.mIvOptimized = null;
      target.mIvBestBatteyLife = null;

      // Listeners are removed so the views no longer hold the anonymous listeners, which capture
      // the activity.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewSettingWizardNext.setOnClickListener(null);
      viewSettingWizardNext = null;
      viewBestVideo.setOnClickListener(null);
      viewBestVideo = null;
      viewOptimized.setOnClickListener(null);
      viewOptimized = null;
      viewBestBatteryLife.setOnClickListener(null);
      viewBestBatteryLife = null;

      this.target = null;
    }
  }
}
