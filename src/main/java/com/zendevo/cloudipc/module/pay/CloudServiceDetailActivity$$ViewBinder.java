/*
 * Binds CloudServiceDetailActivity's annotated view fields and click handler for ButterKnife.
 * bind() hands off to createBinding(), whose DetailBinder constructor looks up each view in
 * source, assigns it to the activity, and routes clicks on three buttons to the activity's single
 * onClick. unbind() may be called only once; it reverses that work by nulling the activity's
 * fields and detaching the listeners it set.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CloudServiceDetailActivity$$ViewBinder<T extends CloudServiceDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final T target, Object source) {
    return new DetailBinder<T>(target, finder, source);
  }

  /**
   * Keeps the target and the three clicked views so unbind() can detach exactly the listeners this
   * constructor attached; btn_navigate_left is held only here, since the activity has no field for
   * it.
   */
  protected static class DetailBinder<T extends CloudServiceDetailActivity> implements Unbinder {
    protected T target;

    private View viewConfirmPurchase;

    private View viewCloudServiceOperate;

    private View viewNavigateLeft;

    protected DetailBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView and its typed form fail with an error naming the quoted field or method
      // when the id is missing from source, so every id listed here must exist in the layout.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      view = finder.findRequiredView(source, R.id.btn_confirm_purchase, "field 'btn_confirm_purchase' and method 'onClick'");
      target.btn_confirm_purchase = (Button) finder.castView(view, R.id.btn_confirm_purchase, "field 'btn_confirm_purchase'");
      viewConfirmPurchase = view;
      // The debouncing listener drops a repeat click that arrives before the previous one has been
      // handled, then forwards to the activity's onClick, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onClick(v);
        }
      });
      target.rl_cloud_service_operate = finder.findRequiredViewAsType(source, R.id.rl_cloud_service_operate, "field 'rl_cloud_service_operate'", RelativeLayout.class);
      target.tv_cloud_service_des = finder.findRequiredViewAsType(source, R.id.tv_cloud_service_des, "field 'tv_cloud_service_des'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_cloud_service_operate, "field 'btn_cloud_service_operate' and method 'onClick'");
      target.btn_cloud_service_operate = (Button) finder.castView(view, R.id.btn_cloud_service_operate, "field 'btn_cloud_service_operate'");
      viewCloudServiceOperate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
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
      // A second unbind() finds target already null and throws instead of silently repeating the
      // teardown.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.btn_confirm_purchase = null;
      target.rl_cloud_service_operate = null;
      target.tv_cloud_service_des = null;
      target.btn_cloud_service_operate = null;

      // The listeners capture target, so clearing them lets the activity be released after
      // unbinding.
      viewConfirmPurchase.setOnClickListener(null);
      viewConfirmPurchase = null;
      viewCloudServiceOperate.setOnClickListener(null);
      viewCloudServiceOperate = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
