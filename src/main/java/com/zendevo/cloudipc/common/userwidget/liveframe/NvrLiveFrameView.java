/*
 * Shows one NVR channel's live video in a FrameLayout that holds a GL video surface plus loading,
 * error, failure and connecting overlays, and drives them from callbacks it receives as
 * LiveViewListener from LivePresenter and the surface. A connect starts in retryConnect, which
 * reads the channel's saved stream type and asks the presenter to open video. onAlarmAdded then
 * starts decoding and arms a 30-second timeout. onSnapshotReady cancels the timeout and enables
 * zoom, while onSeekChanged or the timeout shows the error overlay, whose tap retries. Touch input
 * moves between NONE, DRAG and ZOOM to pinch-resize or pan the surface, and status goes to an
 * optional LiveFrameListener.
 */
package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.live.callback.LiveViewListener;
import com.zendevo.cloudipc.module.live.presenter.LivePresenter;
import com.zendevo.cloudipc.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.FileUtil;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class NvrLiveFrameView extends FrameLayout implements View.OnClickListener, LiveFrameHelper.LiveFrameView, LiveViewListener {
    /**
     * Height to width in the small frame: a width of 1080 gives a height of 1080 * 0.625 = 675 in
     * onSizeChanged.
     */
    double ratio = 0.625;
    ImageView loadingImage;
    TextView errorText;
    VerticalMarqueeView connectingView;
    ImageView failImage;
    private int width;
    private int height;
    private VideoSurfaceView_Nvr_GL surfaceView;
    private View frameView;
    private double lastDistance;
    private double currentDistance;
    private float scale;
    /**
     * maxScale caps growth at three times the frame width and also divides each pinch step in
     * setBitMapScale; minScale stops shrinking at the frame size.
     */
    private float maxScale = 3;
    private float minScale = 1;
    private TouchState touchState = TouchState.NONE;
    /**
     * Each axis flag is true only while the zoomed surface covers the frame on that axis;
     * dragImage pans only along an axis whose flag is set.
     */
    private boolean verticalEdgeReached = false;
    private boolean horizontalEdgeReached = false;
    private boolean edgeReached = false;
    private boolean allowScaleOperate = false;
    /**
     * Cleared by onMessage and set again when loading ends or fails; the delayed connecting-tips
     * task checks it so tips never appear after the outcome is known.
     */
    private boolean connectFinished = false;
    private Handler handler = new Handler();
    private LiveFrameListener extendsListener;
    /**
     * Unzoomed frame bounds, rebuilt on every layout pass; zoom and drag clamp the surface against
     * it.
     */
    private Rect viewRect;
    private Context context;
    private List<String> connectingTips;
    private LivePresenter presenter;
    private int channelIndex;
    private NvrDevice device;
    private LiveFrameHelper liveFrameView;
    /**
     * Posted for 30 seconds by onAlarmAdded and removed by the success, error and close paths. If
     * it fires, the error overlay always shows; the listener update and stopping refresh, decoding
     * and flow monitoring run only while a device is set.
     */
    Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            onSeekChanged(R.string.fs_setup_permission_err);
            if (device == null) {
                return;
            }
            if (extendsListener != null) {
                extendsListener.onLoadingChanged(false);
            }
            presenter.stopRefreshing();
            getNVRVideoView().stopDecoding();
            getNVRVideoView().stopFlowMonitor();
        }
    };


    /**
     * Only builds the view; no connection starts until retryConnect is called. The device and
     * channel index stay fixed for the view's lifetime, and the two connecting tips are loaded
     * once for the rotating notice.
     */
    public NvrLiveFrameView(Context context, NvrDevice nvrDevice, int channelIndex) {
        super(context);
        liveFrameView = LiveFrameHelper.create(context, this);
        viewRect = new Rect();
        connectingTips = new ArrayList<String>();
        connectingTips.add(context.getString(R.string.live_video_connecting_des_1));
        connectingTips.add(context.getString(R.string.live_video_connecting_des_2));
        this.context = context;
        device = nvrDevice;
        this.channelIndex = channelIndex;
        initView(this.context);
    }

    /**
     * Starts from the framework boolean resource config_showNavigationBar, then lets the system
     * property qemu.hw.mainkeys override it: "1" forces false and "0" forces true. Any other
     * value, or any reflection failure, keeps the resource result.
     */
    public boolean isNavigationBarShown() {
        boolean showNav = false;
        Resources resources = getResources();
        //获取NavigationBar是否显示的ID
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            showNav = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                showNav = false;
            } else if ("0".equals(navBarOverride)) {
                showNav = true;
            }
        } catch (Exception e) {
        }
        return showNav;
    }

    /**
     * The inflated layout is attached to this frame, so the lookups below find its children. The
     * presenter and the surface both get this view back, which is how their callbacks reach the
     * LiveViewListener methods here. The fail icon and the error text both act as retry buttons.
     */
    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_video_view_item_nvr, this, true);
        surfaceView = findViewById(R.id.live_surface_view_nvr);
        loadingImage = findViewById(R.id.imgv_loading_nvr);
        errorText = findViewById(R.id.tv_connect_error_describe_nvr);
        connectingView = findViewById(R.id.uv_connecting_describe_nvr);
        failImage = findViewById(R.id.imgv_conn_fail_nvr);
        frameView = findViewById(R.id.live_video_frame_nvr);
        presenter = new LivePresenter(this);
        presenter.setView(this);
        getNVRVideoView().setLiveVideoView(this);
        failImage.setOnClickListener(this);
        errorText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.imgv_conn_fail_nvr || vid == R.id.tv_connect_error_describe_nvr) {
            // Hiding the text first lets retryConnect show it again with a new reason if the
            // channel turns out to be unusable.
            if (errorText != null) {
                errorText.setVisibility(GONE);
            }
            retryConnect();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        if (isNavigationBarShown()) {
            if (width == AppGlobals.usableScreenWidth) {
                height = (int) (width * ratio);
            } else {
                height = AppGlobals.usableScreenWidth;
                width = AppGlobals.usableScreenHeight;
            }
        } else {
            if (width == AppGlobals.screenWidth) {
                height = (int) (width * ratio);
            } else {
                height = AppGlobals.screenWidth;
                width = AppGlobals.screenHeight;
            }
        }
        Log.e("asdsa",width + "   " + height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout ignores the given bounds and puts both children at the origin with the computed
        // size, so any layout pass also drops the current zoom and pan.
        surfaceView.layout(0, 0, width, height);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        frameView.layout(0, 0, width, height);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        viewRect = new Rect(0, 0, width, height);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first finger enters DRAG and a second finger enters ZOOM with a baseline distance.
        // Moves zoom only with exactly two fingers and after allowScaleOperate is set. Every event
        // also goes to the helper and is consumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (extendsListener != null) {
                    extendsListener.onTouchDown();
                }
                touchState = TouchState.DRAG;
                break;
            case MotionEvent.ACTION_UP:
                touchState = TouchState.NONE;
                if (extendsListener != null) {
                    extendsListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends ZOOM without returning to DRAG, so the remaining
                // finger pans nothing until a new ACTION_DOWN.
                touchState = TouchState.NONE;
                boolean isEdgeFlag = edgeReached;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    touchState = TouchState.ZOOM;
                    lastDistance = getFingerDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2 && allowScaleOperate) {
                    currentDistance = getFingerDistance(event);
                    // Changes of 5 px or less are skipped without moving the baseline, so small
                    // jitter adds up until it passes the threshold. The scale compares with the
                    // last applied distance: 200 to 220 gives 1.1.
                    if (Math.abs((float) (lastDistance - currentDistance)) > 5) {
                        scale = (float) (currentDistance / lastDistance);
                        setBitMapScale(scale);
                        lastDistance = currentDistance;
                    }
                }
                break;
            default:
                break;
        }
        if (liveFrameView != null) {
            liveFrameView.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 使图片根据图形缩放
     *
     */
    private void setBitMapScale(float scale) {
        // Each step moves every side by width * |1 - scale| / maxScale: a 1080 px surface at scale
        // 1.1 grows by 1080 * 0.1 / 3 = 36 px per side. The bottom is always derived from top and
        // width with the frame's aspect ratio, so the picture never stretches. The method acts
        // only in ZOOM state.
        int currentWidth = 0;
        int currentHeight = 0;
        int currentLeft = 0;
        int currentTop = 0;
        int currentRight = 0;
        int currentBottom = 0;
        if (touchState == TouchState.ZOOM) {
            currentWidth = surfaceView.getWidth();
            currentHeight = surfaceView.getHeight();
            int dx = (int) (currentWidth * Math.abs(1 - scale) / maxScale);
            int dy = (int) (currentHeight * Math.abs(1 - scale) / maxScale);
            currentLeft = surfaceView.getLeft();
            currentTop = surfaceView.getTop();
            currentRight = surfaceView.getRight();
            currentBottom = (int) (currentTop + ((float) viewRect.height() / viewRect.width()) * (currentRight - currentLeft));
            // Grows while the current width is at most three frame widths, so the final step may
            // pass that limit slightly.
            if (scale > 1 && (surfaceView.getWidth() <= viewRect.width() * maxScale)) {
                currentLeft = surfaceView.getLeft() - dx;
                currentTop = surfaceView.getTop() - dy;
                currentRight = surfaceView.getRight() + dx;
                currentBottom = (int) (currentTop + ((float) viewRect.height() / viewRect.width()) * (currentRight - currentLeft));
                // Checked against the current bottom, not the new one, so the flag reflects
                // coverage from the previous step.
                if (currentTop <= viewRect.top && surfaceView.getBottom() >= viewRect.bottom) {
                    verticalEdgeReached = true;
                } else {
                    verticalEdgeReached = false;
                }
                if (currentLeft <= viewRect.left && currentRight >= viewRect.right) {
                    horizontalEdgeReached = true;
                } else {
                    horizontalEdgeReached = false;
                }
            } else if (scale < 1 && (surfaceView.getWidth() > viewRect.width() * minScale)
                    && (surfaceView.getHeight() > viewRect.height() * minScale)) {
                currentLeft = surfaceView.getLeft() + dx;
                currentTop = surfaceView.getTop() + dy;
                currentRight = surfaceView.getRight() - dx;
                currentBottom = (int) (currentTop + ((float) viewRect.height() / viewRect.width()) * (currentRight - currentLeft));
                // When shrinking would pull an edge inside the frame, that edge is pinned and the
                // opposite edge moves twice the step instead. Once the opposite edge also reaches
                // the frame, it snaps to it and the axis flag clears. Frame 0..675 with top -10
                // and dy 20: top would be +10, so top pins at 0 and the bottom drops by 40.
                if (verticalEdgeReached && currentTop >= viewRect.top) {
                    currentTop = viewRect.top;
                    currentBottom = currentBottom - dy * 2;
                    if (currentBottom < viewRect.bottom) {
                        currentBottom = viewRect.bottom;
                        verticalEdgeReached = false;
                    }
                }
                if (verticalEdgeReached && currentBottom <= viewRect.bottom) {
                    currentBottom = viewRect.bottom;
                    currentTop = currentTop + dy * 2;
                    if (currentTop > viewRect.top) {
                        currentTop = viewRect.top;
                        verticalEdgeReached = false;
                    }
                }
                if (horizontalEdgeReached && currentLeft >= viewRect.left) {
                    currentLeft = viewRect.left;
                    currentRight = currentRight - dx * 2;
                    if (currentRight <= viewRect.right) {
                        currentRight = viewRect.right;
                        horizontalEdgeReached = false;
                    }
                }
                if (horizontalEdgeReached && currentRight <= viewRect.right) {
                    currentRight = viewRect.right;
                    currentLeft = currentLeft + dx * 2;
                    if (currentLeft >= viewRect.left) {
                        currentLeft = viewRect.left;
                        horizontalEdgeReached = false;
                    }
                }
                // edgeReached is only set here, once both axes are uncovered.
                if (!horizontalEdgeReached && !verticalEdgeReached) {
                    edgeReached = true;
                }
            }
            // If neither branch ran, the surface is re-laid at its current left, top and right
            // with an aspect-derived bottom.
            surfaceView.layout(currentLeft, currentTop, currentRight, currentBottom); // 调用该方法实现缩放
        }
    }

    //获得两个触摸点的距离
    private float getFingerDistance(MotionEvent event) {
        // Uses pointers 0 and 1 only; callers invoke it only when exactly two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //拖动图片到对应位置
    @SuppressWarnings("IntegerDivisionInFloatingPointContext")
    private void dragImage(float distancex, float distancey) {
        // Offsets the surface by the scroll distances, but only on axes whose edge flag is set;
        // other axes keep their current position. Each moved axis is clamped so the frame stays
        // covered: frame 0..1080, surface -200..1880, dx 300 gives left 100, which is pinned to
        // left 0 and right 2080 (its width). Nothing is laid out when neither axis is covered.
        int currentLeft = 0;
        int currentTop = 0;
        int currentRight = 0;
        int currentBottom = 0;
        currentLeft = surfaceView.getLeft() + (int) (distancex);
        currentRight = surfaceView.getRight() + (int) (distancex);
        currentTop = surfaceView.getTop() + (int) distancey;
        currentBottom = (int) (currentTop + ((float) viewRect.height() / viewRect.width()) * (currentRight - currentLeft));
        if (horizontalEdgeReached) {
            if (currentLeft >= viewRect.left) {
                currentLeft = viewRect.left;
                currentRight = viewRect.left + surfaceView.getWidth();
            }
            if (currentRight <= viewRect.right) {
                currentLeft = viewRect.right - surfaceView.getWidth();
                currentRight = viewRect.right;
            }
        } else {
            currentLeft = surfaceView.getLeft();
            currentRight = surfaceView.getRight();
        }
        if (verticalEdgeReached) {
            if (currentTop >= viewRect.top) {
                currentTop = viewRect.top;
                currentBottom = viewRect.top + surfaceView.getHeight();
            }
            if (currentBottom <= viewRect.bottom) {
                currentTop = viewRect.bottom - surfaceView.getHeight();
                currentBottom = viewRect.bottom;
            }
        } else {
            currentTop = surfaceView.getTop();
            currentBottom = surfaceView.getBottom();
        }
        if (horizontalEdgeReached || verticalEdgeReached) {
            surfaceView.layout(currentLeft, currentTop, currentRight, currentBottom);
        }
    }

    @Override
    public void onScroll(float distancex, float distancey) {
        // Scrolls arriving in NONE or ZOOM state are ignored, so a pinch never pans.
        if (touchState == TouchState.DRAG) {
            dragImage(distancex, distancey);
        }
    }

    public void setAllowScaleOperate(boolean allow) {
        this.allowScaleOperate = allow;
    }

    public void setLiveVideoExtendsListener(LiveFrameListener listener) {
        this.extendsListener = listener;
    }

    private void startLoadingAnimation() {
        // A fresh rotation animation is loaded on each call; the linear interpolator keeps the
        // spin at a constant speed.
        Animation a = AnimationUtils.loadAnimation(context, R.anim.dialog_rotate);
        a.setInterpolator(new LinearInterpolator());
        if (loadingImage != null) {
            loadingImage.startAnimation(a);
        }
    }

    /**
     * Marks the outcome as known so pending connecting tips stay hidden, and disables the device
     * through setEnabled2(false). The reason and the try-again text are joined into one tappable
     * message.
     */
    public void showConnectError(int resource) {
        connectFinished = true;
        if (device != null) {
            device.setEnabled2(false);
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(GONE);
            loadingImage.clearAnimation();
        }
        if (errorText != null) {
            errorText.setVisibility(VISIBLE);
            errorText.setText(context.getString(resource) + context.getString(R.string.live_video_connect_try_again));
        }
        if (connectingView != null) {
            connectingView.setVisibility(GONE);
        }
        if (failImage != null) {
            failImage.setVisibility(VISIBLE);
            failImage.setImageResource(R.drawable.a_sel_live_video_fail);
        }
        invalidate();
    }

    /**
     * Clears the spinner, error text and connecting tips, leaving the fail icon as it is.
     */
    public void showLoading() {
        connectFinished = true;
        if (loadingImage != null) {
            loadingImage.setVisibility(GONE);
            loadingImage.clearAnimation();
        }
        if (errorText != null) {
            errorText.setVisibility(GONE);
        }
        if (connectingView != null) {
            connectingView.setVisibility(GONE);
        }
    }


    public VideoSurfaceView_Nvr_GL getNVRVideoView() {
        return surfaceView;
    }

    @Override
    public void onSeekChanged(int res) {
        // Removing the timeout first keeps it from reporting a second error later.
        handler.removeCallbacks(timeoutRunnable);
        showConnectError(res);
    }


    @Override
    public void onAlarmAdded(NvrDevice nvrDevice) {
        if (device != null) {
            handler.postDelayed(timeoutRunnable, 30 * 1000);
            getNVRVideoView().startDecoding(device.getHandle(), channelIndex);
        }
    }

    @Override
    public void onMessage(String msg) {
        if (loadingImage != null) {
            loadingImage.setVisibility(VISIBLE);
            startLoadingAnimation();
        }
        if (errorText != null) {
            errorText.setVisibility(GONE);
        }
        if (failImage != null) {
            failImage.setVisibility(GONE);
        }
        connectFinished = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!connectFinished) {
                    if (connectingView != null) {
                        connectingView.setVisibility(View.VISIBLE);
                        if (connectingTips != null) {
                            connectingView.startNotices(connectingTips);
                        }
                    }
                }
            }
        }, 3000);
        if (failImage != null) {
            failImage.setVisibility(GONE);
        }
    }

    @Override
    public void onAlarmRemoved(NvrDevice nvrDevice) {
        if (nvrDevice == null) {
            return;
        }
        if (extendsListener != null) {
            extendsListener.onLoadingChanged(false);
        }
        showLoading();
        handler.removeCallbacks(timeoutRunnable);
        presenter.stopRefreshing();
        getNVRVideoView().stopDecoding();
        getNVRVideoView().stopFlowMonitor();
        presenter.closeVideo(nvrDevice, channelIndex);
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        if (device != null) {
            device.setEnabled2(true);
        }
        if (extendsListener != null) {
            extendsListener.onLoadingChanged(true);
        }
        connectFinished = true;
        showLoading();
        setAllowScaleOperate(true);
        handler.removeCallbacks(timeoutRunnable);
        presenter.startRefreshing();
        getNVRMirror();
    }

    @Override
    public void onVolumeChanged(int value) {

    }

    public void notifyAddress(String currPath) {
        if (extendsListener != null) {
            extendsListener.onAddressChanged(currPath);
        }
    }

    @Override
    public void onFling(float scale, float curX, float curY, float moveLeft) {

    }

    @Override
    public void onStart() {
        if (extendsListener != null) {
            extendsListener.onZoomChanged(true);
        }
    }

    @Override
    public void onStop() {
        if (extendsListener != null) {
            extendsListener.onZoomChanged(false);
        }
    }

    @Override
    public void getCurrNetFlowSpeed() {
        if (surfaceView == null) {
            return;
        }
        String speed = FileUtil.formatFileSize(surfaceView.getCurrFlowValue());
        if (extendsListener != null) {
            extendsListener.onSpeedChanged(speed);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPositionChanged(int position) {
        if (extendsListener != null) {
            extendsListener.onErrorCode(position);
        }
    }

    @Override
    public void onBitrateChanged(int bitrate) {
        if (extendsListener != null) {
            extendsListener.onStatusChanged(bitrate);
        }
    }

    @Override
    public void onThumbnailSaved(String path, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtil.saveBitmapAsJpeg(bitmap, path);
            notifyAddress(path);
        }
    }

    @Override
    public void onDataReceived(String path, byte[] imgRawData, int width, int height) {
        if (device == null) {
            return;
        }
        byte[] jpg = new byte[1024 * 1024];
        IvyIoInteger jpgLen = new IvyIoInteger(-1);
        FosNVRJNI.SnapshotRawVideoData(device.getHandle(), imgRawData, jpg, jpgLen, channelIndex);
        Bitmap bmp = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        if (bmp != null) {
            BitmapUtil.saveBitmapAsJpeg(bmp, path);
            notifyAddress(path);
        }
    }

    @Override
    public void onUrlChanged(String url) {
        if (extendsListener != null) {
            extendsListener.onSnapshotStart(url);
        }
    }

    @Override
    public void onLabelChanged(String labelTitle) {
        if (extendsListener != null) {
            extendsListener.onSnapshotSaved(labelTitle);
        }
    }

    /**
     * Scans every channel for a matching number; if several match, the last one sets the stream
     * type. That type is read from preferences under "nvr_stream_type_" plus the channel remark,
     * with a default of 0. Video opens only for a found channel with channelType 1, after the
     * listener hears the stream type. No match, an empty list or another type shows the
     * s_camera_outline error.
     */
    public void retryConnect() {
        if (presenter == null || device == null) {
            return;
        }
        int streamType = 0;
        List<NvrChannel> channels = device.getChannels();
        NvrChannel currChannel = null;
        if (device.getChannels().size() > 0) {
            for (NvrChannel channel : channels) {
                if (channel.channelNo == channelIndex) {
                    streamType = new AppPreferences(ZendevoApplication.getInstance()).getInt("nvr_stream_type_" + channel.remark, 0);
                    currChannel = channel;
                }
            }
        }
        if (currChannel != null && currChannel.channelType == 1) {
            if (extendsListener != null) {
                extendsListener.onRecordState(streamType);
            }
            presenter.openVideo(channelIndex, streamType, device);
        } else {
            onSeekChanged(R.string.s_camera_outline);
        }
    }
    public void startPlayback() {
        // Only passes this device and channel to presenter.removeDevice.
        if (presenter != null && device != null) {
            presenter.removeDevice(device, channelIndex);
        }
    }

    public void startRecording() {
        if (presenter == null || device == null || surfaceView == null) {
            return;
        }
        // startRecording passes the surface to presenter.loadPreview, while stopRecording below
        // calls presenter.toggleRecording.
        presenter.loadPreview(device, channelIndex, surfaceView);
    }

    public void stopRecording() {
        if (presenter == null || device == null || surfaceView == null) {
            return;
        }
        presenter.toggleRecording(device, channelIndex);
    }

    /**
     * Maps player state 0 to stream type 0 and any other value to 1, so 2 also gives 1. It stops
     * the current stream the same way onAlarmRemoved does, reopens through reconnectAndOpen, and
     * then reports the raw state to the listener.
     */
    public void onPlayerState(int playerState) {
        if (presenter == null || device == null || surfaceView == null) {
            return;
        }
        int streamType = (playerState == 0) ? 0 : 1;
        if (extendsListener != null) {
            extendsListener.onLoadingChanged(false);
        }
        showLoading();
        handler.removeCallbacks(timeoutRunnable);
        presenter.stopRefreshing();
        getNVRVideoView().stopDecoding();
        getNVRVideoView().stopFlowMonitor();
        presenter.reconnectAndOpen(device, channelIndex, streamType);
        if (extendsListener != null) {
            extendsListener.onRecordState(playerState);
        }
    }

    /**
     * setNVRMirror passes its value to presenter.queryFlip, and setNVRFlip below passes its value
     * to presenter.setFlip.
     */
    public void setNVRMirror(int isMirror) {
        if (presenter == null || device == null || surfaceView == null) {
            return;
        }
        presenter.queryFlip(device, channelIndex, isMirror);
    }

    public void setNVRFlip(int isFlip) {
        if (presenter == null || device == null || surfaceView == null) {
            return;
        }
        presenter.setFlip(device, channelIndex, isFlip);
    }

    private void getNVRMirror() {
        // Unlike the setters, it needs no surface, so it can run from onSnapshotReady whenever a
        // presenter and device exist.
        if (presenter == null || device == null) {
            return;
        }
        presenter.queryFlipMirror(device, channelIndex);
    }

    /**
     * Written by onTouchEvent and read by onScroll and setBitMapScale to tell a pan from a pinch.
     */
    private enum TouchState {
        NONE, // 无状态
        DRAG, // 拖动
        ZOOM // 双指缩放
    }

    /**
     * Optional; every call site checks for null, so without a listener these events are dropped.
     */
    public interface LiveFrameListener {
        void onAddressChanged(String url);
        void onTouchDown();
        void onTouchUp();
        void onSpeedChanged(String speed);
        void onErrorCode(int code);
        void onStatusChanged(int status);
        /**
         * Receives false on timeout, close and stream switch, and true when the first frame is
         * ready.
         */
        void onLoadingChanged(boolean isFinished);
        void onRecordState(int state);
        void onZoomChanged(boolean state);
        void onSnapshotStart(String url);
        void onSnapshotSaved(String url);
    }
}
