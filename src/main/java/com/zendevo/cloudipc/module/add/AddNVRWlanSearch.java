/*
 * Lists NVRs found by local network discovery and passes the chosen one to the next add step.
 * After the layout is set and bound, create builds the discovery controller and calls setupViews,
 * which wires item clicks and starts the first search; the refresh button repeats that search.
 * Each valid discovery result is filtered by UID and copied into nodeList, the list the adapter
 * shows, so a clicked position maps straight to a node. The picked node goes into the application
 * cache under "add_nvr_type_method_info" before AddNVRControl starts, and an OK result for
 * requestCode closes this screen with RESULT_OK.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.entity.DiscoveryResult;
import com.zendevo.cloudipc.entity.VideoCodec;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.add.adapter.CameraListAdapter;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

/**
 * 搜索添加的设备
 *
 */
public class AddNVRWlanSearch extends BaseSimpleActivity {
    private final int requestCode = 100004;
    private String logTag = "AddNVRWlanSearch";
    private CameraListAdapter adapter;
    /**
     * Refilled in place on every valid discovery result rather than replaced, and this same object
     * is handed to the adapter each time.
     */
    private ArrayList<NvrDevice> nodeList;
    private ExtendedCommands searchController;
    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;
    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_search_title)
    TextView mTvSearchTitle;

    public AddNVRWlanSearch() {
        nodeList = new ArrayList<NvrDevice>(10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.add_camera_wlan_search);
        ButterKnife.bind(this);
        // The controller must exist before setupViews runs, because setupViews ends by calling
        // searchNvr.
        searchController = new NvrMethodImpl2();
        setupViews();
        AppGlobals.foregroundActivities.add(this);
    }

    private void setupViews() {
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);

        lv_camerasearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into nodeList, which relies on the
                // adapter showing nodes in the same order as that list.
                NvrDevice nvrNode = nodeList.get(position);
                Logger.debug("AssNVRWlanSearch",
                        "nvr_node.mac=" + nvrNode.getMac() + ",nvr_node.uid=" + nvrNode.getUid() + ",nvr_node.name=" + nvrNode.getName() + ",nvr_node.ip=" + nvrNode.getIpAddress()
                                + ",nvr_node.port=" + nvrNode.getIpPort2() + ",nvr_node.dns=" + nvrNode.getDomain());
                ZendevoApplication.getInstance().getCache("add_nvr_type_method_info");
                // The next screen receives the node only through this cache entry, not through
                // intent extras.
                ZendevoApplication.getInstance().putCache("add_nvr_type_method_info", nvrNode);
                ActivityUtil.startActivity(AddNVRWlanSearch.this, AddNVRControl.class, false);
            }

        });

        searchNvr();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_refresh:
                searchNvr();
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
            default:
                break;
        }

    }

    private void searchNvr() {
        searchController.discover(new ResponseCallback() {

            @Override
            public void onResponse(Object result) {
                DiscoveryResult nodeList = (DiscoveryResult) result;
                // Only a non-null result whose count fits inside nodes is used, so nodes[i] below
                // stays within the array; any other result leaves the previous list and display
                // unchanged.
                if (nodeList != null && nodeList.nodes != null && nodeList.count <= nodeList.nodes.length) {
                    AddNVRWlanSearch.this.nodeList.clear();
                    for (int i = 0; i < nodeList.count; i++) {
                        if (nodeList.nodes[i] != null) {
                            Logger.info(logTag, "nodeList.nodeList[i].type=" + nodeList.nodes[i].type);
                            // 只保留 UID 第 21-22 位为 "42" 的设备
                            if (!TextUtils.isEmpty(nodeList.nodes[i].uid) && nodeList.nodes[i].uid.length() == 24 && "42".equals(nodeList.nodes[i].uid.toUpperCase().substring(20, 22))) {
                                // Example for the UID test above: a 24-character UID whose
                                // characters at indexes 20 and 21 are 4 and 2 passes. A UID of any
                                // other length is skipped, which also keeps substring(20, 22) in
                                // range.
                                com.zendevo.cloudipc.entity.nvr.NvrDevice nvrNode = new com.zendevo.cloudipc.entity.nvr.NvrDevice();
                                Logger.info(logTag, "nodeList.nodeList[i].mac=" + nodeList.nodes[i].mac);
                                nvrNode.setMac(nodeList.nodes[i].mac);
                                Logger.info(logTag, "nodeList.nodeList[i].ip=" + nodeList.nodes[i].ip);
                                nvrNode.setIpAddress(nodeList.nodes[i].ip);
                                Logger.info(logTag, "nodeList.nodeList[i].port=" + nodeList.nodes[i].port);
                                nvrNode.setIpPort(nodeList.nodes[i].port);
                                Logger.info(logTag, "nodeList.nodeList[i].name=" + nodeList.nodes[i].name);
                                nvrNode.setName(nodeList.nodes[i].name);
                                Logger.info(logTag, "nodeList.nodeList[i].type=" + nodeList.nodes[i].type);
                                // The remote-address field receives the codec name looked up from
                                // the discovery type code.
                                nvrNode.setRemoteAddr(VideoCodec.getNameByCode(nodeList.nodes[i].type));
                                Logger.info(logTag, "nodeList.nodeList[i].uid=" + nodeList.nodes[i].uid);
                                nvrNode.setUid(nodeList.nodes[i].uid);
                                nvrNode.setMode(8);
                                AddNVRWlanSearch.this.nodeList.add(nvrNode);
                            }
                        }
                    }
                    // After the first display, later results hand the refilled list back to the
                    // existing adapter.
                    if (adapter != null) {
                        adapter.setCameras(AddNVRWlanSearch.this.nodeList);
                    } else {
                        // Creation is decided by the raw discovery count, taken before the UID
                        // filter, so the adapter can start with an empty list. While every count
                        // stays 0, the list view has no adapter.
                        if (nodeList.count != 0) {
                            adapter = new CameraListAdapter(AddNVRWlanSearch.this, AddNVRWlanSearch.this.nodeList);
                            lv_camerasearch.setAdapter(adapter);
                        }
                    }

                }
            }

            @Override
            public void onResponse(Object obj, int errorCode) {
                // Failures and errors are only logged; nodeList and the display keep their last
                // contents.
                Logger.error("NVEWlanSearch", "onDiscoveryFail");
            }

            @Override
            public void onError(Object obj, int statusCode) {
                Logger.error("NVEWlanSearch", "onDiscoveryFail");
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Removes the entry added in create, keeping AppGlobals.foregroundActivities in step with
        // this screen's life.
        AppGlobals.foregroundActivities.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for requestCode passes RESULT_OK back to this screen's caller and
        // closes it. Every result, including that one, still reaches the superclass handler.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
