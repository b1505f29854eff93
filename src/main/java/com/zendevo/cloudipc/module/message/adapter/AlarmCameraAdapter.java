/*
 * Feeds a list view with one row per camera, showing its name and marking the row that matches a
 * chosen camera with an arrow and a selected text state. The constructor or setCameras supplies
 * the list, and setCameras also redraws. setSelectedCamera only stores the camera, so the list
 * must be redrawn before the mark moves. getView reuses rows through a ViewHolder kept in each
 * row's tag and matches by device id, plus the sub-device id for BPI devices.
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

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.myipc.xpgguard.R;

import java.util.List;

public class AlarmCameraAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DeviceBase> cameras;
    private DeviceBase selectedCamera;
    private Context context;
    private boolean selectionChanged = false;


    /**
     * The list must be non-null here, since the loop that logs each camera name dereferences it;
     * the other methods tolerate a null list.
     */
    public AlarmCameraAdapter(Context context, List<DeviceBase> cameras) {
        this.cameras = cameras;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        for (DeviceBase camera : this.cameras) {
            Logger.log("AlarmClickCameraAdapter2", camera.getName());
        }
    }

    /**
     * Passing null empties the view, because getCount then returns 0.
     */
    public void setCameras(List<DeviceBase> cameras) {
        this.cameras = cameras;
        notifyDataSetChanged();
    }

    public int getCount()
    {
        if (cameras != null) {
            return cameras.size();
        } else {
            return 0;
        }

    }

    public Object getItem(int position)
    {
        if (cameras != null) {
            return cameras.get(position);
        } else {
            return null;
        }
    }

    /**
     * Ids are positions, so they are not stable when setCameras changes the order.
     */
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Only stores the camera; rows change only after the list redraws, for instance through
     * setCameras or notifyDataSetChanged.
     */
    public void setSelectedCamera(DeviceBase selectedCamera) {
        this.selectedCamera = selectedCamera;
        this.selectionChanged = selectionChanged;
    }


    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views are looked up once; a recycled row reuses
        // the holder from its tag.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.camera_and_alert_type, null);
            viewHolder =  new ViewHolder();
            viewHolder.nameText = ((TextView)convertView.findViewById(R.id.tv_alert_name));
            viewHolder.arrowView = ((ImageView)convertView.findViewById(R.id.iv_left_arrow));
            viewHolder.container = convertView.findViewById(R.id.ly_all);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        DeviceBase device = cameras.get(position);
        if(device !=null ){
            viewHolder.nameText.setText(device.getName());
            // Each branch sets both the arrow visibility and the selected state, because a
            // recycled row still carries the previous row's state.
            if(selectedCamera != null && selectedCamera.getDeviceId().equals(device.getDeviceId()) ){
                // BPI devices also have to match on their sub-device identifier
                if(selectedCamera.getDeviceType() == DeviceType.BPI){

                    // Both are cast to BpiInfo, so any device sharing the selected BPI's id must
                    // be a BpiInfo; if either sub-device id is empty, the row stays unmarked even
                    // when the ids match.
                    BpiInfo selectBpi = (BpiInfo)selectedCamera;
                    BpiInfo curBpi = (BpiInfo)device;
                    if(!TextUtils.isEmpty(selectBpi.getSubDeviceId()) && !TextUtils.isEmpty(curBpi.getSubDeviceId()) && selectBpi.getSubDeviceId().equals(curBpi.getSubDeviceId()) ){
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        viewHolder.nameText.setSelected(true);

                    }else{
                        viewHolder.arrowView.setVisibility(View.INVISIBLE);
                        viewHolder.nameText.setSelected(false);
                    }

                }else{
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setSelected(true);
                }

            }else{
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
                viewHolder.nameText.setSelected(false);
            }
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
