/*
 * Wires the views of the device diagnosis screen into a DeviceDebugActivity and sends their clicks
 * to its onClick method. bind hands off to createUnbinder, which builds an ActivityBinding. The
 * binding's constructor looks up each view in the source, stores it into the matching field of the
 * target and attaches a debounced click listener. The returned Unbinder undoes all of this, and it
 * may be called once per binding.
 */
package com.zendevo.cloudipc.module.devicedebug.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DeviceDebugActivity$$ViewBinder<T extends DeviceDebugActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Each call builds a new binding and looks up every view at once, so the source's layout must
   * already be in place when bind runs.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ActivityBinding<>(target, finder, source);
  }

  /**
   * Holds the target and each clickable view so that unbind can detach the listeners later. A null
   * target marks a binding that has already been cleared.
   */
  protected static class ActivityBinding<T extends DeviceDebugActivity> implements Unbinder {
    protected T target;

    /**
     * These view references exist only so that unbind can remove the listeners. The target's own
     * fields are nulled before the listeners are detached.
     */
    private View startOneView;

    private View startTwoView;

    private View startThreeView;

    private View processOneView;

    private View endOneView;

    private View endTwoView;

    /**
     * The back button gets a listener but has no field on the activity, so this is the only
     * reference unbind can use to detach it.
     */
    private View navigateLeftView;

    protected ActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // If the id is absent or the view has another type, findRequiredViewAsType throws with the
      // given description in its message. A layout that drops one of these ids therefore fails as
      // soon as the screen binds.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.imgv_debug_tip = finder.findRequiredViewAsType(source, R.id.imgv_debug_tip, "field 'imgv_debug_tip'", ImageView.class);
      target.tv_debug_tip = finder.findRequiredViewAsType(source, R.id.tv_debug_tip, "field 'tv_debug_tip'", TextView.class);
      // For clickable views, the lookup and the cast are separate steps: the raw View receives the
      // listener, while the cast Button is stored in the activity's field.
      view = finder.findRequiredView(source, R.id.btn_start_1, "field 'btn_start_1' and method 'onClick'");
      target.btn_start_1 = (Button) finder.castView(view, R.id.btn_start_1, "field 'btn_start_1'");
      startOneView = view;
      // The debounced listener drops a second click that arrives before the first has been
      // dispatched. Every button's listener calls the same onClick, which tells the buttons apart
      // by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_start_2, "field 'btn_start_2' and method 'onClick'");
      target.btn_start_2 = (Button) finder.castView(view, R.id.btn_start_2, "field 'btn_start_2'");
      startTwoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_start_3, "field 'btn_start_3' and method 'onClick'");
      target.btn_start_3 = (Button) finder.castView(view, R.id.btn_start_3, "field 'btn_start_3'");
      startThreeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_process_1, "field 'btn_process_1' and method 'onClick'");
      target.btn_process_1 = (Button) finder.castView(view, R.id.btn_process_1, "field 'btn_process_1'");
      processOneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_end_1, "field 'btn_end_1' and method 'onClick'");
      target.btn_end_1 = (Button) finder.castView(view, R.id.btn_end_1, "field 'btn_end_1'");
      endOneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_end_2, "field 'btn_end_2' and method 'onClick'");
      target.btn_end_2 = (Button) finder.castView(view, R.id.btn_end_2, "field 'btn_end_2'");
      endTwoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The description names only the method because this view is bound to no field.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws, because the first call nulls target as its last step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.imgv_debug_tip = null;
      target.tv_debug_tip = null;
      target.btn_start_1 = null;
      target.btn_start_2 = null;
      target.btn_start_3 = null;
      target.btn_process_1 = null;
      target.btn_end_1 = null;
      target.btn_end_2 = null;

      // Clearing the listeners stops a view that outlives the binding from keeping the anonymous
      // listener, which holds the target.
      startOneView.setOnClickListener(null);
      startOneView = null;
      startTwoView.setOnClickListener(null);
      startTwoView = null;
      startThreeView.setOnClickListener(null);
      startThreeView = null;
      processOneView.setOnClickListener(null);
      processOneView = null;
      endOneView.setOnClickListener(null);
      endOneView = null;
      endTwoView.setOnClickListener(null);
      endTwoView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
