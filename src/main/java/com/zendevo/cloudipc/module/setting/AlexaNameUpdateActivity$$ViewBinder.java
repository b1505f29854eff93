/*
 * Binds the settings screen's views: the constructor looks up four views and stores them in the
 * activity's fields, then attaches click listeners to four other views that all call the
 * activity's single onClick. bind only delegates to createUnbinder, so the lookups happen inside
 * the ViewUnbinder constructor. unbind reverses that work and may run only once per binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.FlowLayout;
import com.myipc.xpgguard.R;

public class AlexaNameUpdateActivity$$ViewBinder<T extends AlexaNameUpdateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target plus the four clickable views so that unbind can detach their listeners after
   * the activity's own fields are cleared.
   */
  protected static class ViewUnbinder<T extends AlexaNameUpdateActivity> implements Unbinder {
    protected T target;

    private View viewNavigateLeft;

    private View viewRightSave;

    private View viewNicknameHelp;

    private View viewRegionHelp;

    /**
     * findRequiredViewAsType finds the id in source and casts it to the given class. The quoted
     * text names the field or method, so a missing or mistyped view can be reported by name.
     */
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.et_alexa_name = finder.findRequiredViewAsType(source, R.id.et_alexa_name, "field 'et_alexa_name'", CommonEditInputVisible.class);
      target.fl_camera_name = finder.findRequiredViewAsType(source, R.id.fl_camera_name, "field 'fl_camera_name'", FlowLayout.class);
      target.rg_alexa_area = finder.findRequiredViewAsType(source, R.id.rg_alexa_area, "field 'rg_alexa_area'", RadioGroup.class);
      view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
      viewRightSave = view;
      // All four listeners forward to the same target.onClick, which tells the views apart by id.
      // The debouncing base class suppresses rapid repeat clicks before doClick runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_smart_nickname_help, "method 'onClick'");
      viewNicknameHelp = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_smart_region_help, "method 'onClick'");
      viewRegionHelp = view;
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
      // The target is nulled at the end of unbind, so a second call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.et_alexa_name = null;
      target.fl_camera_name = null;
      target.rg_alexa_area = null;

      // Each listener is removed before its reference is dropped, so these views no longer call
      // into the activity after unbinding.
      viewRightSave.setOnClickListener(null);
      viewRightSave = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewNicknameHelp.setOnClickListener(null);
      viewNicknameHelp = null;
      viewRegionHelp.setOnClickListener(null);
      viewRegionHelp = null;

      this.target = null;
    }
  }
}
