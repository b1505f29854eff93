/*
 * Binds the local-storage screen's views to fields of a LocalStorageActivity and sends back-button
 * clicks to its onClick. Of the seven bound views, only the back button gets a listener, so
 * Binding keeps only that one view for unbind. unbind must run once: it nulls the fields, detaches
 * the listener and clears target, so a second call throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

// Generated code from Butter Knife. Do not modify!
public class LocalStorageActivity$$ViewBinder<T extends LocalStorageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends LocalStorageActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The back button is looked up once as a View and then cast, so the same reference serves
      // both the field and the listener. A missing id or a wrong type fails with an error naming
      // the field.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      // Debouncing passes only the first of several quick taps to onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // These six views are bound as plain fields, with no click handling attached here.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mTvStorageTotal = finder.findRequiredViewAsType(source, R.id.tv_storage_total, "field 'mTvStorageTotal'", TextView.class);
      target.mTvStorageUsed = finder.findRequiredViewAsType(source, R.id.tv_storage_used, "field 'mTvStorageUsed'", TextView.class);
      target.mTvStorageAvaiable = finder.findRequiredViewAsType(source, R.id.tv_storage_avaiable, "field 'mTvStorageAvaiable'", TextView.class);
      target.mTbEnableOverwrite = finder.findRequiredViewAsType(source, R.id.tb_enable_overwrite, "field 'mTbEnableOverwrite'", ToggleButton.class);
      target.mBtnFormat = finder.findRequiredViewAsType(source, R.id.btn_format, "field 'mBtnFormat'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mTvStorageTotal = null;
      target.mTvStorageUsed = null;
      target.mTvStorageAvaiable = null;
      target.mTbEnableOverwrite = null;
      target.mBtnFormat = null;

      // Has to go through navigateLeftView, since mBtnNavigateLeft was nulled just above.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
