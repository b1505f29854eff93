/*
 * Wires an AlertCycleActivity2 to its layout through Butter Knife. bind builds a BindingHolder
 * that looks up each view by resource id, stores it in the activity's fields and hooks six
 * clickable views to the activity's single onClick. The holder keeps its own references to those
 * six views so that unbind can detach their listeners. unbind then clears every field the
 * constructor set on the activity and drops the target.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AlertCycleActivity2$$ViewBinder<T extends AlertCycleActivity2> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the holder's constructor, so the activity's fields are filled by the
    // time bind returns; the holder is the handle for undoing them.
    return new BindingHolder<>(target, finder, source);
  }

  /**
   * Owns one live binding: target is non-null from construction until unbind finishes.
   */
  protected static class BindingHolder<T extends AlertCycleActivity2> implements Unbinder {
    protected T target;

    /**
     * These six references exist only so unbind can remove the click listeners. The back, clean
     * and default views have no field on the activity, so this is the only place they are held.
     */
    private android.view.View navigateLeftView;
    private android.view.View addView;
    private android.view.View cancelView;
    private android.view.View confirmView;
    private android.view.View cleanView;
    private android.view.View defaultView;

    /**
     * The findRequired calls throw when an id is missing from the inflated layout, so the
     * activity's layout must contain every id used here. The quoted descriptions only feed those
     * error messages.
     */
    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", android.widget.TextView.class);
      target.mScheTab = finder.findRequiredViewAsType(source, R.id.sche_tab_ipc, "field 'mScheTab'", com.zendevo.cloudipc.common.userwidget.ScheduleTable.class);
      // One lookup serves both the field and the click handler; castView returns the same view
      // typed as the field's declared class.
      view = finder.findRequiredView(source, R.id.tv_cancel_ipc, "field 'mTvCancel' and method 'onClick'");
      target.mTvCancel = finder.castView(view, R.id.tv_cancel_ipc, "field 'mTvCancel'");
      cancelView = view;
      // DebouncingOnClickListener ignores further clicks until the current one has been
      // dispatched, so a quick double tap reaches onClick once. Every view forwards to the same
      // target.onClick, which branches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_confirm_ipc, "field 'mTvConfirm' and method 'onClick'");
      target.mTvConfirm = finder.castView(view, R.id.tv_confirm_ipc, "field 'mTvConfirm'");
      confirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mLlScheduleTime = finder.findRequiredViewAsType(source, R.id.schedule_time_container_ipc, "field 'mLlScheduleTime'", android.widget.LinearLayout.class);
      target.mScheduleSelect = finder.findRequiredViewAsType(source, R.id.rl_schedule_select_ipc, "field 'mScheduleSelect'", android.widget.RelativeLayout.class);
      target.mCbSun = finder.findRequiredViewAsType(source, R.id.cb_sun, "field 'mCbSun'", android.widget.RadioButton.class);
      target.mCbMon = finder.findRequiredViewAsType(source, R.id.cb_mon, "field 'mCbMon'", android.widget.RadioButton.class);
      target.mCbTue = finder.findRequiredViewAsType(source, R.id.cb_tue, "field 'mCbTue'", android.widget.RadioButton.class);
      target.mCbWed = finder.findRequiredViewAsType(source, R.id.cb_wed, "field 'mCbWed'", android.widget.RadioButton.class);
      target.mCbThu = finder.findRequiredViewAsType(source, R.id.cb_thu, "field 'mCbThu'", android.widget.RadioButton.class);
      target.mCbFri = finder.findRequiredViewAsType(source, R.id.cb_fri, "field 'mCbFri'", android.widget.RadioButton.class);
      target.mCbSat = finder.findRequiredViewAsType(source, R.id.cb_sat, "field 'mCbSat'", android.widget.RadioButton.class);
      view = finder.findRequiredView(source, R.id.tv_schedule_add_ipc, "field 'mAdd' and method 'onClick'");
      target.mAdd = finder.castView(view, R.id.tv_schedule_add_ipc, "field 'mAdd'");
      addView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mSvScheduleTime = finder.findRequiredViewAsType(source, R.id.sv_schedule_time_ipc, "field 'mSvScheduleTime'", android.widget.ScrollView.class);
      target.mScheduleDateGroup = finder.findRequiredViewAsType(source, R.id.ll_schedule_date_ipc, "field 'mScheduleDateGroup'", android.widget.RadioGroup.class);
      // Bound for its click only: with no matching activity field, this view is reachable only
      // through navigateLeftView.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_schedule_clean_ipc, "method 'onClick'");
      cleanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_schedule_default_ipc, "method 'onClick'");
      defaultView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind throws, because the first one ends by setting target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mScheTab = null;
      target.mTvCancel = null;
      target.mTvConfirm = null;
      target.mLlScheduleTime = null;
      target.mScheduleSelect = null;
      target.mCbSun = null;
      target.mCbMon = null;
      target.mCbTue = null;
      target.mCbWed = null;
      target.mCbThu = null;
      target.mCbFri = null;
      target.mCbSat = null;
      target.mAdd = null;
      target.mSvScheduleTime = null;
      target.mScheduleDateGroup = null;

      // The anonymous listeners capture target, so they are removed before the references are
      // dropped; otherwise the views would still reach the activity.
      cancelView.setOnClickListener(null);
      cancelView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;
      addView.setOnClickListener(null);
      addView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      cleanView.setOnClickListener(null);
      cleanView = null;
      defaultView.setOnClickListener(null);
      defaultView = null;

      target = null;
    }
  }
}
