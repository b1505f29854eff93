/*
 * Connects AlerTypeActivity to its layout. The Binding constructor finds each required view by id,
 * fills four activity fields, and sends clicks on the back button and the two detection rows to
 * the activity's onClick. The Binding keeps references to the three clickable views so unbind can
 * clear their listeners along with the fields, and a second unbind throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AlerTypeActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.AlerTypeActivity> implements ViewBinder {
	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return bindTarget(finder, (T) target, source);
	}

	public Unbinder bindTarget(Finder finder, T target, Object source) {
		return new AlerTypeActivity$$ViewBinder.Binding<>(target, finder, source);
	}

	protected static class Binding<T extends com.zendevo.cloudipc.module.setting.AlerTypeActivity> implements Unbinder {
		protected T target;

		private View navigateLeftView;

		private View humanDetectView;

		private View activityDetectView;

		protected Binding(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
			target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
			navigateLeftView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
			// The two check icons are fields only; the rows bound below are the click targets.
			target.mIvHumanDetection = finder.findRequiredViewAsType(source, R.id.iv_human_detection, "field 'mIvHumanDetection'", ImageView.class);
			target.mIvActivityDetection = finder.findRequiredViewAsType(source, R.id.iv_activity_detection, "field 'mIvActivityDetection'", ImageView.class);
			// These rows have no activity field, so the Binding's own reference is the only handle
			// for removing their listeners.
			view = finder.findRequiredView(source, R.id.rl_human_detect, "method 'onClick'");
			humanDetectView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			view = finder.findRequiredView(source, R.id.rl_activity_detect, "method 'onClick'");
			activityDetectView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// Guards against unbinding twice, since every reference below would already be null.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.mBtnNavigateLeft = null;
			target.mNavigateTitle = null;
			target.mIvHumanDetection = null;
			target.mIvActivityDetection = null;

			// Detaching the listeners drops the handlers, which refer to the activity.
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;
			humanDetectView.setOnClickListener(null);
			humanDetectView = null;
			activityDetectView.setOnClickListener(null);
			activityDetectView = null;
			this.target = null;
		}
	}
}
