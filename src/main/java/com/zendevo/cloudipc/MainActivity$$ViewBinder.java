/*
 * Binds MainActivity's annotated fields to views looked up by id in the source, and sends the
 * clicks of four views to the activity's shared onClick. bind() delegates to createUnbinder, and
 * all lookups happen in the MainViewUnbinder constructor. The unbinder keeps the four clickable
 * views so that unbind() can detach their listeners. unbind() nulls the eight bound fields, clears
 * those listeners and finally clears target, so a second unbind() call throws.
 */
package com.zendevo.cloudipc;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.login.SettingSlideMenuView;
import com.myipc.xpgguard.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and overridable, so a subclass can return a different Unbinder. Each call builds a new
   * instance with its own view references.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new MainViewUnbinder<>(target, finder, source);
  }

  protected static class MainViewUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind() can remove its click listener; the other three View fields below serve
     * the same purpose.
     */
    private View imageRightAddView;

    private View slideMenuView;

    private View largeLeftClickView;

    private View myFamilyView;

    protected MainViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.img_slide_left_reddot = finder.findRequiredViewAsType(source, R.id.img_slide_left_reddot, "field 'img_slide_left_reddot'", ImageView.class);
      View view;
      // A required lookup throws if the id is missing from the layout. The description names both
      // the field and the click method, so the failure message says what needed the view.
      view = finder.findRequiredView(source, R.id.im_navigate_rightadd, "field 'im_navigate_rightadd' and method 'onClick'");
      target.im_navigate_rightadd = finder.castView(view, R.id.im_navigate_rightadd, "field 'im_navigate_rightadd'");
      imageRightAddView = view;
      // The debouncing listener suppresses rapid repeat clicks before forwarding to
      // target.onClick, where the view id selects the action.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.drawer = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
      view = finder.findRequiredView(source, R.id.slide_menu, "field 'slide_menu' and method 'onClick'");
      target.slide_menu = finder.castView(view, R.id.slide_menu, "field 'slide_menu'");
      slideMenuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_nickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
      target.tv_account_name = finder.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tv_account_name'", TextView.class);
      target.ly_faq = finder.findRequiredViewAsType(source, R.id.ly_faq, "field 'ly_faq'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      // view_leftclick_large has no field on the activity; only its click listener is wired, and
      // the view is kept here for unbind().
      view = finder.findRequiredView(source, R.id.view_leftclick_large, "method 'onClick'");
      largeLeftClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_my_family, "method 'onClick'");
      myFamilyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound/unbound flag: it is nulled last, so a repeated unbind() throws
      // instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.img_slide_left_reddot = null;
      target.im_navigate_rightadd = null;
      target.drawer = null;
      target.slide_menu = null;
      target.tv_nickname = null;
      target.tv_account_name = null;
      target.ly_faq = null;
      target.toolbar = null;

      // Each anonymous listener captures target, so removing the listeners stops the views from
      // keeping the activity reachable.
      imageRightAddView.setOnClickListener(null);
      imageRightAddView = null;
      slideMenuView.setOnClickListener(null);
      slideMenuView = null;
      largeLeftClickView.setOnClickListener(null);
      largeLeftClickView = null;
      myFamilyView.setOnClickListener(null);
      myFamilyView = null;

      this.target = null;
    }
  }
}
