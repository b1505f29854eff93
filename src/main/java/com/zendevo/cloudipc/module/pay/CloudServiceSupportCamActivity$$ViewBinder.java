/*
 * Binds the views of CloudServiceSupportCamActivity to its fields and sends clicks on the shop-now
 * and left navigation buttons to the target's onClick. bind casts the target and delegates to
 * createBinding, whose SupportCamBinding looks up each view in its constructor. It keeps the two
 * clicked views so that unbind can detach their listeners and null the target's fields.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CloudServiceSupportCamActivity$$ViewBinder<T extends CloudServiceSupportCamActivity> implements ViewBinder
{
	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return createBinding(finder, (T) target, source);
	}

	public Unbinder createBinding(Finder finder, final T target, Object source) {
		return new SupportCamBinding<>(target, finder, source);
	}

	@SuppressWarnings("unchecked")
	protected static class SupportCamBinding<T extends CloudServiceSupportCamActivity> implements Unbinder
	{
		private View view;
		private View view2;
		protected T target;

		/**
		 * Each findRequired call throws if the id is missing from the layout, naming the quoted
		 * field or method in its message. DebouncingOnClickListener drops a click that arrives
		 * while the previous one is still being handled.
		 */
		protected SupportCamBinding(final T target, Finder finder, Object source) {
			this.target = target;

			target.navigate_title = ((TextView) finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'",
					TextView.class));
			target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");

			view2 = finder.findRequiredView(source, R.id.btn_shop_now, "field 'btn_shop_now' and method 'onClick'");
			target.btn_shop_now = (Button) finder.castView(view2, R.id.btn_shop_now, "field 'btn_shop_now'");
			view2.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});

			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
		}

		@Override
		public void unbind() {
			// target is nulled at the end, so a second unbind throws here instead of touching
			// cleared views.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			target.navigate_title = null;
			target.btn_navigate_right = null;
			target.btn_shop_now = null;

			view2.setOnClickListener(null);
			view2 = null;
			view.setOnClickListener(null);
			view = null;
			target = null;
		}
	}
}
