/*
 * A ListView adapter that shows found NVR devices, one row per device, with name, UID and
 * "ip:port" text. getView reuses a recycled row when one is given and inflates a row only when
 * none is. setCameras swaps in a new list and tells the list view to redraw.
 */
package com.zendevo.cloudipc.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class CameraListAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so outside changes to it show on the next redraw.
     */
    private Context context = null;
    private ArrayList<NvrDevice> cameras = null;

    public CameraListAdapter(Context context, ArrayList<NvrDevice> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras != null ? cameras.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position must lie inside the list, because the item is fetched before any check.
        NvrDevice item = cameras.get(position);
        View v = convertView;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view, so scrolling reuses existing
            // rows.
            v = LayoutInflater.from(context).inflate(R.layout.add_camera_wlan_search_item, null);
        }

        TextView nameView = (TextView) v.findViewById(R.id.tv_name);
        TextView uidView = (TextView) v.findViewById(R.id.tv_uid);
        TextView ipPortView = (TextView) v.findViewById(R.id.tv_ipwithport);
        // Null fields are shown as empty text, so a recycled row does not keep the previous device's
        // name, UID or address.
        if (item != null) {
            if (item.getDeviceName() != null) {
                nameView.setText(item.getDeviceName());
            } else {
                nameView.setText("");
            }
            if (item.getUid() != null) {
                uidView.setText(item.getUid());
            } else {
                uidView.setText("");
            }
            if (item.getIpAddress() != null) {
                // The address line joins getIpAddress and getIpPort2 as "ip:port". It is shown
                // only when the IP is present.
                ipPortView.setText(item.getIpAddress() + ":" + item.getIpPort2());
            } else {
                ipPortView.setText("");
            }
        }
        return v;
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged, so the list view asks for count
     * and rows again.
     */
    public void setCameras(ArrayList<NvrDevice> devices) {
        this.cameras = devices;
        this.notifyDataSetChanged();
    }
}
