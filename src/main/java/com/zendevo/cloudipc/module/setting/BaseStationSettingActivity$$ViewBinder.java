/*
 * Wires the settings screen's layout views into BaseStationSettingActivity fields and sends their
 * taps to its single onClick handler. bind casts the target and hands off to createBinding, which
 * builds an ActivityUnbinder. The unbinder's constructor looks up each view from the source and
 * stores the ones the activity keeps as fields. It also attaches a debouncing click listener to
 * the 14 tappable views and keeps its own reference to each of them. unbind is meant to run once
 * after binding: it clears both the activity's fields and the unbinder's own references.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * Holds no state, so every call to bind yields a fresh ActivityUnbinder, and each bound activity
 * gets its own set of listeners to release.
 */
public class BaseStationSettingActivity$$ViewBinder<T extends BaseStationSettingActivity> 
        implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinding(finder, (T) target, source);
    }
    
    public Unbinder createBinding(Finder finder, final T target, 
            Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    /**
     * Owns one binding: the target plus every view that received a click listener. The fields are
     * not final because unbind nulls them to drop the references to the activity and its views.
     */
    protected static class ActivityUnbinder<T extends BaseStationSettingActivity> implements Unbinder {
        protected T target;

        /**
         * Views bound only for clicks (navigate-left, cloud storage, local storage, security) have
         * no activity field, so these copies are the only way unbind can reach them to detach
         * their listeners.
         */
        private View viewMyplan, viewStationInfo, viewSyncTime, viewPowerFrequency, viewBpiSetting,
        viewStorageStation, viewMaintain, viewFirmwareUpgrade, viewRestart, viewDeleteStation,
        viewNavigateLeft, viewCloudStorage, viewLocalStorage, viewSecurity;

        /**
         * A missing view makes findRequiredView throw, so construction either binds everything or
         * aborts part-way. The quoted description names the field and method that appear in that
         * error.
         */
        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.ly_myplan_station, "field 'mLyMyplanStation' and method 'onClick'");
            target.mLyMyplanStation = view;
            viewMyplan = view;
            // Each listener forwards to the same target.onClick, which tells the rows apart by
            // view id. The debouncing base class drops a repeated tap that arrives before the
            // previous one has been handled.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_stationInfo, "field 'mLyStationInfo' and method 'onClick'");
            target.mLyStationInfo = view;
            viewStationInfo = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_sync_time_station, "field 'mLySyncTimeStation' and method 'onClick'");
            target.mLySyncTimeStation = view;
            viewSyncTime = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_power_frequency, "field 'mLyPowerFrrequency' and method 'onClick'");
            target.mLyPowerFrrequency = view;
            viewPowerFrequency = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_bpi_setting, "field 'mLyBpiSetting' and method 'onClick'");
            target.mLyBpiSetting = view;
            viewBpiSetting = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_storage_station, "field 'mLyStorageStation' and method 'onClick'");
            target.mLyStorageStation = view;
            viewStorageStation = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // Bound without a listener because only the field is needed, so there is no private
            // copy to clear in unbind.
            target.mLyStorageContainer = finder.findRequiredView(source, R.id.ly_storage_container, "field 'mLyStorageContainer'");
            view = finder.findRequiredView(source, R.id.ly_maintain, "field 'mLyMaintain' and method 'onClick'");
            target.mLyMaintain = view;
            viewMaintain = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // The AsType lookup also checks the view's class and fails if the layout's view is not
            // an ImageView.
            target.mImgvFirmwareNewStation = finder.findRequiredViewAsType(source, R.id.imgv_firmware_new_station, "field 'mImgvFirmwareNewStation'", ImageView.class);
            view = finder.findRequiredView(source, R.id.ly_firmwareUpgrade_station, "field 'mLyFirmwareUpgradeStation' and method 'onClick'");
            target.mLyFirmwareUpgradeStation = view;
            viewFirmwareUpgrade = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_restart, "field 'mLyRestart' and method 'onClick'");
            target.mLyRestart = view;
            viewRestart = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_delete_station, "field 'mLyDeleteStation' and method 'onClick'");
            target.mLyDeleteStation = view;
            viewDeleteStation = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_sys_time, "field 'mTvTime'", TextView.class);
            // The description names only the method because no activity field receives this view.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_cloud_storage, "method 'onClick'");
            viewCloudStorage = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_local_storage, "method 'onClick'");
            viewLocalStorage = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_secutity_setting, "method 'onClick'");
            viewSecurity = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            // A second call throws, because target is nulled at the end of the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Clears all 13 view fields the constructor set on the activity, including the three
            // that never had a listener.
            target.mLyMyplanStation = null;
            target.mLyStationInfo = null;
            target.mLySyncTimeStation = null;
            target.mLyPowerFrrequency = null;
            target.mLyBpiSetting = null;
            target.mLyStorageStation = null;
            target.mLyStorageContainer = null;
            target.mLyMaintain = null;
            target.mImgvFirmwareNewStation = null;
            target.mLyFirmwareUpgradeStation = null;
            target.mLyRestart = null;
            target.mLyDeleteStation = null;
            target.mTvTime = null;

            // Each anonymous listener captures target, so detaching the listeners removes every
            // path from these views back to the activity.
            viewMyplan.setOnClickListener(null);
            viewMyplan = null;
            viewStationInfo.setOnClickListener(null);
            viewStationInfo = null;
            viewSyncTime.setOnClickListener(null);
            viewSyncTime = null;
            viewPowerFrequency.setOnClickListener(null);
            viewPowerFrequency = null;
            viewBpiSetting.setOnClickListener(null);
            viewBpiSetting = null;
            viewStorageStation.setOnClickListener(null);
            viewStorageStation = null;
            viewMaintain.setOnClickListener(null);
            viewMaintain = null;
            viewFirmwareUpgrade.setOnClickListener(null);
            viewFirmwareUpgrade = null;
            viewRestart.setOnClickListener(null);
            viewRestart = null;
            viewDeleteStation.setOnClickListener(null);
            viewDeleteStation = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewCloudStorage.setOnClickListener(null);
            viewCloudStorage = null;
            viewLocalStorage.setOnClickListener(null);
            viewLocalStorage = null;
            viewSecurity.setOnClickListener(null);
            viewSecurity = null;
            // Cleared last, so the guard above trips on any later call.
            target = null;
        }
    }
}
