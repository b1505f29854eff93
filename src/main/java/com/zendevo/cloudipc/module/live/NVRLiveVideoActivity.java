/*
 * Shows live video from an NVR device as a horizontally paged set of frame views, one per
 * connection slot, with page dots, a side toolbar, a bottom toolbar and a recording overlay.
 * initView binds the views, takes the current device from the application cache and builds the
 * pages. onResume and page changes tell the visible frame view to retryConnect, while onPause and
 * leaving a page call its startPlayback. Frame views report back through the LiveFrameListener
 * callbacks, which update toolbar selection, the loading/speed label and the resolution label.
 * Full screen follows orientation: toggleFullScreen and Back only request an orientation, and
 * onConfigurationChanged then swaps the layout.
 */
package com.zendevo.cloudipc.module.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.common.userwidget.DefinitionPopup;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.liveframe.NVRLiveVideoPager;
import com.zendevo.cloudipc.common.userwidget.liveframe.NvrLiveFrameView;
import com.zendevo.cloudipc.entity.StreamQualityLevel;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.poll.EventListenerAdapter;
import com.zendevo.cloudipc.event.poll.EventManager;
import com.zendevo.cloudipc.module.setting.NVRSettingActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.BitUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.util.PermissionUtil;
import com.ivyio.crypto.IvyCryptoJni;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NVR播放界面
 */

public class NVRLiveVideoActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, NvrLiveFrameView.LiveFrameListener {

    /**
     * Created and registered with EventManager in initView and removed in onDestroy; its
     * channel-list callback reconnects the current page.
     */
    private EventListenerAdapter deviceListListener;
    private boolean resumed = false;
    @BindView(R.id.nvr_live_video_window)
    NVRLiveVideoPager nvr_live_video_window;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    /**
     * Holds one frame view per connection slot, indexed like the pager positions. The adapter
     * hands out these same instances instead of inflating new ones.
     */
    private ArrayList<NvrLiveFrameView> pageViews;
    private NvrDevice currentNvr;
    @BindView(R.id.ll_page_dot)
    LinearLayout ll_page_dot;

    /**
     * Built by updatePageDots only when there are at least two pages; otherwise it stays null.
     */
    private ImageView[] pageDots;
    /**
     * Index into pageViews of the page treated as visible. onPageSelected updates it last, so
     * until then it still names the page being left.
     */
    private int currentPage = 0; // 记录当前页位置
    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;
    @BindView(R.id.live_video_snap_view_nvr)
    SnapLiveVideoView live_video_snap_view;
    @BindView(R.id.iv_recording_time_nvr)
    Chronometer iv_recording_time;
    @BindView(R.id.rl_recording_detail_nvr)
    RelativeLayout rl_recording_detail;
    @BindView(R.id.iv_recording_status_nvr)
    ImageView iv_recording_status;
    @BindView(R.id.cb_menu_record_nvr)
    CheckBox cb_menu_record;

    @BindView(R.id.rl_live_video_oper_layout_nvr)
    RelativeLayout rl_live_video_oper_layout;

    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;

    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;

    @BindView(R.id.ib_full_screen_return_nvr)
    ImageButton full_screen_return;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;

    /**
     * True once showFullScreenViews has applied the landscape layout, and false again after
     * showNotFullScreenViews.
     */
    private boolean fullScreen = false;

    /**
     * Carries the delayed hideControlsTask. Its callbacks are removed whenever the controls are
     * shown again, a tap hides them, or full screen is entered.
     */
    private Handler hideHandler = new Handler();
    /**
     * Posts the delayed change to the i_bar view when switching between layouts.
     */
    private Handler fullScreenHandler = new Handler();
    private DefinitionPopup resolutionPopup;
    /**
     * Holds the resolution labels. resolutionIndex, and the index passed to onRecordState, address
     * into this array.
     */
    private String[] resolutionNames = null;
    /**
     * Set to true each time this class requests an orientation change.
     */
    public boolean orientationChangePending = false;

    /**
     * Index of the resolution label shown in tv_hdsd; it starts at the first label.
     */
    private int resolutionIndex = 0;

    /**
     * Posted 5000 ms after the controls appear, so untouched bars fade out after five seconds.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("NVRLiveVideoActivity", "NVRLiveVideo--------------------->>>>>onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // The content view must exist before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.live_video_view_nvr);
        registerDeviceListListener();
        // Keeps the display awake for as long as this window shows live video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removed again in releaseResources.
        AppGlobals.foregroundActivities.add(this);
        ButterKnife.bind(this);
        // initData touches bound views, so it has to run after bind.
        initData();
        initOperLayoutAlpha();

    }

    /**
     * 初始化
     */
    private void initData() {
        ZendevoApplication application = ZendevoApplication.getInstance();
        // Reads the device the caller placed under the global_current_nvr key; the rest of
        // initData assumes it is present.
        currentNvr = (NvrDevice) application.takeCache("global_current_nvr", false);
        // A device with no channel list yet is queried asynchronously. refreshDevice reconnects
        // the current page once a response or a channel-list event arrives.
        if (currentNvr.getChannels() == null || currentNvr.getChannels().size() == 0) {
            loadNvrDevice(currentNvr);
        }

        btn_navigate_right.setVisibility(View.VISIBLE);
        pageViews = new ArrayList<NvrLiveFrameView>();

        // getConnectType serves as the page count. For example, a value of 4 builds four frame
        // views for indices 0 to 3, each reporting back to this activity.
        for (int i = 0; i < currentNvr.getConnectType(); i++) {
            NvrLiveFrameView nvrLiveFrameView = new NvrLiveFrameView(this, currentNvr, i);
            nvrLiveFrameView.setLiveVideoExtendsListener(this);
            pageViews.add(nvrLiveFrameView);
        }

        // The adapter is attached only after pageViews is filled, because getCount reads its size.
        nvr_live_video_window.setAdapter(pageAdapter);
        nvr_live_video_window.addOnPageChangeListener(this);

        if (navigate_title != null) {
            navigate_title.setText(currentNvr.getName());
        }

        // With zero or one page, no dots are drawn.
        updatePageDots();

        iv_recording_time.setOnChronometerTickListener(new OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Reformats the elapsed recording time on every tick.
                DateUtils.formatChronometer(chronometer);

            }
        });

        resolutionNames = getResolutionNames();
        // resolutionIndex is still 0 here, so the first label is shown until a frame view reports
        // another index.
        tv_hdsd.setText(resolutionNames[resolutionIndex]);
    }

    private void initOperLayoutAlpha() {
        rl_live_video_oper_layout.setAlpha(0.6f);
    }

    public String[] getResolutionNames() {
        StreamQualityLevel streamQualityLevel = StreamQualityLevel.LOWEST;
        // The labels come from getLabels on the LOWEST level. Their count decides, in
        // showResolutionPopup, whether the popup opens above the label.
        return streamQualityLevel.getLabels(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("NVRLiveVideoActivity", "NVRLiveVideo--------------------->>>>>onResume");
        resumed = true;
        // SENSOR allows any rotation; toggleFullScreen narrows this to sensor portrait or sensor
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // While the screen is active, the current page's video surface does not keep its EGL
        // context across a pause. onPause switches this back to true.
        pageViews.get(currentPage).getNVRVideoView().setPreserveEGLContextOnPause(false);
        pageViews.get(currentPage).retryConnect();
        showControls();
        // Controls appear on every resume and then fade after five seconds unless touched.
        hideHandler.postDelayed(hideControlsTask, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageViews.get(currentPage).getNVRVideoView().setPreserveEGLContextOnPause(true);
        pageViews.get(currentPage).startPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("NVRLiveVideoActivity", "BpiLiveVideo----------------------------------------->>>>>>>>>>>>onStop");
        resumed = false;
    }

    /**
     * Shows the recording overlay and marks the record control selected; called from onZoomChanged
     * with true.
     */
    public void showRecordingUi() {
        if (rl_recording_detail != null) {
            rl_recording_detail.setVisibility(View.VISIBLE);
        }
        if (iv_recording_status != null) {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
        if (iv_recording_time != null) {
            // Basing the chronometer on the current elapsed time makes it count up from zero.
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.start();
        }

        if (cb_menu_record != null) {
            cb_menu_record.setSelected(true);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the overlay keeps its layout space. The chronometer is
     * reset and stopped.
     */
    public void hideRecordingUi() {
        if (rl_recording_detail != null) {
            rl_recording_detail.setVisibility(View.INVISIBLE);
        }
        if (iv_recording_status != null) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        }
        if (iv_recording_time != null) {
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.stop();
        }
        if (cb_menu_record != null) {
            cb_menu_record.setSelected(false);
        }
    }

    @Override
    protected void releaseResources() {
        // Pairs with the add in initView.
        AppGlobals.foregroundActivities.remove(this);
    }

    @OnClick({R.id.cb_menu_record_nvr, R.id.ib_flip, R.id.ib_mirror, R.id.ib_full_screen_return_nvr,
            R.id.btn_navigate_right, R.id.tv_hdsd, R.id.btn_navigate_left, R.id.ib_menu_capture_nvr,
            R.id.ib_full_screen})
    public void onClick(View v) {
        // A single handler serves all nine bound controls and dispatches on the view ID.
        switch (v.getId()) {
        case R.id.btn_navigate_left:
            ActivityUtil.finishActivity(this);
            // The transition is overridden right after finishing, so the screen slides out to the
            // right.
            this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            break;
        case R.id.btn_navigate_right:
            // The device is cached under the same key initData reads, so the settings screen can
            // pick it up.
            ZendevoApplication.getInstance().putCache("global_current_nvr", currentNvr);
            Intent intent = new Intent(this, NVRSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
        case R.id.cb_menu_record_nvr:
            if (pageViews != null && -1 != currentPage) {
                pageViews.get(currentPage).stopRecording();

            }
            break;
        case R.id.ib_menu_capture_nvr:
            // The frame view call runs only when requestPermissionsIfNeeded returns true for
            // WRITE_EXTERNAL_STORAGE, with request code 2. Otherwise, this tap does nothing
            // further.
            if (PermissionUtil.requestPermissionsIfNeeded(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 2)) {
                if (pageViews != null && -1 != currentPage) {
                    pageViews.get(currentPage).startRecording();
                }
            }
            break;
        case R.id.ib_full_screen_return_nvr:
            toggleFullScreen();
            break;
        case R.id.ib_full_screen:
            toggleFullScreen();
            break;
        case R.id.ib_flip:
            if (pageViews != null && -1 != currentPage) {
                // ib_flip's selected state is set by onStatusChanged, and the opposite value is
                // sent. Selected sends 0 and unselected sends 1.
                pageViews.get(currentPage).setNVRFlip(ib_flip.isSelected() ? 0 : 1);
            }
            // showControls also restarts the five-second hide timer.
            showControls();
            break;
        case R.id.ib_mirror:
            if (pageViews != null && -1 != currentPage) {
                // ib_mirror's selected state is set by onErrorCode. Selected sends 0 and
                // unselected sends 1.
                pageViews.get(currentPage).setNVRMirror(ib_mirror.isSelected() ? 0 : 1);
            }
            showControls();
            break;
        case R.id.tv_hdsd:
            showResolutionPopup();
            showControls();
            break;
        default:
            break;
        }
    }

    /**
     * Only requests the opposite orientation; the layout switch happens later in
     * onConfigurationChanged. Entering full screen is refused while isEnabled2 is false, but
     * leaving it is always allowed.
     */
    private void toggleFullScreen() {
        if (currentNvr == null) {
            return;
        }
        if (!fullScreen) {
            if (!currentNvr.isEnabled2()) { // 设备离线，屏蔽全屏按钮
                return;
            }
        }
        orientationChangePending = true;
        if (fullScreen) { // 横屏——>竖屏切换
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else { // 竖屏——>横屏切换
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * 隐藏控制条
     */
    private void hideControls() {
        // Each bar is set to GONE only when its fade-out animation ends, so the animation stays
        // visible. The null checks cover calls arriving after the views are unbound.
        if (ll_vertical_side_layout != null) {
            Animation rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_vertical_side_layout.startAnimation(rightOutAnimation);
            rightOutAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_vertical_side_layout.setVisibility(View.GONE);
                }
            });
        }

        if (rl_live_video_oper_layout != null) {
            Animation bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_live_video_oper_layout.startAnimation(bottomOutAnimation);
            bottomOutAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showControls() {
        // Cancels any pending hide, so the five-second count restarts from this call.
        hideHandler.removeCallbacks(hideControlsTask);
        if (ll_vertical_side_layout != null) {
            // Only a hidden bar is animated in; one already shown is simply kept visible.
            if (!ll_vertical_side_layout.isShown()) {
                Animation rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_vertical_side_layout.startAnimation(rightInAnimation);
                rightInAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_vertical_side_layout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                ll_vertical_side_layout.setVisibility(View.VISIBLE);
            }

        }

        if (rl_live_video_oper_layout != null) {
            if (!rl_live_video_oper_layout.isShown()) {
                Animation bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
                rl_live_video_oper_layout.startAnimation(bottomInAnimation);
                bottomInAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                rl_live_video_oper_layout.setVisibility(View.VISIBLE);
            }

        }
        // Re-arms the hide so the bars vanish 5000 ms after the last interaction.
        hideHandler.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Pages are prebuilt views. instantiateItem adds the existing view and returns it as the page
     * key, which isViewFromObject compares by identity.
     */
    PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view without discarding it; the same instance is added back when the
            // pager returns to this position.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        Logger.e("", "=================: " + arg0);
        // Marks the chosen dot and resets the others. pageDots exists only when updatePageDots
        // built it for two or more pages.
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[arg0].setBackgroundResource(R.drawable.live_nvr_slider_selected); // 点击哪个则显示哪个的通知标记
            if (arg0 != i) {
                pageDots[i].setBackgroundResource(R.drawable.live_nvr_slider_unselected);

            }
        }

        // The page being left gets startPlayback and the new page gets retryConnect before
        // currentPage moves. For example, swiping from 0 to 1 calls startPlayback on page 0, then
        // retryConnect on page 1.
        pageViews.get(currentPage).startPlayback();
        pageViews.get(arg0).retryConnect();

        currentPage = arg0;

    }

    /**
     * 界面中点部分
     */
    private void updatePageDots() {
        // With zero or one page, pageDots stays null and ll_page_dot keeps its layout visibility.
        if (pageViews.size() <= 1) {
            return;
        }
        ll_page_dot.removeAllViews();
        pageDots = new ImageView[pageViews.size()];
        // Adding with vp replaces the 5x5 params set on each dot. Each dot is therefore
        // wrap_content with a 15 px left margin.
        LayoutParams vp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vp.setMargins(15, 0, 0, 0);
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView mImageView = new ImageView(NVRLiveVideoActivity.this);
            mImageView.setLayoutParams(new LayoutParams(5, 5));
            pageDots[i] = mImageView;

            // The first dot starts selected to match the pager's initial position 0.
            if (i == 0) {
                pageDots[i].setBackgroundResource(R.drawable.live_nvr_slider_selected);
            } else {
                pageDots[i].setBackgroundResource(R.drawable.live_nvr_slider_unselected);
            }
            ll_page_dot.addView(pageDots[i], vp);
            ll_page_dot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchDown() {
        // Outside full screen, a tap toggles the bars. If both are hidden, they are shown with
        // animation and a hide timer; otherwise both are hidden at once and the pending hide is
        // cancelled. In full screen, taps change nothing.
        if (!fullScreen) {
            if (!ll_vertical_side_layout.isShown() && !rl_live_video_oper_layout.isShown()) {
                showControls();
            } else {
                ll_vertical_side_layout.setVisibility(View.GONE);
                rl_live_video_oper_layout.setVisibility(View.GONE);
                hideHandler.removeCallbacks(hideControlsTask);
            }
        }

    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onAddressChanged(String url) {

        // A null or empty URL, or an unbound snap view, is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (live_video_snap_view == null) {
            return;
        }
        // Passing fullScreen lets the snap view show itself for the current mode.
        live_video_snap_view.show(url, fullScreen, true);
    }

    @Override
    public void onZoomChanged(boolean isFullScreen) {
        // true shows the recording overlay and starts its timer; false hides it and stops the
        // timer.
        if (isFullScreen) {
            showRecordingUi();
        } else {
            hideRecordingUi();
        }

    }

    @Override
    public void onLoadingChanged(boolean is_loading) {
        if (iv_net_flow_speed != null) {
            // The label is visible only while is_loading is true, and GONE otherwise.
            iv_net_flow_speed.setVisibility(is_loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSpeedChanged(String snapDir) {
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setText(snapDir);
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        if (ib_mirror != null) {
            // Selected exactly when the code equals 1. That state decides the value the next
            // mirror tap sends.
            ib_mirror.setSelected(1 == errorCode);
        }

    }

    @Override
    public void onStatusChanged(int status) {
        if (ib_flip != null) {
            // Selected exactly when the status equals 1. That state decides the value the next
            // flip tap sends.
            ib_flip.setSelected(1 == status);
        }

    }

    @Override
    public void onRecordState(int resolution) {
        // The value must be a valid index into resolutionNames. It is stored even when the label
        // or names are not available.
        resolutionIndex = resolution;
        if (resolutionNames != null && tv_hdsd != null) {
            tv_hdsd.setText(resolutionNames[resolutionIndex]);
        }

    }

    @Override
    public void onSnapshotStart(String mac) {

        // The device is cached before any launch, so the next screen can read it. Only an event
        // carrying this device's ID opens ModifyNVRAccountActivity.
        if (currentNvr != null) {
            ZendevoApplication.getInstance().putCache("global_current_nvr", currentNvr);
            if (currentNvr.getDeviceId().equals(mac)) {
                ActivityUtil.startActivity(this, ModifyNVRAccountActivity.class, false);
            }

        }

    }

    @Override
    public void onSnapshotSaved(String devId) {

        // Only an event for this device's ID opens LiveAccountConfirmActivity, passing the NVR
        // device type as an extra.
        if (currentNvr != null) {
            ZendevoApplication.getInstance().putCache("global_current_nvr", currentNvr);
            if (currentNvr.getDeviceId().equals(devId)) {
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                map.put("live_device_type", DeviceType.NVR.getValue());
                ActivityUtil.startActivityWithExtras(this, LiveAccountConfirmActivity.class, false, map);
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is switched before the superclass handles the new configuration.
        applyOrientationLayout();
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 重新设置view的界面
     */
    private void applyOrientationLayout() {
        // Landscape applies the full-screen layout once, and enables cutout drawing on notch
        // screens. Portrait reverts the layout once. The fullScreen checks keep repeated
        // configuration events from reapplying the same layout.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullScreen == false) {
                showFullScreenViews();
            }
            if (CommonUtils.checkNotchScreen(NVRLiveVideoActivity.this)) {
                CommonUtils.enableFullscreenCutout(NVRLiveVideoActivity.this);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fullScreen == true) {
                showNotFullScreenViews();
            }
        }
        // 设置全屏按钮状态显示
        updateFullScreenButton(!fullScreen);
    }

    /**
     * 设置全屏按钮用于全屏后按钮显示
     * 
     * @param notFullScreen
     */
    private void updateFullScreenButton(boolean notFullScreen) {
        // Only notch screens reposition the return button. Outside full screen, cutout use is
        // disabled and the button gets 10 dp right and top margins. In full screen, cutout use is
        // enabled, the left margin comes from the status bar height and the top margin is 20 dp.
        if (CommonUtils.checkNotchScreen(NVRLiveVideoActivity.this)) { // 为刘海屏
            if (notFullScreen) { // 如果非全屏状态显示
                CommonUtils.disableFullscreenCutout(NVRLiveVideoActivity.this);
                FrameLayout.LayoutParams returnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // dpToPx converts density-independent units, so the margins scale with screen
                // density.
                returnParams.rightMargin = (int) BitUtils.dpToPx(10, NVRLiveVideoActivity.this);
                returnParams.topMargin = (int) BitUtils.dpToPx(10, NVRLiveVideoActivity.this);
                full_screen_return.setLayoutParams(returnParams);
            } else {
                CommonUtils.enableFullscreenCutout(NVRLiveVideoActivity.this);
                Logger.d("", "当前的分辨率 Global.norchHeight：" + AppGlobals.navigationBarHeight);
                Logger.d("", "当前的分辨率 Global.norchTop：" + AppGlobals.statusBarHeight);
                FrameLayout.LayoutParams returnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Half of AppGlobals.statusBarHeight in dp, using integer division: 45 gives 22 dp.
                returnParams.leftMargin = (int) BitUtils.dpToPx(AppGlobals.statusBarHeight / 2, NVRLiveVideoActivity.this);
                returnParams.topMargin = (int) BitUtils.dpToPx(20, NVRLiveVideoActivity.this);
                full_screen_return.setLayoutParams(returnParams);
            }
        }
    }

    /**
     * 全屏界面设置
     */
    private void showFullScreenViews() {
        Logger.i("NVRLiveVideoActivity", "触发  showFullScreenViews");

        // The flag is set first, so taps and snap views handled afterwards see full-screen mode.
        this.fullScreen = true;
        // FORCE_NOT_FULLSCREEN, set by the portrait layout, is cleared before FULLSCREEN is
        // applied.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (rl_live_video_oper_layout != null) {
            rl_live_video_oper_layout.setVisibility(View.GONE);
        }

        if (ll_vertical_side_layout != null) {
            ll_vertical_side_layout.setVisibility(View.GONE);
        }


            // i_bar is looked up by ID when the post runs, 100 ms after this call, rather than
            // hidden immediately.
            fullScreenHandler.postDelayed(new Runnable() {
    
                @Override
                public void run() {
                    findViewById(R.id.i_bar).setVisibility(View.GONE);
                }
            }, 100);

        if (full_screen_return != null) {
            full_screen_return.setVisibility(View.VISIBLE);
        }
        // The popup is anchored to tv_hdsd in the bottom bar, which has just been hidden.
        if (resolutionPopup != null) {
            resolutionPopup.dismissPopup();
        }

        // No auto-hide is pending in full screen, since both bars are already GONE.
        hideHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * 不是全屏界面
     */
    private void showNotFullScreenViews() {
        Logger.i("NVRLiveVideoActivity", "触发  showNotFullScreenViews");

        this.fullScreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reverses the window flags set by showFullScreenViews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (rl_live_video_oper_layout != null) {
            rl_live_video_oper_layout.setVisibility(View.VISIBLE);
        }

        if (ll_vertical_side_layout != null) {
            ll_vertical_side_layout.setVisibility(View.VISIBLE);
        }


            // i_bar is shown again after the same 100 ms delay used when it was hidden.
            fullScreenHandler.postDelayed(new Runnable() {
    
                @Override
                public void run() {
                    findViewById(R.id.i_bar).setVisibility(View.VISIBLE);
                }
            }, 100);

        // The return button is only shown in full screen.
        if (full_screen_return != null) {
            full_screen_return.setVisibility(View.GONE);
        }
    }

    /**
     * 监听物理按键事件
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // In full screen, Back only requests portrait and onConfigurationChanged restores the
        // layout. A later Back outside full screen leaves the screen.
        if (fullScreen) {
            orientationChangePending = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 清晰度选择弹窗
     */
    private void showResolutionPopup() {
        if (currentNvr == null) {
            return;
        }
        // When isEnabled2 is false, a toast is shown instead of the popup.
        if (!currentNvr.isEnabled2()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        // Labels are reloaded on each open before the current selection is looked up.
        resolutionNames = getResolutionNames();
        if (tv_hdsd == null || resolutionNames == null) {
            return;
        }
        // The popup opens above the label only when there are exactly two choices.
        boolean above = resolutionNames.length == 2;
        // The current choice is found by matching the label text; the result is -1 if no label
        // matches.
        int selectedIndex = indexOfResolution(resolutionNames, tv_hdsd.getText().toString());
        resolutionPopup = new DefinitionPopup(this, selectedIndex, resolutionNames, new DefinitionPopup.DefinitionItemListener() {

            @Override
            public void onItemChosen(int position) {
                // The chosen position goes to the current page's frame view. tv_hdsd changes only
                // when that view reports back through onRecordState.
                pageViews.get(currentPage).onPlayerState(position);
            }
        });
        resolutionPopup.showPopup(tv_hdsd, above);
    }

    /**
     * Linear search with equals; a null array gives -1, and curResolution must not be null.
     */
    private int indexOfResolution(String[] resolutionArray, String curResolution) {
        if (resolutionArray == null) {
            return -1;
        }
        for (int i = 0; i < resolutionArray.length; i++) {
            if (curResolution.equals(resolutionArray[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Queries the device's product info. A single-argument response reconnects the current page
     * via refreshDevice. A typed response with protocol type 3 starts credential handling based on
     * the UID. Any other typed response calls release for the device.
     */
    public void loadNvrDevice(final NvrDevice nvr) {
        if (nvr == null) {
            return;
        }
        final ExtendedCommands commands = new NvrMethodImpl2();
        final ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onResponse(Object result) {
                NVRLiveVideoActivity.this.refreshDevice();
            }

            @Override
            public void onResponse(Object result, int protocolType) {
                if (protocolType == 3) {
                    // 按UID类型用生成的密码重试
                    if (!TextUtils.isEmpty(nvr.getUid()) && nvr.getUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                        // For a UID matching the first pattern, the password generated from the
                        // UID is stored and resumePlayback is called, then the whole load restarts
                        // on success. If the stored password already equals the generated one,
                        // nothing more happens.
                        if (!nvr.getPassword().equals(IvyCryptoJni.generatePassword(nvr.getUid()))) {
                            nvr.setPassword(IvyCryptoJni.generatePassword(nvr.getUid()));
                            commands.resumePlayback(nvr, new ResponseCallback() {

                                @Override
                                public void onResponse(Object result) {
                                    loadNvrDevice(nvr);
                                }

                                @Override
                                public void onError(Object error, int protocolType) {

                                }

                                @Override
                                public void onResponse(Object error, int protocolType) {

                                }
                            });
                        }
                    } else if (!TextUtils.isEmpty(nvr.getUid()) && nvr.getUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$")
                            && !nvr.getPassword().equals(IvyCryptoJni.generatePassword(nvr.getUid()))) {
                        // A UID matching the second pattern also gets a fixed user name with the
                        // generated password, then the same resume-and-reload step.
                        nvr.setUserName("admin");
                        nvr.setPassword(IvyCryptoJni.generatePassword(nvr.getUid()));
                        commands.resumePlayback(nvr, new ResponseCallback() {

                            @Override
                            public void onResponse(Object result) {
                                loadNvrDevice(nvr);
                            }

                            @Override
                            public void onError(Object error, int protocolType) {

                            }

                            @Override
                            public void onResponse(Object error, int protocolType) {

                            }
                        });
                    } else {
                        // When neither retry applies, the device is cached and
                        // LiveAccountConfirmActivity is opened with the NVR type.
                        ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
                        Map<String, Serializable> map = new HashMap<String, Serializable>();
                        map.put("live_device_type", DeviceType.NVR.getValue());
                        ActivityUtil.startActivityWithExtras(NVRLiveVideoActivity.this, LiveAccountConfirmActivity.class, false, map);
                    }
                } else {
                    commands.release(nvr);
                }
            }

            @Override
            public void onError(Object error, int protocolType) {

            }
        };
        // Starts the query; every outcome arrives in the callback above, and errors are ignored.
        commands.getProductAllInfo(nvr, callback);
    }

    private void refreshDevice() {
        // Does nothing until the device has channels, so responses that come before the channel
        // list are dropped.
        if (currentNvr.getChannels() == null || currentNvr.getChannels().size() == 0) {
            return;
        }
        // Repeats the reconnect steps of onResume for the current page.
        pageViews.get(currentPage).getNVRVideoView().setPreserveEGLContextOnPause(false);
        pageViews.get(currentPage).retryConnect();

    }

    /**
     * 注册设备列表监听
     */
    private void registerDeviceListListener() {
        // The null check prevents a second registration on repeated calls.
        if (deviceListListener == null) {
            deviceListListener = new EventListenerAdapter() {

                @Override
                public void onIpcListReceived(List<NvrChannel> nvrList, String deviceMac) {
                    NVRLiveVideoActivity.this.refreshDevice();
                }

                @Override
                public void onHandleChanged(String devMac) {

                }
            };
            EventManager.getInstance().addCallback(deviceListListener);
        }
    }

    /**
     * 取消设备列表监听
     */
    private void unregisterDeviceListListener() {
        if (deviceListListener != null) {
            EventManager.getInstance().removeCallback(deviceListListener);
            // Besides removing this callback, the shared EventManager is also paused and released.
            EventManager.getInstance().pause();
            EventManager.getInstance().release();
            deviceListListener = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, and clears the listener field.
        unregisterDeviceListListener();
    }

}
