package com.zendevo.cloudipc.module.live.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

// Generated code from Butter Knife. Do not modify!
public class MirrorFlipFragment_bpi$$ViewBinder<T extends MirrorFlipFragment_bpi> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Unbinder(target, finder, source);
  }

  /**
   * Keeps the two clickable views so their listeners can be removed in unbind().
   */
  protected static class Unbinder<T extends MirrorFlipFragment_bpi> implements butterknife.Unbinder {
    protected T target;

    private View flipView;

    private View mirrorView;

    protected Unbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The same view serves as the cb_flip field and as the click target for onclick.
      view = finder.findRequiredView(source, R.id.cb_flip, "field 'cb_flip' and method 'onclick'");
      target.cb_flip = (CheckBox) finder.castView(view, R.id.cb_flip, "field 'cb_flip'");
      flipView = view;
      // The debouncing listener drops a repeated click that arrives before the first one is
      // handled.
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
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind() call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are nulled before the listeners are cleared. The fragment's error callbacks check
      // these fields for null.
      target.cb_flip = null;
      target.cb_mirror = null;

      flipView.setOnClickListener(null);
      flipView = null;
      mirrorView.setOnClickListener(null);
      mirrorView = null;

      this.target = null;
    }
  }
}
