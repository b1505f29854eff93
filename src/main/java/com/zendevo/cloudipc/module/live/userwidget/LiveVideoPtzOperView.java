/*
 * Direction pad that drives a camera's pan-tilt from the live screen. The constructor reads a
 * fullscreen flag from XML attributes, and every background choice afterwards depends on it.
 * Pressing a button sends a numbered command through sendPtzCommand and swaps in a pressed
 * background. Releasing or cancelling on a direction button sends command 0 with the stop flag and
 * restores the resting image; releasing the center button only restores the image. bindDevice must
 * be called first, since until then every command is dropped silently.
 */
package com.zendevo.cloudipc.module.live.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.myipc.xpgguard.R;

/**
 * @Description: 视频操控方向
 */
public class LiveVideoPtzOperView extends LinearLayout implements View.OnTouchListener {

    private LinearLayout ptzLayout;
    private CameraApi ptzController;
    private LiveStreamListener liveVideo;
    private IpcCamera device;
    /**
     * Selects between the fullscreen and normal sets of drawables; it is set once from attributes
     * and not changed elsewhere in this class.
     */
    private boolean fullscreen = false;

    public LiveVideoPtzOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView because initView picks the resting background from
        // fullscreen.
        readAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_video_ptz_view, this, true);
        ptzLayout = (LinearLayout) findViewById(R.id.ll_ptz_control);
        ptzController = new EllaRaMethodImpl();
        if (fullscreen) {
            ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_big_nor);
        } else {
            ptzLayout.setBackgroundResource(R.drawable.ptz_control);
        }

        findViewById(R.id.imgbtn_ptz_up).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_down).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_left).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_right).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_center).setOnTouchListener(this);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ptzDefinedAttr);

        // Index 0 of the ptzDefinedAttr styleable holds the fullscreen flag, defaulting to false
        // when the attribute is absent.
        fullscreen = typedArray.getBoolean(0, false);
        // TypedArray instances are pooled, so it is recycled right after the one read and not
        // touched again.
        typedArray.recycle();

    }

    /**
     * sendPtzCommand returns early while device is null, so the pad does nothing until this has
     * been called.
     */
    public void bindDevice(LiveStreamListener liveVideo, IpcCamera device) {
        this.liveVideo = liveVideo;
        this.device = device;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Down starts motion for the touched button; up and cancel share one branch so a
            // finger sliding off the button still ends the motion.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.imgbtn_ptz_up: {
                            sendPtzCommand(2, false, R.id.imgbtn_ptz_up);
                            break;
                        }
                        case R.id.imgbtn_ptz_down: {
                            sendPtzCommand(3, false, R.id.imgbtn_ptz_down);
                            break;
                        }
                        case R.id.imgbtn_ptz_left: {
                            sendPtzCommand(4, false, R.id.imgbtn_ptz_left);
                            break;
                        }
                        case R.id.imgbtn_ptz_right: {
                            sendPtzCommand(5, false, R.id.imgbtn_ptz_right);
                            break;
                        }
                        case R.id.imgbtn_ptz_center: {
                            sendPtzCommand(1, false, R.id.imgbtn_ptz_center);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    switch (v.getId()) {
                        case R.id.imgbtn_ptz_up:
                        case R.id.imgbtn_ptz_down:
                        case R.id.imgbtn_ptz_left:
                        case R.id.imgbtn_ptz_right: {
                            // All four directions release with the same call; viewId 0 matches no
                            // case, and stop=true makes sendPtzCommand restore the resting
                            // background.
                            sendPtzCommand(0, true, 0);
                            break;
                        }
                        // Releasing the center sends no command and only restores the resting
                        // background that the press replaced.
                        case R.id.imgbtn_ptz_center: {
                            if (fullscreen) {
                                ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_big_nor);
                            } else {
                                ptzLayout.setBackgroundResource(R.drawable.ptz_control);
                            }
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the event to the button's own handling as well.
        return false;
    }

    private void sendPtzCommand(int command, boolean stop, int viewId) {
        if (null == device) {
            return;
        }
        // While offline a toast is shown and nothing is sent, stop commands included, so a release
        // after a disconnect sends no stop.
        if (!device.isConnected()) {// 此时设备不是联机状态不支持云台命令
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        ProductAllInfo productAllInfo = device.getProductAllInfo();
        if (productAllInfo == null) {
            return;
        }
        // Commands pass if CommonUtils.hasPt accepts the product info or the device's PTZ type is
        // 1; otherwise only presses toast, so a release does not toast a second time.
        if (!CommonUtils.hasPt(productAllInfo) && 1 != device.getPtzType()) {
            if (!stop) {
                ToastUtils.showToastRes(R.string.live_video_no_support);
            }
            return;
        }
        // On press the whole pad background is replaced by the image for the touched button; on
        // release it returns to the resting image chosen by fullscreen.
        if (!stop) {
            switch (viewId) {
                case R.id.imgbtn_ptz_up: {
                    if (fullscreen) {
                        ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_up_press);
                    } else {
                        ptzLayout.setBackgroundResource(R.drawable.ptz_up_press);
                    }
                    break;
                }
                case R.id.imgbtn_ptz_down: {
                    if (fullscreen) {
                        ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_down_press);
                    } else {
                        ptzLayout.setBackgroundResource(R.drawable.ptz_down_press);
                    }
                    break;
                }
                case R.id.imgbtn_ptz_left: {
                    if (fullscreen) {
                        ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_left_press);
                    } else {
                        ptzLayout.setBackgroundResource(R.drawable.ptz_left_press);
                    }
                    break;
                }
                case R.id.imgbtn_ptz_right: {
                    if (fullscreen) {
                        ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_right_press);
                    } else {
                        ptzLayout.setBackgroundResource(R.drawable.ptz_right_press);
                    }
                    break;
                }
                case R.id.imgbtn_ptz_center: {
                    if (fullscreen) {
                        ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_center_press);
                    } else {
                        ptzLayout.setBackgroundResource(R.drawable.ptz_center_press);
                    }
                    break;
                }
            }
        } else {
            if (fullscreen) {
                ptzLayout.setBackgroundResource(R.drawable.fullscreen_ptz_big_nor);
            } else {
                ptzLayout.setBackgroundResource(R.drawable.ptz_control);
            }
        }
        // Reached only after every check passes; for example pressing down sends 3 with the camera
        // handle, and releasing it sends 0.
        ptzController.sendPtzCommand(device.getHandle(), command);
    }
}
