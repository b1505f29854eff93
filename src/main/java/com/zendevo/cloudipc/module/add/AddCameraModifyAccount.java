/*
 * Collects a username and password for a device being added and returns them along a path chosen
 * by the integer device_type extra. setupViews adapts hints and prefill for a base station, or for
 * NVR and type 4, while other values, including the -1 default, are treated as a camera. On
 * connect, validated credentials are either written into the cached NvrDevice and passed to
 * AddNVRControl, or returned to the caller in the result intent. Back and cancel branch on the
 * same type. The activity adds itself to AppGlobals.foregroundActivities in create and removes
 * itself in destroy.
 */
package com.zendevo.cloudipc.module.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.TipPopup;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class AddCameraModifyAccount extends BaseSimpleActivity
    implements View.OnClickListener {
  /**
   * Request code for the AddNVRControl launch; onActivityResult compares against it to close this
   * screen once that flow returns.
   */
  private final int requestCode = 4001;
  /**
   * Read once in setupViews and -1 when the extra is missing, which falls to the camera branch of
   * every check.
   */
  private int deviceType;
  @BindView(R.id.et_add_camera_password)
  CommonEditInputVisible et_add_camera_password;
  @BindView(R.id.et_add_camera_username)
  CommonEditInputVisible et_add_camera_username;
  @BindView(R.id.navigate_title)
  TextView navigate_title;
  @BindView(R.id.btn_navigate_right)
  View btn_navigate_right;
  @BindView(R.id.tv_add_camera_tip)
  TextView mTvAddCameraTip;
  @BindView(R.id.forget_psw_username)
  TextView forget_psw_username;
  private View layoutInclude;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void create() {
    // The layout must be set before setupViews, because ButterKnife.bind and findViewById look up
    // views in it.
    setContentView(R.layout.add_camera_modifyaccount);
    AppGlobals.foregroundActivities.add(this);
    setupViews();
  }

  private void setupViews() {
    ButterKnife.bind(this);
    navigate_title.setText(R.string.setting_security_settings);
    btn_navigate_right.setVisibility(View.GONE);

    layoutInclude = findViewById(R.id.ly_include);
    // When the caller flags earlier bad credentials, a tip popup anchored to the included layout
    // says so.
    boolean showErrTip = getIntent().getBooleanExtra("show_error_tip", false);

    deviceType = getIntent().getIntExtra("device_type", -1);
    if (deviceType == DeviceType.BASE_STATION.getValue()) {
      mTvAddCameraTip.setText(getString(R.string.add_station_username_psw_input_note));
      et_add_camera_password.setHint(getString(R.string.basestation_password));
      et_add_camera_username.setHint(getString(R.string.basestation_user_name));
      forget_psw_username.setText(getResources().getString(R.string.add_camera_forget));
    } else if (deviceType == DeviceType.NVR.getValue() || deviceType == 4) {
      mTvAddCameraTip.setText(getString(R.string.add_nvr_enter_username_password));
      et_add_camera_username.setText("admin");
      et_add_camera_username.setEnabled(false);
      et_add_camera_password.setHint(getResources().getString(R.string.add_nvr_confirm_psw_hint));
      forget_psw_username.setText(getResources().getString(R.string.add_nvr_forget_password));
    }
    if (showErrTip) {
      tipPopup = new TipPopup(this);
      tipPopup.showTip(layoutInclude, R.string.user_pwd_is_error);
    }

    // Replaces the paint flags with only the underline flag, so the forget link draws underlined.
    forget_psw_username.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
  }

  @Override
  @OnClick({
      R.id.btn_navigate_left, R.id.btn_conn, R.id.btn_cancel,
      R.id.forget_psw_username
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_navigate_left:
        showExitDialog();
        break;
      case R.id.btn_cancel:
        // NVR returns RESULT_OK without credentials, type 4 returns RESULT_CANCELED, and any other
        // type asks for confirmation before quitting the whole add flow.
        if (deviceType == DeviceType.NVR.getValue()) {
          ZendevoApplication.getInstance().getCache("add_nvr_type_method_info");
          setResult(Activity.RESULT_OK);
          finish();
        } else if (deviceType == 4) {
          setResult(Activity.RESULT_CANCELED);
          finish();
        } else {
          showExitDialog();
        }
        break;
      case R.id.btn_conn:
        // Both values are trimmed, so surrounding spaces never reach the regex or the device.
        String usrName = et_add_camera_username.getText().trim();
        if (TextUtils.isEmpty(usrName)) {
          et_add_camera_username.setInputErrorEditStyle(R.string.add_camera_username_empty);
          break;
        }
        String pwd = et_add_camera_password.getText().trim();
        // Allows one to twelve characters, each a letter, a digit or listed punctuation. For
        // example, abc123 passes, while a space, a dollar sign or thirteen characters fail. An
        // empty password also fails, since at least one character is needed.
        String match = "[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,12}";
        if (pwd.matches(match) == false) {
          et_add_camera_password.setInputErrorEditStyle(R.string.live_video_pwd_format_err);
          // return ends onClick just as the break above does; both leave the screen open with the
          // field in its error style.
          return;
        }

        if (deviceType == DeviceType.NVR.getValue()) {
          NvrDevice nvrUid =
              (NvrDevice) (ZendevoApplication.getInstance().getCache("add_nvr_type_method_info"));
          // If no NvrDevice is cached, nothing happens and the screen stays open. Otherwise the
          // credentials are stored back under the same cache key before AddNVRControl starts.
          if (nvrUid != null) {
            nvrUid.setUserName(usrName);
            nvrUid.setPassword(pwd);
            ZendevoApplication.getInstance().putCache("add_nvr_type_method_info", nvrUid);
            startActivityForResult(new Intent(this, AddNVRControl.class), requestCode);
          }
        } else if (deviceType == 4) {
          // The pair is packed as username then password under add_device_new_usrpwd, and the
          // intent is handed back only as result data.
          String[] usrpwd = new String[] { usrName, pwd };
          Intent it = new Intent(this, AddNVRControl.class);
          it.putExtra("add_device_new_usrpwd", usrpwd);
          setResult(Activity.RESULT_OK, it);
          finish();
        } else {
          String[] usrpwd = new String[] { usrName, pwd };
          Intent it = new Intent(this, AddCameraControl.class);
          it.putExtra("add_device_new_usrpwd", usrpwd);
          setResult(Activity.RESULT_OK, it);
          finish();
        }
        break;
      case R.id.forget_psw_username:
        // The reset help page is chosen with the same type split as setupViews.
        if (deviceType == DeviceType.BASE_STATION.getValue()) {
          ActivityUtil.startActivity(this, AddStationReset.class, false);
        } else if (deviceType == DeviceType.NVR.getValue()
            || deviceType == 4) {
          ActivityUtil.startActivity(this, AddNVRReset.class, false);
        } else {
          ActivityUtil.startActivity(this, AddCameraReset.class, false);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Mirrors the cancel button, so the system back key follows the same per-type exit.
   */
  @Override public void onBackPressed() {
    if (deviceType == DeviceType.NVR.getValue()) {
      ZendevoApplication.getInstance().getCache("add_nvr_type_method_info");
      setResult(Activity.RESULT_OK);
      finish();
    } else if (deviceType == 4) {
      setResult(Activity.RESULT_CANCELED);
      finish();
    } else {
      showExitDialog();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result from the AddNVRControl launch closes this screen, whatever its result code.
    if (requestCode == this.requestCode) {
      ZendevoApplication.getInstance().getCache("add_nvr_type_method_info");
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void showExitDialog() {
    final Dialog exit_dialog = new Dialog(this, R.style.myDialog);
    exit_dialog.setContentView(R.layout.common_confirm_dialog);
    exit_dialog.show();

    // The view with id delete_cancel is labeled yes and confirms, while the one with id delete_ok
    // is labeled no and only dismisses.
    final TextView btn_delete_dialog_ok = (TextView) exit_dialog.findViewById(R.id.delete_cancel);
    final TextView btn_delete_dialog_cancel = (TextView) exit_dialog.findViewById(R.id.delete_ok);
    TextView tvTitle = (TextView) exit_dialog.findViewById(R.id.tv_delete_title);
    btn_delete_dialog_cancel.setText(R.string.s_no);
    btn_delete_dialog_ok.setText(R.string.s_yes);
    if (deviceType == DeviceType.BASE_STATION.getValue()) {
      tvTitle.setText(getString(R.string.add_station_cancel_tittle));
    } else {
      tvTitle.setText(R.string.add_camera_give_up_title);
    }

    btn_delete_dialog_cancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        exit_dialog.dismiss();
      }
    });

    btn_delete_dialog_ok.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        exit_dialog.dismiss();
        // Confirming abandons the add flow: other activities are finished through CommonUtils,
        // then this one.
        CommonUtils.finishAllActivities();
        finish();
      }
    });
  }

  /**
   * tipPopup exists only when the error tip was requested, hence the null check. Hiding it on stop
   * keeps it from staying up while the screen is not visible.
   */
  @Override protected void onStop() {
    super.onStop();
    if (tipPopup != null) {
      tipPopup.hideTip();
    }
  }

  @Override public void destroy() {
    AppGlobals.foregroundActivities.remove(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key first hides a visible tip, then continues with the normal key handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (tipPopup != null && tipPopup.isShowing()) {
        tipPopup.hideTip();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Assigned only in setupViews and null otherwise.
   */
  protected TipPopup tipPopup;

}
