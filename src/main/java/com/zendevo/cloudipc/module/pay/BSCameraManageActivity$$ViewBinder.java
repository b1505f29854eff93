/*
 * Connects BSCameraManageActivity's annotated fields to views in its layout and routes taps on the
 * two navigation buttons to its onClick. bind returns a Binding whose constructor does every
 * lookup at once. That Binding is the Unbinder the caller later uses to clear the same fields and
 * listeners, and it can be used only once.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class BSCameraManageActivity$$ViewBinder<T extends BSCameraManageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createBinding(finder, target, source);
  }

  /**
   * bind delegates here, so overriding this method changes which Binding is built.
   */
  public Unbinder createBinding(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends BSCameraManageActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach the click listener set on the left navigation button.
     */
    private View navigateLeftView;

    private View refreshView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is absent from the source, and this description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      // The debouncing listener ignores further taps from such listeners until the main thread
      // handles its next message, then forwards the tap to the activity's onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Views with no listener use findRequiredViewAsType, which looks up and casts in one step
      // and names the field if either step fails.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mTvUpgradeTip = finder.findRequiredViewAsType(source, R.id.tv_upgrade_tip, "field 'mTvUpgradeTip'", TextView.class);
      target.mTvNoAvailableService = finder.findRequiredViewAsType(source, R.id.tv_no_available_service, "field 'mTvNoAvailableService'", TextView.class);
      target.mLlActiveContainer = finder.findRequiredViewAsType(source, R.id.ll_active_container, "field 'mLlActiveContainer'", LinearLayout.class);
      target.mLlUnactiveContainer = finder.findRequiredViewAsType(source, R.id.ll_unactive_container, "field 'mLlUnactiveContainer'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'mRlRefresh' and method 'onClick'");
      target.mRlRefresh = (RelativeLayout) finder.castView(view, R.id.btn_navigate_refresh, "field 'mRlRefresh'");
      refreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mTvActiveTip = finder.findRequiredViewAsType(source, R.id.tv_active_tip, "field 'mTvActiveTip'", TextView.class);
      target.mTvInactiveTittle = finder.findRequiredViewAsType(source, R.id.tv_inactive_tittle, "field 'mTvInactiveTittle'", TextView.class);
      // Stored as a plain View, so no cast is needed.
      target.mUnactiveLine = finder.findRequiredView(source, R.id.unactive_line, "field 'mUnactiveLine'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end, so a second unbind call throws here instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mTvUpgradeTip = null;
      target.mTvNoAvailableService = null;
      target.mLlActiveContainer = null;
      target.mLlUnactiveContainer = null;
      target.mRlRefresh = null;
      target.mTvActiveTip = null;
      target.mTvInactiveTittle = null;
      target.mUnactiveLine = null;

      // Listeners are removed through the views held here, because the activity's fields were
      // already set to null above.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      refreshView.setOnClickListener(null);
      refreshView = null;

      this.target = null;
    }
  }
}
