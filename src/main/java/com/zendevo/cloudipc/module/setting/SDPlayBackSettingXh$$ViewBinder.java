/*
 * Connects the views in SDPlayBackSettingXh's layout to that activity's fields and click handler
 * through ButterKnife. bind creates a Bindings object. Bindings looks up each view by resource id,
 * stores it in the matching field on the target, and gives the clickable ones a debouncing
 * listener that forwards to target.onClick. Bindings keeps its own reference to every clickable
 * view, so unbind can later remove those listeners and null the target's fields. unbind is only
 * valid after binding, and only once.
 */
package com.zendevo.cloudipc.module.setting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.cloudvideo.view.PlayBackTimeLineView;
import com.myipc.xpgguard.R;

/**
 * The type parameter lets the same binder serve subclasses of the activity; every field write goes
 * through the target reference.
 */
public class SDPlayBackSettingXh$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.SDPlayBackSettingXh>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		return createUnbinder(finder, target, source);
	}

	/**
	 * The Unbinder returned here is the only handle that can undo the binding, so the caller has
	 * to keep it until unbind is needed.
	 */
	public Unbinder createUnbinder(Finder finder, final T target, Object source) {
		return new Bindings<>(target, finder, source);
	}

	/**
	 * Holds the bound target plus every view that got a listener, because unbind needs both.
	 */
	protected static class Bindings<T extends com.zendevo.cloudipc.module.setting.SDPlayBackSettingXh> implements Unbinder {
		/**
		 * Set to null by unbind; a null value here marks the bindings as already cleared.
		 */
		protected T target;

		/**
		 * Clickable views are kept here, not read back from the target. Two of them,
		 * btn_navigate_left and ly_date_left_out, have no field on the target at all.
		 */
		private View sdSfvView;

		private View preMonthView;

		private View nextMonthView;

		private View closeCalendarView;

		private View calendarDateOutView;

		private View dateRightOutView;

		private View reloadRecordListView;

		private View navigateRightView;

		private View navigateLeftView;
		private View dateLeftOutView;

		protected Bindings(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// findRequiredView throws when the id is missing from source, and the description
			// string names the field and method in that error. castView then narrows the view to
			// the field's declared type.
			view = finder.findRequiredView(source, R.id.sd_sfv, "field 'sd_sfv' and method 'onClick'");
			target.sd_sfv = finder.castView(view, R.id.sd_sfv, "field 'sd_sfv'");
			sdSfvView = view;
			// The listener captures target, so each clickable view holds a reference to the
			// activity until unbind removes the listener.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			// Views without a click handler are only looked up and assigned; they are not
			// remembered here because there is no listener to remove.
			target.ly_calendar_view_live = finder.findRequiredView(source, R.id.ly_calendar_view_live,
					"field 'ly_calendar_view_live'");
			target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'",
					TextView.class);
			view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
			target.iv_PreMonth = finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'");
			preMonthView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
			target.iv_NextMonth = finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'");
			nextMonthView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
			// The field is declared as plain View, so the found view is assigned without castView.
			target.ly_close_calendar = view;
			closeCalendarView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'",
					ViewPager.class);
			target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'",
					ScrollView.class);
			target.fl_playback_timeline = finder.findRequiredViewAsType(source, R.id.fl_playback_timeline,
					"field 'fl_playback_timeline'", FrameLayout.class);
			target.ly_out_calendar_date = finder.findRequiredViewAsType(source, R.id.ly_out_calendar_date,
					"field 'ly_out_calendar_date'", RelativeLayout.class);
			target.iv_date_right_out = finder.findRequiredViewAsType(source, R.id.iv_date_right_out,
					"field 'iv_date_right_out'", ImageView.class);
			view = finder.findRequiredView(source, R.id.tv_calendar_date_out,
					"field 'tv_calendar_date_out' and method 'onClick'");
			target.tv_calendar_date_out = finder.castView(view, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'");
			calendarDateOutView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			view = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
			target.ly_date_right_out = view;
			dateRightOutView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			// The field name differs from the resource id; the id decides which view is found.
			target.timeline = finder.findRequiredViewAsType(source, R.id.playback_timeline, "field 'timeline'",
					PlayBackTimeLineView.class);
			view = finder.findRequiredView(source, R.id.iv_reload_recodelist,
					"field 'iv_reload_recodelist' and method 'onClick'");
			target.iv_reload_recodelist = finder.castView(view, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist'");
			reloadRecordListView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			target.iv_loading_sdvideo = finder.findRequiredViewAsType(source, R.id.iv_loading_sdvideo,
					"field 'iv_loading_sdvideo'", ImageView.class);
			target.view_loadfail_bg = finder.findRequiredView(source, R.id.view_loadfail_bg, "field 'view_loadfail_bg'");
			view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
			target.btn_navigate_right = view;
			navigateRightView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			// This view only gets a listener and is stored in no target field, so unbind does not
			// null anything on the target for it.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			navigateLeftView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
			view = finder.findRequiredView(source, R.id.ly_date_left_out, "method 'onClick'");
			dateLeftOutView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);

				}
			});
		}

		/**
		 * Reverses the constructor. It nulls the target's fields and detaches every listener, so
		 * neither the views nor the target keep the other reachable.
		 */
		@Override
		public void unbind() {
			T target = this.target;
			// A second call finds target already null and throws instead of touching fields that
			// were cleared.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");

			target.sd_sfv = null;
			target.ly_calendar_view_live = null;
			target.tvCurrentMonth = null;
			target.iv_PreMonth = null;
			target.iv_NextMonth = null;
			target.ly_close_calendar = null;
			target.vp_calendar = null;
			target.ly_scrollview = null;
			target.fl_playback_timeline = null;
			target.ly_out_calendar_date = null;
			target.iv_date_right_out = null;
			target.tv_calendar_date_out = null;
			target.ly_date_right_out = null;
			target.timeline = null;
			target.iv_reload_recodelist = null;
			target.iv_loading_sdvideo = null;
			target.view_loadfail_bg = null;
			target.btn_navigate_right = null;

			// Each listener is removed before its reference is dropped; otherwise the view would
			// keep the captured target alive.
			sdSfvView.setOnClickListener(null);
			sdSfvView = null;
			preMonthView.setOnClickListener(null);
			preMonthView = null;
			nextMonthView.setOnClickListener(null);
			nextMonthView = null;
			closeCalendarView.setOnClickListener(null);
			closeCalendarView = null;
			calendarDateOutView.setOnClickListener(null);
			calendarDateOutView = null;
			dateRightOutView.setOnClickListener(null);
			dateRightOutView = null;
			reloadRecordListView.setOnClickListener(null);
			reloadRecordListView = null;
			navigateRightView.setOnClickListener(null);
			navigateRightView = null;
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;
			dateLeftOutView.setOnClickListener(null);
			dateLeftOutView = null;
			// Cleared last, so the guard above catches any later call.
			this.target = null;
		}
	}
}
