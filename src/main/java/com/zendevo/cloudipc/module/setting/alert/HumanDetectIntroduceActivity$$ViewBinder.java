/*
 * Connects the intro screen's view fields and click handlers to the views in its layout, and
 * undoes that on unbind. bind passes straight to createUnbinder, whose ViewUnbinder constructor
 * looks up five views by id. It stores three of them in the target's fields and sends clicks from
 * four of them to the target's single onClick method. The unbinder keeps its own references to the
 * four clickable views so that unbind can detach their listeners after clearing the target's
 * fields.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class HumanDetectIntroduceActivity$$ViewBinder<T extends HumanDetectIntroduceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind runs. The four View fields are kept only so that unbind can
   * remove the listeners it attached.
   */
  protected static class ViewUnbinder<T extends HumanDetectIntroduceActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View protocolView;

    private View cloudServiceOperateView;

    private View freeActiveView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and method that ButterKnife reports in its error
      // when this id is missing from the layout.
      view = finder.findRequiredView(source, R.id.tv_human_detect_protocol, "field 'tv_human_detect_protocol' and method 'onClick'");
      target.tv_human_detect_protocol = finder.castView(view, R.id.tv_human_detect_protocol, "field 'tv_human_detect_protocol'");
      protocolView = view;
      // ButterKnife's debouncing listener ignores a repeat click that arrives before its re-enable
      // post has run, so one quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_human_free_active, "field 'btn_human_free_active' and method 'onClick'");
      target.btn_human_free_active = finder.castView(view, R.id.btn_human_free_active, "field 'btn_human_free_active'");
      freeActiveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // This layout is bound as a plain View with no cast and no listener, so unbind only needs to
      // clear the field.
      target.rl_cloud_service_operate = finder.findRequiredView(source, R.id.rl_cloud_service_operate, "field 'rl_cloud_service_operate'");
      // These two buttons have no field on the target. The reference kept here is the only way
      // unbind can reach them to clear their listeners.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cloud_service_operate, "method 'onClick'");
      cloudServiceOperateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so a second unbind throws rather
      // than touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_human_detect_protocol = null;
      target.btn_human_free_active = null;
      target.rl_cloud_service_operate = null;

      // Removing the listeners drops the anonymous classes that capture target, so the views stop
      // referring to the activity.
      protocolView.setOnClickListener(null);
      protocolView = null;
      freeActiveView.setOnClickListener(null);
      freeActiveView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      cloudServiceOperateView.setOnClickListener(null);
      cloudServiceOperateView = null;

      this.target = null;
    }
  }
}
