/*
 * Connects a PanicBuyingFragment to its inflated layout. The binding looks up five required views
 * by id and stores them in the fragment's fields. It routes clicks on the buy button and on the
 * promotion image to the fragment's onclick method. unbind reverses all of this and may run only
 * once per binding.
 */
package com.zendevo.cloudipc.module.pay.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.pay.userwidget.CountDownPanicBuying;
import com.myipc.xpgguard.R;

public class PanicBuyingFragment$$ViewBinder<T extends PanicBuyingFragment> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The cast to T erases to PanicBuyingFragment, so a target of another class fails here with a
    // ClassCastException.
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends PanicBuyingFragment> implements Unbinder {
    /**
     * Both clickable views are held here, apart from the target's fields, so unbind can still
     * detach their listeners after those fields are nulled.
     */
    private View buyButtonView;

    private View panicBuyingImageView;

    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when source has no view with this id or the view is of
      // another type, so the layout must contain every id bound here.
      target.tv_start_and_end_des = finder.findRequiredViewAsType(source, R.id.tv_start_and_end_des, "field 'tv_start_and_end_des'", TextView.class);
      target.count_down_buying = finder.findRequiredViewAsType(source, R.id.count_down_buying, "field 'count_down_buying'", CountDownPanicBuying.class);
      target.tv_time_deal_start = finder.findRequiredViewAsType(source, R.id.tv_time_deal_start, "field 'tv_time_deal_start'", TextView.class);
      View view = finder.findRequiredView(source, R.id.btn_time_deal_buy, "field 'btn_time_deal_buy' and method 'onclick'");
      target.btn_time_deal_buy = (Button) finder.castView(view, R.id.btn_time_deal_buy, "field 'btn_time_deal_buy'");
      buyButtonView = view;
      // Butter Knife's debouncing listener ignores a rapid second click, so a double tap reaches
      // onclick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view2) {
          target.onclick(view2);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_panic_buying, "field 'iv_panic_buying' and method 'onclick'");
      target.iv_panic_buying = (ImageView) finder.castView(view, R.id.iv_panic_buying, "field 'iv_panic_buying'");
      panicBuyingImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view2) {
          target.onclick(view2);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws because target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_start_and_end_des = null;
      target.count_down_buying = null;
      target.tv_time_deal_start = null;
      target.btn_time_deal_buy = null;
      target.iv_panic_buying = null;

      // Removing the listeners drops the anonymous classes' references to the fragment before the
      // held views are released.
      buyButtonView.setOnClickListener(null);
      buyButtonView = null;
      panicBuyingImageView.setOnClickListener(null);
      panicBuyingImageView = null;

      this.target = null;
    }
  }
}
