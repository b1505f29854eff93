/*
 * Connects the PtzOperFragment fields to the views in its layout and routes their events back to
 * the fragment. bind returns a FragmentUnbinder whose constructor looks up every view, stores each
 * in its matching field, and wires the four zoom and focus buttons to the fragment's onTouch. It
 * also wires the preset-add button to the fragment's onClick. The unbinder keeps its own
 * references to the views that received listeners so that unbind can detach them later; unbind can
 * run only once.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.live.userwidget.LiveVideoPtzOperView;
import com.myipc.xpgguard.R;

public class PtzOperFragment$$ViewBinder<T extends PtzOperFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new FragmentUnbinder<T>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends PtzOperFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; a null target means the bindings were already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on this view; the same holds for the other
     * view fields.
     */
    private View zoomAddView;

    private View zoomReduceView;

    private View focusAddView;

    private View focusReduceView;

    private View presetAddView;

    /**
     * Every lookup here is required, so a layout without one of these ids fails during binding
     * rather than later.
     */
    protected FragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.live_video_ptz_view = finder.findRequiredViewAsType(source, R.id.live_video_ptz_view, "field 'live_video_ptz_view'", LiveVideoPtzOperView.class);
      view = finder.findRequiredView(source, R.id.imgbtn_ptz_zoomadd, "field 'imgbtn_ptz_zoomadd' and method 'onTouch'");
      target.imgbtn_ptz_zoomadd = (ImageButton) finder.castView(view, R.id.imgbtn_ptz_zoomadd, "field 'imgbtn_ptz_zoomadd'");
      zoomAddView = view;
      // Each touch listener returns the fragment's result, so onTouch decides whether the touch is
      // consumed.
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return target.onTouch(v, event);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_ptz_zoomreduce, "field 'imgbtn_ptz_zoomreduce' and method 'onTouch'");
      target.imgbtn_ptz_zoomreduce = (ImageButton) finder.castView(view, R.id.imgbtn_ptz_zoomreduce, "field 'imgbtn_ptz_zoomreduce'");
      zoomReduceView = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return target.onTouch(v, event);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_ptz_focusadd, "field 'imgbtn_ptz_focusadd' and method 'onTouch'");
      target.imgbtn_ptz_focusadd = (ImageButton) finder.castView(view, R.id.imgbtn_ptz_focusadd, "field 'imgbtn_ptz_focusadd'");
      focusAddView = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return target.onTouch(v, event);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_ptz_focusreduce, "field 'imgbtn_ptz_focusreduce' and method 'onTouch'");
      target.imgbtn_ptz_focusreduce = (ImageButton) finder.castView(view, R.id.imgbtn_ptz_focusreduce, "field 'imgbtn_ptz_focusreduce'");
      focusReduceView = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return target.onTouch(v, event);
        }
      });
      target.fl_ptz_focus = finder.findRequiredViewAsType(source, R.id.fl_ptz_focus, "field 'fl_ptz_focus'", FrameLayout.class);
      target.fl_ptz_zoom = finder.findRequiredViewAsType(source, R.id.fl_ptz_zoom, "field 'fl_ptz_zoom'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.ib_preset_add, "field 'ib_preset_add' and method 'onClick'");
      target.ib_preset_add = (ImageView) finder.castView(view, R.id.ib_preset_add, "field 'ib_preset_add'");
      presetAddView = view;
      // The click goes through DebouncingOnClickListener, which drops repeat clicks arriving in
      // quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Clears the fragment's fields, then removes the listeners from the kept views so they no
     * longer reach the fragment, and finally drops the target. A second call throws
     * IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are nulled first; the views stay reachable through the unbinder's own references
      // for the listener removal below.
      target.live_video_ptz_view = null;
      target.imgbtn_ptz_zoomadd = null;
      target.imgbtn_ptz_zoomreduce = null;
      target.imgbtn_ptz_focusadd = null;
      target.imgbtn_ptz_focusreduce = null;
      target.fl_ptz_focus = null;
      target.fl_ptz_zoom = null;
      target.ib_preset_add = null;

      zoomAddView.setOnTouchListener(null);
      zoomAddView = null;
      zoomReduceView.setOnTouchListener(null);
      zoomReduceView = null;
      focusAddView.setOnTouchListener(null);
      focusAddView = null;
      focusReduceView.setOnTouchListener(null);
      focusReduceView = null;
      presetAddView.setOnClickListener(null);
      presetAddView = null;

      this.target = null;
    }
  }
}
