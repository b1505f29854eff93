package com.zendevo.cloudipc.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.ForgetpwdVerifyCodeInput;
import com.zendevo.cloudipc.common.userwidget.RegisterEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.request.CheckActivateCodeRequest;
import com.zendevo.cloudipc.request.GetActivateCodeEntity;
import com.zendevo.cloudipc.request.ResetAccountPasswordRequest;
import com.myipc.xpgguard.R;

/**
 * Password reset: the account's region is looked up, a six-digit code is mailed to it, then the
 * code is checked and the new password set. The login screen is told through
 * "is_from_forget_pwd_to_login".
 */
public class ForgetPwd_1 extends BaseFragment implements View.OnClickListener {

    private RegisterEditInputVisible rei_email;
    private ForgetpwdVerifyCodeInput fvi_code;
    private RegisterEditInputVisible rei_new_pwd;
    private RegisterEditInputVisible rei_new_pwd_confirm;
    private TextView tv_forget_error_tip;
    private ConfigDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.forget_pwd_1, container, false);
        ((TextView) v.findViewById(R.id.navigate_title)).setText(R.string.forgetpwd_title);
        v.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        v.findViewById(R.id.btn_forget_send_code).setOnClickListener(this);
        v.findViewById(R.id.btn_forget_reset).setOnClickListener(this);
        rei_email = (RegisterEditInputVisible) v.findViewById(R.id.rei_forget_email);
        fvi_code = (ForgetpwdVerifyCodeInput) v.findViewById(R.id.fvi_forget_code);
        rei_new_pwd = (RegisterEditInputVisible) v.findViewById(R.id.rei_forget_new_pwd);
        rei_new_pwd_confirm = (RegisterEditInputVisible) v.findViewById(R.id.rei_forget_new_pwd_confirm);
        tv_forget_error_tip = (TextView) v.findViewById(R.id.tv_forget_error_tip);
        rei_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        rei_new_pwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Object userName = ZendevoApplication.getInstance().getCache("forget_pwd_username");
        if (userName != null) {
            rei_email.setText((String) userName);
        }
        RegisterEditInputVisible.OnEditExpandFuncListener hideTip = new RegisterEditInputVisible.OnEditExpandFuncListener() {
            @Override
            public void onFocusChanged(boolean hasFocus, String content, String tag) {
            }

            @Override
            public void onTextChanged(String tag) {
                hideError();
            }
        };
        rei_email.setEditExpandFuncListener(hideTip);
        rei_new_pwd.setEditExpandFuncListener(hideTip);
        rei_new_pwd_confirm.setEditExpandFuncListener(hideTip);
        fvi_code.setEditExpandFuncListener(new ForgetpwdVerifyCodeInput.EditExpandListener() {
            @Override
            public void onEditExpand() {
                hideError();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Register_1.onBackKey(getView(), new Runnable() {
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
            case R.id.btn_forget_send_code:
                sendCode();
                break;
            case R.id.btn_forget_reset:
                resetPassword();
                break;
            default:
                break;
        }
    }

    private boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            showError(getString(R.string.register_email_is_null));
        } else if (!email.matches(Register_1.EMAIL_REGEX)) {
            showError(getString(R.string.s_email_format_err));
        } else {
            return true;
        }
        rei_email.setErrorBackground();
        return false;
    }

    /**
     * The region lookup also tells a missing or not activated account; the code is then requested
     * from the account's region.
     */
    private void sendCode() {
        final String email = rei_email.getText().trim();
        if (!checkEmail(email)) {
            return;
        }
        showLoading();
        new AccountZoneLoginHandler(new AccountZoneLoginHandler.LoginCallback() {
            @Override
            public void onResult(DomainSuffix zoneType, int extraCode) {
                if (extraCode != 0) {
                    dismissLoading();
                    showError(getString(extraCode));
                    return;
                }
                RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object result) {
                        dismissLoading();
                        ToastUtils.showToastRes(R.string.forgetpwd_code_sent);
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                        dismissLoading();
                        showErrorByCode(errorCode);
                    }
                }, new GetActivateCodeEntity(email)).build());
            }

            @Override
            public void onError(int errorCode) {
                dismissLoading();
                showErrorByCode(errorCode);
            }
        }).login(email);
    }

    private void resetPassword() {
        final String email = rei_email.getText().trim();
        final String code = fvi_code.getText();
        final String password = rei_new_pwd.getText();
        if (!checkEmail(email)) {
            return;
        }
        if (code.length() < 6) {
            showError(getString(R.string.forgetpwd_code_invalid));
            return;
        }
        if (!Register_1.isPasswordValid(password)) {
            rei_new_pwd.setErrorBackground();
            showError(getString(R.string.password_regex));
            return;
        }
        if (!password.equals(rei_new_pwd_confirm.getText())) {
            rei_new_pwd_confirm.setErrorBackground();
            showError(getString(R.string.register_err_pwd_diffrent));
            return;
        }
        showLoading();
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                int codeState = (Integer) result;
                if (codeState != 0) {
                    dismissLoading();
                    showErrorByCode(codeState);
                    return;
                }
                RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object result) {
                        dismissLoading();
                        ToastUtils.showToastRes(R.string.forgetpwd_reset_success);
                        ZendevoApplication.getInstance().putCache("is_from_forget_pwd_to_login", true);
                        backToLogin();
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                        dismissLoading();
                        showErrorByCode(errorCode);
                    }
                }, new ResetAccountPasswordRequest(email, password, code)).build());
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                dismissLoading();
                showErrorByCode(errorCode);
            }
        }, new CheckActivateCodeRequest(email, code)).build());
    }

    private void showErrorByCode(int errorCode) {
        switch (errorCode) {
            case 20060:
                showError(getString(R.string.forgetpwd_code_invalid));
                break;
            case RequestManager.NETWORK_ERROR:
                showError(getString(R.string.network_error));
                break;
            default:
                showError(getString(R.string.forgetpwd_fail));
                break;
        }
    }

    private void showError(String msg) {
        if (tv_forget_error_tip != null) {
            tv_forget_error_tip.setVisibility(View.VISIBLE);
            tv_forget_error_tip.setText(msg);
        }
    }

    private void hideError() {
        if (tv_forget_error_tip != null) {
            tv_forget_error_tip.setVisibility(View.GONE);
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

    private void backToLogin() {
        if (getActivity() != null) {
            showFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_login_manager, LoginFragment.getInstance());
        }
    }
}
