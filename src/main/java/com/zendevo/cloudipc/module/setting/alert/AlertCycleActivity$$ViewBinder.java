/*
 * Connects an AlertCycleActivity to its layout. The constructor of the nested ActivityBinding
 * looks up each required view by ID through the Finder and stores it in the activity's
 * package-visible fields. It also routes clicks on six views to target.onClick through debouncing
 * listeners. The binding keeps its own references to those six clickable views so that unbind can
 * detach their listeners, then clears every field it set and marks itself spent by nulling target.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * bind and createBinding both return the live ActivityBinding, and the caller has to keep that
 * Unbinder to release the views later.
 */
public class AlertCycleActivity$$ViewBinder<T extends AlertCycleActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return this.createBinding(finder, target, source);
   }

   public Unbinder createBinding(Finder finder, T target, Object source) {
      return new AlertCycleActivity$$ViewBinder.ActivityBinding<T>(target, finder, source);
   }

   protected static class ActivityBinding<T extends AlertCycleActivity> implements Unbinder {
      /**
       * Non-null while bound; unbind tests it to reject a second call and sets it to null last.
       */
      protected T target;
      /**
       * These exist only so unbind can remove the click listeners. The four row views are the same
       * objects as the target's rl_ fields, and the two navigation views have no field on the
       * target.
       */
      private View viewAlertStart;
      private View viewCycleEnd;
      private View viewAlertStart1;
      private View viewCycleEnd1;
      private View viewNavigateLeft;
      private View viewNavigateRightSave;

      /**
       * Every lookup is required: if an ID is missing from source, the Finder fails and the quoted
       * description names the field or method that needed it, so the layout must contain all
       * eleven IDs.
       */
      protected ActivityBinding(final T target, Finder finder, Object source) {
         this.target = target;
         target.tv_alert_cycle_start = finder.findRequiredViewAsType(source, R.id.tv_alert_cycle_start, "field 'tv_alert_cycle_start'", TextView.class);
         target.tv_alert_cycle_end = finder.findRequiredViewAsType(source, R.id.tv_alert_cycle_end, "field 'tv_alert_cycle_end'", TextView.class);
         target.tv_alert_cycle_start1 = finder.findRequiredViewAsType(source, R.id.tv_alert_cycle_start1, "field 'tv_alert_cycle_start1'", TextView.class);
         target.tv_alert_cycle_end1 = finder.findRequiredViewAsType(source, R.id.tv_alert_cycle_end1, "field 'tv_alert_cycle_end1'", TextView.class);
         target.lv_cycle_weekday = finder.findRequiredViewAsType(source, R.id.lv_cycle_weekday, "field 'lv_cycle_weekday'", ListView.class);
         // One lookup serves both the field, after a checked cast to TableRow, and the click
         // listener, so the field and the listened view are the same object.
         View view = finder.findRequiredView(source, R.id.rl_alert_start, "field 'rl_alert_start' and method 'onClick'");
         target.rl_alert_start = (TableRow)finder.castView(view, R.id.rl_alert_start, "field 'rl_alert_start'");
         this.viewAlertStart = view;
         // The debouncing listener drops further clicks until the pending one has been handled, so
         // a double tap does not open the time popup or run onClick twice.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               target.onClick(clicked);
            }
         });
         view = finder.findRequiredView(source, R.id.rl_cycle_end, "field 'rl_cycle_end' and method 'onClick'");
         target.rl_cycle_end = (TableRow)finder.castView(view, R.id.rl_cycle_end, "field 'rl_cycle_end'");
         this.viewCycleEnd = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               target.onClick(clicked);
            }
         });
         view = finder.findRequiredView(source, R.id.rl_alert_start1, "field 'rl_alert_start1' and method 'onClick'");
         target.rl_alert_start1 = (TableRow)finder.castView(view, R.id.rl_alert_start1, "field 'rl_alert_start1'");
         this.viewAlertStart1 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               target.onClick(clicked);
            }
         });
         view = finder.findRequiredView(source, R.id.rl_cycle_end1, "field 'rl_cycle_end1' and method 'onClick'");
         target.rl_cycle_end1 = (TableRow)finder.castView(view, R.id.rl_cycle_end1, "field 'rl_cycle_end1'");
         this.viewCycleEnd1 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               target.onClick(clicked);
            }
         });
         // The navigation views are only listened to, not stored on the target, so a missing one
         // fails with a message naming just the method.
         view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
         this.viewNavigateLeft = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               target.onClick(clicked);
            }
         });
         view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
         this.viewNavigateRightSave = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               target.onClick(clicked);
            }
         });
      }

      @Override
      public void unbind() {
         // A second unbind finds target already null and throws instead of dereferencing the
         // cleared view fields.
         if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            T target = this.target;
            target.tv_alert_cycle_start = null;
            target.tv_alert_cycle_end = null;
            target.tv_alert_cycle_start1 = null;
            target.tv_alert_cycle_end1 = null;
            target.lv_cycle_weekday = null;
            target.rl_alert_start = null;
            target.rl_cycle_end = null;
            target.rl_alert_start1 = null;
            target.rl_cycle_end1 = null;
            // Each listener is removed before its view reference is dropped, since the anonymous
            // listener captures target and would otherwise keep the activity reachable from the
            // view.
            this.viewAlertStart.setOnClickListener(null);
            this.viewAlertStart = null;
            this.viewCycleEnd.setOnClickListener(null);
            this.viewCycleEnd = null;
            this.viewAlertStart1.setOnClickListener(null);
            this.viewAlertStart1 = null;
            this.viewCycleEnd1.setOnClickListener(null);
            this.viewCycleEnd1 = null;
            this.viewNavigateLeft.setOnClickListener(null);
            this.viewNavigateLeft = null;
            this.viewNavigateRightSave.setOnClickListener(null);
            this.viewNavigateRightSave = null;
            this.target = null;
         }
      }
   }
}
