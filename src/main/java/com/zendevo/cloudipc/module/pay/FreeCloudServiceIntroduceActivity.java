/*
 * Shows a free cloud service introduction for one camera, chosen by a device id passed in the
 * intent extras. create binds the views and registers the activity in the global foreground list.
 * It then finds the matching camera in the global camera list and the plan info in the device
 * status map, and fills the text from the plan description. Tapping upgrade caches that camera
 * under the payment key and opens CloudServiceProductH5Activity. destroy removes the activity from
 * the foreground list.
 */
package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.PlanInfo;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.util.HashMap;
import java.util.Map;

public class FreeCloudServiceIntroduceActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.btn_free_upgrade)
    Button btn_free_upgrade;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;

    private IpcCamera cloudService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.free_cloud_service_introduce);
        ButterKnife.bind(this);
        // The contains check keeps the activity from being added twice if create runs again on the
        // same instance.
        if (!AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.add(this);
        }
        setupNavigation();
        Bundle extras = getIntent().getExtras();
        // Without extras no camera is picked, so cloudService stays null and the upgrade button
        // does nothing.
        if (extras == null) {
            return;
        }
        String deviceId = extras.getString(AppConstants.alarmMessageMacKey);

        IpcCamera cameraTemp = null;
        // The first camera whose id equals the extra is used; with no match cloudService stays
        // null. equals is called on each camera's id, so a null deviceId simply matches nothing.
        for (IpcCamera ipcCamera : AppGlobals.cameraList) {
            if (ipcCamera.getDeviceId().equals(deviceId)) {
                cameraTemp = ipcCamera;
                break;
            }
        }
        cloudService = cameraTemp;
        PlanInfo planInfo = AppGlobals.deviceStatusMap.get(deviceId);
        // A missing plan leaves the introduction text as set in the layout, but a camera found
        // above still enables upgrade.
        if (planInfo == null || ZendevoApplication.getInstance() == null) {
            return;
        }
        String freeCloudService = "";

        // Matches language codes ending in "zh", such as "zh"; for those locales the format
        // argument is an empty string instead of the plan description.
        boolean isZh = ZendevoApplication.getInstance().getResources()
                .getConfiguration().locale.getLanguage().endsWith("zh");

        if (isZh) {
            freeCloudService = getString(R.string.free_cloud_service_introduce,
                    "");
        } else {
            freeCloudService = getString(R.string.free_cloud_service_introduce,
                    planInfo.getDescription());
        }
        tv_free_cloud_service.setText(freeCloudService);

    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;

            case R.id.btn_free_upgrade:
                // Without a matched camera the tap is ignored.
                if (cloudService == null) {
                    break;
                }

                // The camera reaches the next screen through the application cache under
                // paymentCameraKey, not through the intent.
                ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, cloudService);
                Map<String, String> paritProductInfoMap = new HashMap<>();
                paritProductInfoMap.put("fromPg", "FreeCloudServiceIntroduceActivity");
                ActivityUtil.startActivity(FreeCloudServiceIntroduceActivity.this, CloudServiceProductH5Activity.class, false);
                break;

            default:
                break;
        }

    }


    private void setupNavigation() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        btn_navigate_right.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Undoes the registration made in create.
        if (AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.remove(this);
        }
    }
}
