/*
 * Lets the user pick one family member from a list inside a dialog and reports the choice on
 * confirmation. Row taps record the tapped position and update a per-row checked map held by the
 * adapter, which redraws the check marks. The OK view closes the dialog and passes the recorded
 * position to the OnSelectListener; nothing is reported before OK is pressed, and pressing it with
 * no row chosen reports nothing.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.FamilyMember;
import com.myipc.xpgguard.R;

import java.util.HashMap;
import java.util.List;

public class MemberDropDownDialog extends Dialog {

    private View contentView;

    /**
     * -1 means nothing has been chosen yet; it stays -1 until a row is tapped.
     */
    private int selectedPosition = -1;

    public MemberDropDownDialog(Context context, final List<FamilyMember> items, final OnSelectListener listener) {
        super(context, R.style.wifi_dialog);
        contentView = View.inflate(context, R.layout.member_drop_down_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.drop_down_list);
        final MemberAdapter adapter = new MemberAdapter(context, items);
        listView.setAdapter(adapter);
        // 每个项的点击响应事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // All entries are reset to false before the toggle, so the toggle always turns the
                // tapped row on and the map ends with one true entry; tapping the same row again
                // keeps it checked. E.g. with three members, tapping row 0 then row 2 leaves
                // {0:false, 1:false, 2:true}.
                adapter.initCheckStates();
                if (adapter.getCheckedStates().get(position)) {
                    adapter.getCheckedStates().put(position, false);
                } else {
                    adapter.getCheckedStates().put(position, true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        TextView tvOk = contentView.findViewById(R.id.tv_check_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the listener is called only when present and a row was
                // tapped, and receives the zero-based index into the list given to the
                // constructor.
                dismiss();
                if (listener != null) {
                    if (-1 == selectedPosition) {
                        return;
                    }
                    listener.onSelected(selectedPosition);
                }
            }
        });
        setContentView(contentView);
    }

    private class MemberAdapter extends BaseAdapter {

        private List<FamilyMember> items;
        private LayoutInflater inflater;
        /**
         * Keyed by row position; initCheckStates puts one false entry per item, so getView finds a
         * value for every row.
         */
        private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

        public MemberAdapter(Context context, List<FamilyMember> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            initCheckStates();
        }

        /**
         * Returns early on a null list, leaving the map empty.
         */
        private void initCheckStates() {
            if (items == null) {
                return;
            }

            for (int i = 0; i < items.size(); i++) {
                checkedStates.put(i, false);
            }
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.member_drop_down_item, null);
                holder.text = convertView.findViewById(R.id.drop_down_text);
                holder.checkedImage = convertView.findViewById(R.id.drop_down_checked_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FamilyMember info = items.get(position);
            // A null member skips setting the name, so the row shows whatever text its view
            // already held.
            if (info != null) {
                holder.text.setText(info.getName());
            }

            // 对选中项加一个标识
            if (checkedStates.get(position)) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImage.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {

            TextView text;

            ImageView checkedImage;
        }

        public HashMap<Integer, Boolean> getCheckedStates() {
            return checkedStates;
        }
    }

    public interface OnSelectListener {
        void onSelected(int position);
    }

}
