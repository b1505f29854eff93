/*
 * Lists the user's cloud service orders in a four-tab pager: unpaid, paid, closed and all.
 * initView binds the views, starts the PayPal service, reads the current camera from the
 * application cache and sets up the tabs with a PlanPagerAdapter. Every onResume resets orders and
 * calls loadOrders. The reply to that request rebuilds the shared fragments list with one
 * MyPlanFragment per tab, fills each tab through filterOrders or marks it empty or failed,
 * refreshes the adapter and returns to selectedTab. Tab and page selection also refilter the
 * current fragment, and onClick handles back, retry and the link to CloudServiceDetailActivity.
 */
package com.zendevo.cloudipc.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity2;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.OrderStatus;
import com.zendevo.cloudipc.module.pay.CloudServiceDetailActivity;
import com.zendevo.cloudipc.module.setting.adapter.PlanPagerAdapter;
import com.zendevo.cloudipc.request.QueryOrderList;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.myipc.xpgguard.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPlanActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * The number of tabs, and of fragments built on each load; filterOrders positions 0 to 3
     * follow the order of tabTitles.
     */
    private final int tabCount = 4;
    /**
     * This same list object is passed to PlanPagerAdapter; loadOrders clears and refills it and
     * then calls notifyDataSetChanged.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the launch extras in loadOrders and passed on to CloudServiceDetailActivity; a
     * value of 2 limits the query to the current camera.
     */
    int orderType;
    @BindView(R.id.viewpager_my_plan)
    ViewPager viewpager_my_plan;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.tl_order_status_option)
    TabLayout tl_order_status_option;
    private IpcCamera camera;
    private ConfigDialog loadingDialog = null;
    private PlanPagerAdapter pagerAdapter;
    private List<CloudDeviceInfo> orders;
    ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Modes passed to each fragment's setEmptyType: normal when orders were returned, empty for a
     * zero-length list, failed when the request failed.
     */
    private int normalMode = 1;
    private int emptyMode = 2;
    private int failedMode = 3;
    /**
     * Saved by onStop and by the retry click, and restored after each load; initViews resets it to
     * 0 when the screen is built.
     */
    private static int selectedTab;

    /**
     * Built once for the class from AppGlobals values and handed to the PayPal service in
     * startPayPalService.
     */
    private static PayPalConfiguration payPalConfig = new PayPalConfiguration().environment(AppGlobals.currentTab)
            .clientId(AppGlobals.signingKey);
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.my_plan_order_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        analytics = FirebaseAnalytics.getInstance(this);
        selectedTab = 0;

        navigate_title.setText(R.string.my_plan_camera_order_list);
        btn_navigate_right.setVisibility(View.GONE);

        startPayPalService();
        // On a tab change, refreshes the adapter's current fragment using the adapter's position
        // as it stands, then asks the adapter to select the tapped tab; an exception from
        // selectPage is only logged.
        tl_order_status_option.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // pagerAdapter is null until setupViewPager runs, and stays null if the pager view
                // is missing.
                if (pagerAdapter != null) {
                    int position = pagerAdapter.getCurrentPosition();
                    List<CloudDeviceInfo> filteredList = filterOrders(position);
                    MyPlanFragment fragment = (MyPlanFragment) pagerAdapter.getCurrentFragment();
                    if (fragment != null) {
                        fragment.updateOrders(orders, filteredList);
                    }
                    try {
                        pagerAdapter.selectPage(tab.getPosition());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Used only when orderType is 2, to query that camera's orders by device id.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);


        // Added in the order unpaid, paid, closed, all, matching filterOrders positions 0 to 3.
        tabTitles.add(getResources().getString(R.string.my_plan_order_status_unpaid));
        tabTitles.add(getResources().getString(R.string.my_plan_order_status_paid));
        tabTitles.add(getResources().getString(R.string.my_plan_order_status_closed));
        tabTitles.add(getResources().getString(R.string.my_plan_order_status_all));

        setupViewPager();
    }

    private void setupViewPager() {
        // If the pager view is missing, the whole setup is skipped and pagerAdapter stays null.
        if (viewpager_my_plan != null) {
            tl_order_status_option.setupWithViewPager(viewpager_my_plan);
            tl_order_status_option.setTabMode(TabLayout.MODE_FIXED);

            pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager(),
                    fragments, viewpager_my_plan, tabTitles);

            viewpager_my_plan.setAdapter(pagerAdapter);
            // When the adapter reports a newly selected fragment, that fragment gets the full
            // order list plus the subset for the adapter's current position.
            pagerAdapter.setPageListener(new PlanPagerAdapter.PageSelectListener() {
                @Override
                public void onFragmentSelected(Fragment fragment) {
                    if (fragment != null) {
                        List<CloudDeviceInfo> filteredList = filterOrders(pagerAdapter.getCurrentPosition());
                        ((MyPlanFragment) fragment).updateOrders(orders, filteredList);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here means that each load triggered by a return to the screen starts from an
        // empty list, so filterOrders sees no earlier orders until the reply replaces them.
        orders = new ArrayList<>();
        loadOrders();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewpager_my_plan != null) {
            selectedTab = viewpager_my_plan.getCurrentItem();
        }
    }

    private void loadOrders() {
        showProgress();
        QueryOrderList getListRequest;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key gives 0, which queries with an empty id, as the branch without extras
            // does.
            orderType = extras.getInt(AppConstants.cloudServiceDetailKey, 0);
            // order type 2 queries the orders of the current camera
            getListRequest = camera != null && 2 == orderType
                    ? new QueryOrderList(camera.getDeviceId()) : new QueryOrderList("");
        } else {
            getListRequest = new QueryOrderList("");
        }

        // Always empty, so each call to hideProgress dismisses the dialog instead of showing a
        // result text.
        final String faildMsg = "";
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 r, Object obj) {
                hideProgress(faildMsg);
                // The list is cleared before the reply is checked; a null result leaves it empty
                // and skips both the adapter refresh and the tab restore.
                fragments.clear();
                orders = (List<CloudDeviceInfo>) obj;
                if (orders != null) {
                    // With no orders, every tab gets the empty list, the empty mode, and this
                    // activity as its fallback click listener.
                    if (orders.size() == 0) {
                        for (int i = 0; i < tabCount; i++) {
                            MyPlanFragment fragment = new MyPlanFragment();
                            fragment.updateOrders(orders, orders);
                            fragment.setEmptyType(emptyMode);
                            fragment.setFallbackClickListener(MyPlanActivity.this);
                            fragment.setStatus(i);
                            fragments.add(fragment);
                        }
                    } else {
                        // Otherwise tab i gets the orders that filterOrders(i) keeps. For example,
                        // a reply with two unpaid orders and one closed order gives tab 0 two
                        // orders, tab 1 none, tab 2 one and tab 3 all three.
                        for (int i = 0; i < tabCount; i++) {
                            List<CloudDeviceInfo> filteredList = filterOrders(i);
                            MyPlanFragment fragment = new MyPlanFragment();
                            fragment.updateOrders(orders, filteredList);
                            fragment.setEmptyType(normalMode);
                            fragment.setStatus(i);
                            fragments.add(fragment);
                        }
                    }
                    if (pagerAdapter != null) {
                        // notifyDataSetChanged follows the refill so the pager picks up the new
                        // fragments; setCurrentItem then returns to the saved tab.
                        pagerAdapter.notifyDataSetChanged();
                    }
                    if (viewpager_my_plan != null) {
                        viewpager_my_plan.setCurrentItem(selectedTab);
                    }
                }
            }

            @Override
            public void onResponseFailed(Response2 r, int requestType, String msg) {
                hideProgress(faildMsg);
                fragments.clear();
                // loadOrders runs only after orders has been reset to an empty list, so on failure
                // each fragment gets that empty list, the failed mode and this activity as its
                // fallback listener.
                for (int i = 0; i < tabCount; i++) {
                    MyPlanFragment fragment = new MyPlanFragment();
                    fragment.updateOrders(orders, orders);
                    fragment.setEmptyType(failedMode);
                    fragment.setStatus(i);
                    fragment.setFallbackClickListener(MyPlanActivity.this);
                    fragments.add(fragment);
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                if (viewpager_my_plan != null) {
                    viewpager_my_plan.setCurrentItem(selectedTab);
                }
            }
        }, getListRequest).build());
    }

    /**
     * Builds a new list on each call, reading each order's status from getChannelCount and
     * comparing it with OrderStatus codes. Position 0 keeps unpaid orders. Position 1 keeps paid,
     * granted, refunding, refunded and grant-failed orders. Position 2 keeps failed, canceled,
     * closed, refund-failed and exception orders. Position 3 keeps every order. Any other
     * position, or a null orders list, yields an empty list.
     */
    private List<CloudDeviceInfo> filterOrders(int position) {
        List<CloudDeviceInfo> orderList = new ArrayList<>();
        if (orders != null) {
            orderList.clear();
            for (CloudDeviceInfo orderInfo : orders) {
                if (position == 0) {
                    //未支付
                    if (orderInfo.getChannelCount() == OrderStatus.NO_PAY.getCode()) {
                        orderList.add(orderInfo);
                    }
                }
                if (1 == position) {
                    //已支付
                    if (orderInfo.getChannelCount() == OrderStatus.PAY_DONE.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.PAY_SUCCESS.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.GRANTED.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.REFUND_SUCCESS.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.REFUNDING.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.GRANT_FAIL.getCode()) {
                        orderList.add(orderInfo);
                    }
                }
                if (2 == position) {
                    //已关闭
                    if (orderInfo.getChannelCount() == OrderStatus.PAY_FAIL.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.CANCELED.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.CLOSED.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.REFUND_FAIL.getCode()
                            || orderInfo.getChannelCount() == OrderStatus.EXCEPTION.getCode()) {
                        orderList.add(orderInfo);
                    }
                }
                if (3 == position) {
                    //全部
                    orderList.add(orderInfo);
                }
            }
        }
        return orderList;
    }

    /**
     * Back logs an analytics event and finishes. Retry saves the current tab, resets orders and
     * reloads. The two service links pass orderType to CloudServiceDetailActivity. Only the back
     * button is wired by the binder; the fragments are given this activity as their fallback click
     * listener.
     */
    @Override
    @OnClick(R.id.btn_navigate_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                Bundle btnBundle = new Bundle();
                btnBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "云订单页面");
                btnBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "onBackPress");
                analytics.logEvent("MyPlan_Back", btnBundle);
                finish();
                break;
            case R.id.rl_requst_faild:
                // loadOrders calls showProgress again; that reuses the single dialog rather than
                // creating a second one.
                showProgress();
                if (viewpager_my_plan != null) {
                    selectedTab = viewpager_my_plan.getCurrentItem();
                }
                orders = new ArrayList<>();
                loadOrders();
                break;
            case R.id.tv_my_plan_click_here:
            case R.id.tv_my_plan_learn_service:
                // If a camera is cached, it is stored again under the same key before
                // CloudServiceDetailActivity starts.
                IpcCamera camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
                if (camera != null) {
                    ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                }
                Map<String, Serializable> map = new HashMap<>();
                map.put(AppConstants.cloudServiceDetailKey, orderType);
                ActivityUtil.startActivityWithExtras(this, CloudServiceDetailActivity.class, false, map);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the dialog once and reuses it. While the dialog is shown, its key listener consumes
     * Back so it cannot be dismissed mid-request. Any exception while showing is only logged.
     */
    @Override
    protected void showProgress() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new ConfigDialog(this, false);
            }
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            loadingDialog.showConnecting();
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void hideProgress(final String msg) {
        try {
            // runOnUiThread invokes this object's run, and so the wrapped Runnable, on the UI
            // thread, which lets request callbacks call hideProgress.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.setOnKeyListener(null);
                        // Replaces the listener that swallows Back with one that lets Back through
                        // again.
                        loadingDialog
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                                    @Override
                                    public boolean onKey(DialogInterface dialog,
                                                         int keyCode, KeyEvent event) {
                                        return false;
                                    }
                                });
                        // An empty msg dismisses the dialog; any other msg is shown as a result
                        // text, and the dialog stays open.
                        if (!TextUtils.isEmpty(msg)) {
                            loadingDialog.showResultText(false, msg);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });
            runOnUiThread(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts PayPalService with payPalConfig as its configuration extra; acceptCreditCards and
     * languageOrLocale are applied to that same static object before startService.
     */
    private void startPayPalService() {
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
        payPalConfig.acceptCreditCards(false);
        payPalConfig.languageOrLocale("0");
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseResources() {

    }
}
