/*
 * Wires the record-mode settings screen's views into fields of an IPCRecordModeSettingActivity and
 * routes clicks on its two mode toggles and its back button to the activity's onClick. bind hands
 * off to createBinding, and the Binding constructor does every lookup at once. The returned
 * Unbinder must be called later, and only once, to drop those references. Binding keeps its own
 * handles to the three clickable views because unbind needs them to detach the listeners after the
 * activity's fields have been cleared.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.myipc.xpgguard.R;

// Generated code from Butter Knife. Do not modify!
public class IPCRecordModeSettingActivity$$ViewBinder<T extends IPCRecordModeSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the target until unbind runs. A null target marks the bindings as already cleared, so a
   * second unbind throws instead of passing silently.
   */
  protected static class Binding<T extends IPCRecordModeSettingActivity> implements Unbinder {
    protected T target;

    private View modeOneView;

    private View modeTwoView;

    private View navigateLeftView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The required lookups fail with an error naming the quoted field when the id is missing
      // from the layout or the view has another type. The layout and the annotated fields
      // therefore have to stay in step.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_1, "field 'mTbManageSubsMode1' and method 'onClick'");
      target.mTbManageSubsMode1 = (ToggleButton) finder.castView(view, R.id.tb_manage_subs_mode_1, "field 'mTbManageSubsMode1'");
      modeOneView = view;
      // DebouncingOnClickListener lets only the first of several quick taps through, so a double
      // tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_2, "field 'mTbManageSubsMode2' and method 'onClick'");
      target.mTbManageSubsMode2 = (ToggleButton) finder.castView(view, R.id.tb_manage_subs_mode_2, "field 'mTbManageSubsMode2'");
      modeTwoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mRecordDurationProgress = finder.findRequiredViewAsType(source, R.id.record_duration_progress, "field 'mRecordDurationProgress'", SeekBar.class);
      target.mTvRecordDurationProgress = finder.findRequiredViewAsType(source, R.id.tv_record_duration_progress, "field 'mTvRecordDurationProgress'", SeekbarTextView.class);
      target.mProgressContainer = finder.findRequiredViewAsType(source, R.id.ll_record_duration_progress, "field 'mProgressContainer'", LinearLayout.class);
      // The back button has no field in the activity. It is looked up only to attach the click
      // listener, and navigateLeftView is the only reference to it kept for unbind.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mTbManageSubsMode1 = null;
      target.mTbManageSubsMode2 = null;
      target.mRecordDurationProgress = null;
      target.mTvRecordDurationProgress = null;
      target.mProgressContainer = null;

      // Listeners are removed through the saved views, not the target's fields. Those fields were
      // nulled just above, and the back button never had one.
      modeOneView.setOnClickListener(null);
      modeOneView = null;
      modeTwoView.setOnClickListener(null);
      modeTwoView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      // Clearing target last makes any later unbind hit the check at the top.
      this.target = null;
    }
  }
}
