/*
 * Lists the base stations found by a local network discovery and starts adding the one the user
 * taps. create() sets the layout, binds the views, makes the NvrMethodImpl searcher, sets up the
 * list (which starts a search), and adds the screen to AppGlobals.activityStack; destroy() takes
 * it off again. Each discovery callback replaces the shared nodes array and nodeCount, and the
 * item click handler reads those same fields. A tap copies the chosen node into a new BaseStation
 * set as AppGlobals.currentDevice, then opens AddStationControl with addStationType 8. The refresh
 * button runs discovery again.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.event.dispatch.NvrNodeResult;
import com.zendevo.cloudipc.module.add.adapter.NvrNodeAdapter;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.NVR_Node;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AddStationWlanSearch extends BaseSimpleActivity {


    @BindView(R.id.tv_search_title)
    TextView mTvSearchTitle;
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;

    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;

    /**
     * Runs the node search; it is set in create() before initUi starts the first discovery.
     */
    private DeviceCommands stationSearcher;

    /**
     * Last array delivered by discovery; a list position indexes it directly, so it must stay in
     * the order the adapter shows.
     */
    private NVR_Node[] nodes;
    /**
     * Count reported alongside nodes by the callback, passed to the adapter as the number of rows.
     */
    private int nodeCount;
    /**
     * Created lazily on the first non-empty result and reused afterwards, so later searches only
     * swap its data.
     */
    private NvrNodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.add_camera_wlan_search);
        ButterKnife.bind(this);
        stationSearcher = new NvrMethodImpl();
        initUi();
        AppGlobals.activityStack.add(this);
    }


    private void initUi() {
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);

        lv_camerasearch.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Assumes the list was filled from the nodes array last received, so position 0 is
                // nodes[0].
                NVR_Node nvrNode = nodes[position];

                BaseStation device = new BaseStation();
                device.setMac(nvrNode.mac);
                device.setUid(nvrNode.uid);
                device.setName(nvrNode.name);
                device.setIp(nvrNode.ip);
                device.setWebPort(nvrNode.port);
                device.setDdns(nvrNode.dns);

                // AddStationControl gets the device through this global, not through the intent.
                AppGlobals.currentDevice = device;

                Map<String,Serializable> extras = new HashMap<>();
                extras.put("addStationType", 8);
                ActivityUtil.startActivityWithExtras(AddStationWlanSearch.this, AddStationControl.class,false,extras);

            }
        });
        // Discovery starts as soon as the list and its click handler are ready, so results
        // arriving later always find the listener set.
        startDiscovery();
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_navigate_refresh})
    public void onClick(View v) {
        switch (v.getId()) {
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


    private void startDiscovery(){
        // Discovery is restarted in the native layer before each search, which lets the refresh
        // button begin again from scratch.
        FosNVRJNI.RestartDiscovery();

        stationSearcher.searchNodes(10, new NvrNodeResult() {
            @Override
            public void onNodesReceived(int isComplete, Integer arraySize, NVR_Node[] nodes) {
                AddStationWlanSearch.this.nodes = nodes;
                nodeCount = arraySize;
                // With an adapter in place the new array just replaces its data, including a zero
                // count that empties the list.
                if(adapter != null){
                    adapter.setNodes(AddStationWlanSearch.this.nodes,nodeCount);
                }else{
                    // With no adapter yet, an empty result is ignored and the list stays without
                    // one until a search returns at least one node.
                    if(nodeCount!=0){
                        adapter = new NvrNodeAdapter(AddStationWlanSearch.this,AddStationWlanSearch.this.nodes,nodeCount);
                        lv_camerasearch.setAdapter(adapter);
                    }
                }

            }
        });

    }

    // Moves the nodes of type 1002 to the front of the array and returns how many there are
    public static int compactValidNodes(NVR_Node[] nodes) {
        // Keeps the valid nodes (non-null, type 1002) in the front count slots. Order is not kept,
        // because each rejected slot is filled with the current last element.
        int count = 0;
        int length = nodes.length;
        // length shrinks as rejects are pushed off the end, so the loop stops at the last slot
        // that has not yet been checked.
        for (int i = 0; i < length; i++) {
            NVR_Node node = nodes[i];
            if ((node != null) && (node.type == 1002)) {
                count++;
            } else {
                // The slot is refilled from the end, and i is stepped back so the moved node is
                // checked next. Example: [A(1002), null, C(1002), D(5)] becomes [A, C, null,
                // null], and 2 is returned. An empty array returns 0.
                nodes[i] = nodes[(length - 1)];
                nodes[length - 1] = null;
                length--;
                i--;
            }
        }
        return count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }
}
