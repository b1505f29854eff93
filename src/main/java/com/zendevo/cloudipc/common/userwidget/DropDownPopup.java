/*
 * A drop-down popup that lists resolution strings centered under an anchor view and reports a
 * newly chosen index to a listener. The content view is built once in the constructor.
 * showDropDown and showDropDownWrap each create a fresh PopupWindow around it: the first with a
 * fixed height of 120 dp, the second with a height that wraps the content. Both take the width in
 * dp and center the popup horizontally on the anchor. A tap on a row reports only an index that
 * differs from minDef, and then dismisses the popup.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.myipc.xpgguard.R;

public class DropDownPopup {

	public interface DropDownItemListener {
		public void onItemChosen(int index);
	}

	private PopupWindow popupWindow;
	private View contentView;
	private Context context;
	/**
	 * Replaced by minDef in the constructor. The adapter highlights this row, and the click
	 * handler skips reporting it.
	 */
	private int selectedIndex = 0;

	public DropDownPopup(Context context, int minDef, String[] resolus,
                         final DropDownItemListener listener) {
		this.context = context;
		contentView = View.inflate(context, R.layout.drop_down_list, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.drop_down_list);
		listView.setAdapter(new DropDownAdapter(context, resolus));
		selectedIndex = minDef;
		listView.setSelection(selectedIndex);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (pos != selectedIndex && listener != null) {
					listener.onItemChosen(pos);
				}
				dismissPopup();
			}
		});

		// The list is drawn at 80% opacity over whatever lies beneath it.
		contentView.setAlpha(0.8f);
	}

	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public void showDropDown(View parentView, int offset) {
		float density = getDensity(context);
		// The width is converted from dp to pixels; offset 100 at density 2.0 gives ofs = 200.
		int ofs = (int) (offset * density);
		popupWindow = new PopupWindow(contentView, ofs, (int) (120 * density),
				true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// The x offset is minus half the width difference. A 200-pixel popup under a 120-pixel
		// anchor gets -(200-120)/2 = -40, which moves it left so the two centers match. The y
		// offset of 1 leaves a one-pixel gap. Because the anchor's measured width is used, the
		// anchor must already have been laid out.
		popupWindow.showAsDropDown(parentView,
				-(ofs - parentView.getMeasuredWidth()) / 2, 1);// center popup
	}
	
	public void showDropDownWrap(View parentView, int offset) {
		float density = getDensity(context);
		int ofs = (int) (offset * density);
		// Same placement as showDropDown, but the height follows the list content instead of being
		// fixed at 120 dp.
		popupWindow = new PopupWindow(contentView, ofs, LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		popupWindow.showAsDropDown(parentView,
				-(ofs - parentView.getMeasuredWidth()) / 2, 1);// center popup
	}

	public void dismissPopup() {
		// popupWindow is only assigned by the two show methods, so one of them must run first.
		popupWindow.dismiss();
	}

	private class DropDownAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private String[] items;

		public DropDownAdapter(Context context, String[] items) {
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
			DropDownViewHolder holder;
			if (convertView == null) {
				holder = new DropDownViewHolder();
				v = inflater.inflate(R.layout.drop_down_item, null);
				holder.textView = (TextView) v
						.findViewById(R.id.drop_down_text);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (DropDownViewHolder) v.getTag();
			}
			holder.textView.setText(items[pos]);
			// The selected state is set for every row, so reused row views never keep a stale
			// highlight.
			if (selectedIndex == pos) {
				holder.textView.setSelected(true);
			} else {
				holder.textView.setSelected(false);
			}
			return v;
		}

		class DropDownViewHolder {

			TextView textView;
		}
	}
}
