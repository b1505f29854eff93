/*
 * Shows the troubleshooting layout with the connection wizard title; the only handled click is the
 * back view, which finishes the activity.
 */
package com.zendevo.cloudipc.module.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.myipc.xpgguard.R;

public class TroubleShootingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_update_firmware)
     TextView tv_update_firmware;
    @BindView(R.id.navigate_title)
     TextView navigate_title;
    /**
     * The layout must be set before ButterKnife.bind so the binder finds the views, and showTitle
     * needs the bound title view.
     */
    @Override public void create() {
        setContentView(R.layout.trouble_shooting);
        ButterKnife.bind(this);
        showTitle();
    
    }

    private void showTitle() {
        navigate_title.setText(getResources().getString(R.string.connection_wizard_title));
    
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void destroy() {

    }

    /**
     * Other ids fall through the switch and do nothing.
     */
    @OnClick @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }
}
