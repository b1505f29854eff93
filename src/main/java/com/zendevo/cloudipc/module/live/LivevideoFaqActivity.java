/*
 * Shows the FAQ screen and closes it when the back button is tapped. create inflates the layout,
 * binds the views and then sets the title, in that order, because the title view exists only after
 * binding.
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

public class LivevideoFaqActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.livevideo_faq);
        ButterKnife.bind(this);
        showTitle();
    }

    private void showTitle() {
        // The title comes from the connection-wizard string resource.
        navigate_title.setText(getResources().getString(R.string.connection_wizard_title));
    }

    @Override
    public void destroy() {

    }

    @OnClick
    @Override
    public void onClick(View view) {
        // Only the back button is handled. Clicks on any other id do nothing.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

}
