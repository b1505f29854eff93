/*
 * After a payment, shows the order details from the intent and a spinning loader while the order
 * is confirmed. create sends one order-update request and then starts pollRunnable. Each run sends
 * a status query that carries the latest update result. Polling stops when a status query succeeds
 * or the time limit passes, and either way POLLING_DONE reaches ResultHandler. ResultHandler swaps
 * the loader for the result and, when the cached station has a valid handle, starts rich-media
 * activation. The completion button sets a global pending flag and closes every activity.
 */
package com.zendevo.cloudipc.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RichMediaActivator;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.request.QueryOrderNotActiveRequest;
import com.zendevo.cloudipc.request.UpdatePurchaseOrderRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.lang.ref.WeakReference;

public class BaseStationPaymentResultActivity extends BaseActivity
		implements View.OnClickListener {

	private LinearLayout loadingLayout;
	private LinearLayout resultLayout;
	private ImageView progressBar;
	private BaseStation station;
	private String tradeOrderNo;
	/**
	 * Holds this activity only weakly, so a message handled after the activity has been collected
	 * is ignored.
	 */
	private ResultHandler handler = new ResultHandler(this);
	/**
	 * Wall-clock start of polling in milliseconds; pollRunnable measures its time limit from this
	 * value.
	 */
	private long startTime = 0;
	/**
	 * Result of the order-update request, sent with every status query. It stays "0" until that
	 * request succeeds and goes back to "0" if it fails.
	 */
	private String queryResult = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void create() {
		setContentView(R.layout.pament_result_handle);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.navigate_title))
				.setText(R.string.payment_result_title);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		station = (BaseStation) ZendevoApplication.getInstance()
				.takeCache("payment_station", false);
		loadingLayout = (LinearLayout) findViewById(
				R.id.pament_loading_layout);
		resultLayout = (LinearLayout) findViewById(R.id.payment_result_layout);
		((Button) findViewById(R.id.btn_complete_order)).setOnClickListener(this);
		TextView productAmount = (TextView) findViewById(R.id.product_amount);
		TextView productMethod = (TextView) findViewById(R.id.product_method);
		TextView productPaydate = (TextView) findViewById(R.id.product_paydate);
		TextView productOrderId = (TextView) findViewById(R.id.product_orderno);
		progressBar = (ImageView) findViewById(R.id.active_progressbar);
		startLoadingAnimation();

		loadingLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		Intent intent = this.getIntent();
		String capitalOrderNo = intent.getStringExtra("capitalOrderNo");
		String payMethod = intent.getStringExtra("payment_id");
		String payAmount = intent.getStringExtra("payment_amount");
		String payDate = intent.getStringExtra("pay_date");
		tradeOrderNo = intent.getStringExtra("tradeOrderNo");
		productOrderId.setText(tradeOrderNo);
		// The method label is fixed text; the payment_id extra is used only for the update
		// request.
		productMethod.setText("paypal");
		productAmount.setText(payAmount);
		productPaydate.setText(payDate);
		// The update request runs asynchronously, so early status queries may still carry "0".
		queryPayment(capitalOrderNo, payMethod);
		// startTime must be set before the first post; otherwise the first run would measure from
		// 0, fall past the limit and end polling at once.
		startTime = System.currentTimeMillis();
		handler.post(pollRunnable);
	}

	private void startLoadingAnimation() {
		if (progressBar != null) {
			Animation hyperspaceJumpAnimation = (AnimationUtils.loadAnimation(this, R.anim.dialog_rotate));
			LinearInterpolator lin = new LinearInterpolator();
			hyperspaceJumpAnimation.setInterpolator(lin);
			progressBar.startAnimation(hyperspaceJumpAnimation);
		}
	}

	private void queryPayment(String capitalOrderNo, String payMethod) {
		// Nothing is sent when either the capital order number or the method is empty, so
		// queryResult stays "0".
		if (!TextUtils.isEmpty(capitalOrderNo) && !TextUtils.isEmpty(payMethod)) {
			UpdatePurchaseOrderRequest request = new UpdatePurchaseOrderRequest(
					capitalOrderNo, payMethod);
			RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(Response2 response, Object data) {
					// The success data is cast to String, so the request must deliver a String
					// here.
					queryResult = (String) data;
				}

				@Override
				public void onResponseFailed(Response2 response, int code, String reason) {
					queryResult = "0";
				}
			}, request).build());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btn_complete_order:
			BaseStation completedStation = station;
	        // Raises the global pending flag, then closes all activities and this one.
	        AppGlobals.paymentResultPending = true;
	        CommonUtils.finishAllActivities();
            this.finish();
			break;
		}
	}

	private boolean isStationReady() {
		// Ready means a cached station exists and reports a valid handle.
		return station != null ? station.isHandleValid() : false;
	}

	// Polls the order state every 5 seconds for at most 15 seconds.
	private Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run sends a query and schedules itself again while elapsed time is at most
			// 15000 ms; the first run past that sends POLLING_DONE instead. With the 5000 ms
			// delay, queries go out near 0, 5 and 10 seconds, and near 15 if that run is not late.
			if (System.currentTimeMillis() - startTime <= 15 * 1000) {
				queryTradeStatus();
				handler.postDelayed(pollRunnable, 5 * 1000);
			} else {
				handler.sendEmptyMessage(POLLING_DONE);
			}
		}
	};

	private void queryTradeStatus() {
		// With no trade order number no query is sent, so polling ends only when the time limit
		// passes.
		if (!TextUtils.isEmpty(tradeOrderNo)) {
			QueryOrderNotActiveRequest request = new QueryOrderNotActiveRequest(
					tradeOrderNo, queryResult);
			RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(Response2 response, Object data) {
					// Any successful reply ends polling early; failures are ignored and the next
					// scheduled run queries again.
					handler.sendEmptyMessage(POLLING_DONE);
				}

				@Override
				public void onResponseFailed(Response2 response, int code, String reason) {
				}
			}, request).build());
		}
	}

	/**
	 * Private message code that only ResultHandler handles.
	 */
	private static final int POLLING_DONE = 1855;

	private static class ResultHandler extends Handler {
		private WeakReference<BaseStationPaymentResultActivity> activityRef;

		ResultHandler(BaseStationPaymentResultActivity activity) {
			activityRef = new WeakReference<BaseStationPaymentResultActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseStationPaymentResultActivity activity = activityRef.get();
			if (null == activity) {
				return;
			}
			try {

				if (msg.what == POLLING_DONE) {
					// Removes any scheduled poll so that no new queries start after the result is
					// shown.
					activity.handler.removeCallbacks(activity.pollRunnable);
					activity.resultLayout.setVisibility(View.VISIBLE);
					activity.loadingLayout.setVisibility(View.GONE);
					// Activation runs only when the station handle is valid, and both activate
					// overloads are called in turn.
					if (activity.station != null && activity.isStationReady()) {
						RichMediaActivator activator = new RichMediaActivator();
						activator.activate(activity.station, null);
						activator.activate(activity.station, false, null);
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				Logger.e("BaseStationPaymentResultActivity",
						"handle message exception");
			}
		}
	}

}
