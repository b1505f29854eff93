package com.zendevo.cloudipc.module.login;

import android.os.Bundle;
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
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.request.ResendActivationEmailRequest;
import com.myipc.xpgguard.R;

/**
 * The account in "register_email" (just registered, or refused at login as not activated) must be
 * activated from the e-mail sent to it. The e-mail can be sent again; signing in returns to the
 * login screen with the account filled in.
 */
public class VerifyAccountFragment extends BaseFragment implements View.OnClickListener {

    private String email = "";
    private ConfigDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.verify_account, container, false);
        ((TextView) v.findViewById(R.id.navigate_title)).setText(R.string.verify_account_title);
        v.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        v.findViewById(R.id.btn_verify_resend).setOnClickListener(this);
        v.findViewById(R.id.btn_verify_login).setOnClickListener(this);
        Object cached = ZendevoApplication.getInstance().takeCache("register_email", false);
        if (cached != null) {
            email = (String) cached;
        }
        ((TextView) v.findViewById(R.id.tv_verify_email)).setText(getString(R.string.verify_account_tip, email));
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
            case R.id.btn_verify_login:
                backToLogin();
                break;
            case R.id.btn_verify_resend:
                resendEmail();
                break;
            default:
                break;
        }
    }

    private void resendEmail() {
        if (progressDialog == null) {
            progressDialog = new ConfigDialog(getActivity(), false);
        }
        progressDialog.setMessage("");
        progressDialog.show();
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                dismissLoading();
                ToastUtils.showToastRes(R.string.verify_account_resend_success);
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastRes(errorCode == RequestManager.NETWORK_ERROR
                        ? R.string.network_error : R.string.verify_account_resend_fail);
            }
        }, new ResendActivationEmailRequest(email)).build());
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
     * The login screen takes the account from "register_email" when it sees this flag.
     */
    private void backToLogin() {
        if (getActivity() == null) {
            return;
        }
        ZendevoApplication.getInstance().putCache("is_from_register_to_login", true);
        ZendevoApplication.getInstance().putCache("register_pwd", "");
        showFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                R.id.ll_login_manager, LoginFragment.getInstance());
    }
}
