/*
 * Connects a NetworkActivity's view fields to the views of its layout and wires its back button,
 * then undoes both on request. bind hands off to createUnbinder, whose ActivityUnbinder
 * constructor does every lookup through the given Finder and source. unbind clears every field
 * that constructor set and may run only once, because the held activity reference doubles as the
 * already-cleared flag.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.TitleErrorTipText;
import com.myipc.xpgguard.R;

public class NetworkActivity$$ViewBinder<T extends NetworkActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target,finder,source);
  }

  /**
   * Keeps the bound activity and the one view given a listener so that unbind can reach them
   * later; both are nulled when unbind runs.
   */
  protected static class ActivityUnbinder<T extends com.zendevo.cloudipc.module.setting.NetworkActivity> implements Unbinder {
    protected T activity;


    private View navigateLeftView;

    protected ActivityUnbinder(T target,Finder finder,Object source) {
      this.activity = target;

      View view;
      // Each required lookup throws if the id is missing or its view is of another type; the
      // quoted text names the field in that error.
      target.wifi_ssid = finder.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'wifi_ssid'", TextView.class);
      target.iv_lock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
      target.iv_curr_strong = finder.findRequiredViewAsType(source, R.id.iv_curr_strong, "field 'iv_curr_strong'", ImageView.class);
      target.lv_wifisetting = finder.findRequiredViewAsType(source, R.id.lv_wifisetting, "field 'lv_wifisetting'", ListView.class);
      target.tv_title_error_tip = finder.findRequiredViewAsType(source, R.id.tv_title_errortip, "field 'tv_title_error_tip'", TitleErrorTipText.class);
      target.tv_camera_setting_network_note = finder.findRequiredViewAsType(source, R.id.tv_camera_setting_network_note, "field 'tv_camera_setting_network_note'", TextView.class);

      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      // The debouncing listener drops clicks that arrive right after one was handled, so a quick
      // double tap on back reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = activity;
      // A null activity means the bindings were already cleared, so a second unbind call fails
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wifi_ssid = null;
      target.iv_lock = null;
      target.iv_curr_strong = null;
      target.lv_wifisetting = null;
      target.tv_title_error_tip = null;
      target.tv_camera_setting_network_note = null;


      // Removing the listener drops the anonymous class's hold on the activity before the view
      // reference itself is released.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;


      this.activity = null;
    }
  }
}
