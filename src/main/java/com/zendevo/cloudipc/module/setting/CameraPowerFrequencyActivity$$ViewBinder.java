/*
 * Wires the power-frequency screen's views into the activity's fields and routes clicks from the
 * back button and the three frequency rows to the activity's onClick. bind creates an
 * ActivityBinding, whose constructor looks up every view at once and throws if a required one is
 * missing. unbind later nulls those fields and detaches the listeners. Each bind must be matched
 * by one unbind, since a second unbind throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

@SuppressWarnings("all")
public class CameraPowerFrequencyActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.CameraPowerFrequencyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens in the constructor, so the returned Unbinder is the only handle for
    // later teardown.
    return new ActivityBinding<>(target, finder, source);
  }

  protected static class ActivityBinding<T extends com.zendevo.cloudipc.module.setting.CameraPowerFrequencyActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views are kept here, apart from the target's fields, so unbind can still remove
     * their listeners after the fields are nulled.
     */
    private View navigateLeftView;

    private View outdoorView;

    private View lowView;

    private View highView;

    protected ActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used in the error raised when the view is absent, naming both
      // the field and the click method that needed it.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      // DebouncingOnClickListener drops clicks that arrive before the previous one has been
      // handled, so a double tap does not fire onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The icons are only assigned, not made clickable; taps land on the surrounding rows bound
      // below.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mIvPfOutdoor = finder.findRequiredViewAsType(source, R.id.iv_pf_outdoor, "field 'mIvPfOutdoor'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_pf_outdoor, "field 'mRlOutdoor' and method 'onClick'");
      target.mRlOutdoor = finder.castView(view, R.id.rl_pf_outdoor, "field 'mRlOutdoor'");
      outdoorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mIvPfLow = finder.findRequiredViewAsType(source, R.id.iv_pf_low, "field 'mIvPfLow'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_pf_low, "field 'mRlPfLow' and method 'onClick'");
      target.mRlPfLow = finder.castView(view, R.id.rl_pf_low, "field 'mRlPfLow'");
      lowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mIvPfHigh = finder.findRequiredViewAsType(source, R.id.iv_pf_high, "field 'mIvPfHigh'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_pf_high, "field 'mRlPfHigh' and method 'onClick'");
      target.mRlPfHigh = finder.castView(view, R.id.rl_pf_high, "field 'mRlPfHigh'");
      highView = view;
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
      // A null target marks an instance that was already unbound, so a second call fails loudly
      // instead of touching nulled views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mIvPfOutdoor = null;
      target.mRlOutdoor = null;
      target.mIvPfLow = null;
      target.mRlPfLow = null;
      target.mIvPfHigh = null;
      target.mRlPfHigh = null;

      // Clearing the listeners stops the views from holding the target through the anonymous
      // listener classes.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      outdoorView.setOnClickListener(null);
      outdoorView = null;
      lowView.setOnClickListener(null);
      lowView = null;
      highView.setOnClickListener(null);
      highView = null;

      this.target = null;
    }
  }
}
