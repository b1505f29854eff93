/*
 * Binds the troubleshooting activity's firmware and title text views and routes debounced clicks
 * on the back view to the activity's onClick. unbind clears both fields and that listener, and
 * throws if called a second time because the activity reference is nulled first.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class TroubleShootingActivity$$ViewBinder<T extends TroubleShootingActivity> implements ViewBinder {

	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return createBindings(finder, (T) target, source);
	}

	public Unbinder createBindings(Finder finder, T target, Object source) {

		return new Bindings<>(target, finder, source);

	}

	protected static class Bindings<T extends TroubleShootingActivity> implements Unbinder {
		protected T activity;

		/**
		 * Kept so unbind can remove the click listener it was given.
		 */
		private View leftButton;


		protected Bindings(final T target, Finder finder, final Object source) {
			this.activity = target;
			// Both lookups are required, so a layout lacking either id makes binding fail.
			target.tv_update_firmware = finder
					.findRequiredViewAsType(source, R.id.tv_update_firmware, "field 'tv_update_firmware'", TextView.class);
			target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
			View view;
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			leftButton = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});

		}

		@Override
		public void unbind() {
			T target = this.activity;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			this.activity = null;
			target.tv_update_firmware = null;
			target.navigate_title = null;

			this.leftButton.setOnClickListener(null);
			this.leftButton = null;
		}
	}
}
