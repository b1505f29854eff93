/*
 * Connects MaintainActivity's view fields and click handling to its layout. bind delegates to
 * createBinding, which builds a Binding that looks up each required view by id and stores the
 * title text and the two toggles on the activity. Clicks on both toggles and on the left
 * navigation button are routed to the activity's onClick. The Binding keeps its own references to
 * those three clickable views so that unbind can detach their listeners and clear the activity
 * fields. unbind may run only once per Binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class MaintainActivity$$ViewBinder<T extends MaintainActivity> implements ViewBinder<T> {
  /**
   * Holds the target and the clickable views from construction until unbind; a null target marks
   * the binding as already cleared.
   */
  protected static class Binding<T extends MaintainActivity> implements Unbinder {
    protected T target;
    private View schedule_view;
    private View automatic_view;
    private View retun_view;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.tb_schedule_restart, "field 'mTbScheduleRestart' and method 'onClick'");
      target.mTbScheduleRestart = (ToggleButton) finder.castView(view, R.id.tb_schedule_restart,
          "field 'mTbScheduleRestart'");
      schedule_view = view;
      // The debouncing listener drops taps that arrive before the next frame, then forwards the
      // click to the activity's onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_automatic_upgrade, "field 'mTbAutomaticUpgrade' and method 'onClick'");
      target.mTbAutomaticUpgrade = (ToggleButton) finder.castView(view, R.id.tb_automatic_upgrade,
          "field 'mTbAutomaticUpgrade'");
      automatic_view = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      retun_view = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      MaintainActivity target = this.target;
      // A second unbind finds target null and throws instead of touching view references that were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mTbScheduleRestart = null;
      target.mTbAutomaticUpgrade = null;

      schedule_view.setOnClickListener(null);
      schedule_view = null;
      automatic_view.setOnClickListener(null);
      automatic_view = null;
      retun_view.setOnClickListener(null);
      retun_view = null;

      this.target = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  /**
   * bind only delegates here, so overriding this method changes what every bind call builds.
   */
  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new Binding(target, finder, source);
  }
}
