/*
 * Binds StationBpiListActivity's title and channel container views and sends clicks on the left
 * navigation button to its onClick. bind creates a StationBpiListBindings object that does the
 * lookups in its constructor. unbind nulls the two fields, detaches the listener and clears
 * target, so a second call throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class StationBpiListActivity$$ViewBinder<T extends StationBpiListActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new StationBpiListBindings<T>(target, finder, source);
  }

  protected static class StationBpiListBindings<T extends StationBpiListActivity>
      implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener; the activity has no field for this
     * button.
     */
    private View btn_navigate_left;
    protected StationBpiListBindings(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field \'mNavigateTitle\'", TextView.class);
      target.mLyBpiContainer = finder.findRequiredViewAsType(source, R.id.ly_bpi_container, "field \'mLyBpiContainer\'", LinearLayout.class);

      View view;
      // The left navigation button is looked up only to attach a debounced click listener.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method \'onClick\'");
      this.btn_navigate_left = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so a second call fails here.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.target.mNavigateTitle = null;
      this.target.mLyBpiContainer = null;

      btn_navigate_left.setOnClickListener(null);
      btn_navigate_left = null;

      this.target = null;
    }
  }
}
