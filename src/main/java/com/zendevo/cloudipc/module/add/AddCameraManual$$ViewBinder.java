/*
 * Wires the AddCameraManual screen's views into its fields and attaches its click handling, using
 * ButterKnife's Finder to look up each id inside source. bind hands off to createBinding, which
 * builds a BindingHolder; the holder's constructor does every lookup and keeps the two clickable
 * views so their listeners can be detached later. Both clickable views forward to the target's
 * onClick, which chooses the action by view id. unbind nulls every field the constructor set, and
 * it may run only once per holder.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class AddCameraManual$$ViewBinder<T extends AddCameraManual> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		return createBinding(finder, target, source);
	}

	/**
	 * bind does nothing but call this, so overriding createBinding changes what binding bind
	 * returns.
	 */
	public Unbinder createBinding(final Finder finder, final T target, Object source) {
		return new AddCameraManual$$ViewBinder.BindingHolder<>(target, finder, source);
	}

	/**
	 * The holder is the Unbinder handed back to the caller, and it keeps a reference to the target
	 * until unbind runs.
	 */
	protected static class BindingHolder<T extends AddCameraManual> implements Unbinder {
		protected T target;
		/**
		 * These two views are kept only so unbind can remove the click listeners set on them.
		 */
		private View connView;
		private View navigateLeftView;

		protected BindingHolder(final T target, Finder finder, Object source) {
			this.target = target;

			// Each required lookup fails, naming the quoted field, if the id is missing from
			// source or the view has another type. So every id here must exist in the layout that
			// is set before binding.
			target.rg_add_camera_manual = finder.findRequiredViewAsType(source, R.id.rg_add_camera_manual, "field 'rg_add_camera_manual'", RadioGroup.class);
			target.et_add_camera_manual_uid = finder.findRequiredViewAsType(source, R.id.et_add_camera_manual_uid, "field 'et_add_camera_manual_uid'", CommonEditInputVisible.class);
			target.et_add_camera_manual_ddns = finder.findRequiredViewAsType(source, R.id.et_add_camera_manual_ddns, "field 'et_add_camera_manual_ddns'", CommonEditInputVisible.class);
			target.et_add_camera_manual_ddnsport = finder.findRequiredViewAsType(source, R.id.et_add_camera_manual_ddnsport, "field 'et_add_camera_manual_ddnsport'", CommonEditInputVisible.class);
			target.et_add_camera_manual_ip = finder.findRequiredViewAsType(source, R.id.et_add_camera_manual_ip, "field 'et_add_camera_manual_ip'", CommonEditInputVisible.class);
			target.et_add_camera_manual_ipport = finder.findRequiredViewAsType(source, R.id.et_add_camera_manual_ipport, "field 'et_add_camera_manual_ipport'", CommonEditInputVisible.class);
			target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
			// btn_navigate_right is looked up without a cast because its field is a plain View.
			target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
			target.tv_add_camera_manaul_example = finder.findRequiredViewAsType(source, R.id.tv_add_camera_manaul_example, "field 'tv_add_camera_manaul_example'", TextView.class);
			target.tv_add_camera_manaul_title = finder.findRequiredViewAsType(source, R.id.tv_add_camera_manaul_title, "field 'tv_add_camera_manaul_title'", TextView.class);
			target.ll_add_camera_manaul_example = finder.findRequiredViewAsType(source, R.id.ll_add_camera_manaul_example, "field 'll_add_camera_manaul_example'", LinearLayout.class);
			// The view is looked up once and used twice: cast to Button for the field, and kept
			// uncast to carry the listener.
			View connectView = finder.findRequiredView(source, R.id.btn_manual_conn, "field 'btn_manual_conn' and method 'onClick'");
			target.btn_manual_conn = finder.castView(connectView, R.id.btn_manual_conn, "field 'btn_manual_conn'");
			connView = connectView;
			// DebouncingOnClickListener drops clicks that arrive too soon after one it has just
			// handled, then doClick passes the view to the activity.
			connectView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			// The left navigation button has no field; it is bound only so its clicks reach
			// onClick.
			View navigateView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			navigateLeftView = navigateView;
			navigateView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// this.target is cleared at the end, so a second unbind lands here and throws.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			target.rg_add_camera_manual = null;
			target.et_add_camera_manual_uid = null;
			target.et_add_camera_manual_ddns = null;
			target.et_add_camera_manual_ddnsport = null;
			target.et_add_camera_manual_ip = null;
			target.et_add_camera_manual_ipport = null;
			target.navigate_title = null;
			target.btn_navigate_right = null;
			target.tv_add_camera_manaul_example = null;
			target.tv_add_camera_manaul_title = null;
			target.ll_add_camera_manaul_example = null;
			target.btn_manual_conn = null;
			// Listeners are removed so the views no longer hold the target through the anonymous
			// classes.
			connView.setOnClickListener(null);
			connView = null;
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;
			this.target = null;
		}
	}
}
