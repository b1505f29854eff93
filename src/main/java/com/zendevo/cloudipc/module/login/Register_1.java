package com.zendevo.cloudipc.module.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.RegisterEditInputVisible;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.request.UserRegRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Registration: e-mail, password and its re-entry on the current server region. On success the
 * account waits for activation by e-mail (VerifyAccountFragment).
 */
public class Register_1 extends BaseFragment implements View.OnClickListener {

    static final String EMAIL_REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    private RegisterEditInputVisible rei_email;
    private RegisterEditInputVisible rei_pwd;
    private RegisterEditInputVisible rei_pwd_confirm;
    private TextView tv_register_error_tip;
    private ConfigDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.register_1, container, false);
        ((TextView) v.findViewById(R.id.navigate_title)).setText(R.string.register_title);
        v.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        rei_email = (RegisterEditInputVisible) v.findViewById(R.id.rei_register_email);
        rei_pwd = (RegisterEditInputVisible) v.findViewById(R.id.rei_register_pwd);
        rei_pwd_confirm = (RegisterEditInputVisible) v.findViewById(R.id.rei_register_pwd_confirm);
        tv_register_error_tip = (TextView) v.findViewById(R.id.tv_register_error_tip);
        rei_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        rei_pwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        v.findViewById(R.id.btn_register_submit).setOnClickListener(this);
        Button protocol = (Button) v.findViewById(R.id.btn_protocol);
        Button privacy = (Button) v.findViewById(R.id.btn_privacy_notices);
        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol.setOnClickListener(this);
        privacy.setOnClickListener(this);

        RegisterEditInputVisible.OnEditExpandFuncListener hideTip = new RegisterEditInputVisible.OnEditExpandFuncListener() {
            @Override
            public void onFocusChanged(boolean hasFocus, String content, String tag) {
            }

            @Override
            public void onTextChanged(String tag) {
                tv_register_error_tip.setVisibility(View.GONE);
            }
        };
        rei_email.setEditExpandFuncListener(hideTip);
        rei_pwd.setEditExpandFuncListener(hideTip);
        rei_pwd_confirm.setEditExpandFuncListener(hideTip);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onBackKey(getView(), new Runnable() {
            @Override
            public void run() {
                backToLogin();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                backToLogin();
                break;
            case R.id.btn_register_submit:
                register();
                break;
            case R.id.btn_protocol:
                openProtocol(this, "register", R.string.terms_of_service_tittle);
                break;
            case R.id.btn_privacy_notices:
                openProtocol(this, "privacy", R.string.register_privacy_notices);
                break;
            default:
                break;
        }
    }

    private void register() {
        final String email = rei_email.getText().trim();
        final String password = rei_pwd.getText();
        if (TextUtils.isEmpty(email)) {
            rei_email.setErrorBackground();
            showError(R.string.register_email_is_null);
            return;
        }
        if (!email.matches(EMAIL_REGEX)) {
            rei_email.setErrorBackground();
            showError(R.string.s_email_format_err);
            return;
        }
        if (!isPasswordValid(password)) {
            rei_pwd.setErrorBackground();
            showError(R.string.password_regex);
            return;
        }
        if (!password.equals(rei_pwd_confirm.getText())) {
            rei_pwd_confirm.setErrorBackground();
            showError(R.string.register_err_pwd_diffrent);
            return;
        }
        DomainSuffix zone = CommonUtils.isChinaServer() ? DomainSuffix.CN : DomainSuffix.COM;
        UserRegRequest request = new UserRegRequest(email, password, String.valueOf(passwordLevel(password)),
                Locale.getDefault().getCountry(), "", false, zone);
        showLoading();
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                dismissLoading();
                ZendevoApplication.getInstance().putCache("register_email", email);
                ZendevoApplication.getInstance().putCache("register_pwd", password);
                if (getActivity() != null) {
                    showFragmentFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                            R.id.ll_login_manager, new VerifyAccountFragment());
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                dismissLoading();
                showError(errorCode == RequestManager.NETWORK_ERROR ? R.string.network_error : R.string.register_fail);
            }
        }, request).build());
    }

    private void showError(int resId) {
        if (tv_register_error_tip != null) {
            tv_register_error_tip.setVisibility(View.VISIBLE);
            tv_register_error_tip.setText(resId);
        }
    }

    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ConfigDialog(getActivity(), false);
        }
        progressDialog.setMessage("");
        progressDialog.show();
    }

    private void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        dismissLoading();
        super.onStop();
    }

    /**
     * Same rule as a password change: 6-50 allowed characters, not only digits, only letters or
     * only symbols.
     */
    static boolean isPasswordValid(String password) {
        return password.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")
                && !password.matches("^[0-9]{1,}$")
                && !password.matches("^[a-zA-Z]{1,}$")
                && !password.matches("^[~!@$#%^*()_+={}:\"|<>?`\\-;'\\\\,./]{1,}$");
    }

    /**
     * Password security level sent with the registration: how many of digits, letters and
     * symbols it uses (1-3).
     */
    static int passwordLevel(String password) {
        int level = 0;
        if (password.matches(".*[0-9].*")) level++;
        if (password.matches(".*[a-zA-Z].*")) level++;
        if (password.matches(".*[^0-9a-zA-Z].*")) level++;
        return level;
    }

    /**
     * Opens the terms ("register") or the privacy notice ("privacy") of the current region, as the
     * login screen does.
     */
    static void openProtocol(BaseFragment fragment, String type, int titleRes) {
        String host = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort;
        Map<String, Serializable> extras = new HashMap<>();
        extras.put("redirectUrl", host + "/mobile/protocol?type=" + type + "&oemCode=6157&lang=" + CommonUtils.getLanguageCode());
        extras.put("extar_third_web_tittle", fragment.getString(titleRes));
        ActivityUtil.startActivityWithExtras(fragment.getActivity(), ThirdWebActivity.class, false, extras);
    }

    private void backToLogin() {
        if (getActivity() != null) {
            showFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_login_manager, LoginFragment.getInstance());
        }
    }

    /**
     * Runs action when Back is released on the fragment's root view.
     */
    static void onBackKey(View root, final Runnable action) {
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    action.run();
                    return true;
                }
                return false;
            }
        });
    }
}
