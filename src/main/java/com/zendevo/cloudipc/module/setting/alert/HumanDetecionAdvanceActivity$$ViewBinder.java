/*
 * Wires the views of HumanDetecionAdvanceActivity for ButterKnife. bind creates an
 * ActivityUnbinder, and its constructor finds each required view in the source, stores it in the
 * activity's fields and attaches a debouncing click listener that forwards to the activity's
 * onClick. The unbinder keeps its own references to the five clickable views so unbind can detach
 * their listeners. unbind then nulls the activity fields and its own target, so a second unbind
 * call throws.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.myipc.xpgguard.R;

public class HumanDetecionAdvanceActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.alert.HumanDetecionAdvanceActivity>
		implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// All binding happens in the unbinder's constructor, so the returned object is the only
		// handle for clearing these bindings later.
		return new ActivityUnbinder<>(target, finder, source);
	}

	protected static class ActivityUnbinder<T extends com.zendevo.cloudipc.module.setting.alert.HumanDetecionAdvanceActivity>
			implements Unbinder {
		protected T target;

		/**
		 * These five View fields hold the clickable views only so unbind can remove their
		 * listeners. The seek bar and its label get no listener and need no such reference.
		 */
		private View plusView;

		private View addView;

		private View tiltView;

		private View horizontalView;

		private View backView;

		protected ActivityUnbinder(final T target, Finder finder, Object source) {
			this.target = target;


			View view;
			// findRequiredView throws if the id is absent from the layout, and the description
			// string names the field and method in that error.
			view = finder.findRequiredView(source, R.id.iv_plus, "field 'iv_plus' and method 'onClick'");
			target.iv_plus = (ImageView) finder.castView(view, R.id.iv_plus, "field 'iv_plus'");
			plusView = view;
			// DebouncingOnClickListener filters out rapid repeated clicks, so quick taps do not
			// reach onClick several times in a row.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
			target.iv_add = (ImageView) finder.castView(view, R.id.iv_add, "field 'iv_add'");
			addView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			// The seek bar and value label are bound by type with no click listener, because the
			// activity attaches its own seek-bar listener after binding.
			target.sb_sensitivity = finder.findRequiredViewAsType(source, R.id.sb_sensitivity, "field 'sb_sensitivity'", SeekBar.class);
			target.tvlayout_seekbar_value = finder.findRequiredViewAsType(source, R.id.tvlayout_seekbar_value, "field 'tvlayout_seekbar_value'",
					SeekbarTextView.class);

			view = finder.findRequiredView(source, R.id.rb_install_tilt, "field 'rb_install_tilt' and method 'onClick'");
			target.rb_install_tilt = (RadioButton) finder.castView(view, R.id.rb_install_tilt, "field 'rb_install_tilt'");
			tiltView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.rb_install_horizontal, "field 'rb_install_horizontal' and method 'onClick'");
			target.rb_install_horizontal = (RadioButton) finder.castView(view, R.id.rb_install_horizontal,
					"field 'rb_install_horizontal'");
			horizontalView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});

			// The back button is bound only for its click, so no activity field receives it, but
			// backView is still kept so unbind can clear its listener.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			backView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});


		}

		//解绑时往里面塞空

		@Override
		public void unbind() {
			// A null target marks an unbinder that was already cleared, so a repeated unbind fails
			// loudly instead of touching released views.
			T target = this.target;
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");


			target.iv_plus = null;


			target.iv_add = null;


			target.sb_sensitivity = null;


			target.tvlayout_seekbar_value = null;


			target.rb_install_tilt = null;


			target.rb_install_horizontal = null;


			// Listeners are removed through the stored views, not the activity fields, because
			// those fields were nulled above.
			plusView.setOnClickListener(null);
			plusView = null;

			addView.setOnClickListener(null);
			addView = null;

			tiltView.setOnClickListener(null);
			tiltView = null;

			horizontalView.setOnClickListener(null);

			horizontalView = null;
			
			backView.setOnClickListener(null);
			backView = null;

			// Clearing the target last lets the null check at the top catch any later call.
			this.target = null;
		}
	}
}
