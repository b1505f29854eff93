/*
 * Binds a list of system-message contacts to list rows and shows each one's title and description.
 * Rows are recycled through a holder kept in the view's tag. Tapping a row marks the message read
 * in the database and on the in-memory contact. It then opens the cloud-recording purchase screen,
 * passing the message's device details as extras.
 */
package com.zendevo.cloudipc.module.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.common.database.SystemMsgSql;
import com.zendevo.cloudipc.entity.Contact;
import com.zendevo.cloudipc.module.message.SystemMessageActivity;
import com.zendevo.cloudipc.module.pay.PurchaseCloudRecording;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageAdapter extends BaseAdapter {
	public static String VIEW_TAG = "SystemViewTag";
	public static String CHECK_BOX_TAG = "SystemCheckBoxTag";

	private SystemMessageActivity activity = null;

	private List<Contact> messages = new ArrayList<>();

	public SystemMessageAdapter(SystemMessageActivity activity, List<Contact> messages) {
		this.activity = activity;
		this.messages = messages;
	}

	/**
	 * Replaces the list reference, then asks the attached list view to redraw its rows from the
	 * new list.
	 */
	public void setMessages(List<Contact> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to whatever entry sits at that position
		// now.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.system_message_item, null);
			viewHolder = new ViewHolder();

			viewHolder.titleView = ((TextView) convertView.findViewById(R.id.tv_msgtitle));
			viewHolder.contentView = ((TextView) convertView.findViewById(R.id.tv_msgcontent));
			viewHolder.layout = convertView.findViewById(R.id.ll_system_msg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Contact contact = this.messages.get(position);
		// A null entry skips binding, so a recycled row keeps the text and click listener of the
		// entry it showed before.
		if (contact != null) {
			viewHolder.titleView.setText(contact.getTitle());
			viewHolder.contentView.setText(contact.getDescription());
			// The listener is set again on every bind so that it captures the contact this row
			// shows now.
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Updates the stored message row and the in-memory flag, then sends the device
					// name, both MAC values, the code and the data parameter under keys with the
					// system_ prefix.
					String sql = SystemMsgSql.markSystemMsgRead(contact.getId());
					DatabaseHelper.getInstance().execRawSql(sql);
					contact.setRead(true);
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("system_devname", contact.getDevName());
					params.put("system_devmac", contact.getMac());
					params.put("system_originalMac", contact.getOriginalMac());
					params.put("system_code", contact.getCode());
					params.put("system_dataParam", contact.getDataParam());

					ActivityUtil.startActivityWithExtras(activity, PurchaseCloudRecording.class, false, params);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that getView skips findViewById when a row is recycled.
	 */
	private class ViewHolder {
		TextView titleView;

		TextView contentView;
		View layout;
	}
}
