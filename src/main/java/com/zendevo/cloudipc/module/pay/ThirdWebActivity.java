package com.zendevo.cloudipc.module.pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseActivity;
import com.myipc.xpgguard.R;

/**
 * In-app page for outside web content (terms, privacy notice, mall, forum, FAQ). Extras:
 * "redirectUrl", the page to load, and optionally "extar_third_web_tittle", a fixed title; without
 * it the page's own title is shown.
 */
public class ThirdWebActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;
    private String fixedTitle;

    @Override
    public void create() {
        setContentView(R.layout.webview_main);
        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.navigate_title);
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pb_web_view);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    doBack();
                }
            }
        });
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("onbackapp")) {
                    doBack();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (TextUtils.isEmpty(fixedTitle)) {
                    titleView.setText(R.string.s_loading);
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(fixedTitle)) {
                    titleView.setText(title);
                }
            }
        });
        Bundle b = getIntent().getExtras();
        if (b != null) {
            fixedTitle = b.getString("extar_third_web_tittle");
            if (!TextUtils.isEmpty(fixedTitle)) {
                titleView.setText(fixedTitle);
            }
            String redirectUrl = b.getString("redirectUrl");
            if (!TextUtils.isEmpty(redirectUrl)) {
                webView.loadUrl(redirectUrl);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }
}
