/*
 * Connects AppVersionDetail to its layout. The binder builds an AppVersionDetailUnbinder, which
 * looks up four views into the activity's fields. It gives the update row and the back button
 * listeners that forward to the activity's onClick. unbind clears those fields, the listeners and
 * its own target, and throws if called a second time.
 */
package com.zendevo.cloudipc.module.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AppVersionDetail$$ViewBinder<T extends AppVersionDetail> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return createUnbinder(finder, target, source);
    }
    
    public Unbinder createUnbinder(Finder finder, final T target, Object source)
    {
        return new AppVersionDetailUnbinder<>(target, finder, source);
    }
    
    protected static class AppVersionDetailUnbinder<T extends AppVersionDetail> implements Unbinder
    {
        protected T target;
        
        /**
         * The two clickable views have no field in the activity, so these references are the only
         * way unbind can detach their listeners.
         */
        private View viewAppUpdate;
        
        private View viewNavigateLeft;
        
        protected AppVersionDetailUnbinder(final T target, Finder finder, Object source)
        {
            this.target = target;
            
            // Each required lookup throws when the id is missing from source, naming the field in
            // the message.
            target.tv_update_content = finder.findRequiredViewAsType(source, R.id.tv_update_content, "field 'tv_update_content'", TextView.class);
            target.tv_cloud_version = finder.findRequiredViewAsType(source, R.id.tv_cloud_version, "field 'tv_cloud_version'", TextView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            viewAppUpdate = finder.findRequiredView(source, R.id.rl_app_update, "method 'onClick'");
            viewAppUpdate.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    // Both listeners pass the clicked view itself, and onClick tells them apart by
                    // id.
                    target.onClick(p0);
                }
            });
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
        }
        
        @Override
        public void unbind()
        {
            T target = this.target;
            // A second unbind fails here instead of dereferencing the already nulled view
            // references.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            
            target.tv_update_content = null;
            target.tv_cloud_version = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            
            viewAppUpdate.setOnClickListener(null);
            viewAppUpdate = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            
            this.target = null;
        }
    }
}
