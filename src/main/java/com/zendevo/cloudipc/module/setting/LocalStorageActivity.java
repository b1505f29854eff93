/*
 * Shows the local storage screen. create inflates the layout, binds the views through ButterKnife
 * and sets the title. The only click handled is the back button, which finishes the activity with
 * a slide-out to the right.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.myipc.xpgguard.R;

/**
 * 本地存储管理
 */
public class LocalStorageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_navigate_left) RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.navigate_title) TextView mNavigateTitle;
    @BindView(R.id.tv_storage_total) TextView mTvStorageTotal;
    @BindView(R.id.tv_storage_used) TextView mTvStorageUsed;
    @BindView(R.id.tv_storage_avaiable) TextView mTvStorageAvaiable;
    @BindView(R.id.tb_enable_overwrite) ToggleButton mTbEnableOverwrite;
    @BindView(R.id.btn_format) Button mBtnFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_local_storage);
        ButterKnife.bind(this);

        initTitle();
    }

    private void initTitle() {
        mNavigateTitle.setText(getResources().getString(R.string.local_storage_tittle));
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Only the back button has a listener attached by the binder. Any other id falls to the
        // default branch and does nothing.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // Applied after finish so that closing slides the screen out to the right.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
    }
}
