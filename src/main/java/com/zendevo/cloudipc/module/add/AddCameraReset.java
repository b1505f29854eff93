/*
 * Shows the camera reset help page, a titled screen whose left nav and reset buttons both just
 * close it. Listeners are attached by hand through findViewById, and destroy does no cleanup.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.myipc.xpgguard.R;

public class AddCameraReset extends BaseSimpleActivity implements View.OnClickListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void create() {
    setContentView(R.layout.add_camera_reset);
    setupViews();
  }

  private void setupViews() {
    ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_ipc_reset);
    findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
    // Both registered ids lead to the same finish; any other view id is ignored.
    findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    findViewById(R.id.btn_add_camera_reset).setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_navigate_left:
        finish();
        break;
      case R.id.btn_add_camera_reset:
        finish();
        break;
      default:
        break;
    }
  }

  @Override public void destroy() {
  }
}
