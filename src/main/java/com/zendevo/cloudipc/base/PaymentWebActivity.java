/*
 * Runs a payment flow inside a WebView and reports the result to a subclass. create() wires the
 * title bar, progress bar, back and refresh buttons, then loads the "redirectUrl" extra. Each URL
 * the page navigates to passes through shouldOverrideUrlLoading, which checks it for "onbackapp",
 * "grantId", "app_success" and the worldpay success and cancel markers. A "grantId" URL has its
 * query split into params and handed to dispatchResult, which picks onStationPaid or onDevicePaid
 * by the deviceType extra, using a device taken from the application cache. exitPage closes every
 * tracked activity and this one, and destroy() clears cookies and tears down the WebView.
 */
package com.zendevo.cloudipc.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开可刷新的WevView
 *
 */
public abstract class PaymentWebActivity extends BaseActivity {

    private WebView webView;

    /**
     * Query values from the last URL containing "grantId", rebuilt as a new map each time such a
     * URL is seen.
     */
    private Map<String, String> params;

    /**
     * Read from the "deviceType" extra (-1 when absent) and compared with DeviceType.BPI to choose
     * between the station and camera result hooks.
     */
    private int deviceType;

    /**
     * Order number from the "capitalOrderNo" extra, combined with the page URL to build the PayPal
     * direct URL after "app_success".
     */
    private String capitalOrderNo = "";

    /**
     * Product number from the "treatyProductNo" extra, attached to every BiReporter event sent
     * from this page; protected so subclasses can read it.
     */
    protected String productNo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {

        AppConstants.debugEnabled = true;
        setContentView(R.layout.webview_main);
        webView = findViewById(R.id.webview);
        final ProgressBar progressBar = findViewById(R.id.pb_web_view);
        // Registers this page in the foreground list; destroy() removes it again.
        AppGlobals.foregroundActivities.add(this);

        // Counts ACTION_DOWN events on the title bar and scrolls the page to the top when two
        // arrive less than 1000 ms apart. The counter resets after every second down, fast or not:
        // downs at 0 ms and 600 ms scroll, downs at 0 ms and 1500 ms do not, and a third down
        // starts a new pair. Returning true means the title bar consumes all its touch events.
        findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener() {

            int clicklen = 0;

            long secondClickTime;
            long firstClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clicklen++;
                    if (clicklen == 1) {
                        firstClickTime = System.currentTimeMillis();
                    } else if (clicklen == 2) {
                        secondClickTime = System.currentTimeMillis();
                        if (secondClickTime - firstClickTime < 1000) {
                            // 双击事件
                            if (webView != null) {
                                webView.scrollTo(0, 0);
                            }
                        }
                        clicklen = 0;
                        firstClickTime = 0;
                        secondClickTime = 0;
                    }
                }
                return true;
            }
        });

        // Steps back through the WebView history first and leaves the payment flow only when there
        // is no earlier page.
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    exitPage();
                }
            }
        });

        findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();//刷新页面
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("onbackapp")) {
                    BiReporter.reportUserPage("WebViewPurchaseActivity", "WebViewPurchaseActivity", "onBackApp", productNo, "succ", "0", null);
                    exitPage();
                } else if (url.contains("grantId")) {
                    // Takes everything after the first '?'; with no '?', indexOf gives -1 and the
                    // whole URL is parsed. For "...?grantId=7&streamId=&userTag=u", grantId is "7"
                    // and userTag is "u", and streamId is left out because "streamId=".split("=")
                    // has one element.
                    String token = url.substring(url.indexOf("?") + 1, url.length());
                    String[] keys = token.split("&");
                    params = new HashMap<>();
                    for (String integerKey : keys) {
                        String[] maps = integerKey.split("=");
                        if (maps.length > 1) {
                            params.put(maps[0], maps[1]);
                        }
                    }

                    String streamId = params.get("streamId");
                    String grantId = params.get("grantId");
                    String userTag = params.get("userTag");
                    String grantIdPush = params.get("grantIdpush");
                    dispatchResult(streamId, grantId, userTag, grantIdPush);
                } else if (url.contains("app_success")) {
                    // On a PayPal success the page is sent on to a direct URL built from this URL
                    // and capitalOrderNo.
                    view.loadUrl(ApiUrls.getPaypalDirectUrl(url, capitalOrderNo));
                    BiReporter.reportUserPage("WebViewPurchaseActivity", "WebViewPurchaseActivity", "payPalWeb", productNo, "pay succ", "0", null);
                } else if (!url.contains("successURL") && url.contains("worldpay/success")) {
                    view.loadUrl(ApiUrls.getWorldpayDirectUrl(url));
                    BiReporter.reportUserPage("WebViewPurchaseActivity", "WebViewPurchaseActivity", "worldPayWeb", productNo, "pay succ", "0", null);
                } else if (!url.contains("cancelURL") && url.contains("worldpay_cancel")) {
                    exitPage();
                    BiReporter.reportUserPage("WebViewPurchaseActivity", "WebViewPurchaseActivity", "worldPayWeb", productNo, "pay cancel", "0", null);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_loading);
                // The title shows the loading text until onProgressChanged reaches 100 and
                // replaces it with the page title.
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error shows a network toast and ends the whole payment flow.
                ToastUtils.showToastRes(R.string.network_error);
                exitPage();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; a later page load makes it visible again in the else
                // branch.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    ((TextView) findViewById(R.id.navigate_title)).setText(view.getTitle());
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        //webview点击返回的时候返回上一页面
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles the back key only while WebView history exists; returning false
                // otherwise lets the activity handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }

                return false;
            }
        });

        Bundle bundle = getIntent().getExtras();

        // Without extras nothing is loaded and the page stays blank.
        if (bundle != null) {
            String url = bundle.getString("redirectUrl");
            capitalOrderNo = bundle.getString("capitalOrderNo");
            productNo = bundle.getString("treatyProductNo");
            deviceType = bundle.getInt("deviceType", -1);

            // An empty or missing URL also leaves the page blank, but the order fields above are
            // still set.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Hides any progress dialog, finishes every activity tracked by CommonUtils, then finishes
     * this one.
     */
    public void exitPage() {
        hideProgress("");
        CommonUtils.finishAllActivities();
        finish();
    }

    private void dispatchResult(String streamId, String grantId, String userTag, String grantIdPush) {
        // When all four values are empty the payment is treated as having no result and the flow
        // closes without calling either hook.
        if (TextUtils.isEmpty(grantId) && TextUtils.isEmpty(streamId) && TextUtils.isEmpty(userTag) && TextUtils.isEmpty(grantIdPush)) {
            CommonUtils.finishAllActivities();
            exitPage();
        } else {
            // The cached object is cast to BaseStation or IpcCamera, so the cache entry must hold
            // that type; a missing entry reaches the hook as null.
            if (deviceType == DeviceType.BPI.getValue()) {
                BaseStation station = (BaseStation) ZendevoApplication.getInstance().takeCache("payment_station", false);
                onStationPaid(station, streamId, grantId, userTag, grantIdPush);
            } else {
                IpcCamera ipc = (IpcCamera) ZendevoApplication.getInstance().takeCache(AppConstants.paymentCameraKey, false);
                onDevicePaid(ipc, streamId, grantId, userTag, grantIdPush);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page clears the cached payment camera's RecordGroup settings.
        IpcCamera sIpc = (IpcCamera) ZendevoApplication.getInstance().takeCache(AppConstants.paymentCameraKey, false);

        if (sIpc != null) {
            sIpc.setSettings((RecordGroup) null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);

        // Removes all cookies through the CookieSyncManager and CookieManager calls.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Detaches both clients, turns JavaScript off and clears the cache before destroying the
        // WebView.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
    }

    /**
     * Called with the cached station and the four query values when deviceType is BPI; station may
     * be null.
     */
    protected abstract void onStationPaid(BaseStation station, String streamId, String grantId, String userTag, String grantIdPush);

    /**
     * Called with the cached camera and the four query values for any other deviceType; ipc may be
     * null.
     */
    protected abstract void onDevicePaid(IpcCamera ipc, String streamId, String grantId, String userTag, String grantIdPush);
}
