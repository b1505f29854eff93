/*
 * Shows the last instruction screen of the add flow, from which the user can begin the flow again,
 * go back, or finish. create() binds the title and records the activity in
 * AppGlobals.foregroundActivities, and destroy() removes it again. onClick picks the action by
 * button id.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class AddBpiStep4Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_bpi_step4);
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        initView();
    }

    private void initView() {
        mNavigateTitle.setText(R.string.tittle_add_device);
    }

    @Override
    @OnClick({R.id.btn_add_bpi_tip4_next, R.id.btn_navigate_left, R.id.btn_add_bpi_finish})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_add_bpi_tip4_next) {
            // CommonUtils.finishAllActivities runs first; AddBpiStep1Activity is then started from
            // this activity, beginning the flow again.
            CommonUtils.finishAllActivities();
            ActivityUtil.startActivity(this, AddBpiStep1Activity.class, true);
        } else if (id == R.id.btn_navigate_left) {
            ActivityUtil.finishActivity(this);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (id == R.id.btn_add_bpi_finish) {
            // Finish only calls finishAllActivities and, unlike back, applies no transition.
            CommonUtils.finishAllActivities();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }
}
