/*
 * A selectable row that inflates its own layout when built and reports its checked state through
 * Checkable. The radio button holds that state, and setChecked and toggle also show or hide the
 * check image to match it.
 */
package com.zendevo.cloudipc.module.pay.userwidget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.myipc.xpgguard.R;

public class CloudServiceCamItem extends FrameLayout implements Checkable {
    private RadioButton radioButton;
    private ImageView checkImage;

    public CloudServiceCamItem(Context context) {
        super(context);
        View.inflate(context, R.layout.cloud_service_cam_item, this);
        checkImage = (ImageView) findViewById(R.id.iv_cloud_check);
        radioButton = (RadioButton) findViewById(R.id.cb_cloud_dev_select);
    }

    public void setText(String text) {
        radioButton.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
        // INVISIBLE rather than GONE keeps the image's space in the layout, so the row does not
        // shift when unchecked.
        if (checked)
            checkImage.setVisibility(View.VISIBLE);
        else
            checkImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isChecked() {
        // Only the radio button is read; the check image never feeds into the result.
        return radioButton.isChecked();
    }

    @Override
    public void toggle() {
        // This flips the radio button and keeps the check image in step with it.
        radioButton.toggle();
        setChecked(radioButton.isChecked());
    }
}
