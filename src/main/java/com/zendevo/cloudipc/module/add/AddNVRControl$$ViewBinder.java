/*
 * Attaches an AddNVRControl to its layout. bind only delegates to createBinding. The
 * AddNVRControlBinding constructor resolves eleven views into the activity's fields and gives
 * three buttons debounced listeners that all call the activity's onClick, which tells them apart
 * by view id. unbind reverses this exactly once: it nulls the eleven fields, detaches the three
 * listeners and drops the target.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddNVRControl$$ViewBinder<T extends com.zendevo.cloudipc.module.add.AddNVRControl> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new AddNVRControlBinding<>(target, finder, source);
  }

  /**
   * Keeps the three button views privately because the activity holds no fields for them, yet
   * unbind must reach them to clear their listeners.
   */
  protected static class AddNVRControlBinding<T extends com.zendevo.cloudipc.module.add.AddNVRControl> implements Unbinder {
    protected T target;

    private View btnNavigateLeftView;

    private View btnAddNvrTryAgainView;

    private View btnAddNvrCancelView;

    protected AddNVRControlBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Every lookup is required, so a layout lacking any of these ids fails here with an error
      // naming the field, rather than leaving a null field for the activity's callbacks to hit.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mPbAddNVR = finder.findRequiredViewAsType(source, R.id.pb_add_nvr, "field 'mPbAddNVR'", ProgressBar.class);
      target.mTvLoginTipNVR = finder.findRequiredViewAsType(source, R.id.tv_login_tip_nvr, "field 'mTvLoginTipNVR'", TextView.class);
      target.mTvAddNVRProgress = finder.findRequiredViewAsType(source, R.id.tv_add_nvr_progress, "field 'mTvAddNVRProgress'", TextView.class);
      target.mIvAddNVR = finder.findRequiredViewAsType(source, R.id.iv_add_nvr, "field 'mIvAddNVR'", ImageView.class);
      target.mTvAddNVRSuccess = finder.findRequiredViewAsType(source, R.id.tv_add_nvr_success, "field 'mTvAddNVRSuccess'", TextView.class);
      target.mTvAddNVRTip = finder.findRequiredViewAsType(source, R.id.tv_add_nvr_tip, "field 'mTvAddNVRTip'", TextView.class);
      target.mRlProgress = finder.findRequiredViewAsType(source, R.id.rl_progress, "field 'mRlProgress'", RelativeLayout.class);
      target.mRlAdNVRFirst = finder.findRequiredViewAsType(source, R.id.rl_ad_nvr_first, "field 'mRlAdNVRFirst'", RelativeLayout.class);
      target.mRlAddNVRFail = finder.findRequiredViewAsType(source, R.id.rl_add_nvr_fail, "field 'mRlAddNVRFail'", RelativeLayout.class);
      target.mTvAddNVRFailedDes = finder.findRequiredViewAsType(source, R.id.tv_add_nvr_failed_des, "field 'mTvAddNVRFailedDes'", TextView.class);
      // The three listeners are identical, and the activity's onClick switches on the view id.
      // Adding a button therefore means adding both a listener here and a case there.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_nvr_try_again, "method 'onClick'");
      btnAddNvrTryAgainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_nvr_cancel, "method 'onClick'");
      btnAddNvrCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Because target is nulled on the last line, a repeated unbind is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mPbAddNVR = null;
      target.mTvLoginTipNVR = null;
      target.mTvAddNVRProgress = null;
      target.mIvAddNVR = null;
      target.mTvAddNVRSuccess = null;
      target.mTvAddNVRTip = null;
      target.mRlProgress = null;
      target.mRlAdNVRFirst = null;
      target.mRlAddNVRFail = null;
      target.mTvAddNVRFailedDes = null;

      // Listeners are detached before the references are dropped, so the views no longer hold
      // callbacks into the activity.
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      btnAddNvrTryAgainView.setOnClickListener(null);
      btnAddNvrTryAgainView = null;
      btnAddNvrCancelView.setOnClickListener(null);
      btnAddNvrCancelView = null;

      this.target = null;
    }
  }
}
