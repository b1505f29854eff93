/*
 * Connects HumidityDetectionActivity to its layout. The binding constructor finds each required
 * view in source through Finder and stores five of them in the activity's fields. Clicks on four
 * views go to target.onClick through debouncing listeners. unbind clears those fields and
 * listeners, and can run only once.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class HumidityDetectionActivity$$ViewBinder<T extends HumidityDetectionActivity> implements ViewBinder<T> {
  /**
   * Delegates to createBinding so a subclass can return a different Unbinder.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new HumidityDetectionBinding<>(target, finder, source);
  }

  /**
   * Keeps references to all four clickable views, because three of them (navigate-left,
   * sensitivity, schedule) are not stored on the activity and unbind still has to remove their
   * listeners.
   */
  protected static class HumidityDetectionBinding<T extends HumidityDetectionActivity> implements Unbinder {

    private View detectionView;

    private View navigateLeftView;

    private View sensitivityView;

    private View scheduleView;

    protected T target;

    /**
     * Each lookup fails with its quoted description if the id is missing, so the layout must hold
     * all eight ids used here.
     */
    protected HumidityDetectionBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onClick'");
      target.tb_detection = finder.castView(view, R.id.tb_detection, "field 'tb_detection'");
      detectionView = view;
      // All clicks reach the one onClick, which branches on view id. Debouncing drops a repeat
      // click that arrives before the previous one has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tv_humidity_temperatue = finder.findRequiredViewAsType(source, R.id.tv_humidity_temperatue, "field 'tv_humidity_temperatue'", TextView.class);
      target.tv_schedule_time = finder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
      target.ll_alert_setting = finder.findRequiredView(source, R.id.ll_alert_setting, "field 'll_alert_setting'");
      target.ly_motion_alarm_warning_humility = finder.findRequiredView(source, R.id.ly_motion_alarm_warning_humility, "field 'ly_motion_alarm_warning_humility'");
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.item_sensitivity, "method 'onClick'");
      sensitivityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_schedule, "method 'onClick'");
      scheduleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // this.target is nulled last, so a second unbind call throws here rather than dereferencing
      // views already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tb_detection = null;
      target.tv_humidity_temperatue = null;
      target.tv_schedule_time = null;
      target.ll_alert_setting = null;
      target.ly_motion_alarm_warning_humility = null;

      // Listeners are detached through the binding's own references, which include the views the
      // activity has no field for.
      detectionView.setOnClickListener(null);
      detectionView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      sensitivityView.setOnClickListener(null);
      sensitivityView = null;
      scheduleView.setOnClickListener(null);
      scheduleView = null;

      this.target = null;
    }
  }
}
