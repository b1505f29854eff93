/*
 * Binds SettingWizardStep2Activity's title and two check-mark images, and routes four click
 * sources to its onClick through ButterKnife's Finder. bind delegates to createUnbinder, whose
 * ViewUnbinder constructor performs all lookups. The four clickable views (two option rows, back
 * and next) are kept in fields so unbind can detach their listeners. Unlike the first wizard step,
 * the back and next buttons are not stored on the activity, only wired for clicks. unbind clears
 * the three activity fields and the listeners, and may be called once.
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

public class SettingWizardStep2Activity$$ViewBinder<T extends SettingWizardStep2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    // All lookups run in this constructor, so a missing view aborts binding before an Unbinder
    // exists.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends SettingWizardStep2Activity> implements Unbinder {
    protected T target;

    private View viewHumanDetect;

    private View viewActivityDetect;

    private View viewNavigateLeft;

    private View viewSettingWizardNext;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType finds and casts in one step. The quoted text only appears in the
      // error if the id is absent or the type differs.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mIvHumanDetect = finder.findRequiredViewAsType(source, R.id.iv_human_detect, "field 'mIvHumanDetect'", ImageView.class);
      target.mIvActivityDetect = finder.findRequiredViewAsType(source, R.id.iv_activity_detect, "field 'mIvActivityDetect'", ImageView.class);
      // Clicks from all four views reach the same target.onClick, which branches on v.getId(), so
      // the ids here must match its case labels.
      view = finder.findRequiredView(source, R.id.rl_human_detect, "method 'onClick'");
      viewHumanDetect = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_activity_detect, "method 'onClick'");
      viewActivityDetect = view;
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
      // Reached on a second unbind, since this method ends by clearing target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mIvHumanDetect = null;
      target.mIvActivityDetect = null;

      // Detaching the listeners drops their reference to the activity, held through the captured
      // target.
      viewHumanDetect.setOnClickListener(null);
      viewHumanDetect = null;
      viewActivityDetect.setOnClickListener(null);
      viewActivityDetect = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewSettingWizardNext.setOnClickListener(null);
      viewSettingWizardNext = null;

      this.target = null;
    }
  }
}
