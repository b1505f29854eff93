/*
 * Shows the video quality of one base-station channel and opens ImageQualityActivity to change it.
 * create sets the layout, binds the views and creates the NvrMethodImpl presenter. It then reads
 * the channel index from the intent and the station from the application cache. onResume asks the
 * device for the stream type whenever both are present, stores the mapped VideoParam on the
 * channel and shows its label on the row. Tapping the row caches the station again and opens the
 * quality screen with the channel index; the left button closes the screen.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.SettingSelectItem;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.VideoParam;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BpiVideoSettingActivity extends BaseActivity 
	implements View.OnClickListener {

    @BindView(R.id.navigate_title)
	TextView mNavigateTitle;

    @BindView(R.id.rl_video_setting_bpi_detail)
	SettingSelectItem mStreamType;

	/**
	 * Extras forwarded to ImageQualityActivity; the map holds only the channel index under
	 * "setting_bpi_channel".
	 */
	private HashMap<String, Serializable> routeExtras;

	/**
	 * -1 means no index was passed; the resume query and the row tap both skip work when it is -1.
	 */
	private int channelIndex = -1;
	private float density;
	private BaseStation currentStation;
	private BpiInfo currentChannel;
	private DeviceCommands presenter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// The layout must be set before initViews binds views from it.
		setContentView(R.layout.bpi_video_setting_view);
		initViews();
		loadChannel();
	}

	private void initViews() {
        // Fills mNavigateTitle and mStreamType and wires both click handlers to onClick.
        ButterKnife.bind(this);
		mNavigateTitle.setText(R.string.setting_video_settings);
	    density = getDensity(this);
        // The presenter is what loadVideoStreamType uses to query the device.
        presenter = new NvrMethodImpl();
	}
	
	private void loadChannel() {
		channelIndex = getIntent().getIntExtra("setting_bpi_channel",
				-1);
        // If no station is cached here, or no index was passed, currentChannel stays null, and a
        // row tap only logs.
        currentStation = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
		if (null != currentStation) {
			if (-1 != channelIndex) {
				// The index is used as given, so it must lie within the channel array; for
				// example, 3 on a station with two channels throws ArrayIndexOutOfBoundsException.
				currentChannel = currentStation.getChannels()[channelIndex];
            }
        }
        // The map is built even for index -1, but the row tap refuses to open the quality screen
        // in that case.
        routeExtras = new HashMap<>();
	    routeExtras.put("setting_bpi_channel", channelIndex);
    }

    @Override
	protected void onResume() {
	    super.onResume();
	    // Runs on every resume, so coming back from ImageQualityActivity reads the stream type
	    // again.
	    if (null != currentStation) {
		    if (-1 != channelIndex) {
			    loadVideoStreamType(currentStation, channelIndex);
			}
		}
    }

	@Override
	@OnClick
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.rl_video_setting_bpi_detail:
			if ((null != currentStation) && (-1 != channelIndex) &&
				(currentChannel != null)) {
				// A tap on an offline station is ignored without any message.
				if (isStationOffline()) {
	                return;
                }
	            // Stores the station back under the same cache key that loadChannel read, before
	            // the quality screen opens.
	            ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
	            ActivityUtil.startActivityWithExtrasAndTransition(this, ImageQualityActivity.class,
					    false, routeExtras, true);
	        } else {
	            Logger.log("" , " station is null");
            }
	        break;
		default:
		    break;
        }
	}
	
    private boolean isStationOffline() {
        return ! currentStation.isOnline();
    }

    @ApiName(value = "getMainVideoStreamType")
    public void loadVideoStreamType(final BaseStation station, final int channelIndex) {
        // Every callback path below hides this progress again.
        showProgress();
        presenter.getStreamType(station.getHandle(), channelIndex, new ResultCallback() {
            
            @Override
            public void onSuccess(Object result) {
                // A null result leaves the channel and the row unchanged.
                if (result == null) {
                    hideProgress("");
                    return;
                }
                JSONObject json = (JSONObject) result;
                try {
                    // Unknown modes keep this 720P default. The mapping is 0 to 1080P, 1 to 720P
                    // and 2 to VGA, so streamMode 5 gives 720P.
                    VideoParam param = VideoParam.VIDEO_PARAM_720P;
                    // getInt throws JSONException when the key is missing; the channel keeps its
                    // old param, but the row below is still refreshed from it.
                    int streamMode = json.getInt("streamMode");
                    switch (streamMode) {
                    case 0:
                        param = VideoParam.VIDEO_PARAM_1080P;
                        break;
                    case 1:
                        param = VideoParam.VIDEO_PARAM_720P;
                        break;
                    case 2:
                        param = VideoParam.VIDEO_PARAM_VGA;
                        break;
                    }
                    
                    // The row reads currentChannel, so the new value appears there only if
                    // currentChannel is this same channel object.
                    station.getChannels()[channelIndex].setVideoParam(param);
                                  
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // mStreamType is null once the bindings have been cleared, so a late callback
                // skips the row.
                if (null != mStreamType) {
                    mStreamType.setVisibility(View.VISIBLE);
                    mStreamType.setItemValue(getQualityText(currentChannel.getVideoParam()));
                }
                hideProgress(""); 
            }

            @Override
            public void onSuccess(Object sender, int nativeCode) {
                hideProgress("");
            }

            @Override
            public void onError(Object sender, int nativeCode) {
                hideProgress("");
            }
            
        });
       
    }

    /**
     * Any other value, including null, yields an empty label.
     */
    private String getQualityText(VideoParam quality) {
        if (quality == VideoParam.VIDEO_PARAM_1080P) {
            return getString(R.string.image_quality_best_video);
        } else if (quality == VideoParam.VIDEO_PARAM_720P) {
            return getString(R.string.image_quality_optimized);
        } else if (quality == VideoParam.VIDEO_PARAM_VGA) {
            return getString(R.string.image_quality_best_battery_life);
        }
        return "";
    }

	@Override
	public void destroy() {
	}

}
