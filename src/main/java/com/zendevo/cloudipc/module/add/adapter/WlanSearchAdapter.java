/*
 * A ListView adapter for cameras found by a LAN search. Each row shows the name and, when present,
 * the UID and "ip:webPort". Rows are recycled and carry their camera as the view tag. A null list
 * counts as empty.
 */
package com.zendevo.cloudipc.module.add.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.IpcCamera;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

/**
 * wlan局域网搜索的adapter
 * 
 */
public class WlanSearchAdapter extends BaseAdapter {

	private ArrayList<IpcCamera> items = null;
	private Context context = null;

	public WlanSearchAdapter(Context context,
			ArrayList<IpcCamera> entities) {
		this.context = context;
		this.items = entities;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return  items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These fields hold the views of the last row bound. Each getView call overwrites them.
	 */
	private TextView nameView;
	private TextView uidView;
	private TextView ipPortView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IpcCamera item = items.get(position);
		View v = convertView;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.add_camera_wlan_search_item, null);
		}
		
		nameView = (TextView) v.findViewById(R.id.tv_name);
		uidView = (TextView) v.findViewById(R.id.tv_uid);
		ipPortView = (TextView) v.findViewById(R.id.tv_ipwithport);
		if (item != null) {
			// Storing the camera on the row lets code that only holds the row view get back its
			// camera.
			v.setTag(item);
			nameView.setText(item.getName());
			if(TextUtils.isEmpty(item.getUid())){
				// An empty UID hides the line. The else branch sets it visible again, since a
				// recycled row may have been hidden before.
				uidView.setVisibility(View.GONE);
			}else{
				uidView.setVisibility(View.VISIBLE);
				uidView.setText(item.getUid());
			}
			if(TextUtils.isEmpty(item.getIp())){
				ipPortView.setVisibility(View.GONE);
			}else{
				ipPortView.setVisibility(View.VISIBLE);
				// The address joins getIp and getWebPort as "ip:port", and it is hidden when the
				// IP is empty.
				ipPortView.setText(item.getIp()+":"+item.getWebPort());
			}
			
		}
		return v;
	}

}
