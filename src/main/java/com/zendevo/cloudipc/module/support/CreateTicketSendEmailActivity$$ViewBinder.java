/*
 * Butter Knife binder for the email screen. SendEmailActivityBinding fills the activity's title,
 * problem-input and email-input fields. It attaches debounced click listeners to the back and send
 * buttons, and both call target.onClick, which tells them apart by view ID. unbind clears the
 * three fields, detaches both listeners, and throws IllegalStateException on a second call.
 */
package com.zendevo.cloudipc.module.support;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * 发送邮件Views的绑定
 */
public class CreateTicketSendEmailActivity$$ViewBinder<T extends CreateTicketSendEmailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new SendEmailActivityBinding<T>(target, finder, source);
    }

    protected static class SendEmailActivityBinding<T extends CreateTicketSendEmailActivity> implements Unbinder {
        protected T target;

        /**
         * Neither button has a field on the activity, so the binding keeps both views in order to
         * detach their listeners in unbind.
         */
        private View navigateLeftView;

		private View sendEmailView;

        protected SendEmailActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws when the ID is missing from the layout or the view is
            // not of the given class.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.et_create_ticket_input_problem = finder.findRequiredViewAsType(source, R.id.et_create_ticket_input_problem, "field 'et_create_ticket_input_problem'", EditText.class);
            target.et_create_ticket_input_email = finder.findRequiredViewAsType(source, R.id.et_create_ticket_input_email, "field 'et_create_ticket_input_email'", EditText.class);
            
            View view;
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            
            // Debouncing here keeps a quick double tap from sending the feedback request twice.
            view = finder.findRequiredView(source, R.id.btn_send_email, "method 'onClick'");
            this.sendEmailView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T t = this.target;
            // A second unbind fails here because the first one nulled target.
            if (t == null) throw new IllegalStateException("Bindings already cleared.");

            t.navigate_title = null;
            t.et_create_ticket_input_problem = null;
            t.et_create_ticket_input_email = null;

            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.sendEmailView.setOnClickListener(null);
            this.sendEmailView = null;
            this.target = null;
        }
    }
}
