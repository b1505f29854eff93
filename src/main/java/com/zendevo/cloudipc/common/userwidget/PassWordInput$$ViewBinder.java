/*
 * Binds the two view fields of a PassWordInput by looking up R.id.et as an EditText and R.id.imgv
 * as an ImageView in the given source, and returns an Unbinder that sets both fields back to null.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class PassWordInput$$ViewBinder<T extends PassWordInput> implements ViewBinder
{

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (T)target, source);
    }
    
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingUnbinder<>(target, finder, source);
    }
    
    protected static class BindingUnbinder<T extends PassWordInput> implements Unbinder
    {
        protected T target;
        
        protected BindingUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            
            // findRequiredViewAsType throws when the id is absent or the view has another type, so
            // both views must be present in the layout.
            target.passwordInput = finder.findRequiredViewAsType(source, R.id.et, "field \'passwordInput\'", EditText.class);
            target.passwordIcon = finder.findRequiredViewAsType(source, R.id.imgv, "field \'passwordIcon\'", ImageView.class);
        }
        
        @Override
        public void unbind() {
            final T target = this.target;
            // unbind may run only once; a second call finds target already null and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.passwordInput = null;
            target.passwordIcon = null;
            this.target = null;
        }
    }
}
