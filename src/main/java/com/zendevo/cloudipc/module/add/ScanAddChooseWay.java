/*
 * Offers ways to add a camera as pages of a ViewPager kept in step with a RadioGroup. There is a
 * wired page and a Wi-Fi page, or only the Wi-Fi page when the intent's only_wifi_mode is true.
 * The wired page's button opens a confirm dialog whose OK starts AddCameraControl with
 * add_device_type 4. The Wi-Fi page's ready button starts AddCameraWifiConfig with type 2, and its
 * other link opens ScanResetActivity. An optional add_device_uid from the intent is passed on to
 * either screen. Moving the pager checks the matching radio button, and checking a radio button
 * moves the pager.
 */
package com.zendevo.cloudipc.module.add;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScanAddChooseWay extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.addCameraWayPager)
    ViewPager addCameraWayPager;
    @BindView(R.id.rg_add_way)
    RadioGroup rg_add_way;

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.rb_reticle)
    RadioButton rb_reticle;

    /**
     * Views backing the pager. Index i must match radio child i, because both sync listeners
     * translate positions through that shared index.
     */
    private ArrayList<View> pages;
    /**
     * Optional uid from the intent; it is forwarded when non-empty and can change a text on the
     * Wi-Fi page.
     */
    private String deviceUid;


    /**
     * Created with the activity, before pages exists. setAdapter must therefore come only after
     * pages is filled, because the pager calls getCount then.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that instantiateItem added, so each page is reused,
            // never rebuilt.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            // The page view itself is the key object, which is why isViewFromObject can compare by
            // identity.
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void create() {
        // The layout has to exist before initViews binds views. The screen is added to the global
        // stack so that destroy() can remove it.
        setContentView(R.layout.add_camera_choose_way);
        initViews();
        AppGlobals.activityStack.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        ButterKnife.bind(this);
        navigate_title.setText(R.string.add_camera_choose_title);
        btn_navigate_right.setVisibility(View.GONE);

        rg_add_way = (RadioGroup) findViewById(R.id.rg_add_way);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated with no parent; the pager attaches them in instantiateItem.
        View wiredWay = inflater.inflate(R.layout.add_camera_wired_way, null);
        View wifiWay = inflater.inflate(R.layout.scan_add_wifi_way, null);

        wiredWay.findViewById(R.id.btn_add_wired).setOnClickListener(this);
        wifiWay.findViewById(R.id.btn_scan_guide_ready).setOnClickListener(this);
        wifiWay.findViewById(R.id.tv_scan_guide_no_hear).setOnClickListener(this);
        // The left button has no binder listener, so it is wired here to this class's onClick.
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        pages = new ArrayList<>();

        // In Wi-Fi-only mode the radio group is hidden and the pager holds one page, so position 0
        // is the Wi-Fi page.
        if (getIntent().getBooleanExtra("only_wifi_mode", false)) {
            rg_add_way.setVisibility(View.GONE);
        } else {
            pages.add(wiredWay);
        }
        pages.add(wifiWay);
        addCameraWayPager.setAdapter(pagerAdapter);
        addCameraWayPager.setOnPageChangeListener(this);


        deviceUid = getIntent().getStringExtra("add_device_uid");

        // Only a uid longer than 20 characters is checked. The character at index 20 being H or h
        // switches the sound note to its 5g string; any other value keeps the default text.
        if (!TextUtils.isEmpty(deviceUid) && deviceUid.length() > 20) {
            char c = deviceUid.charAt(20);
            if (c == 'H' || c == 'h') {
                ((TextView) wifiWay.findViewById(R.id.tv_scan_guide_note_sound)).setText(R.string.scan_guide_note_sound_5g);
            }
        }
        rg_add_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Moves the pager to the index of the checked child, relying on child order
                // matching the order of pages.
                for (int i = 0; i < rg_add_way.getChildCount(); i++) {
                    if (rg_add_way.getChildAt(i).getId() == checkedId) {
                        addCameraWayPager.setCurrentItem(i);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_add_wired:
                showConfirmDialog();
                break;
            case R.id.btn_scan_guide_ready:
                // The uid is added only when present; the device type 2 is always sent.
                Map<String, Serializable> argument = new HashMap<>();
                if (!TextUtils.isEmpty(deviceUid)) {
                    argument.put("add_device_uid", deviceUid);
                }
                argument.put("add_device_type", 2);
                ActivityUtil.startActivityWithExtras(this, AddCameraWifiConfig.class, false, argument);
                break;
            case R.id.tv_scan_guide_no_hear:
                ActivityUtil.startActivity(this, ScanResetActivity.class, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The radio child at the selected position is checked. The null check covers a page change
        // arriving while the group is unbound.
        if (rg_add_way != null) {
            rg_add_way.check(rg_add_way.getChildAt(position).getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Takes the screen off the global stack it joined in create().
        AppGlobals.activityStack.remove(this);
    }

    /**
     * Reuses the generic confirm dialog layout and replaces its title and button texts with the
     * wired-setup wording.
     */
    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.add_camera_wire_ready);
        delete_cancel.setText(R.string.add_camera_wire_noready);
        tv_delete_title.setText(R.string.add_camera_confirm_wire);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(deviceUid)) {
                    bundle.putString("add_device_uid", deviceUid);
                }
                // The wired path sends device type 4, while the Wi-Fi path sends 2.
                bundle.putInt("add_device_type", 4);
                intent.putExtras(bundle);
                intent.setClass(ScanAddChooseWay.this, AddCameraControl.class);
                startActivity(intent);
                dialog.dismiss();
                // Finishing after starting AddCameraControl keeps this chooser out of the back
                // stack beneath it.
                finish();
            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, leaving the user on the chooser.
                dialog.dismiss();
            }
        });
    }

}
