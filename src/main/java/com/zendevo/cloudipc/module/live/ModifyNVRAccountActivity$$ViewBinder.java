/*
 * Binds the views of the NVR account screen to the fields of a ModifyNVRAccountActivity, and sends
 * its back and save buttons to the activity's onClick. bind hands off to bindViews, which builds a
 * ModifyNvrBinding. That binding's constructor does every view lookup and wires every listener,
 * and its unbind undoes them. unbind can run only once, because a second call finds target null
 * and throws.
 */
package com.zendevo.cloudipc.module.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class ModifyNVRAccountActivity$$ViewBinder<T extends ModifyNVRAccountActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return this.bindViews(finder, target, source);
    }

    public Unbinder bindViews(Finder finder, T target, Object source) {
        return new ModifyNvrBinding<>(target, finder, source);
    }

    /**
     * Keeps the target and both click-wired views so that unbind can detach the listeners it
     * attached.
     */
    protected static class ModifyNvrBinding<T extends ModifyNVRAccountActivity> implements Unbinder {
        protected T target;
        private View navigateLeftView;
        private View modifySaveView;

        protected ModifyNvrBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType throws if the layout lacks the id or the view has the wrong
            // type, and the quoted description goes into that error message.
            target.et_username = finder.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", CommonEditInputVisible.class);
            target.et_password1 = finder.findRequiredViewAsType(source, R.id.et_password1, "field 'et_password1'", CommonEditInputVisible.class);
            target.et_password2 = finder.findRequiredViewAsType(source, R.id.et_password2, "field 'et_password2'", CommonEditInputVisible.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            // Both buttons forward to the same target.onClick with the clicked view, so the
            // activity tells them apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The local view is reused for the save button; only the saved field references let
            // unbind reach each button later.
            view = finder.findRequiredView(source, R.id.btn_modify_save, "method 'onClick'");
            this.modifySaveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so a second call fails fast instead of
            // dereferencing cleared views.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.et_username = null;
                target.et_password1 = null;
                target.et_password2 = null;
                target.navigate_title = null;
                target.btn_navigate_right = null;
                // Listeners are cleared before the view references are dropped, so the buttons can
                // no longer call into the released activity.
                this.navigateLeftView.setOnClickListener(null);
                this.navigateLeftView = null;
                this.modifySaveView.setOnClickListener(null);
                this.modifySaveView = null;
                // Clearing target last marks the binding as spent for the check above.
                this.target = null;
            }
        }
    }
}
