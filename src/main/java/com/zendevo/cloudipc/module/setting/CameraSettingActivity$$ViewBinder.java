/*
 * Connects the views of a CameraSettingActivity layout to the activity's fields and sends their
 * clicks to its onClick. bind hands off to createBinding. createBinding builds a ViewBinding,
 * whose constructor looks up each view by id in source, stores it in the matching package-visible
 * field of the activity, and attaches a debouncing click listener that calls target.onClick. The
 * ViewBinding keeps every view that got a listener, so unbind can clear the activity's fields and
 * remove those listeners. A binding can be unbound only once; a second unbind throws.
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
 * T is limited to CameraSettingActivity so the binding can write that activity's fields and call
 * its onClick directly. The binder itself keeps no state between calls.
 */
public class CameraSettingActivity$$ViewBinder<T extends CameraSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Delegates to createBinding. The returned Unbinder is the only handle for undoing this
    // binding later.
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(final Finder finder, final T target, Object source) {
    return new ViewBinding(target, finder, source);
  }

  /**
   * Holds the target and every view that received a click listener. It lives from construction
   * until unbind, which sets target to null.
   */
  protected static class ViewBinding<T extends CameraSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Each view* field keeps one clicked view only so unbind can remove its listener. Views bound
     * only as fields, such as ll_sleep_mode or tv_wifi_ssid, have no entry here because nothing
     * listens on them.
     */
    private View viewTvMyplan;

    private View viewLyMyplan;

    private View viewLyNetwork;

    private View viewTvSdPlayback;

    private View viewTvAlarm;

    private View viewLySyncTime;

    private View viewLyFirmwareUpgrade;

    private View viewLyShareCamera;

    private View viewLyAdvancedSetting;

    private View viewRlCameraSleepMode;

    private View viewTbSleepSwitch;

    private View viewBtnNavigateLeft;

    private View viewLyCameraInfo;

    private View viewLyRebootCamera;

    private View viewLyDeleteCamera;

    private View viewLyCameraPowerFrequency;

    private View viewLyRecordDurationSetting;

    private View viewBtnAlexaWakeUp;

    /**
     * All lookups run here at once. findRequiredView throws when an id is missing from source and
     * puts the quoted description in the message, so a layout lacking any of these views fails
     * during binding.
     */
    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tv_myplan, "field 'tv_myplan' and method 'onClick'");
      target.tv_myplan = view;
      viewTvMyplan = view;
      // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
      // has been posted back to the main thread, across all such listeners. Every listener here
      // passes the clicked view along, and onClick tells the rows apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_myplan, "field 'ly_myplan' and method 'onClick'");
      target.ly_myplan = view;
      viewLyMyplan = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Field-only binding: ll_sleep_mode gets no listener, so no view* field keeps it, and unbind
      // only nulls target.ll_sleep_mode.
      target.ll_sleep_mode = finder.findRequiredView(source, R.id.ll_sleep_mode, "field 'll_sleep_mode'");
      view = finder.findRequiredView(source, R.id.ly_network, "field 'ly_network' and method 'onClick'");
      target.ly_network = view;
      viewLyNetwork = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType also checks the class and throws if the view at that id is not a
      // TextView or an ImageView, as requested.
      target.tv_wifi_ssid = finder.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tv_wifi_ssid'", TextView.class);
      target.imgv_firmware_new = finder.findRequiredViewAsType(source, R.id.imgv_firmware_new, "field 'imgv_firmware_new'", ImageView.class);
      target.imgv_wlan = finder.findRequiredViewAsType(source, R.id.imgv_wlan, "field 'imgv_wlan'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_sd_playback, "field 'tv_sd_playback' and method 'onClick'");
      target.tv_sd_playback = view;
      viewTvSdPlayback = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_alarm, "field 'tv_alarm' and method 'onClick'");
      target.tv_alarm = view;
      viewTvAlarm = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_sync_time, "field 'ly_sync_time' and method 'onClick'");
      target.ly_sync_time = view;
      viewLySyncTime = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_firmwareUpgrade, "field 'ly_firmwareUpgrade' and method 'onClick'");
      target.ly_firmwareUpgrade = view;
      viewLyFirmwareUpgrade = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_shareCamera, "field 'ly_shareCamera' and method 'onClick'");
      target.ly_shareCamera = view;
      viewLyShareCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_advanced_setting, "field 'ly_advanced_setting' and method 'onClick'");
      target.ly_advanced_setting = view;
      viewLyAdvancedSetting = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_favor_setting = finder.findRequiredView(source, R.id.ll_favor_setting, "field 'll_favor_setting'");
      view = finder.findRequiredView(source, R.id.rl_camera_sleep_mode, "field 'rl_camera_sleep_mode' and method 'onClick'");
      target.rl_camera_sleep_mode = view;
      viewRlCameraSleepMode = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_sleep_switch, "field 'tb_sleep_switch' and method 'onClick'");
      // The target field is a ToggleButton, so castView casts the view found above and fails with
      // the description if the layout has another type there. The listener is set on the same view
      // through the uncast reference.
      target.tb_sleep_switch = finder.castView(view, R.id.tb_sleep_switch, "field 'tb_sleep_switch'");
      viewTbSleepSwitch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_share_status = finder.findRequiredViewAsType(source, R.id.tv_share_status, "field 'tv_share_status'", TextView.class);
      // From here on, views are bound for clicks only. The activity has no field for them, so only
      // the local view* field keeps a reference.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewBtnNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_cameraInfo, "method 'onClick'");
      viewLyCameraInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_reboot_camera, "method 'onClick'");
      viewLyRebootCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_delete_camera, "method 'onClick'");
      viewLyDeleteCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_camera_power_frequency, "method 'onClick'");
      viewLyCameraPowerFrequency = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_record_duration_setting, "method 'onClick'");
      viewLyRecordDurationSetting = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_alexa_wake_up, "method 'onClick'");
      viewBtnAlexaWakeUp = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // The local copy feeds the null check. A second unbind therefore throws "Bindings already
      // cleared." before touching any listener.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears all 17 activity fields the constructor set. Click-only views never had an activity
      // field, which is why 18 listeners are removed below against 17 fields here.
      target.tv_myplan = null;
      target.ly_myplan = null;
      target.ll_sleep_mode = null;
      target.ly_network = null;
      target.tv_wifi_ssid = null;
      target.imgv_firmware_new = null;
      target.imgv_wlan = null;
      target.tv_sd_playback = null;
      target.tv_alarm = null;
      target.ly_sync_time = null;
      target.ly_firmwareUpgrade = null;
      target.ly_shareCamera = null;
      target.ly_advanced_setting = null;
      target.ll_favor_setting = null;
      target.rl_camera_sleep_mode = null;
      target.tb_sleep_switch = null;
      target.tv_share_status = null;

      // Removing each listener drops the anonymous listener's reference to target. Each view*
      // field is then nulled, so the binding holds no views afterwards.
      viewTvMyplan.setOnClickListener(null);
      viewTvMyplan = null;
      viewLyMyplan.setOnClickListener(null);
      viewLyMyplan = null;
      viewLyNetwork.setOnClickListener(null);
      viewLyNetwork = null;
      viewTvSdPlayback.setOnClickListener(null);
      viewTvSdPlayback = null;
      viewTvAlarm.setOnClickListener(null);
      viewTvAlarm = null;
      viewLySyncTime.setOnClickListener(null);
      viewLySyncTime = null;
      viewLyFirmwareUpgrade.setOnClickListener(null);
      viewLyFirmwareUpgrade = null;
      viewLyShareCamera.setOnClickListener(null);
      viewLyShareCamera = null;
      viewLyAdvancedSetting.setOnClickListener(null);
      viewLyAdvancedSetting = null;
      viewRlCameraSleepMode.setOnClickListener(null);
      viewRlCameraSleepMode = null;
      viewTbSleepSwitch.setOnClickListener(null);
      viewTbSleepSwitch = null;
      viewBtnNavigateLeft.setOnClickListener(null);
      viewBtnNavigateLeft = null;
      viewLyCameraInfo.setOnClickListener(null);
      viewLyCameraInfo = null;
      viewLyRebootCamera.setOnClickListener(null);
      viewLyRebootCamera = null;
      viewLyDeleteCamera.setOnClickListener(null);
      viewLyDeleteCamera = null;
      viewLyCameraPowerFrequency.setOnClickListener(null);
      viewLyCameraPowerFrequency = null;
      viewLyRecordDurationSetting.setOnClickListener(null);
      viewLyRecordDurationSetting = null;
      viewBtnAlexaWakeUp.setOnClickListener(null);
      viewBtnAlexaWakeUp = null;

      // Cleared last, so from here on any further unbind throws.
      this.target = null;
    }
  }
}
