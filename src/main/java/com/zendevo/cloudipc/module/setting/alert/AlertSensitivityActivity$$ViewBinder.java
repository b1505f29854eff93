/*
 * Connects the sensitivity screen's layout views to the activity's fields and sends their clicks
 * to the activity's onClick. bind hands off to createUnbinder, which builds a ViewUnbinder. That
 * constructor does every lookup and attaches every listener at once, and the returned object is
 * what clears them again. Each clickable view is also kept in a private field, so unbind can
 * detach its listener after the activity's own field has been nulled. Each binding may be cleared
 * only once.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AlertSensitivityActivity$$ViewBinder<T extends AlertSensitivityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }


  public Unbinder createUnbinder(Finder finder, final T target, Object source) {
    return new AlertSensitivityActivity$$ViewBinder.ViewUnbinder(target, finder, source);
  }

  /**
   * Holds the target and the six clickable views between binding and unbinding; a null target
   * marks the binding as already cleared.
   */
  protected static class ViewUnbinder<T extends AlertSensitivityActivity> implements Unbinder {
    private View viewSensitivityVeryLow;

    private View viewSensitivityLower;

    private View viewSensitivityLow;

    private View viewSensitivityMiddle;

    private View viewSensitivityHigh;

    private View viewNavigateLeft;

    protected T target;

    /**
     * Each required lookup throws if the id is absent from the content view, so the activity must
     * set its layout before this runs. The one local view is reused: for each row it goes into the
     * activity field and the private field in one step, then gets a listener.
     */
    protected ViewUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;
      View view;
      target.rl_sensitivity_very_low = view = finder
          .findRequiredView(source, R.id.rl_sensitivity_very_low, "field 'rl_sensitivity_very_low' and method 'onClick'");
      viewSensitivityVeryLow = view;
      // The debouncing listener drops a click that arrives before the previous one has been
      // dispatched, so a quick double tap on a row reaches onClick once and starts one save.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Checkmark images are only looked up and cast to ImageView; they get no listener.
      target.iv_sensitivity_very_low_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_very_low_check, "field 'iv_sensitivity_very_low_check'", ImageView.class);
      target.rl_sensitivity_lower = view = finder
          .findRequiredView(source, R.id.rl_sensitivity_lower, "field 'rl_sensitivity_lower' and method 'onClick'");
      viewSensitivityLower = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.iv_sensitivity_lower_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_lower_check, "field 'iv_sensitivity_lower_check'", ImageView.class);
      target.rl_sensitivity_low = view = finder
          .findRequiredView(source, R.id.rl_sensitivity_low, "field 'rl_sensitivity_low' and method 'onClick'");
      viewSensitivityLow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.iv_sensitivity_low_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_low_check, "field 'iv_sensitivity_low_check'", ImageView.class);
      target.rl_sensitivity_middle = view = finder
          .findRequiredView(source, R.id.rl_sensitivity_middle, "field 'rl_sensitivity_middle' and method 'onClick'");
      viewSensitivityMiddle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.iv_sensitivity_middle_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_middle_check, "field 'iv_sensitivity_middle_check'", ImageView.class);
      target.rl_sensitivity_high = view = finder
          .findRequiredView(source, R.id.rl_sensitivity_high, "field 'rl_sensitivity_high' and method 'onClick'");
      viewSensitivityHigh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.iv_sensitivity_high_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_high_check, "field 'iv_sensitivity_high_check'", ImageView.class);
      // The back button has no activity field, only the private reference, because the activity
      // only needs its click.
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
      // Reading the field into a local first lets the null check catch a second unbind call, which
      // throws here instead of failing later on views already cleared.
      T target = this.target;
      if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
      target.rl_sensitivity_very_low = null;
      target.iv_sensitivity_very_low_check = null;
      target.rl_sensitivity_lower = null;
      target.iv_sensitivity_lower_check = null;
      target.rl_sensitivity_low = null;
      target.iv_sensitivity_low_check = null;
      target.rl_sensitivity_middle = null;
      target.iv_sensitivity_middle_check = null;
      target.rl_sensitivity_high = null;
      target.iv_sensitivity_high_check = null;
      // Listeners are removed before the references are dropped, because each anonymous listener
      // holds the target and would keep it reachable from the view.
      viewSensitivityVeryLow.setOnClickListener(null);
      viewSensitivityVeryLow = null;
      viewSensitivityLower.setOnClickListener(null);
      viewSensitivityLower = null;
      viewSensitivityLow.setOnClickListener(null);
      viewSensitivityLow = null;
      viewSensitivityMiddle.setOnClickListener(null);
      viewSensitivityMiddle = null;
      viewSensitivityHigh.setOnClickListener(null);
      viewSensitivityHigh = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      // Clearing target last is what makes any later unbind call hit the exception above.
      this.target = null;
    }
  }
}
