/*
 * Lets the user choose between adding a wired camera and a Wi-Fi camera, each shown as a page in a
 * ViewPager kept in step with a RadioGroup. setupViews inflates both pages, reads the optional UID
 * from the intent into the static deviceUid, and uses the UID's length and 21st character to
 * decide whether to offer only the wired page. The Wi-Fi button opens AddCameraWifiConfig with
 * type 1. The wired button asks for confirmation in a dialog, then opens AddCameraControl with
 * type 4 and closes this screen. Both paths pass the UID only when it is not empty.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

/**
 * 添加设备进行选择添加类型的界面
 *
 */
public class AddCameraChooseWay extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * 用于进行Wifi摄像机和有线摄像机 的viewpager
     */
    @BindView(R.id.addCameraWayPager)
    ViewPager addCameraWayPager;
    /**
     * 该RadioGroup控制wifi摄像机和有线摄像机 选项卡,通过RadioButton的选中进行切换wifi或有线摄像机
     */
    @BindView(R.id.rg_add_way)
    RadioGroup rg_add_way;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    /**
     * Must be filled before setAdapter, since getCount reads its size; its order sets which page
     * each radio child maps to.
     */
    private ArrayList<View> pages;
    /**
     * Static, so the value outlives this screen. It is reset from each new intent, so an
     * instance opened without a UID holds an empty value.
     */
    private static String deviceUid = "";

    /**
     * The page views themselves serve as item keys, which isViewFromObject compares by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {

        this.setContentView(R.layout.add_camera_choose_way);
        setupViews();


        // Registered here and removed in destroy, so the shared list holds this screen between
        // those two calls.
        AppGlobals.foregroundActivities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        ButterKnife.bind(this);
        navigate_title.setText(R.string.add_camera_choose_title);
        btn_navigate_right.setVisibility(View.GONE);
        rg_add_way = (RadioGroup) findViewById(R.id.rg_add_way);
        //加载wifi摄像机 和有线摄像机 界面
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View wiredView = layoutInflater.inflate(R.layout.add_camera_wired_way, null);
        View wifiView = layoutInflater.inflate(R.layout.add_camera_wifi_way, null);
        //设置点击事件
        wiredView.findViewById(R.id.btn_add_wired).setOnClickListener(this);
        wifiView.findViewById(R.id.btn_add_wifi).setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        rg_add_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its child index and shows the page at that index, so
                // the radio children must be in the same order as pages.
                for (int i = 0; i < rg_add_way.getChildCount(); i++) {
                    if (rg_add_way.getChildAt(i).getId() == checkedId) {
                        addCameraWayPager.setCurrentItem(i);
                    }
                }
            }
        });

        // This local copy shadows the static field, so the lines below use the class name to reach
        // the static one.
        final String deviceUid = getIntent().getStringExtra("add_device_uid");
        AddCameraChooseWay.deviceUid = TextUtils.isEmpty(deviceUid) ? "" : deviceUid;
        if (!TextUtils.isEmpty(deviceUid)) {
            AddCameraChooseWay.deviceUid = deviceUid;
            // A UID of exactly 20 characters, or a longer one whose 21st character is A or a, gets
            // only the wired page: a 21-character UID ending in a gives one page, while a
            // 22-character UID with B at index 20 gives two.
            if (AddCameraChooseWay.deviceUid.length() == 20 || (AddCameraChooseWay.deviceUid.length() > 20 && (AddCameraChooseWay.deviceUid.charAt(20) == 'A' || AddCameraChooseWay.deviceUid.charAt(20) == 'a'))) {
                // Hiding the tabs and leaving out the page-change listener suits a single page
                // with nothing to keep in step.
                rg_add_way.setVisibility(View.GONE);
                pages = new ArrayList<View>();
                pages.add(wiredView);
                addCameraWayPager.setAdapter(pagerAdapter);
            } else {
                pages = new ArrayList<View>();
                pages.add(wiredView);
                pages.add(wifiView);
                addCameraWayPager.setAdapter(pagerAdapter);
                addCameraWayPager.setOnPageChangeListener(this);
            }
        } else {
            // With no UID both pages are offered, just as for a UID that fails the length rule.
            pages = new ArrayList<View>();
            pages.add(wiredView);
            pages.add(wifiView);
            addCameraWayPager.setAdapter(pagerAdapter);
            addCameraWayPager.setOnPageChangeListener(this);
        }
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_wired:
                showWiredDialog();
                break;
            case R.id.btn_add_wifi:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes on the UID from the static field, set from this screen's intent.
                if (!TextUtils.isEmpty(AddCameraChooseWay.deviceUid)) {
                    bundle.putString("add_device_uid", AddCameraChooseWay.deviceUid);
                }
                // Type 1 marks the Wi-Fi path; unlike the wired path, this screen stays open
                // beneath AddCameraWifiConfig.
                bundle.putInt("add_device_type", 1);
                intent.putExtras(bundle);
                intent.setClass(this, AddCameraWifiConfig.class);
                startActivity(intent);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 页面选中后,选中界面的RadioButton记录界面修改
     */
    @Override
    public void onPageSelected(int position) {
        if (rg_add_way != null) {
            // Checking the radio child at this index fires the radio listener, which then asks for
            // the page already shown.
            rg_add_way.check(rg_add_way.getChildAt(position).getId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Undoes the registration made in create.
        AppGlobals.foregroundActivities.remove(this);
    }

    private void showWiredDialog() {
        // Reuses the shared confirm layout, relabelled with the wired-camera question and ready
        // and not-ready answers.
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
                // No local variable in this method shadows deviceUid, so this reads the static
                // field.
                if (!TextUtils.isEmpty(deviceUid)) {
                    bundle.putString("add_device_uid", deviceUid);
                }
                bundle.putInt("add_device_type", 4);
                intent.putExtras(bundle);
                intent.setClass(AddCameraChooseWay.this, AddCameraControl.class);
                startActivity(intent);
                dialog.dismiss();
                // The dialog is dismissed first, so it does not outlive the finished screen.
                finish();
            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消则停留在此界面
                dialog.dismiss();
            }
        });
    }
}
