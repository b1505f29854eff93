/*
 * Binds the flip, mirror and rotation views of a MirrorFlipFragment's layout to its fields and
 * sends clicks on the three checkboxes to its onclick method. The Butter Knife entry point, bind,
 * only builds the nested Unbinder, whose constructor does every lookup and listener setup. The
 * Unbinder's unbind method later clears the same fields and listeners, and it can run only once
 * per binding.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

// Generated code from Butter Knife. Do not modify!
public class MirrorFlipFragment$$ViewBinder<T extends com.zendevo.cloudipc.module.live.fragment.MirrorFlipFragment> implements ViewBinder<T> {
  /**
   * Every lookup happens inside the Unbinder constructor, so a layout without one of these ids
   * fails at bind time rather than at first use.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Unbinder(target, finder, source);
  }

  protected static class Unbinder<T extends com.zendevo.cloudipc.module.live.fragment.MirrorFlipFragment> implements butterknife.Unbinder {
    protected T target;

    /**
     * The clickable views are kept here only so that unbind can remove their listeners; the
     * container views fl_flip and fl_mirror have no listener and are not kept.
     */
    private View flipView;

    private View mirrorView;

    private View rotationView;

    protected Unbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.fl_flip = finder.findRequiredView(source, R.id.fl_flip, "field 'fl_flip'");
      // The description string names the field and method that needed the view, and Butter Knife
      // uses it in the error raised when the id is absent.
      view = finder.findRequiredView(source, R.id.cb_flip, "field 'cb_flip' and method 'onclick'");
      target.cb_flip = (CheckBox) finder.castView(view, R.id.cb_flip, "field 'cb_flip'");
      flipView = view;
      // Butter Knife's debouncing listener drops rapid repeat clicks before doClick reaches the
      // fragment's onclick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.cb_mirror, "field 'cb_mirror' and method 'onclick'");
      target.cb_mirror = (CheckBox) finder.castView(view, R.id.cb_mirror, "field 'cb_mirror'");
      mirrorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
      target.fl_mirror = finder.findRequiredView(source, R.id.fl_mirror, "field 'fl_mirror'");
      view = finder.findRequiredView(source, R.id.cb_rotation, "field 'cb_rotation' and method 'onclick'");
      target.cb_rotation = (CheckBox) finder.castView(view, R.id.cb_rotation, "field 'cb_rotation'");
      rotationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The binding sets target to null at its end, so a second unbind call throws instead of
      // failing on the cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fl_flip = null;
      target.cb_flip = null;
      target.cb_mirror = null;
      target.fl_mirror = null;
      target.cb_rotation = null;

      // Detaching the listeners drops the view's reference to the anonymous listener, which holds
      // the fragment as target.
      flipView.setOnClickListener(null);
      flipView = null;
      mirrorView.setOnClickListener(null);
      mirrorView = null;
      rotationView.setOnClickListener(null);
      rotationView = null;

      this.target = null;
    }
  }
}
