/*
 * Connects the other-way chooser screen's fields and clicks to its views, and later disconnects
 * them. The WayUnbinder constructor fills six activity fields and puts debounced listeners on
 * three views, all routing to the activity's onClick. It keeps those three clickable views so
 * unbind can strip their listeners, then nulls the target to mark itself used.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddCameraOtherWay$$ViewBinder<T extends AddCameraOtherWay> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(final Finder finder, T target, Object source) {
    return new WayUnbinder<>(target, finder, source);
  }

  protected static class WayUnbinder<T extends AddCameraOtherWay> implements Unbinder {
    protected T target;

    private View manualView, wlanView, navLeftView;

    /**
     * A missing required id throws during construction, so a layout lacking any of these views
     * fails at bind.
     */
    protected WayUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      // The manual-entry row is both a field and a click source, so its uncast view is kept in
      // manualView for unbind.
      View view = finder.findRequiredView(source, R.id.ll_add_camera_manul, "field 'mLlAddCameraManul' and method 'onClick'");
      target.mLlAddCameraManul = (LinearLayout) finder.castView(view, R.id.ll_add_camera_manul, "field 'mLlAddCameraManul'");
      manualView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      target.tv_lan_title = finder.findRequiredViewAsType(source, R.id.tv_lan_title, "field 'tv_lan_title'", TextView.class);
      target.tv_lan_detail = finder.findRequiredViewAsType(source, R.id.tv_lan_detail, "field 'tv_lan_detail'", TextView.class);
      target.tv_udi_detail = finder.findRequiredViewAsType(source, R.id.tv_udi_detail, "field 'tv_udi_detail'", TextView.class);

      // The WLAN row and the left nav button are only click sources, so no activity field receives
      // them.
      wlanView = finder.findRequiredView(source, R.id.ll_add_camera_wlan, "method 'onClick'");
      wlanView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      navLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second call, since target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.mLlAddCameraManul = null;
      target.tv_lan_title = null;
      target.tv_lan_detail = null;
      target.tv_udi_detail = null;

      // Detaching the listeners drops their references to the activity before the views are
      // released.
      manualView.setOnClickListener(null);
      manualView = null;
      wlanView.setOnClickListener(null);
      wlanView = null;
      navLeftView.setOnClickListener(null);
      navLeftView = null;

      this.target = null;
    }
  }
}
