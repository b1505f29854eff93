/*
 * Shows why a coupon code failed verification. create sets the layout, binds the views and calls
 * showError. showError reads the entered code and the coupon details cached on the application,
 * picks an error message from the details' pageCount code, and fills the code and plan rows. For
 * the code 883426 it also opens a confirm dialog whose accept button closes every activity and
 * opens MyPlanActivity. The back button only finishes this screen.
 */
package com.zendevo.cloudipc.module.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.MediaFileInfo;
import com.zendevo.cloudipc.module.setting.MyPlanActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Coupon Code 校验失败 界面
 */
public class CouponErrorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_coupon_error_tip)
     TextView tv_coupon_error_tip;
    @BindView(R.id.tv_coupon_code_error_value)
     TextView tv_coupon_code_error_value;
    @BindView(R.id.tv_coupon_code_plan_value)
     TextView tv_coupon_code_plan_value;
    @BindView(R.id.tv_coupon_code_cost_value)
     TextView tv_coupon_code_cost_value;
    @BindView(R.id.ly_conpon_plan)
     View ly_conpon_plan;
    @BindView(R.id.ly_conpon_cost)
     View ly_conpon_cost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void create() {
        setContentView(R.layout.coupon_error_activity);
        // bind must follow setContentView so that its required lookups find the layout's views.
        ButterKnife.bind(this);
        showError();
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据 couponInfo 的 pageCount,显示错误提示语
     */
    private void showError() {

        // The title view belongs to the included title bar and is not bound, so it is fetched and
        // cast here.
        TextView textView = (TextView) this.findViewById(R.id.navigate_title);
        textView.setText(R.string.slide_cloud_server);
        String couponCode = (String) ZendevoApplication.getInstance().getCache(
                "coupon_code");
        MediaFileInfo couponInfo = (MediaFileInfo) ZendevoApplication.getInstance()
                .getCache("coupon_code_info");
        // getErrorMessageRes always returns a resource id, falling back to the generic verify
        // error, so getString receives a valid id even when no details are cached.
        tv_coupon_error_tip.setText(getResources().getString(
                getErrorMessageRes(couponInfo)));

        // The cached raw code is shown first; it is replaced below only when the details carry a
        // non-empty fileName.
        tv_coupon_code_error_value.setText(couponCode);

        if (couponInfo != null) {
            if (!TextUtils.isEmpty(couponInfo.fileName)) {
                tv_coupon_code_error_value.setText(couponInfo.fileName);
            }

            // The plan row is made visible only when thumbnail has text; otherwise it keeps the
            // visibility set in the layout.
            if (!TextUtils.isEmpty(couponInfo.thumbnail)) {
                ly_conpon_plan.setVisibility(View.VISIBLE);
                tv_coupon_code_plan_value.setText(couponInfo.thumbnail);
            }

            // This code gets both the message mapped in getErrorMessageRes and the unpaid dialog.
            if (couponInfo.pageCount == 883426) {
                showUnpaidDialog();
            }

        }
    }

    /**
     * Maps pageCount to a message resource. Null info or an unlisted code keeps the generic
     * default. For example, 883403 gives coupon_code_has_been_used, while 883407 matches no case
     * and gives verify_coupon_code_error.
     */
    private int getErrorMessageRes(MediaFileInfo couponInfo) {

        int defaultStr = R.string.verify_coupon_code_error;

        if (couponInfo == null) {
            return defaultStr;
        }

        switch (couponInfo.pageCount) {

            case 883401:
                defaultStr = R.string.coupon_code_is_not_exist;
                break;

            case 883402:
                defaultStr = R.string.coupon_code_is_not_activate;
                break;

            case 883403:
                defaultStr = R.string.coupon_code_has_been_used;
                break;

            case 883404:
                defaultStr = R.string.coupon_code_has_been_expired;
                break;

            case 883405:
                defaultStr = R.string.coupon_code_amount_invalid;
                break;

            case 883406:
                defaultStr = R.string.coupon_code_type_invalid;
                break;

            case 883410:
                defaultStr = R.string.coupon_code_code_invalid;
                break;

            case 883421:
                defaultStr = R.string.coupon_code_unreg_app;
                break;

            case 883422:
                defaultStr = R.string.coupon_code_used_by_other;
                break;

            // Shares its message with 883422; showError opens the unpaid dialog for this code
            // separately.
            case 883426:
                defaultStr = R.string.coupon_code_used_by_other;
                break;


        }

        return defaultStr;
    }

    /**
     * Builds a two-button dialog from the shared confirm layout and relabels its title and buttons
     * for the unpaid case.
     */
    private void showUnpaidDialog() {
        final Dialog dialog = new Dialog(this,
                R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancelView = (TextView) dialog
                .findViewById(R.id.delete_cancel);
        TextView okView = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_delete_title);
        okView.setText(R.string.my_plan_order_payment);
        cancelView.setText(R.string.s_cancel);
        titleView.setText(R.string.coupon_code_uesd_unpaid);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Every activity is finished before MyPlanActivity starts, so going back from the
                // plan screen does not return to this one.
                CommonUtils.finishAllActivities();
                Map<String, Serializable> serializableMap = new HashMap<>();
                // The Integer 2 is passed under cloudServiceDetailKey for MyPlanActivity to read;
                // Integer is Serializable, so it fits the map's value type.
                serializableMap.put(AppConstants.cloudServiceDetailKey, 2);
                ActivityUtil.startActivityWithExtras(CouponErrorActivity.this, MyPlanActivity.class, true, serializableMap);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and the error screen stays open.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void destroy() {

    }

}
