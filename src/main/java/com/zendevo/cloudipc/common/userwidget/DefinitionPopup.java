/*
 * A popup list of resolution labels that highlights the current choice and reports a different
 * choice to a listener. The constructor inflates the list once and wires up its adapter and click
 * handler. Each showPopup call wraps that same content view in a new PopupWindow placed over the
 * anchor. Tapping a row calls the listener only when the row differs from the initial index, and
 * then dismisses the popup.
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

public class DefinitionPopup {

	public interface DefinitionItemListener {
		public void onItemChosen(int index);
	}

	private PopupWindow popupWindow;
	private View contentView;
	private Context context;
	/**
	 * Set from initDef and never changed afterwards. The adapter highlights this row, and taps on
	 * it are not reported.
	 */
	private int selectedIndex;

	public DefinitionPopup(Context context, int initDef, String[] resolus,
			final DefinitionItemListener listener) {
		this.context = context;
		contentView = View.inflate(context, R.layout.definition_list, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.drop_down_list);
		listView.setAdapter(new DefinitionAdapter(context, resolus));
		selectedIndex = initDef;
		listView.setSelection(selectedIndex);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Tapping the already-selected row only closes the popup.
				if (pos != selectedIndex && listener != null) {
					listener.onItemChosen(pos);
				}
				dismissPopup();
			}
		});
		// The content is drawn at 80% opacity, so the view behind it shows through.
		contentView.setAlpha(0.8f);
	}

	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public void showPopup(View parentView, boolean isPortrait) {
		int popHeight;
		if (isPortrait) {
			// The height is 80 dp in portrait and 120 dp in landscape; at density 2.0 these are
			// 160 and 240 pixels.
			popHeight = (int) (80 * getDensity(context));
		} else {
			popHeight = (int) (120 * getDensity(context));
		}
		popupWindow = new PopupWindow(contentView, parentView.getWidth(),
				popHeight, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// showAsDropDown puts the top edge at the anchor's bottom. Shifting up by popHeight makes
		// the popup's bottom edge line up with the anchor's bottom instead.
		popupWindow.showAsDropDown(parentView, 0, -popHeight);
	}

	public void dismissPopup() {
		// popupWindow is created in showPopup, so this works only after showPopup has been called.
		popupWindow.dismiss();
	}

	private class DefinitionAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private String[] items;

		DefinitionAdapter(Context context, String[] items) {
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
			DefinitionViewHolder holder;
			if (convertView == null) {
				holder = new DefinitionViewHolder();
				v = inflater.inflate(R.layout.definition_item, null);
				holder.textView = (TextView) v
						.findViewById(R.id.drop_down_text);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (DefinitionViewHolder) v.getTag();
			}
			holder.textView.setText(items[pos]);
			// Recycled rows can carry an old selected state, so it is set explicitly for every
			// row; this lets the item's selector mark the initial choice.
			if (selectedIndex == pos) {
				holder.textView.setSelected(true);
			} else {
				holder.textView.setSelected(false);
			}
			return v;
		}

		class DefinitionViewHolder {

			TextView textView;
		}
	}
}
