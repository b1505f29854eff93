/*
 * Connects the record-audio settings screen's views to BpiRecordAudioSwitchActivity and sends
 * clicks on the back button and on the two option rows to its onClick. The Binding constructor
 * fills four fields on the activity and keeps the three clickable views privately. unbind uses
 * those references to detach the listeners, clears the fields, and can run only once.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class BpiRecordAudioSwitchActivity$$ViewBinder<T extends BpiRecordAudioSwitchActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * The two row views have no field on the activity, so these private references are the only
     * way unbind can reach them.
     */
    protected static class Binding<T extends BpiRecordAudioSwitchActivity> implements Unbinder {
        protected T target;
        private View btnNavigateLeftView;
        private View rlAudioEnableView;
        private View rlAudioDisableView;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
            target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
            btnNavigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.iv_bpi_audio_enable = finder.findRequiredViewAsType(source, R.id.iv_bpi_audio_enable, "field 'iv_bpi_audio_enable'", ImageView.class);
            target.iv_bpi_audio_disable = finder.findRequiredViewAsType(source, R.id.iv_bpi_audio_disable, "field 'iv_bpi_audio_disable'", ImageView.class);
            // Only a click handler is bound here: the description names just the method, and
            // nothing is stored on target for this row.
            view = finder.findRequiredView(source, R.id.rl_bpi_audio_enable, "method 'onClick'");
            rlAudioEnableView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_bpi_audio_disable, "method 'onClick'");
            rlAudioDisableView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            final T target = this.target;
            // target is null only after an earlier unbind, so a repeat call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mBtnNavigateLeft = null;
            target.mNavigateTitle = null;
            target.iv_bpi_audio_enable = null;
            target.iv_bpi_audio_disable = null;
            btnNavigateLeftView.setOnClickListener(null);
            btnNavigateLeftView = null;
            rlAudioEnableView.setOnClickListener(null);
            rlAudioEnableView = null;
            // Removing each listener releases the debounced wrapper that captures target.
            rlAudioDisableView.setOnClickListener(null);
            rlAudioDisableView = null;
            this.target = null;
        }
    }
}
