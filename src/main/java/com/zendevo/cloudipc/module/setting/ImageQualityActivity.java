/*
 * Shows and changes the main video stream quality of one channel of the current base station.
 * create binds the views, resolves the channel from an intent index and the cached station, and
 * registers with CgiManager; destroy undoes that registration. If the channel already carries a
 * VideoParam it is shown directly; otherwise getStreamType asks the device and stores the answer
 * on the channel. Tapping one of three rows sends setStreamType, and on success stores the new
 * value on the channel and closes the screen. updateVideoIcons marks the selected quality with a
 * single checkmark.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.VideoParam;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.myipc.xpgguard.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像质量Activity
 */
public class ImageQualityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_navigate_left) RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.navigate_title) TextView mNavigateTitle;
    @BindView(R.id.iv_best_video) ImageView mIvBestVideo;
    @BindView(R.id.iv_optimized) ImageView mIvOptimized;
    @BindView(R.id.iv_best_battey_life) ImageView mIvBestBatteyLife;

    // 数据通道
    private BpiInfo channel;
    // 通道序号
    private int channelIndex;
    /**
     * Taken from the application cache. If it is null, no channel is resolved and every save is
     * refused.
     */
    private BaseStation station;
    private DeviceCommands settingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_image_quality);
        ButterKnife.bind(this);

        loadChannel();

        // 注册Cgi事件
        CgiManager.getInstance().register(this);
    }

    private void loadChannel() {
        // 设置导航栏内容
        mNavigateTitle.setText(getResources().getString(R.string.image_quality));

        // 从Activity传来的参数中取出通道序号
        channelIndex = getIntent().getIntExtra("setting_bpi_channel", -1);

        // 获得当前基站
        station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);

        // Only when both a station and a valid index are present is the channel looked up. The
        // intent index is used directly as the array position.
        settingService = new NvrMethodImpl();

        if (station != null && channelIndex != -1) {
            // 得到与之对应的通道
            channel = station.getChannels()[channelIndex];
            if (channel == null) {
                return;
            }

            // A channel that already holds a VideoParam is drawn at once without asking the
            // device.
            if (channel.getVideoParam() == null) {
                // 发送获取码流的指令
                loadStreamType();
            } else {
                // 显示质量调节
                updateVideoIcons(channel.getVideoParam());
            }
        }
    }

    // 发送获取码流的指令
    @ApiName(value = "getMainVideoStreamType")
    private void loadStreamType() {
        settingService.getStreamType(station.getHandle(), channelIndex, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // With no channel or no payload, the reply is dropped and the checkmarks stay as
                // they are.
                if (channel == null || data == null) {
                    return;
                }

                JSONObject obj = (JSONObject) data;
                try {
                    // 720P is the starting value, so an unknown streamMode such as 5 still shows
                    // the optimized option.
                    VideoParam tmp = VideoParam.VIDEO_PARAM_720P;
                    // getInt throws JSONException when streamMode is missing or not a number. The
                    // catch below only logs it, and nothing is stored or redrawn.
                    int streamMode = obj.getInt("streamMode");
                    // 码流未知时默认显示720P
                    switch (streamMode) {
                        case 0:
                            tmp = VideoParam.VIDEO_PARAM_1080P;
                            break;
                        case 1:
                            tmp = VideoParam.VIDEO_PARAM_720P;
                            break;
                        case 2:
                            tmp = VideoParam.VIDEO_PARAM_VGA;
                            break;
                        default:
                            break;
                    }

                    // Stored on the channel so the next loadChannel finds it and skips the
                    // request.
                    channel.setVideoParam(tmp);
                    // 显示当前图像通道的码流
                    updateVideoIcons(tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object data, int errorCode) {
                // 弹出提示框
                if (popwindow != null) {
                    // Failure only shows a tip. Nothing is stored, so the device is asked again
                    // the next time the screen opens.
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }

            @Override
            public void onSuccess(Object data, int errorCode) {
                // 此处不作处理
            }
        });
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // Battery life maps to VGA, best video to 1080P and optimized to 720P. These match the
            // streamMode values 2, 0 and 1 read in loadStreamType.
            case R.id.rl_best_battery_life:
                saveStreamType(VideoParam.VIDEO_PARAM_VGA);
                break;
            case R.id.rl_best_video:
                saveStreamType(VideoParam.VIDEO_PARAM_1080P);
                break;
            case R.id.rl_optimized:
                saveStreamType(VideoParam.VIDEO_PARAM_720P);
                break;
        }
    }

    // 发送设置码流的指令
    @ApiName(value = "setMainVideoStreamType")
    private void saveStreamType(final VideoParam videoTemp) {
        // Without a resolved channel there is nothing to address, so the tap is ignored and no
        // progress is shown.
        if (channel == null || station == null || channelIndex == -1)
            return;
        showProgress();
        settingService.setStreamType(station.getHandle(), channelIndex, videoTemp.getValue(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (channel != null) {
                    // The stored value changes only after the device confirms, so a failed save
                    // keeps the old choice.
                    channel.setVideoParam(videoTemp);
                }
                hideProgress(0);
                // A successful save closes the screen with the same slide used by the back button.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onError(Object data, int errorCode) {
                // On failure the screen stays open with the previous checkmark, so the user can
                // try again.
                hideProgress(0);
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onSuccess(Object data, int errorCode) {
                // 此处不作处理
            }
        });
    }

    // 更新画质选择按钮
    private void updateVideoIcons(VideoParam streamType) {
        // Skips the update when any of the three image views is null.
        if (mIvBestVideo == null || mIvOptimized == null || mIvBestBatteyLife == null) {
            return;
        }
        // Compared by reference against the three constants. A known quality shows one checkmark,
        // and a value matching none hides all three.
        mIvBestVideo.setVisibility(streamType == VideoParam.VIDEO_PARAM_1080P ? View.VISIBLE : View.GONE);
        mIvOptimized.setVisibility(streamType == VideoParam.VIDEO_PARAM_720P ? View.VISIBLE : View.GONE);
        mIvBestBatteyLife.setVisibility(streamType == VideoParam.VIDEO_PARAM_VGA ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // 注销Cgi事件
        CgiManager.getInstance().unregister(this);
    }
}
