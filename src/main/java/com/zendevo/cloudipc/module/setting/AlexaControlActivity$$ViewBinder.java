/*
 * Binds the views of AlexaControlActivity's layout to that activity's fields and sends clicks on
 * four of those views to its onClick method. Unbinding undoes the bindings. bind passes straight
 * to createUnbinder, and the ActivityUnbinder constructor does every lookup. The unbinder keeps
 * the four clickable views so that unbind can remove their listeners. It holds the activity until
 * unbind clears it.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AlexaControlActivity$$ViewBinder<T extends AlexaControlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    // Each call builds a new ActivityUnbinder, so every bind runs all the lookups again against
    // the given source.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends AlexaControlActivity> implements Unbinder {
    protected T target;

    /**
     * The four clickable views are kept here rather than read back from the activity, because
     * unbind nulls the activity's fields before it removes their listeners.
     */
    private View navigateLeftView;

    private View alexaSwitchView;

    private View googleSwitchView;

    private View changeNameView;

    protected ActivityUnbinder(final T activity, Finder finder, Object source) {
      target = activity;

      View view;
      // A required lookup fails when the id is not in the layout; the description text names the
      // field and the click method that the lookup serves.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      activity.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      // All four listeners forward to the same activity.onClick, which tells the views apart by
      // their id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view_) {
          activity.onClick(view_);
        }
      });
      // Views that have no click method are looked up and cast in a single step.
      activity.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tb_switch_alexa, "field 'tb_switch_alexa' and method 'onClick'");
      activity.tb_switch_alexa = (ToggleButton) finder.castView(view, R.id.tb_switch_alexa, "field 'tb_switch_alexa'");
      alexaSwitchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view_) {
          activity.onClick(view_);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_switch_google_home, "field 'tb_switch_google_home' and method 'onClick'");
      activity.tb_switch_google_home = (ToggleButton) finder.castView(view, R.id.tb_switch_google_home, "field 'tb_switch_google_home'");
      googleSwitchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view_) {
          activity.onClick(view_);
        }
      });
      activity.tv_alexa_name = finder.findRequiredViewAsType(source, R.id.tv_alexa_name, "field 'tv_alexa_name'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_change_alexa_name, "field 'll_change_alexa_name' and method 'onClick'");
      activity.ll_change_alexa_name = (LinearLayout) finder.castView(view, R.id.ll_change_alexa_name, "field 'll_change_alexa_name'");
      changeNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view_) {
          activity.onClick(view_);
        }
      });
      // The two switch rows are declared as plain View fields, so no cast is needed for them.
      activity.rl_alexa_switch = finder.findRequiredView(source, R.id.rl_alexa_switch, "field 'rl_alexa_switch'");
      activity.rl_google_switch = finder.findRequiredView(source, R.id.rl_google_switch, "field 'rl_google_switch'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same unbinder throws, because the first one nulls target at its
      // end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.tb_switch_alexa = null;
      target.tb_switch_google_home = null;
      target.tv_alexa_name = null;
      target.ll_change_alexa_name = null;
      target.rl_alexa_switch = null;
      target.rl_google_switch = null;

      // Removing each listener drops that inner class's reference to the activity captured in the
      // constructor.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      alexaSwitchView.setOnClickListener(null);
      alexaSwitchView = null;

      googleSwitchView.setOnClickListener(null);
      googleSwitchView = null;

      changeNameView.setOnClickListener(null);
      changeNameView = null;

      this.target = null;
    }
  }
}
