/*
 * Lists type names as dropdown text rows and marks the row whose name equals selectedType as
 * selected. setTypes and setSelectedType each replace their state and refresh the rows.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.myipc.xpgguard.R;

import java.util.List;

public class SdTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * May be null, which gives zero rows. setTypes keeps the caller's list reference.
	 */
	private List<String> types;
	/**
	 * An empty value means nothing is selected.
	 */
	private String selectedType = "";

	public SdTypeAdapter(Context context, List<String> types) {
		this.types = types;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (types != null) {
			return types.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (types != null) {
			return types.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setTypes(List<String> types) {
		this.types = types;
		notifyDataSetChanged();
	}

	public void setSelectedType(String type) {
		this.selectedType = type;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.sd_type_dropdown, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty name clears the recycled row's previous text.
		if (!TextUtils.isEmpty(types.get(position))) {
			holder.nameText.setText(types.get(position));
		} else {
			holder.nameText.setText("");
		}

		// A row is selected only when selectedType is non-empty and equals its name, so several
		// rows with the same name all highlight. The else path resets recycled rows.
		if (TextUtils.isEmpty(selectedType)
				|| !selectedType.equals(types.get(position))) {
			holder.nameText.setSelected(false);
		} else {
			holder.nameText.setSelected(true);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameText;
	}
}
