package com.zendevo.cloudipc.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendevo.cloudipc.base.BaseFragment;
import com.myipc.xpgguard.R;

/**
 * First screen for a user who never signed in: sign in or create an account.
 */
public class LoginChoise extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_choise, container, false);
        v.findViewById(R.id.btn_choise_login).setOnClickListener(this);
        v.findViewById(R.id.btn_choise_register).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choise_login:
                showFragmentFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_login_manager, LoginFragment.getInstance());
                break;
            case R.id.btn_choise_register:
                showFragmentFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_login_manager, new Register_1());
                break;
            default:
                break;
        }
    }
}
