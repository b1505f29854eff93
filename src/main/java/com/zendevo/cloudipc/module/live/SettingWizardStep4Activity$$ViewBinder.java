/*
 * Wires the wizard's fourth-step activity to its layout: Bindings looks up five title and detail
 * text views into the activity's fields and attaches debounced click listeners to the back, next
 * and skip views, each forwarding to the activity's onClick. bind casts the target and delegates
 * to createBindings, which returns the Bindings as the Unbinder. unbind reverses every field
 * assignment and detaches the three listeners, and it may run only once per Bindings.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class SettingWizardStep4Activity$$ViewBinder<T extends SettingWizardStep4Activity> implements ViewBinder {

	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return createBindings(finder, (T) target, source);
	}

	public Unbinder createBindings(Finder finder, T target, Object source) {

		return new Bindings<>(target, finder, source);

	}

	/**
	 * Holds the target plus the three clickable views so unbind can clear their listeners; the
	 * activity field also serves as the bound-or-cleared flag.
	 */
	protected static class Bindings<T extends SettingWizardStep4Activity> implements Unbinder {
		protected T activity;

		private View leftButton;
		private View nextButton;
		private View skipButton;


		protected Bindings(final T target, Finder finder, final Object source) {
			this.activity = target;
			// Required lookups make binding fail when a view id is absent from the layout or has
			// the wrong type, rather than leaving the field null.
			target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
			target.mTvFreeServiceDetail1 = finder.findRequiredViewAsType(
					source, R.id.tv_free_service_detail1, "field 'mTvFreeServiceDetail1'", TextView.class);
			target.mTvFreeServiceDetail2 = finder.findRequiredViewAsType(
					source, R.id.tv_free_service_detail2, "field 'mTvFreeServiceDetail2'", TextView.class);
			target.mTvFreeServiceDetail3 = finder.findRequiredViewAsType(
					source, R.id.tv_free_service_detail3, "field 'mTvFreeServiceDetail3'", TextView.class);
			target.mTvFreeServiceTittle = finder.findRequiredViewAsType(
					source, R.id.tv_free_service_tittle, "field 'mTvFreeServiceTittle'", TextView.class);
			View view;
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			leftButton = view;
			// The debouncing wrapper drops rapid repeat clicks, so a double tap on next does not
			// start two grant chains.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			view = finder.findRequiredView(source, R.id.btn_setting_wizard_next, "method 'onClick'");
			nextButton = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			view = finder.findRequiredView(source, R.id.tv_active_skip, "method 'onClick'");
			skipButton = view;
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
			// A second unbind throws because the first call already nulled the activity.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			this.activity = null;
			target.mNavigateTitle = null;
			target.mTvFreeServiceDetail1 = null;
			target.mTvFreeServiceDetail2 = null;
			target.mTvFreeServiceDetail3 = null;
			target.mTvFreeServiceTittle = null;

			this.leftButton.setOnClickListener(null);
			this.leftButton = null;
			this.nextButton.setOnClickListener(null);
			this.nextButton = null;
			this.skipButton.setOnClickListener(null);
			this.skipButton = null;
		}
	}
}
