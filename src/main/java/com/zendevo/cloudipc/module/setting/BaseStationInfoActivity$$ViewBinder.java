/*
 * Binds six views of the base-station info screen into the activity's fields and sends the back
 * and submit buttons' clicks to its onClick. The Binding keeps the target and both button views so
 * that unbind can clear the fields and detach the listeners. Each lookup is required, so a missing
 * id fails at bind time. A second unbind throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class BaseStationInfoActivity$$ViewBinder<T extends BaseStationInfoActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    // The lookups run in the Binding constructor, so the layout must already be set on the source.
    return new Binding<>(target, finder, source);
  }
  
  protected static class Binding<T extends BaseStationInfoActivity>
    implements Unbinder
  {
    protected T target;
    private View navigateLeftView;
    private View submitView;
    
    protected Binding(final T target, Finder finder, Object source)
    {
      this.target = target;
      // The name field is fetched as an EditText; a view of another type under this id fails the
      // typed lookup.
      target.mEtStationName = finder.findRequiredViewAsType(source, R.id.et_station_name, "field 'mEtStationName'", EditText.class);
      target.mTvStationUid = finder.findRequiredViewAsType(source, R.id.tv_station_uid, "field 'mTvStationUid'", TextView.class);
      target.mTvStationMacid = finder.findRequiredViewAsType(source, R.id.tv_station_macid, "field 'mTvStationMacid'", TextView.class);
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mFirmware = finder.findRequiredViewAsType(source, R.id.tv_station_firmware, "field 'mFirmware'", TextView.class);
      target.mModelName = finder.findRequiredViewAsType(source, R.id.tv_station_model_name, "field 'mModelName'", TextView.class);
      // The back and submit buttons have no fields in the activity; only their views are kept here
      // so unbind can remove the listeners.
      View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      this.navigateLeftView = view;
      // Both buttons share one target method, which tells them apart by view id; debouncing drops
      // a rapid repeat tap.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clickedView)
        {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
      this.submitView = view;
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
      if (target == null) {
        // Reached when unbind is called again after target has been cleared.
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.mEtStationName = null;
      target.mTvStationUid = null;
      target.mTvStationMacid = null;
      target.mNavigateTitle = null;
      target.mFirmware = null;
      target.mModelName = null;
      // Listeners are removed before the references are dropped, so the buttons no longer reach
      // the activity.
      this.navigateLeftView.setOnClickListener(null);
      this.navigateLeftView = null;
      this.submitView.setOnClickListener(null);
      this.submitView = null;
      this.target = null;
    }
  }
}
