/*
 * Connects an AddStationWlanSearch screen to its layout. Each field is filled by looking up its
 * resource id, and the refresh and left navigation buttons get debouncing click listeners that
 * forward to the target's onClick. bind hands off to createUnbinder. The returned SearchUnbinder
 * keeps the target and both clicked views so that unbind can null the fields and detach the
 * listeners. Call bind once and unbind once; a second unbind throws.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

@SuppressWarnings("all")
public class AddStationWlanSearch$$ViewBinder<T extends AddStationWlanSearch> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new SearchUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and the two views that have listeners. Both are needed to undo the
   * binding later, because the left button is not stored in any field of the target.
   */
  protected static class SearchUnbinder<T extends AddStationWlanSearch> implements Unbinder {
    protected T target;
    private View viewNavigateRefresh;
    private View viewNavigateLeft;

    /**
     * findRequiredView and findRequiredViewAsType throw if the id is missing from the source
     * layout or has the wrong type. The quoted description is used only in that error message.
     */
    protected SearchUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTvSearchTitle = finder.findRequiredViewAsType(source, R.id.tv_search_title, "field 'mTvSearchTitle'", TextView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.lv_camerasearch = finder.findRequiredViewAsType(source, R.id.lv_camerasearch, "field 'lv_camerasearch'", ListView.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onClick'");
      target.btn_navigate_refresh = view;
      viewNavigateRefresh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The left button goes to no target field, only to onClick. Keeping it in viewNavigateLeft
      // is the only way unbind can reach it.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A null target means unbind already ran, so calling it twice fails fast instead of clearing
      // views that are already null.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvSearchTitle = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.lv_camerasearch = null;
      target.btn_navigate_refresh = null;

      // The listeners are removed as well as the references, so a click arriving after unbind
      // cannot call onClick on a target whose fields are now null.
      viewNavigateRefresh.setOnClickListener(null);
      viewNavigateRefresh = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
