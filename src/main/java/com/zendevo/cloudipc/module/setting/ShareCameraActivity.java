/*
 * Manages sharing of one camera, identified by the MAC string taken from the intent extras. create
 * binds the views, reads the MAC, builds the days popup and then loads the current share info from
 * the server. That info, kept in shareCode and sharedMembers, decides which of the code input and
 * code detail layouts is shown and fills the member list. Each user action (toggling sharing,
 * confirming a code, choosing 1 to 30 days, adding or removing a member) sends one request through
 * RequestManager. Every call shows a progress indicator and hides it in both callbacks, then
 * updates the local state and views.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.MemberDropDownDialog;
import com.zendevo.cloudipc.common.userwidget.ShareDeviceCodeInput;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.cloudipc.common.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.entity.ApGroup;
import com.zendevo.cloudipc.entity.FamilyMember;
import com.zendevo.cloudipc.module.setting.adapter.ShareMemberAdapter;
import com.zendevo.cloudipc.request.AddShareUserRequest;
import com.zendevo.cloudipc.request.CancelSharedCameraRequest;
import com.zendevo.cloudipc.request.CameraShareInfoRequest;
import com.zendevo.cloudipc.request.DeleteShareUserRequest;
import com.zendevo.cloudipc.request.QueryFamilyMember;
import com.zendevo.cloudipc.request.SetCameraShareExpireTimeRequest;
import com.zendevo.cloudipc.request.ShareDeviceRequest;
import com.zendevo.cloudipc.util.DateUtils;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnMemberRemoveListener lets the member list adapter pass remove taps back to
 * onMemberRemove.
 */
public class ShareCameraActivity extends BaseActivity implements View.OnClickListener, ShareMemberAdapter.OnMemberRemoveListener {

  @BindView(R.id.navigate_title)
  TextView navigate_title;
  @BindView(R.id.btn_navigate_right)
  View btn_navigate_right;
  @BindView(R.id.tb_share_camera_switch)
  ToggleButton tb_share_camera_switch;
  @BindView(R.id.tv_share_days)
  TextView tv_share_days;
  @BindView(R.id.tv_sharing_code)
  TextView tv_sharing_code;
  @BindView(R.id.et_share_code_input)
  ShareDeviceCodeInput et_share_code_input;
  @BindView(R.id.ll_share_code_input)
  LinearLayout ll_share_code_input;
  @BindView(R.id.share_code_detail_layout)
  LinearLayout share_code_detail_layout;
  @BindView(R.id.rl_share_switch)
  RelativeLayout rl_share_switch;
  @BindView(R.id.rl_requst_faild)
  View rl_requst_faild;
  @BindView(R.id.lv_share_member_list)
  ListView lv_share_member_list;
  /**
   * Content view of the days popup; onClick also passes it to showAtLocation as the anchor view.
   */
  public View daysDialogView;
  private WheelView daysWheel;
  private LayoutInflater inflater;
  public PopupWindow popupWindow;
  /**
   * Cache of family members for the picker; it is fetched only while empty and cleared when
   * sharing stops.
   */
  private List<FamilyMember> memberList = new ArrayList<>();
  /**
   * The same list instance is handed to the adapter, so changes here are what the member list
   * shows after setMembers.
   */
  private List<FamilyMember> sharedMembers = new ArrayList<>();
  private ShareMemberAdapter memberAdapter;
  /**
   * 被分享的摄像机
   */
  private String mac = "";
  /**
   * Empty means no active share code; updateDetailVisibility uses this to choose between the code
   * input and the code detail.
   */
  private String shareCode = "";
  private ApGroup shareInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void destroy() {

  }

  @Override
  public void create() {
    setContentView(R.layout.share_camera_view);
    // Binding has to happen before initViews, which uses the bound fields straight away.
    ButterKnife.bind(this);
    initViews();
    loadShareInfo();
  }

  private void initViews() {
    navigate_title.setText(R.string.share_camera_title);
    btn_navigate_right.setVisibility(View.GONE);

    // Both detail layouts stay hidden until share info arrives.
    updateDetailVisibility(false);
    memberAdapter = new ShareMemberAdapter(this, sharedMembers, this);
    lv_share_member_list.setAdapter(memberAdapter);
    Bundle args = getIntent().getExtras();
    if (args != null) {
      // If the extra is missing, mac becomes null; TextUtils.isEmpty treats null as empty, so
      // every later guard on mac returns early.
      mac = args.getString("share_camera_mac");
    }
    // The popup is built up front because the click on rl_select_share_days uses popupWindow
    // without a null check.
    initDaysPicker();
  }

  private void loadShareInfo() {
    // Without a MAC no request is made, and the screen keeps the state set by initViews.
    if (TextUtils.isEmpty(mac)) {
      return;
    }
    showProgress();
    CameraShareInfoRequest request = new CameraShareInfoRequest(mac);
    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(Response2 request, Object o) {
        hideProgress("");
        shareInfo = (ApGroup) o;
        applyShareInfo(shareInfo);
      }

      @Override
      public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
        hideProgress("");
        switch (errorCode) {
          // On -1 only the retry row stays visible; tapping it calls loadShareInfo again through
          // onClick.
          case -1:
            rl_requst_faild.setVisibility(View.VISIBLE);
            ll_share_code_input.setVisibility(View.GONE);
            share_code_detail_layout.setVisibility(View.GONE);
            rl_share_switch.setVisibility(View.GONE);
            break;
          // On 20307 the switch is shown with both detail layouts hidden, the same layout as when
          // no share code is set.
          case 20307:
            rl_requst_faild.setVisibility(View.GONE);
            rl_share_switch.setVisibility(View.VISIBLE);
            updateDetailVisibility(false);
            break;
          // Any other code leaves the layout as it was and only shows the message when there is
          // one.
          default:
            if (!TextUtils.isEmpty(errorMessage)) {
              ToastUtils.showToast(errorMessage);
            }
            break;
        }
      }
    }, request).build());
  }

  /**
   * Builds the screen from a share info object. An empty ssid leaves the switch off with details
   * hidden; otherwise the switch is on and the code detail is shown.
   */
  private void applyShareInfo(ApGroup shareInfo) {
    if (shareInfo == null) {
      return;
    }
    rl_requst_faild.setVisibility(View.GONE);
    rl_share_switch.setVisibility(View.VISIBLE);
    // The share code is carried in the ApGroup's ssid field.
    shareCode = shareInfo.getSsid();
    if (TextUtils.isEmpty(shareCode)) {
      if (tb_share_camera_switch != null) {
        tb_share_camera_switch.setChecked(false);
      }
      updateDetailVisibility(false);
    } else {
      if (tb_share_camera_switch != null) {
        tb_share_camera_switch.setChecked(true);
      }
      updateDetailVisibility(true);
    }
    if (tv_sharing_code != null) {
      tv_sharing_code.setText(shareCode);
    }
    // The server's member list is appended to sharedMembers; this method does not clear the list
    // first.
    sharedMembers.addAll(shareInfo.getApList());
    if (memberAdapter != null) {
      memberAdapter.setMembers(sharedMembers);
    }
    // The mode value is used as the share length in days: with mode 7 the text is the formatted
    // day string for "7", followed by DateUtils.getExpireDate(7) in parentheses.
    String str = getString(R.string.share_camera_day, "" + shareInfo.getMode());
    if (tv_share_days != null) {
      tv_share_days.setText(str + " (" + DateUtils.getExpireDate(shareInfo.getMode()) + ")");
    }

    rl_requst_faild.setVisibility(View.GONE);
  }

  /**
   * With isVisible true, an empty shareCode shows the input and hides the detail, and a non-empty
   * code does the reverse. With false, both are hidden.
   */
  private void updateDetailVisibility(boolean isVisible) {
    if (ll_share_code_input == null || share_code_detail_layout == null) {
      return;
    }
    if (isVisible) {
      if (TextUtils.isEmpty(shareCode)) {
        ll_share_code_input.setVisibility(View.VISIBLE);
        share_code_detail_layout.setVisibility(View.GONE);
      } else {
        share_code_detail_layout.setVisibility(View.VISIBLE);
        ll_share_code_input.setVisibility(View.GONE);
      }
    } else {
      share_code_detail_layout.setVisibility(View.GONE);
      ll_share_code_input.setVisibility(View.GONE);
    }
  }

  @OnClick({R.id.btn_navigate_left, R.id.btn_share_code_confirm,
      R.id.rl_requst_faild, R.id.tb_share_camera_switch,
      R.id.rl_select_share_days, R.id.rl_add_share_member})
  @Override
  public void onClick(View v) {
    // Clicks arrive both from the ButterKnife binder and from the popup's OK button, which
    // initDaysPicker registers by hand; that is why btn_share_day_ok has a case here but is not in
    // @OnClick.
    switch (v.getId()) {
      case R.id.btn_navigate_left:
        finish();
        break;
      case R.id.btn_share_code_confirm:
        String code = et_share_code_input.getText();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(mac)) {
          return;
        }
        createShare(code, mac);
        break;
      case R.id.rl_requst_faild:
        loadShareInfo();
        break;
      case R.id.tb_share_camera_switch:
        // By the time the click arrives, isChecked already shows the new state. Turning the switch
        // off with no code only hides the details; with a code, the server must cancel the share.
        if (!tb_share_camera_switch.isChecked()) {
          if (TextUtils.isEmpty(shareCode)) {
            updateDetailVisibility(false);
          } else {
            stopSharing(mac);
          }
        } else {
          updateDetailVisibility(true);
        }
        break;
      case R.id.rl_select_share_days:
        popupWindow.showAtLocation(daysDialogView, Gravity.CENTER, 0, 0);
        break;
      case R.id.btn_share_day_ok:
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
        // The wheel index starts at 0 and the adapter starts at 1, so index 0 sends 1 day and
        // index 29 sends 30 days.
        int days = daysWheel.getCurrentItem() + 1;
        updateShareDays(mac, days);
        break;
      case R.id.rl_add_share_member:
        loadMembers();
        break;
    }
  }

  private void createShare(final String code, final String mac) {
    showProgress();
    ShareDeviceRequest request = new ShareDeviceRequest(code, mac);
    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(Response2 request, Object o) {
        hideProgress("");
        // Local state is rebuilt from the code just sent, then reloaded, because the new ApGroup
        // carries only the ssid and the server sets the share's days.
        shareCode = code;
        shareInfo = new ApGroup();
        shareInfo.setSsid(shareCode);
        applyShareInfo(shareInfo);
        loadShareInfo();
      }

      @Override
      public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
        // On failure the server's message goes to hideProgress, and the local state stays as it
        // was.
        hideProgress(errorMessage);
      }
    }, request).build());

  }

  private void loadMembers() {
    // A non-empty cache skips the request, so the picker shows the list from the first fetch until
    // stopSharing clears it.
    if (memberList.size() > 0) {
      showMemberPicker();
    } else {
      showProgress();
      QueryFamilyMember memberReq = new QueryFamilyMember("2");
      RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
        @Override
        public void onResponseSucceed(Response2 request, Object o) {
          if (o != null) {
            // The response is cast to a member list; an empty list ends with the no-member message
            // and no picker.
            memberList = (List<FamilyMember>) o;
            if (memberList.size() == 0) {
              hideProgress(R.string.share_camera_member_no_member);
            } else {
              hideProgress("");
              showMemberPicker();
            }
          } else {
            hideProgress("");
          }
        }

        @Override
        public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
          hideProgress("");
        }
      }, memberReq).build());
    }
  }

  /**
   * 展示成员选择器
   */
  private void showMemberPicker() {
    if (memberList.size() > 0) {
      // At most two members can share the camera: with two or more already present, a notice
      // appears instead of the picker.
      if (2 <= sharedMembers.size()) {
        showLimitDialog();
      } else {
        MemberDropDownDialog dialog = new MemberDropDownDialog(this, memberList,
            new MemberDropDownDialog.OnSelectListener() {
              @Override
              public void onSelected(int pos) {
                // pos indexes memberList, and the chosen member joins sharedMembers only after the
                // server accepts it in addMember.
                final FamilyMember member = memberList.get(pos);
                addMember(mac, member);
              }
            });
        dialog.show();
      }
    }
  }

  /**
   * 添加分享成员
   */
  private void addMember(String mac, final FamilyMember member) {
    // Members without a user id are ignored, and no request is sent for them.
    if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(member.getUserId())) {
      return;
    }
    showProgress();
    AddShareUserRequest req = new AddShareUserRequest(member.getUserId(), mac);
    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(Response2 request, Object o) {
        hideProgress("");
        // The local list and adapter are updated only after the server confirms the addition.
        sharedMembers.add(member);
        if (memberAdapter != null) {
          memberAdapter.setMembers(sharedMembers);
        }
      }

      @Override
      public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
        hideProgress("");
        ToastUtils.showToast(errorMessage);
      }
    }, req).build());
  }

  private void initDaysPicker() {
    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    daysDialogView = inflater.inflate(R.layout.share_camera_days_dialog, null, true);
    // The popup fills the screen and is focusable, and a touch outside it dismisses it.
    popupWindow = new PopupWindow(daysDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setAnimationStyle(R.style.animFade);
    popupWindow.setOutsideTouchable(true);
    View okView = daysDialogView.findViewById(R.id.btn_share_day_ok);
    // The OK button routes to this activity's onClick, where the btn_share_day_ok case reads the
    // wheel and sends the new length.
    okView.setOnClickListener(this);

    daysWheel = (WheelView) daysDialogView.findViewById(R.id.wv_share_days);

    // The wheel offers whole days from 1 to 30, and setCyclic(false) stops it wrapping from 30
    // back to 1.
    daysWheel.setAdapter(new NumericWheelAdapter(1, 30, 1));
    daysWheel.setLabel("");
    daysWheel.setCyclic(false);
  }

  /**
   * Sends the new share length. On success the response object is read as the expiry time, a long,
   * and shown after the day string, formatted with the pattern yyyy.MM.d.
   */
  private void updateShareDays(String mac, final int days) {
    if (TextUtils.isEmpty(mac)) {
      return;
    }
    showProgress();
    SetCameraShareExpireTimeRequest request = new SetCameraShareExpireTimeRequest(mac, days);
    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(Response2 request, Object o) {
        hideProgress("");
        String str = getString(R.string.share_camera_day, "" + days);
        if (tv_share_days != null) {
          long expireTime = (Long) o;
          tv_share_days.setText(str + " ("+DateUtils.format("yyyy.MM.d",expireTime)+")");
        }
      }

      @Override
      public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
        hideProgress("");
        ToastUtils.showToast(errorMessage);
      }
    }, request).build());
  }

  private void stopSharing(String mac) {
    if (TextUtils.isEmpty(mac)) {
      return;
    }
    // With no share code there is nothing to cancel on the server, so the screen is reset locally
    // without a request.
    if (TextUtils.isEmpty(shareCode)) {
      shareInfo = new ApGroup();
      //清空分享信息
      applyShareInfo(shareInfo);
      updateDetailVisibility(false);
    } else {
      showProgress();
      CancelSharedCameraRequest request = new CancelSharedCameraRequest(mac);
      RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
        @Override
        public void onResponseSucceed(Response2 request, Object o) {
          hideProgress("");
          // Both member lists are cleared, so the next add fetches family members again.
          shareCode = "";
          memberList.clear();
          sharedMembers.clear();
          shareInfo = new ApGroup();
          //清空分享信息
          applyShareInfo(shareInfo);
          updateDetailVisibility(false);
        }

        @Override
        public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
          hideProgress("");
          // On failure the switch goes back on and the details are shown again, because the share
          // is still active.
          if (tb_share_camera_switch != null) {
            tb_share_camera_switch.setChecked(true);
            updateDetailVisibility(true);
          }
          ToastUtils.showToast(errorMessage);
        }
      }, request).build());
    }
  }

  @Override
  public void onMemberRemove(final FamilyMember member) {
    if (member == null) {
      return;
    }
    if (TextUtils.isEmpty(mac)) {
      return;
    }
    showProgress();
    DeleteShareUserRequest request = new DeleteShareUserRequest(member.getUserId(), mac);
    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(Response2 request, Object o) {
        hideProgress("");
        sharedMembers.remove(member);
        if (memberAdapter != null) {
          memberAdapter.setMembers(sharedMembers);
        }
      }

      @Override
      public void onResponseFailed(Response2 request, int errorCode, String errorMessage) {
        hideProgress("");
        ToastUtils.showToast(errorMessage);
      }
    }, request).build());
  }

  /**
   * Reuses the confirm dialog layout as a one-button notice: cancel is hidden, and because the
   * dialog is not cancelable only OK closes it.
   */
  private void showLimitDialog() {
    final Dialog dialog = new Dialog(this, R.style.myDialog);
    dialog.setContentView(R.layout.common_confirm_dialog);
    dialog.show();

    final TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
    final TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
    final TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
    cancel.setVisibility(View.GONE);
    dialog.setCancelable(false);
    ok.setText(R.string.s_ok);
    title.setText(R.string.share_camera_member_limit_count);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });
  }
}
