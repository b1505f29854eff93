/*
 * A ListView adapter over an array of NVR_Node search results. Only the first count entries are
 * shown, because getCount returns the count it was given, not the array length. Each row shows the
 * node's name, UID and "ip:port" text, and recycled rows are reused. setNodes replaces the array
 * and the count together, then redraws the list.
 */
package com.zendevo.cloudipc.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellara.sdk.nvr.NVR_Node;
import com.myipc.xpgguard.R;

public class NvrNodeAdapter extends BaseAdapter {
    private Context context = null;
    private NVR_Node[] nodes = null;
    /**
     * Number of leading entries to show. It must not exceed nodes.length, or getView would index
     * past the end of the array.
     */
    private int count;

    public NvrNodeAdapter(Context context, NVR_Node[] nodes, int count) {
        this.context = context;
        this.count = count;
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        // Returning the stored count hides any trailing entries of the array. With a 10-slot array
        // and count 3, only nodes[0..2] are shown.
        return count;
    }

    @Override
    public Object getItem(int position) {
        return nodes != null ? nodes[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The node is read straight from the array. The list view only asks for positions below
        // count.
        NVR_Node item = nodes[position];
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_camera_wlan_search_item, null);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView uidView = (TextView) convertView.findViewById(R.id.tv_uid);
        TextView ipPortView = (TextView) convertView.findViewById(R.id.tv_ipwithport);
        // A null field clears its view, so a recycled row does not keep the text of the node it
        // showed before.
        if (item != null) {
            if (item.name != null) {
                nameView.setText(item.name);
            } else {
                nameView.setText("");
            }
            if (item.uid != null) {
                uidView.setText(item.uid);
            } else {
                uidView.setText("");
            }
            if (item.ip != null) {
                // The address line joins the node's ip and port fields.
                ipPortView.setText(item.ip + ":" + item.port);
            } else {
                ipPortView.setText("");
            }
        }
        return convertView;
    }

    /**
     * Array and count are set together before the refresh, so the list view never reads a new
     * count against the old array.
     */
    public void setNodes(NVR_Node[] nodes, int count) {
        this.count = count;
        this.nodes = nodes;
        this.notifyDataSetChanged();
    }
}
