/*
 * Wires ShareCameraActivity's layout views into its fields and sends clicks on six views to the
 * activity's single onClick handler. bind hands all the work to a ShareCameraBindings object,
 * whose constructor looks up every view, stores it on the target and attaches
 * DebouncingOnClickListener wrappers. unbind reverses this: it nulls the target's fields, detaches
 * the listeners it kept references to and clears its own target. It can run only once, because a
 * second call finds target already null and throws.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.ShareDeviceCodeInput;
import com.myipc.xpgguard.R;

public class ShareCameraActivity$$ViewBinder<T extends ShareCameraActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup happens inside the constructor, so a required view missing from the layout
    // makes bind fail straight away rather than on first use.
    return new ShareCameraBindings<T>(target, finder, source);
  }

  protected static class ShareCameraBindings<T extends ShareCameraActivity>
      implements Unbinder {
    protected T target;

    /**
     * The six View fields below are the views that get click listeners; they are kept here so
     * unbind can detach those listeners, including views the activity has no field for.
     */
    private View rl_requst_faild;
    private View tb_share_camera_switch;
    private View btn_navigate_left;
    private View btn_share_code_confirm;
    private View rl_add_share_member;
    private View rl_select_share_days;


    protected ShareCameraBindings(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field \'navigate_title\'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field \'btn_navigate_right\'");
      target.ll_share_code_input = finder.findRequiredViewAsType(source, R.id.ll_share_code_input, "field \'ll_share_code_input\'", LinearLayout.class);
      target.share_code_detail_layout = finder.findRequiredViewAsType(source, R.id.share_code_detail_layout, "field \'share_code_detail_layout\'", LinearLayout.class);
      target.rl_share_switch = finder.findRequiredViewAsType(source, R.id.rl_share_switch, "field \'rl_share_switch\'", RelativeLayout.class);
      // rl_requst_faild is both a target field and a click source, so it is stored on the target
      // and also kept locally for unbind.
      target.rl_requst_faild = finder.findRequiredView(source, R.id.rl_requst_faild, "field \'rl_requst_faild\' and method \'onClick\'");
      rl_requst_faild = target.rl_requst_faild;
      rl_requst_faild.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // The toggle is found as a plain View first so the listener can go on it, then cast
      // separately for the typed ToggleButton field; castView fails if the view has another type.
      tb_share_camera_switch = finder.findRequiredView(source, R.id.tb_share_camera_switch, "field \'tb_share_camera_switch\' and method \'onClick\'");
      target.tb_share_camera_switch = (ToggleButton) finder.castView(tb_share_camera_switch, R.id.tb_share_camera_switch, "field \'tb_share_camera_switch\'");
      tb_share_camera_switch.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      target.lv_share_member_list = finder.findRequiredViewAsType(source, R.id.lv_share_member_list, "field \'lv_share_member_list\'", ListView.class);
      target.et_share_code_input = finder.findRequiredViewAsType(source, R.id.et_share_code_input, "field \'et_share_code_input\'", ShareDeviceCodeInput.class);
      target.tv_share_days = finder.findRequiredViewAsType(source, R.id.tv_share_days, "field \'tv_share_days\'", TextView.class);
      target.tv_sharing_code = finder.findRequiredViewAsType(source, R.id.tv_sharing_code, "field \'tv_sharing_code\'", TextView.class);

      View view;
      // The remaining four views only forward clicks; the activity never stores them, so this
      // object's fields are the only references kept for unbinding.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method \'onClick\'");
      this.btn_navigate_left = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      view = finder.findRequiredView(source, R.id.btn_share_code_confirm, "method \'onClick\'");
      this.btn_share_code_confirm = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      view = finder.findRequiredView(source, R.id.rl_add_share_member, "method \'onClick\'");
      this.rl_add_share_member = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      view = finder.findRequiredView(source, R.id.rl_select_share_days, "method \'onClick\'");
      this.rl_select_share_days = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // target is set to null at the end of unbind, so this check is what makes a second unbind
      // throw.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.target.navigate_title = null;
      this.target.btn_navigate_right = null;
      this.target.ll_share_code_input = null;
      this.target.share_code_detail_layout = null;
      this.target.rl_share_switch = null;
      this.target.rl_requst_faild = null;
      this.target.tb_share_camera_switch = null;
      this.target.lv_share_member_list = null;
      this.target.et_share_code_input = null;
      this.target.tv_share_days = null;
      this.target.tv_sharing_code = null;

      // Detaching the listeners stops these views from calling onClick on an activity whose fields
      // have already been nulled above.
      rl_requst_faild.setOnClickListener(null);
      rl_requst_faild = null;
      tb_share_camera_switch.setOnClickListener(null);
      tb_share_camera_switch = null;
      btn_navigate_left.setOnClickListener(null);
      btn_navigate_left = null;
      btn_share_code_confirm.setOnClickListener(null);
      btn_share_code_confirm = null;
      rl_add_share_member.setOnClickListener(null);
      rl_add_share_member = null;
      rl_select_share_days.setOnClickListener(null);
      rl_select_share_days = null;



      // Clearing target last marks the bindings as released and drops the reference to the
      // activity.
      this.target = null;
    }
  }
}
