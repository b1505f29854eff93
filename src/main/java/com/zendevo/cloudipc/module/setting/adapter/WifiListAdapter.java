/*
 * Shows scanned Wi-Fi networks in a list, one recycled row per entry, with the network name, a
 * lock icon and a signal-strength icon. Rows are built once with a ViewHolder and rebound on each
 * getView. setWifiList replaces the data and refreshes the list.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.sdk.ipc.WifiDetail;
import com.myipc.xpgguard.R;

import java.util.List;

/**
 * 该类主要是展示wifi相关信息
 */
public class WifiListAdapter extends BaseAdapter {

	private Context context = null;

	/**
	 * Null until setWifiList is called; getCount then reports 0.
	 */
	private List<WifiDetail> wifiList = null;

	public WifiListAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setWifiList(List<WifiDetail> wifiList) {
		this.wifiList = wifiList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wifiList != null ? wifiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return wifiList != null ? wifiList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.ada_wifi, null);
			holder = new ViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.tv_wifiname);
			holder.lockView = (ImageView) view.findViewById(R.id.imgv_pwd);
			holder.signalView = (ImageView) view.findViewById(R.id.imgv_strong);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		WifiDetail wifi = wifiList.get(position);
		if (wifi != null) {
			holder.nameView.setText(wifi.ssid);
			// Only the value 1 counts as encrypted; any other value hides the lock.
			if (wifi.isEncrypt == 1) {
				holder.lockView.setVisibility(View.VISIBLE); // 显示锁标志
			} else {
				holder.lockView.setVisibility(View.GONE); // 不显示锁标志
			}
			// quality is split into four buckets of 25: for example, 60 passes the 25 and 50
			// checks, fails neither of them, and picks network_wifi2.
			if (wifi.quality <= 25) {
				holder.signalView.setBackgroundResource(R.drawable.network_wifi0);
			} else if (wifi.quality <= 50) {
				holder.signalView.setBackgroundResource(R.drawable.network_wifi1);
			} else if (wifi.quality <= 75) {
				holder.signalView.setBackgroundResource(R.drawable.network_wifi2);
			} else if (wifi.quality <= 100) {
				holder.signalView.setBackgroundResource(R.drawable.network_wifi3);
			}
		}

		return view;
	}

	private class ViewHolder {

		private TextView nameView;
		private ImageView lockView;
		private ImageView signalView;

	}

}
