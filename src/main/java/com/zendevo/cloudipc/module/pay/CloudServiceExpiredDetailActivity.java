/*
 * Tells the user that a camera's cloud service has expired and offers to subscribe again. create()
 * binds views, registers the activity in AppGlobals.foregroundActivities and calls showDetail(),
 * which takes the cached current camera and fills the expiry text from the intent extras. The
 * subscribe button later passes that camera to the H5 product page through the application cache,
 * and destroy() unregisters the activity.
 */
package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

/**
 * 云服务过期页面.
 *
 */
public class CloudServiceExpiredDetailActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.tv_expired_date)
    TextView tv_expired_date;
    private String expiredDate = "";
    private String expiredProduct = "";
    private IpcCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.cloud_service_expired_detail);
        ButterKnife.bind(this);
        if (!AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.add(this);
        }
        showDetail();
    }

    private void showDetail() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        btn_navigate_right.setVisibility(View.GONE);

        // The camera read here is kept in a field for the subscribe button in onClick().
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        Bundle bundle = getIntent().getExtras();
        expiredDate = bundle.getString("expired_date");
        expiredProduct = bundle.getString("expired_product");
        // Text is set only when both extras are non-empty: the product fills the template's first
        // placeholder and the date its second; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(expiredDate) && !TextUtils.isEmpty(expiredProduct)) {
            String expired = String.format(getResources().getString(R.string.cloud_service_expired_detail), expiredProduct, expiredDate);
            tv_expired_date.setText(expired);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_confirm_subscribe})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                // Back only finishes this activity; no other activities are closed.
                finish();
                break;
            case R.id.btn_confirm_subscribe:
                // The camera is cached under paymentCameraKey before the H5 product page starts,
                // so that page can pick it up from the application cache.
                ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
                ActivityUtil.startActivity(this, CloudServiceProductH5Activity.class, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Removes the entry that create() added to AppGlobals.foregroundActivities.
        if (AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.remove(this);
        }
    }
}
