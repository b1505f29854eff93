/*
 * Shows recorded file paths as rows, each with a file name and a thumbnail icon chosen from the
 * name's prefix, and highlights the row at selectedPosition. setFiles, setSelectedPosition and
 * clearSelection each change state and refresh. getView strips the directory from each path and
 * passes the bare name to setThumbnail.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdVideoAdapter extends BaseAdapter {
	/**
	 * Stays null until setFiles runs, which gives zero rows; the caller's list is kept by
	 * reference.
	 */
	private List<String> files;
	private LayoutInflater inflater;

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public SdVideoAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (files != null) {
			return files.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (files != null) {
			return files.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setFiles(ArrayList files) {
		this.files = files;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;

		notifyDataSetChanged();
	}

	public void clearSelection() {
		this.selectedPosition = -1;

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.sd_video_list_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_video_name);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The last segment after splitting on File.separator is the file name, so
		// "/sd/record/MDalarm_01.mp4" gives "MDalarm_01.mp4".
		if (TextUtils.isEmpty(files.get(position)) == false) {
			String[] temp = files.get(position).split(File.separator);

			String fileName = temp[temp.length - 1];
			holder.nameText.setText(fileName);
			setThumbnail(fileName, holder.thumbnail);
		}

		// Both views are set in each branch, so a recycled row never keeps an earlier highlight.
		if (selectedPosition == position) {
			holder.nameText.setSelected(true);
			holder.thumbnail.setSelected(true);
		} else {
			holder.nameText.setSelected(false);
			holder.thumbnail.setSelected(false);
		}
		return convertView;
	}

	/**
	 * The text before the first underscore picks the icon, so "MDalarm_01.mp4" gives "MDalarm" and
	 * the motion icon. Schedule, manual, empty names and unknown prefixes all use the others icon.
	 * A name with no underscore is compared whole, so "clip.mp4" falls to the default.
	 */
	private void setThumbnail(String fileName, ImageView thumbnail) {
		if (TextUtils.isEmpty(fileName)) {
			thumbnail
					.setBackgroundResource(R.drawable.a_sel_sdcard_others_record);
			return;
		}
		String[] temp = fileName.split("_");
		if (temp.length > 0) {
			switch (temp[0]) {

			/** 定时 */
			case "schedule":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_others_record);
				break;

			/** 手动 */
			case "manual":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_others_record);
				break;

			/** 移动侦测 */
			case "MDalarm":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_motion_record);
				break;

			/** 声音 */
			case "SDalarm":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_sound_record);
				break;

			/** 外部告警IO */
			case "IOalarm":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_io_record);
				break;

			/** 温度 */
			case "TDalarm":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_temperature_record);
				break;

			/** 湿度 */
			case "HDalarm":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_humidit_record);
				break;

			/** 人形 */
			case "HMalarm":
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_human_record);
				break;

			default:
				thumbnail
						.setBackgroundResource(R.drawable.a_sel_sdcard_others_record);
				break;
			}
		} else {
			thumbnail
					.setBackgroundResource(R.drawable.a_sel_sdcard_others_record);
		}
	}

	private class ViewHolder {
		TextView nameText;
		ImageView thumbnail;
	}
}
