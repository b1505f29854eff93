/*
 * Binds `ScanResetActivity`'s views in the ButterKnife way. `bind` hands off to a
 * `ScanResetBinding`, whose constructor looks up the title `TextView` and next `Button` by ID into
 * the activity's fields. It also routes clicks on the next and left navigation buttons to the
 * activity's `onClick` through debouncing listeners. `unbind` reverses each step and drops the
 * target, so a second call throws `IllegalStateException`.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class ScanResetActivity$$ViewBinder<T extends ScanResetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new ScanResetBinding<T>(target, finder, source);
  }

  protected static class ScanResetBinding<T extends ScanResetActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so `unbind` can detach the listeners; the left button has no field in the
     * activity.
     */
    private View nextButtonView;
    private View navLeftView;

    protected ScanResetBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // Throws if the ID is not found in `source`; the text names the field and method that depend
      // on it, for that error.
      View nextView = finder.findRequiredView(source, R.id.btn_scan_reset_next, "field 'btn_scan_reset_next' and method 'onClick'");
      target.btn_scan_reset_next = finder.castView(nextView, R.id.btn_scan_reset_next, "field 'btn_scan_reset_next'");
      nextButtonView = nextView;
      // The debouncing listener ignores a click that arrives right after one was delivered, so a
      // double tap reaches `onClick` once.
      nextView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
      View leftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navLeftView = leftView;
      leftView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_scan_reset_next = null;

      // Clearing the listeners means the views no longer call into the activity after unbinding.
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;
      navLeftView.setOnClickListener(null);
      navLeftView = null;

      this.target = null;
    }
  }
}
