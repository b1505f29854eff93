/*
 * Wires the night vision fragment's radio group and its three auto, on and off buttons from a
 * source view, and routes each button's click to the fragment's onclick method. The binding keeps
 * its own references to the three clicked views so that unbind can detach their listeners after it
 * clears the fragment's fields.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class NightVisionSwitchFragment_bpi$$ViewBinder<T extends NightVisionSwitchFragment_bpi> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(final Finder finder, final T target, Object source) {
    return new NightVisionSwitchBinding<>(target, finder, source);
  }

  protected static class NightVisionSwitchBinding<T extends NightVisionSwitchFragment_bpi> implements Unbinder {
    protected T target;

    private View irAutoView;

    private View irOnView;

    private View irOffView;

    protected NightVisionSwitchBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.rg_ir = finder.findRequiredViewAsType(source, R.id.rg_ir_bpi, "field 'rg_ir'", RadioGroup.class);
      View view;
      // One lookup serves both the field and the click handler, and castView then types the view
      // as the field's RadioButton.
      view = finder.findRequiredView(source, R.id.rb_ir_auto_bpi, "field 'rb_ir_auto' and method 'onclick'");
      target.rb_ir_auto = finder.castView(view, R.id.rb_ir_auto_bpi, "field 'rb_ir_auto'");
      irAutoView = view;
      // Clicks that arrive before the main thread has run the pending re-enable are ignored, so a
      // burst of taps reaches onclick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_ir_on_bpi, "field 'rb_ir_on' and method 'onclick'");
      target.rb_ir_on = finder.castView(view, R.id.rb_ir_on_bpi, "field 'rb_ir_on'");
      irOnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      // The off button goes through the same steps: lookup, cast, keep the view, attach the
      // listener.
      view = finder.findRequiredView(source, R.id.rb_ir_off_bpi, "field 'rb_ir_off' and method 'onclick'");
      target.rb_ir_off = finder.castView(view, R.id.rb_ir_off_bpi, "field 'rb_ir_off'");
      irOffView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, since target is nulled at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rg_ir = null;
      target.rb_ir_auto = null;
      target.rb_ir_on = null;
      target.rb_ir_off = null;

      // Listeners are removed so that the views no longer hold the fragment through the anonymous
      // classes that capture target.
      irAutoView.setOnClickListener(null);
      irAutoView = null;
      irOnView.setOnClickListener(null);
      irOnView = null;
      irOffView.setOnClickListener(null);
      irOffView = null;

      this.target = null;
    }
  }
}
