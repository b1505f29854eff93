/*
 * Binds SettingWizardStep3Activity's title, background image and three check-mark images, and
 * routes five click sources to its onClick through ButterKnife's Finder. bind hands off to
 * createUnbinder, whose ViewUnbinder constructor performs every lookup at once. It writes five
 * fields on the activity and attaches a listener to each of the three schedule rows and to the
 * back and next buttons. Those five clickable views are held only so unbind can detach their
 * listeners. unbind nulls the activity fields and the listeners, and may run once per binding.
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

public class SettingWizardStep3Activity$$ViewBinder<T extends SettingWizardStep3Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    // A missing or mistyped view throws during this construction, so no partial Unbinder is handed
    // back.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends SettingWizardStep3Activity> implements Unbinder {
    protected T target;

    private View viewFullTime;

    private View viewScheduleMode;

    private View viewScheduleClose;

    private View viewNavigateLeft;

    private View viewSettingWizardNext;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      // The background image is a field only: the activity swaps its drawable, and it receives no
      // click.
      target.mIvSettingWizardBg = finder.findRequiredViewAsType(source, R.id.iv_setting_wizard_bg, "field 'mIvSettingWizardBg'", ImageView.class);
      // These check-mark ids are the same as in the first step's layout, but the activity uses
      // them here to mark schedule choices rather than quality levels.
      target.mIvBestVideo = finder.findRequiredViewAsType(source, R.id.iv_best_video, "field 'mIvBestVideo'", ImageView.class);
      target.mIvOptimized = finder.findRequiredViewAsType(source, R.id.iv_optimized, "field 'mIvOptimized'", ImageView.class);
      target.mIvBestBatteyLife = finder.findRequiredViewAsType(source, R.id.iv_best_battey_life, "field 'mIvBestBatteyLife'", ImageView.class);
      // Each option row forwards its click to the shared onClick, which sets the schedule mode
      // from the view id.
      view = finder.findRequiredView(source, R.id.rl_full_time, "method 'onClick'");
      viewFullTime = view;
      // The debouncing listener filters rapid repeat taps before doClick runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_schedule_mode, "method 'onClick'");
      viewScheduleMode = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_schedule_close, "method 'onClick'");
      viewScheduleClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_setting_wizard_next, "method 'onClick'");
      viewSettingWizardNext = view;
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
      // Thrown when unbind is called again after this method has already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mIvSettingWizardBg = null;
      target.mIvBestVideo = null;
      target.mIvOptimized = null;
      target.mIvBestBatteyLife = null;

      // Removing each listener releases the anonymous listener and the activity it captured.
      viewFullTime.setOnClickListener(null);
      viewFullTime = null;
      viewScheduleMode.setOnClickListener(null);
      viewScheduleMode = null;
      viewScheduleClose.setOnClickListener(null);
      viewScheduleClose = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewSettingWizardNext.setOnClickListener(null);
      viewSettingWizardNext = null;

      this.target = null;
    }
  }
}
