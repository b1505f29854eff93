/*
 * Wires BpiAlarmSettingActivity's title and five setting rows to their layout views and sends
 * clicks on those rows and on the back button to the activity's onClick. bind hands off to a
 * BoundUnbinder, whose constructor does every lookup and listener registration at once. The
 * unbinder keeps each clicked view so that unbind can later detach its listener and null the
 * activity's view fields. A binding can be undone only once, because a second unbind throws.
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

/**
 * The type parameter lets subclasses of the activity reuse these bindings, and every lookup is
 * made by resource id against the source passed to bind.
 */
public class BpiAlarmSettingActivity$$ViewBinder<T extends BpiAlarmSettingActivity> implements ViewBinder<T> {
  
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }
  
  /**
   * Kept apart from bind so a subclass can return its own unbinder; the Finder decides how the
   * source is searched for each id.
   */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new BoundUnbinder(target, finder, source);
  }
  
  /**
   * Holds the target and the six clicked views so that unbind can undo exactly what the
   * constructor registered.
   */
  protected static class BoundUnbinder<T extends BpiAlarmSettingActivity> implements Unbinder {
    protected T target;
    
    private View sensitivityView;
    
    private View scheduleView;
    
    private View alarmTypeView;
    
    private View recordSettingView;
    
    private View audioView;
    
    private View navigateLeftView;
    
    /**
     * findRequiredView throws when an id is absent from the layout, so a layout missing any of
     * these rows fails here at bind time rather than later with a null field.
     */
    protected BoundUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      // One local is reused for each row in the same order: look the view up, cast it to
      // SettingSelectItem, remember it, then attach a debouncing listener.
      View view;
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_sensitivity, "field 'mTvAlarmSensitivity' and method 'onClick'");
      target.mTvAlarmSensitivity = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_sensitivity, "field 'mTvAlarmSensitivity'");
      sensitivityView = view;
      // DebouncingOnClickListener ignores a click that arrives while an earlier click is still
      // pending, so a quick double tap opens one settings screen instead of two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_schedule, "field 'mTvSchedule' and method 'onClick'");
      target.mTvSchedule = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_schedule, "field 'mTvSchedule'");
      scheduleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_type, "field 'mTvAlarmType' and method 'onClick'");
      target.mTvAlarmType = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_type, "field 'mTvAlarmType'");
      alarmTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_record_setting, "field 'mTvRecordSetting' and method 'onClick'");
      target.mTvRecordSetting = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_record_setting, "field 'mTvRecordSetting'");
      recordSettingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_audio, "field 'mTvAlamrmAudio' and method 'onClick'");
      target.mTvAlamrmAudio = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_audio, "field 'mTvAlamrmAudio'");
      audioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button is only clicked, never stored on the activity, so it gets no field
      // assignment and unbind only clears its listener.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    
    @Override
    public void unbind() {
      // A null target marks an instance that has already been unbound, so a second call fails
      // loudly here instead of touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
      target.mNavigateTitle = null;
      target.mTvAlarmSensitivity = null;
      target.mTvSchedule = null;
      target.mTvAlarmType = null;
      target.mTvRecordSetting = null;
      target.mTvAlamrmAudio = null;
      // Listeners are removed before the references are dropped, so the views stop holding the
      // anonymous listeners that capture the activity.
      sensitivityView.setOnClickListener(null);
      sensitivityView = null;
      scheduleView.setOnClickListener(null);
      scheduleView = null;
      alarmTypeView.setOnClickListener(null);
      alarmTypeView = null;
      recordSettingView.setOnClickListener(null);
      recordSettingView = null;
      audioView.setOnClickListener(null);
      audioView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      
      // Clearing target last is what makes a later unbind reach the check at the top.
      this.target = null;
    }
  }
}
