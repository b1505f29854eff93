/*
 * Feeds a list view with one row per text item and marks every row whose text equals the selected
 * name with an arrow and a selected text state. The constructor or setItems supplies the items,
 * and setItems also redraws. setSelectedName only stores the name, so the list must be redrawn
 * before the mark moves. Rows are reused through a ViewHolder kept in each row's tag.
 */
package com.zendevo.cloudipc.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.myipc.xpgguard.R;

import java.util.List;

public class AlertTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;
    private String selectedName;
    private Context context;


    public AlertTypeAdapter(Context context, List<String> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null is accepted: getCount then reports 0, so no rows are requested.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount()
    {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }

    }

    public Object getItem(int position)
    {
        if (items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Ids are positions, so they are not stable across setItems.
     */
    public long getItemId(int position)
    {
        return position;
    }

    public void setSelectedName(String name){
        this.selectedName = name;
    }


    public View getView(int position, View convertView, ViewGroup parent)
    {
       ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.camera_and_alert_type, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = ((TextView)convertView.findViewById(R.id.tv_alert_name));
            viewHolder.arrowView = ((ImageView)convertView.findViewById(R.id.iv_left_arrow));
            viewHolder.container = convertView.findViewById(R.id.ly_all);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty item shows as blank text, which also clears whatever text a recycled row
        // displayed.
        if(!TextUtils.isEmpty(items.get(position))){
            viewHolder.nameText.setText(items.get(position));
        } else {
            viewHolder.nameText.setText("");
        }

        // An empty selection marks no row, and every duplicate matches; for example, items
        // ["Motion", "Sound", "Sound"] with selectedName "Sound" mark positions 1 and 2 and leave
        // position 0 unmarked.
        if(!TextUtils.isEmpty(selectedName) &&  selectedName.equals(items.get(position))){
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.nameText.setSelected(true);
        }
        else{
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.nameText.setSelected(false);
        }
        return convertView;
    }



    private class ViewHolder
    {
        TextView nameText;
        ImageView arrowView;
        View container;

    }
}
