/*
 * Lets the user invite a family member by name and email. create inflates the layout, binds the
 * views and sets focus listeners that clear old error marks. The invite button validates the name
 * and then the email, and only when both pass does it send an InviteUserRequest through
 * RequestManager. The request's callbacks hide the progress indicator and show the outcome in
 * tv_family_invite_tip, whose selected flag is true for errors and false for success.
 */
package com.zendevo.cloudipc.module.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.request.InviteUserRequest;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class MyFamilyInviteActivity extends BaseActivity{

    @BindView(R.id.navigate_title)
    TextView  navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.et_family_invite_name)
    CommonEditInputVisible et_family_invite_name;

    @BindView(R.id.et_family_invite_email)
    CommonEditInputVisible et_family_invite_email;

    @BindView(R.id.tv_family_invite_tip)
    TextView  tv_family_invite_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.myfamily_invite_view);
        // Binding must come after setContentView because the views are looked up in the content
        // just set; called earlier, the required lookups would throw.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews(){
        navigate_title.setText(R.string.my_family_title);

        // The right navigation button is hidden, and only the left one is used, to close the
        // screen.
        btn_navigate_right.setVisibility(View.GONE);

        // Focusing either field clears its own error mark and blanks the shared tip, so a message
        // from the last attempt does not stay up while the user edits.
        et_family_invite_name.setEditExpandFuncListener(new CommonEditInputVisible.EditExpandFuncListener() {
            @Override
            public void onFocusGained() {
                et_family_invite_name.hideAlarm();
                tv_family_invite_tip.setSelected(false);
                tv_family_invite_tip.setText("");
            }

            @Override
            public void onFocusLost(String text) {
            }

            @Override
            public void onTextChanged(boolean hasInput) {

            }
        });

        et_family_invite_email.setEditExpandFuncListener(new CommonEditInputVisible.EditExpandFuncListener() {
            @Override
            public void onFocusGained() {
                et_family_invite_email.hideAlarm();
                tv_family_invite_tip.setSelected(false);
                tv_family_invite_tip.setText("");
            }

            @Override
            public void onFocusLost(String text) {
            }

            @Override
            public void onTextChanged(boolean hasInput) {

            }
        });
    }

    @OnClick({ R.id.btn_navigate_left, R.id.btn_family_invite})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left: {
                finish();
                break;
            }

            case R.id.btn_family_invite: {
                // The && stops after a failed name check, so the email is validated and marked
                // only once the name passes.
                if (isNameValid() && isEmailValid()) {
                    inviteMember(et_family_invite_name.getText().trim(), et_family_invite_email.getText().trim());
                }
                break;
            }
        }
    }

    private void inviteMember(final String name, final String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // The progress indicator stays up until one of the two callbacks below calls hideProgress.
        showProgress();
        //发送请求
        final InviteUserRequest inviteRequest = new InviteUserRequest(name, email);
        ResponseListener inviteListener = new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object o) {
                hideProgress("");
                tv_family_invite_tip.setSelected(false);
                tv_family_invite_tip.setText(R.string.my_family_invite_success);
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String s) {
                hideProgress("");
                showInviteError(errorCode);
            }
        };

        // The request is queued with the listener attached, and the result arrives later through
        // onResponseSucceed or onResponseFailed.
        RequestManager.getInstance().add(RequestManager.newRequest(inviteListener, inviteRequest).build());
    }

    /***
     * 校验邮箱非空且格式正确，否则在输入框上显示错误提示
     */
    private boolean isEmailValid() {
        String emailStr = et_family_invite_email.getText().trim();
        if (TextUtils.isEmpty(emailStr)) {
            et_family_invite_email.setInputErrorEditStyle(R.string.register_email_is_null);
            return false;

        }else {
            String regEx = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            if (!emailStr.matches(regEx)) {
                et_family_invite_email.setInputErrorEditStyle(R.string.s_email_format_err);
                return false;
            }
        }
        return true;
    }

    private boolean isNameValid() {
        String nameStr = et_family_invite_name.getText().trim();
        if (nameStr.equals("")) {
            et_family_invite_name.setInputErrorEditStyle(R.string.my_family_invite_name_not_empty);
            return false;
        }

        // The name must be one to twenty ASCII letters or digits, matched against the whole
        // string. For example, "Tom2" passes, "Tom Lee" fails on the inner space because trim only
        // removes the ends, and a 21-character name fails on length.
        String regEx = "[0-9a-zA-Z]{1,20}";
        if (!nameStr.matches(regEx)) {
            et_family_invite_name.setInputErrorEditStyle(R.string.my_family_invite_name_invalid);
            return false;
        }

        return true;
    }

    /**
     * Maps a failure code to the tip text. Any code not listed falls to the generic failure
     * message, the same one shown for 20020.
     */
    private void showInviteError(int errorCode) {
        switch (errorCode) {
            case 20020: {
                tv_family_invite_tip.setSelected(true);
                tv_family_invite_tip.setText(R.string.my_family_invite_failed);
                break;
            }
            // These two codes are shown as a success, with the selected flag cleared, rather than
            // as an error.
            case 20302:
            case 20304: {
                //直接显示success
                tv_family_invite_tip.setSelected(false);
                tv_family_invite_tip.setText(R.string.my_family_invite_success);
                break;
            }
            case 20301: {
                //该用户不存在
                tv_family_invite_tip.setSelected(true);
                tv_family_invite_tip.setText(R.string.my_family_invite_user_not_exists);
                break;
            }
            case 20303: {
                //成员已满
                tv_family_invite_tip.setSelected(true);
                tv_family_invite_tip.setText(R.string.my_family_member_reach_limit);
                break;
            }
            default: {
                tv_family_invite_tip.setSelected(true);
                tv_family_invite_tip.setText(R.string.my_family_invite_failed);
                break;
            }
        }
    }

    @Override
    public void destroy() {

    }

}
