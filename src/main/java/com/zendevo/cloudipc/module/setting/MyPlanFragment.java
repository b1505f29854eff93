/*
 * Shows the user's cloud-service plan orders in a list and handles the cancel, delete, pay and
 * renew actions on them. The host passes data in through updateOrders, setEmptyType and setStatus,
 * along with a fallback click listener for the empty and failure views. setupList runs once from
 * onActivityCreated and builds a PlanOrderAdapter over the orders list held at that moment; the
 * adapter then calls back through the PlanOrderListener methods. Each server action first shows
 * the shared progress dialog, and the response callback closes it directly or through handleError.
 * Payment goes either to a third-party channel page or through a server verify step followed by
 * PayPal's PaymentActivity, whose result arrives in onActivityResult under request code 1 and
 * opens the payment result screen.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.Address;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;
import com.zendevo.cloudipc.entity.CurrencyCode;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.OrderStatus;
import com.zendevo.cloudipc.module.pay.CloudServiceProductH5Activity;
import com.zendevo.cloudipc.module.pay.MultiChannelPurchaseActivity;
import com.zendevo.cloudipc.module.pay.PamentResultHandleActivity;
import com.zendevo.cloudipc.module.setting.adapter.PlanOrderAdapter;
import com.zendevo.cloudipc.request.AppPayVerifyRequest;
import com.zendevo.cloudipc.request.CancelOrderRequest;
import com.zendevo.cloudipc.request.DeleteOrderRequest;
import com.zendevo.cloudipc.request.MultiPayUrlRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ShippingAddress;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的套餐Fragment
 *
 */
public class MyPlanFragment extends BaseFragment implements View.OnClickListener, PlanOrderAdapter.PlanOrderListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.history_order_list)
    ListView history_order_list;

    @BindView(R.id.ll_my_plan_empty)
    LinearLayout ll_my_plan_empty;

    @BindView(R.id.rl_requst_faild)
    View rl_requst_faild;

    /**
     * 当前状态
     */
    private int status;

    /**
     * Open orders shown by the adapter; updateOrders replaces the whole list, and cancel, delete
     * and close callbacks remove entries from it in place.
     */
    private List<CloudDeviceInfo> orders = new ArrayList<>();

    /**
     * Closed orders; they are only ever removed from here and are not passed to the adapter
     * anywhere in this class.
     */
    private List<CloudDeviceInfo> closedOrders = new ArrayList<>();

    /**
     * 薄记适配器
     */
    private PlanOrderAdapter adapter;

    /**
     * Created lazily by showProgress and reused for every request; dismissProgressWithMessage does
     * nothing while it is still null.
     */
    private ConfigDialog progressDialog = null;


    /**
     * 当前emptyType  类型
     */
    private int emptyType = 0;
    /*显示所有*/
    private int typeAll = 1;
    /*显示空  */
    private int typeEmpty = 2;
    /*显示请求失败 */
    private int typeFailed = 3;

    /**
     * Set in onPayment and read in onActivityResult after the payment screen returns, so it has to
     * survive that round trip.
     */
    private CloudDeviceInfo selectedOrder;

    /**
     * Static, and built once from AppGlobals values when the class loads, so the environment and
     * client id are fixed for the process; every PaymentActivity launch receives this same object.
     */
    private static PayPalConfiguration payPalConfig = new PayPalConfiguration()
            .environment(AppGlobals.currentTab)// 设置环境 是生产环境还是沙盒环境 在AppGlobals 这个类里面可以设置
            .clientId(AppGlobals.signingKey);

    /**
     * 错误页面的点击监听
     */
    public View.OnClickListener fallbackClickListener;

    /**
     * Must be set before any of the three fallback views is clicked, because onClick calls it
     * directly.
     */
    public void setFallbackClickListener(View.OnClickListener listener) {
        this.fallbackClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.my_plan_fragment, container, false);
        // Binding here fills the @BindView fields that setupList needs later, in
        // onActivityCreated.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound ListView exists; the adapter wraps whatever orders
        // list is held at this moment.
        setupList();
    }

    /**
     * Both lists are kept by reference, so the removals made later in the action callbacks also
     * change the caller's lists; if this runs before setupList, the adapter is still null and
     * setupList picks up the new lists instead.
     */
    public void updateOrders(List<CloudDeviceInfo> closedOrders,
                             List<CloudDeviceInfo> orders) {
        this.closedOrders = closedOrders;
        this.orders = orders;

        if (adapter != null) {
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Read only in setupList, so it has to be set before onActivityCreated to have any effect.
     */
    public void setEmptyType(int type) {
        this.emptyType = type;
    }

    /**
     * Read when a cancel succeeds, so the value held at response time is the one that counts.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null orders list leaves the ListView with neither an adapter nor an empty view.
     */
    private void setupList() {
        if (orders != null) {
            adapter = new PlanOrderAdapter(getActivity(), orders, this);
            history_order_list.setAdapter(adapter);

            // emptyType decides which view the ListView shows when the adapter has no rows: 2
            // shows the empty-plan layout and 3 the request-failed layout, while 0 (the default)
            // and 1 set no empty view.
            if (this.emptyType == this.typeEmpty) {
                history_order_list.setEmptyView(ll_my_plan_empty);
            } else if (this.emptyType == this.typeFailed) {
                history_order_list.setEmptyView(rl_requst_faild);
            }
        }
    }

    /**
     * Binding的方式 实现点击事件
     */
    @OnClick({R.id.rl_requst_faild, R.id.tv_my_plan_click_here, R.id.tv_my_plan_learn_service})
    @Override
    public void onClick(View v) {
        // All three ids lead to the same host-supplied listener, which can tell them apart by v's
        // id.
        switch (v.getId()) {
            case R.id.rl_requst_faild://如果请求失败
            case R.id.tv_my_plan_click_here://如果为空，点击click here
            case R.id.tv_my_plan_learn_service://如果为空，点击了解服务
                fallbackClickListener.onClick(v);
                break;
        }
    }

    @Override
    public void onCancel(final CloudDeviceInfo order) {
        if (order != null) {
            showProgress();

            // The server request identifies the order only by its getDeviceId value.
            CancelOrderRequest cancelRequest = new CancelOrderRequest(order.getDeviceId());

            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 request, Object data) {
                    // The local order object is marked cancelled whether or not it stays in the
                    // list.
                    order.setChannelCount(OrderStatus.CANCELED.getCode());

                    // With status 3 the cancelled order stays visible and only its code changes;
                    // with any other status it is dropped from the open orders.
                    if (status != 3 && orders != null) {
                        orders.remove(order);
                    }
                    if (adapter != null) {
                        adapter.setOrders(orders);
                    }
                    // An empty message closes the dialog without showing any result text.
                    dismissProgressWithMessage("");
                }

                @Override
                public void onResponseFailed(Response2 request, int actionCode, String errorMessage) {
                    // handleError maps the code to a message and also closes the progress dialog.
                    handleError(actionCode, errorMessage);
                }
            }, cancelRequest).build());
        }
    }

    @Override
    public void onDelete(final CloudDeviceInfo order) {

        if (order != null) {
            showProgress();

            DeleteOrderRequest deleteRequest = new DeleteOrderRequest(order.getDeviceId());

            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 request, Object data) {
                    // The order is removed from both lists only when neither list is null; if
                    // either is null, neither list is touched.
                    order.setChannelCount(OrderStatus.CLOSED.getCode());

                    if (orders != null && closedOrders != null) {
                        orders.remove(order);
                        closedOrders.remove(order);
                    }
                    if (adapter != null) {
                        adapter.setOrders(orders);
                    }
                    dismissProgressWithMessage("");
                }

                @Override
                public void onResponseFailed(Response2 request, int actionCode, String errorMessage) {
                    handleError(actionCode, errorMessage);
                }
            }, deleteRequest).build());
        }
    }

    @Override
    public void onPayment(final CloudDeviceInfo order) {
        if (order != null) {
            this.selectedOrder = order;

            showProgress();
            // Orders whose getEmail is "2" or whose getPhone is "1" go to the third-party channel
            // page; all others go through the server verify step and then PayPal. selectedOrder is
            // set on every path, but only the PayPal result reads it.
            if ("2".equals(order.getEmail())) {
                payMultiChannel(order);
            } else if ("1".equals(order.getPhone())) {
                payMultiChannel(order);
            } else {//先告知云服务器 准备支付 ，然后paypal 支付
                requestPayPalOrder(order);
            }
        }
    }


    /**
     * 点击之前已经购买过的订单 充值
     */
    @Override
    public void onRenew(CloudDeviceInfo order) {
        if (order != null) {
            // Looks for the camera in AppGlobals.cameraList whose device id equals the order's
            // getGroup, caches it under paymentCameraKey for the product page and opens that page;
            // if no camera matches, nothing happens.
            for (IpcCamera ipc : AppGlobals.cameraList) {
                if (order.getGroup().equals(ipc.getDeviceId())) {
                    ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, ipc);
                    ActivityUtil.startActivity(getActivity(), CloudServiceProductH5Activity.class, false);
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果是payPal返回的resultCode
        if (requestCode == 1) {
            //paypal 支付成功
            if (resultCode == Activity.RESULT_OK) {
                // Request code 1 matches the startActivityForResult call in startPayPal; the
                // confirmation is read only on RESULT_OK.
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        // toString(4) pretty-prints the JSON with four-space indentation for the
                        // log.
                        Log.i("MyPlanFragment", confirm.toJSONObject().toString(4));
                        Log.i("MyPlanFragment", confirm.getPayment().toJSONObject().toString(4));
                        try {
                            // Re-parses the confirmation JSON to take response.id as the payment
                            // id and response.create_time as the payment time.
                            JSONObject json = new JSONObject(confirm.toJSONObject().toString(4));
                            JSONObject response = json.getJSONObject("response");
                            String tradeOrderNo = response.getString("id");
                            String time = response.getString("create_time");
                            // The Z is matched as a literal and both formats use the device's
                            // default zone, so the clock fields pass through unchanged and only
                            // the T separator turns into a space.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                            Date dateParase = format.parse(time);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            String date = dateFormat.format(dateParase);

                            // The result screen opens only when an order was selected, its
                            // getUserName is non-empty and the payment id is non-empty; otherwise
                            // the confirmation is only logged.
                            if (selectedOrder != null && !TextUtils.isEmpty(selectedOrder.getUserName())
                                    && !TextUtils.isEmpty(tradeOrderNo)) {
                                String capitalOrder = selectedOrder.getUserName(), tempOrder = selectedOrder.getDeviceId();
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), PamentResultHandleActivity.class);
                                intent.putExtra("capitalOrderNo", capitalOrder);
                                intent.putExtra("tradeOrderNo", tempOrder);
                                intent.putExtra("payment_id", tradeOrderNo);
                                // The amount text is the symbol for the currency code in
                                // getPassword() followed by getIpAddress(). For example, USD with
                                // 9.99 gives "$9.99"; an unknown code gives "9.99".
                                String payAmount = currencySymbol(selectedOrder.getPassword()) + selectedOrder.getIpAddress();
                                intent.putExtra("payment_amount", payAmount);
                                intent.putExtra("pay_date", date);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                        } catch (ParseException e) {
                            // A create_time that does not fit the pattern ends up here, so no
                            // result screen is opened.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // Reached only if one of the two logging conversions above throws, because
                        // the inner block catches its own JSONException.
                        Logger.e("MyPlanFragment",
                                "an extremely unlikely failure occurred: "
                                        + e);
                    }
                }
            }
            //paypal 支付取消
            else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled payment and result code 2 are only logged; the order list and the
                // dialog are left unchanged.
                Logger.info("MyPlanFragment", "The user canceled.");
            } else if (resultCode == 2) {
                Logger.info(
                        "MyPlanFragment",
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }
    }

    /**
     * 调用接口
     * 获取第三方渠道支付页面地址
     */
    private void payMultiChannel(final CloudDeviceInfo order) {
        if (order == null) {
            return;
        }
        // Asks the server for this order's payment page URL, passing the device's language code.
        MultiPayUrlRequest urlRequest = new MultiPayUrlRequest(order.getDeviceId(), CommonUtils.getLanguageCode());
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 request, Object data) {
                // The dialog closes before the URL is checked, so an empty URL or an unmatched
                // camera ends with no further feedback.
                dismissProgressWithMessage("");
                String redirectUrl = data.toString();
                // The channel page opens only when a camera in AppGlobals.cameraList has the
                // order's getGroup as its id; that camera is cached under paymentCameraKey first,
                // as in onRenew.
                if (!TextUtils.isEmpty(redirectUrl) && order != null) {
                    for (IpcCamera ipc : AppGlobals.cameraList) {
                        if (order.getGroup().equals(ipc.getDeviceId())) {
                            ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, ipc);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MultiChannelPurchaseActivity.class);
                            intent.putExtra("redirectUrl", redirectUrl);
                            intent.putExtra("capitalOrderNo", order.getUserName());
                            startActivity(intent);
                            return;
                        }
                    }

                }
            }

            @Override
            public void onResponseFailed(Response2 request, int actionCode, String errorMessage) {
                handleError(actionCode, errorMessage);

                // On action code 881042 the order is also marked closed and dropped from both
                // lists, in the same way onDelete handles a success.
                if (881042 == actionCode) {
                    order.setChannelCount(OrderStatus.CLOSED.getCode());

                    if (orders != null && closedOrders != null) {
                        orders.remove(order);
                        closedOrders.remove(order);
                    }
                    if (adapter != null) {
                        adapter.setOrders(orders);
                    }
                }
            }
        }, urlRequest).build());
    }

    /**
     * 调用接口
     * 准备好订单给云服务器，然后进行PayPal支付
     */
    private void requestPayPalOrder(final CloudDeviceInfo order) {
        if (order == null) {
            return;
        }
        // Sends the same amount (getIpAddress) and currency code (getPassword) that buildPayment
        // later uses, so the two must stay in step.
        AppPayVerifyRequest verifyRequest = new AppPayVerifyRequest(order.getDeviceId(), order.getIpAddress(), order.getPassword());
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 request, Object data) {
                // PayPal starts only after the server accepts the verify request; on failure
                // handleError shows a message and no payment screen opens.
                dismissProgressWithMessage("");
                //调用paypal 支付的接口
                startPayPal(order);
            }

            @Override
            public void onResponseFailed(Response2 request, int actionCode, String errorMessage) {
                handleError(actionCode, errorMessage);
            }
        }, verifyRequest).build());
    }

    /**
     * 调用paypal 支付的接口
     *
     */
    public void startPayPal(CloudDeviceInfo order) {
        if (order == null) {
            return;
        }
        //新建一个paypal对象
        PayPalPayment payment = buildPayment(order);

        // 设置自定义的invoice number
        payment.invoiceNumber(order.getUserName());

        //设置地址
        Address address = order.getState();
        // A shipping address is attached only when getState returns an Address; the recipient name
        // joins first and last name with one space, so "A" and "B" give "A B".
        if (address != null) {
            ShippingAddress shippingAddress = new ShippingAddress();
            shippingAddress.postalCode(address.getPostalCode());
            shippingAddress.city(address.getCity());
            shippingAddress.countryCode(address.getCountryCode());
            shippingAddress.line1(address.getAddressLine());
            shippingAddress.recipientName(address.getFirstName() + " " + address.getLastName());
            shippingAddress.state(address.getState());
            payment.providedShippingAddress(shippingAddress);
        }
        //启动支付
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        // Request code 1 is the value onActivityResult checks to recognise this result.
        startActivityForResult(intent, 1);
    }

    /**
     * Compares the code with the toString of CurrencyCode.USD, EUR and GBP; any other value, null
     * included, returns an empty string, so the amount shows without a symbol.
     */
    private String currencySymbol(String currencyCode) {
        if (CurrencyCode.USD.toString().equals(currencyCode)) {
            return "$";
        } else if (CurrencyCode.EUR.toString().equals(currencyCode)) {
            return "€";
        } else if (CurrencyCode.GBP.toString().equals(currencyCode)) {
            return "￡";
        }
        return "";
    }

    /**
     * 新建一个paypal对象
     *
     */
    private PayPalPayment buildPayment(CloudDeviceInfo order) {
        // new BigDecimal throws NumberFormatException unless getIpAddress() is a decimal string
        // such as "9.99". The currency is taken from getPassword().
        return new PayPalPayment(new BigDecimal(order.getIpAddress()), order.getPassword(), order.getDeviceName(),
                "sale");
    }

    /**
     * Turns a server action code into a localised message and closes the progress dialog with it;
     * several codes share one message string.
     */
    private void handleError(int actionCode, String errorMessage) {
        Logger.debug("MyPlanFragment", "云服务返回的数据内容为null");
        switch (actionCode) {

            case 6:
            case 99:
                dismissProgressWithMessage(getString(R.string.zendevo_system_error));
                break;
            case 881001:
                dismissProgressWithMessage(getString(R.string.fcmall_user_id_invalid));
                break;
            case 881002:
                dismissProgressWithMessage(getString(R.string.fcmall_ipc_mac_invalid));
                break;
            case 881003:
                dismissProgressWithMessage(getString(R.string.fcmall_country_invalid));
                break;
            case 881004:
                dismissProgressWithMessage(getString(R.string.fcmall_transaction_invalid));
                break;
            case 881008:
                dismissProgressWithMessage(getString(R.string.fcmall_invalid_action));
                break;
            case 881006:
            case 881013:
                dismissProgressWithMessage(getString(R.string.fcmall_product_is_not_exist));
                break;
            case 881007:
            case 881044:
                dismissProgressWithMessage(getString(R.string.fcmall_order_status_exception));
                break;
            case 881014:
            case 881015:
                dismissProgressWithMessage(getString(R.string.fcmall_trade_order_not_exist));
                break;
            case 883101:
            case 883102:
            case 883103:
            case 883104:
            case 883105:
                dismissProgressWithMessage(getString(R.string.fcmall_trade_order_pay_exception));
                break;
            case 881042:
                dismissProgressWithMessage(getString(R.string.fcmall_experience_trade_existed));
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
                dismissProgressWithMessage(getString(R.string.fcmall_trade_order_grant_authorization_faild));
                break;
            case 881023:
            case 881043:
                dismissProgressWithMessage(getString(R.string.fcmall_trade_out_of_mount));
                break;
            case 881011:
                dismissProgressWithMessage(getString(R.string.fcmall_same_dev_exist_no_pay_order));
                break;

            case 881050:
                dismissProgressWithMessage(getString(R.string.fcmall_trade_create_recurring_error));
                break;
            case 881051:
                dismissProgressWithMessage(getString(R.string.fcmall_product_not_support_recurring));
                break;
            case 881054:
                dismissProgressWithMessage(getString(R.string.fcmall_recurring_not_allowed_for_too_long_valid_date));
                break;
            //IPC不支持
            case 883208:
                dismissProgressWithMessage(getString(R.string.permission_ipc_not_support));
                break;
            //通吐包不存在
            case 883209:
                dismissProgressWithMessage(getString(R.string.permission_universal_code_not_exists));
                break;
            //已经激活使用
            case 883210:
                dismissProgressWithMessage(getString(R.string.permission_already_used_store_service));
                break;

            case 883113:
                dismissProgressWithMessage(getString(R.string.fcmall_trade_order_pay_exception));
                break;
            // Unlisted codes fall back to the server's errorMessage; a null or empty one closes
            // the dialog with no text, because TextUtils.isEmpty treats both the same.
            default:
                dismissProgressWithMessage(errorMessage);
                break;
        }

    }

    protected void showProgress() {
        try {
            // The dialog is created once, with the activity current at that time, and reused; a
            // new key listener is set on every show.
            if (progressDialog == null) {
                progressDialog = new ConfigDialog(getActivity(), false);
            }
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     android.view.KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                    } else {
                        return false;
                    }
                    return false;
                }
            });
            progressDialog.showConnecting();
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void dismissProgressWithMessage(final String message) {
        try {
            // Posts the dialog work to the UI thread so callers can call this from any thread; if
            // the fragment is detached, getActivity() returns null and the resulting exception is
            // caught below.
            getActivity().runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        // Replaces the key listener set in showProgress with one that lets every
                        // key through.
                        progressDialog.setOnKeyListener(null);
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                return false;
                            }
                        });

                        // A non-empty message keeps the dialog open and shows the message as a
                        // result text; an empty message closes the dialog.
                        if (!TextUtils.isEmpty(message)) {
                            progressDialog.showResultText(false, message);
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields and removes the click listeners; the generated
        // binder throws if unbind runs twice for one binding.
        super.onDestroy();
        //取消Binding的绑定
        unbinder.unbind();
    }
}
