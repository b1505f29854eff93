/*
 * Shows the devices taken from the three global device lists, or a placeholder layout when none
 * qualify. create inflates the layout, binds the views and attaches a CameraPushAdapter over the
 * shared cameraList. Each onResume sends a PushSubscribeStatusRequest when any global list is
 * non-empty and rebuilds the list after either reply; when all three are empty it rebuilds the
 * list directly. The ListView's height is fixed by setListViewHeight to the sum of its rows, so
 * that method runs again after every refresh. The adapter gets this activity as its
 * PushStateCallback, which shows or hides the progress indicator.
 */
package com.zendevo.cloudipc.module.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.about.adapter.CameraPushAdapter;
import com.zendevo.cloudipc.module.about.callback.PushStateCallback;
import com.zendevo.cloudipc.request.PushSubscribeStatusRequest;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class GeneralActivity extends BaseActivity implements PushStateCallback{

    private CameraPushAdapter adapter;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced; a new list object would leave the adapter showing the old one.
     */
    private ArrayList<DeviceBase> cameraList = new ArrayList<>();

    @BindView(R.id.lv_msg_camera)
    ListView lv_msg_camera; // 得到ListView对象

    @BindView(R.id.ll_msg_camera_text_item)
    LinearLayout ll_msg_camera_text_item;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {

    }

    /**
     * Binding must come after setContentView because the lookups search the inflated layout;
     * setupViews then uses the bound fields.
     */
    @Override
    public void create() {
        setContentView(R.layout.general_activity);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews(){
        navigate_title.setText(R.string.general_push_message);
        btn_navigate_right.setVisibility(View.GONE);
        // Keeps an existing adapter if setupViews runs again.
        if (adapter == null) {
            adapter = new CameraPushAdapter(this,cameraList,this);
        }
        lv_msg_camera.setAdapter(adapter);
        // Called right after setAdapter because the height is computed from the adapter's rows.
        setListViewHeight(lv_msg_camera);
    }

    /**
     * Rebuilds cameraList from the global cameras, base stations and NVRs. It keeps only non-null
     * entries with a non-empty device id whose per-type value (getDdnsType, getStreamType or
     * getChannelNo) equals 2. Cameras must also not be SHARED: a camera whose getDdnsType()
     * returns 2 is added unless its share state is SHARED.
     */
    private void refreshList() {
        cameraList.clear();
        for(IpcCamera cam : AppGlobals.cameraList) {
            if(cam != null && !TextUtils.isEmpty(cam.getDeviceId()) && cam.getDdnsType() == 2
                    && cam.getShareState() != ShareStatus.SHARED) {
                cameraList.add(cam);
            }
        }
        for(BaseStation dev : AppGlobals.deviceList) {
            if(dev != null && !TextUtils.isEmpty(dev.getDeviceId()) && dev.getStreamType() == 2) {
                cameraList.add(dev);
            }
        }
        for(NvrDevice nvr : AppGlobals.nvrList) {
            if(nvr != null && !TextUtils.isEmpty(nvr.getDeviceId()) && nvr.getChannelNo() == 2) {
                cameraList.add(nvr);
            }
        }

        // With no matches the placeholder replaces the list.
        if(cameraList.size() == 0) {
            lv_msg_camera.setVisibility(View.GONE);
            ll_msg_camera_text_item.setVisibility(View.VISIBLE);
        } else {
            lv_msg_camera.setVisibility(View.VISIBLE);
            ll_msg_camera_text_item.setVisibility(View.GONE);
            // The rows changed, so the fixed height is recomputed after notifying the adapter.
            adapter.notifyDataSetChanged();
            setListViewHeight(lv_msg_camera);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status request is sent only when some device exists; otherwise the list is rebuilt
        // at once, which ends in the placeholder because every source list is empty.
        if(AppGlobals.cameraList.size() > 0 || AppGlobals.deviceList.size() > 0 || AppGlobals.nvrList.size() > 0) {
            showProgress();
            PushSubscribeStatusRequest pssRequest = new PushSubscribeStatusRequest();
            RequestManager.getInstance().add(RequestManager.newRequest(
                    new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 response, Object last) {
                            hideProgress("");
                            refreshList();
                        }

                        @Override
                        public void onResponseFailed(Response2 response, int errorCode, String errorDesc) {
                            hideProgress("");
                            ToastUtils.showToastRes(R.string.general_getusertag_status_fail);
                            refreshList();
                        }
                    }, pssRequest).build());
        } else {
            refreshList();
        }
    }

    /**
     * 按所有子项的高度设置Listview的总高度
     */
     public static void setListViewHeight(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        View item = null;
        // The spec carries the list's current width in UNSPECIFIED mode, so rows are measured
        // without a width limit.
        int width = View.MeasureSpec.makeMeasureSpec(lv.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // The previous row view is passed back as the convert view, so an adapter that
            // recycles it can measure every row with one view.
            item = adapter.getView(i, item, lv);
            if (i == 0){
                // Layout params are set only on the first row view.
                item.setLayoutParams(new ViewGroup.LayoutParams(width,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // A height spec of 0 means UNSPECIFIED with size 0, so each row reports its natural
            // height.
            item.measure(width, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 40 px with a 1 px divider give
        // 120 + 1 × 2 = 122.
        layoutParams.height = totalHeight
                + (lv.getDividerHeight() * (itemCount - 1));
        lv.setLayoutParams(layoutParams);
    }

    @Override
    public void onStop() {
        // Hides any progress still showing from a pending request before the activity stops.
        hideProgress("");
        super.onStop();
    }

    @OnClick
    public void onClick( View view ) {
        // Any pending toast is cancelled before the click is handled.
        ToastUtils.cancelToast();
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both start callbacks show the indicator, and onRequestFinished hides it.
     */
    @Override
    public void onOpenStart() {
        showProgress();
    }

    @Override
    public void onCloseStart() {
        showProgress();
    }

    @Override
    public void onRequestFinished() {
        hideProgress("");
    }

    @Override
    public void onNoTag() {

    }
}
