/*
 * Binds the firmware-upgrade screen's views into the activity's fields and sends clicks on two of
 * them to the activity's onClick, then undoes all of it on unbind. bind only builds a Binding,
 * whose constructor does every lookup against the source. Each lookup is required, so a missing id
 * fails at bind time with the given description in the message. The Binding keeps the target and
 * the two clickable views so that unbind can clear the fields and detach the listeners. Unbind may
 * be called only once.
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

public class BSFirmwareUpgradeActivity$$ViewBinder<T extends BSFirmwareUpgradeActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    // All view lookups happen inside the Binding constructor, so the layout must already be set on
    // the source when bind is called.
    return new Binding<>(target, finder, source);
  }
  
  protected static class Binding<T extends BSFirmwareUpgradeActivity>
    implements Unbinder
  {
    /**
     * Set to null at the end of unbind; unbind uses a null value to detect a second call.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listener it installs on the upgrade button.
     */
    private View upgradeView;
    private View navigateLeftView;
    
    protected Binding(final T target, Finder finder, Object source)
    {
      this.target = target;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mTvCurrFirwareVerTittle = finder.findRequiredViewAsType(source, R.id.tv_curr_firware_ver_tittle, "field 'mTvCurrFirwareVerTittle'", TextView.class);
      target.mTvCurrFirwareVer = finder.findRequiredViewAsType(source, R.id.tv_curr_firware_ver, "field 'mTvCurrFirwareVer'", TextView.class);
      target.mTvUpToDateTip = finder.findRequiredViewAsType(source, R.id.tv_up_to_date_tip, "field 'mTvUpToDateTip'", TextView.class);
      target.mTvUpgradeFirwareVerTittle = finder.findRequiredViewAsType(source, R.id.tv_upgrade_firware_ver_tittle, "field 'mTvUpgradeFirwareVerTittle'", TextView.class);
      target.mTvUpgradeFirwareVer = finder.findRequiredViewAsType(source, R.id.tv_upgrade_firware_ver, "field 'mTvUpgradeFirwareVer'", TextView.class);
      target.mTvWhatIsNew = finder.findRequiredViewAsType(source, R.id.tv_what_is_new, "field 'mTvWhatIsNew'", TextView.class);
      target.mTvNewDesc = finder.findRequiredViewAsType(source, R.id.tv_new_desc, "field 'mTvNewDesc'", TextView.class);
      target.mTvUpgrading = finder.findRequiredViewAsType(source, R.id.tv_upgrading, "field 'mTvUpgrading'", TextView.class);
      target.mTvUpgradingDot = finder.findRequiredViewAsType(source, R.id.tv_upgrading_dot, "field 'mTvUpgradingDot'", TextView.class);
      // The upgrade button serves both as a field and as a click source, so it is looked up once
      // as a plain View and then cast to Button for the field.
      View view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'mBtnUpgrade' and method 'onClick'");
      target.mBtnUpgrade = (Button) finder.castView(view, R.id.btn_upgrade, "field 'mBtnUpgrade'");
      this.upgradeView = view;
      // The debouncing listener ignores a rapid repeat tap, so one tap starts at most one onClick
      // call; both views route to the same target method, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clickedView)
        {
          target.onClick(clickedView);
        }
      });
      target.mTvUpgradeNote1 = finder.findRequiredViewAsType(source, R.id.tv_upgrade_note1, "field 'mTvUpgradeNote1'", TextView.class);
      target.mTvUpgradeNote2 = finder.findRequiredViewAsType(source, R.id.tv_upgrade_note2, "field 'mTvUpgradeNote2'", TextView.class);
      // The back button has no field in the activity, so only its view reference is kept here for
      // unbind.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      this.navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clickedView)
        {
          target.onClick(clickedView);
        }
      });
    }
    
    @Override
    public void unbind()
    {
      T target = this.target;
      // A second unbind fails here, after everything has already been cleared.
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
      target.mTvUpgradeNote2 = null;
      // Listeners are detached before the references are dropped, so the views no longer hold the
      // activity through the anonymous listener.
      this.upgradeView.setOnClickListener(null);
      this.upgradeView = null;
      this.navigateLeftView.setOnClickListener(null);
      this.navigateLeftView = null;
      this.target = null;
    }
  }
}
