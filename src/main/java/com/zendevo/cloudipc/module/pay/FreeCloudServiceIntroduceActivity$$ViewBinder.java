/*
 * Binds FreeCloudServiceIntroduceActivity's title, right navigation view, upgrade button and
 * service text to views by id. Clicks on the upgrade and back buttons are sent to the activity's
 * onClick. The binding keeps both clickable views and the target so that unbind can null the four
 * fields and detach both listeners. A second unbind throws.
 */
package com.zendevo.cloudipc.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class FreeCloudServiceIntroduceActivity$$ViewBinder<T extends FreeCloudServiceIntroduceActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinding(finder, (T) (FreeCloudServiceIntroduceActivity) target, source);
    }

    public Unbinder createBinding(final Finder finder, final T target, Object source) {
        return new FreeCloudServiceBinding<>(target, finder, source);
    }

    protected static class FreeCloudServiceBinding<T extends FreeCloudServiceIntroduceActivity> implements Unbinder {
        protected T target;

        /**
         * Kept alongside backButton so unbind can remove both listeners; the activity's
         * btn_free_upgrade field is nulled separately.
         */
        private View upgradeButton;

        private View backButton;

        protected FreeCloudServiceBinding(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            // The upgrade view is fetched once and serves both as the field and as the click
            // source; castView checks that it is a Button and fails with a message naming the
            // field if it is not.
            view = finder.findRequiredView(source, R.id.btn_free_upgrade, "field 'btn_free_upgrade' and method 'onClick'");
            target.btn_free_upgrade = (Button) finder.castView(view, R.id.btn_free_upgrade, "field 'btn_free_upgrade'");
            upgradeButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
            // The back button has no field on the activity and is bound only for its clicks.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            backButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.btn_free_upgrade = null;
            target.tv_free_cloud_service = null;

            upgradeButton.setOnClickListener(null);
            upgradeButton = null;
            backButton.setOnClickListener(null);
            backButton = null;

            this.target = null;
        }
    }
}
