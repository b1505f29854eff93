/*
 * Hosts a promotion web page in a WebView and turns links from it into app actions. The page comes
 * from a redirect URL in the intent extras, and the target camera is picked from the global camera
 * list by the MAC extra. Link clicks go through shouldOverrideUrlLoading: an onbackapp link leaves
 * the page, and a grantId link is parsed into query parameters. activateDevice adds those to the
 * camera's settings and uses them to start cloud or rich-media activation, while every other link
 * loads in the same view. destroy clears cookies and the view and removes the activity from the
 * global foreground list.
 */
package com.zendevo.cloudipc.module.pay;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.CloudActivator;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.util.HashMap;
import java.util.Map;

public class PromotionWebActivity extends BaseActivity
{
    private WebView webView;
    private IpcCamera deviceInfo;
    /**
     * Set in activateDevice when stream or push grant parameters are present, and read there to
     * choose which activations to start; reset only in destroy.
     */
    private boolean hasStreamGrant = false;
    private boolean hasPushGrant = false;
    /**
     * Rebuilt from each grant link's query string; keys and values are stored as they appear,
     * without URL decoding.
     */
    private Map<String, String> grantParams;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 创建
     */
    public void create()
    {
        setContentView(R.layout.webview_main);
        webView = (WebView) findViewById(R.id.webview);
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pb_web_view);
        findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener()
        {
            // Tap state lives in the listener itself, so the count carries over between separate
            // touches of the title bar.
            int tapCount;
            long firstTapTime;
            long secondTapTime;
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Only presses count. A pair of presses less than 1000 ms apart scrolls to the
                    // top: presses at 0 and 600 ms scroll, at 0 and 1500 ms they do not. Either
                    // way the count resets after the second press, so a third press starts a new
                    // pair.
                    tapCount++;
                    if (tapCount == 1)
                    {
                        firstTapTime = System.currentTimeMillis();
                    }
                    else if (tapCount == 2)
                    {
                        secondTapTime = System.currentTimeMillis();
                        // 双击标题栏回到页面顶部
                        if (secondTapTime - firstTapTime < 1000L
                            && webView != null)
                            webView.scrollTo(0, 0);
                        tapCount = 0;
                        firstTapTime = 0;
                        secondTapTime = 0;
                    }
                }
                // Returning true consumes every touch on the title area.
                return true;
            }
        });
        // Added to the global foreground list here and removed again in destroy.
        AppGlobals.foregroundActivities.add(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toolbar back button walks the page history first and leaves the screen only
                // when no history remains.
                if (webView.canGoBack())
                {
                    webView.goBack();
                }
                else
                {
                    exitPage();
                }
            }
        });
        findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                webView.reload();
            }
        });
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Lets page media play without a tap; the setter exists only from API 17, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= 17) ws.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Both checks are substring matches on the whole URL, made in this order, so a URL
                // containing both onbackapp and grantId only exits.
                if (url.contains("onbackapp"))
                {
                    exitPage();
                }
                else if (url.contains("grantId"))
                {
                    // Takes everything after the first '?'; with no '?', indexOf gives -1 and the
                    // whole URL is used. For ...?grantId=g1&streamId=s1&userTag=u1&grantIdpush=p1
                    // the map holds those four pairs.
                    String args = url.substring(url.indexOf("?") + 1, url.length());
                    String[] argsArray = args.split("&");
                    grantParams = new HashMap<String, String>();
                    for (String s : argsArray)
                    {
                        // A pair with no '=' or with an empty value splits into fewer than two
                        // parts and is skipped. A value containing '=' keeps only its text up to
                        // that sign, so a=b=c stores a as b.
                        String[] key_value_Array = s.split("=");
                        if (key_value_Array.length > 1)
                        {
                            grantParams.put(key_value_Array[0], key_value_Array[1]);
                        }
                    }
                    // Missing keys give null, which the TextUtils.isEmpty checks in activateDevice
                    // treat the same as empty.
                    String streamId = grantParams.get("streamId");
                    String grantIdStream = grantParams.get("grantId");
                    String userId = grantParams.get("userTag");
                    String grantIdPush = grantParams.get("grantIdpush");
                    activateDevice(streamId, grantIdStream, userId, grantIdPush);
                }
                else
                {
                    // Other links are loaded explicitly because this method always returns true,
                    // which tells the WebView the URL has already been handled.
                    view.loadUrl(url);
                }
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_loading);
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Any reported load error shows a network error toast and closes the screen.
                ToastUtils.showToastRes(R.string.network_error);
                finish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // At 100 the bar hides and the title switches from the loading text set in
                // onPageStarted to the page's own title. Lower values show the bar again if it was
                // hidden and update its progress.
                if (newProgress == 100)
                {
                    pb.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.navigate_title)).setText(view.getTitle());
                }
                else
                {
                    if (View.GONE == pb.getVisibility()) pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // A hardware back press with page history goes back in the page; otherwise
                // returning false lets the activity handle back.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (webView.canGoBack())
                    {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            String redirectUrl = b.getString("redirectUrl");
            String macStr = b.getString("promotion_ipc_mac");
            b.getString("activity_code");
            b.getString("promotion_ipc_name");
            // Compares the MAC extra with every known camera without breaking, so if several share
            // it the last match wins. With no match deviceInfo stays null, and grant links then
            // only exit.
            for (IpcCamera camera : AppGlobals.cameraList)
            {
                if (macStr.equals(camera.getMac()))
                {
                    deviceInfo = camera;
                }
            }
            if (!TextUtils.isEmpty(redirectUrl))
            {
                // The redirect extra is wrapped by ApiUrls before loading; when it is empty
                // nothing is loaded.
                webView.loadUrl(ApiUrls.getPromotionDirectUrl(redirectUrl));
            }
        }
        
    }
    
    public void destroy()
    {
        // Resets the grant flags and clears all cookies through CookieSyncManager. It then
        // detaches both clients, turns off JavaScript and clears the cache before destroying the
        // view.
        hasStreamGrant = false;
        hasPushGrant = false;
        // 清除cookies
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (webView != null)
        {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        
        if (AppGlobals.foregroundActivities.contains(this))
        {
            AppGlobals.foregroundActivities.remove(this);
        }
    }
    
    public void exitPage()
    {
        doBack();
    }
    
    /**
     * Applies grant parameters to the chosen camera, and simply exits when there is no camera. The
     * camera's state is set to -1 first; if all four values are empty, every activity is finished.
     */
    public void activateDevice(String streamId, String grantIdStream, String userId, String grantIdPush)
    {
        if (deviceInfo != null)
        {
            deviceInfo.setState(-1);
            
            if (TextUtils.isEmpty(grantIdStream) && TextUtils.isEmpty(streamId)
                && TextUtils.isEmpty(userId) && TextUtils.isEmpty(grantIdPush))
            {
                CommonUtils.finishAllActivities();
                exitPage();
            }
            else
            {
                // A stream grant needs the grant id, stream id and user tag together; for example,
                // grantId and streamId without userTag add nothing. It is stored as a primary
                // grant of type typeValueOne, together with the stream id.
                if ((!TextUtils.isEmpty(grantIdStream)) && (!TextUtils.isEmpty(streamId))
                    && (!TextUtils.isEmpty(userId)))
                {
                    // 存在码流授权
                    hasStreamGrant = true;
                    GrantInfo streamGrantInfo = new GrantInfo(grantIdStream, userId);
                    streamGrantInfo.setType(AppConstants.typeValueOne);
                    RecordGroup recordGroup = deviceInfo.getSettings();
                    recordGroup.addPrimary(streamGrantInfo);
                    recordGroup.setStreamId(streamId);
                    deviceInfo.setSettings(recordGroup);
                }
                // A push grant needs only its own id and is stored as a secondary grant with an
                // empty user.
                if (!TextUtils.isEmpty(grantIdPush))
                {
                    // 存在推送授权
                    hasPushGrant = true;
                    GrantInfo pushGrantInfo = new GrantInfo(grantIdPush, "");
                    pushGrantInfo.setType(AppConstants.typeValueOne);
                    RecordGroup recordGroup = deviceInfo.getSettings();
                    recordGroup.addSecondary(pushGrantInfo);
                    deviceInfo.setSettings(recordGroup);
                }
                // Activation starts only if verifyHandle passes on the updated camera; otherwise
                // the page just exits. The network configuration is cleared first, and each
                // started activation exits the page from its callback, showing a toast when it
                // fails.
                if (deviceInfo.verifyHandle())
                {
                    showProgress();
                    deviceInfo.setNetworkConfig(null);
                    CloudActivator cloudActivator = new CloudActivator();
                    if (hasStreamGrant)
                    {
                        cloudActivator.activateCloud(deviceInfo, new ActivationCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                exitPage();
                            }
                            
                            @Override
                            public void onFailure()
                            {
                                ToastUtils.showToastRes(R.string.s_activing_fail);
                                exitPage();
                            }
                        });
                        
                    }
                    if (hasPushGrant)
                    {
                        cloudActivator.activateRichMedia(deviceInfo, new ActivationCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                exitPage();
                            }
                            
                            @Override
                            public void onFailure()
                            {
                                ToastUtils.showToastRes(R.string.s_activing_fail);
                                exitPage();
                            }
                        });
                    }
                }
                else
                {
                    exitPage();
                }
            }
        }
        else
        {
            exitPage();
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Forwards the lifecycle to the WebView so that its page processing pauses and resumes
        // along with the activity.
        if (webView != null)
        {
            webView.onResume();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        if (webView != null)
        {
            webView.onPause();
        }
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Looks up the device cached under the payment key, which need not be the deviceInfo field
        // picked by MAC, and clears its settings each time the screen stops.
        IpcCamera deviceInfo =
            (IpcCamera) ZendevoApplication.getInstance().takeCache(AppConstants.paymentCameraKey, false);
        if (deviceInfo != null)
        {
            deviceInfo.setSettings(null);
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
}
