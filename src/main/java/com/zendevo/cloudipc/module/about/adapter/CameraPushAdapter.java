/*
 * Shows one row per device, with the device name and a toggle whose checked state is the device's
 * visible flag, used here as its push subscription state. A tap on a toggle reads the DeviceBase
 * stored in that toggle's tag and queues an open or close push request for its device id through
 * RequestManager. The response listener sets the device flag to the state the server now holds and
 * calls notifyDataSetChanged, so the rows are redrawn from the flags. PushStateCallback is told
 * when a request starts and when it finishes, and when a tap has no usable device. The list passed
 * in is kept by reference, so setVisible changes the caller's device objects.
 */
package com.zendevo.cloudipc.module.about.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.module.about.callback.PushStateCallback;
import com.zendevo.cloudipc.request.SetPushCloseRequest;
import com.zendevo.cloudipc.request.SetPushOpenRequest;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class CameraPushAdapter extends BaseAdapter {
    /**
     * May be null: getCount then reports 0 rows and getItem returns null.
     */
    private ArrayList<DeviceBase> items = null;
    private Context context = null;

    /**
     * Optional; every call on it is guarded by a null check.
     */
    private PushStateCallback callback;

    public CameraPushAdapter(Context context, ArrayList<DeviceBase> items,PushStateCallback callback) {
        this.context = context;
        this.items = items;
        this.callback=callback;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushItemHolder holder;
        // Relies on position being below getCount, which the list view guarantees before it asks
        // for a row.
        final DeviceBase item = items.get(position);
        if (convertView == null) {
            holder = new PushItemHolder();
            convertView =LayoutInflater.from(context).inflate(R.layout.general_msg_subscription_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cameraname);
            holder.pushToggle = (ToggleButton) convertView.findViewById(R.id.tb_ada_push);
            // A fresh row starts with empty tags; the toggle's tag is given the bound device
            // further down.
            holder.nameView.setTag(null);
            holder.pushToggle.setTag(null);
            // The holder rides on the row view so that a recycled row can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (PushItemHolder) convertView.getTag();
        }
        //往Holder里设置数据
        if (item != null) {
            //给名字赋值
            holder.nameView.setText(item.getName());
            holder.nameView.setTag(item);
            // The device is looked up again from the tag at click time, so a recycled toggle
            // always acts on the device it was last bound to, not the first one.
            holder.pushToggle.setTag(item);
            //给开关选项绑定数据
            holder.pushToggle.setOnClickListener(new PushToggleListener(holder.pushToggle));
            //判断开关 该设备是否已经接收推送
            holder.pushToggle.setChecked(item.isVisible());
        }
        return convertView;

    }

    private class PushToggleListener implements View.OnClickListener {
        private boolean checked;
        private ToggleButton toggle;

        PushToggleListener(ToggleButton toggle) {
            this.toggle = toggle;
        }

        @Override
        public void onClick(View buttonView) {
            try {
                // A ToggleButton flips its checked state before its click listener runs, so this
                // is the new state. For example, a tap on a toggle that showed off gives true and
                // leads to openPush.
                checked = toggle.isChecked();
                // A tag that is missing or prints as an empty string is ignored without any
                // callback.
                if (buttonView != null && buttonView.getTag() != null && buttonView.getTag().toString() != null &&!"".equals(buttonView.getTag().toString())) {
                    // A tag that is not a DeviceBase throws ClassCastException here, which the
                    // catch below turns into onNoTag.
                    DeviceBase camera = (DeviceBase) buttonView.getTag();
                    if (camera != null) {
                        //判断开关当前的状态
                        if (checked) {
                            //如果打开则调用
                            openPush(camera);
                        } else {
                            //如果关闭则调用
                            closePush(camera);
                        }
                    } else {
                        if (callback!=null){
                            callback.onNoTag();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("MsgCameraAdapter", "tag 解析出错，buttonView == " + buttonView + "  ,   buttonView.getTag() == " + buttonView.getTag());
                if (callback!=null){
                    callback.onNoTag();
                }
                e.printStackTrace();
            }
        }

    }

    private static class PushItemHolder {
        TextView nameView;
        ToggleButton pushToggle;
    }

    /**
     * 开启推送
     */
    private void openPush(final DeviceBase device) {
        // A null device or an empty id returns before onOpenStart, so a start event always has a
        // matching onRequestFinished.
        if (device==null){
            return;
        }
        if (TextUtils.isEmpty(device.getDeviceId())){
            return;
        }
        if (callback!=null){
            callback.onOpenStart();
        }

        SetPushOpenRequest request=new SetPushOpenRequest(device.getDeviceId());
        // The call only queues the request; the outcome arrives later through this listener.
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object returnObj) {
                // The flag is confirmed only after the server accepts the change, and the redraw
                // below then checks the toggle from it.
                device.setVisible(true);
                if (callback!=null){
                    callback.onRequestFinished();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String messages) {
                // A failed open puts the flag back to off. For example, the user turns a row on,
                // the request fails, and the redraw shows that toggle off again.
                device.setVisible(false);
                if (callback!=null){
                    callback.onRequestFinished();
                    // The "getPushMsg" label marks the failure as coming from the open path.
                    handleErrorCode(errorCode, "getPushMsg");
                }
                notifyDataSetChanged();
            }
        }, request).build());

    }


	    /**
	     * Only writes log lines. Each recognised error code gets its own debug message. Any other
	     * code logs the action label, then an error line chosen by the label: "getPushMsg" (from
	     * openPush) counts as a subscribe failure, and anything else (closePush passes
	     * "closePushMsg") counts as an unsubscribe failure.
	     */
	    private void handleErrorCode(int errorCode,String inWhichMethod) {
	        Logger.d("MsgCameraAdapter", "云服务返回的数据内容为null");

	        if (errorCode == 40101) {
	            Logger.d("MsgCameraAdapter", "设备已被其他用户订阅 ,code=" + errorCode);
	        } else if (errorCode == 40103) {
	            Logger.d("MsgCameraAdapter", "设备已被自己订阅 ,code=" + errorCode);
	        } else if (errorCode == 40102) {
	            Logger.d("MsgCameraAdapter", "设备未订阅,code=" + errorCode);
	        } else if (errorCode == 40201) {
	            Logger.d("MsgCameraAdapter", "用户已生成tag,code=" + errorCode);
	        } else if (errorCode == 40202) {
	            Logger.d("MsgCameraAdapter", "用户tag不存在,code=" + errorCode);
	        } else {
	            Logger.d("MsgCameraAdapter", "其他的云服务返回码：" + errorCode + " ,  action = " + inWhichMethod);
	            if ("getPushMsg".equals(inWhichMethod)) {
	                Logger.e("MsgCameraAdapter", "订阅失败");
	            } else {
	                Logger.e("MsgCameraAdapter", "取消订阅失败");
	            }
	        }
	    }


    /**
     * 关闭推送
     */
    private void closePush(final DeviceBase device) {
        // Same guards as openPush, so onCloseStart is always followed by onRequestFinished.
        if (device==null){
            return;
        }
        if (TextUtils.isEmpty(device.getDeviceId())){
            return;
        }
        if (callback!=null){
            callback.onCloseStart();
        }

        SetPushCloseRequest request=new SetPushCloseRequest(device.getDeviceId());
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object returnObj) {
                // A successful close leaves the flag off.
                device.setVisible(false);
                if (callback!=null){
                    callback.onRequestFinished();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String messages) {
                // A failed close restores the flag to on, so the redraw shows the toggle on again.
                device.setVisible(true);
                if (callback!=null){
                    callback.onRequestFinished();
                    handleErrorCode(errorCode, "closePushMsg");
                }
                notifyDataSetChanged();
            }
        }, request).build());
    }
}
