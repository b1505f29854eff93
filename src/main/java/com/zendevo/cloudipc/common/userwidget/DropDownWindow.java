/*
 * Shows a list of contact names in a popup anchored under a view, marks one row as the current
 * choice and reports taps through a Handler. The constructor inflates the list layout and installs
 * the adapter and click handler once; show() then builds a new PopupWindow around that same
 * content on each call, and dismiss() closes the most recently built one. A tap sends the row
 * position to the handler and then closes the popup.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.ContactInfo;
import com.myipc.xpgguard.R;

import java.util.List;

public class DropDownWindow {

    private Context context;
    private PopupWindow popupWindow;

    private View contentView;
    /**
     * Read only by the adapter to decide which row gets the check mark; taps do not change it,
     * because the popup closes on a tap.
     */
    private int selectedPosition = 0;

    /**
     * @param context
     * @param position 当前配置选中的项
     * @param items    列表数据
     * @param handler  消息回调
     */
    public DropDownWindow(Context context, int position, List<ContactInfo> items, final Handler handler,
                          int titleRes) {
        this.context = context;
        contentView = View.inflate(context, R.layout.register_drop_down_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.drop_down_list);
        TextView title = (TextView) contentView.findViewById(R.id.drop_down_title);
        // A titleRes of 0 means no title, so the title view is hidden instead of being given a
        // resource.
        if (titleRes == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleRes);
        }
        selectedPosition = position;
        listView.setAdapter(new DropDownAdapter(context, items));
        // 设置默认选中项
        listView.setSelection(selectedPosition);
        // 每个项的点击响应事件， 使用时需要传入Handler，点击时，将携带点击项的位置
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Callers recognize the message by its what value; arg1 holds the zero-based row
                // tapped, e.g. tapping the third contact gives arg1 = 2. The message is sent
                // before the popup closes.
                Message msg = new Message();
                msg.what = 1109;
                msg.arg1 = position;
                handler.sendMessage(msg);
                dismiss();
            }
        });
    }


    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    public void show(View anchor) {
        // Fixed height of 240 dp in pixels: at a density of 2.0 this gives 480 px. The width
        // copies the anchor's current width so the list lines up with it, which needs the anchor
        // to be laid out already, or the width is 0.
        int height = (int) (240 * getDensity(context));
        popupWindow = new PopupWindow(contentView, anchor.getWidth(), height, true);
        // Outside-touch together with a non-null background drawable lets a touch outside the
        // popup close it; the final true argument passed above makes the popup focusable.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Placed directly below the anchor's left edge, shifted down by 1 px.
        popupWindow.showAsDropDown(anchor, 0, 1);
    }

    /**
     * Closes the window created by the latest show(); show must have been called before this.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    private class DropDownAdapter extends BaseAdapter {

        private List<ContactInfo> items;
        private LayoutInflater inflater;

        public DropDownAdapter(Context context, List<ContactInfo> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.register_drop_down_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.drop_down_text);
                holder.checkedImage = (ImageView) convertView.findViewById(R.id.drop_down_checked_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 赋值
            ContactInfo info = items.get(position);
            holder.text.setText(info.getName());
            // 对选中项加一个标识
            if (selectedPosition == position) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImage.setVisibility(View.GONE);
            }
            return convertView;

        }

        class ViewHolder {
            TextView text;

            ImageView checkedImage;
        }

    }
}
