/*
 * Wires the security screen's views and click handling into a BaseStationSecurityActivity
 * instance. bind hands off to createBinding, which builds a ViewBinderHolder. The holder's
 * constructor fills the target's five input fields and attaches listeners to the back and submit
 * buttons, and both listeners forward to target.onClick. The returned Unbinder undoes all of this
 * and may be called only once.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class BaseStationSecurityActivity$$ViewBinder<T extends BaseStationSecurityActivity> implements ViewBinder<T> {

	/** {@inheritDoc} */
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return createBinding(finder, target, source);
	}

	/**
	 * bind delegates here, and each call builds a new holder, so every returned Unbinder releases
	 * only the target it was created for.
	 */
	public Unbinder createBinding(Finder finder, final T target, Object source) {
		return new ViewBinderHolder<T>(target, finder, source);
	}
	protected static class ViewBinderHolder<T extends BaseStationSecurityActivity> implements Unbinder
	{
		/**
		 * unbind sets this to null, and a null value marks the binding as already released.
		 */
		protected T target;
		/**
		 * The two button references are kept only so that unbind can detach their listeners.
		 */
		private View navigateLeftButton;
		private View submitButton;

		protected ViewBinderHolder(final T target, Finder finder, Object source)
		{
			this.target = target;
			target.et_station_username=finder.findRequiredViewAsType(source, R.id.et_station_username, "field 'et_station_username'", CommonEditInputVisible.class);
			target.et_station_password=finder.findRequiredViewAsType(source, R.id.et_station_password, "field 'et_station_password'", CommonEditInputVisible.class);
			target.et_station_username_new=finder.findRequiredViewAsType(source, R.id.et_station_username_new, "field 'et_station_username_new'", CommonEditInputVisible.class);
			target.et_station_password_new1=finder.findRequiredViewAsType(source, R.id.et_station_password_new1, "field 'et_station_password_new1'", CommonEditInputVisible.class);
			target.et_station_password_new2=finder.findRequiredViewAsType(source, R.id.et_station_password_new2, "field 'et_station_password_new2'", CommonEditInputVisible.class);
			// findRequiredView throws when the id is missing from the layout. The debouncing
			// listener drops taps that arrive in quick succession, so a fast double tap does not
			// submit twice.
			View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			this.navigateLeftButton = view;
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onClick(view);
				}
			});
			view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
			this.submitButton = view;
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onClick(view);
				}
			});
		}
		@Override public void unbind() {
			// A second call fails here because the first call set target to null at its end.
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			this.target.et_station_username=null;
			this.target.et_station_password=null;
			this.target.et_station_username_new=null;
			this.target.et_station_password_new1=null;
			this.target.et_station_password_new2=null;
			this.navigateLeftButton.setOnClickListener(null);
			this.navigateLeftButton = null;
			this.submitButton.setOnClickListener(null);
			this.submitButton = null;
			this.target = null;
		}
	}
}
