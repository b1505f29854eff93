/*
 * Custom RelativeLayout that inflates its own camera video layout, looks up its parts by id and
 * finds the first VideoView in its subtree. setViewPortrait and setViewLandscape switch the host
 * Activity's window out of or into fullscreen. They size the camera area to a 16:9 band or to the
 * full parent, and show the close area only in portrait. Each also stores the Activity it is
 * given.
 */
package com.zendevo.cloudipc.module.add.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.myipc.xpgguard.R;

public class AddCameraVideo extends RelativeLayout {
    private Context context;
    private RelativeLayout videoAllLayout;
    private RelativeLayout cameraLayout;
    private VideoView videoView;
    private Activity activity;
    private ImageView playImage;
    private ImageView fullScreenImage;
    private RelativeLayout closeLayout;
    private TextView closeText;
    private FullScreenClickListener fullScreenListener;
    private boolean loading = false;
    private final Object lock = new Object();
    private boolean fullScreen = false;

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view.
     * initViews must run after that, because findViewById searches only the current subtree.
     */
    public AddCameraVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.add_camera_video, this, true);
        initViews();
    }

    private void initViews() {
        videoAllLayout = (RelativeLayout) findViewById(R.id.rl_video_all);
        cameraLayout = (RelativeLayout) findViewById(R.id.rl_add_camera_video);
        playImage = (ImageView) findViewById(R.id.iv_add_camera_video_play);
        fullScreenImage = (ImageView) findViewById(R.id.iv_add_video_full_screen);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close_add_camera_video);
        closeText = (TextView) findViewById(R.id.tv_close_add_camera_video);
        // Found by type rather than id, so whichever VideoView comes first in the inflated tree is
        // the one used.
        videoView = findVideoView(this);
    }

    /**
     * Walks the children depth-first in index order and returns the first VideoView it meets.
     * Returns null when the subtree has none, in which case getVideoView also returns null.
     */
    private VideoView findVideoView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VideoView)
                return (VideoView) child;
            if (child instanceof ViewGroup) {
                VideoView found = findVideoView((ViewGroup) child);
                if (null != found)
                    return found;
            }
        }
        return null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickFullScreen(FullScreenClickListener listener) {
        this.fullScreenListener = listener;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    //竖屏
    public void setViewPortrait(Activity activity) {
        // A null activity leaves the window, the layout and the stored activity untouched.
        if (null == activity)
            return;
        this.activity = activity;
        WindowManager.LayoutParams attr = this.activity.getWindow()
                .getAttributes();
        // Clearing the fullscreen bit and writing the attributes back shows the status bar again.
        // FLAG_LAYOUT_NO_LIMITS is cleared as well, so the window is laid out within the screen
        // decorations.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.getWindow().setAttributes(attr);
        this.activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (null != cameraLayout) {
            // The height is a 16:9 band based on the first entry of DeviceUtils.getScreenSize: a
            // value of 1080 gives 1080 * 9 / 16 = 607 after integer division.
            int screenWidth = DeviceUtils.getScreenSize(activity)[0];
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    screenWidth * 9 / 16);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            cameraLayout.setLayoutParams(layoutParam);
        }
        if (null != closeLayout) {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    //横屏
    public void setViewLandscape(Activity activity) {
        if (null == activity)
            return;
        this.activity = activity;
        // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the other
        // window flags as they were.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (null != cameraLayout) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            cameraLayout.setLayoutParams(layoutParam);
        }

        if (null != closeLayout) {
            // GONE rather than INVISIBLE, so the close area takes no space in landscape;
            // setViewPortrait makes it VISIBLE again.
            closeLayout.setVisibility(View.GONE);
        }
    }

    public interface FullScreenClickListener {
    }

}
