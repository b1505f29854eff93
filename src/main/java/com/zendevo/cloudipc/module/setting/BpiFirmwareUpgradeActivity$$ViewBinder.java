/*
 * Binds BpiFirmwareUpgradeActivity's twelve annotated view fields to views found in source, and
 * sends clicks on the upgrade and left-navigation buttons to the activity's onClick. The Binder
 * constructor does every lookup and listener registration immediately. It keeps the target and the
 * two clickable views so that unbind can later null the fields, detach both listeners and mark
 * itself cleared.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * bind only delegates to bindViews, whose returned Binder has already finished all binding when
 * its constructor returns.
 */
public class BpiFirmwareUpgradeActivity$$ViewBinder<T extends BpiFirmwareUpgradeActivity>
        implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target,
      Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    return new Binder<>(target, finder, source);
  }

  protected static class Binder<T extends BpiFirmwareUpgradeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the listener it set on btn_upgrade.
     */
    private View upgradeClickView;
    private View navigateClickView;

    protected Binder(final T activity, Finder finder, Object source) {
      this.target = activity;

      // findRequiredViewAsType fails if source lacks the id or the view is not a TextView, and the
      // quoted text names the field in that failure.
      activity.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'",
              TextView.class);
      activity.mTvCurrFirwareVerTittle = finder.findRequiredViewAsType(source, R.id.tv_curr_firware_ver_tittle, "field 'mTvCurrFirwareVerTittle'", TextView.class);
      activity.mTvCurrFirwareVer = finder.findRequiredViewAsType(source, R.id.tv_curr_firware_ver, "field 'mTvCurrFirwareVer'", TextView.class);
      activity.mTvUpToDateTip = finder.findRequiredViewAsType(source, R.id.tv_up_to_date_tip, "field 'mTvUpToDateTip'", TextView.class);
      activity.mTvUpgradeFirwareVerTittle = finder.findRequiredViewAsType(source, R.id.tv_upgrade_firware_ver_tittle, "field 'mTvUpgradeFirwareVerTittle'", TextView.class);
      activity.mTvUpgradeFirwareVer = finder.findRequiredViewAsType(source, R.id.tv_upgrade_firware_ver, "field 'mTvUpgradeFirwareVer'", TextView.class);
      activity.mTvWhatIsNew = finder.findRequiredViewAsType(source, R.id.tv_what_is_new, "field 'mTvWhatIsNew'", TextView.class);
      activity.mTvNewDesc = finder.findRequiredViewAsType(source, R.id.tv_new_desc, "field 'mTvNewDesc'", TextView.class);
      activity.mTvUpgrading = finder.findRequiredViewAsType(source, R.id.tv_upgrading, "field 'mTvUpgrading'", TextView.class);
      activity.mTvUpgradingDot = finder.findRequiredViewAsType(source, R.id.tv_upgrading_dot, "field 'mTvUpgradingDot'", TextView.class);
      View view;
      // btn_upgrade is found once as a plain View, so the same reference serves both the Button
      // cast and the click listener.
      view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'mBtnUpgrade' and method 'onClick'");
      activity.mBtnUpgrade = (Button) finder.castView(view, R.id.btn_upgrade, "field 'mBtnUpgrade'");
      upgradeClickView = view;
      // The debouncing listener drops rapid repeat clicks, so one quick double tap does not run
      // onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onClick(p0);
        }
      });
      activity.mTvUpgradeNote1 = finder.findRequiredViewAsType(source, R.id.tv_upgrade_note1, "field 'mTvUpgradeNote1'", TextView.class);
      // The left-navigation button has no field and is bound only for its click, which onClick
      // answers by finishing the screen.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks a binder that is already cleared, so a second unbind throws instead of
      // calling methods on the nulled click views below.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.mNavigateTitle = null;
      target.mTvCurrFirwareVerTittle = null;
      target.mTvCurrFirwareVer = null;
      target.mTvUpToDateTip = null;
      target.mTvUpgradeFirwareVerTittle = null;
      target.mTvUpgradeFirwareVer = null;
      target.mTvWhatIsNew = null;
      target.mTvNewDesc = null;
      target.mTvUpgrading = null;
      target.mTvUpgradingDot = null;
      target.mBtnUpgrade = null;
      target.mTvUpgradeNote1 = null;

      // Detaching the listeners drops the anonymous classes' references to the activity, which the
      // nulled fields alone would not release.
      upgradeClickView.setOnClickListener(null);
      upgradeClickView = null;
      navigateClickView.setOnClickListener(null);
      navigateClickView = null;

      this.target = null;
    }
  }

}
