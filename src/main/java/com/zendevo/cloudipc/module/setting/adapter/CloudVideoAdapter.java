/*
 * Feeds a ListView with playback record rows, each showing an icon, a type label and a start–end
 * time range. setRecords replaces the adapter's own list and refreshes the rows. getView maps each
 * record's recordType code to a label and, for unselected rows, to a type icon; the row at
 * selectedPosition gets a play icon instead. The selected index is shared by setSelectedPosition,
 * clearSelection and getView, and setSelectedPosition also scrolls the ListView given to the
 * constructor to that row.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.util.DateUtils;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

public class CloudVideoAdapter extends BaseAdapter {
	/**
	 * Kept only so setSelectedPosition can scroll the list to the newly selected row.
	 */
	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter and never reassigned. setRecords copies the caller's elements in, so
	 * later changes to the caller's list do not reach the rows until setRecords runs again.
	 */
	private List<PlaybackRecordListInfoArgsType0> records = new ArrayList<PlaybackRecordListInfoArgsType0>();

	/**
	 * -1 means no row is selected; any other value is compared with the row position in getView.
	 */
	private int selectedPosition = -1;

	public CloudVideoAdapter(Context context, ListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	@Override
	public int getCount() {
		if (null != records) {
			return records.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return this.getRecord(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public PlaybackRecordListInfoArgsType0 getRecord(int position) {
		return records.get(position);
	}

	/**
	 * Clears first, then copies. A null argument throws from addAll after the old rows are already
	 * gone.
	 */
	public void setRecords(ArrayList<PlaybackRecordListInfoArgsType0> records) {
		this.records.clear();
		this.records.addAll(records);
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// For -1 the value is only stored, with no scrolling or redrawing; clearSelection is the
		// call that stores -1 and also redraws.
		if (position != -1) {
			listView.smoothScrollToPosition(position);
			notifyDataSetChanged();
		}
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	public void clearSelection() {
		this.selectedPosition = -1;

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the holder built on first inflation is kept in the view's tag, so
		// later calls skip the findViewById lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cloud_video_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_cloud_video_type_icon);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.tv_cloud_video_type);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_cloud_video_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PlaybackRecordListInfoArgsType0 plt = records.get(position);
		if (plt != null) {

			// The selected row always shows the play icon, whatever its type; only its label still
			// follows recordType. Both text views get their selected state set in each branch, so
			// a recycled row never keeps an old highlight.
			if (selectedPosition == position) {
				holder.typeText.setSelected(true);
				holder.timeText.setSelected(true);
				holder.icon
						.setBackgroundResource(R.drawable.cloud_video_list_play);

				switch (plt.recordType) {
				case 256:
					holder.typeText.setText(R.string.cloud_video_normal);
					break;
				case 1:
					holder.typeText.setText(R.string.manual_detection);
					break;
				case 2:
					holder.typeText.setText(R.string.schedule_detection);
					break;

				case 4:
					holder.typeText.setText(R.string.enable_motion_detection);
					break;
				case 128:
					holder.typeText.setText(R.string.human_detection);
					break;
				case 8:
					holder.typeText.setText(R.string.enable_sound_detection);
					break;

				case 16:
					holder.typeText.setText(R.string.live_video_detect_io);
					break;
				case 32:
					holder.typeText.setText(R.string.temperature_detection);
					break;

				case 64:
					holder.typeText.setText(R.string.humidity_detection);
					break;

				// Any code not listed, including a combined value such as 5, is labelled as motion
				// detection.
				default:
					holder.typeText.setText(R.string.enable_motion_detection);
					break;
				}

			} else {
				holder.typeText.setSelected(false);
				holder.timeText.setSelected(false);

				// Uses the same code-to-label table as above, but each code also chooses its own
				// type icon. Unknown codes fall back to the motion icon and label.
				switch (plt.recordType) {

				case 256:
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_normal);
					holder.typeText.setText(R.string.cloud_video_normal);
					break;
				case 1:
					holder.icon
							.setBackgroundResource(R.drawable.history_manual_detection_alarm);
					holder.typeText.setText(R.string.manual_detection);
					break;
				case 2:
					holder.icon
							.setBackgroundResource(R.drawable.history_schedule_detection_alarm);
					holder.typeText.setText(R.string.schedule_detection);
					break;

				case 4:
					holder.typeText.setText(R.string.enable_motion_detection);
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_motion_detection);
					break;
				case 128:
					holder.typeText.setText(R.string.human_detection);
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_human_detection);
					break;
				case 8:
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_sound_detection);
					holder.typeText.setText(R.string.enable_sound_detection);
					break;

				case 16:
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_io_detection);
					holder.typeText.setText(R.string.live_video_detect_io);
					break;
				case 32:
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_temperature_detection);
					holder.typeText.setText(R.string.temperature_detection);
					break;

				case 64:
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_humidity_detection);
					holder.typeText.setText(R.string.humidity_detection);
					break;

				default:
					holder.typeText.setText(R.string.enable_motion_detection);
					holder.icon
							.setBackgroundResource(R.drawable.cloud_video_motion_detection);
					break;
				}

			}
			// sTime and eTime are multiplied by 1000 to give milliseconds for DateUtils.format.
			// The long literal makes the product long, so a second count such as 1700000000
			// becomes 1700000000000 without overflowing int arithmetic.
			String time = DateUtils.format("HH:mm:ss", plt.sTime * 1000l) + " - "
					+ DateUtils.format("HH:mm:ss", plt.eTime * 1000l);
			holder.timeText.setText(time);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView typeText;
		TextView timeText;
	}
}
