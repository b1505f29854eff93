/*
 * Lets the user pick the camera's power-frequency mode from three rows and shows an icon on the
 * current one. create inflates the layout, binds the views and calls init, which takes the current
 * camera from the application cache and asks the camera API for the stored value; the callback
 * result drives updateFrequencyIcons. Tapping a row sends the new value through setPowerFrequency,
 * which closes the screen on success and shows a tip otherwise. If no camera is cached, neither
 * the load nor the set runs.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.myipc.xpgguard.R;

public class CameraPowerFrequencyActivity extends BaseActivity implements View.OnClickListener {

    private CameraApi presenter;
    private IpcCamera currentCamera;
    @BindView(R.id.btn_navigate_left) RelativeLayout mBtnNavigateLeft;

    @BindView(R.id.navigate_title) TextView mNavigateTitle;

    @BindView(R.id.iv_pf_outdoor) ImageView mIvPfOutdoor;
    @BindView(R.id.rl_pf_outdoor) RelativeLayout mRlOutdoor;

    @BindView(R.id.iv_pf_low) ImageView mIvPfLow;
    @BindView(R.id.rl_pf_low) RelativeLayout mRlPfLow;

    @BindView(R.id.iv_pf_high) ImageView mIvPfHigh;
    @BindView(R.id.rl_pf_high) RelativeLayout mRlPfHigh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it; init then relies on those fields.
        setContentView(R.layout.activity_power_frequency);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        presenter = new EllaRaMethodImpl();
        mNavigateTitle.setText(getResources().getString(R.string.power_frequency));
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);

        loadPowerFrequency();
    }

    private void loadPowerFrequency() {

        if (null == currentCamera) {
            return;
        }

        presenter.getPowerFrequency(currentCamera.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object pfValue) {
                // The result is cast to Integer, so a non-integer value throws ClassCastException
                // and a null one fails on unboxing.
                updateFrequencyIcons((Integer) pfValue);
            }

            @Override
            public void onComplete() {
                // onComplete shows the failed-to-obtain tip, but only when the base class's popup
                // and its anchor view both exist.
                if (null != popwindow && null != ly_include) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }

            @Override
            public void onResult(Object data, int cmd) {

            }
        });
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.rl_pf_outdoor, R.id.rl_pf_low, R.id.rl_pf_high})
    public void onClick(View v) {
        // Row-to-value mapping, also used by updateFrequencyIcons: outdoor is 2, low is 0, high is
        // 1.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;

            case R.id.rl_pf_outdoor:
                setPowerFrequency(2);
                break;

            case R.id.rl_pf_low:
                setPowerFrequency(0);
                break;

            case R.id.rl_pf_high:
                setPowerFrequency(1);
                break;
        }
    }

    public void updateFrequencyIcons(int pfvalue) {

        // Guards against a result delivered while the icon fields are null.
        if (null == mIvPfHigh || null == mIvPfOutdoor || null == mIvPfLow) {
            return;
        }
        // Exactly one icon shows for 0, 1 or 2; any other value hides all three, so a result of 3
        // leaves no row marked.
        mIvPfOutdoor.setVisibility(pfvalue == 2 ? View.VISIBLE : View.GONE);
        mIvPfLow.setVisibility(pfvalue == 0 ? View.VISIBLE : View.GONE);
        mIvPfHigh.setVisibility(pfvalue == 1 ? View.VISIBLE : View.GONE);
    }

    public void setPowerFrequency(int pfValue) {

        if (null == currentCamera) {
            return;
        }

        // The progress indicator is hidden in both callback paths, so every started request ends
        // it.
        showProgress();
        presenter.setPowerFrequency(currentCamera.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object data) {
                hideProgress(0);
                // A successful set closes the screen with the same slide-out animation as the back
                // button rather than refreshing the icons.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onComplete() {
                hideProgress(0);
                if (null != popwindow) {//切换频率失败需要界面提示
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onResult(Object data, int cmd) {

            }
        }, pfValue);
    }

    @Override
    public void destroy() {

    }
}
