/*
 * Connects HumanDetectionActivity to its layout. The binding constructor finds each required view
 * in source through Finder and stores nine of them in the activity's fields. It also gives seven
 * clickable views a DebouncingOnClickListener that forwards to target.onClick. unbind undoes both
 * halves, nulling the activity fields and detaching listeners from the views the binding kept, and
 * can run only once after construction.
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

public class HumanDetectionActivity$$ViewBinder<T extends HumanDetectionActivity> implements ViewBinder<T> {
  /**
   * bind only delegates, so a subclass can override createBinding to return another Unbinder.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new HumanDetectionBinding<>(target, finder, source);
  }

  /**
   * Holds the activity and every view that got a click listener. The view fields are needed
   * because three clickable views (navigate-left, triggered-interval, schedule) have no field on
   * the activity, and unbind still has to remove their listeners.
   */
  protected static class HumanDetectionBinding<T extends HumanDetectionActivity> implements Unbinder {

    private View detectionView;

    private View boundingBoxView;

    private View peopleCountingView;

    private View advancedSettingView;

    private View navigateLeftView;

    private View triggeredIntervalView;

    private View scheduleView;

    protected T target;

    /**
     * findRequiredView fails with the quoted description when an id is absent from source, so the
     * layout must contain all twelve ids looked up here.
     */
    protected HumanDetectionBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onClick'");
      target.tb_detection = finder.castView(view, R.id.tb_detection, "field 'tb_detection'");
      detectionView = view;
      // Every clickable view routes to the same target.onClick, which tells them apart by view id.
      // The debouncing listener drops a repeat click that arrives before the previous one has been
      // handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.ll_alert_setting = finder.findRequiredView(source, R.id.ll_alert_setting, "field 'll_alert_setting'");
      target.ll_daily_people_count = finder.findRequiredView(source, R.id.ll_daily_people_count, "field 'll_daily_people_count'");
      view = finder.findRequiredView(source, R.id.tb_bounding_box, "field 'tb_bounding_box' and method 'onClick'");
      target.tb_bounding_box = finder.castView(view, R.id.tb_bounding_box, "field 'tb_bounding_box'");
      boundingBoxView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_people_counting, "field 'tb_people_counting' and method 'onClick'");
      target.tb_people_counting = finder.castView(view, R.id.tb_people_counting, "field 'tb_people_counting'");
      peopleCountingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      // findRequiredViewAsType does the lookup and the cast in one call, and is used for fields
      // that need no click listener.
      target.tv_people_count = finder.findRequiredViewAsType(source, R.id.tv_people_count, "field 'tv_people_count'", TextView.class);
      target.tv_triggered_interval = finder.findRequiredViewAsType(source, R.id.tv_triggered_interval, "field 'tv_triggered_interval'", TextView.class);
      target.tv_schedule_time = finder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_advanced_setting, "field 'ly_advanced_setting' and method 'onClick'");
      // No castView call is needed here because ly_advanced_setting is declared as a plain View.
      target.ly_advanced_setting = view;
      advancedSettingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      // The description names only the method because the activity has no field for this view, so
      // the binding's own reference is the only handle unbind gets.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.item_hm_triggered_interval, "method 'onClick'");
      triggeredIntervalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_hm_schedule, "method 'onClick'");
      scheduleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of this method, so a second unbind call lands here and throws
      // instead of dereferencing views already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tb_detection = null;
      target.ll_alert_setting = null;
      target.ll_daily_people_count = null;
      target.tb_bounding_box = null;
      target.tb_people_counting = null;
      target.tv_people_count = null;
      target.tv_triggered_interval = null;
      target.tv_schedule_time = null;
      target.ly_advanced_setting = null;

      // Listeners are removed through the binding's references, which also reach the views the
      // activity never stored.
      detectionView.setOnClickListener(null);
      detectionView = null;
      boundingBoxView.setOnClickListener(null);
      boundingBoxView = null;
      peopleCountingView.setOnClickListener(null);
      peopleCountingView = null;
      advancedSettingView.setOnClickListener(null);
      advancedSettingView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      triggeredIntervalView.setOnClickListener(null);
      triggeredIntervalView = null;
      scheduleView.setOnClickListener(null);
      scheduleView = null;

      // Cleared last, so the null check above only trips once every field and listener has been
      // released.
      this.target = null;
    }
  }
}
