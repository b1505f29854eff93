/*
 * Binds the views of a BaseStationMyPlanActivity layout into the activity's fields and sends
 * clicks on seven views to its single onClick method. bind hands off to createUnbinder, and the
 * ActivityUnbinder constructor does every lookup at once against the given source through the
 * Finder. It keeps a private reference to each clickable view. A later call to unbind on the
 * returned object nulls the activity fields, detaches the click listeners and drops the target,
 * and a second call fails.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class BaseStationMyPlanActivity$$ViewBinder<T extends BaseStationMyPlanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * This method is public and not final, so it can be overridden to return another Unbinder.
   * Constructing ActivityUnbinder performs every lookup before this returns, so binding is
   * complete on return.
   */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new ActivityUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views needed to undo the binding. A null target marks the
   * binding as already undone.
   */
  protected static class ActivityUnbinder<T extends BaseStationMyPlanActivity> implements Unbinder {
    protected T target;

    /**
     * These seven fields keep each view that got a click listener, so unbind can clear those
     * listeners. They include the load-fail icon and the get-help button, which have no matching
     * activity field.
     */
    private View viewNavigateLeft;

    private View viewSubscribe;

    private View viewNeedUpgrade;

    private View viewManageCamera;

    private View viewFreeServiceActive;

    private View viewLoadFail;

    private View viewGetHelp;

    /**
     * Every lookup here is required. findRequiredView throws when the id is not in the source, and
     * the quoted description names the field or method in the error. A layout missing any of these
     * ids therefore fails during binding instead of leaving a null field.
     */
    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A clickable field's view is found once, cast to the field's declared type, remembered, and
      // given a debouncing listener that forwards to target.onClick. onClick receives that same
      // view and switches on its id to pick the action.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // A view with no click handling is found and type-checked in one call against the given
      // class. A mismatch between the layout and the field's class raises an error at bind time.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.bt_my_plan_subscribe, "field 'mBtMyPlanSubscribe' and method 'onClick'");
      target.mBtMyPlanSubscribe = finder.castView(view, R.id.bt_my_plan_subscribe, "field 'mBtMyPlanSubscribe'");
      viewSubscribe = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mRlNoCloudSubscription = finder.findRequiredViewAsType(source, R.id.rl_no_cloud_subscription, "field 'mRlNoCloudSubscription'", LinearLayout.class);
      target.mTvMyPlanDesc = finder.findRequiredViewAsType(source, R.id.tv_my_plan_desc, "field 'mTvMyPlanDesc'", TextView.class);
      target.mTvMyPlanDetail1 = finder.findRequiredViewAsType(source, R.id.tv_my_plan_detail_1, "field 'mTvMyPlanDetail1'", TextView.class);
      target.mTvMyPlanDetail2 = finder.findRequiredViewAsType(source, R.id.tv_my_plan_detail_2, "field 'mTvMyPlanDetail2'", TextView.class);
      target.mTvMyPlanDetail3 = finder.findRequiredViewAsType(source, R.id.tv_my_plan_detail_3, "field 'mTvMyPlanDetail3'", TextView.class);
      view = finder.findRequiredView(source, R.id.bt_my_plan_need_upgrade, "field 'mBtMyPlanNeddUpgrade' and method 'onClick'");
      target.mBtMyPlanNeddUpgrade = finder.castView(view, R.id.bt_my_plan_need_upgrade, "field 'mBtMyPlanNeddUpgrade'");
      viewNeedUpgrade = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mLlMyPlanDetail = finder.findRequiredViewAsType(source, R.id.ll_my_plan_detail, "field 'mLlMyPlanDetail'", LinearLayout.class);
      target.mTvMyPlanSupportNum = finder.findRequiredViewAsType(source, R.id.tv_my_plan_support_num, "field 'mTvMyPlanSupportNum'", TextView.class);
      target.mTvMyPlanConnectedNum = finder.findRequiredViewAsType(source, R.id.tv_my_plan_connected_num, "field 'mTvMyPlanConnectedNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_my_plan_manage_camera, "field 'mRlMyPlanManageCamera' and method 'onClick'");
      target.mRlMyPlanManageCamera = finder.castView(view, R.id.rl_my_plan_manage_camera, "field 'mRlMyPlanManageCamera'");
      viewManageCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mRlMyPlanOrderList = finder.findRequiredViewAsType(source, R.id.rl_my_plan_order_list, "field 'mRlMyPlanOrderList'", RelativeLayout.class);
      target.mTvFreeServiceDetail1 = finder.findRequiredViewAsType(source, R.id.tv_free_service_detail1, "field 'mTvFreeServiceDetail1'", TextView.class);
      target.mTvFreeServiceDetail2 = finder.findRequiredViewAsType(source, R.id.tv_free_service_detail2, "field 'mTvFreeServiceDetail2'", TextView.class);
      target.mTvFreeServiceDetail3 = finder.findRequiredViewAsType(source, R.id.tv_free_service_detail3, "field 'mTvFreeServiceDetail3'", TextView.class);
      target.mTvFreeServiceTittle = finder.findRequiredViewAsType(source, R.id.tv_free_service_tittle, "field 'mTvFreeServiceTittle'", TextView.class);
      view = finder.findRequiredView(source, R.id.bt_free_service_active, "field 'mBtFreeServiceActive' and method 'onClick'");
      target.mBtFreeServiceActive = finder.castView(view, R.id.bt_free_service_active, "field 'mBtFreeServiceActive'");
      viewFreeServiceActive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mRlOrderNeedActive = finder.findRequiredViewAsType(source, R.id.rl_order_need_active, "field 'mRlOrderNeedActive'", LinearLayout.class);
      target.mOrderActiveFail = finder.findRequiredViewAsType(source, R.id.ll_order_active_fail, "field 'mOrderActiveFail'", LinearLayout.class);
      target.mRlLoadFail = finder.findRequiredViewAsType(source, R.id.rl_my_plan_load_fail, "field 'mRlLoadFail'", RelativeLayout.class);
      // This view is bound only for its click. The activity has no field for it, so the private
      // reference is the only handle unbind has on it.
      view = finder.findRequiredView(source, R.id.iv_my_plan_load_fail, "method 'onClick'");
      viewLoadFail = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_my_plan_get_help, "method 'onClick'");
      viewGetHelp = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // target is set to null at the end of unbind, so a second call throws here before touching
      // any field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mBtMyPlanSubscribe = null;
      target.mRlNoCloudSubscription = null;
      target.mTvMyPlanDesc = null;
      target.mTvMyPlanDetail1 = null;
      target.mTvMyPlanDetail2 = null;
      target.mTvMyPlanDetail3 = null;
      target.mBtMyPlanNeddUpgrade = null;
      target.mLlMyPlanDetail = null;
      target.mTvMyPlanSupportNum = null;
      target.mTvMyPlanConnectedNum = null;
      target.mRlMyPlanManageCamera = null;
      target.mRlMyPlanOrderList = null;
      target.mTvFreeServiceDetail1 = null;
      target.mTvFreeServiceDetail2 = null;
      target.mTvFreeServiceDetail3 = null;
      target.mTvFreeServiceTittle = null;
      target.mBtFreeServiceActive = null;
      target.mRlOrderNeedActive = null;
      target.mOrderActiveFail = null;
      target.mRlLoadFail = null;

      // Each anonymous listener captures target, so the listeners must be removed. Left attached,
      // they would keep the activity reachable from its views after unbind.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewSubscribe.setOnClickListener(null);
      viewSubscribe = null;
      viewNeedUpgrade.setOnClickListener(null);
      viewNeedUpgrade = null;
      viewManageCamera.setOnClickListener(null);
      viewManageCamera = null;
      viewFreeServiceActive.setOnClickListener(null);
      viewFreeServiceActive = null;
      viewLoadFail.setOnClickListener(null);
      viewLoadFail = null;
      viewGetHelp.setOnClickListener(null);
      viewGetHelp = null;

      // Cleared last, after every field and listener, so the check at the top only trips once the
      // full teardown has run.
      this.target = null;
    }
  }
}
