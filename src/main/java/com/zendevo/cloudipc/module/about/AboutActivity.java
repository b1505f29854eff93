/*
 * Settings screen. create binds the layout, and initView fills the toggles from AppGlobals and
 * AppSettings, hides rows by region and starts two asynchronous requests; their callbacks fill the
 * quiet-hours label and the push-promotion toggle. refreshLockState runs from create and again
 * from onResume; it chooses whether the fingerprint or the gesture lock row is shown and sets that
 * switch from the stored lock account. onClick dispatches every click by view id: some ids open
 * other screens, some toggles write to AppPreferences and AppSettings at once, and others send a
 * server request and flip the toggle back on failure. mDisturbInfo is shared by the quiet-hours
 * request, the extra passed to ReportDisturbTimeActivity under request code 1001, and
 * onActivityResult.
 */
package com.zendevo.cloudipc.module.about;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AccountInfo;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DisturbInfo;
import com.zendevo.cloudipc.module.main.ModifyAccountInfoActivity;
import com.zendevo.cloudipc.module.security.GestureLockSetActivity;
import com.zendevo.cloudipc.module.security.fingerprint.FingerprintAuthenticator;
import com.zendevo.cloudipc.module.security.fingerprint.FingerprintListener;
import com.zendevo.cloudipc.request.AppVersionRequest;
import com.zendevo.cloudipc.request.DisturbTimeRequest;
import com.zendevo.cloudipc.request.PopupBanlistRequest;
import com.zendevo.cloudipc.request.SetPushPromotionSwitchRequest;
import com.zendevo.cloudipc.request.UpdateSubscribeStatusRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.AppInfoUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class AboutActivity extends BaseActivity
{
    @BindView(R.id.navigate_title)
    TextView navigate_title; // title
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right; // 右边按钮
    @BindView(R.id.rl_push_promotion)
    RelativeLayout rl_push_promotion; // 营销邮件的布局
    @BindView(R.id.tb_push_promotion)
    ToggleButton tb_push_promotion;
    @BindView(R.id.rl_disturb_time)
    View rl_disturb_time; // 免打扰时段的布局
    @BindView(R.id.tv_setting_diturb_status)
    TextView mDisturbStatus;
    @BindView(R.id.tb_wifi_connect)
    ToggleButton wifiToogleBtn;
    
    @BindView(R.id.rl_sign_gesture_switch)
    RelativeLayout rl_sign_gesture_switch;
    @BindView(R.id.rl_sign_fingerprint_switch)
    RelativeLayout rl_sign_fingerprint_switch;
    @BindView(R.id.rl_mail_subs)
    RelativeLayout mRl_mail_subs;
    @BindView(R.id.tb_fingerprint_switch)
    ToggleButton tb_fingerprint_switch;
    @BindView(R.id.rl_gesture_setting)
    RelativeLayout rl_gesture_setting; // 设置手势密码
    @BindView(R.id.tb_gesture_switch)
    ToggleButton tb_gesture_switch;
    
    @BindView(R.id.tb_mail_subs)
    ToggleButton mTb_mail_subs;// 邮件订阅
    
    /**
     * Created on first need by showFingerprintDialog and reused afterwards; destroy dismisses it
     * when it exists.
     */
    private Dialog confirmDialog;
    
    /**
     * True when the stored lock account equals the current account. refreshLockState does not
     * reset it when the account is empty, so in that case it keeps its earlier value.
     */
    private boolean lockEnabled = false;
    
    /**
     * Null until the quiet-hours request succeeds or ReportDisturbTimeActivity returns one; while
     * it is null, the quiet-hours screen is opened without the extra.
     */
    private DisturbInfo mDisturbInfo;
    
    /**
     * Replaced on every refreshLockState call; the fingerprint toggle handler reads it to check
     * for enrolled fingerprints.
     */
    private FingerprintAuthenticator lockManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void create()
    {
        // The layout has to be set before ButterKnife.bind, which looks up the views in it. bind
        // has to run before initView and refreshLockState, because both dereference bound fields.
        setContentView(R.layout.about);
        ButterKnife.bind(this);
        initView();
        refreshLockState();
    }
    
    @Override
    public void destroy()
    {
        if (confirmDialog != null)
        {
            confirmDialog.dismiss();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    public void initView()
    {
        navigate_title.setText(R.string.setting);
        btn_navigate_right.setVisibility(View.GONE);
        // The version label is looked up directly rather than bound, and it is given a fixed
        // string.
        TextView tv_currversion = (TextView)findViewById(R.id.tv_currversion);
        tv_currversion.setText("V2.2.3");
        // Shows the in-memory flag; the tb_wifi_connect click writes both this flag and
        // AppPreferences, so the two stay equal.
        wifiToogleBtn.setChecked(AppGlobals.isWifiOnlyPlay);
        
        // The quiet-hours row is hidden in both branches. Only in the com region is the
        // mail-subscription row hidden; its toggle is set from isSessionActive() in both.
        mTb_mail_subs.setChecked(AppSettings.getInstance().isSessionActive()); // 设置邮件订阅状态
        if (CommonUtils.isComRegion())
        {
            mRl_mail_subs.setVisibility(View.GONE); // 隐藏邮件订阅折开关
            rl_disturb_time.setVisibility(View.GONE); // 隐藏免打扰时段
        }
        else
        {
            rl_disturb_time.setVisibility(View.GONE); // 隐藏免打扰时段
        }
        
        // Both loads only queue requests and return; their results arrive later in the listener
        // callbacks.
        loadDisturbStatus(); // 加载免打扰时段
        
        loadPushPromotion(); // 加载全球推广订阅
    }
    
    /**
     * 加载免打扰时段
     */
    private void loadDisturbStatus()
    {
        DisturbTimeRequest handler = new DisturbTimeRequest();
        RequestManager.getInstance().add(
            RequestManager.newRequest(new ResponseListener()
            {
                @Override
                public void onResponseSucceed(Response2 response, Object result)
                {
                    // The callback does nothing when the result is null or the status view has
                    // been cleared by unbind.
                    if (result != null && mDisturbStatus != null)
                    {
                        mDisturbInfo = (DisturbInfo)result;
                        // The label and the selected state follow the flag: enabled true gives
                        // s_on drawn as selected, and false gives s_off unselected.
                        mDisturbStatus.setText(mDisturbInfo.enabled ? R.string.s_on : R.string.s_off);
                        mDisturbStatus.setSelected(mDisturbInfo.enabled);
                    }
                }
                
                @Override
                public void onResponseFailed(Response2 response, int content, String message)
                {
                    
                }
            }, handler).build());
    }
    
    /**
     * 在设置里，初始化手势锁状态
     */
    private void refreshLockState()
    {
        AppSettings sharedPreferences = AppSettings.getInstance();
        // With an empty account, the stored lock account is not consulted at all.
        if (!TextUtils.isEmpty(sharedPreferences.getAccount()))
        {
            AppPreferences lock = new AppPreferences(this);
            // The lock counts as enabled only for the account it was set for. A stored lock
            // account equal to the signed-in account gives true; a cleared lock account cannot
            // match, because the account was checked to be non-empty above.
            lockEnabled = lock.getLockAccount().equals(sharedPreferences.getAccount());
        }
        // A new authenticator is built on every call, and its error callback ignores errors.
        lockManager =
            new FingerprintAuthenticator(getApplicationContext(), new FingerprintListener.ErrorCallback()
            {
                @Override
                public void onError(Throwable throwable)
                {
                    
                }
            });
        // Exactly one of the two switch rows ends up visible. With fingerprint hardware, the
        // fingerprint switch shows lockEnabled. Otherwise the gesture switch does, and the gesture
        // settings row is shown only while the lock is enabled.
        if (lockManager.isHardwareDetected())
        {
            rl_sign_fingerprint_switch.setVisibility(View.VISIBLE);
            tb_fingerprint_switch.setChecked(lockEnabled);
            rl_sign_gesture_switch.setVisibility(View.GONE);
        }
        else
        {
            rl_sign_fingerprint_switch.setVisibility(View.GONE);
            tb_gesture_switch.setChecked(lockEnabled);
            rl_sign_gesture_switch.setVisibility(View.VISIBLE);
            if (lockEnabled)
            {
                rl_gesture_setting.setVisibility(View.VISIBLE);
            }
            else
            {
                rl_gesture_setting.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 加载全球推广邮件推送
     */
    private void loadPushPromotion()
    {
        // The push-promotion state is fetched only in the com region; elsewhere the toggle keeps
        // its layout state.
        if (!CommonUtils.isComRegion())
        {
            return;
        }
        PopupBanlistRequest handler = new PopupBanlistRequest();
        RequestManager.getInstance().add(
            RequestManager.newRequest(new ResponseListener()
            {
                @Override
                public void onResponseSucceed(Response2 response, Object result)
                {
                    if (result != null && tb_push_promotion != null)
                    {
                        // The result is unboxed as an Integer: 1 checks the toggle, and any other
                        // value, such as 0, unchecks it.
                        int filter = (Integer)result;
                        tb_push_promotion.setChecked(filter == 1 ? true : false);
                    }
                }
                
                @Override
                public void onResponseFailed(Response2 response, int content, String message)
                {
                    // A failed fetch shows the toggle as off.
                    tb_push_promotion.setChecked(false);
                }
            }, handler).build());
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        refreshLockState();
    }
    
    @OnClick({R.id.tv_push_message, R.id.tv_list_set, R.id.tv_zendevo_account, R.id.tv_app_upgrade, R.id.btn_navigate_left,
        R.id.tv_rate_app, R.id.tb_wifi_connect, R.id.rl_disturb_time, R.id.rl_gesture_setting, R.id.tb_gesture_switch,
        R.id.tb_fingerprint_switch, R.id.tb_mail_subs, R.id.tb_push_promotion, R.id.btn_logout})
    public void onClick(View v)
    {
        // Toggle ids arrive here after the ToggleButton has already flipped its checked state, so
        // isChecked() below returns the state the user just chose.
        switch (v.getId())
        {
        
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.tv_zendevo_account:
                // Account editing opens only when a password hash is stored; otherwise the click
                // does nothing.
                if (!TextUtils.isEmpty(AppSettings.getInstance().getPasswordHash()))
                    ActivityUtil.startActivity(this, ModifyAccountInfoActivity.class, false);
                break;
            case R.id.tv_push_message:
                ActivityUtil.startActivity(this, GeneralActivity.class, false);
                break;
            case R.id.tv_list_set:
                ActivityUtil.startActivity(this, ListSettingActivity.class, false);
                break;
            case R.id.tv_rate_app:
                openAppRating();
                break;
            case R.id.tv_app_upgrade:
                // The progress indicator is hidden on both outcomes. On success, checkUpgrade()
                // compares versions held in AppGlobals.appVersionInfo.
                showProgress();
                AppVersionRequest updateHandler = new AppVersionRequest();
                RequestManager.getInstance().add(
                    RequestManager.newRequest(new ResponseListener()
                    {
                        @Override
                        public void onResponseSucceed(Response2 response, Object result)
                        {
                            hideProgress("");
                            checkUpgrade();
                        }
                        
                        @Override
                        public void onResponseFailed(Response2 response, int content, String message)
                        {
                            hideProgress("");
                            ToastUtils.showToastRes(R.string.about_check_app_version_faild);
                        }
                    }, updateHandler).build());
                
                break;
            
            case R.id.tb_wifi_connect:
                // The new state is saved to preferences and mirrored into AppGlobals, which
                // initView reads on the next visit.
                AppPreferences appPreferences = new AppPreferences(this);
                appPreferences.setWifiOnlyPlay(wifiToogleBtn.isChecked());
                AppGlobals.isWifiOnlyPlay = wifiToogleBtn.isChecked();
                break;
            
            case R.id.rl_disturb_time:
                // Request code 1001 and this extra key are the ones onActivityResult checks to
                // take back the edited quiet-hours info.
                Intent intent = new Intent(this, ReportDisturbTimeActivity.class);
                if (mDisturbInfo != null)
                {
                    intent.putExtra("extra_disturb_info", mDisturbInfo);
                }
                startActivityForResult(intent, 1001);
                // 设置免打扰时段
                break;
            case R.id.rl_gesture_setting:
                ActivityUtil.startActivity(this, GestureLockSetActivity.class, false);
                break;
            
            case R.id.tb_gesture_switch:
                // Turning the switch on stores no lock here; it opens GestureLockSetActivity. When
                // the user returns, onResume reruns refreshLockState, which sets the switch again
                // from the stored lock account.
                if (tb_gesture_switch.isChecked())
                {
                    ActivityUtil.startActivity(this, GestureLockSetActivity.class, false);
                }
                else
                {
                    // Turning it off clears the stored lock account and the matched flag together.
                    AppPreferences lock = new AppPreferences(this);
                    lock.setLockAccount("");
                    AppSettings.getInstance().setAccountMatched(false);
                }
                // The gesture settings row follows the switch at once, until refreshLockState
                // recomputes both on resume.
                rl_gesture_setting.setVisibility(tb_gesture_switch.isChecked() ? View.VISIBLE : View.GONE);
                break;
            
            case R.id.tb_fingerprint_switch:
                // When lockManager is null, the click changes nothing.
                if (lockManager != null)
                {
                    // With fingerprints enrolled, the new switch state is stored at once. On
                    // stores the current account as the lock account and sets the matched flag;
                    // off clears both.
                    if (lockManager.hasEnrolledFingerprints())
                    {
                        AppPreferences lock = new AppPreferences(AboutActivity.this);
                        lock.setLockAccount(tb_fingerprint_switch.isChecked() ? AppSettings.getInstance().getAccount() : "");
                        AppSettings.getInstance().setAccountMatched(tb_fingerprint_switch.isChecked());
                    }
                    else
                    {
                        // Without enrolled fingerprints, the switch is forced back off, the dialog
                        // asks the user to enroll one, and any stored lock is cleared.
                        tb_fingerprint_switch.setChecked(false);
                        // 弹出设置指纹的对话框
                        showFingerprintDialog();
                        AppPreferences lock = new AppPreferences(AboutActivity.this);
                        lock.setLockAccount("");
                        AppSettings.getInstance().setAccountMatched(false);
                    }
                }
                break;
            
            case R.id.tb_mail_subs: // 营销邮件
                // The new checked state is sent with the current account; AppSettings is updated
                // only once the server accepts it.
                boolean isEnable = mTb_mail_subs.isChecked(); // 当前条件
                setMailSubscription(isEnable, AppSettings.getInstance().getAccount());
                break;
            
            case R.id.tb_push_promotion:
                boolean bOpen = tb_push_promotion.isChecked(); // 当前条件
                setPushPromotion(bOpen);
                break;
            default:
                break;
        }
        
    }
    
    /**
     * 设置推送全球推广邮件状态
     */
    private void setPushPromotion(final boolean bOpen)
    {
        // The progress indicator covers the request and is hidden on both outcomes.
        showProgress();
        // The switch state travels as 1 for on and 0 for off.
        SetPushPromotionSwitchRequest handler = new SetPushPromotionSwitchRequest(bOpen ? 1 : 0);
        RequestManager.getInstance().add(
            RequestManager.newRequest(new ResponseListener()
            {
                @Override
                public void onResponseSucceed(Response2 response, Object result)
                {
                    hideProgress("");
                    AppSettings settings = AppSettings.getInstance();
                    if (settings != null)
                    {
                        // On success, the same 1 or 0 is recorded through setCloudVersion.
                        settings.setCloudVersion(bOpen ? 1 : 0);
                    }
                }
                
                @Override
                public void onResponseFailed(Response2 response, int content, String message)
                {
                    if (mTb_mail_subs != null)
                    {
                        // A failed request puts the toggle back to the state it had before the
                        // click.
                        tb_push_promotion.setChecked(!bOpen);
                    }
                    hideProgress("");
                }
            }, handler).build());
    }
    
    /**
     * 邮件订阅
     */
    private void setMailSubscription(final boolean isSubscribe, String email)
    {
        // Unlike setPushPromotion, this request shows no progress indicator.
        UpdateSubscribeStatusRequest handler = new UpdateSubscribeStatusRequest(isSubscribe, email);
        RequestManager.getInstance().add(
            RequestManager.newRequest(new ResponseListener()
            {
                @Override
                public void onResponseSucceed(Response2 response, Object result)
                {
                    if (AppSettings.getInstance() != null)
                    {
                        // Saving through setSessionActive is what initView reads back for the mail
                        // toggle on the next visit.
                        AppSettings.getInstance().setSessionActive(isSubscribe);
                    }
                }
                
                @Override
                public void onResponseFailed(Response2 response, int content, String message)
                {
                    if (mTb_mail_subs != null)
                    {
                        // On failure, the toggle returns to its pre-click state.
                        mTb_mail_subs.setChecked(!isSubscribe);
                    }
                }
            }, handler).build());
    }
    
    /**
     * <跳转到市场评分>
     */
    private void openAppRating()
    {
        Uri uri;
        // The store page depends only on the configuration locale's country: "CN" opens one market
        // page, and every other country opens Google Play.
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country.equals("CN"))
        {
            uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.myipc.xpgguard");
        }
        else
        {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=com.myipc.xpgguard&hl=en");
        }
        Intent rate = new Intent(Intent.ACTION_VIEW, uri);
        
        // NEW_TASK lets the store open in its own task.
        rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // If no installed app can handle the VIEW intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(rate);
    }
    
    /**
     * 检测版本
     */
    private void checkUpgrade()
    {
        // When AppGlobals holds no version info, the method returns silently, without a toast.
        AccountInfo mContactsetting = AppGlobals.appVersionInfo;
        if (mContactsetting != null)
        {
            
            // 检测是否需要更新软件
            // 当前APP的版本号
            int currentVersionCode = AppInfoUtils.getVersionCode(AboutActivity.this);
            String cloudVersionCode = mContactsetting.getNickname();
            // The comma-separated list is searched for the current version code. With version code
            // 23 and the list "21,23", the second entry matches and the detail screen opens; with
            // "21,22", the latest-version toast is shown.
            String[] cloudVersions = cloudVersionCode.split(",");
            boolean hasUpdate = false;
            for (String item : cloudVersions)
            {
                // An entry that is not a plain integer, including one with spaces around it, makes
                // parseInt throw NumberFormatException.
                if (currentVersionCode == Integer.parseInt(item))
                {
                    hasUpdate = true;
                    break;
                }
            }
            if (hasUpdate)
            {
                ActivityUtil.startActivity(AboutActivity.this, AppVersionDetail.class, false); // 跳转到详细页面
            }
            else
            {
                ToastUtils.showToastRes(R.string.about_check_latest_version);
            }
            
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves mDisturbInfo and the label unchanged.
        if (data == null)
            return;
        if (requestCode == 1001)
        {
            // Reads the same extra key used when the screen was opened; a missing extra also
            // leaves the state unchanged.
            Parcelable info = data.getParcelableExtra("extra_disturb_info");
            if (info != null)
            {
                mDisturbInfo = (DisturbInfo)info;
                boolean bOpen = mDisturbInfo.enabled; // 开启状态
                mDisturbStatus.setText(bOpen ? R.string.s_on : R.string.s_off);
                mDisturbStatus.setSelected(bOpen);
            }
        }
    }
    
    /**
     * <弹出指纹的对话框>
     */
    private void showFingerprintDialog()
    {
        // The dialog is reused, but setContentView runs on each call, so the views found below are
        // fresh and their texts and listener are set again.
        if (confirmDialog == null)
        {
            confirmDialog = new Dialog(this, R.style.myDialog);
        }
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();
        TextView tv_cancel = (TextView)confirmDialog.findViewById(R.id.delete_cancel);
        TextView tv_ok = (TextView)confirmDialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView)confirmDialog.findViewById(R.id.tv_delete_title);
        // Cancel is hidden and the dialog is not cancelable, so the OK button is the only way to
        // close it.
        tv_cancel.setVisibility(View.GONE);
        confirmDialog.setCancelable(false);
        tv_ok.setText(R.string.s_ok);
        tv_delete_title.setText(R.string.fingerprint_not_register);
        tv_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (confirmDialog != null)
                {
                    confirmDialog.dismiss();
                }
            }
        });
    }
}
