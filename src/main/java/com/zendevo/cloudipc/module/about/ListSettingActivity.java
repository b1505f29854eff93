/*
 * Lets the user reorder all devices by dragging in a RecyclerView and stores the new order as
 * priorities. setupList merges the base station, camera and NVR global lists into one local list,
 * sorts it by the elements' natural order, and hands it to a SortableListAdapter. The order
 * listener changes that same list as items are dragged. When a drag ends, it numbers the items
 * from zero and submits database updates of the list to the shared thread pool.
 */
package com.zendevo.cloudipc.module.about;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.module.about.adapter.SortableListAdapter;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.Collections;

public class ListSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;

    @BindView(R.id.rcl_list_setting)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_list_setting);
        ButterKnife.bind(this);
        setupList();
    }

    private void setupList() {
        String string = getResources().getString(R.string.list_setting_tittle_bar);
        mNavigateTitle.setText(string);

        // Final so the anonymous listener below can keep reordering this same instance after
        // setupList returns.
        final ArrayList<DeviceBase> items = new ArrayList<>();
        items.addAll(AppGlobals.deviceList);
        items.addAll(AppGlobals.cameraList);
        items.addAll(AppGlobals.nvrList);
        // Sorting uses DeviceBase's natural ordering; the first drag starts from this order.
        Collections.sort(items);
        final SortableListAdapter adapter = new SortableListAdapter(mRecyclerView, items, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOrderChangeListener(new SortableListAdapter.OrderChangeListener() {
            @Override
            public void onItemMoved(int from, int to) {
                // Adjacent swaps shift every item between the two positions by one, matching
                // notifyItemMoved: moving from 1 to 3 in [A,B,C,D] swaps 1–2 and then 2–3, giving
                // [A,C,D,B].
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(items, i, i+1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(items, i, i-1);
                    }
                }
                adapter.notifyItemMoved(from, to);
            }

            @Override
            public void onDragFinished() {
                // Each priority equals the item's final index, so the top item gets 0.
                int index = 0;
                for (DeviceBase item : items) {
                    item.setPriority(index++);

                    // The database write runs on the shared pool, off the UI thread.
                    AppGlobals.threadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            DatabaseOps.updatePriority(items);
                        }
                    });
                }
            }
        });
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                doBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
    }
}
