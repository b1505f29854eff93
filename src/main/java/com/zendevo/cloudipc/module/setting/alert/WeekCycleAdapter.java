/*
 * List adapter for the seven weekday rows of a schedule, each showing a check mark that a tap
 * switches on or off. The constructor reads the day names from R.array.week and marks a day
 * selected when its cyclePlan entry is non-zero. List positions and plan indices differ, and
 * toPlanIndex converts between them. Taps change only daySelected and the icon, not cyclePlan or
 * selectedDayNames, so callers read the choice from daySelected.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class WeekCycleAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private String[] weekNames;
	private long[] cyclePlan;
	private ImageView checkIcon;
	/**
	 * Indexed by plan index, not list position.
	 */
	public boolean[] daySelected = new boolean[7];
	public ArrayList<String> selectedDayNames = new ArrayList<String>();
	private boolean dirty = false;

	public WeekCycleAdapter(Context context, long[] cycleNum) {
		this.context = context;
		this.weekNames = this.context.getResources().getStringArray(
				R.array.week);
		this.cyclePlan = cycleNum;
		this.selectedDayNames = CommonUtils.getScheduleDays(this.cyclePlan);
		for (int i = 0; i < 7; i++) {
			// For example, position 0 reads cyclePlan[6]; cyclePlan needs at least seven entries
			// or this throws.
			daySelected[toPlanIndex(i)] = (this.cyclePlan[toPlanIndex(i)] == 0 ? false
					: true);
		}
	}

	@Override
	public int getCount() {
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ada_cycle_plan_list,
					null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_ada_cycle);
		tv.setText(this.weekNames[position]);
		RelativeLayout rl_plan = (RelativeLayout) convertView
				.findViewById(R.id.rl_ada_cycle);
		// One listener serves every row, so the tag carries the row's position to onClick.
		rl_plan.setTag("rl_ada_cycle_" + position);
		rl_plan.setOnClickListener(this);
		checkIcon = (ImageView) convertView.findViewById(R.id.iv_cycle_check);
		if (!daySelected[toPlanIndex(position)]) {
			convertView.findViewById(R.id.iv_cycle_check).setVisibility(
					View.GONE);
		} else {
			convertView.findViewById(R.id.iv_cycle_check).setVisibility(
					View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ada_cycle:
			String rlTag = v.findViewById(R.id.rl_ada_cycle).getTag()
					.toString();
			// The prefix is 13 characters, so "rl_ada_cycle_3" parses to 3.
			int clickNum = Integer.parseInt(rlTag.subSequence(
					rlTag.indexOf("rl_ada_cycle_") + 13, rlTag.length())
					.toString());
			// The current state is read from the icon, which getView set from daySelected.
			if (v.findViewById(R.id.iv_cycle_check).getVisibility() == View.GONE) {
				v.findViewById(R.id.iv_cycle_check)
						.setVisibility(View.VISIBLE);
				daySelected[toPlanIndex(clickNum)] = true;
			} else if (v.findViewById(R.id.iv_cycle_check).getVisibility() == View.VISIBLE) {
				v.findViewById(R.id.iv_cycle_check).setVisibility(View.GONE);
				daySelected[toPlanIndex(clickNum)] = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a list position to its index in the plan array:
	 * position 0 maps to 6, every other position to position - 1.
	 */
	public int toPlanIndex(int index) {
		return index == 0 ? 6 : index - 1;
	}
}
