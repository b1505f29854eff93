/*
 * Lists the account owner's family members, lets the owner invite new members up to a limit, and
 * handles pending invitations by resending or cancelling them. create binds the layout and
 * connects a MemberAdapter to the members list. onResume calls loadMembers, so the list is fetched
 * again each time the screen comes back to the front, for example after an invite or an edit on
 * the management screen. The adapter reports row actions through onMemberInvite and
 * onMemberRemove, which open the invitation dialog or the member-management screen. The members
 * list is shared state: loadMembers replaces it, deleteInvitation removes from it, and both hand
 * it to the adapter.
 */
package com.zendevo.cloudipc.module.family;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.FamilyMember;
import com.zendevo.cloudipc.module.family.adapter.MemberAdapter;
import com.zendevo.cloudipc.request.CancelShareUserRequest;
import com.zendevo.cloudipc.request.InviteUserRequest;
import com.zendevo.cloudipc.request.QueryFamilyMember;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyActivity extends BaseActivity implements MemberAdapter.MemberActionListener {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.lv_my_family_member_list)
    ListView lv_my_family_member_list;
    @BindView(R.id.tv_owner_name)
    TextView tv_owner_name;
    private List<FamilyMember> members = new ArrayList<FamilyMember>();
    private MemberAdapter adapter;
    private Dialog invitationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.myfamily_view);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        navigate_title.setText(R.string.my_family_title);
        btn_navigate_right.setVisibility(View.GONE);
        // The owner label shows the stored phone number, and falls back to the account name when
        // the number is null or empty.
        tv_owner_name.setText(TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())
                ? AppSettings.getInstance().getAccount()
                : AppSettings.getInstance().getPhoneNumber());
        // The adapter starts on this still-empty list; later loads give it a new list through
        // setItems.
        adapter = new MemberAdapter(this, members, this);
        lv_my_family_member_list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMembers();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left: {
                this.finish();
                break;
            }
            case R.id.tv_add_my_family_member: {
                // no more invitations once 9 members are listed
                if (9 <= members.size()) {
                    // With 8 members listed the invite screen opens; with 9 or more only the limit
                    // notice appears. The count is whatever the last load or local removal left in
                    // the list.
                    showMemberLimitDialog();
                } else {
                    ActivityUtil.startActivity(this, MyFamilyInviteActivity.class, false);
                }
                break;
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * One dialog is created on first use and then reused. Its click listeners are set again on
     * every call so that they act on the member just passed, not on an earlier one. The content
     * line shows the name, then the email in parentheses with a space before the closing bracket.
     */
    private void showInvitationDialog(final FamilyMember member) {
        if (member == null) {
            return;
        }
        if (invitationDialog == null) {
            invitationDialog = new Dialog(this, R.style.myDialog);
            invitationDialog.setContentView(R.layout.myfamily_invitation_dialog);
        }
        TextView tv_send_again = (TextView) invitationDialog.findViewById(R.id.tv_invitation_dialog_send_again);
        TextView tv_delete = (TextView) invitationDialog.findViewById(R.id.tv_invitation_dialog_remove);
        TextView tv_content = (TextView) invitationDialog.findViewById(R.id.tv_invitation_dialog_content);
        tv_content.setText(member.getName() + " (" + member.getEmail() + " )");
        tv_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invitationDialog != null) {
                    invitationDialog.dismiss();
                }
                sendInvitation(member.getName(), member.getEmail());
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invitationDialog != null) {
                    invitationDialog.dismiss();
                }
                confirmDeleteInvitation(member);
            }
        });
        invitationDialog.show();
    }

    /**
     * The query is sent with an empty string argument. On success the old list is cleared, and
     * when the response carries an entity the field is pointed at that list instead, so a null
     * entity leaves the screen with no members. The cast expects the entity to be a list of
     * FamilyMember. On failure the rows already shown stay as they were.
     */
    private void loadMembers() {
        QueryFamilyMember request = new QueryFamilyMember("");
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object entity) {
                members.clear();
                if (entity != null) {
                    members = (List<FamilyMember>) entity;
                }
                if (adapter != null) {
                    adapter.setItems(members);
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorDesc) {

            }
        }, request).build());
    }

    /**
     * An empty email stops the method before any progress is shown. Both outcomes end progress
     * with an empty message and neither reloads the list, so a failed resend passes no error text
     * here.
     */
    private void sendInvitation(String name, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        showProgress();
        InviteUserRequest request = new InviteUserRequest(name, email);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object entity) {
                hideProgress("");
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorDesc) {
                hideProgress("");
            }
        }, request).build());
    }

    /**
     * After the cancel request succeeds, the member is removed from the local list, matched by
     * equals, and the adapter is refreshed without another query. On failure the list is left
     * unchanged.
     */
    private void deleteInvitation(final FamilyMember member) {
        if (member == null) {
            return;
        }
        showProgress();
        CancelShareUserRequest request = new CancelShareUserRequest(member.getUserId());
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object entity) {
                hideProgress("");
                members.remove(member);
                if (adapter != null) {
                    adapter.setItems(members);
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorDesc) {
                hideProgress("");
            }
        }, request).build());
    }

    /**
     * Adapter callback for a row's invite action; a null member is ignored here, and
     * showInvitationDialog checks again.
     */
    @Override
    public void onMemberInvite(FamilyMember member) {
        if (member != null) {
            showInvitationDialog(member);
        }
    }

    // opens the management screen of the member
    @Override
    public void onMemberRemove(FamilyMember member) {
        // The member goes in as a Serializable under the key that MemberManagementActivity reads
        // back. Unlike onMemberInvite, this passes a null member through, which leaves that
        // screen's save and remove actions doing nothing.
        Intent intent = new Intent(this, MemberManagementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("member_management", member);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void confirmDeleteInvitation(final FamilyMember member) {
        if (member == null) {
            return;
        }
        // This dialog uses the layout without a tip line and sets only the cancel label and the
        // title. The title is formatted with the member's name and email in parentheses.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView btn_confirm_delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView btn_confirm_delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        btn_confirm_delete_cancel.setText(R.string.s_cancel);

        tv_delete_title.setText(getString(R.string.my_family_remove_invitation_title, member.getName() + " (" + member.getEmail() + " )"));
        btn_confirm_delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteInvitation(member);
            }
        });
        btn_confirm_delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * A notice with only an OK button. Cancel is hidden, and setCancelable(false) stops the back
     * key and outside taps from closing it, so OK is the only way out.
     */
    private void showMemberLimitDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView btn_confirm_delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView btn_confirm_delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        btn_confirm_delete_cancel.setVisibility(View.GONE);
        dialog.setCancelable(false);
        btn_confirm_delete_ok.setText(R.string.s_ok);
        tv_delete_title.setText(R.string.my_family_member_reach_limit);
        btn_confirm_delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }
}
