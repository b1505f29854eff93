/*
 * Connects CameraAdvancedSettingActivity to its layout. bind hands off to createBinding, which
 * builds an ActivityUnbinder. The unbinder's constructor looks up each required view in source by
 * resource id and writes it into the matching package-visible field of the activity. Clickable
 * views also get a listener that forwards to the activity's single onClick. The unbinder keeps its
 * own reference to every view it gave a listener, so unbind can later null the activity's fields,
 * detach those listeners and mark itself cleared; it may run only once per binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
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
 * The bound T extends CameraAdvancedSettingActivity lets the binder write the activity's fields
 * and call onClick without casts, and it also accepts subclasses of the activity.
 */
public class CameraAdvancedSettingActivity$$ViewBinder<T extends CameraAdvancedSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // bind is the entry point of the ViewBinder interface; the caller must keep the returned
        // Unbinder to clear the binding later.
        return createBinding(finder, target, source);
    }

    /**
     * Kept separate from bind so a subclass can override it to return a different Unbinder; bind
     * adds nothing of its own.
     */
    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new ActivityUnbinder<T>(target, finder, source);
    }

    /**
     * Owns one binding. target is non-null from construction until unbind, and a null target is
     * how a second unbind call is detected.
     */
    protected static class ActivityUnbinder<T extends CameraAdvancedSettingActivity> implements Unbinder {
        protected T target;
        /**
         * Holds the tb_show_time view only so unbind can remove its click listener; the other view
         * fields below play the same role for their own ids.
         */
        private View viewShowTime;

        private View viewShowCameraName;

        private View viewShowHumiture;

        private View viewShowNetworkAutoadapt;

        private View viewSyncTime;

        private View viewIrLedSchedule;

        private View viewIndicatorLight;

        private View viewLed;

        private View viewTipVoice;

        private View viewNightLamp;

        private View viewSwitchAlexa;

        private View viewPreMusic;

        private View viewMusicStatus;

        private View viewNextMusic;

        private View viewDropbox;

        /**
         * This field and the two after it refer to views that have no field on the activity; they
         * are kept here only so their listeners can be detached.
         */
        private View viewNavigateLeft;

        private View viewSecuritySetting;

        private View viewPowerFrequency;

        /**
         * Every lookup is required. If source lacks a view with the id, or castView finds the
         * wrong class, the finder fails with an error that quotes the description string, so the
         * layout and these ids must stay in step. The activity only uses its fields after binding
         * returns, so the order of lookups does not matter to it.
         */
        protected ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType does the lookup and the type check in one step for views that
            // get no click listener.
            target.tv_camera_volume = finder.findRequiredViewAsType(source, R.id.tv_camera_volume, "field 'tv_camera_volume'", TextView.class);
            target.ly_volume_of_camera_detail = finder.findRequiredView(source, R.id.ly_volume_of_camera_detail, "field 'ly_volume_of_camera_detail'");
            target.sb_volume = finder.findRequiredViewAsType(source, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
            target.tvlayout_seekbar_value = finder.findRequiredViewAsType(source, R.id.tvlayout_seekbar_value, "field 'tvlayout_seekbar_value'", SeekbarTextView.class);
            target.ly_show_time = finder.findRequiredView(source, R.id.ly_show_time, "field 'ly_show_time'");
            // Reused for each clickable view, so the same object is cast into the activity field,
            // stored for unbind and given a listener.
            View view;
            view = finder.findRequiredView(source, R.id.tb_show_time, "field 'tb_show_time' and method 'onClick'");
            // The cast checks the view's class. The uncast view is the one that gets the listener,
            // and it is the same object.
            target.tb_show_time = (ToggleButton) finder.castView(view, R.id.tb_show_time, "field 'tb_show_time'");
            viewShowTime = view;
            // DebouncingOnClickListener drops a click that comes right after another one on any
            // bound view, then calls doClick. Every listener here forwards the clicked view to
            // target.onClick, which picks its action by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_show_camera_name = finder.findRequiredView(source, R.id.ly_show_camera_name, "field 'ly_show_camera_name'");
            view = finder.findRequiredView(source, R.id.tb_show_camera_name, "field 'tb_show_camera_name' and method 'onClick'");
            target.tb_show_camera_name = (ToggleButton) finder.castView(view, R.id.tb_show_camera_name, "field 'tb_show_camera_name'");
            viewShowCameraName = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_show_humiture = finder.findRequiredView(source, R.id.ly_show_humiture, "field 'ly_show_humiture'");
            view = finder.findRequiredView(source, R.id.tb_show_humiture, "field 'tb_show_humiture' and method 'onClick'");
            target.tb_show_humiture = (ToggleButton) finder.castView(view, R.id.tb_show_humiture, "field 'tb_show_humiture'");
            viewShowHumiture = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_show_network_auto = finder.findRequiredView(source, R.id.ly_show_network_auto, "field 'ly_show_network_auto'");
            view = finder.findRequiredView(source, R.id.tb_show_network_autoadapt, "field 'tb_show_network_autoadapt' and method 'onClick'");
            target.tb_show_network_autoadapt = (ToggleButton) finder.castView(view, R.id.tb_show_network_autoadapt, "field 'tb_show_network_autoadapt'");
            viewShowNetworkAutoadapt = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Layout rows like this one are stored as plain View, so no cast is needed before
            // attaching the listener.
            view = finder.findRequiredView(source, R.id.ly_sync_time, "field 'ly_sync_time' and method 'onClick'");
            target.ly_sync_time = view;
            viewSyncTime = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_ir_led_schedule, "field 'ly_ir_led_schedule' and method 'onClick'");
            target.ly_ir_led_schedule = view;
            viewIrLedSchedule = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_indicator_light, "field 'ly_indicator_light' and method 'onClick'");
            target.ly_indicator_light = view;
            viewIndicatorLight = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // These three panel rows get no listener; the activity only shows or hides them.
            target.ly_indicator_light_detail = finder.findRequiredView(source, R.id.ly_indicator_light_detail, "field 'ly_indicator_light_detail'");
            target.ly_indicator_light_led = finder.findRequiredView(source, R.id.ly_indicator_light_led, "field 'ly_indicator_light_led'");
            target.ly_indicator_light_tip_voice = finder.findRequiredView(source, R.id.ly_indicator_light_tip_voice, "field 'ly_indicator_light_tip_voice'");
            view = finder.findRequiredView(source, R.id.tb_led, "field 'tb_led' and method 'onClick'");
            target.tb_led = (ToggleButton) finder.castView(view, R.id.tb_led, "field 'tb_led'");
            viewLed = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tb_tip_voice, "field 'tb_tip_voice' and method 'onClick'");
            target.tb_tip_voice = (ToggleButton) finder.castView(view, R.id.tb_tip_voice, "field 'tb_tip_voice'");
            viewTipVoice = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_indicator_light_night = finder.findRequiredView(source, R.id.ly_indicator_light_night, "field 'ly_indicator_light_night'");
            view = finder.findRequiredView(source, R.id.tb_night_lamp, "field 'tb_night_lamp' and method 'onClick'");
            target.tb_night_lamp = (ToggleButton) finder.castView(view, R.id.tb_night_lamp, "field 'tb_night_lamp'");
            viewNightLamp = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_switch_alexa, "field 'rl_switch_alexa' and method 'onClick'");
            target.rl_switch_alexa = view;
            viewSwitchAlexa = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_sys_time = finder.findRequiredViewAsType(source, R.id.tv_sys_time, "field 'tv_sys_time'", TextView.class);
            // Kept as a plain View because the activity only changes its visibility.
            target.tv_camera_music = finder.findRequiredView(source, R.id.tv_camera_music, "field 'tv_camera_music'");
            target.ly_music_detail = finder.findRequiredView(source, R.id.ly_music_detail, "field 'ly_music_detail'");
            // The three music buttons are cast to ImageView, because the activity changes their
            // enabled and selected states.
            view = finder.findRequiredView(source, R.id.iv_pre_music, "field 'iv_pre_music' and method 'onClick'");
            target.iv_pre_music = (ImageView) finder.castView(view, R.id.iv_pre_music, "field 'iv_pre_music'");
            viewPreMusic = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_music_status, "field 'iv_music_status' and method 'onClick'");
            target.iv_music_status = (ImageView) finder.castView(view, R.id.iv_music_status, "field 'iv_music_status'");
            viewMusicStatus = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_next_music, "field 'iv_next_music' and method 'onClick'");
            target.iv_next_music = (ImageView) finder.castView(view, R.id.iv_next_music, "field 'iv_next_music'");
            viewNextMusic = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_music_name = finder.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_dropbox, "field 'ly_dropbox' and method 'onClick'");
            target.ly_dropbox = view;
            viewDropbox = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Only a listener is bound here. The activity has no field for this button, so unbind
            // only detaches its listener.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_secutity_setting, "method 'onClick'");
            viewSecuritySetting = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_camera_power_frequency, "method 'onClick'");
            viewPowerFrequency = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Must be called at most once per binding: a second call finds target null and throws.
         */
        @Override
        public void unbind() {
            // Copied to a local so the null check and the clearing below use one reference while
            // this.target is still set.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls every field the constructor set, so the activity no longer refers to the
            // views. The activity's null-guarded callbacks then do nothing for the cleared views.
            target.tv_camera_volume = null;
            target.ly_volume_of_camera_detail = null;
            target.sb_volume = null;
            target.tvlayout_seekbar_value = null;
            target.ly_show_time = null;
            target.tb_show_time = null;
            target.ly_show_camera_name = null;
            target.tb_show_camera_name = null;
            target.ly_show_humiture = null;
            target.tb_show_humiture = null;
            target.ly_show_network_auto = null;
            target.tb_show_network_autoadapt = null;
            target.ly_sync_time = null;
            target.ly_ir_led_schedule = null;
            target.ly_indicator_light = null;
            target.ly_indicator_light_detail = null;
            target.ly_indicator_light_led = null;
            target.ly_indicator_light_tip_voice = null;
            target.tb_led = null;
            target.tb_tip_voice = null;
            target.ly_indicator_light_night = null;
            target.tb_night_lamp = null;
            target.rl_switch_alexa = null;
            target.tv_sys_time = null;
            target.tv_camera_music = null;
            target.ly_music_detail = null;
            target.iv_pre_music = null;
            target.iv_music_status = null;
            target.iv_next_music = null;
            target.tv_music_name = null;
            target.ly_dropbox = null;

            // Removing each listener breaks the link from the view back to target, which the
            // anonymous listener holds. Each field is then nulled so the unbinder drops its own
            // reference too.
            viewShowTime.setOnClickListener(null);
            viewShowTime = null;
            viewShowCameraName.setOnClickListener(null);
            viewShowCameraName = null;
            viewShowHumiture.setOnClickListener(null);
            viewShowHumiture = null;
            viewShowNetworkAutoadapt.setOnClickListener(null);
            viewShowNetworkAutoadapt = null;
            viewSyncTime.setOnClickListener(null);
            viewSyncTime = null;
            viewIrLedSchedule.setOnClickListener(null);
            viewIrLedSchedule = null;
            viewIndicatorLight.setOnClickListener(null);
            viewIndicatorLight = null;
            viewLed.setOnClickListener(null);
            viewLed = null;
            viewTipVoice.setOnClickListener(null);
            viewTipVoice = null;
            viewNightLamp.setOnClickListener(null);
            viewNightLamp = null;
            viewSwitchAlexa.setOnClickListener(null);
            viewSwitchAlexa = null;
            viewPreMusic.setOnClickListener(null);
            viewPreMusic = null;
            viewMusicStatus.setOnClickListener(null);
            viewMusicStatus = null;
            viewNextMusic.setOnClickListener(null);
            viewNextMusic = null;
            viewDropbox.setOnClickListener(null);
            viewDropbox = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewSecuritySetting.setOnClickListener(null);
            viewSecuritySetting = null;
            viewPowerFrequency.setOnClickListener(null);
            viewPowerFrequency = null;

            // Set last, so an exception part-way through leaves target set rather than marking the
            // binding cleared.
            this.target = null;
        }
    }
}
