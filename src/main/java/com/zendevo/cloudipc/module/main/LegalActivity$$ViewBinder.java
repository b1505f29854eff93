/*
 * Binds LegalActivity's five clickable rows for ButterKnife. Every click goes to the activity's
 * onClick. Two of the rows are also stored in activity fields, so the activity can hide them. The
 * holder keeps all five views so unbind can detach the listeners and clear those two fields.
 * Unbind works once; a second call throws.
 */
package com.zendevo.cloudipc.module.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class LegalActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.main.LegalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // bind only delegates to createUnbinder, so changing createUnbinder changes what every bind
    // returns.
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  protected static class BindingHolder<T extends com.zendevo.cloudipc.module.main.LegalActivity> implements Unbinder {
    protected T target;

    private View viewRecurringProtocol;

    private View viewMailSubs;

    private View viewTermsOfService;

    private View viewNavigateLeft;

    private View viewPrivacyNotices;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One looked-up view serves as both the field value and the click target, so the description
      // names both uses for the error raised if the id is absent.
      view = finder.findRequiredView(source, R.id.rl_recurring_protocol_tittle, "field 'rl_recurring_protocol' and method 'onClick'");
      // castView throws with the given description if the view is not a RelativeLayout, so the
      // field is either set correctly or binding fails.
      target.rl_recurring_protocol = (RelativeLayout) finder.castView(view, R.id.rl_recurring_protocol_tittle, "field 'rl_recurring_protocol'");
      viewRecurringProtocol = view;
      // The debouncing listener keeps a quick double tap from starting the web page twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_mail_subs_tittle, "field 'rl_mail_subs_desc' and method 'onClick'");
      target.rl_mail_subs_desc = (RelativeLayout) finder.castView(view, R.id.rl_mail_subs_tittle, "field 'rl_mail_subs_desc'");
      viewMailSubs = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // The terms and privacy rows only get listeners; the activity keeps no field for them.
      view = finder.findRequiredView(source, R.id.rl_terms_of_service_tittle, "method 'onClick'");
      viewTermsOfService = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_privacy_notices_tittle, "method 'onClick'");
      viewPrivacyNotices = view;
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
      // target is set to null at the end of unbind, so a null target means the bindings were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the two fields set in the constructor are cleared; the other three rows were never
      // stored in the activity.
      target.rl_recurring_protocol = null;
      target.rl_mail_subs_desc = null;

      // Each listener is removed before its view reference is dropped, so the views stop holding
      // listeners that capture the activity.
      viewRecurringProtocol.setOnClickListener(null);
      viewRecurringProtocol = null;
      viewMailSubs.setOnClickListener(null);
      viewMailSubs = null;
      viewTermsOfService.setOnClickListener(null);
      viewTermsOfService = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewPrivacyNotices.setOnClickListener(null);
      viewPrivacyNotices = null;

      this.target = null;
    }
  }
}
