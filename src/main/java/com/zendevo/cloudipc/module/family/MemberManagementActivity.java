/*
 * Shows one family member passed in by the caller, lets the user rename or remove that member, and
 * closes the screen once the server accepts either change. create inflates and binds the layout,
 * then showMemberInfo reads the FamilyMember from the intent extra "member_management" and fills
 * in the email and name. Button taps arrive in onClick: save runs validateName and then
 * saveMemberName, and remove opens confirmDelete, whose OK button calls deleteMember. The member
 * field is the shared state; when the extra is absent it stays null and both actions do nothing.
 */
package com.zendevo.cloudipc.module.family;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.entity.FamilyMember;
import com.zendevo.cloudipc.request.ModifyShareUserRequest;
import com.zendevo.cloudipc.request.ModifyShareUserRequest2;
import com.myipc.xpgguard.R;

public class MemberManagementActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.et_member_name)
    CommonEditInputVisible et_member_name;
    @BindView(R.id.tv_member_email)
    TextView tv_member_email;
    private FamilyMember member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Binding must follow setContentView, which creates the views it looks up, and must
        // precede showMemberInfo, which writes to the bound fields.
        setContentView(R.layout.member_management_view);
        ButterKnife.bind(this);
        showMemberInfo();
    }

    private void showMemberInfo() {
        navigate_title.setText(R.string.my_family_member_status_default);
        btn_navigate_right.setVisibility(View.GONE);
        // The key must match the one the family list puts into the bundle when it opens this
        // screen.
        member = (FamilyMember) getIntent().getSerializableExtra("member_management");
        if (member != null) {
            tv_member_email.setText(member.getEmail());
            et_member_name.setText(member.getName());
        }
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left: {
                finish();
                break;
            }
            case R.id.btn_member_save: {
                // The name is validated, then trimmed again for the request; saveMemberName still
                // returns early, before any progress, if the member's user id is empty.
                if (validateName() && member != null) {
                    saveMemberName(member.getUserId(), et_member_name.getText().trim());
                }
                break;
            }
            case R.id.btn_member_remove: {
                if (member != null) {
                    confirmDelete(member);
                }
                break;
            }
        }
    }

    /**
     * Returns true only for a trimmed name of 1 to 20 ASCII letters or digits, and otherwise marks
     * the input with an error message. For example, "  Anna7 " passes as "Anna7". "   " trims to
     * empty and gets the not-empty message. "Anna 7" or a 21-character name gets the invalid
     * message. isCheck is true once an error has been shown, so the result is its negation.
     */
    private boolean validateName() {
        String name = et_member_name.getText().trim();
        boolean isCheck = true;
        if (name.equals("")) {
            et_member_name.setInputErrorEditStyle(R.string.my_family_invite_name_not_empty);
        } else if (!name.matches("[0-9a-zA-Z]{1,20}")) {
            // only 1 to 20 letters or digits are accepted
            et_member_name.setInputErrorEditStyle(R.string.my_family_invite_name_invalid);
        } else {
            isCheck = false;
        }

        if (isCheck) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * On success the screen closes with no message. On failure the server's description goes to
     * hideProgress and the screen stays open for another try. When this screen was opened from the
     * family list, that list reloads in its onResume after the finish.
     */
    private void saveMemberName(String userId, String newName) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(newName)) {
            return;
        }
        showProgress();
        ModifyShareUserRequest request = new ModifyShareUserRequest(userId, newName);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object entity) {
                hideProgress("");
                finish();
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorDesc) {
                hideProgress(errorDesc);
            }
        }, request).build());
    }

    /**
     * Removal sends only the user id. As with the rename, success closes the screen and failure
     * passes the error text to hideProgress.
     */
    private void deleteMember(FamilyMember member) {
        if (member == null) {
            return;
        }
        showProgress();
        ModifyShareUserRequest2 request = new ModifyShareUserRequest2(member.getUserId());
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object entity) {
                hideProgress("");
                finish();
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorDesc) {
                hideProgress(errorDesc);
            }
        }, request).build());
    }

    private void confirmDelete(final FamilyMember member) {
        if (member == null) {
            return;
        }
        // A new dialog is built on each remove tap, and its four views are looked up in the
        // dialog's own layout rather than the activity's.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog_with_tip);
        dialog.show();
        TextView btn_confirm_delete_cancel = (TextView) dialog.findViewById(R.id.btn_dialog_cancel);
        TextView btn_confirm_delete_ok = (TextView) dialog.findViewById(R.id.btn_dialog_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_delete_tip = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        btn_confirm_delete_cancel.setText(R.string.s_cancel);
        btn_confirm_delete_ok.setText(R.string.s_delete);
        tv_delete_title.setText(R.string.member_management_delete_dialog_title);
        tv_delete_tip.setText(R.string.member_management_delete_dialog_content);
        // OK dismisses the dialog before starting the removal; cancel only dismisses and leaves
        // the member untouched.
        btn_confirm_delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteMember(member);
            }
        });
        btn_confirm_delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
