/*
 * Connects AddCameraGuide to its layout. The nested unbinder's constructor stores three views in
 * the activity's fields and routes clicks through debouncing listeners, sending the next button to
 * showCamera and the left navigation button to goBack. unbind clears those fields, detaches both
 * listeners and nulls its target, so a second unbind throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddCameraGuide$$ViewBinder<T extends AddCameraGuide> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new GuideUnbinder<T>(target, finder, source);
  }

  protected static class GuideUnbinder<T extends AddCameraGuide> implements Unbinder {
    private View nextButtonView;

    private View navLeftButtonView;

    protected T target;

    protected GuideUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.iv_add_camera_guide_anim = finder.findRequiredViewAsType(source, R.id.iv_add_camera_guide_anim, "field 'iv_add_camera_guide_anim'", ImageView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");

      // Each button is bound to its own method rather than a shared onClick, so the activity needs
      // no id switch. The quoted string names that method in the lookup's failure message.
      this.nextButtonView = finder.findRequiredView(source, R.id.btn_add_camera_guide_next, "method 'showCamera'");
      nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.showCamera();
        }
      });

      this.navLeftButtonView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'goBack'");
      navLeftButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_add_camera_guide_anim = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;

      // Removing each listener before dropping its view stops the anonymous listeners, which
      // capture target, from keeping the activity reachable.
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;

      navLeftButtonView.setOnClickListener(null);
      navLeftButtonView = null;

      this.target = null;
    }
  }
}
