package com.zendevo.cloudipc.module.login;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.myipc.xpgguard.R;

/**
 * The drawer column of the home screen. Its menu entries are declared inside it in the layout;
 * once inflated, each entry is routed to the host activity's onClick, which opens the screen for
 * that id. Entries that MainActivity$$ViewBinder already binds are left to it.
 */
public class SettingSlideMenuView extends LinearLayout {

    private static final int[] MENU_IDS = {
            R.id.ly_header_view, R.id.ly_message, R.id.ly_cloud_service, R.id.ly_order,
            R.id.ly_camera_roll, R.id.ly_mall, R.id.ly_faq, R.id.ly_forum, R.id.ly_setting,
            R.id.ly_add_device, R.id.ly_support, R.id.ly_sign_out
    };

    public SettingSlideMenuView(Context context) {
        super(context);
    }

    public SettingSlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.OnClickListener listener = findClickListener(getContext());
        if (listener == null) {
            return;
        }
        for (int id : MENU_IDS) {
            View item = findViewById(id);
            if (item != null) {
                item.setOnClickListener(listener);
            }
        }
    }

    private static View.OnClickListener findClickListener(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof View.OnClickListener) {
                return (View.OnClickListener) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
