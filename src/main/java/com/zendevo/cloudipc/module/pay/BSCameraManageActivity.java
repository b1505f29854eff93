/*
 * Shows which cameras of a cached base station have cloud service enabled and lets the user switch
 * cameras on or off within a service quota. Setup binds the views, takes the station from the
 * application cache, registers a presenter with CgiManager and asks it to check the station's
 * service. The presenter answers through the CloudServiceView callbacks. showOrder uses a bitmask
 * to split the station's channels into an active list and an inactive list. A tap on either list
 * sends a changed mask through the presenter. destroy unregisters the presenter.
 */
package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.ChannelServerInfo;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.module.pay.adapter.ManageCameraAdapter;
import com.zendevo.cloudipc.module.pay.presenter.ChannelServicePresenter;
import com.zendevo.cloudipc.module.pay.view.CloudServiceView;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class BSCameraManageActivity extends BaseActivity implements View.OnClickListener, CloudServiceView {

    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tv_upgrade_tip)
    TextView mTvUpgradeTip;
    @BindView(R.id.tv_no_available_service)
    TextView mTvNoAvailableService;
    @BindView(R.id.ll_active_container)
    LinearLayout mLlActiveContainer;
    @BindView(R.id.ll_unactive_container)
    LinearLayout mLlUnactiveContainer;
    @BindView(R.id.btn_navigate_refresh)
    RelativeLayout mRlRefresh;
    @BindView(R.id.tv_active_tip)
    TextView mTvActiveTip;
    @BindView(R.id.tv_inactive_tittle)
    TextView mTvInactiveTittle;
    @BindView(R.id.unactive_line)
    View mUnactiveLine;

    /**
     * Taken from the application cache under "payment_station"; when it is null, no service check
     * is made.
     */
    private BaseStation station;
    private ChannelServicePresenter presenter;
    private float density;
    private CustomDialog dialog;
    private ArrayList<BpiInfo> activeDevices;
    private ArrayList<BpiInfo> inactiveDevices;
    private ManageCameraAdapter activeAdapter;
    private ManageCameraAdapter inactiveAdapter;
    /**
     * The last enable mask and camera quota reported by the presenter; the click handlers build
     * new masks from these values.
     */
    private int serviceBitmask;
    private int cameraQuota = 0;
    /**
     * Channel index of the active camera that waits for the removal dialog to be confirmed.
     */
    private int selectedCameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_camera_manage);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        station = (BaseStation) ZendevoApplication.getInstance().takeCache("payment_station", false);
        density = getDensity(this);
        presenter = new ChannelServicePresenter(this);
        // Registered here and unregistered in destroy, so the two calls must stay paired.
        CgiManager.getInstance().register(presenter);
    }

    private void initView() {
        mNavigateTitle.setText(getResources().getString(R.string.my_plan_camera_manage));
        mRlRefresh.setVisibility(View.VISIBLE);
        if (station != null) {
            presenter.checkValidService(station);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left :
                finish();
                // Plays a slide-to-the-right transition as the screen closes.
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                break;
            case R.id.btn_navigate_refresh :
                // Refresh repeats the same service check that runs when the screen opens; without
                // a station nothing happens.
                if (station != null) {
                    presenter.checkValidService(station);
                }
                break;
            default :
                break;
        }
    }



    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void showOrder(ChannelServerInfo channelSvrInfo) {
        hideProgress(0);
        // The label is followed directly by the quota number, for example the label then 4 for a
        // four-camera quota.
        mTvUpgradeTip.setText(getResources().getString(R.string.support_camera) + channelSvrInfo.channelServerNum);
        mTvNoAvailableService.setVisibility(View.GONE);
        serviceBitmask = channelSvrInfo.enableBits;
        cameraQuota = channelSvrInfo.channelServerNum;
        mLlActiveContainer.setVisibility(View.VISIBLE);
        mLlUnactiveContainer.setVisibility(View.VISIBLE);
        // The lists are created once and cleared on each call, because the adapters below keep
        // these same list objects.
        if (activeDevices == null) {
            activeDevices = new ArrayList<>();
        }
        if (inactiveDevices == null) {
            inactiveDevices = new ArrayList<>();
        }
        activeDevices.clear();
        inactiveDevices.clear();

        // The bit number is the array index i, and a slot with a null camera or handle -1 goes
        // into neither list. For example, mask 5 (binary 101) with three cameras present puts
        // slots 0 and 2 in the active list and slot 1 in the inactive list.
        for (int i = 0; i < station.getChannels().length; i++) {
            BpiInfo camera = station.getChannels()[i];
            if (camera == null || camera.getHandle() == -1)
                continue;

            if (isCameraSelected(serviceBitmask, i)) {
                camera.setMotionEnabled(true);
                activeDevices.add(camera);

            } else {
                camera.setMotionEnabled(false);
                inactiveDevices.add(camera);
            }
        }

        // Adapters and their listeners are built only on the first call; later calls reuse them
        // with the refilled lists, so a click position indexes the current contents.
        if (activeAdapter == null) {
            activeAdapter = new ManageCameraAdapter(this, activeDevices, true);
            activeAdapter.setOnCameraClickListener(new ManageCameraAdapter.OnCameraClickListener() {
                @Override
                public void onCameraClick(int position, View view) {
                    // Bit changes use the camera's getIndex(), not its position in the list.
                    selectedCameraId = activeDevices.get(position).getIndex();
                    showInactiveDialog();
                }
            });

        }
        if (inactiveAdapter == null) {
            inactiveAdapter = new ManageCameraAdapter(this, inactiveDevices, true);
            inactiveAdapter.setOnCameraClickListener(new ManageCameraAdapter.OnCameraClickListener() {
                @Override
                public void onCameraClick(int position, View view) {
                    int selectedChannel = inactiveDevices.get(position).getIndex();
                    // Adding a camera sets its bit: mask 5 with index 1 becomes 7, which is sent
                    // with the unchanged quota.
                    presenter.setChannelSvrEnableBits(station, cameraQuota, withCameraBit(serviceBitmask, selectedChannel));
                }
            });
        }

        // Once the active count reaches the quota, the inactive list leaves select mode; for
        // example, a quota of 2 with two active cameras blocks adding a third.
        if (activeDevices.size() >= cameraQuota) {
            inactiveAdapter.setSelectMode(false);
        } else {
            inactiveAdapter.setSelectMode(true);
        }
        activeAdapter.fillContainer(mLlActiveContainer);
        inactiveAdapter.fillContainer(mLlUnactiveContainer);
        // With no inactive cameras, the tip, the inactive title and its divider line are all
        // hidden.
        mTvActiveTip.setVisibility(inactiveDevices.size() == 0 ? View.GONE : View.VISIBLE);
        mTvInactiveTittle.setVisibility(inactiveDevices.size() == 0 ? View.GONE : View.VISIBLE);
        mUnactiveLine.setVisibility(inactiveDevices.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        hideProgress(0);
        mLlActiveContainer.setVisibility(View.GONE);
        mLlUnactiveContainer.setVisibility(View.GONE);
        mTvNoAvailableService.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        hideProgress(0);
        popwindow.showTip(ly_include, R.string.get_cloud_service_fail);

    }

    @Override
    public void showRetry() {
        hideProgress(0);
        popwindow.showTip(ly_include, R.string.set_fail);
    }

    public void showInactiveDialog() {
        if (dialog == null) {
            // Built once and reused; the width is 300 density-independent pixels converted to
            // pixels, for example 600 at density 2.
            dialog = new CustomDialog.Builder(this).setLayout(R.layout.dialog_inactive_camera).setSize((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT).build();
            dialog.setClickListener(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Confirming sends the current mask with the selected camera's bit removed,
                    // together with the unchanged quota.
                    presenter.setChannelSvrEnableBits(station, cameraQuota, withoutCameraBit(serviceBitmask, selectedCameraId));
                }
            });
            dialog.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        if (presenter != null) {
            CgiManager.getInstance().unregister(presenter);
        }
    }

    // Each bit of the service mask marks one camera channel as active.
    public boolean isCameraSelected(int serverBits, int camera) {
        // Shifts the wanted bit down to position 0 and masks it: mask 5 and camera 2 give (5 >> 2)
        // & 1 = 1, so that camera is selected.
        return ((serverBits >> camera) & 1) == 1;
    }

    public int withCameraBit(int serverBits, int camera) {
        return serverBits | (1 << camera);
    }

    public int withoutCameraBit(int serverBits, int camera) {
        // Subtracting the bit's value clears it when the bit is set: mask 5 and camera 2 give 1. A
        // negative difference, such as mask 1 and camera 2 giving -3, is returned as -1.
        int result = serverBits - (1 << camera);
        return result < 0 ? -1 : result;
    }


}
