/*
 * Shows a four-page swipeable introduction and then sends the user on to login, an unlock screen
 * or the main screen. initViews inflates the pages into a list that backs an anonymous
 * PagerAdapter. Page changes flow through onPageSelected into updateIndicator and currentPage.
 * dispatchTouchEvent reads currentPage, so a leftward drag on the last page calls enterApp, just
 * as the enter button on that page does. The back key is captured to show an exit confirmation
 * instead of leaving the screen.
 */
package com.zendevo.cloudipc;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.module.security.FingerprintUnlockActivity;
import com.zendevo.cloudipc.module.security.GestureUnlockActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    ImageView radio1;
    ImageView radio2;
    ImageView radio3;
    ImageView radio4;
    TableRow indicatorRow;
    View firstPage, secondPage, thirdPage, fourthPage;
    /**
     * Index of the selected page. onPageSelected writes it and dispatchTouchEvent reads it. It
     * stays 0 until the first page change.
     */
    int currentPage;
    /**
     * Page views in display order, filled in initViews. The adapter reads it, so it must be
     * populated before setAdapter is called.
     */
    ArrayList<View> pages;
    /**
     * X of the last ACTION_DOWN. After entering the app it is set to negative infinity, so later
     * MOVE events in the same gesture can never pass the less-than test again.
     */
    float touchStartX;

    /**
     * Serves fixed views from pages and uses each view as its own key object, which is why
     * isViewFromObject compares by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so it can be attached again when
            // it pages back into range.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Views are found manually with findViewById in initViews once the layout is set.
        ButterKnife.bind(this);
        setContentView(R.layout.guide_activity);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        radio1 = (ImageView) findViewById(R.id.guide_radio_1);
        radio2 = (ImageView) findViewById(R.id.guide_radio_2);
        radio3 = (ImageView) findViewById(R.id.guide_radio_3);
        radio4 = (ImageView) findViewById(R.id.guide_radio_4);
        indicatorRow = (TableRow) findViewById(R.id.tablerow);
        // Pages are inflated with a null parent; the ViewPager becomes their parent when
        // instantiateItem adds them.
        firstPage = inflater.inflate(R.layout.guide_view_1, null);
        secondPage = inflater.inflate(R.layout.guide_view_2, null);
        thirdPage = inflater.inflate(R.layout.guide_view_3, null);
        fourthPage = inflater.inflate(R.layout.guide_view_4, null);
        // The pager starts on page 0, so the first dot is marked here rather than by
        // onPageSelected.
        radio1.setSelected(true);
        pages = new ArrayList<View>();
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
        pages.add(fourthPage);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // This activity is the only page listener. onPageSelected drives both the indicator and
        // currentPage.
        viewPager.setOnPageChangeListener(this);

        // The enter button exists only in the fourth page's layout, so it is looked up on that
        // inflated view, not on the activity.
        fourthPage.findViewById(R.id.guide_tip_4_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动程序
                enterApp();
            }
        });
    }

    /**
     * Each case selects the new page's dot and clears only its neighbours. For example, moving
     * from page 1 to page 2 clears radio2 and radio4 and selects radio3. Positions outside 0 to 3
     * change nothing.
     */
    private void updateIndicator(int page) {
        switch (page) {
            case 0:
                radio1.setSelected(true);
                radio2.setSelected(false);
                break;
            case 1:
                radio1.setSelected(false);
                radio2.setSelected(true);
                radio3.setSelected(false);
                break;
            case 2:
                radio2.setSelected(false);
                radio3.setSelected(true);
                radio4.setSelected(false);
                // Page 2 shows the indicator row again, because the last page hides it and a swipe
                // back lands here.
                indicatorRow.setVisibility(View.VISIBLE);
                break;
            case 3:
                radio3.setSelected(false);
                radio4.setSelected(true);
                indicatorRow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        // Kept for the last-page swipe check in dispatchTouchEvent.
        currentPage = position;
    }

    @Override
    public void destroy() {

    }

    /**
     * 在引导界面按返回键弹出退出提示框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for KEYCODE_BACK skips the default finish, so the dialog is the only way
        // to exit from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用程序提示框
     */
    private void showExitDialog() {
        // Reuses the shared confirm-dialog layout and its view ids, filled with exit texts below.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        tv_ok.setText(R.string.s_ok);
        tv_cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.s_exit_message);
        // ok
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming kills the whole process instead of finishing this activity, so
                // nothing else in the task survives.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the guide stays on its current page.
                dialog.dismiss();
            }
        });

    }

    /**
     * Picks the next screen from the stored login state. Without login it goes to
     * LoginManagerActivity. With login but no account match it goes straight to MainActivity. With
     * a match, an enabled security module selects FingerprintUnlockActivity. Otherwise the
     * account's stored gesture password selects GestureUnlockActivity, or MainActivity when none
     * is stored. An empty account in that last branch starts nothing, but the transition below
     * still runs.
     */
    private void enterApp() {
        if (AppSettings.getInstance().isLoggedIn()){ // 已登录用户
            if (AppSettings.getInstance().isAccountMatched()){
                // 开启了指纹解锁
                if (CommonUtils.isSecurityModuleEnabled()) {
                    // 跳转至指纹解锁页面
                    Map<String, Serializable> params = new HashMap<>();
                    // The unlock screen receives true under
                    // AppConstants.unlockStartLoadActivityKey.
                    params.put(AppConstants.unlockStartLoadActivityKey, true);
                    ActivityUtil.startActivityWithExtras(this, FingerprintUnlockActivity.class, true, params);
                } else {
                    // 获取当前用户的账号
                    String account = AppSettings.getInstance().getAccount();
                    if (!TextUtils.isEmpty(account)) {
                        // 判断是否有设置手势密码
                        String gesturePwd = new AppPreferences(this).getGesturePassword(account);
                        if (TextUtils.isEmpty(gesturePwd)) {
                            // 没设置手势密码，进入首页
                            ActivityUtil.startActivity(this, MainActivity.class, true);
                        } else {
                            // 设置了手势密码，进入手势密码解锁
                            Map<String, Serializable> params = new HashMap<>();
                            params.put(AppConstants.unlockStartLoadActivityKey, true);
                            ActivityUtil.startActivityWithExtras(this, GestureUnlockActivity.class, true, params);
                        }
                    }
                }
            }else{
                // 直接进入主页
                ActivityUtil.startActivity(this, MainActivity.class, true);
            }
        } else { // 未登录的用户
            ActivityUtil.startActivity(this, LoginManagerActivity.class, true);
        }
        
        // The slide-in animation applies to whichever activity was just started.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    // 在引导页面第四页，往左滑动，进入应用
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Handled at dispatch level so the gesture is seen before the ViewPager consumes it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only leftward motion on the last page counts, since index 3 has no page to its
                // right for the pager to scroll to.
                if (currentPage == 3 && event.getX() < touchStartX) {// 第四页向左滑动
                    // The threshold is 100 units of horizontal travel. For example, a down at
                    // x=500 and a move to x=390 gives 110, which enters the app; a move to x=420
                    // gives 80, which does not.
                    if (touchStartX - event.getX() > 100) {
                        //启动程序
                        enterApp();
                        touchStartX = Float.NEGATIVE_INFINITY;
                        // Returning true keeps this MOVE event from reaching the pager.
                        return true;
                    }
                }
            }
        }

        // All other events, including moves under the threshold, take the normal dispatch path.
        return super.dispatchTouchEvent(event);
    }
}
