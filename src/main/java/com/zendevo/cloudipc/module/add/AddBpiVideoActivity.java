/*
 * Shows the add-device help screen: a looping video from a raw resource above a tip pager marked
 * by three dots that advances on its own. The pager index keeps climbing, and each index maps to a
 * dot by taking it modulo 3. slideRunnable advances one page every 3 seconds until it reaches the
 * third dot, and each video completion then moves on to the next page and starts that chain again.
 * A touch on the pager ends auto-sliding for good, while onPause and onResume save and restore the
 * video position and cancel or restart the timer.
 */
package com.zendevo.cloudipc.module.add;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.module.add.adapter.BpiTipPagerAdapter;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.myipc.xpgguard.R;

public class AddBpiVideoActivity extends BaseSimpleActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.vv_add_bpi)
    VideoView mVvAddBpi;
    @BindView(R.id.iv_add_station_video_play)
    ImageView mIvAddStationVideoPlay;
    @BindView(R.id.vp_add_bpi)
    ViewPager mVpAddBpi;
    @BindView(R.id.iv_add_bpi_dot1)
    ImageView mIvDot1;
    @BindView(R.id.iv_add_bpi_dot2)
    ImageView mIvDot2;
    @BindView(R.id.iv_add_bpi_dot3)
    ImageView mIvDot3;
    /**
     * Video position in milliseconds, saved by onPause and sought to by onResume; it starts at 0.
     */
    private int playbackPosition;
    private Handler handler;
    private Runnable slideRunnable;
    /**
     * Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 3 is 0, so the screen opens on the
     * first dot.
     */
    private int currentPage = Integer.MAX_VALUE / 2;
    /**
     * Cleared only by stopAutoSlide and never set back, so after one touch neither the timer nor a
     * video completion advances pages again.
     */
    private boolean autoSlide = true;
    private String tag = "AddBpiVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_bpi_video);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        mNavigateTitle.setText(getString(R.string.tittle_add_device));
        int screenWidth = DeviceUtils.getScreenSize(this)[0];
        // Height is 9/16 of the first value from getScreenSize, using integer division: a width of
        // 1080 gives 9720 / 16 = 607 pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVvAddBpi.setLayoutParams(layoutParams);
        mVvAddBpi.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop.
                mVvAddBpi.start();
                // Acts only when resting on the third dot: the next page wraps to the first dot,
                // and the timer then runs it on to the third again.
                if (currentPage % 3 == 2 && autoSlide) {
                    mVpAddBpi.setCurrentItem(++currentPage);
                    handler.postDelayed(slideRunnable, 3000);
                }
            }
        });

        BpiTipPagerAdapter adapter = new BpiTipPagerAdapter(this);
        mVpAddBpi.setAdapter(adapter);
        mVpAddBpi.setCurrentItem(currentPage);
        // Dots take the index modulo 3, so they cycle through 0, 1 and 2 however far the index has
        // climbed.
        updateDots(currentPage % 3);
        //每3秒滑动一页,到第三页停在这，不再滑动
        handler = new Handler();
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                // Pre-increments so currentPage already matches the new page; onPageSelected sets
                // it to the same value when it fires.
                mVpAddBpi.setCurrentItem(++currentPage, true);
                // Reposts until the new page is on the third dot: starting from 0 modulo 3 it
                // moves twice, 3 seconds apart, then stops.
                if (currentPage % 3 != 2) {
                    handler.postDelayed(this, 3000);
                }
            }
        };
        StringBuilder builder = new StringBuilder();
        // Builds an android.resource URI that names the raw video by its numeric resource id
        // within this package.
        builder.append("android.resource://").append(getPackageName()).append("/").append(R.raw.bpi_config_final);
        mVvAddBpi.setVideoURI(Uri.parse(builder.toString()));
        mVpAddBpi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with manual swipes, so the next timed or completion
                // step continues from the page on screen.
                currentPage = position;
                updateDots(position % 3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVpAddBpi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopAutoSlide();
                }
                // Returns false so the pager still receives the touch and scrolls normally.
                return false;
            }
        });
    }

    /**
     * 0, 1 and 2 each select exactly one dot; any other value leaves all three unselected.
     */
    private void updateDots(int privind) {
        mIvDot1.setSelected(privind == 0 ? true : false);
        mIvDot2.setSelected(privind == 1 ? true : false);
        mIvDot3.setSelected(privind == 2 ? true : false);
    }

    /**
     * 停止自动轮播
     */
    private void stopAutoSlide() {
        // The autoSlide check makes this act only once; slideRunnable is null until setupViews has
        // run.
        if (autoSlide && slideRunnable != null) {
            autoSlide = false;
            handler.removeCallbacks(slideRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVvAddBpi != null && !mVvAddBpi.isPlaying()) {
            // Resumes from the position saved in onPause, which is 0 on the first resume.
            mVvAddBpi.seekTo(playbackPosition);
            mVvAddBpi.start();
        }
        startAutoSlide();
    }

    private void startAutoSlide() {
        // Does not post while on the third dot; there the next video completion restarts the
        // cycle.
        if (autoSlide && currentPage % 3 != 2) {
            handler.postDelayed(slideRunnable, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mVvAddBpi) {
            if (mVvAddBpi.isPlaying()) {
                mVvAddBpi.pause();
            }
            playbackPosition = mVvAddBpi.getCurrentPosition();
        }
        // Cancels pending slides so the pager holds still while the screen is hidden; onResume
        // posts again.
        handler.removeCallbacks(slideRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.rl_add_bpi_video:
                // Tapping the video area toggles playback, and pausing also stops the timer so the
                // pages hold still along with the video.
                if (mVvAddBpi.isPlaying()) {
                    mVvAddBpi.pause();
                    handler.removeCallbacks(slideRunnable);
                } else {
                    mVvAddBpi.start();
                    // startAutoSlide still checks autoSlide, so a tap cannot revive sliding once
                    // the pager has been touched.
                    startAutoSlide();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        mVvAddBpi.pause();
        // stopPlayback follows the pause and releases the media player behind the view.
        mVvAddBpi.stopPlayback();
        mVvAddBpi.destroyDrawingCache();
    }

}
