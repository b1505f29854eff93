/*
 * Shows the outcome of a PayPal payment: it reads order details from the launching intent, shows
 * them under a spinning loading panel, and asks the server to update the purchase order. When that
 * request succeeds, the returned body is stored as the pay status and a runnable is posted on the
 * shared handler. That runnable queries the grant state every five seconds. The first successful
 * grant query, or passing fifteen seconds, sends a result message. Handling that message stops
 * polling, swaps the loading panel for the result panel and, if the cached device passes
 * verifyHandle, starts cloud and rich-media activation.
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

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.CloudActivator;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.request.NotActiveGrantQuery;
import com.zendevo.cloudipc.request.UpdatePurchaseOrderRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.lang.ref.WeakReference;

/**
 * Paypal支付回调页面
 * 
 */
public class PamentResultHandleActivity extends BaseActivity implements View.OnClickListener
{
    /** 支付结果消息 */
    private static final int MSG_PAYMENT_RESULT = 1855;
    
    private String capitalOrderNo;
    private String paymentId;
    
    private LinearLayout loadingLayout;
    private LinearLayout resultLayout;
    private Button completeOrderButton;
    private TextView amountView;
    private TextView methodView;
    private TextView payDateView;
    private TextView orderNoView;
    private ImageView progressImage;
    
    private PaymentHandler handler = new PaymentHandler(this);
    
    /**
     * Filled from the intent; getStringExtra returns null for a missing extra, which replaces
     * these empty defaults.
     */
    private String paymentAmount = "";
    private String payDate = "";
    private String tradeOrderNo;
    /**
     * Static, so the value from the most recently launched instance is held by the class rather
     * than by each activity.
     */
    private static String treatyProductNo = "";
    
    /**
     * Set when the order update succeeds; the poll runnable measures its 15 second limit from this
     * moment.
     */
    private long startTime = 0;
    /**
     * Sent as the first argument of every grant query; holds the order-update response body, or
     * "0" after that request fails.
     */
    private String payStatus = "0";
    /** 需要支付的设备信息 */
    private IpcCamera deviceInfo;
    
    /**
     * Runs on the handler's thread. With polls every 5000 ms after startTime, queries go out at
     * about 0, 5, 10 and 15 seconds (15000 is not greater than 15000). The run near 20 seconds
     * exceeds the limit and posts the result message instead of rescheduling.
     */
    private Runnable pollRunnable = new Runnable()
    {
        
        @Override
        public void run()
        {
            if (System.currentTimeMillis() - startTime > 15 * 1000)
            {
                handler.sendEmptyMessage(MSG_PAYMENT_RESULT);
            }
            else
            {
                // 轮询订单
                pollOrderStatus();
                // Reschedules itself; the chain ends only when the result handler or onStop
                // removes this callback.
                handler.postDelayed(this, 5 * 1000);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void create()
    {
        setContentView(R.layout.pament_result_handle);
        initViews();
    }
    
    private void initViews()
    {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.payment_result_title);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        // The device to activate comes from the application cache under the payment key. It may be
        // null, in which case the result screen still appears but no activation runs.
        deviceInfo = (IpcCamera) ZendevoApplication.getInstance().takeCache(AppConstants.paymentCameraKey, false);
        loadingLayout = (LinearLayout) findViewById(R.id.pament_loading_layout);
        resultLayout = (LinearLayout) findViewById(R.id.payment_result_layout);
        completeOrderButton = (Button) findViewById(R.id.btn_complete_order);
        completeOrderButton.setOnClickListener(this);
        amountView = (TextView) findViewById(R.id.product_amount);
        methodView = (TextView) findViewById(R.id.product_method);
        payDateView = (TextView) findViewById(R.id.product_paydate);
        orderNoView = (TextView) findViewById(R.id.product_orderno);
        progressImage = (ImageView) findViewById(R.id.active_progressbar);
        startLoadingAnimation();
        
        // The loading panel stays until the result message arrives, and that message is only sent
        // once an order update has succeeded.
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        
        Intent intent = getIntent();
        
        capitalOrderNo = intent.getStringExtra("capitalOrderNo");
        paymentId = intent.getStringExtra("payment_id");
        paymentAmount = intent.getStringExtra("payment_amount");
        payDate = intent.getStringExtra("pay_date");
        tradeOrderNo = intent.getStringExtra("tradeOrderNo");
        treatyProductNo = intent.getStringExtra("treatyProductNo");
        // Display fields are filled from the intent before any server reply, and the method label
        // is fixed to paypal.
        orderNoView.setText(tradeOrderNo);
        methodView.setText("paypal");
        amountView.setText(paymentAmount);
        payDateView.setText(payDate);
        queryPaymentResult(capitalOrderNo, paymentId);
    }
    
    private void startLoadingAnimation()
    {
        if (progressImage != null)
        {
            Animation an = AnimationUtils.loadAnimation(PamentResultHandleActivity.this, 
                                                        R.anim.dialog_rotate);
            an.setInterpolator(new LinearInterpolator());
            progressImage.startAnimation(an);
        }
    }
    
    private void queryPaymentResult(String capitalOrderNo, String paymentId)
    {
        // Without both identifiers no request is sent, so polling never starts and the loading
        // panel stays visible.
        if (TextUtils.isEmpty(capitalOrderNo) || TextUtils.isEmpty(paymentId))
        {
            return;
        }
        UpdatePurchaseOrderRequest queryRequest = new UpdatePurchaseOrderRequest(capitalOrderNo, paymentId);
        ResponseListener listener = new ResponseListener()
        {
            
            @Override
            public void onResponseSucceed(Response2 response, Object bodyObject)
            {
                // 轮询获取状态
                PamentResultHandleActivity.this.payStatus = (String) bodyObject;
                // The body is cast on the assumption that this request yields a String. Timing
                // restarts here so the 15 second limit counts from the update reply, and post runs
                // the first poll right away.
                startTime = System.currentTimeMillis();
                handler.post(pollRunnable);
            }
            
            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg)
            {
                // On failure no polling starts; only the stored status is reset.
                PamentResultHandleActivity.this.payStatus = "0";
            }
        };
        
        RequestManager.getInstance().add(RequestManager.newRequest(listener, queryRequest).build());
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_complete_order:
                // Marks the cached device with state -1 before leaving, then sets the global debug
                // flag and closes every activity through CommonUtils, finishing this one as well.
                if (deviceInfo != null)
                {
                    deviceInfo.setState(-1);
                }
                AppConstants.debugEnabled = true;
                CommonUtils.finishAllActivities();
                finish();
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }
    
    /**
     * Treats the order as paid exactly when the cached device's verifyHandle returns true; with no
     * device the result is false.
     */
    private boolean isOrderPaid()
    {
        if (deviceInfo != null)
        {
            return deviceInfo.verifyHandle();
        }
        return false;
    }
    
    private void pollOrderStatus() {
        // Without a trade order number each tick skips the query, so polling ends only at the 15
        // second limit.
        if (TextUtils.isEmpty(tradeOrderNo)){
            return;
        }
        // Each tick builds a fresh query from the current payStatus and trade order number.
        NotActiveGrantQuery notActiveGrantQeury=new NotActiveGrantQuery(payStatus,tradeOrderNo);
        ResponseListener responseListener=new ResponseListener() {
            // Any successful reply, whatever its body, ends polling through the result message.
            // Failures are ignored, so the next tick simply queries again.
            @Override
            public void onResponseSucceed(Response2 response, Object bodyObject) {
                /** 更新设备 激活状态 */
                handler.sendEmptyMessage(MSG_PAYMENT_RESULT);
            }
            
            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
            }
        };
        RequestManager.getInstance().add(RequestManager.newRequest(responseListener,notActiveGrantQeury).build());
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Stops the poll chain when the screen leaves view. A message already queued, or a reply
        // still in flight, can still reach the handler.
        handler.removeCallbacks(pollRunnable);
    }
    
    /**
     * Static with a weak reference, so queued messages do not keep a finished activity reachable;
     * once the activity is collected, messages are dropped.
     */
    private static class PaymentHandler extends Handler
    {
        private WeakReference<PamentResultHandleActivity> activityRef;
        
        PaymentHandler(PamentResultHandleActivity activity)
        {
            activityRef = new WeakReference<PamentResultHandleActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            PamentResultHandleActivity activity = activityRef.get();
            
            if (activity == null)
            {
                return;
            }
            
            try
            {
                switch (msg.what)
                {
                    case MSG_PAYMENT_RESULT: // 支付结果
                        // 注销轮询任务
                        activity.handler.removeCallbacks(activity.pollRunnable);
                        // The runnable is removed first so a late tick cannot send more queries
                        // after the result is shown.
                        activity.resultLayout.setVisibility(View.VISIBLE);
                        activity.loadingLayout.setVisibility(View.GONE);

                        // 查看是否激活成功，来开始激活某个设备
                        if (activity.deviceInfo != null)
                        {
                            if (activity.isOrderPaid())
                            {
                                // Clears the device's network configuration before activation.
                                // Both activations are started without callbacks, so their outcome
                                // is not reported on this screen.
                                activity.deviceInfo.setNetworkConfig(null);
                                CloudActivator cloudActivator = new CloudActivator();
                                cloudActivator.activateCloud(activity.deviceInfo, null);
                                cloudActivator.activateRichMedia(activity.deviceInfo, null);
                            }
                        }
                        break;
                }
                
                super.handleMessage(msg);
            }
            catch (Exception e)
            {
                // Any exception while updating the views or activating is logged without its stack
                // trace and otherwise swallowed.
                Logger.e("PamentResultHandleActivity", "handle message exception");
            }
        }
    }
}
