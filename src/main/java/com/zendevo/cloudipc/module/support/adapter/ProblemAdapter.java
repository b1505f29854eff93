package com.zendevo.cloudipc.module.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.myipc.xpgguard.R;

import java.util.ArrayList;

/**
 * List of ticket problem categories. The chosen row is marked; nothing is chosen at first.
 */
public class ProblemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> problems;
    private int selectedPosition = -1;

    public ProblemAdapter(Context context, ArrayList<String> problems) {
        this.context = context;
        this.problems = problems;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return problems == null ? 0 : problems.size();
    }

    @Override
    public Object getItem(int position) {
        return problems == null ? null : problems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.create_ticket_problem_item, parent, false);
        }
        TextView problemView = (TextView) convertView.findViewById(R.id.tv_problem_name);
        problemView.setText(problems.get(position));
        problemView.setSelected(position == selectedPosition);
        convertView.findViewById(R.id.iv_problem_selected)
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
