/*
 * Attaches PromotionAdFragment to its layout. The binding finds the required promotion image,
 * stores it in the fragment and forwards debounced clicks on it to the fragment's onclick. unbind
 * clears the field and the listener and throws if called a second time.
 */
package com.zendevo.cloudipc.module.pay.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class PromotionAdFragment$$ViewBinder<T extends PromotionAdFragment> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends PromotionAdFragment> implements Unbinder {
    /**
     * Held separately so unbind can detach the listener after the fragment's field is nulled.
     */
    private View promotionAdView;

    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Butter Knife throws here if source has no view with this id, so the layout must contain
      // the image.
      View view = finder.findRequiredView(source, R.id.iv_promotion_ad, "field 'iv_promotion_ad' and method 'onclick'");
      target.iv_promotion_ad = (ImageView) finder.castView(view, R.id.iv_promotion_ad, "field 'iv_promotion_ad'");
      promotionAdView = view;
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_promotion_ad = null;

      promotionAdView.setOnClickListener(null);
      promotionAdView = null;

      this.target = null;
    }
  }
}
