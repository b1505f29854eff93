/*
 * Binds BpiInfoActivity's six annotated view fields to views found in source, and sends clicks on
 * the submit and left-navigation buttons to the activity's onClick. The Binder keeps the target
 * and both clickable views so that unbind can null the fields, detach the listeners and refuse a
 * second call.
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

/**
 * bind only delegates to bindViews, and the returned Binder has done every lookup by the time its
 * constructor returns.
 */
public class BpiInfoActivity$$ViewBinder<T extends BpiInfoActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    return new Binder<>(target, finder, source);
  }

  protected static class Binder<T extends BpiInfoActivity> implements Unbinder {
    protected T target;

    /**
     * These fields are kept only so that unbind can take the listeners back off the two buttons.
     */
    private View submitClickView;
    private View navigateClickView;

    protected Binder(final T activity, Finder finder, Object source) {
      this.target = activity;

      activity.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'",
              TextView.class);
      // The name field is checked as an EditText, so a layout that puts a plain TextView at
      // et_bpi_name fails here during binding.
      activity.mEtCameraName = finder.findRequiredViewAsType(source, R.id.et_bpi_name, "field 'mEtCameraName'",
              EditText.class);
      activity.mTvMacid = finder.findRequiredViewAsType(source, R.id.tv_macid, "field 'mTvMacid'", TextView.class);
      activity.mTvFirmwareVersion = finder.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'mTvFirmwareVersion'", TextView.class);
      activity.mTvModelTitle = finder.findRequiredViewAsType(source, R.id.tv_model_title, "field 'mTvModelTitle'", TextView.class);
      activity.mTvModel = finder.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
      View view;

      // The submit button has no field and is bound only for its click.
      view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
      submitClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onClick(p0);
        }
      });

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
      // A null target means unbind already ran, and throwing here avoids calling methods on the
      // nulled click views.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.mNavigateTitle = null;
      target.mEtCameraName = null;
      target.mTvMacid = null;
      target.mTvFirmwareVersion = null;
      target.mTvModelTitle = null;
      target.mTvModel = null;

      // Removing the listeners releases the anonymous classes' hold on the activity.
      submitClickView.setOnClickListener(null);
      submitClickView = null;
      navigateClickView.setOnClickListener(null);
      navigateClickView = null;

      this.target = null;
    }
  }

}
