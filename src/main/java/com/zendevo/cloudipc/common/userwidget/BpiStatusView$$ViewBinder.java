/*
 * Binds the sixteen views of BpiStatusView out of a ButterKnife Finder source into the view's
 * package-visible fields, and clears them again on unbind. bind delegates to createUnbinder, whose
 * unbinder does every lookup in its constructor and keeps the target only until unbind. The
 * constructor sets the same sixteen fields that unbind nulls, so a field added to BpiStatusView
 * needs a line in both places.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class BpiStatusView$$ViewBinder<T extends BpiStatusView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new BpiStatusViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target so unbind knows whose fields to clear; it is null once unbind has run.
   */
  protected static class BpiStatusViewUnbinder<T extends BpiStatusView> implements Unbinder {
    protected T target;

    protected BpiStatusViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing or the view is not of the requested type, and the
      // quoted text names the field in that error. A failure stops binding at that line, so the
      // fields before it are set and the ones after it are not.
      target.mTvBpianame = finder.findRequiredViewAsType(source, R.id.tv_bpianame, "field 'mTvBpianame'", TextView.class);
      target.mIvSignal = finder.findRequiredViewAsType(source, R.id.iv_signal, "field 'mIvSignal'", ImageView.class);
      target.mIvBattery = finder.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
      target.mIbPic = finder.findRequiredViewAsType(source, R.id.ib_pic, "field 'mIbPic'", ImageButton.class);
      target.mImgbtnMsg = finder.findRequiredViewAsType(source, R.id.imgbtn_msg, "field 'mImgbtnMsg'", ImageButton.class);
      target.mImgbtnCloudStore = finder.findRequiredViewAsType(source, R.id.imgbtn_cloud_store, "field 'mImgbtnCloudStore'", ImageButton.class);
      target.mIvMsgcount = finder.findRequiredViewAsType(source, R.id.iv_msgcount, "field 'mIvMsgcount'", ImageView.class);
      target.mIvHasRecord = finder.findRequiredViewAsType(source, R.id.iv_has_cloud_record, "field 'mIvHasRecord'", ImageView.class);
      target.mRlMsg = finder.findRequiredViewAsType(source, R.id.rl_msg, "field 'mRlMsg'", RelativeLayout.class);
      target.mImgvBpiframe = finder.findRequiredViewAsType(source, R.id.imgv_cameraframe, "field 'mImgvBpiframe'", ImageView.class);
      target.mTvOnline = finder.findRequiredViewAsType(source, R.id.tv_online, "field 'mTvOnline'", TextView.class);
      // fl_camera is looked up as SwipeListLayout, so the layout must declare that class at this
      // id or the type check throws.
      target.mFlCamera = finder.findRequiredViewAsType(source, R.id.fl_camera, "field 'mFlCamera'", SwipeListLayout.class);
      target.mTvBpiStatus = finder.findRequiredViewAsType(source, R.id.tv_bpi_status, "field 'mTvBpiStatus'", TextView.class);
      target.mIbBpiPlay = finder.findRequiredViewAsType(source, R.id.ib_bpi_play, "field 'mIbBpiPlay'", ImageButton.class);
      target.mIvCloudBuy = finder.findRequiredViewAsType(source, R.id.iv_cloud_buy, "field 'mIvCloudBuy'", ImageView.class);
      target.tvDelete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here because the first one set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvBpianame = null;
      target.mIvSignal = null;
      target.mIvBattery = null;
      target.mIbPic = null;
      target.mImgbtnMsg = null;
      target.mImgbtnCloudStore = null;
      target.mIvMsgcount = null;
      target.mIvHasRecord = null;
      target.mRlMsg = null;
      target.mImgvBpiframe = null;
      target.mTvOnline = null;
      target.mFlCamera = null;
      target.mTvBpiStatus = null;
      target.mIbBpiPlay = null;
      target.mIvCloudBuy = null;
      target.tvDelete = null;

      this.target = null;
    }
  }
}
