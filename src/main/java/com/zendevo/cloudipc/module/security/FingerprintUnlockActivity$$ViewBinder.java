/*
 * Connects FingerprintUnlockActivity to its layout. bind casts the target and passes it to
 * createUnbinder, whose ActivityUnbinder constructor finds the user name TextView and the two
 * clickable views in source. Both clicks are routed to the activity's single onClick. The unbinder
 * keeps the two clickable views so that unbind can detach their listeners and drop every reference
 * to the activity, and unbind may run only once per binding.
 */
package com.zendevo.cloudipc.module.security;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class FingerprintUnlockActivity$$ViewBinder<T extends FingerprintUnlockActivity> implements ViewBinder {

    protected static class ActivityUnbinder<T extends FingerprintUnlockActivity> implements Unbinder {
        protected T target;
        private View viewFingerprintUnlock;
        private View viewSignInWithPassword;

        /**
         * Each lookup is required, so a layout missing any of the three ids fails here instead of
         * later on a null view.
         */
        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.tv_unlock_user = finder.findRequiredViewAsType(source, R.id.tv_finger_unlock_user, "field 'tv_unlock_user'", TextView.class);
            View view = finder.findRequiredView(source, R.id.ib_fingerprint_unlock, "method 'onClick'");
            this.viewFingerprintUnlock = view;
            // DebouncingOnClickListener drops a second click that arrives before the first is
            // handled, so one tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_sign_in_with_password, "method 'onClick'");
            this.viewSignInWithPassword = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            // target doubles as the bound flag: after the first unbind it is null, so a second
            // call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.tv_unlock_user = null;
            this.viewFingerprintUnlock.setOnClickListener(null);
            this.viewFingerprintUnlock = null;
            this.viewSignInWithPassword.setOnClickListener(null);
            this.viewSignInWithPassword = null;
            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }
}
