package com.zendevo.cloudipc.module.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.myipc.xpgguard.R;

import java.util.ArrayList;

/**
 * List of the cameras a ticket can be about, each row ticked on or off with a tap. Names and
 * device IDs share their positions; a name past the end of the IDs (the entry not tied to a
 * camera) stands for the empty ID.
 */
public class CameraAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;
    private ArrayList<String> macs;
    private boolean[] chosen;

    public CameraAdapter(Context context, ArrayList<String> names, ArrayList<String> macs) {
        this.context = context;
        this.names = names;
        this.macs = macs;
        this.chosen = new boolean[names == null ? 0 : names.size()];
    }

    /** The IDs of the ticked rows, in list order; "" for the entry not tied to a camera. */
    public ArrayList<String> getChosenList() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i]) {
                list.add(macs != null && i < macs.size() ? macs.get(i) : "");
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return chosen.length;
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.create_ticket_camera_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_camera_name)).setText(names.get(position));
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_camera_chosen);
        checkBox.setChecked(chosen[position]);
        // The whole row toggles, so a recycled row acts on the position it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[position] = !chosen[position];
                checkBox.setChecked(chosen[position]);
            }
        });
        return convertView;
    }
}
