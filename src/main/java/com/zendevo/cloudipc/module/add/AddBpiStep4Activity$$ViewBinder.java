/*
 * Connects the step-four add screen's title view and three buttons to the activity. Next, back and
 * finish each get a debounced listener that forwards to onClick. bind() returns
 * AddBpiStep4Bindings, which does every lookup in its constructor and fails if a required id is
 * missing from the layout. unbind() clears the title field, detaches the three listeners and drops
 * the target, and a second call throws.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddBpiStep4Activity$$ViewBinder<T extends AddBpiStep4Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AddBpiStep4Bindings<>(target, finder, source);
  }

  protected static class AddBpiStep4Bindings<T extends AddBpiStep4Activity> implements Unbinder {
    protected T target;

    /**
     * The button views are kept only so that unbind can remove their listeners.
     */
    private View tip4NextView;

    private View navigateLeftView;

    private View finishView;

    protected AddBpiStep4Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      tip4NextView = finder.findRequiredView(source, R.id.btn_add_bpi_tip4_next, "method 'onClick'");
      tip4NextView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // The finish button also reaches onClick, which handles it separately from next by id.
      finishView = finder.findRequiredView(source, R.id.btn_add_bpi_finish, "method 'onClick'");
      finishView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;

      // Listeners are removed before the references are nulled, so the views stop keeping the
      // activity reachable through them.
      tip4NextView.setOnClickListener(null);
      tip4NextView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      finishView.setOnClickListener(null);
      finishView = null;

      this.target = null;
    }
  }
}
