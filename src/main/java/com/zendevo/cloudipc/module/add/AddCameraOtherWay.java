/*
 * Offers other ways to add a device, WLAN search or manual entry, and routes each according to the
 * from extra. A base-station caller hides manual entry and goes to the station WLAN search. An NVR
 * caller relabels the rows and launches the NVR search or the manual screen for a result. Any
 * other or missing source goes to the camera screens. A RESULT_OK from either result launch is
 * passed up to this screen's caller and closes the chooser.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

public class AddCameraOtherWay extends BaseSimpleActivity implements View.OnClickListener {
  @BindView(R.id.navigate_title)
  TextView navigate_title;
  @BindView(R.id.btn_navigate_right)
  View btn_navigate_right;
  @BindView(R.id.ll_add_camera_manul)
  LinearLayout mLlAddCameraManul;
  @BindView(R.id.tv_lan_title)
  TextView tv_lan_title;
  @BindView(R.id.tv_lan_detail)
  TextView tv_lan_detail;
  @BindView(R.id.tv_udi_detail)
  TextView tv_udi_detail;

  /**
   * Set once from the from extra in setupViews; it is null when the extra is absent, and every
   * check tests for null before comparing.
   */
  private String fromSource;

  /**
   * Shared by both result launches, so onActivityResult treats the NVR search and the NVR manual
   * entry alike.
   */
  private final int requestCode = 100003;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void create() {
    setContentView(R.layout.add_camera_other_way);
    setupViews();

    AppGlobals.foregroundActivities.add(this);
  }

  private void setupViews() {
    ButterKnife.bind(this);
    navigate_title.setText(R.string.add_camera_other_way);
    btn_navigate_right.setVisibility(View.GONE);

    Intent it = getIntent();
    fromSource = it.getStringExtra("from");
    if (fromSource != null) {
      if ("BaseStationCaptureActivity".equals(fromSource)) {
        navigate_title.setText(R.string.add_camera_other_way);
        mLlAddCameraManul.setVisibility(View.GONE);
      } else if ("capture_nvr_uid".equals(fromSource)) {
        navigate_title.setText(R.string.add_camera_other_way);
        tv_lan_title.setText(R.string.add_search_camera_list);
        tv_udi_detail.setText(R.string.add_nvr_other_way_udi_detail);
      }
    }
  }

  @Override
  @OnClick({R.id.btn_navigate_left, R.id.ll_add_camera_wlan, R.id.ll_add_camera_manul})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_navigate_left:
        finish();
        break;
      case R.id.ll_add_camera_wlan:
        if (fromSource != null && "BaseStationCaptureActivity".equals(fromSource)) {
          ActivityUtil.startActivity(this, AddStationWlanSearch.class, false);
        } else if (fromSource != null && "capture_nvr_uid".equals(fromSource)) {
          startActivityForResult(new Intent(AddCameraOtherWay.this, AddNVRWlanSearch.class), requestCode);
        } else {

          ActivityUtil.startActivity(this, AddCameraWlanSearch.class, false);
        }
        break;
      case R.id.ll_add_camera_manul:
        if (fromSource != null && "capture_nvr_uid".equals(fromSource)) {
          Intent it = new Intent(AddCameraOtherWay.this, AddCameraManual.class);
          // Passes the NVR value as device_type so the manual screen is opened for an NVR.
          it.putExtra("device_type", DeviceType.NVR.getValue());
          startActivityForResult(it, requestCode);
        } else {
          ActivityUtil.startActivity(this, AddCameraManual.class, false);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only success with the matching code closes this screen, so a cancel leaves the chooser open
    // for another try.
    if (resultCode == RESULT_OK) {
      if (requestCode == this.requestCode) {
        setResult(RESULT_OK);
        finish();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Pairs with the add in create, so the foreground list no longer holds this activity.
   */
  @Override public void destroy() {
    AppGlobals.foregroundActivities.remove(this);
  }
}
