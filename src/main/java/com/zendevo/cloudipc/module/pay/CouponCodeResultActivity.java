/*
 * Shows the outcome of a coupon code activation. create sets the layout and binds the views, then
 * showCouponInfo reads the coupon details cached on the application under "coupon_code_info" and
 * the result and string id passed as intent extras. showResult puts the screen into either a
 * success state or a failure state. On success, after two seconds, every activity is finished and
 * MainActivity is opened. The back button in the title bar only finishes this screen.
 */
package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.MediaFileInfo;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class CouponCodeResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_coupon_code_result_img)
     ImageView iv_coupon_code_result_img;
    @BindView(R.id.tv_coupon_activate_result)
     TextView tv_coupon_activate_result;
    @BindView(R.id.ll_coupon_code_result_detail_all)
     View ll_coupon_code_result_detail_all;
    @BindView(R.id.tv_coupon_activate_fail)
     TextView tv_coupon_activate_fail;
    @BindView(R.id.tv_coupon_activate_fail_suggestion)
     TextView tv_coupon_activate_fail_suggestion;

    @BindView(R.id.tv_coupon_code_result_activate)
     TextView tv_coupon_code_result_activate;
    @BindView(R.id.tv_cloud_service_result_activate)
     TextView tv_cloud_service_result_activate;
    @BindView(R.id.tv_cost_result_activate)
     TextView tv_cost_result_activate;
    @BindView(R.id.tv_valid_result_activate)
     TextView tv_valid_result_activate;

    private final String TAG = "CouponCodeResultActivity";
    /**
     * Cached coupon details; their fileName, thumbnail and fileDate fill the three result rows in
     * showCouponInfo.
     */
    private MediaFileInfo couponInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be in place before ButterKnife.bind, because bind looks up every
        // required id; showCouponInfo then relies on the bound fields.
        setContentView(R.layout.coupon_code_result_activity);
        ButterKnife.bind(this);
        showCouponInfo();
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

    private void showCouponInfo() {
        // navigate_title is not a bound field here, so it is fetched and cast directly from the
        // title bar included in the layout.
        TextView textView = (TextView) this.findViewById(R.id.navigate_title);
        textView.setText(getResources().getString(R.string.slide_cloud_server));
        couponInfo = (MediaFileInfo) ZendevoApplication.getInstance().getCache(
                "coupon_code_info");
        // With no cached info, or an empty segments list, the method returns before showResult,
        // and the result views keep their layout state.
        if (couponInfo == null || couponInfo.segments.size() == 0) {
            return;
        }
        if (couponInfo != null) {
            tv_coupon_code_result_activate.setText(couponInfo.fileName);
            tv_cloud_service_result_activate.setText(couponInfo.thumbnail);
            tv_valid_result_activate.setText(couponInfo.fileDate);
        }
        // Missing extras default to -2 for result and -1 for the string id. showResult treats -2
        // as a failure because only 0 means success, and -1 keeps the layout's failure text.
        int result = getIntent().getIntExtra("result", -2);
        int stringid = getIntent().getIntExtra("stringid", -1);
        showResult(result, stringid);
    }

    /**
     * 显示 校验 或者 激活 结果
     */
    private void showResult(int result, final int stringId) {
        // Only exactly 0 counts as success; result 1 and the default -2 both take the failure
        // branch.
        if (result == 0) {// 显示成功
            iv_coupon_code_result_img.setVisibility(View.VISIBLE);
            iv_coupon_code_result_img.setImageResource(R.drawable.config_ok);
            tv_coupon_activate_result.setText(R.string.code_is_activate);
            tv_coupon_activate_fail.setVisibility(View.GONE);
            tv_coupon_activate_fail_suggestion.setVisibility(View.GONE);
            ll_coupon_code_result_detail_all.setVisibility(View.VISIBLE);
            // After 2000 ms every activity is finished and MainActivity is started, so the success
            // screen leaves by itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.finishAllActivities();
                    ActivityUtil.startActivity(CouponCodeResultActivity.this, MainActivity.class, true);
                }
            }, 2000);
        } else {// 显示失败
            iv_coupon_code_result_img.setVisibility(View.VISIBLE);
            iv_coupon_code_result_img.setImageResource(R.drawable.config_fail);
            tv_coupon_activate_result.setText(R.string.activate_failed);
            tv_coupon_activate_fail.setVisibility(View.VISIBLE);
            // Resource ids are positive, so the default -1, or 0, keeps the failure text already
            // set in the layout.
            if (stringId > 0) {
                tv_coupon_activate_fail.setText(getResources().getString(stringId));
            }
            tv_coupon_activate_fail_suggestion.setVisibility(View.VISIBLE);
            // On failure the details section is hidden, leaving only the icon, the message and the
            // suggestion.
            ll_coupon_code_result_detail_all.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {

    }

}
