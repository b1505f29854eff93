/*
 * Shows the cameras found by a local network discovery and opens the add-camera control screen for
 * the one tapped. create inflates the layout and calls initUi, which builds the discoverer, binds
 * the views and starts the first discovery; the refresh button repeats it. Each result rebuilds
 * cameraList in place from the accepted nodes. It then either creates the list adapter on that
 * list or notifies the existing adapter, so the adapter keeps working on the same list object. The
 * activity adds itself to AppGlobals.foregroundActivities in create and removes itself in destroy.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.DiscoveryResult;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.VideoCodec;
import com.zendevo.cloudipc.module.add.adapter.WlanSearchAdapter;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索设备界面
 */
public class AddCameraWlanSearch extends BaseSimpleActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;

    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;

    /**
     * Shared by reference with the adapter. It is cleared and refilled rather than replaced, so
     * notifyDataSetChanged shows the new contents.
     */
    private ArrayList<IpcCamera> cameraList = new ArrayList<>();
    private WlanSearchAdapter cameraAdapter = null;
    CameraApi discoverer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.add_camera_wlan_search);
        initUi();
        AppGlobals.foregroundActivities.add(this);
    }

    private void initUi() {
        // The discoverer must exist before startDiscovery at the end of this method, and
        // ButterKnife.bind must run before the title and list are touched.
        discoverer = new EllaRaMethodImpl();
        ButterKnife.bind(this);
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);

        startDiscovery();
    }

    @OnItemClick
    public void onItemClick(View view) {
        try {
            // The row's tag must hold an IpcCamera. A missing or different tag fails here and is
            // only logged by the catch, which leaves the user on this screen.
            IpcCamera ipCamera = (IpcCamera) view.getTag();
            Map<String, Serializable> extras = new HashMap<>();
            extras.put("add_device_mac", ipCamera.getDeviceId());
            extras.put("add_device_ip", ipCamera.getIp());
            extras.put("add_device_ipport", ipCamera.getWebPort());
            extras.put("add_device_uid", ipCamera.getUid());
            // Type 8 is sent for every device picked from this list, along with its MAC, IP, web
            // port and UID.
            extras.put("add_device_type", 8);
            ActivityUtil.startActivityWithExtras(this, AddCameraControl.class,
                    false, extras);
        } catch (Exception e) {
            Logger.e("IPCamera_Wlan_Search",
                    "搜索设备列表的item点击错误：" + e.getMessage());
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_navigate_refresh:
                startDiscovery();
                break;
            default:
                break;
        }
    }

    private void startDiscovery() {
        discoverer.discover(new ApiCallback() {
            @Override
            public void onResult(Object o) {
                DiscoveryResult discoveryResult = (DiscoveryResult) o;
                // A null result, a null node array, or a count larger than the array returns early
                // and leaves the previous list on screen. This check also keeps nodes[i] within
                // bounds in the loop below.
                if (discoveryResult == null || discoveryResult.nodes == null
                        || discoveryResult.count > discoveryResult.nodes.length
                        ) {
                    return;
                }
                cameraList.clear();
                for (int i = 0; i < discoveryResult.count; ++i) {
                    // Only nodes of type 0 or 1000 become cameras. For example, a count of 3 with
                    // types 0, 5 and 1000 yields two list rows.
                    if (discoveryResult.nodes[i] == null
                            || discoveryResult.nodes[i].type != 1000 && discoveryResult.nodes[i].type != 0
                            ) {
                        continue;
                    }
                    IpcCamera ipcamera = new IpcCamera();
                    ipcamera.setDeviceId(discoveryResult.nodes[i].mac);
                    ipcamera.setIp(discoveryResult.nodes[i].ip);
                    // The node's single port fills both the HTTPS port and the web port.
                    ipcamera.setHttpsPort(discoveryResult.nodes[i].port);
                    ipcamera.setWebPort(discoveryResult.nodes[i].port);
                    ipcamera.setName(discoveryResult.nodes[i].name);
                    // The proxy address holds the codec name looked up from the node's type.
                    ipcamera.setProxyAddress(
                            VideoCodec.getNameByCode(discoveryResult.nodes[i].type));
                    ipcamera.setUid(discoveryResult.nodes[i].uid);
                    cameraList.add(ipcamera);
                }
                // The adapter is created on the first result that passes the checks; later results
                // only notify it.
                if (cameraAdapter == null) {
                    cameraAdapter = new WlanSearchAdapter(
                            AddCameraWlanSearch.this, cameraList);
                    lv_camerasearch.setAdapter(cameraAdapter);
                } else {
                    cameraAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult(Object o, int i) {

            }

            @Override
            public void onComplete() {
                // Logged as a failure whenever discovery reports completion, whatever it found.
                Logger.e("IPCamera_Wlan_Search", "onDiscoveryFail");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Paired with the add in create.
        AppGlobals.foregroundActivities.remove(this);
    }
}
