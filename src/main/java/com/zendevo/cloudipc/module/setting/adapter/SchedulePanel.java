/*
 * Keeps one half-hour-step time-slot schedule per day, seven in all, and renders the selected
 * day's slots as rows in a container view, followed by a footer row. Each slot is a pair of
 * "HH:MM" strings in the day's timeSlots list, slot i at indexes 2i and 2i+1. Tapping a start or
 * end time opens a dialog with a range chooser. The dialog's confirm button writes the chosen
 * range back to both the row views and the list. Adding, deleting and editing slots report to the
 * ScheduleView through showOn, showOff and showWarning. The ScheduleView passed in must also be a
 * Context, because it is cast to one for inflating and for the dialog.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.common.util.ViewUtils;
import com.zendevo.cloudipc.common.userwidget.RangeChooseView;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.module.setting.model.TimeSlotSchedule;
import com.zendevo.cloudipc.module.setting.view.ScheduleView;
import com.zendevo.cloudipc.util.DensityUtils;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

/**
 * 添加时间段的控制类
 */
public class SchedulePanel implements View.OnClickListener {
	private TimeSlotSchedule schedule0 = new TimeSlotSchedule(0);
	private TimeSlotSchedule schedule1 = new TimeSlotSchedule(1);
	private TimeSlotSchedule schedule2 = new TimeSlotSchedule(2);
	private TimeSlotSchedule schedule3 = new TimeSlotSchedule(3);
	private TimeSlotSchedule schedule4 = new TimeSlotSchedule(4);
	private TimeSlotSchedule schedule5 = new TimeSlotSchedule(5);
	private TimeSlotSchedule schedule6 = new TimeSlotSchedule(6);

	/** 每天的时间表 */
	TimeSlotSchedule[] schedules = new TimeSlotSchedule[] { schedule0, schedule1, schedule2, schedule3, schedule4, schedule5, schedule6 };
	/**
	 * The day shown first is the one at index 1, until selectSchedule picks another.
	 */
	private TimeSlotSchedule current = schedule1;

	/**
	 * Shared dialog for every row; editingIndex records which slot pair it is editing.
	 */
	private CustomDialog dialog;
	private RangeChooseView rangeView;
	private TextView rangeText;
	private ScheduleView statusView;
	private View footView;
	private ViewGroup container;
	/**
	 * Even index of the start time being edited, set when a time is tapped; -1 until the first
	 * tap.
	 */
	private int editingIndex = -1;

	/** 时间段前面显示的时钟图标 */
	private int[] clockIcons = new int[] { R.drawable.schdule_clock1, R.drawable.schdule_clock2, R.drawable.schdule_clock3, R.drawable.schdule_clock4,
			R.drawable.schdule_clock5, R.drawable.schdule_clock6, R.drawable.schdule_clock7, R.drawable.schdule_clock8, R.drawable.schdule_clock9, R.drawable.schdule_clock10,
			R.drawable.schdule_clock11, R.drawable.schdule_clock12, R.drawable.schdule_clock13, R.drawable.schdule_clock14, R.drawable.schdule_clock15, R.drawable.schdule_clock16,
			R.drawable.schdule_clock17, R.drawable.schdule_clock18, R.drawable.schdule_clock19, R.drawable.schdule_clock20, R.drawable.schdule_clock21, R.drawable.schdule_clock22,
			R.drawable.schdule_clock23, R.drawable.schdule_clock24 };

	/**
	 * init runs at once, so the dialog, the footer and the first render of the current day exist
	 * before the constructor returns.
	 */
	public SchedulePanel(ScheduleView statusView, ViewGroup container) {
		this.statusView = statusView;
		this.container = container;
		init();
	}

	private void init() {
		// The dialog width is 300dp converted to pixels with the screen density, and its height
		// wraps its content.
		dialog = new CustomDialog.Builder((Context) statusView).setLayout(R.layout.dialog_schedule_time)
				.setCancelable(true)
				.setSize((int) (300 * ((Context) statusView).getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT)
				.build();

		dialog.findViewById(R.id.tv_schedule_time_confirm).setOnClickListener(this);
		rangeView = (RangeChooseView) dialog.findViewById(R.id.rc_schdule_time);
		rangeText = (TextView) dialog.findViewById(R.id.tv_schedule_range);

		rangeView.setOnRangeChooselistener(new RangeChooseView.OnRangeChooseListener() {
			@Override
			public void onRangeChanged(float leftValue, float rightValue) {

				// 每一格代表30分钟
				int leftHour = (int) leftValue * 30;
				// Each chooser step is 30 minutes; the float is truncated before multiplying, so
				// leftValue 3.0 gives 90 minutes and is shown as 01:30.
				int leftIndex = leftHour / 60;
				int leftMinute = leftHour % 60;

				int rightHour = (int) rightValue * 30;
				int rightIndex = rightHour / 60;
				int rightMinute = rightHour % 60;

				rangeText.setText(String.format("%s:%s-%s:%s", formatTwoDigits(leftIndex), formatTwoDigits(leftMinute), formatTwoDigits(rightIndex), formatTwoDigits(rightMinute)));

			}
		});

		// The footer is inflated once and reused; refreshItems appends it after the slot rows on
		// every redraw.
		footView = LayoutInflater.from((Context) statusView).inflate(R.layout.item_schedule_date_foot_view, null);
		footView.setOnClickListener(this);

		refreshItems();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored; every call inflates a fresh row, because refreshItems rebuilds
		// the whole container each time.
		View view = LayoutInflater.from((Context) statusView).inflate(R.layout.item_schedule_delete, parent, false);
		bindListeners(position, view);
		bindItem(position, view);
		return view;
	}

	private void bindItem(int position, View view) {
		TextView endText = (TextView) ViewUtils.find(view, R.id.tv_end_time);
		// Slot position p reads its end from index 2p+1 and its start from 2p; for example,
		// position 2 uses indexes 4 and 5.
		endText.setText(current.timeSlots.get((position << 1) + 1));

		TextView startText = (TextView) ViewUtils.find(view, R.id.tv_start_time);
		startText.setText(current.timeSlots.get(position << 1));

		View icon = ViewUtils.find(view, R.id.iv_schedule_item);
		// clockIcons has 24 entries, matching the 24-slot cap in addSlot, so position stays in
		// range.
		icon.setBackgroundResource(clockIcons[position]);
	}

	private void bindListeners(final int position, View view) {
		TextView startText = (TextView) ViewUtils.find(view, R.id.tv_start_time);
		// The tags "tv_time_<index>" let the confirm branch of onClick find these views again with
		// findViewWithTag.
		startText.setTag("tv_time_" + (position << 1));

		TextView endText = (TextView) ViewUtils.find(view, R.id.tv_end_time);
		endText.setTag("tv_time_" + ((position << 1) + 1));

		startText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				editingIndex = position << 1;
				rangeText.setText(String.format("%s-%s", current.timeSlots.get(editingIndex), current.timeSlots.get(editingIndex + 1)));
				// The chooser range is in half-hour steps: "07:30" gives 450 minutes, and 450 / 30
				// = 15.
				rangeView.setRange(parseMinutes(current.timeSlots.get(editingIndex)) / 30, parseMinutes(current.timeSlots.get(editingIndex + 1)) / 30);

			}
		});

		endText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				editingIndex = position << 1;
				rangeText.setText(String.format("%s-%s", current.timeSlots.get(editingIndex), current.timeSlots.get(editingIndex + 1)));
				rangeView.setRange(parseMinutes(current.timeSlots.get(editingIndex)) / 30, parseMinutes(current.timeSlots.get(editingIndex + 1)) / 30);
			}
		});

		View deleteView = ViewUtils.find(view, R.id.iv_schecule_time_delete);

		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deleting first shifts the later pairs down in the data, then drops the last row
				// and redraws.
				deleteSlot(current.timeSlots, position);
				removeSlot();
				statusView.showWarning();
			}
		});
	}

	/**
	 * Converts "HH:MM" to minutes since midnight; a string without a colon yields 0.
	 */
	private int parseMinutes(String src) {
		int result = 0;
		if (src.contains(":")) {
			String[] times = src.split(":");
			result = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
		}
		return result;
	}

	/**
	 * Grows the slot count by one, up to 24; an increment past 24 is undone. Reaching exactly 24
	 * also calls showOn.
	 */
	public void addSlot() {
		current.slotCount++;
		if (current.slotCount <= 24) {
			if (current.slotCount == 24) {
				statusView.showOn();
			}
			refreshItems();
		} else {
			current.slotCount--;
		}
	}

	/**
	 * Rebuilds every row of the current day from scratch, then appends the footer at a fixed 44dp
	 * height; this does nothing when container is null.
	 */
	private void refreshItems() {
		if (container != null) {
			container.removeAllViews();
			for (int i = 0; i < current.slotCount; i++) {
				container.addView(getView(i, null, container));
			}
			if (footView != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px((Context) statusView, 44.0F));
				container.addView(footView, params);
			}
		}
	}

	/**
	 * Shrinks the slot count by one and redraws; a decrement below 0 is undone without a redraw.
	 */
	private void removeSlot() {
		current.slotCount--;
		if (current.slotCount >= 0) {
			refreshItems();
			statusView.showOff();
		} else {
			current.slotCount++;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_schedule_repeat:
			statusView.onRepeatClick();
			break;
		case R.id.tv_schedule_time_confirm:
			// Relies on editingIndex having been set by tapping a start or end time. The rows are
			// looked up by the tags set in bindListeners.
			TextView startText = (TextView) container.findViewWithTag("tv_time_" + editingIndex);
			TextView endText = (TextView) container.findViewWithTag("tv_time_" + (editingIndex + 1));
			// rangeText holds "HH:MM-HH:MM", so splitting on "-" gives the start at [0] and the
			// end at [1].
			String[] values = rangeText.getText().toString().split("-");
			if (startText != null) {
				startText.setText(values[0]);
			}
			if (endText != null) {
				endText.setText(values[1]);
			}
			current.timeSlots.set(editingIndex, values[0]);
			current.timeSlots.set(editingIndex + 1, values[1]);

			statusView.showWarning();
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Pads only 0 to 9 with a leading zero: 5 becomes "05", while 12 stays "12".
	 */
	private String formatTwoDigits(int src) {
		String result = "" + src;
		if (src >= 0 && src < 10) {
			result = "0" + src;
		}
		return result;
	}
	

	public TimeSlotSchedule getSchedule() {
		return current;
	}

	/** 删除当前时间表上的某个时间段 */
	public void deleteSlot(ArrayList<String> slots, int index) {
		// Shifts each pair after index down by one and resets the vacated pair to "00:00". The
		// bound is half the list size, not slotCount. With 3 pairs and index 0: pair 1 moves to
		// pair 0, then pair 2 moves to pair 1, and pair 2 becomes "00:00".
		for (int i = index + 1; i < slots.size() / 2; i++) {
			slots.set(2 * (i - 1), slots.get(2 * i));
			slots.set(2 * (i - 1) + 1, slots.get(2 * i + 1));
			slots.set(2 * i, "00:00");
			slots.set(2 * i + 1, "00:00");
		}
		// 如果删除的是最后一个时间段，需要将最后一个时间段置为00:00到00:00
		if (index == slots.size() / 2 - 1) {
			// When the last pair is deleted, the loop runs zero times, so the pair is reset here
			// instead.
			slots.set(2 * index, "00:00");
			slots.set(2 * index + 1, "00:00");
		}
	}

	/** 选择某天的时间表 */
	public void selectSchedule(int index) {
		// index selects from schedules, so it must be 0 to 6.
		current = schedules[index];
		refreshItems();
	}

	/** 拷贝当前时间表到其他选中的天 */
	public void copyToSelected(boolean[] checked) {
		// Entry i of checked maps to schedules[i]. The entry equal to current.mode is skipped so
		// the day is not copied onto itself. Each target gets its own cloned list, so later edits
		// do not affect the other days.
		for (int i = 0; i < checked.length; i++) {
			if (i != current.mode) {
				if (checked[i]) {
					schedules[i].timeSlots = (ArrayList<String>) current.timeSlots.clone();
					schedules[i].slotCount = current.slotCount;
				}
			}
		}
	}

	/** 加载每天的时间表 */
	public void loadFromBits(long[] bytes) {
		// Array entry i is loaded into schedules[i]; only the current day is redrawn afterwards.
		for (int i = 0; i < bytes.length; i++) {
			schedules[i].loadFromBits(bytes[i]);
		}
		refreshItems();
	}
}
