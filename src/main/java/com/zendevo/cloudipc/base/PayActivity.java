/*
 * Base activity for buying cloud products. startPayment chooses a route from the channelType
 * parameter: open a web checkout with a built address, ask the server for a web order, or ask it
 * for a PayPal SDK order. A successful server order is kept in currentOrder and then passed either
 * to MultiChannelPurchaseActivity or to the PayPal PaymentActivity, whose result returns through
 * onActivityResult with request code 1. On a confirmed payment, the PayPal response id and
 * creation time are forwarded with fields of currentOrder to a result screen chosen by deviceType.
 * Server failures become localized messages shown through the progress dialog.
 */
package com.zendevo.cloudipc.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;
import com.zendevo.cloudipc.entity.MediaFileInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.module.pay.BaseStationPaymentResultActivity;
import com.zendevo.cloudipc.module.pay.MultiChannelPurchaseActivity;
import com.zendevo.cloudipc.module.pay.PamentResultHandleActivity;
import com.zendevo.cloudipc.request.GeneratePurchaseOrderEntity;
import com.zendevo.cloudipc.request.MultiPurchaseRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public abstract class PayActivity extends BaseActivity {

    private static final String TAG = "CommonPayActivity";

    /**
     * Static, so every instance shares it; the environment and client id are read from AppGlobals
     * when the class is initialised, and create adjusts the locale and card settings on this same
     * object.
     */
    private static PayPalConfiguration payPalConfig = new PayPalConfiguration()
            .environment(AppGlobals.currentTab)
            .clientId(AppGlobals.signingKey)
            .merchantPrivacyPolicyUri(
                    Uri.parse("https://www.paypal.com/privacy"))
            .merchantUserAgreementUri(
                    Uri.parse("https://www.paypal.com/legal"));

    /**
     * Order from the last successful server request. Its fields are used as follows: userName is
     * the capital order and invoice number, deviceId the trade order number, ipAddress the amount,
     * password the currency code and nickname the product number. onActivityResult reads it for
     * the result screen and the reports.
     */
    private CloudDeviceInfo currentOrder;

    /**
     * Set by startPayment and compared with DeviceType.BPI's value to choose the payment result
     * screen; stays -1 until then.
     */
    private int deviceType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Registered here and removed again in destroy.
        AppGlobals.foregroundActivities.add(this);

        // PayPal 启动服务
        Intent intent = new Intent(this, PayPalService.class);
        // These calls change the shared static configuration before it goes into the service
        // intent, so every instance starts the service with the same values.
        payPalConfig.languageOrLocale("0");
        payPalConfig.acceptCreditCards(false);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
        startService(intent);
    }

    /**
     * Does not call super; only request code 1 is handled, which is the code startPayPalPayment
     * uses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the result is from paypal
        if (requestCode == 1) {

            // If the result is OK i.e. user has not canceled the payment
            if (resultCode == Activity.RESULT_OK) {

                // Getting the payment confirmation
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");

                // if confirmation is not null
                if (confirm != null) {
                    // The confirmation is logged as indented JSON; the outer catch handles
                    // JSONException from these logging calls only, because the inner block catches
                    // its own.
                    try {
                        Logger.info(TAG, confirm.toJSONObject().toString(4));
                        Logger.info(TAG, confirm.getPayment().toJSONObject().toString(4));

                        try {
                            // Parses the confirmation JSON again to read response.id, which
                            // becomes payment_id, and response.create_time.
                            org.json.JSONObject payObject = new org.json.JSONObject(confirm.toJSONObject().toString(4));
                            org.json.JSONObject responseObject = payObject.getJSONObject("response");
                            String tradeOrderNo = responseObject.getString("id");
                            String payDate = responseObject.getString("create_time");
                            // The 'Z' is matched as literal text, not as a zone, so both formats
                            // use the default time zone and only the layout changes: a T-separated
                            // timestamp becomes a space-separated one with the same clock value.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                            Date date = sdf.parse(payDate);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            payDate = sdf2.format(date);
                            // The result screen opens only when there is an order with a capital
                            // order number and PayPal returned an id; JSON errors in this block
                            // are caught with no action, and date parse errors are printed.
                            if (null != currentOrder && !TextUtils.isEmpty(currentOrder.getUserName()) &&
                                    !TextUtils.isEmpty(tradeOrderNo)) {
                                Intent intent = new Intent();
                                // A deviceType equal to BPI's value opens the base-station result
                                // screen; any other value, including the initial -1, opens the
                                // general one.
                                intent.setClass(PayActivity.this, deviceType == DeviceType.BPI.getValue() ? BaseStationPaymentResultActivity.class : PamentResultHandleActivity.class);
                                intent.putExtra("capitalOrderNo", currentOrder.getUserName());
                                // The trade order number comes from the order's deviceId field,
                                // while payment_id below carries PayPal's own id.
                                intent.putExtra("tradeOrderNo", currentOrder.getDeviceId());
                                intent.putExtra("payment_id", tradeOrderNo);
                                // The amount text is the currency symbol for the order's currency
                                // code followed by the amount string.
                                intent.putExtra("payment_amount", ActivityUtil.getCurrencySymbol(currentOrder.getPassword()) + currentOrder.getIpAddress());
                                intent.putExtra("pay_date", payDate);
                                intent.putExtra("treatyProductNo", currentOrder.getNickname());
                                startActivity(intent);
                                BiReporter.reportUserPage(TAG, TAG, "payPalSdk", currentOrder.getNickname(), "succ", "0", null);
                            }
                        } catch (JSONException e) {

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        Logger.error(TAG, "an extremely unlikely failure occurred: " + e);
                    }
                }
            }
            // If the user has cancelled the payment
            else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled payment and result code 2 are only logged and reported with the
                // order's product number; no screen is opened.
                Logger.info(TAG, "The user canceled.");
                BiReporter.reportUserPage(TAG, TAG, "payPalSdk", currentOrder.getNickname(), "paypal sdk cancel", "0", null);
            }
            else if (resultCode == 2) {
                Logger.info(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                BiReporter.reportUserPage(TAG, TAG, "payPalSdk", currentOrder.getNickname(), "paypal sdk invalid", "0", null);
            }
        }
    }

    /**
     * params must contain channelType. Value 2 opens a web checkout with a Worldpay address.
     * Values 3 and 4 rewrite channelType to 2 and set cardCode to 2 or 1 before building a direct
     * address. Any other value is routed by recurring: a recurring order opens a direct address
     * with an empty cardCode at confirmStep 1 and otherwise requests a web order, and a
     * non-recurring one requests a PayPal SDK order. params is changed in place.
     */
    protected void startPayment(HashMap<String, String> params, final int deviceType, MediaFileInfo mediaFileInfo, int confirmStep) {
        if (null == params) {
            return;
        }
        this.deviceType = deviceType;

        {
            // Every route ends with the confirmOrder report, including the routes whose server
            // order request has not completed yet.
            if (params.get("channelType").equals("2")) {
                // 打开网页支付
                String url = ApiUrls.getWorldpayPayUrl(params);
                Intent intent = new Intent();
                intent.setClass(PayActivity.this, MultiChannelPurchaseActivity.class);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("redirectUrl", url);
                intent.putExtra("treatyProductNo", params.get("treatyProductNo"));
                startActivity(intent);
            } else if (params.get("channelType").equals("3")) {
                //在3方免费区 channelerType 为 2 cardCode 为 2
                params.put("channelType", "2");
                params.put("cardCode", "2");
                // 打开网页支付
                String url = ApiUrls.getFreePurchaseDirectUrl(params);
                Intent intent = new Intent();
                intent.setClass(PayActivity.this, MultiChannelPurchaseActivity.class);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("redirectUrl", url);
                intent.putExtra("treatyProductNo", params.get("treatyProductNo"));
                startActivity(intent);
            } else if (params.get("channelType").equals("4")) {
                //免费区 channelerType 为 2， card_code 为 1
                params.put("channelType", "2");
                params.put("cardCode", "1");
                // 打开网页支付
                String url = ApiUrls.getFreePurchaseDirectUrl(params);
                Intent intent = new Intent();
                intent.setClass(PayActivity.this, MultiChannelPurchaseActivity.class);
                intent.putExtra("redirectUrl", url);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("treatyProductNo", params.get("treatyProductNo"));
                startActivity(intent);
            } else {
                if ("1".equals(params.get("recurring"))) {
                    // Only confirmStep 1 skips the server order request for a recurring order.
                    if (1 == confirmStep) {
                        //订单类型
                        params.put("cardCode", "");
                        // 打开网页支付
                        String url = ApiUrls.getFreePurchaseDirectUrl(params);
                        Intent intent = new Intent();
                        intent.setClass(PayActivity.this, MultiChannelPurchaseActivity.class);
                        intent.putExtra("redirectUrl", url);
                        intent.putExtra("deviceType", deviceType);
                        intent.putExtra("treatyProductNo", params.get("treatyProductNo"));
                        startActivity(intent);
                    } else {
                        // 请求网页支付订单
                        showProgress();
                        // The progress dialog shown here is dismissed, or turned into an error
                        // message, by the request callbacks.
                        requestWebOrder(params);
                    }
                } else {
                    // 请求PAYPAL SDK订单
                    showProgress();
                    if (null != mediaFileInfo) {
                        requestPayPalOrder(params.get("treatyProductNo"), params.get("ipcMac"), params.get("currency"), mediaFileInfo.fileSize);
                    } else {
                        // Without media info, the file size sent with the order is -1.
                        requestPayPalOrder(params.get("treatyProductNo"), params.get("ipcMac"), params.get("currency"), -1);
                    }
                }
            }
            // 进入支付界面
            BiReporter.reportUserPage(TAG, TAG, "confirmOrder", params.get("treatyProductNo"), "succ", "0", null);
        }
    }

    /**
     * @param treatyProductNo      产品标识
     * @param ipcMacAddress        设备MAC
     * @param currency             货币代码
     * @param fileSize             文件大小
     */
    private void requestPayPalOrder(final String treatyProductNo, String ipcMacAddress, String currency, final long fileSize) {
        // With an empty MAC, no order request is sent and this method returns without calling
        // hideProgress.
        if (TextUtils.isEmpty(ipcMacAddress)) {
            return;
        }

        // The entity carries the product, MAC, currency and file size; the callback casts its
        // response param to CloudDeviceInfo.
        GeneratePurchaseOrderEntity entity = new GeneratePurchaseOrderEntity(treatyProductNo, ipcMacAddress, currency, fileSize);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object param) {
                // An empty message dismisses the progress dialog before PayPal opens.
                hideProgress("");

                currentOrder = (CloudDeviceInfo) param;

                // 调用PayPal SDK支付
                if (null != currentOrder) {
                    startPayPalPayment(currentOrder);
                }
                // The product number is stored as the order's nickname, which onActivityResult
                // later reads for the result screen and the reports.
                currentOrder.setNickname(treatyProductNo);

                BiReporter.reportUserPage(TAG, TAG, "payPalSDK get tradeOrderNo ", treatyProductNo, "succ", "0", null);
            }

            @Override
            public void onResponseFailed(Response2 response, int status, String errnoMsg) {
                BiReporter.reportUserPage(TAG, TAG, "payPalSDK get tradeOrderNo ", treatyProductNo, "fail", status + "", null);
                // The failure status becomes a message that is shown through the progress dialog.
                handleServerError(status, errnoMsg);
            }
        }, entity).build());
    }

    /**
     * Creates a web order on the server. On success, the order's region field is used as the
     * redirect address and its userName as the capital order number for
     * MultiChannelPurchaseActivity. A null param dismisses the dialog and opens no screen.
     */
    private void requestWebOrder(final HashMap<String, String> params) {
        if (null == params) {
            return;
        }

        MultiPurchaseRequest request = new MultiPurchaseRequest(params);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object param) {
                hideProgress("");

                // The same field the PayPal path uses, so a later PayPal result reads whichever
                // order arrived last.
                currentOrder = (CloudDeviceInfo) param;

                // 创建订单成功，则打开网页支付
                if (null != currentOrder) {
                    Intent intent = new Intent();
                    intent.setClass(PayActivity.this, MultiChannelPurchaseActivity.class);
                    intent.putExtra("redirectUrl", currentOrder.getRegion());
                    intent.putExtra("capitalOrderNo", currentOrder.getUserName());
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("treatyProductNo", params.get("treatyProductNo"));
                    startActivity(intent);
                    BiReporter.reportUserPage(TAG, TAG, "payPalWeb get tradeOrderNo ", params.get("treatyProductNo"), "succ", "0", null);
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int status, String errnoMsg) {
                // The failure report and the message below both use the product number from the
                // captured params.
                BiReporter.reportUserPage(TAG, TAG, "payPalWeb get tradeOrderNo ", params.get("treatyProductNo"), "fail", status + "", null);
                handleServerError(status, errnoMsg);
            }
        }, request).build());
    }


    /**
     * Orders without a userName are skipped, because that value becomes the PayPal invoice number.
     */
    private void startPayPalPayment(CloudDeviceInfo cloudDeviceInfo) {
        if (null == cloudDeviceInfo) {
            return;
        }

        if (TextUtils.isEmpty(cloudDeviceInfo.getUserName())) {
            return;
        }

        // The amount is parsed from getIpAddress as a BigDecimal, so a non-numeric string throws
        // NumberFormatException. The currency comes from getPassword and the description from
        // getDeviceName, and the intent is "sale".
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(cloudDeviceInfo.getIpAddress()), cloudDeviceInfo.getPassword(),
                cloudDeviceInfo.getDeviceName(), "sale");

        thingToBuy.invoiceNumber(cloudDeviceInfo.getUserName());

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
        intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);
        // Request code 1 is the value onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Removes the registration added in create.
        AppGlobals.foregroundActivities.remove(this);
    }

    /**
     * Maps a server status to a localized string shown through hideProgress. Grouped cases share
     * one message. Any unlisted status shows the server's own message, or dismisses the dialog
     * when that message is null or empty.
     */
    private void handleServerError(int code, String message) {
        Logger.debug(TAG, "云服务返回的数据内容为null");

        switch (code) {

            case 881001:
                hideProgress(getString(R.string.fcmall_user_id_invalid));
                break;

            case 881002:
                hideProgress(getString(R.string.fcmall_ipc_mac_invalid));
                break;

            case 881003:
                hideProgress(getString(R.string.fcmall_country_invalid));
                break;

            case 881004:
                hideProgress(getString(R.string.fcmall_transaction_invalid));
                break;

            case 881013:
            case 881006:
                hideProgress(getString(R.string.fcmall_product_is_not_exist));
                break;

            case 881008:
                hideProgress(getString(R.string.fcmall_invalid_action));
                break;

            case 881007:
            case 881044:
                hideProgress(getString(R.string.fcmall_order_status_exception));
                break;

            case 881050:
                hideProgress(getString(R.string.fcmall_trade_create_recurring_error));
                break;

            case 881014:
            case 881015:
                hideProgress(getString(R.string.fcmall_trade_order_not_exist));
                break;

            case 881051:
                hideProgress(getString(R.string.fcmall_product_not_support_recurring));
                break;

            case 883101:
            case 883102:
            case 883103:
            case 883104:
            case 883105:
            case 883113:
                hideProgress(getString(R.string.fcmall_trade_order_pay_exception));
                break;

            case 883106:
            case 883110:
            case 883111:
            case 883201:
            case 883202:
            case 883203:
            case 883204:
            case 883205:
            case 883206:
            case 883207:
                hideProgress(getString(R.string.fcmall_trade_order_grant_authorization_faild));
                break;

            case 881043:
            case 881023:
                hideProgress(getString(R.string.fcmall_trade_out_of_mount));
                break;

            case 881042:
                hideProgress(getString(R.string.fcmall_experience_trade_existed));
                break;

            case 881011:
                hideProgress(getString(R.string.fcmall_same_dev_exist_no_pay_order));
                break;

            case 881054:
                hideProgress(getString(R.string.fcmall_recurring_not_allowed_for_too_long_valid_date));
                break;

            case 6:
            case 99:
                hideProgress(getString(R.string.zendevo_system_error));
                break;

            case 883208:
                hideProgress(getString(R.string.permission_ipc_not_support));
                break;
            case 883209:
                hideProgress(getString(R.string.permission_universal_code_not_exists));
                break;
            case 883210:
                hideProgress(getString(R.string.permission_already_used_store_service));
                break;

            default:
                // An unmapped code passes the server text straight to hideProgress, so an empty
                // text dismisses the dialog with no message.
                hideProgress(message);
                break;
        }
    }
}
