/*
 * Lists a base station's camera channels as rows of fixed height, using the station held in the
 * application cache under "global_current_station". create binds the views, reads the screen
 * density and then builds one row for each usable channel. Tapping a row stores the station back
 * in the cache and opens BpiSettingActivity with that channel's index. The left navigation button
 * closes the screen with a slide animation.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

public class StationBpiListActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.navigate_title)
  TextView mNavigateTitle;
  @BindView(R.id.ly_bpi_container)
  LinearLayout mLyBpiContainer;

  /**
   * Screen density, used to turn the 48-unit row height into pixels.
   */
  private float density;
  private BaseStation station;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void create() {
    setContentView(R.layout.station_bpi_list_view);
    initViews();
    loadBpiList();
  }

  private void initViews() {
    // Binding happens here, so mNavigateTitle is set before it is used on the next line.
    ButterKnife.bind(this);
    mNavigateTitle.setText(R.string.bpi_setting);
    density = getDensity(this);
  }

  /**
   * 析构方法
   */
  @Override
  public void destroy() {

  }

  /**
   * 加载支持的各种bpi列表（bpi通道）
   */
  private void loadBpiList() {
    // With no cached station the container is left as it is and no rows are built.
    station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
    if (station == null) {
      return;
    }
    mLyBpiContainer.removeAllViews();
    // Channels are read from index 0 up to getCameraSlots() - 1, and the loop index also becomes
    // the channel number passed on.
    for (int i = 0; i < station.getCameraSlots(); i++) {
      BpiInfo bpiInfo = station.getChannels()[i];
      if (bpiInfo == null) {
        continue;
      }
      // Channels with a handle of -1 or an empty uid are skipped, so they get no row.
      if (bpiInfo.getHandle() == -1 || TextUtils.isEmpty(bpiInfo.getUid())) {
        continue;
      }
      // The index is copied to a final local so the click listener can capture it.
      final int channelIndex = i;
      View bpiItem = getLayoutInflater().inflate(R.layout.item_bpi_setting, null);
      TextView tvBpiName = (TextView) bpiItem.findViewById(R.id.tv_bpi_name);
      String name = bpiInfo.getName();
      tvBpiName.setText(name);

      // The row height scales with density: at a density of 2.0 a row is 96 pixels tall.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
      bpiItem.setLayoutParams(params);
      mLyBpiContainer.addView(bpiItem);

      bpiItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Taps do nothing while the station's handle is not valid.
          if (isStationUnavailable()) return;
          HashMap<String, Serializable> extras = new HashMap<>();
          extras.put("setting_bpi_channel", channelIndex);
          // The station is put back in the cache before BpiSettingActivity starts, under the same
          // key this screen reads it from.
          ZendevoApplication.getInstance().putCache("global_current_station", station);
          ActivityUtil.startActivityWithExtrasAndTransition(StationBpiListActivity.this, BpiSettingActivity.class, false, extras, true);
        }
      });

    }
  }

  private boolean isStationUnavailable() {
    return !station.isHandleValid();
  }

  //点击
  @OnClick(R.id.btn_navigate_left)
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_navigate_left:
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        break;
      default:
        break;
    }
  }

}
