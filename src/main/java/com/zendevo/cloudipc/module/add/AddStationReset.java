/*
 * Shows the station reset instructions under a navigation bar with the right button hidden, and
 * closes itself when either the reset confirmation or the left navigation button is tapped.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.myipc.xpgguard.R;

public class AddStationReset extends BaseSimpleActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.add_camera_reset);
        // Views are looked up with findViewById, so initViews must run after setContentView.
        initViews();
    }

    private void initViews() {
        TextView navigate_title = (TextView) this.findViewById(R.id.navigate_title);
        navigate_title.setText(R.string.add_station_reset); //修改标题,并隐藏按钮
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        this.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        this.findViewById(R.id.btn_add_camera_reset).setOnClickListener(this);
        ((ImageView) this.findViewById(R.id.iv_add_camera_reset)).setBackgroundResource(R.drawable.add_device_reset);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons end the screen the same way, and no result is set before finish.
            case R.id.btn_add_camera_reset:
            case R.id.btn_navigate_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * There is nothing to release, because this screen registers no global state beyond its own
     * views.
     */
    @Override
    public void destroy() {

    }

}
