/*
 * Login screen that checks an email and password, resolves the account's zone, then sends the
 * account login request and opens MainActivity on success. A typed login goes through login(),
 * which uses AccountZoneLoginHandler and then LoginFosCloudRequest. Third-party login goes through
 * ThirdPartyLoginController, and fingerprint or gesture unlock reads the stored encrypted
 * credentials. Both typed and third-party logins report to the same responseListener, which
 * switches on the response entity name. Views must be bound in onCreateView before initListeners
 * touches them, and loginHelper only exists after onActivityCreated. Dismissing the shared
 * progress dialog cancels the two tagged request groups.
 */
package com.zendevo.cloudipc.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.EmailInput;
import com.zendevo.cloudipc.common.userwidget.PassWordInput;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.request.GetAccountInfoEntity;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;
import com.zendevo.cloudipc.request.SecureServerInfoRequest;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.module.security.FingerprintUnlockActivity;
import com.zendevo.cloudipc.module.security.GestureUnlockActivity;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Provide user login in interface
 * 有登录，注册，忘记密码界面独立的登录管理模块
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Cached by getInstance and cleared after a successful login and in onDestroyView, so the next
     * getInstance call builds a fresh fragment.
     */
    private static LoginFragment instance;

    /**
     * Tags handed to cancelByTag when the progress dialog is dismissed or the view is destroyed.
     */
    private String loginTagKey = "loginTag";
    private String zoneTagKey = "getZoneTag";

    /**
     * Created lazily by showLoading and reused for every later call.
     */
    private ConfigDialog progressDialog = null;

    /**
     * Returns the cached fragment until one of the places that null instance has run.
     */
    public static LoginFragment getInstance() {
        if (instance == null) {
            instance = new LoginFragment();
        }
        return instance;
    }

    @BindView(R.id.ei_username)
    EmailInput ei_username;
    @BindView(R.id.pi_pwd)
    PassWordInput pi_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.btn_forget)
    Button btn_forget;
    @BindView(R.id.ll_login_third_party)
    LinearLayout ll_login_third_party;
    @BindView(R.id.tv_login_error_tip)
    TextView tv_login_error_tip;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_login_with_other_way)
    TextView tv_login_with_other_way;
    @BindView(R.id.btn_privacy_notices)
    Button btn_privacy_notices;
    @BindView(R.id.btn_protocol)
    Button btn_protocol;
    @BindView(R.id.ll_protocol)
    LinearLayout ll_protocol;

    /**
     * Holds the last credentials passed to login(); the third-party path overwrites email with the
     * helper's account name.
     */
    private String email = "";
    private String password = "";
    /**
     * These validity flags are set from field emptiness in onResume and restoreSavedLogin, and
     * from the input listeners' callbacks.
     */
    private boolean emailValid = false;
    private boolean passwordValid = false;

    /**
     * Set in onAttach. gotoMainActivity uses it to start MainActivity and finish the host.
     */
    private LoginManagerActivity activity;

    private Unbinder unbinder;

    private ThirdPartyLoginController loginHelper;

    /**
     * Value read from getLockAccount. The alternate-login link is offered only when the typed
     * username equals it.
     */
    private String savedZone = "";

    @Override
    public void onAttach(Activity activity) {
        // Attaching to any activity other than LoginManagerActivity throws ClassCastException
        // here.
        this.activity = (LoginManagerActivity) activity;
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loginactivity, container, false);
        // Binding must come before initListeners, which dereferences the bound views. The unbinder
        // is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, v);
        initListeners();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller gets the same responseListener, so its result arrives in the
        // ThirdPartLoginEntity case below.
        loginHelper = new ThirdPartyLoginController(getActivity(), responseListener);
        loginHelper.setLoginListener(new ThirdPartyLoginController.LoginDoneListener() {
            @Override
            public void onLoginDone() {
                // When a third-party login finishes, any earlier error tip is cleared and the
                // loading dialog covers the server round trip.
                if (tv_login_error_tip.isShown()) {
                    tv_login_error_tip.setVisibility(View.GONE);
                }
                showLoading("");
            }
        });

        // The root view must be focusable and focused to receive key events at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_UP reacts, so one press of back opens a single exit dialog rather
                // than one for down and one for up. Returning true stops the host from handling
                // back itself.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                    exit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: fingerprint unlock, 3: gesture unlock
        if (1 == requestCode || 3 == requestCode) {
            // With result code 2 or 4, the stored encrypted username and password are decrypted
            // and fed straight into login(). Any other result code is ignored.
            if (2 == resultCode || 4 == resultCode) {
                AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
                email = StrDesCipher.decrypt(appPreferences.getUserName());
                password = StrDesCipher.decrypt(appPreferences.getPassword());
                login(email, password);
            }
        } else if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isFromForgetPwd = false;
        boolean isFromRegister = false;

        // A missing cache entry leaves the flag false. A present entry must be a Boolean, or the
        // cast throws.
        Object isFromForgetPwdObj = ZendevoApplication.getInstance().getCache(
                "is_from_forget_pwd_to_login");
        Object isFromRegisterObj = ZendevoApplication.getInstance().getCache("is_from_register_to_login");

        if (null != isFromForgetPwdObj) {
            isFromForgetPwd = (Boolean) isFromForgetPwdObj;
        }

        if (null != isFromRegisterObj) {
            isFromRegister = (Boolean) isFromRegisterObj;
        }

        // Returning from the forget-password or register screens refills the saved account and
        // empties the password field.
        if ((isFromForgetPwd) || (isFromRegister)) {
            restoreSavedLogin();
        }

        if (isFromRegister) {
            // The registered email is shown only when both it and the cached password exist. The
            // password itself is never put into the field.
            Object userObj = ZendevoApplication.getInstance().takeCache("register_email", false);
            Object pwdObj = ZendevoApplication.getInstance().getCache("register_pwd");
            if (userObj != null && pwdObj != null) {
                ei_username.emailInput.setText((String) userObj);
            }
        }

        // Validity is recomputed from the visible text. The button is enabled here when both
        // fields are filled, but never disabled.
        emailValid = !TextUtils.isEmpty(ei_username.emailInput.getText().toString());
        passwordValid = !TextUtils.isEmpty(pi_pwd.passwordInput.getText().toString());

        if (emailValid && passwordValid) {
            btn_login.setEnabled(true);
        }
    }

    private void initListeners() {
        btn_login.setOnClickListener(this);
        btn_forget.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_privacy_notices.setOnClickListener(this);
        btn_protocol.setOnClickListener(this);
        tv_login_with_other_way.setOnClickListener(this);

        // savedZone is loaded before the restoreSavedLogin call at the end of this method, because
        // that call compares the restored account against it.
        savedZone = new AppPreferences(ZendevoApplication.getInstance()).getLockAccount();

        ei_username.setEditExpandFuncListener(new EmailInput.EmailInputListener() {

            @Override
            public void onInputChanged(boolean edtUsernameHasFocus) {
                // The callback's boolean is stored as the email validity flag. When both flags are
                // set, the password field is emptied.
                emailValid = edtUsernameHasFocus;
                if (emailValid && passwordValid) {
                    btn_login.setEnabled(true);
                    if (pi_pwd != null) {
                        pi_pwd.passwordInput.setText("");
                    }
                } else {
                    // When either flag is off, the alternate-login link is hidden first. The block
                    // below can show it again once the email flag is set.
                    btn_login.setEnabled(true);
                    showOtherWayButton(false);
                }

                if (emailValid) {
                    if (TextUtils.isEmpty(savedZone)
                            || !savedZone.equals(ei_username.emailInput.getText().toString())) {
                        showOtherWayButton(false);
                    } else {
                        showOtherWayButton(true);
                    }
                }
                hideErrorTip();

            }
        });

        pi_pwd.setEditExpandFuncListener(new PassWordInput.InputStateListener() {
            @Override
            public void onInputStateChanged(boolean edtPasswordHasFocus) {
                // The callback's boolean becomes the password validity flag. Any edit then clears
                // the error tip.
                passwordValid = edtPasswordHasFocus;
                if (emailValid && passwordValid) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(true);
                }
                hideErrorTip();
            }
        });

        // setFlags replaces the paint's existing flags with the underline flag, so both buttons
        // render as underlined text.
        btn_privacy_notices.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The stored account is filled in when the views are first created.
        restoreSavedLogin();
    }

    private void hideErrorTip() {
        // Guarded because callbacks can run after onDestroyView has nulled the bound views.
        if (null != tv_login_error_tip) {
            tv_login_error_tip.setVisibility(View.GONE);
        }
    }

    /**
     * 还原完保存在本地的登录账户
     */
    private void restoreSavedLogin() {
        // Decrypts the stored username into the email field and empties the password. Validity is
        // then derived from the field contents, and the alternate-login link is shown when the
        // account matches savedZone.
        AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
        String decryptAccount = StrDesCipher.decrypt(appPreferences.getUserName());

        ei_username.emailInput.setText(decryptAccount);
        pi_pwd.passwordInput.setText("");

        emailValid = !TextUtils.isEmpty(ei_username.emailInput.getText().toString());
        passwordValid = !TextUtils.isEmpty(pi_pwd.passwordInput.getText().toString());

        if (emailValid && passwordValid) {
            btn_login.setEnabled(true);
        }
        if (!TextUtils.isEmpty(savedZone) && savedZone.equals(ei_username.emailInput.getText().toString())) {
            showOtherWayButton(true);
        }
    }

    private void showOtherWayButton(boolean show) {
        // After unbind the view is null, and the call does nothing.
        if (tv_login_with_other_way == null) {
            return;
        }
        if (show) {
            tv_login_with_other_way.setVisibility(View.VISIBLE);
            // With the security module enabled the link offers fingerprint login. Otherwise it
            // offers gesture login, but only when a gesture password is stored for savedZone, and
            // it stays hidden without one.
            if (CommonUtils.isSecurityModuleEnabled()) {
                tv_login_with_other_way.setText(R.string.sign_in_with_fingerprint);
            } else {
                String savedPass = new AppPreferences(ZendevoApplication.getInstance()).getGesturePassword(savedZone);
                if (TextUtils.isEmpty(savedPass)) {
                    tv_login_with_other_way.setVisibility(View.GONE);
                } else {
                    tv_login_with_other_way.setText(R.string.sign_in_with_gesture);
                }
            }

        } else {
            tv_login_with_other_way.setVisibility(View.GONE);
        }
    }

    /**
     * 登录
     */
    private void login(final String email, final String password) {
        // Email is checked first, so a bad email shows only its own error and the password check
        // is skipped.
        if (!checkEmail(email) || !checkPassword(password)) {
            return;
        }
        // The dialog appears before the zone lookup. Dismissing it, by hand or via dismissLoading,
        // cancels the tagged requests.
        showLoading("");
        AccountZoneLoginHandler handler = new AccountZoneLoginHandler(new AccountZoneLoginHandler.LoginCallback() {
            @Override
            public void onResult(final DomainSuffix finalDomain, int code) {
                if (code == 0) {
                    LoginFosCloudRequest request = new LoginFosCloudRequest(getActivity(), email, password, AppSettings.getInstance().getRegion());
                    RequestManager.getInstance().add(RequestManager.newRequest(responseListener, request).build());
                } else {
                    AppSettings.getInstance().reset(ZendevoApplication.getInstance());
                    dismissLoading();
                    showError(getString(code));
                    if (finalDomain != null && finalDomain == DomainSuffix.COM) {
                        ZendevoApplication.getInstance().putCache("register_email", ei_username.emailInput.getText().toString().trim());
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        showFragmentFromRight(transaction, R.id.ll_login_manager, new VerifyAccountFragment());
                    }

                }
            }


            @Override
            public void onError(int code) {
                dismissLoading();
                showErrorByCode(code);
            }

        });
        // Only the email is used for the zone lookup. The password is kept by the callback until
        // the lookup answers.
        handler.login(email);
    }

    private boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            showError(getString(R.string.register_email_is_null));
        } else {
            if (email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
                return true;
            } else {
                showError(getString(R.string.s_email_format_err));
            }
        }
        return false;
    }

    private void showError(String msg) {
        if (null == tv_login_error_tip) {
            return;
        }

        // The tip is made visible on demand, and its text is replaced on every call.
        if (!tv_login_error_tip.isShown()) {
            tv_login_error_tip.setVisibility(View.VISIBLE);
        }
        tv_login_error_tip.setText(msg);
    }

    private boolean checkPassword(String password) {
        // Only emptiness is checked. Typed input is trimmed before it reaches this method, but
        // stored credentials from the unlock path are not.
        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.input_pwd));
            return false;
        }

        return true;
    }

    private void showLoading(String msg) {
        if (progressDialog == null) {
            progressDialog = new ConfigDialog(getActivity(), false);
            // Any dismissal cancels both tag groups, including the dismissal in gotoMainActivity
            // after a successful login.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RequestManager.getInstance().cancelByTag(zoneTagKey);
                    RequestManager.getInstance().cancelByTag(loginTagKey);

                }
            });
        }
        // The message is replaced on every call, so one dialog serves every loading state.
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void dismissLoading() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    private void exit() {
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        // The dialog is shown only while attached, but its buttons are wired either way.
        if (getActivity() != null) {
            dialog.show();
        }

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView okTtn = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView text = (TextView) dialog.findViewById(R.id.tv_delete_title);
        okTtn.setText(R.string.s_ok);
        cancelBtn.setText(R.string.s_cancel);
        text.setText(R.string.s_exit_message);
        okTtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Confirming closes the dialog and finishes the host activity. Cancel only closes
                // the dialog.
                dialog.dismiss();
                getActivity().finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clears any toast on screen before the click is handled.
        ToastUtils.cancelToast();
        switch (v.getId()) {
            case R.id.btn_login:
                // Both inputs are trimmed and kept in the fields, so the later success handler and
                // login() see the same values.
                email = ei_username.emailInput.getText().toString().trim();
                password = pi_pwd.passwordInput.getText().toString().trim();
                login(email, password);
                break;
            case R.id.btn_register:
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                showFragmentFromRight(transaction, R.id.ll_login_manager, new Register_1());
                break;
            case R.id.btn_forget:
                // The typed username is cached under this key before the forget-password screen is
                // shown.
                ZendevoApplication.getInstance().putCache("forget_pwd_username", ei_username.emailInput.getText().toString().trim());
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                showFragmentFromRight(ft, R.id.ll_login_manager, new ForgetPwd_1());
                break;
            case R.id.btn_protocol:
                Map<String, Serializable> extarsProtocol = new HashMap<>();
                String url;
                if (CommonUtils.isComRegion()) {
                    // The URL is built from the API base URL, the HTTPS port, the protocol path
                    // with type=register, and the app language code.
                    url = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/protocol?type=register&oemCode=6157&lang=" + CommonUtils.getLanguageCode();
                } else {
                    url = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/protocol?type=register&oemCode=6157&lang=" + CommonUtils.getLanguageCode();
                }
                extarsProtocol.put("redirectUrl", url);
                extarsProtocol.put("extar_third_web_tittle", getString(R.string.terms_of_service_tittle));
                ActivityUtil.startActivityWithExtras(getActivity(), ThirdWebActivity.class, false, extarsProtocol);
                break;
            case R.id.btn_privacy_notices:
                Map<String, Serializable> extarsNotice = new HashMap<>();
                String noticeUrl;
                if (CommonUtils.isComRegion()) {
                    // Same construction as the terms link, with type=privacy.
                    noticeUrl = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/protocol?type=privacy&oemCode=6157&lang=" + CommonUtils.getLanguageCode();
                } else {
                    noticeUrl = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/protocol?type=privacy&oemCode=6157&lang=" + CommonUtils.getLanguageCode();
                }
                extarsNotice.put("redirectUrl", noticeUrl);
                extarsNotice.put("extar_third_web_tittle", getString(R.string.register_privacy_notices));
                ActivityUtil.startActivityWithExtras(getActivity(), ThirdWebActivity.class, false, extarsNotice);
                break;
            case R.id.tv_login_with_other_way:
                // Request code 1 for fingerprint and 3 for gesture, the two codes onActivityResult
                // checks before handing others to the third-party controller.
                if (CommonUtils.isSecurityModuleEnabled()) {
                    Intent intent = new Intent(getActivity(), FingerprintUnlockActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), GestureUnlockActivity.class);
                    startActivityForResult(intent, 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by typed and third-party login. Responses are told apart by entity name, and unknown
     * names are ignored.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponseSucceed(Response2 response, Object entity) {
            String apiName = response.getEntityName();
            switch (apiName) {
                case "LoginFosCloud": {
                    // The typed path sends a server-info request with no listener, clears the
                    // singleton, and marks the session as not third-party. It saves the trimmed
                    // username encrypted, records the account, then opens MainActivity.
                    SecureServerInfoRequest serverInfoRequest = new SecureServerInfoRequest();
                    RequestManager.getInstance().add(
                            RequestManager.newRequest(null, serverInfoRequest).build());
                    instance = null;
                    new AppPreferences(ZendevoApplication.getInstance()).setThirdPartyLogin(false);
                    new AppPreferences(ZendevoApplication.getInstance()).setUserName(StrDesCipher.encrypt(ei_username.emailInput.getText()
                            .toString().trim()));

                    AppSettings.getInstance().setAccount(ei_username.emailInput.getText()
                            .toString().trim());
                    gotoMainActivity();
                    break;
                }
                case "ThirdPartLoginEntity": {
                    // The third-party path takes the account name from the helper and marks the
                    // session as third-party. It opens MainActivity before queuing the server-info
                    // and account-info requests, both sent without a listener.
                    email = loginHelper.getAccountName();
                    instance = null;
                    new AppPreferences(ZendevoApplication.getInstance()).setThirdPartyLogin(true);
                    gotoMainActivity();
                    SecureServerInfoRequest serverInfoRequest = new SecureServerInfoRequest();
                    RequestManager.getInstance().add(RequestManager.newRequest(null, serverInfoRequest).build());
                    GetAccountInfoEntity accountInfoRequest = new GetAccountInfoEntity();
                    RequestManager.getInstance().add(RequestManager.newRequest(null, accountInfoRequest).build());
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
            // Any failure closes the dialog, resets the app settings, and shows the mapped
            // message.
            dismissLoading();
            AppSettings.getInstance().reset(getActivity());
            showErrorByCode(errorCode);
        }
    };

    @Override
    public void onStop() {
        // Dismissing here also cancels the tagged requests through the dialog's dismiss listener.
        dismissLoading();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null. Only showError, hideErrorTip and
        // showOtherWayButton check for that.
        unbinder.unbind();
        // 避免发生泄漏
        instance = null;

        // Stops any pending zone or login request tagged for this screen.
        RequestManager.getInstance().cancelByTag(zoneTagKey);
        RequestManager.getInstance().cancelByTag(loginTagKey);
    }

    private void showErrorByCode(int errorCode) {
        // 20010, 30060 and 30061 show the wrong-user-or-password text. 30010 and 30020 show the
        // generic failure text, and 30080 shows the not-activated text. NETWORK_ERROR and any
        // other code fall through to the generic failure text.
        switch (errorCode) {
            case 20010:
            case 30060:
            case 30061:
                showError(getString(R.string.foscloud_err_userorpwd));
                break;
            case 30010:
            case 30020:
                showError(getString(R.string.s_login_fail));
                break;
            case 30080:
                showError(getString(R.string.s_account_not_activation));
                break;
            case RequestManager.NETWORK_ERROR:
            default:
                showError(getString(R.string.s_login_fail));
                break;
        }
    }

    private void gotoMainActivity() {
        dismissLoading();
        // The activity reference from onAttach is finished, so back from MainActivity does not
        // return to login.
        startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
