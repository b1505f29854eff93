/*
 * Connects AlarmAreaSettingActivity to its layout. The Binding constructor looks up each required
 * view by resource id, stores six of them in the activity's fields, and routes clicks on four
 * views to the activity's single onClick. The Binding keeps its own references to those four
 * clickable views so that unbind can detach their listeners after clearing the activity's fields.
 * Binding must happen after the layout is set, since every lookup is required, and unbind may run
 * only once.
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

import com.zendevo.cloudipc.common.userwidget.CropImageView;
import com.myipc.xpgguard.R;

public class AlarmAreaSettingActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.AlarmAreaSettingActivity> implements ViewBinder {
	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return bindTarget(finder, (T) target, source);
	}

	public Unbinder bindTarget(Finder finder, T target, Object source) {
		return new AlarmAreaSettingActivity$$ViewBinder.Binding<>(target, finder, source);
	}

	protected static class Binding<T extends com.zendevo.cloudipc.module.setting.AlarmAreaSettingActivity> implements Unbinder {
		protected T target;

		private View navigateLeftView;

		private View connFailView;

		private View rightSaveView;

		private View allAreaView;

		protected Binding(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// The last argument only names what needs this view, for the error raised when the id
			// is not found in source.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
			target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
			// Kept so unbind can remove the click listener; the matching field on the activity is
			// cleared separately.
			navigateLeftView = view;
			// Each handler forwards to the activity's onClick, which branches on the view id; the
			// debouncing wrapper suppresses rapid repeat clicks.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
			target.cropImageView = finder.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
			target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
			view = finder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
			target.imgv_conn_fail = (ImageView) finder.castView(view, R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
			connFailView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			target.tv_connect_error_describe = finder.findRequiredViewAsType(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'", TextView.class);
			// Only a click handler is wired here; the activity holds no field for this view or for
			// btn_all_area, so the Binding's reference is the only handle for removing it.
			view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
			rightSaveView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			view = finder.findRequiredView(source, R.id.btn_all_area, "method 'onClick'");
			allAreaView = view;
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
			// A second unbind throws, because every reference below would already be null.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			// Activity fields are nulled first so views from the old layout are no longer
			// reachable through the activity.
			target.mBtnNavigateLeft = null;
			target.mNavigateTitle = null;
			target.cropImageView = null;
			target.imgv_loading = null;
			target.imgv_conn_fail = null;
			target.tv_connect_error_describe = null;

			// Removing the listeners stops the views from holding the anonymous handlers, which
			// reference the activity.
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;
			connFailView.setOnClickListener(null);
			connFailView = null;
			rightSaveView.setOnClickListener(null);
			rightSaveView = null;
			allAreaView.setOnClickListener(null);
			allAreaView = null;

			this.target = null;
		}
	}
}
