/*
 * Supplies a ListView with cloud video records in the reverse of the order they are given, drawing
 * each row with a type icon, a type label and a time text, and highlighting one selected row. The
 * constructor and setItems both copy and reverse the incoming list, so every position the adapter
 * takes or returns indexes that reversed copy. setSelectedPosition scrolls to a row and redraws
 * it; the selected row shows a play icon and only its start time. updateSelectedTime then writes a
 * caller-supplied string straight into that row's time view without a redraw, so the next
 * notifyDataSetChanged puts the start time back.
 */
package com.zendevo.cloudipc.module.cloudvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.entity.CloudVideoRecord;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

     /**
      * The adapter's own copy of the records, held in reverse of the caller's order; the caller's
      * list is never changed.
      */
     private List<CloudVideoRecord> items = new ArrayList<>();
	
     private LayoutInflater inflater;

	private ListView listView;
	 
     /**
      * Index into the reversed list of the highlighted row; -1 means no row is highlighted.
      */
     private int selectedPosition = -1;

     private class ViewHolder {
		 ImageView icon;
		 TextView typeText;
		 TextView timeText;
	 }


     public VideoListAdapter(Context context, List<CloudVideoRecord> cloudVideoList, ListView listView) {
         inflater = LayoutInflater.from(context);
         this.listView = listView;
         // Copying and then reversing puts the last record of cloudVideoList at position 0, e.g.
         // [a, b, c] becomes [c, b, a].
         items.addAll(cloudVideoList);
         Collections.reverse(items);
     }
	
     /**
      * Replaces the contents with a reversed copy and refreshes the list; selectedPosition is left
      * as it was, so it now refers to whatever record sits at that index.
      */
     public void setItems(List<CloudVideoRecord> items) {
         this.items.clear();
         this.items.addAll(items);
         Collections.reverse(this.items);
         notifyDataSetChanged();
     }
     @Override
     public int getCount() {
         if (items != null){
             return items.size();
         }
         else{
             return 0;
         }
     }

     @Override
     public Object getItem(int position) {
         return getRecord(position);
     }

     @Override
     public long getItemId(int position) {
         // The row position serves as the id, so ids follow the reversed order rather than the
         // records.
         return position;
     }

     /**
      * Delegates to List.get, so a position outside 0..getCount()-1 throws
      * IndexOutOfBoundsException.
      */
     public CloudVideoRecord getRecord(int position) {
         if (items != null){
             return items.get(position);
         }
         else{
             return null;
         }
     }
     
 	public void setSelectedPosition(int newPosition) {
 		
         this.selectedPosition = newPosition;
         // Setting -1 only stores the value: there is no scroll or redraw, so the old highlight
         // stays drawn until something else refreshes the list; clearSelection also redraws.
         if (newPosition != -1) {
             listView.smoothScrollToPosition(newPosition);
             notifyDataSetChanged();
         }
     }

     public int getSelectedPosition() {
         return selectedPosition;
     }
     

 	public void clearSelection() {
         selectedPosition = -1;
         notifyDataSetChanged();
         
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         if (convertView == null) {
             convertView = inflater.inflate(R.layout.cloud_video_list_item, null);
             holder = new ViewHolder();
             
             holder.icon = (ImageView) convertView.findViewById(R.id.iv_cloud_video_type_icon);
             holder.typeText = (TextView) convertView.findViewById(R.id.tv_cloud_video_type);
             holder.timeText = (TextView) convertView.findViewById(R.id.tv_cloud_video_time);
             // The holder is kept in the row's tag so a recycled row skips the findViewById
             // lookups; updateSelectedTime reads the same tag.
             convertView.setTag(holder);
         } else {
             holder = (ViewHolder) convertView.getTag();
         }
         CloudVideoRecord record = items.get(position);
         // A null record returns the row untouched, so a recycled row keeps the content of
         // whatever it last showed.
         if (record == null){
         	 return convertView;
         }

         // The selected row gets the play icon, the selected text state and the start time alone;
         // other rows get a per-type icon and a start - end range.
         if (selectedPosition == position) {
             holder.typeText.setSelected(true);
             holder.timeText.setSelected(true);
             holder.icon.setBackgroundResource(R.drawable.cloud_video_list_play);
             // The start time is multiplied by 1000 before it is formatted as HH:mm:ss.
             String time = DateUtils.format("HH:mm:ss", record.getStartTime() * 1000);
             holder.timeText.setText(time);

             switch (record.getType()) {
                 case LIVE:
                     holder.typeText.setText(R.string.cloud_video_normal);
                     break;
                 case MOTION:
                     holder.typeText.setText(R.string.enable_motion_detection);
                     break;
                 case SOUND:
                     holder.typeText.setText(R.string.enable_sound_detection);
                     break;
                 case HUMAN:
                     holder.typeText.setText(R.string.human_detection);
                     break;
                 case HUMIDITY:
                    holder.typeText.setText(R.string.humidity_detection);
                     break;
                 case TEMPERATURE:
                     holder.typeText.setText(R.string.temperature_detection);
                     break;
                 case IO:
                     holder.typeText.setText(R.string.live_video_detect_io);
                     break;
                 // Any type not listed above is labelled as motion detection.
                 default:
                     holder.typeText.setText(R.string.enable_motion_detection);
                     break;
             }
         } else {
             holder.typeText.setSelected(false);
             holder.timeText.setSelected(false);
             // Each case sets both the icon and the label, because a recycled row may still carry
             // the play icon from a selected row.
             switch (record.getType()) {
                 case LIVE:
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_normal);
                     holder.typeText.setText(R.string.cloud_video_normal);
                     break;
                 case MOTION:
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_motion_detection);
                     holder.typeText.setText(R.string.enable_motion_detection);
                     break;
                 case SOUND:
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_sound_detection);
                     holder.typeText.setText(R.string.enable_sound_detection);
                     break;
                 case HUMAN:
                     holder.typeText.setText(R.string.human_detection);
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_human_detection);
                     break;
                 case HUMIDITY:
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_humidity_detection);
                     holder.typeText.setText(R.string.humidity_detection);
                     break;
                 case TEMPERATURE:
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_temperature_detection);
                     holder.typeText.setText(R.string.temperature_detection);
                     break;
                 case IO:
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_io_detection);
                     holder.typeText.setText(R.string.live_video_detect_io);
                     break;
                 default:
                     holder.typeText.setText(R.string.enable_motion_detection);
                     holder.icon.setBackgroundResource(R.drawable.cloud_video_motion_detection);
                     break;
             }
            // Produces a range such as "08:00:00 - 08:01:30" from the start and end times, each
            // scaled by 1000.
            String timeString = DateUtils.format("HH:mm:ss", record.getStartTime()*1000) + " - " + DateUtils.format("HH:mm:ss", record.getEndTime()*1000);
             holder.timeText.setText(timeString);
         }

         return convertView;
     }

     /**
      * The index follows the reversed order and comes from List.indexOf, so matching uses equals;
      * it is -1 when the list is empty or the record is absent.
      */
     public int indexOfItem(CloudVideoRecord record) {

         if (items != null && items.size() > 0) {
             return items.indexOf(record);
         }
         return -1;
     }

	/**
	 * There is no notifyDataSetChanged here, so the ListView sees the empty list only at its next
	 * refresh.
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Writes timeStr into the selected row's time view; it does nothing when no row is selected or
	 * when the selection is past the end of the list.
	 */
	public void updateSelectedTime(String timeStr) {
		if (items == null) {
			return;
		}
		if (selectedPosition == -1 || selectedPosition >= items.size()) {
			return;
		}
		CloudVideoRecord record = items.get(selectedPosition);
		if (record == null) {
			return;
		}
		// A row that is off screen comes back as a freshly built view that is not attached, so
		// text set on it is never displayed.
		View view = getViewAt(selectedPosition, listView);
		Object obj = view.getTag();
		if (obj == null) {
			return;
		}
		ViewHolder holder = (ViewHolder) obj;
		holder.timeText.setText(timeStr);
	}

	private View getViewAt(int selectedPosition, ListView listView) {
		// Maps an adapter position to an on-screen child: with first visible 5 and 4 children,
		// positions 5..8 are visible and position 7 is child 7 - 5 = 2.
		int visibleFirstPosi = listView.getFirstVisiblePosition();
		int visibleLastPosi = visibleFirstPosi + listView.getChildCount() - 1;
		if (selectedPosition >= visibleFirstPosi
				&& selectedPosition <= visibleLastPosi) {
			// Child bounds are within our view group's bounds
			int childIndex = selectedPosition - visibleFirstPosi;
			return listView.getChildAt(childIndex);
		} else {
			// Child bounds aren't within our view's bounds -- fetch the child
			// and return it
			return listView.getAdapter().getView(selectedPosition, null,
					listView);
		}
	}

}
