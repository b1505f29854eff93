/*
 * A drop-down list popup, shown under an anchor view, that highlights the current index and
 * reports a newly picked one. The constructor builds the list content once. showDropDown wraps it
 * in a new focusable PopupWindow, with a width given by the caller in dp and a fixed height of 90
 * dp. A tapped row is reported only if it differs from the starting index, and the popup closes on
 * every tap.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.myipc.xpgguard.R;

public class DropDownPopList {

	public interface PopItemListener {
		public void onItemPicked(int index);
	}

	private PopupWindow popupWindow;
	private View contentView;
	private Context context;
	/**
	 * Set from selIndex. It decides whether a tap is reported and which row the adapter
	 * highlights.
	 */
	private int selectedIndex = 0;

	public DropDownPopList(Context context, String[] items, int selIndex,
	                       final PopItemListener listener) {
		this.context = context;
		selectedIndex = selIndex;
		contentView = View.inflate(context, R.layout.drop_down_pop_list, null);
		ListView dropListView = (ListView) contentView
				.findViewById(R.id.drop_down_pop_list);
		dropListView.setAdapter(new PopAdapter(context, items));
		// Scrolls the list so that the selected row is in view when first shown.
		dropListView.setSelection(selectedIndex);
		dropListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
			                        long arg3) {
				// Re-picking the current row only closes the popup.
				if (pos != selectedIndex && listener != null) {
					listener.onItemPicked(pos);
				}
				dismissPopup();
			}
		});
	}

	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public void showDropDown(View parentView, int offset) {
		float density = getDensity(context);
		// offset is a width in dp. For example, offset 150 at density 2.0 gives a popup 300 pixels
		// wide and 180 pixels tall.
		popupWindow = new PopupWindow(contentView, (int) (offset * density),
				(int) (90 * density), true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// With no offsets, the popup sits directly below the anchor with its left edge aligned to
		// the anchor's.
		popupWindow.showAsDropDown(parentView);
	}

	public void dismissPopup() {
		// popupWindow exists only after showDropDown has run.
		popupWindow.dismiss();
	}

	private class PopAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private String[] items;

		public PopAdapter(Context context, String[] items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int pos) {
			return items[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View v;
			PopViewHolder holder;
			if (convertView == null) {
				holder = new PopViewHolder();
				v = inflater.inflate(R.layout.item_drop_down_pop, null);
				holder.textView = (TextView) v
						.findViewById(R.id.tv_item_text);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (PopViewHolder) v.getTag();
			}
			holder.textView.setText(items[pos]);
			// The selected state is set on every row, so a recycled view never keeps an old
			// highlight.
			if (selectedIndex == pos) {
				holder.textView.setSelected(true);
			} else {
				holder.textView.setSelected(false);
			}
			return v;
		}

		class PopViewHolder {
			TextView textView;
		}
	}
}
