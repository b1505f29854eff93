/*
 * Shows the cloud service introduction page in a WebView and, depending on the entry point, a
 * status row that offers a trial, a firmware upgrade or a list of supported cameras. create()
 * binds views, registers the activity in AppGlobals.foregroundActivities and calls setupWebView(),
 * which reads the entry type and the cached current camera, wires title, back, refresh and
 * progress handling, and loads the store page. onResume() uses the entry type to decide whether
 * checkServiceStatus() runs; that method and checkFirmware() resolve a state, sometimes through
 * async requests, and showServiceState() stores it in a static field that onClick() reads later.
 * destroy() wipes WebView cookies and cache and unregisters the activity.
 */
package com.zendevo.cloudipc.module.pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.request.DeviceStorageRequest;
import com.zendevo.cloudipc.request.GetUserStorageRequest;
import com.zendevo.cloudipc.request.LatestFirmwareRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.module.setting.FirmwareUpgradeActivity;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 云服务详情.
 *
 */
public class CloudServiceDetailActivity extends BaseActivity {

    /**
     * 表明你从什么入口进入表详情页, 以区分唯一标识, 确定不同的点击事件,和展现不同的样式.
     */
    private int sourceType = 0;
    private WebView webView;
    private TextView titleView;
    private IpcCamera camera;
    /**
     * Static, so it is shared by every instance and outlives this page; it starts at -1, which
     * onClick() treats like 2 and opens the supported camera list.
     */
    private static int serviceState = -1;

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.btn_confirm_purchase)
    Button btn_confirm_purchase;

    //云服务到期提示和对应的操作按钮.
    @BindView(R.id.rl_cloud_service_operate)
    RelativeLayout rl_cloud_service_operate;
    @BindView(R.id.tv_cloud_service_des)
    TextView tv_cloud_service_des;
    @BindView(R.id.btn_cloud_service_operate)
    Button btn_cloud_service_operate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.cloud_service_detail);
        ButterKnife.bind(this);
        // Added only when absent so the list never holds this activity twice; destroy() removes it
        // again.
        if (!AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.add(this);
        }
        // Must run after ButterKnife.bind because it uses the bound navigate_title and
        // btn_navigate_right, and the back listener it sets replaces the one the binder put on
        // btn_navigate_left.
        setupWebView();
    }

    private void setupWebView() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        btn_navigate_right.setVisibility(View.GONE);
        // Without extras sourceType stays 0, the plain entry for which onResume() hides the status
        // row.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceType = bundle.getInt(AppConstants.cloudServiceDetailKey, 0);
        }
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        webView = (WebView) findViewById(R.id.cloud_service_introduce);
        titleView = (TextView) findViewById(R.id.navigate_title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_view);
        View top_title = findViewById(R.id.ll_titleanddown);//点击标题,使web页快速回到顶部.
        // Detects a double tap on the title bar: each ACTION_DOWN is counted, and the second one
        // scrolls the page to the top if it came within 1000 ms of the first. Both outcomes reset
        // the counter, so downs at 0 ms and 600 ms scroll, while downs at 0 ms and 1500 ms do not,
        // and the 1500 ms tap does not start a new pair. Returning true consumes every touch on
        // the bar.
        top_title.setOnTouchListener(new View.OnTouchListener() {
            int touchCount = 0;
            long dTime1, dTime2;

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // 获取两次点击的时间
                    touchCount++;
                    if (touchCount == 1) {
                        dTime1 = System.currentTimeMillis();
                    } else if (touchCount == 2) {
                        dTime2 = System.currentTimeMillis();
                        // 如果两次点击事件的间隔在1000ms之内，回到顶部
                        if (dTime2 - dTime1 < 1000) {
                            if (webView != null) {
                                webView.scrollTo(0, 0);
                            }
                        }
                        touchCount = 0;
                        dTime1 = 0;
                        dTime2 = 0;
                    }
                }
                return true;
            }
        });
         /*
         * 设置web内部功能
         */
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history first and calls closePage() only when there is
                // none, so this listener, not the binder's, decides what the back button does.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closePage();
                }
            }
        });

        findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link and redirect is loaded in this same WebView instead of being handed
                // to another app.
                view.loadUrl(url);
                return true;
            }

            /*
             * 开始加载页面
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The title shows the loading string from each page start until onProgressChanged
                // reaches 100 and replaces it with the page's own title.
                TextView text = (TextView) findViewById(R.id.navigate_title);
                text.setText(R.string.s_loading);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error shows a network error toast and closes the page through closePage()
                // rather than leaving an error page on screen.
                ToastUtils.showToastRes(R.string.network_error);
                closePage();
            }
        });

        /*
         * 显示加载进度
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the title switches to the page title; below 100 the bar
                // is made visible again if an earlier load hid it, so a reload or followed link
                // shows its progress too.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    TextView text = (TextView) findViewById(R.id.navigate_title);
                    text.setText(view.getTitle());
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one back press goes back one page; returning
                // false when there is no history lets the activity handle back as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // Query parameters are filled from AppGlobals.signingKey as clientId, the openId and
        // accessToken held by AppSettings, and the current language code, with hideTit=1 and
        // stage=ivy fixed.
        String urlStr = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/store_introduce?clientId=" + AppGlobals.signingKey + "&openId=" + AppSettings.getInstance().getOpenId() + "&accessToken=" + AppSettings.getInstance().getAccessToken() + "&hideTit=1&lang=" + CommonUtils.getLanguageCode() + "&stage=ivy";
        webView.loadUrl(urlStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sourceType 2 runs the status check and hides the purchase button; 0 hides the status row
        // and the purchase button; any other value leaves both as the layout set them. The check
        // repeats on every resume, so coming back from the trial or upgrade screen refreshes the
        // row.
        if (2 == sourceType) {
            checkServiceStatus();
            btn_confirm_purchase.setVisibility(View.INVISIBLE);
        } else if (sourceType == 0) {
            rl_cloud_service_operate.setVisibility(View.GONE);
            btn_confirm_purchase.setVisibility(View.INVISIBLE);
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_confirm_purchase, R.id.btn_cloud_service_operate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                closePage();
                break;
            case R.id.btn_confirm_purchase:
                //跳转至购买.
                purchaseService();
                break;
            // Branches on the static serviceState: 0 caches the camera for payment and opens the
            // H5 product page, 1 caches it as the current camera and opens firmware upgrade, and
            // any other value, including the initial -1 and 2, opens the supported camera list
            // with fromPg set. A null camera makes states 0 and 1 do nothing.
            case R.id.btn_cloud_service_operate:
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                map.put("fromPg", "CloudServiceDetailActivity");
                if (serviceState == 0) {//点击'试用',跳转至选择H5支付页,缓存摄像机参数.
                    if (camera != null) {
                        ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
                        ActivityUtil.startActivity(this, CloudServiceProductH5Activity.class, false);
                    }
                } else if (1 == serviceState) {//点击'升级',跳转至升级页面.
                    if (camera != null) {
                        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                        ActivityUtil.startActivity(this, FirmwareUpgradeActivity.class, false);
                    }
                } else {//点击'了解更多,跳转至可支持云服务的摄像机页面'
                    ActivityUtil.startActivityWithExtras(this, CloudServiceSupportCamActivity.class, false, map);
                }
                break;
        }
    }

    public void closePage() {
        CommonUtils.finishAllActivities();
        finish();
    }

    /**
     * 显示不同的云服务状态.
     *
     * @param status 未使用=0, 升级=1, 了解详情=2;
     */
    private void showServiceState(int status) {
        // The state is stored before the switch so onClick() acts on the state last shown. Every
        // call hides the purchase button and shows the status row; state 2 sets no text, so the
        // row keeps the description and button label it already had.
        serviceState = status;
        btn_confirm_purchase.setVisibility(View.INVISIBLE);
        rl_cloud_service_operate.setVisibility(View.VISIBLE);
        switch (serviceState) {
            case 0:
                tv_cloud_service_des.setText(R.string.cloud_service_no_service);
                btn_cloud_service_operate.setText(R.string.cloud_service_try_now);
                break;
            case 1:
                tv_cloud_service_des.setText(R.string.cloud_service_low_firmware);
                btn_cloud_service_operate.setText(R.string.cloud_service_update_now);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否购买服务.
     */
    private void checkServiceStatus() {
        // With no cached camera no state is resolved and the row stays as onResume() left it.
        if (camera == null) {
            return;
        }
        // A cloud flag of 1 leads to state 0, either directly when storage is enabled or after the
        // storage request returns 1; any other returned value or a failed request shows nothing. A
        // flag other than 1 goes to the firmware check.
        if (1 == camera.getCloudFlag()) {
            if (camera.isStorageEnabled()) {
                showServiceState(0);
            } else {//获取存储状态.
                DeviceStorageRequest request = new DeviceStorageRequest(camera);
                RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object data) {
                        int status = (int) data;
                        if (1 == status) {
                            showServiceState(0);
                        }
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {

                    }
                }, request).build());
            }
        } else {
            checkFirmware(camera);
        }
    }

    /**
     * 检测固件是否支持云服务.
     *
     * @param camera 摄像机
     */
    private void checkFirmware(final IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // Reuses a status saved on the camera by an earlier check: HASNEWVERSION gives state 1,
        // LATESTVERSION or NOSUPPORT give state 2, and only UNKNOW triggers a request; any other
        // status leaves the row untouched.
        if (camera.getUpdateStatus() == UpdateStatus.HASNEWVERSION) {// 已检测过版本且有升级值
            showServiceState(1);
        } else if (camera.getUpdateStatus() == UpdateStatus.LATESTVERSION || camera.getUpdateStatus() == UpdateStatus.NOSUPPORT) {// 已检测过版本且为最新版本或不支持检测
            showServiceState(2);
        } else if (camera.getUpdateStatus() == UpdateStatus.UNKNOW) {//未检测版本, 调用接口判断是否最新.
            LatestFirmwareRequest request = new LatestFirmwareRequest(camera.getDevInfo(), camera.getDeviceId());
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object data) {
                    // The result is written back to camera so a later check skips the request:
                    // 1721 marks a new version and shows state 1, while 1722 or any other value
                    // marks the latest version and shows state 2.
                    switch ((int) data) {
                        case 1721:// is new version
                            camera.setUpdateStatus(UpdateStatus.HASNEWVERSION);
                            showServiceState(1);
                            break;
                        case 1722:
                        default:
                            camera.setUpdateStatus(UpdateStatus.LATESTVERSION);
                            showServiceState(2);
                            break;
                    }
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                    // Failure always shows state 2, then records the error: 10120 as latest
                    // version, 10121 or 10122 as no support, and any other code as UNKNOW so the
                    // next check asks the server again.
                    showServiceState(2);
                    switch (errorCode) {
                        case 10120:
                            camera.setUpdateStatus(UpdateStatus.LATESTVERSION);
                            break;
                        case 10121:
                        case 10122:
                            camera.setUpdateStatus(UpdateStatus.NOSUPPORT);
                            break;
                        default:
                            camera.setUpdateStatus(UpdateStatus.UNKNOW);
                            break;
                    }
                }
            }, request).build());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Clears all of the app's WebView cookies and flushes that through CookieSyncManager
        // before the WebView is torn down.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (webView != null) {
            // Detaching the clients first keeps late callbacks from reaching this closing
            // activity; clearCache(true) also removes cached files on disk before destroy() frees
            // the WebView.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        if (AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.remove(this);
        }
    }

    /**
     * 点击'购买服务'.
     */
    private void purchaseService() {
        // Progress stays up until the user storage request answers; success opens the camera list,
        // failure only hides the progress, and the response data is not read.
        showProgress();
        GetUserStorageRequest getUserStorageRequest = new GetUserStorageRequest();
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                hideProgress("");
                //跳转至可支持云服务的摄像机页面
                ActivityUtil.startActivity(CloudServiceDetailActivity.this, CloudServiceCamListActivity.class, false);
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                hideProgress("");
            }
        }, getUserStorageRequest).build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses page processing while the activity is in the background; webView.onResume()
            // in onResume() restarts it.
            webView.onPause();
        }
    }
}
