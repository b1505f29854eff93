/*
 * Connects the image-quality screen's views to fields of an ImageQualityActivity and forwards
 * clicks on the back button and the three quality rows to its onClick. The Binding constructor
 * looks up every view once. unbind, called once afterwards, clears the fields and detaches the
 * four listeners. The three image views are bound only as fields and get no listener, while the
 * three rows are kept only inside Binding so their listeners can be removed.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

// Generated code from Butter Knife. Do not modify!
public class ImageQualityActivity$$ViewBinder<T extends ImageQualityActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * A null target means unbind has already run, and calling it again throws IllegalStateException.
   */
  protected static class Binding<T extends ImageQualityActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View bestBatteryLifeView;

    private View bestVideoView;

    private View optimizedView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The back button is both a field and a click source. It is found once as a plain View and
      // then cast to RelativeLayout. A missing id or a wrong type fails with an error naming the
      // field.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      // Debouncing lets only the first of several fast taps reach onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mIvBestVideo = finder.findRequiredViewAsType(source, R.id.iv_best_video, "field 'mIvBestVideo'", ImageView.class);
      target.mIvOptimized = finder.findRequiredViewAsType(source, R.id.iv_optimized, "field 'mIvOptimized'", ImageView.class);
      target.mIvBestBatteyLife = finder.findRequiredViewAsType(source, R.id.iv_best_battey_life, "field 'mIvBestBatteyLife'", ImageView.class);
      // The three rows exist here only as click targets. Their views are kept in Binding fields so
      // unbind can reach them.
      view = finder.findRequiredView(source, R.id.rl_best_battery_life, "method 'onClick'");
      bestBatteryLifeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_best_video, "method 'onClick'");
      bestVideoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_optimized, "method 'onClick'");
      optimizedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mIvBestVideo = null;
      target.mIvOptimized = null;
      target.mIvBestBatteyLife = null;

      // Listeners are removed through Binding's own references, which still point at the views
      // after the target's fields were nulled above.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      bestBatteryLifeView.setOnClickListener(null);
      bestBatteryLifeView = null;
      bestVideoView.setOnClickListener(null);
      bestVideoView = null;
      optimizedView.setOnClickListener(null);
      optimizedView = null;

      this.target = null;
    }
  }
}
