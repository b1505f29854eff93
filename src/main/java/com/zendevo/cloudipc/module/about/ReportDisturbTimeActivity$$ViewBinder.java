/*
 * Connects ReportDisturbTimeActivity's views to its fields and sends clicks on four views to the
 * activity's single onClick: the enable toggle, the cancel and confirm buttons, and the left
 * navigation view. Each clickable view is found once, cast for its field where it has one, stored
 * in a private field and given a debouncing listener. The title, the two wheels and the
 * time-setting layout are plain typed lookups. unbind nulls the seven activity fields, detaches
 * all four listeners and clears the target, so it can run only once.
 */
package com.zendevo.cloudipc.module.about;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.pickview.WheelView;
import com.myipc.xpgguard.R;

public class ReportDisturbTimeActivity$$ViewBinder<T extends ReportDisturbTimeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(finder, target, source);
    return unbinder;
  }

  

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ReportDisturbBindings<T>(target, finder, source);
  }

  protected static class ReportDisturbBindings<T extends ReportDisturbTimeActivity> implements Unbinder {
    protected T target;

    /**
     * These four references exist only so unbind can remove their listeners; the navigation view
     * has no activity field at all.
     */
    private View enableToggleView;

    private View confirmView;

    private View cancelView;

    private View navigateLeftView;

    protected ReportDisturbBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      // The description names both the field and the method, so a missing or wrongly typed view
      // reports which binding needed it.
      view = finder.findRequiredView(source, R.id.tb_report_disturb_enable, "field 'mTbReportDisturbEnable' and method 'onClick'");
      target.mTbReportDisturbEnable = (ToggleButton) finder.castView(view, R.id.tb_report_disturb_enable, "field 'mTbReportDisturbEnable'");
      enableToggleView = view;
      // Every listener forwards to the same onClick, which tells the views apart by their id.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mWvFrom = finder.findRequiredViewAsType(source, R.id.wv_from, "field 'mWvFrom'", WheelView.class);
      target.mWvTo = finder.findRequiredViewAsType(source, R.id.wv_to, "field 'mWvTo'", WheelView.class);
      view = finder.findRequiredView(source, R.id.bt_report_disturb_cancel, "field 'mBtReportDisturbCancel' and method 'onClick'");
      target.mBtReportDisturbCancel = (Button) finder.castView(view, R.id.bt_report_disturb_cancel, "field 'mBtReportDisturbCancel'");
      cancelView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_report_disturb_confirm, "field 'mBtReportDisturbConfirm' and method 'onClick'");
      target.mBtReportDisturbConfirm = (Button) finder.castView(view, R.id.bt_report_disturb_confirm, "field 'mBtReportDisturbConfirm'");
      confirmView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mReportTimeSetting = finder.findRequiredViewAsType(source, R.id.ll_report_time_setting, "field 'mReportTimeSetting'", LinearLayout.class);
      // The left navigation view is bound only for its click.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A cleared target marks a finished unbind; calling it again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mNavigateTitle = null;
      target.mTbReportDisturbEnable = null;
      target.mWvFrom = null;
      target.mWvTo = null;
      target.mBtReportDisturbCancel = null;
      target.mBtReportDisturbConfirm = null;
      target.mReportTimeSetting = null;

      // Removing the listeners drops the anonymous classes, each of which holds the target
      // activity.
      enableToggleView.setOnClickListener(null);
      enableToggleView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
