/*
 * Connects the step-three add screen's title view to the activity and routes its next and back
 * buttons to the activity's onClick. bind() creates AddBpiStep3Bindings, which looks up each view
 * by a required id. unbind() reverses that once: it clears the title field, detaches both
 * debounced listeners and drops the target.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddBpiStep3Activity$$ViewBinder<T extends AddBpiStep3Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AddBpiStep3Bindings<>(target, finder, source);
  }

  protected static class AddBpiStep3Bindings<T extends AddBpiStep3Activity> implements Unbinder {
    protected T target;

    private View tip3NextView;

    private View navigateLeftView;

    protected AddBpiStep3Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      // Both buttons forward to the same onClick, which tells them apart by view id.
      tip3NextView = finder.findRequiredView(source, R.id.btn_add_bpi_tip3_next, "method 'onClick'");
      tip3NextView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;

      tip3NextView.setOnClickListener(null);
      tip3NextView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
