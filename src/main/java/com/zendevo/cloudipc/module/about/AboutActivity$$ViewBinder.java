/*
 * Connects AboutActivity to its layout. bind builds an AboutActivityUnbinder, and its constructor
 * looks up each view in source. Where the activity has a field for a view, the view is stored
 * there. Each of fourteen clickable views gets a listener that forwards to the activity's single
 * onClick. The unbinder keeps its own reference to each of those fourteen views, so unbind can
 * detach every listener, even on views that have no field in the activity. unbind must run at most
 * once: it clears the activity's fields, the listeners and its own target, and a second call
 * throws.
 */
package com.zendevo.cloudipc.module.about;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * The type bound lets subclasses of AboutActivity reuse these bindings; bind only delegates, so
 * all lookups happen when the unbinder is constructed.
 */
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return createUnbinder(finder, target, source);
    }
    
    /**
     * This method is public and non-final, so it can be overridden to return a different Unbinder
     * while bind stays unchanged.
     */
    public Unbinder createUnbinder(Finder finder, final T target, Object source)
    {
        return new AboutActivityUnbinder<>(target, finder, source);
    }
    
    /**
     * Holds the bound activity plus one reference per clickable view. For views such as the logout
     * button, which the activity has no field for, this is the only handle through which unbind
     * can reach the listener.
     */
    protected static class AboutActivityUnbinder<T extends AboutActivity> implements Unbinder
    {
        /**
         * Non-null exactly while the bindings are live; unbind checks it to detect a repeated call
         * and clears it at the end.
         */
        protected T target;
        
        private View viewWifiConnect;
        
        private View viewGestureSetting;
        
        private View viewGestureSwitch;
        
        private View viewFingerprintSwitch;
        
        private View viewMailSubs;
        
        private View viewPushPromotion;
        
        private View viewDisturbTime;
        
        private View viewLogout;
        
        private View viewPushMessage;
        
        private View viewRateApp;
        
        private View viewAppUpgrade;
        
        private View viewNavigateLeft;
        
        private View viewListSet;
        
        private View viewZendevoAccount;
        
        /**
         * Lookups run in the order written, and each required lookup throws as soon as an id is
         * missing from source. A layout lacking any of these views therefore fails here, with the
         * description string naming the field or method, before any later view is bound.
         */
        protected AboutActivityUnbinder(final T target, Finder finder, Object source)
        {
            this.target = target;
            
            // findRequiredViewAsType also checks the type, so a layout whose navigate_title is not
            // a TextView fails here rather than at first use.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            // A single lookup serves both the field and the click listener; its description names
            // both, so a missing view reports every binding that depends on it.
            viewWifiConnect = finder.findRequiredView(source, R.id.tb_wifi_connect, "field 'wifiToogleBtn' and method 'onClick'");
            // castView converts the found View to the field's declared ToggleButton type without a
            // second lookup.
            target.wifiToogleBtn = finder.castView(viewWifiConnect, R.id.tb_wifi_connect, "field 'wifiToogleBtn'");
            // DebouncingOnClickListener drops rapid repeat clicks and calls doClick for the
            // accepted one. Every listener here passes the clicked view to target.onClick, which
            // tells the views apart by id.
            viewWifiConnect.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    // target is the final constructor parameter, so each listener keeps the
                    // activity reachable until unbind removes the listener.
                    target.onClick(p0);
                }
            });
            target.rl_sign_fingerprint_switch =
                finder.findRequiredViewAsType(source, R.id.rl_sign_fingerprint_switch, "field 'rl_sign_fingerprint_switch'",
                    RelativeLayout.class);
            target.rl_sign_gesture_switch =
                finder.findRequiredViewAsType(source, R.id.rl_sign_gesture_switch, "field 'rl_sign_gesture_switch'", RelativeLayout.class);
            viewGestureSetting = finder.findRequiredView(source, R.id.rl_gesture_setting, "field 'rl_gesture_setting' and method 'onClick'");
            target.rl_gesture_setting =
                finder.castView(viewGestureSetting, R.id.rl_gesture_setting, "field 'rl_gesture_setting'");
            viewGestureSetting.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            viewGestureSwitch = finder.findRequiredView(source, R.id.tb_gesture_switch, "field 'tb_gesture_switch' and method 'onClick'");
            target.tb_gesture_switch = finder.castView(viewGestureSwitch, R.id.tb_gesture_switch, "field 'tb_gesture_switch'");
            viewGestureSwitch.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            viewFingerprintSwitch = finder.findRequiredView(source, R.id.tb_fingerprint_switch, "field 'tb_fingerprint_switch' and method 'onClick'");
            target.tb_fingerprint_switch =
                finder.castView(viewFingerprintSwitch, R.id.tb_fingerprint_switch, "field 'tb_fingerprint_switch'");
            viewFingerprintSwitch.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            target.mRl_mail_subs = finder.findRequiredViewAsType(source, R.id.rl_mail_subs, "field 'mRl_mail_subs'", RelativeLayout.class);
            viewMailSubs = finder.findRequiredView(source, R.id.tb_mail_subs, "field 'mTb_mail_subs' and method 'onClick'");
            target.mTb_mail_subs = finder.castView(viewMailSubs, R.id.tb_mail_subs, "field 'mTb_mail_subs'");
            viewMailSubs.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            target.mDisturbStatus = finder.findRequiredViewAsType(source, R.id.tv_setting_diturb_status, "field 'mDisturbStatus'", TextView.class);
            target.rl_push_promotion = finder.findRequiredViewAsType(source, R.id.rl_push_promotion, "field 'rl_push_promotion'", RelativeLayout.class);
            viewPushPromotion = finder.findRequiredView(source, R.id.tb_push_promotion, "field 'tb_push_promotion' and method 'onClick'");
            target.tb_push_promotion =
                finder.castView(viewPushPromotion, R.id.tb_push_promotion, "field 'tb_push_promotion'");
            viewPushPromotion.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            viewDisturbTime = finder.findRequiredView(source, R.id.rl_disturb_time, "field 'rl_disturb_time' and method 'onClick'");
            // The activity declares rl_disturb_time as a plain View, so the found view is stored
            // without a cast.
            target.rl_disturb_time = viewDisturbTime;
            viewDisturbTime.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            // This and each following view carry only a click handler and have no activity field,
            // so the reference kept in the unbinder is needed to detach the listener later.
            viewLogout = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
            viewLogout.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            viewPushMessage = finder.findRequiredView(source, R.id.tv_push_message, "method 'onClick'");
            viewPushMessage.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            viewRateApp = finder.findRequiredView(source, R.id.tv_rate_app, "method 'onClick'");
            viewRateApp.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            viewAppUpgrade = finder.findRequiredView(source, R.id.tv_app_upgrade, "method 'onClick'");
            viewAppUpgrade.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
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
            viewListSet = finder.findRequiredView(source, R.id.tv_list_set, "method 'onClick'");
            viewListSet.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.onClick(p0);
                }
            });
            viewZendevoAccount = finder.findRequiredView(source, R.id.tv_zendevo_account, "method 'onClick'");
            viewZendevoAccount.setOnClickListener(new DebouncingOnClickListener()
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
            // The guard turns a second unbind into an IllegalStateException instead of null
            // dereferences on the cleared view references below.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            
            // Nulling the activity's fields drops its references to the views. Asynchronous
            // callbacks in the activity that test fields such as mDisturbStatus for null then skip
            // their work.
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.wifiToogleBtn = null;
            target.rl_sign_fingerprint_switch = null;
            target.rl_sign_gesture_switch = null;
            target.rl_gesture_setting = null;
            target.tb_gesture_switch = null;
            target.tb_fingerprint_switch = null;
            target.mRl_mail_subs = null;
            target.mTb_mail_subs = null;
            target.mDisturbStatus = null;
            target.rl_push_promotion = null;
            target.tb_push_promotion = null;
            target.rl_disturb_time = null;
            
            // Removing each listener breaks the reference from the view through the anonymous
            // listener to the activity. Each reference is nulled right after, so the unbinder no
            // longer holds the views.
            viewWifiConnect.setOnClickListener(null);
            viewWifiConnect = null;
            viewGestureSetting.setOnClickListener(null);
            viewGestureSetting = null;
            viewGestureSwitch.setOnClickListener(null);
            viewGestureSwitch = null;
            viewFingerprintSwitch.setOnClickListener(null);
            viewFingerprintSwitch = null;
            viewMailSubs.setOnClickListener(null);
            viewMailSubs = null;
            viewPushPromotion.setOnClickListener(null);
            viewPushPromotion = null;
            viewDisturbTime.setOnClickListener(null);
            viewDisturbTime = null;
            viewLogout.setOnClickListener(null);
            viewLogout = null;
            viewPushMessage.setOnClickListener(null);
            viewPushMessage = null;
            viewRateApp.setOnClickListener(null);
            viewRateApp = null;
            viewAppUpgrade.setOnClickListener(null);
            viewAppUpgrade = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewListSet.setOnClickListener(null);
            viewListSet = null;
            viewZendevoAccount.setOnClickListener(null);
            viewZendevoAccount = null;
            
            // Clearing target last marks the bindings as released for the guard above.
            this.target = null;
        }
    }
}
