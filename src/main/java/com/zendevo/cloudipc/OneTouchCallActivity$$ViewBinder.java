/*
 * Butterknife binder for the call screen: it looks up the accept and refuse buttons in the given
 * source and routes both to the activity's single onClick(View). Each click goes through a
 * debouncing listener. unbind() detaches both listeners and drops every reference, and it may run
 * only once.
 */
package com.zendevo.cloudipc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class OneTouchCallActivity$$ViewBinder<T extends OneTouchCallActivity>
		implements ViewBinder {
	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		// The cast is unchecked; bind relies on Butterknife passing a target that matches T.
		return createUnbinder(finder, (T) target, source);
	}

	public Unbinder createUnbinder(Finder finder, final T target,
			Object source) {
		return new ClickUnbinder<T>(target, finder, source);
	}

	protected static class ClickUnbinder<T extends OneTouchCallActivity>
			implements Unbinder {
		protected T target;
		private View acceptView;
		private View refuseView;

		protected ClickUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// findRequiredView fails with an exception when the id is absent from the layout, and
			// the text names the binding in that error, so a layout without ib_call_accept fails
			// at bind time rather than on click.
			view = finder.findRequiredView(source, R.id.ib_call_accept,
					"method 'onClick'");
			acceptView = view;
			// The debouncing listener ignores clicks that arrive before the previous one has been
			// handled, so a double tap on accept cannot start the live view twice.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ib_call_refuse,
					"method 'onClick'");
			refuseView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
		}

		@Override
		public void unbind() {
			// A second unbind finds target already null and throws, which keeps the null views
			// below from being dereferenced.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			acceptView.setOnClickListener(null);
			acceptView = null;
			refuseView.setOnClickListener(null);
			refuseView = null;

			this.target = null;
		}
	}
}
