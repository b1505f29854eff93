/*
 * Pages full screen through a list of roll items that the application cache holds under
 * "all_roll_files", starting at the file the caller tapped. create() builds the pager, finds the
 * starting page by matching the tapped file's name against each item's sort key, and keeps
 * currentIndex in step with page changes. Share, play and delete read currentIndex. While the
 * activity is resumed, a tap broadcast toggles the top and bottom bars with fade animations.
 * Delete asks for confirmation, removes the file and its list entry, refreshes the adapter and
 * announces the deletion by broadcast.
 */
package com.zendevo.cloudipc.module.roll;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.SortableItem;
import com.zendevo.cloudipc.module.roll.adapter.RollPhotoPagerAdapter;
import com.zendevo.cloudipc.photo.PhotoBrowserViewPager;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;

public class RollBrowserActivity extends BaseActivity {
    @BindView(R.id.vp_photo_album)
    PhotoBrowserViewPager vp_photo_album;
    @BindView(R.id.navigate_title)
    TextView navigate_title; // 导航的标题栏
    @BindView(R.id.navigate_assistant_title)
    TextView navigate_assistant_title; // 导航的标题栏辅助信息
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.rl_roll_file_func)
    RelativeLayout rl_roll_file_func;
    @BindView(R.id.iv_roll_video_play)
    ImageView iv_roll_video_play;
    @BindView(R.id.nav_bar)
    View nav_bar;
    @BindView(R.id.ll_roll_browser)
    RelativeLayout ll_roll_browser;

    private RollPhotoPagerAdapter adapter;

    /**
     * -1 means no item is selected; the initial lookup and the page listener set it, and every
     * action goes through a bounds check on it.
     */
    private int currentIndex = -1;

    /**
     * Delete removes entries from this list and then calls notifyDataSetChanged on the adapter
     * that was built from it.
     */
    private ArrayList<SortableItem> rollFiles;

    // Toggles the title bar and the function bar on each tap broadcast
    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered in registerClickReceiver, but the receiver still
            // checks it before toggling.
            if (intent.getAction().equals("com.myipc.xpgguard.action_roll_click_received")) {
                if (rl_roll_file_func != null) {
                    // isShown serves as the current bar state: it is true only when the view and
                    // all its ancestors are visible, so a bar faded out to INVISIBLE counts as
                    // hidden.
                    if (rl_roll_file_func.isShown()) {
                        hideBars();
                    } else {
                        showBars();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.roll_browser_activity);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Precondition: the launching intent must carry extras holding a File under
        // "current_photo", since bundle is dereferenced without a null check.
        File clickedPhoto = (File) bundle.get("current_photo");

        // Precondition: the cache entry must be an ArrayList of SortableItem; the cast is
        // unchecked, so a wrong type surfaces later on element access.
        rollFiles = (ArrayList<SortableItem>) ZendevoApplication.getInstance().getCache("all_roll_files");

        initTitleBar();

        adapter = new RollPhotoPagerAdapter(rollFiles);
        vp_photo_album.setAdapter(adapter);
        // setCurrentItem runs before the page listener is added, and the initial page produces no
        // onPageSelected call, so the info is refreshed directly here. If no item matches, the
        // pager shows page 0, the title keeps roll_title and currentIndex stays -1, so share and
        // play do nothing until the user swipes.
        currentIndex = indexOfFile(clickedPhoto);
        if (-1 != currentIndex) {
            vp_photo_album.setCurrentItem(currentIndex);
            updateItemInfo(currentIndex);
        }
        vp_photo_album.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateItemInfo(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The bars start visible, fading in once when the screen opens.
        showBars();
    }

    /**
     * Shows the play button and its word only for enabled items (videos), and puts the item's
     * time in the title.
     */
    private void updateItemInfo(int currentIndex) {
        if (iv_roll_video_play != null) {
            SortableItem item = getRollFile(currentIndex);
            if (item != null) {
                if (item.isEnabled()) {
                    iv_roll_video_play.setVisibility(View.VISIBLE);
                } else {
                    iv_roll_video_play.setVisibility(View.GONE);
                }
                // The text label under the play button is not a bound field, so it is looked up
                // here and copies the button's visibility.
                findViewById(R.id.tv_roll_video_play).setVisibility(iv_roll_video_play.getVisibility());
                String sortKey = item.getSortKey();
                // The title changes only when the key has at least 19 characters, the length of
                // that pattern. A 23-character key is cut to its first 19 before formatting; a
                // shorter key leaves the previous title in place.
                if (navigate_title != null && !TextUtils.isEmpty(sortKey) && sortKey.length() >= "yyyy-MM-dd-HH-mm-ss".length()) {
                    sortKey = sortKey.substring(0, "yyyy-MM-dd-HH-mm-ss".length());
                    navigate_title.setText(CommonUtils.formatDateDayMonth(sortKey) + ", "
                                           + CommonUtils.formatTime(sortKey));
                }
            }
        }

    }

    private void initTitleBar() {
        navigate_title.setText(R.string.roll_title);
        btn_navigate_right.setVisibility(View.GONE);
    }

    /**
     * Compares only the file's name, not its path, with each sort key; the first match wins when
     * keys repeat. Returns -1 for a null file, a null or empty list, or no match.
     */
    private int indexOfFile(File file) {
        if (file != null && rollFiles != null && rollFiles.size() > 0) {
            for (int i = 0; i < rollFiles.size(); i++) {
                if (file.getName().equals(rollFiles.get(i).getSortKey())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private SortableItem getRollFile(int index) {
        // Rejects -1 as well as an index left one past the end after the last item is deleted.
        if (rollFiles != null && -1 < index && rollFiles.size() > index) {
            return rollFiles.get(index);
        }
        return null;
    }

    @OnClick({R.id.iv_roll_video_play, R.id.btn_navigate_left, R.id.iv_roll_file_share, R.id.iv_roll_file_delete})
    public void onclick(View view) {
        switch (view.getId()) {
        case R.id.btn_navigate_left:
            finish();
            break;
        case R.id.iv_roll_file_share:
            SortableItem shareFile = getRollFile(currentIndex);
            if (shareFile != null) {
                // Enabled items are the videos, as in updateItemInfo, and an item's title holds
                // its file path, so it is passed on as the file to share.
                if (shareFile.isEnabled()) {
                    CommonUtils.shareVideo(this, shareFile.getTitle());
                } else {
                    CommonUtils.shareImage(this, shareFile.getTitle());
                }
            }
            break;
        case R.id.iv_roll_video_play:
            SortableItem videoFile = getRollFile(currentIndex);
            if (videoFile != null && videoFile.isEnabled()) {
                Intent videoIntent = FileUtil.createVideoIntent(videoFile.getTitle());
                startActivity(videoIntent);
            }
            break;
        case R.id.iv_roll_file_delete:
            // Delete is offered only while the pager has at least one page.
            if (adapter != null && adapter.getCount() > 0) {
                showDeleteDialog();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on resume and unregistered on pause, so taps toggle the bars
        // only while the activity is in the foreground, and each unregister is matched by an
        // earlier register.
        registerClickReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(clickReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void registerClickReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.myipc.xpgguard.action_roll_click_received");
        registerReceiver(clickReceiver, filter);
    }

    private void showBars() {
        if (ll_roll_browser != null) {
            ll_roll_browser.setBackgroundResource(R.color.other_bg);
        }
        if (nav_bar != null) {
            Animation fadeInTopAnimation = AnimationUtils.loadAnimation(RollBrowserActivity.this, R.anim.top_fade_in);
            nav_bar.startAnimation(fadeInTopAnimation);
            // Visibility is forced to VISIBLE on start so the bar is drawn while it fades in, and
            // again on end to keep it shown.
            fadeInTopAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    nav_bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    nav_bar.setVisibility(View.VISIBLE);
                }
            });
        }
        if (rl_roll_file_func != null) {
            Animation fadeInDownAnimation = AnimationUtils.loadAnimation(RollBrowserActivity.this,
                    R.anim.bottom_fade_in);
            rl_roll_file_func.startAnimation(fadeInDownAnimation);
            fadeInDownAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void hideBars() {
        if (ll_roll_browser != null) {
            ll_roll_browser.setBackgroundResource(R.color.viewfinder_mask);
        }
        // Only a bar that is currently shown is animated out. It ends INVISIBLE rather than GONE,
        // so the layout keeps its space and showBars can fade it back in place.
        if (nav_bar != null && nav_bar.isShown()) {
            Animation fadeOutTopAnimation = AnimationUtils.loadAnimation(RollBrowserActivity.this, R.anim.top_fade_out);
            nav_bar.startAnimation(fadeOutTopAnimation);
            fadeOutTopAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    nav_bar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
        if (rl_roll_file_func != null && rl_roll_file_func.isShown()) {
            Animation fadeOutDownAnimation = AnimationUtils.loadAnimation(RollBrowserActivity.this,
                    R.anim.bottom_fade_out);
            rl_roll_file_func.startAnimation(fadeOutDownAnimation);
            fadeOutDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_roll_file_func.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    private void showDeleteDialog() {
        // Each delete press builds a new dialog, and both buttons dismiss it.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView tv_delete = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_delete_title);

        tv_delete.setText(R.string.s_delete);
        tv_dialog_title.setText(R.string.delete_select_item);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The bounds are checked again when delete is pressed, because currentIndex or the
                // list may have changed since the dialog opened.
                if (rollFiles != null && currentIndex > -1 && currentIndex < rollFiles.size()) {
                    SortableItem item = rollFiles.get(currentIndex);
                    File file = new File(item.getTitle());
                    // The list entry is removed and the deletion broadcast only when the file
                    // deletion succeeds; on failure the list is untouched.
                    if (file.delete()) {
                        rollFiles.remove(currentIndex);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        sendBroadcast(new Intent("com.myipc.xpgguard.action_roll_del_succ_received"));
                    }
                    // currentIndex is not moved, so after a removal it points at the item that
                    // shifted into that slot. With 3 items and index 2 deleted, size becomes 2,
                    // getRollFile(2) returns null and the info is left as it was.
                    updateItemInfo(currentIndex);
                }
            }
        });
    }
}
