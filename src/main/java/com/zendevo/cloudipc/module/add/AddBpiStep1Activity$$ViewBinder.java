/*
 * Sets up and tears down the view bindings of AddBpiStep1Activity. The only field it fills is the
 * title view. The next and back buttons are looked up just to receive debouncing click listeners
 * that call the activity's onClick; they are kept in the unbinder but not in the activity. unbind
 * sets the title to null, removes both listeners, and throws IllegalStateException if it is called
 * a second time.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddBpiStep1Activity$$ViewBinder<T extends AddBpiStep1Activity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder,(T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new AddBpiStep1Unbinder<>(target, finder, source);
  }

  protected static class AddBpiStep1Unbinder<T extends AddBpiStep1Activity> implements Unbinder {
    protected T target;

    private View bpiTipNextView;

    private View navigateLeftView;

    protected AddBpiStep1Unbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      // The description names only the method, because this button is never stored in the
      // activity.
      view = finder.findRequiredView(source, R.id.btn_add_bpi_tip_next, "method 'onClick'");
      bpiTipNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      // Back and next share the activity's onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;

      bpiTipNextView.setOnClickListener(null);
      bpiTipNextView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }


  }
}
