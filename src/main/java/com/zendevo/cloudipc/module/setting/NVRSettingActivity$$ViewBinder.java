/*
 * Connects NVRSettingActivity's views to its fields and its one click handler through the
 * ButterKnife ViewBinder contract. bind hands the work to bindViews, which builds an
 * NVRSettingBinding. The binding's constructor looks up each view by id in the source, stores most
 * of them in the activity's fields, and attaches debouncing listeners that all forward to the
 * activity's onClick. The binding keeps its own references to the clicked views so that unbind can
 * later remove those listeners and clear the activity's fields. unbind can run only once per
 * binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class NVRSettingActivity$$ViewBinder<T extends NVRSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    return new NVRSettingBinding<>(target, finder, source);
  }

  /**
   * The target field also records whether unbind has run: it is set here and cleared at the end of
   * unbind.
   */
  protected static class NVRSettingBinding<T extends NVRSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove this view's listener; the other View fields below serve the
     * same role.
     */
    private View nvrInfoView;

    private View firmwareUpgradeView;

    private View videoPlaybackView;

    private View rebootView;

    private View deleteView;

    private View motionDetectionView;

    private View navigateLeftView;

    private View ipcFirmwareUpgradeView;

    protected NVRSettingBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with this description in its message when the id is absent from the
      // layout, so binding stops here instead of leaving a null field.
      view = finder.findRequiredView(source, R.id.ly_nvrInfo, "field 'ly_nvrInfo' and method 'onClick'");
      target.ly_nvrInfo = view;
      nvrInfoView = view;
      // DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run on
      // the main thread, so a fast double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_nvr_firmware_upgrade, "field 'ly_nvr_firmware_upgrade' and method 'onClick'");
      target.ly_nvr_firmware_upgrade = view;
      firmwareUpgradeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_nvr_videoplayback, "field 'ly_nvr_videoplayback' and method 'onClick'");
      target.ly_nvr_videoplayback = view;
      videoPlaybackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_reboot_nvr, "field 'ly_reboot_nvr' and method 'onClick'");
      target.ly_reboot_nvr = view;
      rebootView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_delete_nvr, "field 'ly_delete_nvr' and method 'onClick'");
      target.ly_delete_nvr = view;
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
      // These three views are stored on the activity but get no listener, so the binding keeps no
      // reference of its own for them.
      target.iv_ipc_firmware_dot = finder.findRequiredView(source, R.id.iv_ipc_firmware_dot, "field 'iv_ipc_firmware_dot'");
      target.iv_nvr_firmware_dot = finder.findRequiredView(source, R.id.iv_nvr_firmware_dot, "field 'iv_nvr_firmware_dot'");
      target.ly_nvr_motion_detection = finder.findRequiredView(source, R.id.ly_nvr_motion_detection, "field 'ly_nvr_motion_detection'");
      view = finder.findRequiredView(source, R.id.tb_nvr_motion_detection, "field 'tb_nvr_motion_detection' and method 'onClick'");
      // castView checks the found view against the ToggleButton type of the target field; the
      // uncast view is the one unbind later uses.
      target.tb_nvr_motion_detection = finder.castView(view, R.id.tb_nvr_motion_detection, "field 'tb_nvr_motion_detection'");
      motionDetectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
      // This id and the next only get a listener and set no activity field, so unbind has nothing
      // of theirs to null on the target.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_nvr_ipc_firmware_upgrade, "method 'onClick'");
      ipcFirmwareUpgradeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view6) {
          target.onClick(view6);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because target was already cleared by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ly_nvrInfo = null;
      target.ly_nvr_firmware_upgrade = null;
      target.ly_nvr_videoplayback = null;
      target.ly_reboot_nvr = null;
      target.ly_delete_nvr = null;
      target.iv_ipc_firmware_dot = null;
      target.iv_nvr_firmware_dot = null;
      target.ly_nvr_motion_detection = null;
      target.tb_nvr_motion_detection = null;

      // Each listener captures target, so the listeners are removed before the references are
      // dropped; otherwise the views would keep holding the activity.
      nvrInfoView.setOnClickListener(null);
      nvrInfoView = null;
      firmwareUpgradeView.setOnClickListener(null);
      firmwareUpgradeView = null;
      videoPlaybackView.setOnClickListener(null);
      videoPlaybackView = null;
      rebootView.setOnClickListener(null);
      rebootView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      motionDetectionView.setOnClickListener(null);
      motionDetectionView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      ipcFirmwareUpgradeView.setOnClickListener(null);
      ipcFirmwareUpgradeView = null;

      this.target = null;
    }
  }
}
