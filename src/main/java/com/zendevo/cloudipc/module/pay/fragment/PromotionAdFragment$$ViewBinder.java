package com.zendevo.cloudipc.module.pay.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.myipc.xpgguard.R;

/**
 * Binds the promotion image and routes its clicks to onclick.
 */
public class PromotionAdFragment$$ViewBinder<T extends PromotionAdFragment> implements c_2 {
  @Override
  public Unbinder bind(b_2 finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(b_2 finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends PromotionAdFragment> implements Unbinder {
    private View promotionAdView;

    protected T target;

    protected Binding(final T target, b_2 finder, Object source) {
      this.target = target;

      // The view is looked up once, cast for the field, and kept so unbind can clear its listener.
      View view = finder.a(source, R.id.iv_promotion_ad, "field 'iv_promotion_ad' and method 'onclick'");
      target.iv_promotion_ad = (ImageView) finder.a(view, R.id.iv_promotion_ad, "field 'iv_promotion_ad'");
      promotionAdView = view;
      view.setOnClickListener(new a_2() {
        @Override
        public void doClick(View view2) {
          target.onclick(view2);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws. The fragment calls it only from onDestroy.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The image callback checks this field, so clearing it stops late loads from touching the
      // view.
      target.iv_promotion_ad = null;

      promotionAdView.setOnClickListener(null);
      promotionAdView = null;

      this.target = null;
    }
  }
}
