/*
 * Connects a BpiSettingActivity to the views of its inflated layout and later undoes that
 * connection. bind hands off to createBinding, whose ViewBinding constructor finds each view by
 * resource id. It stores the required views in the activity's fields and attaches debounced click
 * listeners that all forward to the activity's single onClick. The binding keeps its own reference
 * to every view that got a listener, so unbind can detach those listeners after nulling the
 * activity's fields. Every id must exist in the source before binding, and unbind may run only
 * once per binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.myipc.xpgguard.R;

/**
 * The type parameter lets one binder serve BpiSettingActivity or any subclass, because the fields
 * are reached through T.
 */
public class BpiSettingActivity$$ViewBinder<T extends BpiSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    /**
     * Being public and non-final, this can be overridden to return a different Unbinder; bind adds
     * nothing beyond this call.
     */
    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new ViewBinding<>(target, finder, source);
    }

    /**
     * Holds the activity and each view that received a listener. The returned Unbinder is the only
     * handle that can clear them, so the caller must keep it in order to unbind.
     */
    protected static class ViewBinding<T extends BpiSettingActivity> implements Unbinder {
        protected T target;
        /**
         * There is one field per view with a click listener, including the power frequency and
         * alarm views, which have no matching activity field; unbind uses these fields to remove
         * the listeners.
         */
        private View viewBtnNavigateLeft;
        private View viewLyBpiInfo;
        private View viewLyVolumeOfBpi;
        private View viewLyVideoSettingBpi;
        private View viewLyPromptSetting;
        private View viewLyFirmwareUpgradeBpi;
        private View viewLyDeleteBpi;
        private View viewTbStatusLed;
        private View viewTbPromptVoice;
        private View viewLyPowerFrequency;
        private View viewTvAlarm;

        protected ViewBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredView throws an exception quoting the description text when the id is
            // absent from the source, so a layout missing any of these ids stops binding at the
            // first missing one.
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
            target.mBtnNavigateLeft = view;
            this.viewBtnNavigateLeft = view;
            // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on
            // a later main-thread pass, so a rapid double tap reaches onClick once. Every listener
            // here passes the view to target.onClick, which switches on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            // Views bound only as fields, like this title, get no listener and so no field in the
            // binding.
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_bpiInfo, "field 'mLyBpiInfo' and method 'onClick'");
            target.mLyBpiInfo = view;
            this.viewLyBpiInfo = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_volume_of_bpi, "field 'mLyVolumeOfBpi' and method 'onClick'");
            target.mLyVolumeOfBpi = view;
            this.viewLyVolumeOfBpi = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            // Bound without a type check because the activity field is a plain View.
            target.mLyVolumePregress = finder.findRequiredView(source, R.id.ly_volume_of_bpi_progress, "field 'mLyVolumePregress'");
            view = finder.findRequiredView(source, R.id.ly_video_setting_bpi, "field 'mLyVideoSettingBpi' and method 'onClick'");
            target.mLyVideoSettingBpi = view;
            this.viewLyVideoSettingBpi = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_prompt_setting, "field 'mLyPromptSetting' and method 'onClick'");
            target.mLyPromptSetting = view;
            this.viewLyPromptSetting = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            target.mImgvFirmwareNew = finder.findRequiredViewAsType(source, R.id.imgv_firmware_new_bpi, "field 'mImgvFirmwareNew'", ImageView.class);
            view = finder.findRequiredView(source, R.id.ly_firmwareUpgrade_bpi, "field 'mLyFirmwareUpgradeBpi' and method 'onClick'");
            target.mLyFirmwareUpgradeBpi = view;
            this.viewLyFirmwareUpgradeBpi = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_delete_bpi, "field 'mLyDeleteBpi' and method 'onClick'");
            target.mLyDeleteBpi = view;
            this.viewLyDeleteBpi = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            target.mPromptLed = finder.findRequiredViewAsType(source, R.id.rl_prompt_seting_led, "field 'mPromptLed'", RelativeLayout.class);
            target.mPromptVoice = finder.findRequiredViewAsType(source, R.id.rl_prompt_seting_voice, "field 'mPromptVoice'", RelativeLayout.class);
            target.mSbVolume = finder.findRequiredViewAsType(source, R.id.sb_volume, "field 'mSbVolume'", SeekBar.class);
            target.mSeekbarValue = finder.findRequiredViewAsType(source, R.id.tvlayout_seekbar_value, "field 'mSeekbarValue'", SeekbarTextView.class);
            view = finder.findRequiredView(source, R.id.tb_status_led, "field 'mTbLedStatus' and method 'onClick'");
            // castView checks the found view against ToggleButton and fails with the description
            // on a mismatch, instead of a bare ClassCastException later.
            target.mTbLedStatus = (ToggleButton) finder.castView(view, R.id.tb_status_led, "field 'mTbLedStatus'");
            this.viewTbStatusLed = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            view = finder.findRequiredView(source, R.id.tb_prompt_voice, "field 'mTbPromptVoice' and method 'onClick'");
            target.mTbPromptVoice = (ToggleButton) finder.castView(view, R.id.tb_prompt_voice, "field 'mTbPromptVoice'");
            this.viewTbPromptVoice = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            // The description names only the method, because this view is bound for its click
            // handler alone and is never stored in the activity.
            view = finder.findRequiredView(source, R.id.ly_power_frequency, "method 'onClick'");
            this.viewLyPowerFrequency = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_alarm, "method 'onClick'");
            this.viewTvAlarm = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    target.onClick(p);
                }
            });
        }

        /**
         * Clears the activity's view fields first, then removes every listener this binding
         * attached, and drops the target last so that a second call is caught.
         */
        @Override
        public void unbind() {
            // A null target means unbind already ran; a second call throws here instead of
            // dereferencing the cleared view references below.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Activity code that runs after this point sees null fields; several of the activity's
            // callbacks test for null before use.
            this.target.mBtnNavigateLeft = null;
            this.target.mNavigateTitle = null;
            this.target.mLyBpiInfo = null;
            this.target.mLyVolumeOfBpi = null;
            this.target.mLyVolumePregress = null;
            this.target.mLyVideoSettingBpi = null;
            this.target.mLyPromptSetting = null;
            this.target.mImgvFirmwareNew = null;
            this.target.mLyFirmwareUpgradeBpi = null;
            this.target.mLyDeleteBpi = null;
            this.target.mPromptLed = null;
            this.target.mPromptVoice = null;
            this.target.mSbVolume = null;
            this.target.mSeekbarValue = null;
            this.target.mTbLedStatus = null;
            this.target.mTbPromptVoice = null;
            // Setting the listener to null releases the anonymous listener, which holds the
            // target, so the view no longer keeps the activity reachable.
            this.viewBtnNavigateLeft.setOnClickListener(null);
            this.viewBtnNavigateLeft = null;
            this.viewLyBpiInfo.setOnClickListener(null);
            this.viewLyBpiInfo = null;
            this.viewLyVolumeOfBpi.setOnClickListener(null);
            this.viewLyVolumeOfBpi = null;
            this.viewLyVideoSettingBpi.setOnClickListener(null);
            this.viewLyVideoSettingBpi = null;
            this.viewLyPromptSetting.setOnClickListener(null);
            this.viewLyPromptSetting = null;
            this.viewLyFirmwareUpgradeBpi.setOnClickListener(null);
            this.viewLyFirmwareUpgradeBpi = null;
            this.viewLyDeleteBpi.setOnClickListener(null);
            this.viewLyDeleteBpi = null;
            this.viewTbStatusLed.setOnClickListener(null);
            this.viewTbStatusLed = null;
            this.viewTbPromptVoice.setOnClickListener(null);
            this.viewTbPromptVoice = null;
            this.viewLyPowerFrequency.setOnClickListener(null);
            this.viewLyPowerFrequency = null;
            this.viewTvAlarm.setOnClickListener(null);
            this.viewTvAlarm = null;
            // Cleared last because it is the flag the guard above tests.
            this.target = null;
        }
    }
}
