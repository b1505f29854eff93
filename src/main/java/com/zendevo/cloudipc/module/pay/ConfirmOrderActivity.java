package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.base.PayActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.util.HashMap;

/**
 * 确认订单: shows the plan chosen on a product screen (name, period, price) and the device it is
 * for, and hands the order to PayActivity with the chosen channel, PayPal or card.
 * The device is the camera cached under paymentCameraKey, or for a base station
 * (deviceType BPI) the station cached under "payment_station".
 */
public class ConfirmOrderActivity extends PayActivity implements View.OnClickListener {

    private DeviceBase device;
    private int deviceType;
    private String serialNo;
    private String currency;
    private String recurring;
    private String tradeOrderNo;
    private RadioGroup channelGroup;

    @Override
    public void create() {
        super.create();
        setContentView(R.layout.activity_confirm_order);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.cloud_product_confirm_order);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_confirm_pay).setOnClickListener(this);
        channelGroup = (RadioGroup) findViewById(R.id.rg_confirm_pay_channel);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        deviceType = extras.getInt("deviceType", -1);
        serialNo = extras.getString("serialNo");
        currency = extras.getString("product_currency");
        recurring = extras.getString("recurring");
        // Set when an existing plan is upgraded.
        tradeOrderNo = extras.getString("tradeOrderNo");
        device = (DeviceBase) ZendevoApplication.getInstance().takeCache(
                deviceType == DeviceType.BPI.getValue() ? "payment_station" : AppConstants.paymentCameraKey, false);

        ((TextView) findViewById(R.id.tv_confirm_product_name)).setText(extras.getString("product_name"));
        ((TextView) findViewById(R.id.tv_confirm_valid)).setText(extras.getString("valid_desc"));
        ((TextView) findViewById(R.id.tv_confirm_device)).setText(device != null ? device.getName() : "");
        String symbol = ActivityUtil.getCurrencySymbol(currency);
        ((TextView) findViewById(R.id.tv_confirm_price)).setText(symbol + extras.getString("product_price", ""));
        // A subscription shows the price of each renewal as well.
        TextView recurringPrice = (TextView) findViewById(R.id.tv_confirm_recurring_price);
        if ("1".equals(recurring) && !TextUtils.isEmpty(extras.getString("recurringPrice"))) {
            recurringPrice.setText(getString(R.string.confirm_order_recurring_price, symbol + extras.getString("recurringPrice")));
            recurringPrice.setVisibility(View.VISIBLE);
        } else {
            recurringPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                doBack();
                break;
            case R.id.btn_confirm_pay:
                // Without a device or a product there is nothing to order.
                if (device == null || TextUtils.isEmpty(serialNo)) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("treatyProductNo", serialNo);
                params.put("ipcMac", device.getDeviceId());
                params.put("currency", currency);
                params.put("recurring", "1".equals(recurring) ? "1" : "0");
                // "2" is the card (Worldpay) page, "1" PayPal.
                params.put("channelType", channelGroup.getCheckedRadioButtonId() == R.id.rb_confirm_card ? "2" : "1");
                if (!TextUtils.isEmpty(tradeOrderNo)) {
                    params.put("tradeOrderNo", tradeOrderNo);
                }
                startPayment(params, deviceType, null, 0);
                break;
        }
    }
}
