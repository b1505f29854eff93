/*
 * ButterKnife ViewBinder for BSCloudVideoPlayActivity. bind hands off to bindActivity, whose
 * ActivityUnbinder constructor looks up every view by id in source through the Finder. It casts
 * each view where the activity field needs a specific type and assigns it straight onto the
 * activity's fields. Clickable views get a DebouncingOnClickListener that forwards to the
 * activity's single onClick(View), and each of those views is also kept in a private field of the
 * unbinder. unbind later nulls every assigned activity field, removes each listener and clears the
 * target, so it must run after bind and only once.
 */
package com.zendevo.cloudipc.module.cloudvideo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.DownloadButton;
import com.zendevo.cloudipc.common.userwidget.SnapLiveVideoView;
import com.zendevo.cloudipc.module.cloudvideo.view.TimeLineView;
import com.myipc.xpgguard.R;
import com.sprylab.android.widget.TextureVideoView;

/**
 * 云录像播放页的视图绑定器
 */
public class BSCloudVideoPlayActivity$$ViewBinder<T extends BSCloudVideoPlayActivity> implements
        ViewBinder<T> {

    /**
     * Entry point that ButterKnife calls. source is the object the Finder searches, and the
     * returned Unbinder is what releases these bindings later.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return bindActivity(finder, target, source);
    }

    /**
     * Builds a fresh ActivityUnbinder on each call, and all lookups happen inside its constructor.
     * By the time this returns, every field is set, or an exception has already been thrown.
     */
    public Unbinder bindActivity(Finder finder, T pBSCloudVideoPlayActivity, Object source) {
        return new ActivityUnbinder<>(pBSCloudVideoPlayActivity, finder, source);
    }

    /**
     * Holds the bound activity plus every view that received a click listener, so unbind can undo
     * exactly what the constructor did.
     */
    protected static class ActivityUnbinder<T extends BSCloudVideoPlayActivity> implements
            Unbinder {

        /**
         * Twenty View fields follow, one for each clickable view bound below, and each mirrors a
         * view also stored on the activity. Views bound without a listener are not kept here,
         * since nothing needs detaching from them.
         */
        private View videoViewLayer;

        private View backFullscreenView;

        private View soundFullscreenView;

        private View snapFullscreenView;

        private View navigateLeftView;

        private View soundView;

        private View captureView;

        private View fullscreenView;

        private View closeCalendarView;

        private View preMonthView;

        private View nextMonthView;

        private View calendarDateOutView;

        private View dateLeftOutView;

        private View dateRightOutView;

        private View reloadRecordView;

        private View pauseView;

        private View pauseFullscreenView;

        private View downloadView;

        private View switchModeView;

        private View typeSelectorView;

        /**
         * Non-null from construction until unbind; unbind treats null as the sign that the
         * bindings were already cleared.
         */
        protected T target;

        /**
         * Bindings run in a fixed sequence. If any id is missing or has the wrong type, the Finder
         * throws; fields assigned before that point stay set on the activity, and no unbinder is
         * returned to clear them. The parameter is final because every anonymous listener below
         * captures it.
         */
        protected ActivityUnbinder(final T pBSCloudVideoPlayActivity, Finder finder, Object source) {
            this.target = pBSCloudVideoPlayActivity;
            // findRequiredView returns a plain View, so fields declared as View take it without a
            // cast. The quoted description is only used in the error raised when the id is absent.
            pBSCloudVideoPlayActivity.ly_navigate_bar = finder.findRequiredView(source, R.id.ly_navigate_bar,
                    "field 'ly_navigate_bar'");
            pBSCloudVideoPlayActivity.ly_control_button = finder.findRequiredView(source,
                    R.id.ly_control_button, "field 'ly_control_button'");
            pBSCloudVideoPlayActivity.ly_calendar_date = finder.findRequiredView(source, R.id.ly_calendar_date,
                    "field 'ly_calendar_date'");
            // The description names both the field and onClick, so a missing id reports both uses
            // in one message.
            View video = finder.findRequiredView(source, R.id.ly_videoview, "field 'ly_videoview' and method 'onClick'");
            pBSCloudVideoPlayActivity.ly_videoview = video;
            // Kept on the unbinder as well as the activity, because unbind nulls the activity
            // field first and still needs this reference to remove the listener.
            videoViewLayer =video;
            // Every listener in this constructor forwards the clicked view to the same
            // onClick(View), so that method is the one place that tells these controls apart. The
            // debouncing wrapper filters rapid repeat clicks before doClick runs.
            video.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            // Looked up as a plain View first, because the listener and the unbinder field need
            // the View itself. castView then converts it for the ImageView field and throws if the
            // element under this id is not an ImageView.
            View back = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_back_fullscreen = (ImageView) finder.castView(back,
                    R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
            backFullscreenView = back;
            back.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            // Bound without a listener, so no unbinder field is kept for it.
            pBSCloudVideoPlayActivity.ly_fullscreen_control = finder.findRequiredView(source,
                    R.id.ly_fullscreen_control, "field 'ly_fullscreen_control'");
            // The fullscreen sound control. The other sound control, iv_sound, is bound separately
            // below and also routes to onClick.
            View sound = finder.findRequiredView(source, R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_sound_fullscreen = (ImageView) finder.castView(sound,
                    R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen'");
            soundFullscreenView = sound;
            sound.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            // The clickable fullscreen snap control. It is distinct from
            // iv_snap_bitmap_fullscreen, which is bound later with no listener.
            View snap = finder.findRequiredView(source, R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_snap_fullscreen = (ImageView) finder.castView(snap,
                    R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen'");
            snapFullscreenView = snap;
            snap.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            pBSCloudVideoPlayActivity.ly_out_calendar_date = finder.findRequiredView(source,
                    R.id.ly_out_calendar_date, "field 'ly_out_calendar_date'");
            // For views with no listener, findRequiredViewAsType does the lookup and the type
            // check in one call and throws if either fails.
            pBSCloudVideoPlayActivity.navigate_title = (TextView) finder.findRequiredViewAsType(source,
                    R.id.navigate_title, "field 'navigate_title'",TextView.class);
            // btn_navigate_left gets a click listener, while btn_navigate_right just below is only
            // assigned, so only the left one is tracked for unbind.
            View left = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btn_navigate_left' and method 'onClick'");
            pBSCloudVideoPlayActivity.btn_navigate_left = left;
            navigateLeftView = left;
            left.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            pBSCloudVideoPlayActivity.btn_navigate_right = finder.findRequiredView(source,
                    R.id.btn_navigate_right, "field 'btn_navigate_right'");
            pBSCloudVideoPlayActivity.ly_scrollview = (ScrollView) finder.findRequiredViewAsType(source,
                    R.id.ly_scrollview, "field 'ly_scrollview'",ScrollView.class);
            pBSCloudVideoPlayActivity.ly_calendar_view = finder.findRequiredView(source, R.id.ly_calendar_view,
                    "field 'ly_calendar_view'");
            // videoView must be the imported TextureVideoView; an element of any other type under
            // R.id.videoView fails the type check and throws.
            pBSCloudVideoPlayActivity.videoView = (TextureVideoView) finder.findRequiredViewAsType(source, R.id.videoView,
                    "field 'videoView'",TextureVideoView.class);
            // Named sound2 because sound is already declared in this constructor for
            // iv_sound_fullscreen.
            View sound2 = finder.findRequiredView(source, R.id.iv_sound, "field 'iv_sound' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_sound = (ImageView) finder.castView(sound2, R.id.iv_sound,
                    "field 'iv_sound'");
            soundView = sound2;
            sound2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            View capture = finder.findRequiredView(source, R.id.iv_capture, "field 'iv_capture' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_capture = (ImageView) finder.castView(capture,
                    R.id.iv_capture, "field 'iv_capture'");
            captureView =capture;
            capture.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            View fullscreen = finder.findRequiredView(source, R.id.iv_fullscreen, "field 'iv_fullscreen' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_fullscreen = (ImageView) finder.castView(fullscreen,
                    R.id.iv_fullscreen, "field 'iv_fullscreen'");
            fullscreenView =fullscreen;
            fullscreen.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            // vp_calendar must be the support-library ViewPager from the android.support.v4
            // import; any other class there fails the type check.
            pBSCloudVideoPlayActivity.vp_calendar = (ViewPager) finder.findRequiredViewAsType(source, R.id.vp_calendar,
                    "field 'vp_calendar'",ViewPager.class);
            // ly_close_calendar is a plain View field yet gets a listener, so it is tracked for
            // unbind like the ImageView controls.
            View close = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
            pBSCloudVideoPlayActivity.ly_close_calendar = close;
            closeCalendarView =close;
            close.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            pBSCloudVideoPlayActivity.tvCurrentMonth = (TextView) finder.findRequiredViewAsType(source,
                    R.id.tvCurrentMonth, "field 'tvCurrentMonth'",TextView.class);
            // The previous-month and next-month arrows each get their own listener and unbinder
            // field, and both go to onClick.
            View premonth = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_PreMonth = (ImageView) finder.castView(premonth,
                    R.id.iv_PreMonth, "field 'iv_PreMonth'");
            preMonthView =premonth;
            premonth.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            View nextMonth = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_NextMonth = (ImageView) finder.castView(nextMonth,
                    R.id.iv_NextMonth, "field 'iv_NextMonth'");
            nextMonthView =nextMonth;
            nextMonth.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            // tv_calendar_date_out is a clickable TextView, so it takes the find, cast and listen
            // route rather than findRequiredViewAsType.
            View dateout = finder.findRequiredView(source, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out' and method 'onClick'");
            pBSCloudVideoPlayActivity.tv_calendar_date_out = (TextView) finder.castView(dateout,
                    R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'");
            calendarDateOutView =dateout;
            dateout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            // Both the left and right date containers are clickable, but only the right side also
            // binds an inner image, iv_date_right_out, below.
            View ly_date_left_out = finder.findRequiredView(source, R.id.ly_date_left_out, "field 'ly_date_left_out' and method 'onClick'");
            pBSCloudVideoPlayActivity.ly_date_left_out = ly_date_left_out;
            dateLeftOutView = ly_date_left_out;
            ly_date_left_out.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            View ly_date_right_out = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
            pBSCloudVideoPlayActivity.ly_date_right_out = ly_date_right_out;
            dateRightOutView = ly_date_right_out;
            ly_date_right_out.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            // Bound for display only; unlike ly_date_right_out, it gets no listener.
            pBSCloudVideoPlayActivity.iv_date_right_out = (ImageView) finder.findRequiredViewAsType(source,
                    R.id.iv_date_right_out, "field 'iv_date_right_out'",ImageView.class);
            // timeline must be a TimeLineView; findRequiredViewAsType rejects any other type found
            // under that id.
            pBSCloudVideoPlayActivity.timeline = (TimeLineView) finder.findRequiredViewAsType(source, R.id.timeline,
                    "field 'timeline'", TimeLineView.class);
            // The field, the id and the description all use the spelling recodelist, so searches
            // for this control should use that spelling.
            View reloadRecodelist = finder.findRequiredView(source, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_reload_recodelist = (ImageView) finder.castView(reloadRecodelist,
                    R.id.iv_reload_recodelist, "field 'iv_reload_recodelist'");
            reloadRecordView =reloadRecodelist;
            reloadRecodelist.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            pBSCloudVideoPlayActivity.view_loadfail_bg = finder.findRequiredView(source,
                    R.id.view_loadfail_bg, "field 'view_loadfail_bg'");
            // Pause has separate normal and fullscreen controls, and each is bound, listened to
            // and tracked on its own.
            View pause = finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_pause = (ImageView) finder.castView(pause, R.id.iv_pause,
                    "field 'iv_pause'");
            pauseView =pause;
            pause.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            View pauseFull = finder.findRequiredView(source, R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen' and method 'onClick'");
            pBSCloudVideoPlayActivity.iv_pause_fullscreen = (ImageView) finder.castView(pauseFull,
                    R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen'");
            pauseFullscreenView =pauseFull;
            pauseFull.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            pBSCloudVideoPlayActivity.view_calendar_top_line = finder.findRequiredView(source,
                    R.id.view_calendar_top_line, "field 'view_calendar_top_line'");
            pBSCloudVideoPlayActivity.iv_loading_video = (ImageView) finder.findRequiredViewAsType(source,
                    R.id.iv_loading_video, "field 'iv_loading_video'",ImageView.class);
            // snap_view_cloud is cast to SnapLiveVideoView; a mismatched element under this id
            // throws here.
            pBSCloudVideoPlayActivity.snap_view_cloud = (SnapLiveVideoView) finder.findRequiredViewAsType(source,
                    R.id.snap_view_cloud, "field 'snap_view_cloud'",SnapLiveVideoView.class);
            pBSCloudVideoPlayActivity.ly_play_error = finder.findRequiredView(source, R.id.ly_play_error,
                    "field 'ly_play_error'");
            pBSCloudVideoPlayActivity.iv_snap_bitmap_fullscreen = (ImageView) finder.findRequiredViewAsType(source,
                    R.id.iv_snap_bitmap_fullscreen, "field 'iv_snap_bitmap_fullscreen'",ImageView.class);
            // The field name and the id differ here: tv_current_time is filled from
            // R.id.tv_cloud_video_time, so renaming one does not rename the other.
            pBSCloudVideoPlayActivity.tv_current_time = (TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_cloud_video_time, "field 'tv_current_time'",TextView.class);
            /**
             * 下载按钮
             */
            View download = finder.findRequiredView(source, R.id.iv_download, "field 'mDownloadButton' and method 'onClick'");
            // The DownloadButton field is found under R.id.iv_download. The description uses the
            // field name mDownloadButton, while the id keeps the iv_ prefix.
            pBSCloudVideoPlayActivity.mDownloadButton = (DownloadButton) finder.castView(download,
                    R.id.iv_download, "field 'mDownloadButton'");
            downloadView =download;
            download.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
            /**
             * 录像列表
             */
            pBSCloudVideoPlayActivity.lv_cloud_video_list = (ListView) finder.findRequiredViewAsType(source,R.id.lv_cloud_video_list,"field 'lv_cloud_video_list'",ListView.class);
            // fl_timeline and fl_func_view are FrameLayouts with no listeners, so only the
            // activity fields hold them.
            pBSCloudVideoPlayActivity.fl_timeline = (FrameLayout) finder.findRequiredViewAsType(source,R.id.fl_timeline,"field 'fl_timeline'",FrameLayout.class);

            pBSCloudVideoPlayActivity.fl_func_view = (FrameLayout) finder.findRequiredViewAsType(source,R.id.fl_func_view,"field 'fl_func_view'",FrameLayout.class);

            View switchMode = finder.findRequiredView(source,R.id.iv_cloud_video_switch_mode,"field 'iv_cloud_video_switch_mode' and method 'onClick'");
            // Cast to ImageButton rather than ImageView like the other icon controls, so the
            // element under this id has to be an ImageButton.
            pBSCloudVideoPlayActivity.iv_cloud_video_switch_mode = (ImageButton) finder.castView(switchMode,R.id.iv_cloud_video_switch_mode,"field 'iv_cloud_video_switch_mode'");
            switchModeView =switchMode;
            switchMode.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });

            // Last binding. Adding another clickable view needs an unbinder field, a lookup and a
            // listener here, and matching lines in unbind.
            View type = finder.findRequiredView(source, R.id.tv_cloud_video_type_selector,"field 'tv_cloud_video_type_selector' and method 'onClick'");
            pBSCloudVideoPlayActivity.tv_cloud_video_type_selector = (TextView) finder.castView(type,R.id.tv_cloud_video_type_selector,"field 'tv_cloud_video_type_selector'");
            typeSelectorView =type;
            type.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    pBSCloudVideoPlayActivity.onClick(view);
                }
            });
        }

        /**
         * Releases the bindings. A second call finds target null and throws IllegalStateException
         * instead of doing nothing.
         */
        @Override
        public void unbind() {
            T pBSCloudVideoPlayActivity = this.target;
            if (pBSCloudVideoPlayActivity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Nulls every activity field the constructor assigned, in the same order. Any
                // activity code that reads these fields after unbind sees null.
                pBSCloudVideoPlayActivity.ly_navigate_bar = null;
                pBSCloudVideoPlayActivity.ly_control_button = null;
                pBSCloudVideoPlayActivity.ly_calendar_date = null;
                // ly_videoview is nulled here, but its listener stays attached until
                // videoViewLayer is handled below.
                pBSCloudVideoPlayActivity.ly_videoview = null;
                pBSCloudVideoPlayActivity.iv_back_fullscreen = null;
                pBSCloudVideoPlayActivity.ly_fullscreen_control = null;
                pBSCloudVideoPlayActivity.iv_sound_fullscreen = null;
                pBSCloudVideoPlayActivity.iv_snap_fullscreen = null;
                pBSCloudVideoPlayActivity.ly_out_calendar_date = null;
                pBSCloudVideoPlayActivity.navigate_title = null;
                pBSCloudVideoPlayActivity.btn_navigate_left = null;
                pBSCloudVideoPlayActivity.btn_navigate_right = null;
                pBSCloudVideoPlayActivity.ly_scrollview = null;
                pBSCloudVideoPlayActivity.ly_calendar_view = null;
                pBSCloudVideoPlayActivity.videoView = null;
                pBSCloudVideoPlayActivity.iv_sound = null;
                pBSCloudVideoPlayActivity.iv_capture = null;
                pBSCloudVideoPlayActivity.iv_fullscreen = null;
                pBSCloudVideoPlayActivity.vp_calendar = null;
                pBSCloudVideoPlayActivity.ly_close_calendar = null;
                pBSCloudVideoPlayActivity.tvCurrentMonth = null;
                pBSCloudVideoPlayActivity.iv_PreMonth = null;
                pBSCloudVideoPlayActivity.iv_NextMonth = null;
                pBSCloudVideoPlayActivity.tv_calendar_date_out = null;
                pBSCloudVideoPlayActivity.ly_date_left_out = null;
                pBSCloudVideoPlayActivity.ly_date_right_out = null;
                pBSCloudVideoPlayActivity.iv_date_right_out = null;
                pBSCloudVideoPlayActivity.timeline = null;
                pBSCloudVideoPlayActivity.iv_reload_recodelist = null;
                pBSCloudVideoPlayActivity.view_loadfail_bg = null;
                pBSCloudVideoPlayActivity.iv_pause = null;
                pBSCloudVideoPlayActivity.iv_pause_fullscreen = null;
                pBSCloudVideoPlayActivity.view_calendar_top_line = null;
                pBSCloudVideoPlayActivity.iv_loading_video = null;
                pBSCloudVideoPlayActivity.snap_view_cloud = null;
                pBSCloudVideoPlayActivity.ly_play_error = null;
                pBSCloudVideoPlayActivity.iv_snap_bitmap_fullscreen = null;
                pBSCloudVideoPlayActivity.tv_current_time = null;
                pBSCloudVideoPlayActivity.mDownloadButton = null;
                pBSCloudVideoPlayActivity.lv_cloud_video_list = null;
                pBSCloudVideoPlayActivity.fl_timeline = null;
                pBSCloudVideoPlayActivity.fl_func_view = null;
                pBSCloudVideoPlayActivity.iv_cloud_video_switch_mode = null;
                pBSCloudVideoPlayActivity.tv_cloud_video_type_selector = null;

                // Each tracked view has its listener removed before its reference is dropped. The
                // anonymous listeners capture the activity, so a view that outlives this call no
                // longer keeps the activity reachable through them.
                videoViewLayer.setOnClickListener(null);
                videoViewLayer =null;
                backFullscreenView.setOnClickListener(null);
                backFullscreenView = null;
                soundFullscreenView.setOnClickListener(null);
                soundFullscreenView = null;
                snapFullscreenView.setOnClickListener(null);
                snapFullscreenView = null;
                navigateLeftView.setOnClickListener(null);
                navigateLeftView = null;
                soundView.setOnClickListener(null);
                soundView = null;
                captureView.setOnClickListener(null);
                captureView =null;
                fullscreenView.setOnClickListener(null);
                fullscreenView =null;
                closeCalendarView.setOnClickListener(null);
                closeCalendarView =null;
                preMonthView.setOnClickListener(null);
                preMonthView =null;
                nextMonthView.setOnClickListener(null);
                nextMonthView =null;
                calendarDateOutView.setOnClickListener(null);
                calendarDateOutView =null;
                dateLeftOutView.setOnClickListener(null);
                dateLeftOutView =null;
                dateRightOutView.setOnClickListener(null);
                dateRightOutView =null;
                reloadRecordView.setOnClickListener(null);
                reloadRecordView =null;
                pauseView.setOnClickListener(null);
                pauseView=null;
                pauseFullscreenView.setOnClickListener(null);
                pauseFullscreenView =null;
                downloadView.setOnClickListener(null);
                downloadView =null;
                switchModeView.setOnClickListener(null);
                switchModeView =null;
                typeSelectorView.setOnClickListener(null);
                typeSelectorView =null;

                // Cleared last; from here on, a repeat unbind throws.
                this.target = null;
            }
        }
    }
}
