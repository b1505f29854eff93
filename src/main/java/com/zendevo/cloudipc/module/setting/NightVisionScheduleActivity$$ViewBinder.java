/*
 * Binds NightVisionScheduleActivity to its layout. It fills the activity's six schedule time
 * TextView fields and attaches click listeners to eight views, all of which forward to the
 * activity's single onClick. bind delegates to createUnbinder, which builds a ViewHolder whose
 * constructor does every lookup. The returned Unbinder later clears the same fields and listeners,
 * and a second unbind call throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class NightVisionScheduleActivity$$ViewBinder<T extends NightVisionScheduleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and non-final, so a subclass may override it; bind only forwards its three arguments
   * here.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ViewHolder(target, finder, source);
  }

  /**
   * Holds the binding state for one target. target stays non-null from construction until unbind,
   * and unbind checks that state to refuse a second call.
   */
  protected static class ViewHolder<T extends NightVisionScheduleActivity> implements Unbinder {
    /**
     * The eight View fields keep the clickable views only so that unbind can remove their
     * listeners; the activity itself never receives them.
     */
    private View navigateLeftView;

    private View saveView;

    private View start1View;

    private View end1View;

    private View start2View;

    private View end2View;

    private View start3View;

    private View end3View;

    protected T target;

    /**
     * Every lookup is required: the finder throws if the id is absent from source and uses the
     * quoted description in its message. A layout missing any of these ids therefore fails here,
     * instead of later through a null field.
     */
    protected ViewHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Typed lookups cast to TextView and assign straight into the activity's fields, so those
      // fields must stay non-private and of a TextView-compatible type.
      target.night_vision_start_time_1 = finder.findRequiredViewAsType(source, R.id.night_vision_start_time_1, "field 'night_vision_start_time_1'", TextView.class);
      target.night_vision_start_time_2 = finder.findRequiredViewAsType(source, R.id.night_vision_start_time_2, "field 'night_vision_start_time_2'", TextView.class);
      target.night_vision_start_time_3 = finder.findRequiredViewAsType(source, R.id.night_vision_start_time_3, "field 'night_vision_start_time_3'", TextView.class);
      target.night_vision_end_time_1 = finder.findRequiredViewAsType(source, R.id.night_vision_end_time_1, "field 'night_vision_end_time_1'", TextView.class);
      target.night_vision_end_time_2 = finder.findRequiredViewAsType(source, R.id.night_vision_end_time_2, "field 'night_vision_end_time_2'", TextView.class);
      target.night_vision_end_time_3 = finder.findRequiredViewAsType(source, R.id.night_vision_end_time_3, "field 'night_vision_end_time_3'", TextView.class);
      // The single local view is reused for each clickable id. It is copied into its own field
      // before the listener is set, so that unbind can reach it.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled,
      // so a quick double tap reaches target.onClick once. Every listener passes the clicked view,
      // and the activity tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
      saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_start_1, "method 'onClick'");
      start1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_end_1, "method 'onClick'");
      end1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_start_2, "method 'onClick'");
      start2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_end_2, "method 'onClick'");
      end2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_start_3, "method 'onClick'");
      start3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_end_3, "method 'onClick'");
      end3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Reverses the constructor: it nulls the six TextView fields on the activity, detaches and
     * drops each listener view, then clears target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run; the view fields below are already null by
      // then.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.night_vision_start_time_1 = null;
      target.night_vision_start_time_2 = null;
      target.night_vision_start_time_3 = null;
      target.night_vision_end_time_1 = null;
      target.night_vision_end_time_2 = null;
      target.night_vision_end_time_3 = null;

      // Removing the listener matters as well as dropping the field, because otherwise the view
      // would still hold a listener that refers to target.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      saveView.setOnClickListener(null);
      saveView = null;
      start1View.setOnClickListener(null);
      start1View = null;
      end1View.setOnClickListener(null);
      end1View = null;
      start2View.setOnClickListener(null);
      start2View = null;
      end2View.setOnClickListener(null);
      end2View = null;
      start3View.setOnClickListener(null);
      start3View = null;
      end3View.setOnClickListener(null);
      end3View = null;

      // Clearing target marks this holder as unbound, so any later unbind call hits the check
      // above.
      this.target = null;
    }
  }
}
