/*
 * Wires an AddStationControl activity to its layout. The holder looks up 17 required views by id,
 * writes them into the activity's fields, and casts the try-again and cancel views to Button. It
 * sends clicks on those two buttons and on the left navigation button to the activity's onClick.
 * Its three view references exist so unbind can remove the click listeners; unbind then nulls
 * every field it filled and drops its target.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddStationControl$$ViewBinder<T extends AddStationControl> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createHolder(finder, target, source);
    }

    public Unbinder createHolder(Finder finder, T target, Object source) {
        // Binding happens entirely in the holder's constructor. A missing or wrongly typed
        // required view throws there instead of leaving a null field.
        return new ViewHolder(target, finder, source);
    }

    protected static class ViewHolder<T extends AddStationControl> implements Unbinder {
        protected T target;

        /**
         * Held only to detach the try-again listener on unbind; the activity gets the same view as
         * a Button through castView.
         */
        private View viewTryAgain;

        private View viewCancel;

        /**
         * The left navigation button has no activity field, so this is its only reference.
         */
        private View viewNavigateLeft;

        protected ViewHolder(final T target, Finder finder, Object source) {
            this.target = target;

            // Each description string is what ButterKnife puts into the error message when that id
            // is missing from the layout.
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.mTvAddStationTip = finder.findRequiredViewAsType(source, R.id.tv_add_station_tip, "field 'mTvAddStationTip'", TextView.class);
            target.mTvAddStationSuccess = finder.findRequiredViewAsType(source, R.id.tv_add_station_success, "field 'mTvAddStationSuccess'", TextView.class);
            target.mIvAddStation = finder.findRequiredViewAsType(source, R.id.iv_add_station, "field 'mIvAddStation'", ImageView.class);
            target.mTvLoginTip = finder.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'mTvLoginTip'", TextView.class);
            target.mPbAddStation = finder.findRequiredViewAsType(source, R.id.pb_add_station, "field 'mPbAddStation'", ProgressBar.class);
            target.mTvStationInfoTitle = finder.findRequiredViewAsType(source, R.id.tv_station_info_title, "field 'mTvStationInfoTitle'", TextView.class);
            target.mRlAdStationFirst = finder.findRequiredViewAsType(source, R.id.rl_ad_station_first, "field 'mRlAdStationFirst'", RelativeLayout.class);
            target.mTvAddStationFailedTitle = finder.findRequiredViewAsType(source, R.id.tv_add_station_failed_title, "field 'mTvAddStationFailedTitle'", TextView.class);
            target.mTvAddStationFailedDes = finder.findRequiredViewAsType(source, R.id.tv_add_station_failed_des, "field 'mTvAddStationFailedDes'", TextView.class);
            viewTryAgain = finder.findRequiredView(source, R.id.btn_add_station_try_again, "field 'mBtnAddStationTryAgain' and method 'onClick'");
            // castView checks that the found view is a Button and names the field if it is not;
            // the listener is then attached to the same view.
            target.mBtnAddStationTryAgain = (Button) finder.castView(viewTryAgain, R.id.btn_add_station_try_again, "field 'mBtnAddStationTryAgain'");
            // Clicks pass through a debouncing listener, so a second tap that arrives before the
            // first has been handled is dropped before target.onClick runs.
            viewTryAgain.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            viewCancel = finder.findRequiredView(source, R.id.btn_add_station_cancel, "field 'mBtnAddStationCancel' and method 'onClick'");
            target.mBtnAddStationCancel = (Button) finder.castView(viewCancel, R.id.btn_add_station_cancel, "field 'mBtnAddStationCancel'");
            viewCancel.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.mRlAddStationFail = finder.findRequiredViewAsType(source, R.id.rl_add_station_fail, "field 'mRlAddStationFail'", RelativeLayout.class);
            target.mTvAddStationProgress = finder.findRequiredViewAsType(source, R.id.tv_add_station_progress, "field 'mTvAddStationProgress'", TextView.class);
            target.mRlProgress = finder.findRequiredViewAsType(source, R.id.rl_progress, "field 'mRlProgress'", RelativeLayout.class);
            target.mTvEntip = finder.findRequiredViewAsType(source, R.id.tv_entip, "field 'mTvEntip'", TextView.class);
            target.mIvAddStationSucc = finder.findRequiredViewAsType(source, R.id.iv_add_station_succ, "field 'mIvAddStationSucc'", ImageView.class);
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Unbind is allowed once; a repeated call finds target cleared and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Every field is cleared so the activity holds no views after unbinding. Each listener
            // is removed before its view reference is dropped, because the listeners capture
            // target.
            target.mNavigateTitle = null;
            target.mTvAddStationTip = null;
            target.mTvAddStationSuccess = null;
            target.mIvAddStation = null;
            target.mTvLoginTip = null;
            target.mPbAddStation = null;
            target.mTvStationInfoTitle = null;
            target.mRlAdStationFirst = null;
            target.mTvAddStationFailedTitle = null;
            target.mTvAddStationFailedDes = null;
            target.mBtnAddStationTryAgain = null;
            target.mBtnAddStationCancel = null;
            target.mRlAddStationFail = null;
            target.mTvAddStationProgress = null;
            target.mRlProgress = null;
            target.mTvEntip = null;
            target.mIvAddStationSucc = null;

            viewTryAgain.setOnClickListener(null);
            viewTryAgain = null;
            viewCancel.setOnClickListener(null);
            viewCancel = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            // Clearing target last makes any later unbind call fail at the check above.
            this.target = null;
        }
    }
}
