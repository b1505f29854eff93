/*
 * Builds one fixed-height row per camera directly into a container view instead of backing a list.
 * Each row shows the camera's name, its MAC and, in select mode, an icon reflecting whether motion
 * is enabled. fillContainer remembers the container and rebuilds all rows; setSelectMode and
 * refresh rebuild through it, so they do nothing until fillContainer has run once. Row clicks go
 * to the registered listener with the row's position.
 */
package com.zendevo.cloudipc.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.common.util.ViewUtils;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.util.BitUtils;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class ManageCameraAdapter
{
    private ArrayList<BpiInfo> cameras;
    
    private int itemHeight = 48;
    
    private Context context;
    
    private OnCameraClickListener listener;
    
    /**
     * When false, rows hide the icon and ignore clicks.
     */
    private boolean selectMode;
    
    private ViewGroup container;
    
    public ManageCameraAdapter(Context c, ArrayList<BpiInfo> cameras, boolean selectMode)
    {
        this.cameras = cameras;
        this.context = c;
        this.selectMode = selectMode;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        BpiInfo camera = cameras.get(position);
        
        // A new row is inflated on every call; convertView and parent are unused.
        final View item = LayoutInflater.from(context).inflate(R.layout.item_manage_camera, null);
        
        item.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The listener is read at click time, so it may be set after the rows are built.
                if (listener != null)
                {
                    listener.onCameraClick(position, item);
                }
            }
        });
        // The height is 48 dp converted to pixels for the current display.
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)BitUtils.dpToPx(itemHeight,
            context)));
        
        ImageView iconImg = (ImageView)ViewUtils.find(item, R.id.iv_active_icon);
        TextView nameTv = (TextView)ViewUtils.find(item, R.id.tv_active_device_name);
        TextView macTv = (TextView)ViewUtils.find(item, R.id.tv_active_device_mac);
        
        if (!selectMode)
        {
            iconImg.setVisibility(View.INVISIBLE);
            // setOnClickListener makes the view clickable, so this call must come after it to
            // disable taps outside select mode.
            item.setClickable(false);
        }
        else if (camera.isMotionEnabled())
        {
            iconImg.setBackgroundResource(R.drawable.manage_camera_press);
        }
        else
        {
            iconImg.setBackgroundResource(R.drawable.manage_camera_nor);
        }
        
        nameTv.setText(camera.getName());
        macTv.setText(" (" + camera.getMac() + ")");
        
        return item;
    }
    
    public void setSelectMode(boolean selectMode)
    {
        this.selectMode = selectMode;
        refresh();
    }
    
    // must run on UI thread
    public void fillContainer(ViewGroup container)
    {
        if (container != null)
        {
            this.container = container;
            // Clearing first keeps repeated fills from duplicating rows.
            container.removeAllViews();
            for (int i = 0; i < cameras.size(); i++)
            {
                container.addView(getView(i, null, container));
            }
        }
    }
    
    public void refresh()
    {
        if (container != null)
        {
            fillContainer(container);
        }
    }
    
    public void setOnCameraClickListener(OnCameraClickListener l)
    {
        listener = l;
    }
    
    public interface OnCameraClickListener
    {
        public void onCameraClick(int position, View view);
    }
}
