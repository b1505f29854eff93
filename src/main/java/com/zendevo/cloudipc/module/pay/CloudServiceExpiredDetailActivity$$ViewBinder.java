/*
 * Binds CloudServiceExpiredDetailActivity's views for ButterKnife. bind() goes through
 * createBinding() to ExpiredDetailBinder, which fills the title, right navigation view and expiry
 * text fields and forwards clicks on the back and subscribe buttons to the activity's onClick.
 * unbind() undoes this once, nulling the fields and removing both listeners.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CloudServiceExpiredDetailActivity$$ViewBinder<T extends CloudServiceExpiredDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final T target, Object source) {
    return new ExpiredDetailBinder<T>(target, finder, source);
  }

  protected static class ExpiredDetailBinder<T extends CloudServiceExpiredDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The two clicked views are kept here because the activity has no fields for them, and
     * unbind() needs them to remove the listeners.
     */
    private View viewNavigateLeft;

    private View viewConfirmSubscribe;

    protected ExpiredDetailBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.tv_expired_date = finder.findRequiredViewAsType(source, R.id.tv_expired_date, "field 'tv_expired_date'", TextView.class);
      // A missing id makes findRequiredView fail with the quoted member name, so both buttons must
      // be in the layout.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_confirm_subscribe, "method 'onClick'");
      viewConfirmSubscribe = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws, since target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.tv_expired_date = null;

      // Removing the listeners drops their references to target so the activity can be released.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewConfirmSubscribe.setOnClickListener(null);
      viewConfirmSubscribe = null;

      this.target = null;
    }
  }
}
