/*
 * Shows a shared camera's live video. On each resume it reads the current camera from the
 * application cache, then either asks for a share code in a dialog or sends the stored code to
 * LiveVideoPresenter2. onPathChanged saves the code it receives per device id and starts the
 * session through checkTasks, subject to the Wi-Fi-only setting. The LiveStreamListener callbacks
 * then drive the overlay: onTitleChanged starts a spinner and a 3-second hint timer,
 * onDeviceRemoved starts playback under a 30-second timeout, and the frame callbacks hide the
 * overlay, cancel the timeout and cache a snapshot. Error callbacks show a tap-to-retry message,
 * while rotation swaps full-screen views, with the inner OrientationListener following the sensor
 * after a manual switch.
 */
package com.zendevo.cloudipc.module.live;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity2;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.ShareDeviceCodeInput;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.entity.DateRecord;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.cloudipc.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.cloudipc.module.setting.CameraSettingActivity;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LiveStreamListener so that LiveVideoPresenter2, given this activity through setView,
 * can report stream events; several of those callbacks do nothing here.
 */
public class ShareLiveVideoActivity extends BaseActivity2 implements
        LiveStreamListener {

    private static final String TAG = "LiveVideoActivity";
    /**
     * Current camera, read from the application cache under "global_current_camera" in initViews
     * and again in every onResume; several callbacks return early while it is null.
     */
    private IpcCamera camera;

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;

    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;

    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;

    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;

    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;

    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;

    @BindView(R.id.btn_play)
    Button btn_play;

    @BindView(R.id.ll_alexa_wake_up)
    View ll_alexa_wake_up;

    private LiveVideoPresenter2 presenter;
    /**
     * Connecting hints for the marquee. It stays null until onPathChanged fills it with two
     * strings, and until then the delayed hint task shows the marquee without starting notices.
     */
    private List<String> connectTips;
    /**
     * Set false in onResume and true in onPause.
     */
    public boolean paused = false;
    /**
     * True once a frame, an error or a device selection has arrived since the last onTitleChanged;
     * the delayed hint task checks it so hints appear only while still waiting.
     */
    private boolean frameReceived = false;
    /**
     * Written only by showFullScreenViews and showNormalViews; read by taps, back handling,
     * orientation toggling and the sensor listener.
     */
    private boolean fullScreen = false;
    private OrientationListener orientationListener;
    /**
     * Becomes true on the first manual orientation change (return button, or back in full screen)
     * and is never reset; until then the sensor listener does nothing.
     */
    public boolean orientationOverride = false;
    /**
     * Set when a manual switch asks for portrait; it blocks the listener's own requests until an
     * upright reading (0–15 or 345+ degrees) clears it.
     */
    private boolean landscapeRequested = false;
    /**
     * Mirror of landscapeRequested: set by a manual switch to landscape, it blocks the listener's
     * requests until a sideways reading (70–290 degrees) clears it.
     */
    private boolean portraitRequested = false;
    /**
     * Carries only hideControlsTask, so removing callbacks here never cancels the connect timeout
     * posted on handler.
     */
    private Handler hideHandler = new Handler();
    /**
     * True between onResume and onStop. It gates playback start, spinner hiding on frames and the
     * account screens.
     */
    private boolean visible = false;

    /**
     * Carries connectTimeoutTask and the 100 ms i_bar visibility changes.
     */
    private Handler handler = new Handler();
    /**
     * Posted for 30 seconds by onDeviceRemoved and removed by the frame, state, selection,
     * cruise-status, pause and destroy paths. If it fires, it shows the permission error first and
     * then stops refreshing and playback.
     */
    Runnable connectTimeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            onDeviceStateChanged(camera, R.string.fs_setup_permission_err);

            if (camera == null)
            {
                return;
            }

            if (live_surface_view == null)
            {
                return;
            }

            if (iv_net_flow_speed != null)
            {
                iv_net_flow_speed.setVisibility(View.INVISIBLE);
            }
            presenter.stopRefreshing();
            live_surface_view.clearView();
            live_surface_view.stopPlay();
        }
    };
    /**
     * Posted on hideHandler 5 seconds after scheduleHideControls, to fade out the full-screen
     * return button.
     */
    Runnable hideControlsTask = new Runnable()
    {
        @Override
        public void run()
        {
            hideFullScreenReturn();
        }
    };
    /**
     * Built once by showShareCodeDialog and then reused; it is dismissed when onPathChanged
     * receives a code or when a cruise point other than 20307 arrives.
     */
    private Dialog shareCodeDialog;
    /**
     * Error line inside the dialog, fetched again on every showShareCodeDialog. It is revealed
     * when cruise point 20307 arrives while the dialog exists, and hidden again as soon as the
     * code is edited.
     */
    private TextView shareCodeError;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must be set before initViews binds the views. The AppGlobals.foregroundActivities
     * registration made here is undone in releaseResources.
     */
    @Override
    public void initView() {
        setContentView(R.layout.share_live_video_view);
        // Keeps the display awake while this window is shown, so a long live view does not let the
        // screen time out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppGlobals.foregroundActivities.add(this);
        initViews();
    }

    private void initViews()
    {
        // Fills the @BindView fields and routes the @OnClick ids to onClick; it throws if a
        // required id is missing from share_live_video_view.
        ButterKnife.bind(this);
        presenter = new LiveVideoPresenter2();
        presenter.setView(this);
        // The settings button is hidden on this screen.
        btn_navigate_right.setVisibility(View.GONE);

        live_surface_view.setLiveVideoView(this);
        // First camera lookup; onResume repeats it, so the field reflects the cache as of the last
        // resume.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache(
                "global_current_camera", false);

        // Created but not enabled. onPreviewBitmap and onFrameData enable it, and onRetry and
        // onPause disable it.
        orientationListener = new OrientationListener(this);
        live_video_frame
                .setLiveVideoExtendsListener(new LiveVideoFrame.GestureListener()
                {
                    // Result of the last tap's toggle. It is true only when that tap showed the
                    // return button, so only then does the next swipe end schedule the auto-hide.
                    boolean controlsToggled = false;

                    @Override
                    public void onSwipe(
                            LiveVideoFrame.SwipeDirection direction) {
                    }

                    @Override
                    public void onSingleTap()
                    {
                        if (fullScreen)
                        {
                            this.controlsToggled = toggleFullScreenReturn();
                        }
                    }

                    @Override
                    public void onSwipeEnd()
                    {
                        // A tap that showed the button does not start the countdown itself; the
                        // hide is scheduled here, when a swipe ends in full screen.
                        if ((fullScreen) && (this.controlsToggled))
                        {
                            scheduleHideControls();
                        }
                    }
                });

        // Spinner and error text start hidden until onTitleChanged begins a connection attempt.
        if (imgv_loading != null)
        {
            imgv_loading.setVisibility(View.GONE);
        }

        if (tv_connect_error_describe != null)
        {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
    }

    /**
     * Spins imgv_loading with dialog_rotate at a constant speed; the frame, error and selection
     * paths stop it with clearAnimation.
     */
    private void startLoadingAnimation()
    {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.dialog_rotate);
        animation.setInterpolator(new LinearInterpolator());
        if (imgv_loading != null)
        {
            imgv_loading.startAnimation(animation);
        }
    }

    /**
     * Starts the connecting UI: sets the title, shows and spins the loader, hides the error text
     * and the fail icon, and arms the delayed hint check. showShareCodeDialog and onPathChanged
     * both call it.
     */
    @Override
    public void onTitleChanged(String title)
    {
        if (navigate_title != null)
            navigate_title.setText(title);

        if (imgv_loading != null)
        {
            imgv_loading.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        }

        if (tv_connect_error_describe != null)
        {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        // Reset so the delayed task below can tell whether anything arrived. For example, a frame
        // at 2 s sets it back to true and the hints stay hidden, while nothing by 3 s makes them
        // appear.
        frameReceived = false;

        // Show the connecting hints if no frame has arrived after 3 seconds
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if ((!frameReceived) && (uv_connecting_describe != null))
                {
                    uv_connecting_describe.setVisibility(View.VISIBLE);
                    // With connectTips still null, the marquee becomes visible but has no notices
                    // to scroll.
                    if (connectTips != null)
                    {
                        uv_connecting_describe.startNotices(connectTips);
                    }
                }
            }
        }, 3000L);

        if (imgv_conn_fail != null)
            imgv_conn_fail.setVisibility(View.GONE);

        clearStatus();
    }

    /**
     * Hides all three status views. When the camera's status was already checked, it also resets
     * the update status to UNKNOW.
     */
    private void resetConnectState()
    {
        if (imgv_conn_fail != null)
        {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null)
        {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null)
        {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        if (camera.isStatusChecked())
            camera.setUpdateStatus(UpdateStatus.UNKNOW);
    }

    /**
     * Replaces the spinner and hints with the error text and the fail icon, both of which re-run
     * checkShareCode when tapped. Setting frameReceived stops a pending hint task from reopening
     * the marquee.
     */
    private void showConnectError(int describe)
    {
        this.frameReceived = true;

        if (this.imgv_loading != null)
        {
            this.imgv_loading.setVisibility(View.GONE);
            this.imgv_loading.clearAnimation();
        }
        if (this.tv_connect_error_describe != null)
        {
            this.tv_connect_error_describe.setVisibility(View.VISIBLE);
            // The message is the given string resource followed directly by the try-again string,
            // with no separator added.
            this.tv_connect_error_describe.setText(getString(describe)
                    + getString(R.string.live_video_connect_try_again));
        }
        if (this.uv_connecting_describe != null) {
            this.uv_connecting_describe.setVisibility(View.GONE);
        }

        if (this.imgv_conn_fail != null) {
            this.imgv_conn_fail.setVisibility(View.VISIBLE);
            this.imgv_conn_fail
                    .setImageResource(R.drawable.a_sel_live_video_fail);
        }

    }

    /**
     * Tears down the given camera's stream; the parameter shadows the camera field. It cancels the
     * timeout, stops refreshing and playback, clears the surface, then asks the presenter to close
     * the live video.
     */
    @Override
    public void onDeviceChanged(IpcCamera camera)
    {
        if (camera == null)
        {
            return;
        }

        if (live_surface_view == null)
        {
            return;
        }

        if (iv_net_flow_speed != null)
        {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        // Cancelled before playback stops, so a timeout cannot fire afterwards and report an error
        // for a stream closed on purpose.
        this.handler.removeCallbacks(this.connectTimeoutTask);
        this.presenter.stopRefreshing();
        this.live_surface_view.stopPlay();
        this.live_surface_view.clearView();
        this.presenter.closeLiveVideo(camera);
    }

    @Override
    public void onProductInfo(ProductAllInfo info) {
        clearStatus();
    }

    /**
     * Frame handling for bitmap previews: marks the attempt as answered, hides the spinner only
     * while visible, cancels the 30-second timeout, starts refreshing, allows zooming and enables
     * the orientation listener. Each call also caches a snapshot.
     */
    @Override
    public void onPreviewBitmap(Bitmap bitmap) {
        frameReceived = true;
        if (visible)
        {
            if (imgv_loading != null) {
                imgv_loading.setVisibility(View.GONE);
                imgv_loading.clearAnimation();
            }

            if (iv_net_flow_speed != null)
                iv_net_flow_speed.setVisibility(View.VISIBLE);
        }

        if (tv_connect_error_describe != null)
            tv_connect_error_describe.setVisibility(View.GONE);

        if (uv_connecting_describe != null)
            uv_connecting_describe.setVisibility(View.GONE);

        handler.removeCallbacks(connectTimeoutTask);
        // Refreshing starts only once a frame has arrived; onDeviceChanged, onDeviceSelected and
        // the timeout stop it again.
        presenter.startRefreshing();
        presenter.markDeviceActive(camera);
        live_video_frame.setAllowScaleOperate(true);

        // The snapshot path is the frame cache directory plus the device name or uid plus ".jpg",
        // so each device uses one fixed file name that later saves reuse.
        String filePath = CommonUtils.getFrameCacheDir() + CommonUtils.getDeviceNameOrUid(camera) + ".jpg";
        if (bitmap != null)
        {
            Logger.debug(TAG, "saveBmp2file ");
            BitmapUtil.saveBitmapAsJpeg(bitmap, filePath);
        } else
        {
            presenter.downloadFile(camera.getHandlerId(),
                    filePath, false);
        }
        clearStatus();
        if (orientationListener != null)
            orientationListener.enable();
    }

    /**
     * Makes the same state changes as onPreviewBitmap, but builds the snapshot by passing the raw
     * frame through EllaRaJNI.SnapshotRawVideoData.
     */
    @Override
    public void onFrameData(FrameData frameData) {
        frameReceived = true;
        if (visible)
        {
            if (imgv_loading != null) {
                imgv_loading.setVisibility(View.GONE);
                imgv_loading.clearAnimation();
            }

            if (iv_net_flow_speed != null)
                iv_net_flow_speed.setVisibility(View.VISIBLE);
        }

        if (tv_connect_error_describe != null)
            tv_connect_error_describe.setVisibility(View.GONE);

        if (uv_connecting_describe != null)
            uv_connecting_describe.setVisibility(View.GONE);

        handler.removeCallbacks(connectTimeoutTask);
        presenter.startRefreshing();
        presenter.markDeviceActive(camera);
        live_video_frame.setAllowScaleOperate(true);

        String filePath = CommonUtils.getFrameCacheDir() + CommonUtils.getDeviceNameOrUid(camera) + ".jpg";
        if (frameData != null)
        {
            // Output buffer of 1 * 1024 * 1024 = 1,048,576 bytes for the snapshot.
            byte[] pictureData = new byte[1 * 1024 * 1024];
            IvyIoInteger pictureLen = new IvyIoInteger(-1);
            EllaRaJNI.SnapshotRawVideoData(camera.getHandlerId(), frameData.data, pictureData, pictureLen, 0);
            Bitmap pictureBmp = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
            BitmapUtil.saveBitmapAsJpeg(pictureBmp, filePath);
        } else
        {
            presenter.downloadFile(camera.getHandlerId(),
                    filePath, false);
        }
        clearStatus();
        if (orientationListener != null)
            orientationListener.enable();
    }

    /**
     * Shows the surface's current flow value, formatted by FileUtil.formatFileSize, in the speed
     * label; it returns quietly before the surface is bound.
     */
    @Override
    public void onReady()
    {
        if (live_surface_view == null)
        {
            return;
        }

        String speed = FileUtil.formatFileSize(live_surface_view.getCurrFlowValue());
        if (iv_net_flow_speed != null)
            iv_net_flow_speed.setText(speed);
    }

    /**
     * Resets for another attempt: hides the speed label, disables zooming and the orientation
     * listener, and clears the picture. The next frame callback turns zooming and the listener
     * back on.
     */
    @Override
    public void onRetry()
    {
        if (iv_net_flow_speed != null)
            iv_net_flow_speed.setVisibility(View.INVISIBLE);

        if (live_video_frame != null)
            live_video_frame.setAllowScaleOperate(false);

        if (live_surface_view != null)
            live_surface_view.clearView();

        clearStatus();

        if (orientationListener != null)
            orientationListener.disable();
    }

    @Override
    public void onStopAll()
    {
    }

    @Override
    public void onQuit()
    {
    }

    @Override
    public void onCancelled()
    {
    }

    @Override
    public void onHidden()
    {
    }

    @Override
    public void onShown()
    {
    }

    @Override
    public void onCleared()
    {
    }

    @Override
    public void onRefreshed()
    {
    }

    @Override
    public void onBatteryChanged(int value)
    {
    }

    @Override
    public void onNetworkLost()
    {
    }

    @Override
    public void onStatusText(String statusText)
    {
    }

    @Override
    public void onTimeChanged(int seconds)
    {
    }

    @Override
    public void onLoading()
    {
    }

    @Override
    public void onMessageShown(String message) {
    }

    @Override
    public void onModeSelected(int pos)
    {
    }

    @Override
    public void onSpeedChanged(int value)
    {
    }

    @Override
    public void onProgressChanged(int value)
    {
    }

    @Override
    public void onCruiseStopped()
    {
    }

    @Override
    public void onCruiseStarted()
    {
    }

    @Override
    public void onIndexChanged(int cruiseIndex)
    {
    }

    @Override
    public void onSwitchChanged(boolean isSwitchOn)
    {
    }

    @Override
    public void onChannelChanged(DateRecord date)
    {
    }

    /**
     * Opens LiveModifyAccountActivity only while visible and only when the event's device id
     * matches the current camera; events for other devices are ignored.
     */
    @Override
    public void onWarningShown(String deviceId)
    {
        if ((visible) && (this.camera != null) &&
                (this.camera.getDeviceId().equals(deviceId))) {
            ActivityUtil.startActivity(this, LiveModifyAccountActivity.class,
                    false);
        }
    }

    /**
     * Same gate as onWarningShown, but opens LiveAccountConfirmActivity.
     */
    @Override
    public void onNameChanged(String deviceId) {
        if ((visible) && (this.camera != null) &&
                (this.camera.getDeviceId().equals(deviceId))) {
            ActivityUtil.startActivity(this, LiveAccountConfirmActivity.class,
                    false);
        }
    }

    /**
     * Receives a share code: closes the dialog, builds the two connecting hints, starts the
     * connecting UI, stores the code and starts the session. With no camera or an empty device id
     * it returns after closing the dialog and stores nothing.
     */
    @Override
    public void onPathChanged(String shareCode) {
        if (this.shareCodeDialog != null) {
            this.shareCodeDialog.dismiss();
        }
        if (this.camera == null) {
            return;
        }
        if (TextUtils.isEmpty(this.camera.getDeviceId())) {
            return;
        }

        this.connectTips = new ArrayList<>();
        this.connectTips.add(getString(R.string.live_video_connecting_des_1));
        this.connectTips.add(getString(R.string.live_video_connecting_des_2));

        onTitleChanged(this.camera.getName());
        AppPreferences preferences = new AppPreferences(this);
        // Stored under "device_share_code" plus the device id, the same key checkShareCode reads,
        // so later resumes skip the dialog for this device.
        preferences.putString("device_share_code" + this.camera.getDeviceId(), shareCode);

        // While AppGlobals.isWifiOnlyPlay is set, the device is opened only on a connected Wi-Fi
        // network. Otherwise the Wi-Fi-only panel replaces the loader until btn_play is tapped.
        if (AppGlobals.isWifiOnlyPlay) {
            // getSystemService may return null; in that case activeNetInfo stays null and the
            // Wi-Fi-only panel is shown.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = null;
            if (connectivityManager != null) {
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
            }
            // 1 is ConnectivityManager.TYPE_WIFI
            if ((activeNetInfo != null) && (activeNetInfo.getType() == 1) && (activeNetInfo.isConnected())) {
                this.presenter.checkTasks(this.camera);
            } else {
                this.ly_wifi_only.setVisibility(View.VISIBLE);
                this.fl_loading.setVisibility(View.GONE);
                this.navigate_title.setText(this.camera.getName());
            }
        } else {
            this.presenter.checkTasks(this.camera);
        }
    }

    /**
     * Clears the status views and cancels the connect timeout; it does not restart playback.
     */
    @Override
    public void onCruiseStatus(int status)
    {
        resetConnectState();
        handler.removeCallbacks(connectTimeoutTask);
    }

    @Override
    public void onCruisePointChanged(int cruisePoint, String pointName)
    {
        // The value 20307 keeps the user in the code dialog: an existing dialog reveals its error
        // line, otherwise the dialog opens. Any other value closes the dialog and shows the
        // permission error through onDeviceStateChanged.
        if (cruisePoint != 20307)
        {
            if (this.shareCodeDialog != null) {
                this.shareCodeDialog.dismiss();
            }
            onDeviceStateChanged(this.camera, R.string.fs_setup_permission_err);
        } else {
            if (this.shareCodeDialog != null) {
                if (this.shareCodeError != null)
                    this.shareCodeError.setVisibility(View.VISIBLE);
            } else {
                showShareCodeDialog();
            }
        }
    }

    /**
     * Stops playback and shows the ll_alexa_wake_up panel in place of every connection status. Its
     * checks use the camera field rather than the argument.
     */
    @Override
    public void onDeviceSelected(IpcCamera camera)
    {
        handler.removeCallbacks(connectTimeoutTask);

        if (this.camera == null) {
            return;
        }

        if (live_surface_view == null) {
            return;
        }

        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        presenter.stopRefreshing();
        live_surface_view.clearView();
        live_surface_view.stopPlay();

        ll_alexa_wake_up.setVisibility(View.VISIBLE);

        // Counts as an answer so that a pending hint task does not show the marquee over the
        // panel.
        frameReceived = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }

        if (tv_connect_error_describe != null)
            tv_connect_error_describe.setVisibility(View.GONE);

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stopMarquee();
        }

        if (imgv_conn_fail != null)
            imgv_conn_fail.setVisibility(View.GONE);
    }

    /**
     * Marks the current camera as not logged in, then shows the error only for a null argument or
     * one with the same device id. For example, an event for device B while viewing A clears A's
     * login flag but shows nothing.
     */
    @Override
    public void onDeviceModeChanged(IpcCamera ipcCamera, int descStringId) {
        if (this.camera != null) {
            this.camera.setLoginDone(false);

            if (ipcCamera != null) {
                if (this.camera.getDeviceId().equals(ipcCamera.getDeviceId()))
                    showConnectError( descStringId);
            } else
                showConnectError( descStringId);
        }
    }

    /**
     * Same as onDeviceModeChanged, but first cancels the connect timeout; the timeout task itself
     * also reports through this method.
     */
    @Override
    public void onDeviceStateChanged(IpcCamera ipcCamera, int descStringId)
    {
        handler.removeCallbacks(connectTimeoutTask);
        if (this.camera != null) {
            this.camera.setLoginDone(false);

            if (ipcCamera != null) {
                if (this.camera.getDeviceId().equals(ipcCamera.getDeviceId()))
                    showConnectError( descStringId);
            } else
                showConnectError( descStringId);
        }
    }

    /**
     * While visible, starts playback on the given camera's handler id and arms the 30-second
     * timeout, which a frame callback must cancel in time to avoid the permission error.
     */
    @Override
    public void onDeviceRemoved(IpcCamera camera)
    {
        if (!visible) {
            return;
        }
        if ((camera != null) && (live_surface_view != null)) {
            handler.postDelayed(connectTimeoutTask, 30000L);
            live_surface_view.setVisibility(View.VISIBLE);
            live_surface_view.startPlay(camera.getHandlerId());
        }
    }

    /**
     * One handler for all six ids, reached through the binder's debounced listeners.
     */
    @OnClick({R.id.tv_connect_error_describe, R.id.imgv_conn_fail, R.id.btn_navigate_right,
            R.id.ib_full_screen_return, R.id.btn_play, R.id.btn_navigate_left})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.btn_navigate_right:
                // Puts the camera back under the same cache key that onResume reads, then opens
                // the settings screen.
                ZendevoApplication.getInstance().putCache(
                        "global_current_camera", this.camera);
                ActivityUtil.startActivityWithTransition(this,
                        CameraSettingActivity.class, false, true);
                break;
            case R.id.ib_full_screen_return:
                this.toggleOrientation();
                break;
            // Play on the Wi-Fi-only panel turns the rule off both in preferences and in
            // AppGlobals, so later onPathChanged calls skip the network check, then starts the
            // session.
            case R.id.btn_play:
                this.ly_wifi_only.setVisibility(View.GONE);
                this.fl_loading.setVisibility(View.VISIBLE);

                AppPreferences preferences = new AppPreferences(this);
                preferences.setWifiOnlyPlay(false);
                AppGlobals.isWifiOnlyPlay = false;
                this.presenter.checkTasks(this.camera);
                break;
            // Both error views retry by running the share-code step again.
            case R.id.imgv_conn_fail:
            case R.id.tv_connect_error_describe:
                checkShareCode(this.camera);
        }
    }

    /**
     * Reads the camera again on every resume and re-runs the share-code step, since onPause
     * stopped the live stream.
     */
    @Override
    protected void onResume() {
        super.onResume();

        visible = true;
        paused = false;
        this.camera = ((IpcCamera) ZendevoApplication.getInstance().takeCache(
                "global_current_camera", false));
        checkShareCode(this.camera);
    }

    /**
     * With no stored code for the device, the dialog asks for one; otherwise the stored code goes
     * straight to the presenter. Does nothing without a camera.
     */
    private void checkShareCode(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        String code;
        AppPreferences preferences = new AppPreferences(this);
        code = preferences.getString("device_share_code" + camera.getDeviceId());
        if (TextUtils.isEmpty(code)) {
            showShareCodeDialog();
        } else {
            this.presenter.requestDeviceString(camera, code);
        }
    }

    /**
     * Clearing visible stops onDeviceRemoved from starting playback and the frame callbacks from
     * hiding the spinner.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        visible = false;
    }

    /**
     * Cancels the timeout first so it cannot report an error for the stream stopped here, then
     * stops the live stream and the orientation listener.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        handler.removeCallbacks(connectTimeoutTask);
        presenter.stopLive(camera);
        paused = true;
        if (orientationListener != null)
            orientationListener.disable();
    }

    /**
     * Swaps full-screen and normal views to match the new orientation before passing the change to
     * the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        handleOrientationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy()
    {
        // Both pending tasks are removed so neither runs after the activity is destroyed.
        hideHandler.removeCallbacks(hideControlsTask);
        handler.removeCallbacks(connectTimeoutTask);
        super.onDestroy();
    }

    /**
     * Undoes initView's registration and detaches the presenter from this view.
     */
    @Override
    protected void releaseResources()
    {
        orientationListener = null;
        presenter.detachView();
        AppGlobals.foregroundActivities.remove(this);
    }

    /**
     * Acts only when the orientation and fullScreen disagree, so a repeated event in the same
     * orientation changes nothing; orientations other than landscape and portrait are ignored.
     */
    private void handleOrientationChange()
    {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//监控横屏
        {
            if (!fullScreen)
            {
                showFullScreenViews();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//监控竖屏
        {
            Logger.debug(TAG, "触发竖屏");
            if (fullScreen)
            {
                showNormalViews();
            }
        }
    }

    /**
     * Enters full screen: swaps the window flags to hide the status bar, hides i_bar after 100 ms,
     * fades in the return button and schedules its hide after 5 seconds.
     */
    private void showFullScreenViews()
    {
        Logger.debug(TAG, "触发  showFullScreenViews");
        fullScreen = true;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Delayed by 100 ms through handler, so it runs after the window flag change has been
        // applied.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                (findViewById(R.id.i_bar)).setVisibility(View.GONE);
            }
        }, 100L);

        setFullScreenReturnVisible(true);

        scheduleHideControls();
    }

    /**
     * With true, the fade-in runs first and the button becomes VISIBLE only when it ends with full
     * screen still on, so leaving full screen mid-animation keeps it hidden.
     */
    private void setFullScreenReturnVisible(boolean visible)
    {
        if (visible)
        {
            if (ib_full_screen_return != null)
            {
                Animation topEnterAnim = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
                this.ib_full_screen_return.startAnimation(topEnterAnim);
                topEnterAnim.setAnimationListener(new Animation.AnimationListener()
                {
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    public void onAnimationEnd(Animation animation)
                    {
                        if (fullScreen)
                        {
                            ib_full_screen_return.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if ((fullScreen) && (ib_full_screen_return != null))
        {
            this.ib_full_screen_return.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In full screen, back returns to portrait using the same request and flags as
     * toggleOrientation instead of closing; the activity finishes only from the normal view.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            this.orientationOverride = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            this.landscapeRequested = true;
            this.portraitRequested = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fades the return button out and sets it GONE when the animation ends.
     */
    private void hideFullScreenReturn()
    {
        if (ib_full_screen_return != null)
        {
            Animation topExitAnim = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            this.ib_full_screen_return.startAnimation(topExitAnim);
            topExitAnim.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationRepeat(Animation animation)
                {
                }

                public void onAnimationEnd(Animation animation)
                {
                    ib_full_screen_return.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns true only when this call showed the button. Hiding it also cancels any pending
     * auto-hide, and an unbound button gives false.
     */
    private boolean toggleFullScreenReturn() {
        if (this.ib_full_screen_return != null) {
            // isShown also needs every parent to be visible, not just the button itself.
            if (this.ib_full_screen_return.isShown()) {
                hideFullScreenReturn();
                this.hideHandler.removeCallbacks(this.hideControlsTask);
                return false;
            }

            setFullScreenReturnVisible(true);

            return true;

        }

        return false;
    }

    /**
     * Removing first leaves a single pending hide, so each call restarts the 5-second countdown.
     */
    private void scheduleHideControls()
    {
        this.hideHandler.removeCallbacks(this.hideControlsTask);
        this.hideHandler.postDelayed(this.hideControlsTask, 5000L);
    }

    /**
     * Reverse of showFullScreenViews: restores the status bar, hides the return button at once,
     * shows i_bar after 100 ms and cancels the auto-hide.
     */
    private void showNormalViews()
    {
        Logger.debug(TAG, "触发  showNotFullScreenViews");
        fullScreen = false;

        //退出全屏显示状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (ib_full_screen_return != null)
        {
            ib_full_screen_return.setVisibility(View.GONE);
            ib_full_screen_return.clearAnimation();
        }

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                (findViewById(R.id.i_bar)).setVisibility(View.VISIBLE);
            }
        }, 100L);


        hideHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * Entering full screen needs a connected camera; otherwise a toast is shown and nothing
     * changes. Only the requested orientation is set here, and the view swap follows in
     * handleOrientationChange when the configuration changes.
     */
    private void toggleOrientation() {
        if (this.camera == null) {
            return;
        }
        if ((!this.fullScreen) && (!this.camera.isConnected())) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        this.orientationOverride = true;
        if (this.fullScreen)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            this.landscapeRequested = true;
            this.portraitRequested = false;
        } else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            this.portraitRequested = true;
            this.landscapeRequested = false;
        }
    }

    // Follows the device rotation once the orientation was switched by hand and auto-rotate is on
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Reads the system auto-rotate setting on each event, so turning auto-rotate off takes
            // effect at once; the value 1 means on.
            boolean autoRotateOn = Settings.System.getInt(
                    ShareLiveVideoActivity.this.getContentResolver(),
                    "accelerometer_rotation", 0) == 1;

            // Does nothing until a manual switch has set orientationOverride, or while auto-rotate
            // is off.
            if ((!ShareLiveVideoActivity.this.orientationOverride) || (!autoRotateOn))
                return;
            // Upright band (0–15 or 345–359 degrees): in full screen, request portrait unless a
            // manual flag is pending, then clear landscapeRequested. An unknown reading of -1
            // falls in neither band and is ignored.
            if (((orientation >= 0) && (orientation <= 15)) || (orientation >= 345)) {
                if ((!ShareLiveVideoActivity.this.landscapeRequested) && (ShareLiveVideoActivity.this.fullScreen) &&
                        (!ShareLiveVideoActivity.this.portraitRequested)) {
                    ShareLiveVideoActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                ShareLiveVideoActivity.this.landscapeRequested = false;
                return;
            }
            // Sideways band (70–290 degrees): outside full screen, request landscape unless a flag
            // is pending, then clear portraitRequested. For example, if the return button asked
            // for portrait while the phone is still sideways, landscapeRequested is true, so the
            // listener does not flip straight back until an upright reading clears it.
            if ((orientation >= 70) && (orientation <= 290)) {
                if ((!ShareLiveVideoActivity.this.portraitRequested) && (!ShareLiveVideoActivity.this.fullScreen) &&
                        (!ShareLiveVideoActivity.this.landscapeRequested)) {
                    ShareLiveVideoActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                ShareLiveVideoActivity.this.portraitRequested = false;
            }
        }
    }

    /**
     * Also restarts the connecting UI through onTitleChanged. Each call shows the reused dialog,
     * stretches its window to full size, clears the input and attaches new listeners in place of
     * the earlier ones.
     */
    public void showShareCodeDialog() {
        this.onTitleChanged(this.camera.getName());

        if (this.shareCodeDialog == null) {
            this.shareCodeDialog = new Dialog(this, R.style.transparent_dialog);
            this.shareCodeDialog.setContentView(R.layout.share_code_validate_view);
        }
        this.shareCodeDialog.show();
        Window window = this.shareCodeDialog.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT for both sizes, so together with the zero decor padding the dialog
        // fills the screen.
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
        final ShareDeviceCodeInput codeInput = shareCodeDialog
                .findViewById(R.id.et_share_code_validate);
        // Fetched again on each show so that the cruise-point handler and the change listener
        // refer to this dialog's error line.
        this.shareCodeError = shareCodeDialog.findViewById(R.id.tv_share_code_error);
        codeInput.clear();
        codeInput.setEditExpandFuncListener(new ShareDeviceCodeInput.CodeChangeListener() {
            public void onCodeChanged() {
                ShareLiveVideoActivity.this.shareCodeError.setVisibility(View.GONE);
            }
        });

        View confirmButton = this.shareCodeDialog.findViewById(R.id.btn_share_code_confirm);
        // Empty input is ignored; otherwise the typed code goes to the presenter together with the
        // current camera.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(codeInput.getText())) {
                    return;
                }
                if (ShareLiveVideoActivity.this.presenter != null) {
                    ShareLiveVideoActivity.this.presenter
                            .requestDeviceString(ShareLiveVideoActivity.this.camera, codeInput.getText());
                }
            }
        });

        View closeButton = this.shareCodeDialog.findViewById(R.id.btn_share_code_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareLiveVideoActivity.this.shareCodeDialog.dismiss();
            }
        });
    }

    private void clearStatus()
    {
    }
}
