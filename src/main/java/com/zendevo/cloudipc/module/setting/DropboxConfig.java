/*
 * Shows the Dropbox authorization page in a web view and captures the token it produces. onCreate
 * binds the views and calls initWebView, which reads the authorization address from the
 * application cache, loads it with JavaScript enabled, and installs clients that track progress
 * and set the title. When a page from the same host finishes, they inject script that calls back
 * into SourceJsInterface with the body HTML. showSource pulls out the data-token attribute, caches
 * it and closes the activity, handing the token to whichever screen reads that cache key.
 */
package com.zendevo.cloudipc.module.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.constant.AppConstants;
import com.myipc.xpgguard.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DropboxConfig extends BaseActivity {

    @BindView(R.id.pb_web_view) ProgressBar pb_web_view;
    @BindView(R.id.webview) WebView webview;
    /**
     * Starts empty; isAuthHost treats an empty address as matching nothing.
     */
    private String authAddress = "";
    String placeholder = "";
    /**
     * Written on the UI thread by the web client and read in showSource, which runs on the
     * JavaScript bridge thread, hence volatile.
     */
    private volatile boolean authPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dropbox_config);
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {

        int apiLevel = Build.VERSION.SDK_INT;
        //-------------网页设置---------------------------
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.reload();
            }
        });
        // The address is stored under a key that the settings screen assigns just before starting
        // this one.
        authAddress = (String) ZendevoApplication.getInstance().takeCache(AppConstants.dropboxConfigAuthAddressKey, false);
        Logger.d("DropboxConfig", "authAddress----->" + authAddress);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(authAddress);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; below that it is shown again if hidden, so a new load
                // after completion shows progress again.
                if (newProgress == 100){
                    pb_web_view.setVisibility(View.GONE);
                }else{
                    if (View.GONE == pb_web_view.getVisibility()){
                        pb_web_view.setVisibility(View.VISIBLE);
                    }
                    pb_web_view.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((TextView) findViewById(R.id.navigate_title)).setText(view.getTitle());
                super.onReceivedTitle(view, title);
            }
        });
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset at every page start, so a token is only accepted after the current page on
                // the auth host has finished.
                authPageLoaded = false;
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_loading);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isAuthHost(url)) {
                    authPageLoaded = true;
                    // The injected script passes the whole body HTML to the bridge registered
                    // below under the name local_obj.
                    view.loadUrl("javascript:window.local_obj.showSource(document.body.innerHTML)");
                }
                super.onPageFinished(view, url);

            }
        });
        webview.clearHistory();
        webview.clearCache(true);
        // Pages reach this bridge only through the script injected in onPageFinished.
        webview.addJavascriptInterface(new SourceJsInterface(),"local_obj");
    }

    /**
     * Compares only hosts, ignoring case, scheme and path; a URL whose host parses to null never
     * matches.
     */
    private boolean isAuthHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(authAddress)) {
            return false;
        }
        String authHost = Uri.parse(authAddress).getHost();
        return authHost != null && authHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    class SourceJsInterface {
        @JavascriptInterface
        public void showSource(String html) {
            //获取token
            if (!authPageLoaded || html == null) {
                return;
            }
            Logger.d("showSource", "showSource----html received");
            // Only the first data-token attribute in the HTML is used; any later ones are ignored.
            Pattern p = Pattern.compile("data-token=\"([^\"]*)\"");
            String dataToken = null;
            Matcher m = p.matcher(html);
            if (m.find()) {
                String token = m.group();
                // m.group() is the whole match, not the captured group, so the 12 characters of
                // data-token=" and the trailing quote are cut off; for data-token="abc" this
                // leaves abc.
                dataToken = token.substring(12, token.length() - 1);
                Logger.d("showSource", "dataToken----> found");
            }

            // An empty attribute value leaves the screen open, since only a non-empty token is
            // cached and ends the activity.
            if (!TextUtils.isEmpty(dataToken)) {
                ZendevoApplication.getInstance().putCache(AppConstants.dropboxTokenKey, dataToken);
                finish();
            }
        }
    }


}
