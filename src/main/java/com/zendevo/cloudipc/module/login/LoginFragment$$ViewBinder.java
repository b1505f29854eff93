/*
 * Binds the twelve view fields of a LoginFragment to views looked up by id, and clears them again.
 * bind casts the target and hands it to createUnbinder, which builds a ViewHolder. The holder's
 * constructor does every lookup and keeps the target. Its unbind nulls each field and then the
 * target, so one holder can be unbound only once.
 */
package com.zendevo.cloudipc.module.login;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.EmailInput;
import com.zendevo.cloudipc.common.userwidget.PassWordInput;
import com.myipc.xpgguard.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast to T is unchecked. The generic type is only carried through to ViewHolder.
        return createUnbinder(finder, (T) target, source);
    }

    /**
     * Despite its name, source is the fragment that receives the views, and object is the root
     * that views are searched in.
     */
    public Unbinder createUnbinder(Finder finder, T source, Object object) {
        return new ViewHolder<>(source, finder, object);
    }

    protected static class ViewHolder<T extends LoginFragment>
            implements Unbinder {
        protected T target;

        /**
         * Lookups run in declaration order. The first missing or wrongly typed view throws, and no
         * further fields are assigned.
         */
        protected ViewHolder(T target, Finder finder, Object object) {
            this.target = target;
            // findRequiredViewAsType finds the view by id and casts it to the given class. The
            // quoted field name only appears in the exception raised when the view is absent or
            // has another type.
            target.ei_username = finder.findRequiredViewAsType(object, R.id.ei_username, "field 'ei_username'", EmailInput.class);
            target.pi_pwd = finder.findRequiredViewAsType(object, R.id.pi_pwd, "field 'pi_pwd'", PassWordInput.class);
            target.btn_login = finder.findRequiredViewAsType(object, R.id.btn_login, "field 'btn_login'", Button.class);
            target.btn_register = finder.findRequiredViewAsType(object, R.id.btn_register, "field 'btn_register'", Button.class);
            target.btn_forget = finder.findRequiredViewAsType(object, R.id.btn_forget, "field 'btn_forget'", Button.class);
            target.ll_login_third_party = finder.findRequiredViewAsType(object, R.id.ll_login_third_party,
                    "field 'll_login_third_party'", LinearLayout.class);
            target.tv_login_error_tip = finder.findRequiredViewAsType(object, R.id.tv_login_error_tip,
                    "field 'tv_login_error_tip'", TextView.class);
            target.navigate_title = finder.findRequiredViewAsType(object, R.id.navigate_title, "field 'navigate_title'",
                    TextView.class);
            target.tv_login_with_other_way = finder.findRequiredViewAsType(object, R.id.tv_login_with_other_way,
                    "field 'tv_login_with_other_way'", TextView.class);
            target.btn_privacy_notices = finder.findRequiredViewAsType(object, R.id.btn_privacy_notices,
                    "field 'btn_privacy_notices'", Button.class);
            target.btn_protocol = finder.findRequiredViewAsType(object, R.id.btn_protocol, "field 'btn_protocol'",
                    Button.class);
            target.ll_protocol = finder.findRequiredViewAsType(object, R.id.ll_protocol, "field 'll_protocol'",
                    LinearLayout.class);
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so a second call fails instead of silently
            // doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            T bound = this.target;

            bound.ei_username = null;
            bound.pi_pwd = null;
            bound.btn_login = null;
            bound.btn_register = null;
            bound.btn_forget = null;
            bound.ll_login_third_party = null;
            bound.tv_login_error_tip = null;
            bound.navigate_title = null;
            bound.tv_login_with_other_way = null;
            bound.btn_privacy_notices = null;
            bound.btn_protocol = null;
            bound.ll_protocol = null;
            // Dropping the target releases the fragment and arms the guard above for any later
            // call.
            this.target = null;
        }
    }
}
