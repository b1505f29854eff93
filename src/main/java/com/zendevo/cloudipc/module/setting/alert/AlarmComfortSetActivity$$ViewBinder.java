/*
 * Binds AlarmComfortSetActivity's views for ButterKnife. It looks up the unit radio group and the
 * two limit edit texts by id and stores them in the activity's fields. It also sends clicks on the
 * back button and the save area to the activity's onClick. bind hands off to createUnbinder, whose
 * InnerUnbinder constructor does all the lookups; unbind later clears those fields and listeners
 * and may succeed only once.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AlarmComfortSetActivity$$ViewBinder<T extends AlarmComfortSetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AlarmComfortSetActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listeners set below, since the activity has no
     * fields for these two views.
     */
    private View viewNavigateLeft, viewNavigateRightSave;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rg_alarm_comfort_temp_unit = finder.findRequiredViewAsType(source, R.id.rg_alarm_comfort_temp_unit, "field 'rg_alarm_comfort_temp_unit'", RadioGroup.class);
      target.alarm_comfort_lower_limit = finder.findRequiredViewAsType(source, R.id.alarm_comfort_lower_limit, "field 'alarm_comfort_lower_limit'", EditText.class);
      target.alarm_comfort_top_limit = finder.findRequiredViewAsType(source, R.id.alarm_comfort_top_limit, "field 'alarm_comfort_top_limit'", EditText.class);
      // findRequiredView throws if the layout lacks this id, so the back button and the save area
      // must both exist in the bound layout.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      // The debouncing listener lets one click through and ignores further ones until it
      // re-enables itself, so a double tap on save does not start two requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
      viewNavigateRightSave = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails here because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rg_alarm_comfort_temp_unit = null;
      target.alarm_comfort_lower_limit = null;
      target.alarm_comfort_top_limit = null;

      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewNavigateRightSave.setOnClickListener(null);
      viewNavigateRightSave = null;

      this.target = null;
    }
  }
}
