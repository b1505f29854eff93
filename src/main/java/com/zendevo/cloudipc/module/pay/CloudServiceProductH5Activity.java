/*
 * Shows the cloud-storage store page for the camera cached under AppConstants.paymentCameraKey
 * inside a WebView and reacts to the page's navigations. create builds a query-string URL from the
 * stored region, account tokens and camera fields, wires the title bar, back and refresh buttons,
 * installs a WebViewClient that routes links and watches for close and activate markers, then
 * loads the URL. An activate marker calls activateDevice, which queries the camera's grant and
 * then starts the cloud and P2P activations, each of which ends in exit. The activity adds itself
 * to AppGlobals.foregroundActivities in create and removes itself in destroy, where cookies and
 * the WebView are also torn down.
 */
package com.zendevo.cloudipc.module.pay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.CloudActivator;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.request.QueryIpcValidGrant;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: Cloud service product page.
 */
public class CloudServiceProductH5Activity extends BaseActivity
{

	private WebView webView;
	/**
	 * Camera being paid for, read from the application cache in create; it also feeds
	 * activateDevice and has its settings cleared in onStop.
	 */
	private IpcCamera device;
	/**
	 * Whether the China store page is used.
	 */
	private boolean inChina;

	/**
	 * Store page URL built in create; the WebViewClient reloads it through the qualified
	 * CloudServiceProductH5Activity.this.url because its own url parameter shadows this field.
	 */
	private String url = "";

	/**
	 * Load {@link WebView} error has occurred.
	 */
	private boolean loadFailed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_cloud_service_product_h5);

		// The same key and false flag are used by CouponCodeActivateActivity; the returned camera
		// is dereferenced right below for its name, id and LAN IP, so the cache has to hold one
		// before this screen opens.
		device = (IpcCamera) ZendevoApplication.getInstance().takeCache(AppConstants.paymentCameraKey, false);
		// Only the COM region gets the international page; a null region or any other suffix takes
		// the China page and sets inChina, which turns on the custom link routing in
		// shouldOverrideUrlLoading. Only the camera name is URI-encoded, so spaces or reserved
		// characters in it can't break the query string.
		if (null != AppSettings.getInstance().getRegion() && AppSettings.getInstance().getRegion() == DomainSuffix.COM) {
			url = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/store_product?" + "clientId=" + AppGlobals.signingKey
					+ "&openId=" + AppSettings.getInstance().getOpenId() + "&accessToken="
					+ AppSettings.getInstance().getAccessToken() + "&ipcName=" + Uri.encode(device.getName()) + "&ipcMac="
					+ device.getDeviceId() + "&language=" + CommonUtils.getLanguageCode() + "&country="
					+ AppSettings.getInstance().getCountryCode() + "&oemCode=" + device.getLanIp() + "&hideTit=1";
		} else {
			inChina = true;
			// The China variant drops the language parameter and adds fixed os, appName and
			// packageName values.
			url = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/store_product_cn?" + "clientId=" + AppGlobals.signingKey + "&openId="
					+ AppSettings.getInstance().getOpenId() + "&accessToken="
					+ AppSettings.getInstance().getAccessToken() + "&ipcName=" + Uri.encode(device.getName()) + "&ipcMac="
					+ device.getDeviceId() + "&country=" + AppSettings.getInstance().getCountryCode() + "&oemCode="
					+ device.getLanIp() + "&os=android&appName=Cloud IPC&packageName=com.myipc.xpgguard&hideTit=1";
		}
		webView = findViewById(R.id.webview);
		final ProgressBar progressBar = findViewById(R.id.pb_web_view);
		AppGlobals.foregroundActivities.add(this);

		// A double tap on the title bar scrolls the page back to the top.
		findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener() {
			// Tap state lives in the anonymous listener so it survives between touch events.
			int tapCount;
			long firstTapTime;
			long secondTapTime;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Only ACTION_DOWN counts, so one press is one tap. The second press resets the
				// counter whether or not it came within 1000 ms: presses at 0 ms and 1500 ms do
				// nothing, and the next press starts a fresh pair.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					tapCount++;
					if (tapCount == 1) {
						firstTapTime = System.currentTimeMillis();
					} else if (tapCount == 2) {
						secondTapTime = System.currentTimeMillis();

						if (secondTapTime - firstTapTime < 1000 && null != webView) {
							webView.scrollTo(0, 0);
						}
						tapCount = 0;
						firstTapTime = 0;
						secondTapTime = 0;
					}
				}
				// Returning true consumes every touch on the title bar.
				return true;
			}
		});

		findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a load error the WebView shows the local error page, so going back would
				// only return to that or the failed page; the button leaves the screen instead.
				if (loadFailed) {
					exit();
					return;
				}

				if (webView.canGoBack())
					webView.goBack();
				else
					exit();
			}
		});
		findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		// JavaScript is switched on here and off again in destroy before the WebView is destroyed.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any new navigation clears the error flag, so the back button goes back through
				// history again.
				loadFailed = false;
				Log.e("dadada", url);

				// Outside China, returning false lets the WebView load each link itself.
				if (inChina) {
					// The weixin payment scheme can't load in a WebView, so it is handed to the
					// system as an ACTION_VIEW intent when isWeChatInstalled finds the package;
					// otherwise an install prompt is shown and the store page URL is loaded again.
					if (url.startsWith("weixin://wap/pay?")) {
						if (isWeChatInstalled()) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							startActivity(intent);
							return true;
						} else {
							showInstallDialog();
							view.loadUrl(CloudServiceProductH5Activity.this.url);
						}
					}else{
						// Every other link on the China page is reloaded with a fixed Referer
						// header, and returning true stops the WebView's own load so only the load
						// carrying the header runs.
						Map<String, String> header = new HashMap<String, String>();
						header.put("Referer", "https://www.store-cn.example");
						view.loadUrl(url, header);
						return true;
					}
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The title shows the loading text until onProgressChanged sets the page title at
				// 100 percent.
				TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
				navigate_title.setText(R.string.s_loading);

				// The page signals closing or activation by navigating to URLs carrying these
				// markers; fosPayClose is checked first, so a URL with both only closes.
				if (url.contains("fosPayClose")) {
					onBackPressed();
				} else if (url.contains("activateDevice")) {
					activateDevice(device);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The flag makes the back button exit. The blank page is loaded first, then a
				// small centered HTML message built from the network_error string replaces the
				// content.
				loadFailed = true;
				String data = "<html><body><div align=\"center\" >" + getString(R.string.network_error) + "\n"
						+ "</div></body>";
				view.loadUrl("about:blank");
				view.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
				view.invalidate();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar is hidden and the title becomes the page title; below 100 the bar
				// is shown again if an earlier load hid it, then advanced.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
					((TextView) findViewById(R.id.navigate_title)).setText(view.getTitle());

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

		webView.loadUrl(url);
	}

	/**
	 * Show wechat install dialog.
	 */
	private void showInstallDialog()
	{

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 300 dp converted to pixels, e.g. 900 px at density 3.0.
		int width = (int) (300 * dm.density);

		final CustomDialog dialog = new CustomDialog.Builder(this).setLayout(R.layout.dialog_prompt_installation)
				.setSize(width, LayoutParams.WRAP_CONTENT).build();
		// The confirm button only dismisses the dialog.
		dialog.setClickListener(R.id.tv_cruise_update_confirm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * CommonUtils.finishAllActivities runs before finish, so leaving this screen closes other
	 * activities too, not only this one.
	 */
	public void exit() {
		CommonUtils.finishAllActivities();
		finish();
	}

	/**
	 * A null device does nothing. When the grant query succeeds, both activations start at once
	 * and every callback of either one calls exit, success or failure alike, so whichever reports
	 * first ends the screen; a failed query exits too.
	 */
	public void activateDevice(final IpcCamera device) {
		if (device != null) {
			QueryIpcValidGrant getCloudGrantRequest = new QueryIpcValidGrant(device);
			RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

				@Override
				public void onResponseSucceed(Response2 response, Object object) {
					CloudActivator cloudActivator = new CloudActivator();
					cloudActivator.activateViaCloud(device, new ActivationCallback() {

						@Override
						public void onSuccess() {
							exit();
						}

						@Override
						public void onFailure() {
							exit();
						}
					});
					cloudActivator.activateViaP2p(device, new ActivationCallback() {

						@Override
						public void onSuccess() {
							exit();
						}

						@Override
						public void onFailure() {
							exit();
						}
					});
				}

				@Override
				public void onResponseFailed(Response2 response, int errorCode, String msg) {
					exit();
				}
			}, getCloudGrantRequest).build());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// webView is null until create runs, hence the guard; the WebView is paused and resumed
		// along with the activity.
		if (null != webView) {
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != webView) {
			webView.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs each time the screen leaves view, e.g. when the payment intent opens another app,
		// and not only when it closes.
		if (null != device) {
			device.setSettings(null);
		}
	}

	public boolean isWeChatInstalled() {
		boolean result = false;
		// Flag 0 asks for no extra package details; every installed package is checked for an
		// exact name match.
		List<PackageInfo> pis = getPackageManager().getInstalledPackages(0);
		if (pis != null) {
			for (int i = 0; i < pis.size(); i++) {
				if (pis.get(i).packageName.equals("com.tencent.mm")) {
					result = true;
					break;
				}
			}
		}
		return result;

	}

	@Override
	public void destroy() {
		// createInstance has to come before CookieSyncManager.getInstance, which throws otherwise.
		// Cookies are removed for the whole app process, not just this page.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		if (null != webView) {
			// The clients are detached before destroy so later WebView callbacks don't reach this
			// activity's listeners.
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
}
