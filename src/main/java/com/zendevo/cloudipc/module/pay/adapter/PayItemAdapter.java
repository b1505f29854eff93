/*
 * Lists cameras as reusable CloudServiceCamItem rows that show each camera's name.
 */
package com.zendevo.cloudipc.module.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.pay.userwidget.CloudServiceCamItem;

import java.util.List;

public class PayItemAdapter extends BaseAdapter {
	private Context context = null;

	private List<IpcCamera> items = null;

	public PayItemAdapter(Context c, List<IpcCamera> items) {
		context = c;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list behaves as empty, so no rows are requested.
		return this.items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since hasStableIds keeps the BaseAdapter default of
		// false.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CloudServiceCamItem item;
		if (convertView == null) {
		    item = new CloudServiceCamItem(context);
		} else {
		    // Recycled views are always CloudServiceCamItem because this adapter creates no other
		    // row type.
		    item = (CloudServiceCamItem) convertView;
		}
		item.setText(items.get(position).getName());
		return item;
	}

}
