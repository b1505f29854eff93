/*
 * Shows the step-three instruction screen of the add flow. Next opens AddBpiStep4Activity, and
 * back closes this screen with a slide animation. create() inflates the layout, binds the title,
 * records the activity in AppGlobals.foregroundActivities and sets the title; destroy() removes it
 * from that list.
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
import com.myipc.xpgguard.R;

public class AddBpiStep3Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_bpi_step3);
        // Binding must follow setContentView so that the title view exists when initView sets its
        // text.
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        initView();
    }

    private void initView() {
        mNavigateTitle.setText(R.string.tittle_add_device);
    }

    @Override
    @OnClick({R.id.btn_add_bpi_tip3_next, R.id.btn_navigate_left})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_add_bpi_tip3_next) {
            ActivityUtil.startActivityWithTransition(this, AddBpiStep4Activity.class, false, true);
        } else if (id == R.id.btn_navigate_left) {
            ActivityUtil.finishActivity(this);
            // Applied right after finishing so that the closing uses the left-to-right slide.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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
