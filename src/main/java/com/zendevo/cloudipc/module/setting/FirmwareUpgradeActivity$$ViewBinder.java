/*
 * Connects FirmwareUpgradeActivity's Butter Knife fields and click handling to its inflated
 * layout. bind creates a BindingUnbinder whose constructor looks up each view by resource id and
 * stores it in the matching package-visible field of the activity. The constructor also sends the
 * upgrade, back and retry buttons to the activity's onClick through debouncing listeners. The
 * returned Unbinder reverses this once: it nulls the activity fields and removes the three
 * listeners, so it must come after bind and be called at most once.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.ProgressUpgrade;
import com.myipc.xpgguard.R;

/**
 * Called with the activity as target; source is the object the Finder searches for the views.
 */
public class FirmwareUpgradeActivity$$ViewBinder<T extends FirmwareUpgradeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All the lookup work happens in the unbinder's constructor, so once this returns every view
    // field of the target is set.
    return new FirmwareUpgradeActivity$$ViewBinder.BindingUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus the three clickable views, so unbind can undo both the field writes and
   * the listeners.
   */
  protected static class BindingUnbinder<T extends FirmwareUpgradeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.btn_upgrade because unbind nulls the target field before it removes
     * this listener.
     */
    private View viewBtnUpgrade;

    /**
     * The back and retry buttons have no field on the activity, so these references are the only
     * way unbind can reach them.
     */
    private View viewBtnNavigateLeft;

    private View viewBtnRetry;

    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Butter Knife's required lookups throw if the id is missing from the layout, and the quoted
      // text names the field in that error.
      target.tv_nosupport_current_version = finder.findRequiredViewAsType(source, R.id.tv_nosupport_current_version, "field 'tv_nosupport_current_version'", TextView.class);
      target.tv_latest_current_version = finder.findRequiredViewAsType(source, R.id.tv_latest_current_version, "field 'tv_latest_current_version'", TextView.class);
      target.tv_getfirmwaresucc_new_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_new_version, "field 'tv_getfirmwaresucc_new_version'", TextView.class);
      target.tv_getfirmwaresucc_current_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_current_version, "field 'tv_getfirmwaresucc_current_version'", TextView.class);
      target.tv_whats_new = finder.findRequiredViewAsType(source, R.id.tv_whats_new, "field 'tv_whats_new'", TextView.class);
      target.progress_upgrade = finder.findRequiredViewAsType(source, R.id.progress_upgrade, "field 'progress_upgrade'", ProgressUpgrade.class);
      target.tv_progress_tip = finder.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'tv_progress_tip'", TextView.class);
      target.ll_nosupport = finder.findRequiredView(source, R.id.ll_nosupport, "field 'll_nosupport'");
      target.ll_latestfirmware = finder.findRequiredView(source, R.id.ll_latestfirmware, "field 'll_latestfirmware'");
      target.ll_getfirmwaresucc = finder.findRequiredView(source, R.id.ll_getfirmwaresucc, "field 'll_getfirmwaresucc'");
      target.ll_upgradesucc = finder.findRequiredView(source, R.id.ll_upgradesucc, "field 'll_upgradesucc'");
      target.ll_upgradefail = finder.findRequiredView(source, R.id.ll_upgradefail, "field 'll_upgradefail'");
      target.ll_upgrade_progress = finder.findRequiredView(source, R.id.ll_upgrade_progress, "field 'll_upgrade_progress'");
      // The upgrade button is both stored on the activity and wired to onClick, which is why its
      // description mentions the field and the method.
      viewBtnUpgrade = finder.findRequiredView(source, R.id.btn_upgrade, "field 'btn_upgrade' and method 'onClick'");
      target.btn_upgrade = viewBtnUpgrade;
      ((View) viewBtnUpgrade).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tv_firmware_note = finder.findRequiredViewAsType(source, R.id.tv_firmware_note, "field 'tv_firmware_note'", TextView.class);
      target.tv_not_support_a_plat_note = finder.findRequiredViewAsType(source, R.id.tv_not_support_a_plat_note, "field 'tv_not_support_a_plat_note'", TextView.class);
      // Only the click is bound here, and onClick tells the buttons apart by view id.
      viewBtnNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      ((View) viewBtnNavigateLeft).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      viewBtnRetry = finder.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
      ((View) viewBtnRetry).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of dereferencing the cleared button fields below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_nosupport_current_version = null;
      target.tv_latest_current_version = null;
      target.tv_getfirmwaresucc_new_version = null;
      target.tv_getfirmwaresucc_current_version = null;
      target.tv_whats_new = null;
      target.progress_upgrade = null;
      target.tv_progress_tip = null;
      target.ll_nosupport = null;
      target.ll_latestfirmware = null;
      target.ll_getfirmwaresucc = null;
      target.ll_upgradesucc = null;
      target.ll_upgradefail = null;
      target.ll_upgrade_progress = null;
      target.btn_upgrade = null;
      target.tv_firmware_note = null;
      target.tv_not_support_a_plat_note = null;

      // Removing the listeners drops the anonymous classes' references to the target, so the views
      // no longer hold the activity.
      viewBtnUpgrade.setOnClickListener(null);
      viewBtnUpgrade = null;
      viewBtnNavigateLeft.setOnClickListener(null);
      viewBtnNavigateLeft = null;
      viewBtnRetry.setOnClickListener(null);
      viewBtnRetry = null;

      // Clearing the target is what makes the check above fail on a repeat call.
      this.target = null;
    }
  }
}
