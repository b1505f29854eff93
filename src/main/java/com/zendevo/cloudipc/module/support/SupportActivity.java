/*
 * Shows a support screen whose email, phone, hours and website depend on the user's country.
 * create inflates the layout, binds the view fields and calls loadSupportInfo, which maps the
 * stored country code through the country map to a ContactInfo and fills the views from one of six
 * fixed five-element arrays, hiding the phone panel for the US and for unknown countries. For the
 * US only, a server request records whether live chat is open, and that flag decides whether
 * tapping live chat opens the chat SDK's conversations or a ticket screen. Phone calls go through
 * a runtime CALL_PHONE request that keeps the number in pendingCallNumber so
 * onRequestPermissionsResult can retry. A local broadcast receiver saves the chat SDK's restore
 * id, and identifyFreshchatUser reads it back on the next visit.
 */
package com.zendevo.cloudipc.module.support;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.request.ChatSupportIsOpenRequest;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.util.PermissionUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.ContactInfo;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.myipc.xpgguard.R;

import java.util.HashMap;

public class SupportActivity extends BaseActivity {

    /**
     * Each array uses the same index layout: 0 email address, 1 email response tip, 2 phone
     * number, 3 phone hours (shown in tv_support_service_tip), 4 website. loadSupportInfo reads
     * them by position, so the order must not change.
     */
    private static final String[] germanySupportInfo = {"service@support-de.example", "24 hours Monday to Friday", "000-000-0001", "10:00-12:00 & 13:00-17:00", "https://support-de.example"};
    private static final String[] franceSupportInfo = {"service@support-fr.example", "24 hours Monday to Friday", "000-000-0002", "9:00-12:00 & 14:00-19:00", "https://support-fr.example"};
    private static final String[] netherlandsSupportInfo = {"info@support-nl.example", "8:30am - 5:00pm CET Monday - Friday", "000-000-0003", "8:30am - 5:00pm CET Monday - Friday", "https://support-nl.example"};
    private static final String[] italySupportInfo = {"info@support-it.example", "24 hours Monday to Friday", "000-000-0004", "9:00am - 5:30pm", "https://support-it.example"};
    private static final String[] ukSupportInfo = {"support@support-uk.example", "Response within 24 hours", "000-000-0005", "10:00am - 6:00pm Monday to Friday", "https://support-uk.example"};
    private static final String[] usSupportInfo = {"support@support-us.example", "24 hours Monday to Friday", "000-000-0006", "9:00am - 6:00pm CST", "https://support-us.example"};

    /**
     * Remembers the number across the permission dialog, because onRequestPermissionsResult only
     * receives the request code and not the number.
     */
    private String pendingCallNumber = "";

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.tv_support_service_tip)
    TextView tv_support_service_tip;
    @BindView(R.id.tv_support_service_number)
    TextView tv_support_service_number;
    @BindView(R.id.tv_support_service_hotline)
    TextView tv_support_service_hotline;
    @BindView(R.id.tv_send_support_email)
    TextView tv_send_support_email;
    @BindView(R.id.ll_support_service_1)
    LinearLayout ll_support_service_1;
    @BindView(R.id.tv_email_service_tip)
    TextView tv_email_service_tip;
    @BindView(R.id.ll_live_chat)
    View ll_live_chat;
    @BindView(R.id.tv_support_service_country)
    TextView tv_support_service_country;
    @BindView(R.id.tv_support_service_website)
    TextView tv_support_service_website;
    @BindView(R.id.tv_support_hour_operation)
    TextView tv_support_hour_operation;
    /**
     * Starts empty rather than null so that countryCode.equals("US") in loadSupportInfo is safe
     * when the country map or the contact lookup yields nothing.
     */
    private String countryCode = "";
    private String liveChatTag = "liveChatIsOpenServiceTag";//liveChat的标志
    /**
     * Stays false until the server replies with 1, so a tap on live chat before the reply, or
     * after a failed request, opens the ticket screen.
     */
    private boolean liveChatOpen;//liveChat接口是否开通。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // loadSupportInfo needs the bound fields.
        setContentView(R.layout.support_activity);
        ButterKnife.bind(this);

        loadSupportInfo();
    }

    public void loadSupportInfo() {
        navigate_title.setText(R.string.slide_support);
        btn_navigate_right.setVisibility(View.GONE);

        // If the map is null, no country text is set, the layout defaults stay, countryCode stays
        // empty and no live-chat check is made.
        HashMap<String, ContactInfo> hashMap = CommonUtils.getCountryMap(this);
        if (hashMap != null) {
            ContactInfo contactInfo = hashMap.get(AppSettings.getInstance().getCountryCode());
            if (contactInfo != null) {
                // countryCode comes from the ContactInfo's own code, not from the key used in the
                // lookup, and the switch and the later US check both use this value.
                countryCode = contactInfo.getCode();
                switch (countryCode) {
                    // The five European cases differ only in the array they read. For "DE", the
                    // country name, email [0], email tip [1], phone [2], phone hours [3] and
                    // website [4] are all shown.
                    case "DE":
                        tv_support_service_country.setText(contactInfo.getName());
                        tv_send_support_email.setText(germanySupportInfo[0]);
                        tv_email_service_tip.setText(germanySupportInfo[1]);
                        tv_support_service_number.setText(germanySupportInfo[2]);
                        tv_support_service_tip.setText(germanySupportInfo[3]);
                        tv_support_service_website.setText(germanySupportInfo[4]);
                        break;
                    case "FR":
                        tv_support_service_country.setText(contactInfo.getName());
                        tv_send_support_email.setText(franceSupportInfo[0]);
                        tv_email_service_tip.setText(franceSupportInfo[1]);
                        tv_support_service_number.setText(franceSupportInfo[2]);
                        tv_support_service_tip.setText(franceSupportInfo[3]);
                        tv_support_service_website.setText(franceSupportInfo[4]);
                        break;
                    case "NL":
                        tv_support_service_country.setText(contactInfo.getName());
                        tv_send_support_email.setText(netherlandsSupportInfo[0]);
                        tv_email_service_tip.setText(netherlandsSupportInfo[1]);
                        tv_support_service_number.setText(netherlandsSupportInfo[2]);
                        tv_support_service_tip.setText(netherlandsSupportInfo[3]);
                        tv_support_service_website.setText(netherlandsSupportInfo[4]);
                        break;
                    case "IT":
                        tv_support_service_country.setText(contactInfo.getName());
                        tv_send_support_email.setText(italySupportInfo[0]);
                        tv_email_service_tip.setText(italySupportInfo[1]);
                        tv_support_service_number.setText(italySupportInfo[2]);
                        tv_support_service_tip.setText(italySupportInfo[3]);
                        tv_support_service_website.setText(italySupportInfo[4]);
                        break;
                    case "UK":
                        tv_support_service_country.setText(contactInfo.getName());
                        tv_send_support_email.setText(ukSupportInfo[0]);
                        tv_email_service_tip.setText(ukSupportInfo[1]);
                        tv_support_service_number.setText(ukSupportInfo[2]);
                        tv_support_service_tip.setText(ukSupportInfo[3]);
                        tv_support_service_website.setText(ukSupportInfo[4]);
                        break;
                    // The US shows no country name or phone details, but it is the only case that
                    // makes the live-chat row visible; other cases leave that row at its layout
                    // default.
                    case "US":
                        tv_send_support_email.setText(usSupportInfo[0]);
                        tv_email_service_tip.setText(usSupportInfo[1]);
                        tv_support_service_website.setText(usSupportInfo[4]);
                        hideServiceViews();
                        ll_live_chat.setVisibility(View.VISIBLE);
                        break;
                    // Any other code falls back to the US email and website with the phone panel
                    // hidden, and without making live chat visible.
                    default:
                        tv_send_support_email.setText(usSupportInfo[0]);
                        tv_email_service_tip.setText(usSupportInfo[1]);
                        tv_support_service_website.setText(usSupportInfo[4]);
                        hideServiceViews();
                        break;
                }
            } else {
                // A country code missing from the map gets the same fallback as the default case.
                tv_send_support_email.setText(usSupportInfo[0]);
                tv_email_service_tip.setText(usSupportInfo[1]);
                tv_support_service_website.setText(usSupportInfo[4]);
                hideServiceViews();
            }
        }

        // The live-chat check runs only for the US, the one case that shows the live-chat row.
        if (countryCode.equals("US")) {
            checkLiveChatOpen();
        }
    }

    /**
     * 检测支持liveChat接口是否开通。
     */
    private void checkLiveChatOpen() {
        // The request is queued under liveChatTag. On success the result is expected to be an
        // Integer, and only the value 1 sets liveChatOpen. On failure nothing changes, so the flag
        // stays false.
        ChatSupportIsOpenRequest chatSupportIsOpenRequest = new ChatSupportIsOpenRequest();
        RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                int liveChatIsOpen = ((Integer) result).intValue();
                liveChatOpen = liveChatIsOpen == 1;
            }

            @Override
            public void onResponseFailed(Response2 response, int code, String message) {

            }
        }, chatSupportIsOpenRequest).build(), liveChatTag);

    }

    /**
     * The ids listed here are the same six that the view binder wires to this method.
     */
    @OnClick({R.id.btn_navigate_left, R.id.tv_support_service_number, R.id.tv_send_support_email, R.id.ll_live_chat, R.id.tv_zendevo_faq, R.id.tv_support_service_website})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.tv_support_service_number:
                // The number is read back from the view, so it is whatever loadSupportInfo put
                // there for the current country.
                callSupportNumber(tv_support_service_number.getText().toString());
                break;
            case R.id.tv_send_support_email:
                // The mailto URI uses the displayed address. When no app can handle SENDTO,
                // resolveActivity returns null and the tap does nothing; the catch covers the
                // handler going away between resolving and starting.
                Uri uri = Uri.parse("mailto:" + tv_send_support_email.getText().toString());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("SupportActivity", "Send Email activity can not be found---");
                    }
                }
                break;
            case R.id.tv_zendevo_faq:
                // The FAQ opens inside the app's web activity, with the address passed as the
                // "redirectUrl" extra.
                Intent intentWeb = new Intent();
                intentWeb.setClass(this, ThirdWebActivity.class);
                intentWeb.putExtra("redirectUrl", ApiUrls.faqUrl);
                startActivity(intentWeb);
                break;
            case R.id.ll_live_chat://点击支持liveChat接口后，如果liveChat服务开通，则显示liveChat的功能。
                // The order matters: the SDK is initialised before the user is identified, and
                // conversations are shown only after the user is set, inside
                // registerRestoreIdReceiver.
                if (liveChatOpen) {
                    initFreshchat();
                    identifyFreshchatUser();
                    registerRestoreIdReceiver();
                } else {
                    ActivityUtil.startActivity(this, CreateTicketChooseProblemActivity.class, false);
                }
                break;
            case R.id.tv_support_service_website:
                // The displayed website text is trimmed before parsing, because the view text is
                // used directly as the URI.
                Uri uriWebsite = Uri.parse(tv_support_service_website.getText().toString().trim());
                Intent intentWebSite = new Intent(Intent.ACTION_VIEW, uriWebsite);
                startActivity(intentWebSite);
                break;
        }
    }

    private void initFreshchat() {
        // The SDK is initialised on every live-chat tap while chat is open, with gallery selection
        // and camera capture enabled for attachments.
        FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        freshchatConfig.setGallerySelectionEnabled(true);
        freshchatConfig.setCameraCaptureEnabled(true);
        Freshchat.getInstance(this).init(freshchatConfig);
    }

    private void identifyFreshchatUser() {
        // The external id is the encrypted account name. An empty stored restore id is passed as
        // null so the SDK starts a fresh identity; otherwise the saved id lets it restore the
        // earlier conversation.
        String externalId = StrDesCipher.encrypt(AppSettings.getInstance().getAccount());
        String restoreId = new AppPreferences(this).getRestoreId();
        Logger.debug("SupportActivity", "externalId：" + externalId + ",restoreId:" + restoreId);
        if (TextUtils.isEmpty(restoreId)) {
            Freshchat.getInstance(ZendevoApplication.getInstance()).identifyUser(externalId, null);
        } else {
            Freshchat.getInstance(ZendevoApplication.getInstance()).identifyUser(externalId, restoreId);
        }
        // The account string is set as both first name and email on the SDK user before it is
        // saved back.
        FreshchatUser user = Freshchat.getInstance(ZendevoApplication.getInstance()).getUser();
        user.setFirstName(AppSettings.getInstance().getAccount());
        user.setEmail(AppSettings.getInstance().getAccount());
        Freshchat.getInstance(ZendevoApplication.getInstance()).setUser(user);
    }

    private void registerRestoreIdReceiver() {
        // Conversations are shown first, and the receiver is then registered on the local
        // broadcast manager for the SDK's restore-id-generated action.
        Freshchat.showConversations(this);
        IntentFilter restoreIdIntentFilter = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
        LocalBroadcastManager.getInstance(this).registerReceiver(restoreIdReceiver, restoreIdIntentFilter);
    }

    /**
     * When the SDK announces a new restore id, the receiver reads it from the current SDK user and
     * saves it to preferences, where identifyFreshchatUser picks it up next time.
     */
    BroadcastReceiver restoreIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String restoreId = Freshchat.getInstance(getApplicationContext()).getUser().getRestoreId();
            Logger.debug("AboutActivity", "broadcastReceiverrestoreId->" + restoreId);
            new AppPreferences(SupportActivity.this).saveRestoreId(restoreId);
        }
    };

    @Override
    public void destroy() {
        // The receiver field is initialised at construction, so this unregister runs on every
        // destroy, whether or not live chat registered it.
        if (restoreIdReceiver != null)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(restoreIdReceiver);
    }

    private void callSupportNumber(String supportNumber) {
        // The number is saved before the permission check so that the retry in
        // onRequestPermissionsResult can reuse it.
        pendingCallNumber = supportNumber;
        String[] permissions = {Manifest.permission.CALL_PHONE};
        // A false result stops here. The user's answer then arrives in onRequestPermissionsResult
        // under request code 1, which must match the case handled there.
        if (!PermissionUtil.requestPermissionsIfNeeded(this, permissions, 1)) {
            return;
        }
        // An empty number places no call.
        if (!TextUtils.isEmpty(supportNumber)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + supportNumber.trim()));
            // ACTION_CALL requires CALL_PHONE to be granted, so the permission is checked again
            // right before the call starts.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }

    /**
     * 隐藏客服得面板
     */
    private void hideServiceViews() {
        // Hides the hotline label, the phone panel, the operating hours and the phone-hours tip
        // together, leaving only email, website and possibly live chat.
        tv_support_service_hotline.setVisibility(View.GONE);
        ll_support_service_1.setVisibility(View.GONE);
        tv_support_hour_operation.setVisibility(View.GONE);
        tv_support_service_tip.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 comes from callSupportNumber. A single granted result retries the call
        // with the saved number; a denial, or an empty result array from a cancelled dialog, shows
        // the toast instead.
        switch (requestCode) {
            case 1:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callSupportNumber(pendingCallNumber);
                } else {
                    // Permission denied.
                    ToastUtils.showToast("Permissions were not granted.");
                }
                return;
            default:
                // Other request codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
