/*
 * Lets the user pick one of the cloud-capable cameras and go on to buy cloud service for it, or
 * add or buy a camera when none qualifies. create() binds the annotated views with ButterKnife,
 * registers the activity in AppGlobals.foregroundActivities and fills the list from
 * AppGlobals.cameraList. The list view's checked position indexes straight into the filtered
 * cameraList. It decides whether the buy button is enabled and which camera is put into the
 * application cache before CloudServiceProductH5Activity starts. setListViewHeight sizes the list
 * to the summed height of all its rows.
 */
package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.add.AddCameraGuide;
import com.zendevo.cloudipc.module.pay.adapter.PayItemAdapter;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudServiceCamListActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView         navigate_title;

    @BindView(R.id.btn_navigate_right)
    View             btn_navigate_right;

    @BindView(R.id.lv_cloud_service_list)
    ListView         lv_cloud_service_list;

    @BindView(R.id.btn_cloud_service_buy_now)
    Button           btn_cloud_service_buy_now;

    @BindView(R.id.ll_cloud_service_camera_list)
    LinearLayout     ll_cloud_service_camera_list;

    @BindView(R.id.ll_cloud_service_camera_empty)
    LinearLayout     ll_cloud_service_camera_empty;

    @BindView(R.id.ll_cloud_service_need_camera)
    LinearLayout     ll_cloud_service_need_camera;

    private PayItemAdapter adapter;

    private List<IpcCamera>  cameraList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.cloud_service_cam_list);
        // Binding must come before initViews, which uses the bound fields straight away.
        ButterKnife.bind(this);
        // The contains check keeps the activity from being listed twice if create() runs again;
        // destroy() removes it.
        if (!AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.add(this);
        }
        initViews();
    }

    private void initViews() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        btn_navigate_right.setVisibility(View.GONE);
        loadCameras();
    }

    private void loadCameras() {
        cameraList = new ArrayList<>();
        // Only cameras whose cloud flag is 1 are offered
        for (IpcCamera ipcCamera : AppGlobals.cameraList) {
            // A camera must also be marked selected; cameraList keeps the order of
            // AppGlobals.cameraList, which the buy button relies on when it indexes by list
            // position.
            if (ipcCamera.isSelected() && 1 == ipcCamera.getCloudFlag()) {
                cameraList.add(ipcCamera);
            }
        }
        // With no qualifying camera, the empty layout replaces the list and no adapter or
        // listeners are set up.
        if (cameraList.size() > 0) {
            ll_cloud_service_camera_list.setVisibility(View.VISIBLE);
            ll_cloud_service_camera_empty.setVisibility(View.GONE);
            adapter = new PayItemAdapter(this, cameraList);
            lv_cloud_service_list.setAdapter(adapter);
            lv_cloud_service_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (btn_cloud_service_buy_now != null)
                        btn_cloud_service_buy_now.setEnabled(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            lv_cloud_service_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Enables the buy button only while a row is checked; getCheckedItemPosition
                    // returns -1 when none is.
                    int selectedPosition = lv_cloud_service_list.getCheckedItemPosition();
                    if (btn_cloud_service_buy_now != null)
                        btn_cloud_service_buy_now.setEnabled(selectedPosition > -1);
                }
            });
            // Called after setAdapter, since the height is computed from the adapter's rows.
            setListViewHeight(lv_cloud_service_list);
        } else {
            ll_cloud_service_camera_list.setVisibility(View.GONE);
            ll_cloud_service_camera_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus one divider between
     * each pair; three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        View listItem = null;
        int width = listView.getWidth();
        // The width becomes an UNSPECIFIED measure spec, so rows are measured without a width
        // limit; measure(width, 0) likewise leaves the height unconstrained.
        width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0){
                listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(width, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_cloud_service_buy_now:
                if (cameraList != null) {
                    // The checked position indexes cameraList directly, because the adapter was
                    // built from that same list.
                    int selectedPosition = lv_cloud_service_list.getCheckedItemPosition();
                    if (selectedPosition > -1) {
                        IpcCamera cam = cameraList.get(selectedPosition);
                        if (null != cam) {
                            // The chosen camera is handed on through the application cache under
                            // AppConstants.paymentCameraKey, not as an intent extra.
                            ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, cam);
                            Map<String, String> startExtras = new HashMap<>();
                            startExtras.put("fromPg", "CloudServiceCamListActivity");
                            ActivityUtil.startActivity(this, CloudServiceProductH5Activity.class, true);
                        }
                    }
                }
                break;
            case R.id.btn_cloud_service_add_camera:
                ActivityUtil.startActivity(this, AddCameraGuide.class, true);
                break;
            case R.id.btn_cloud_service_need_camera:
                String mallUrl = CommonUtils.getMallUrl();
                // Nothing opens when no mall URL is available.
                if (!TextUtils.isEmpty(mallUrl)) {
                    Map<String, Serializable> extras = new HashMap<>();
                    extras.put("redirectUrl", mallUrl);
                    ActivityUtil.startActivityWithExtras(this, ThirdWebActivity.class, false, extras);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Removes the registration made in create(), if it is still present.
        if (AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.remove(this);
        }
    }

}
