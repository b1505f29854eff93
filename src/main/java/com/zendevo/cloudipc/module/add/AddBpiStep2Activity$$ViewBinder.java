/*
 * Wires the views of the step-two add screen to the activity's fields and click handler, and can
 * undo that wiring once. bind() builds an AddBpiStep2Bindings. Its constructor looks up thirteen
 * views by resource id and stores each in the matching activity field. It then attaches one
 * debounced listener to each of four buttons, and every listener forwards to target.onClick. The
 * returned Unbinder's unbind() clears the same fields and listeners and then drops the target.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.FlowLayout;
import com.myipc.xpgguard.R;

public class AddBpiStep2Activity$$ViewBinder<T extends AddBpiStep2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens in the constructor, so the activity's fields are filled as soon as this
    // returns.
    return new AddBpiStep2Bindings<>(target, finder, source);
  }

  protected static class AddBpiStep2Bindings<T extends AddBpiStep2Activity> implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null, and that null is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * The four button views are kept only so unbind() can detach their listeners; the activity has
     * no fields for them.
     */
    private View navigateLeftView;

    private View tryAgainView;

    private View cancelView;

    private View nameCommitView;

    /**
     * Every lookup is required. A view that is missing, or of another type, makes the library fail
     * with an error quoting the given field or method description, so the layout must contain
     * every id used here.
     */
    protected AddBpiStep2Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mLlAddBpiSearching = finder.findRequiredViewAsType(source, R.id.ll_add_bpi_searching, "field 'mLlAddBpiSearching'", LinearLayout.class);
      target.mLlAddBpiSearchFail = finder.findRequiredViewAsType(source, R.id.ll_add_bpi_search_fail, "field 'mLlAddBpiSearchFail'", LinearLayout.class);
      target.mPbAddBpi = finder.findRequiredViewAsType(source, R.id.pb_add_bpi, "field 'mPbAddBpi'", ProgressBar.class);
      target.mTvAddStationProgress = finder.findRequiredViewAsType(source, R.id.tv_add_station_progress, "field 'mTvAddStationProgress'", TextView.class);
      target.mLlAddBpiConnecting = finder.findRequiredViewAsType(source, R.id.ll_add_bpi_connecting, "field 'mLlAddBpiConnecting'", LinearLayout.class);
      target.mEtAddBpiSetName = finder.findRequiredViewAsType(source, R.id.et_add_bpi_set_name, "field 'mEtAddBpiSetName'", EditText.class);
      target.mFlCameraName = finder.findRequiredViewAsType(source, R.id.fl_camera_name, "field 'mFlCameraName'", FlowLayout.class);
      target.mLlAddBpiSuccess = finder.findRequiredViewAsType(source, R.id.ll_add_bpi_success, "field 'mLlAddBpiSuccess'", LinearLayout.class);
      target.mIvAddBpiSearching = finder.findRequiredViewAsType(source, R.id.iv_add_bpi_searching, "field 'mIvAddBpiSearching'", ImageView.class);
      target.mTvAddBpiSearching = finder.findRequiredViewAsType(source, R.id.tv_add_bpi_searching, "field 'mTvAddBpiSearching'", TextView.class);
      target.mTvSearchFail = finder.findRequiredViewAsType(source, R.id.tv_add_bpi_search_fail, "field 'mTvSearchFail'", TextView.class);
      target.mTvSearchFailReason = finder.findRequiredViewAsType(source, R.id.tv_add_bpi_fail_reason, "field 'mTvSearchFailReason'", TextView.class);
      // The four click listeners are identical. Each forwards the clicked view to onClick, which
      // tells the buttons apart by view id, and the debouncing base class drops clicks that arrive
      // in quick succession.
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      tryAgainView = finder.findRequiredView(source, R.id.btn_add_bpi_try_again, "method 'onClick'");
      tryAgainView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      cancelView = finder.findRequiredView(source, R.id.btn_add_bpi_cancel, "method 'onClick'");
      cancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      nameCommitView = finder.findRequiredView(source, R.id.btn_add_bpi_name_commit, "method 'onClick'");
      nameCommitView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first call target is null, so a second unbind throws instead of touching fields
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mLlAddBpiSearching = null;
      target.mLlAddBpiSearchFail = null;
      target.mPbAddBpi = null;
      target.mTvAddStationProgress = null;
      target.mLlAddBpiConnecting = null;
      target.mEtAddBpiSetName = null;
      target.mFlCameraName = null;
      target.mLlAddBpiSuccess = null;
      target.mIvAddBpiSearching = null;
      target.mTvAddBpiSearching = null;
      target.mTvSearchFail = null;
      target.mTvSearchFailReason = null;

      // Listeners are detached before the view references are dropped, so the views stop holding
      // the anonymous listeners that capture the activity.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      tryAgainView.setOnClickListener(null);
      tryAgainView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      nameCommitView.setOnClickListener(null);
      nameCommitView = null;

      // This is cleared last, so the null check at the top only trips after a complete unbind.
      this.target = null;
    }
  }
}
