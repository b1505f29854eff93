/*
 * Hosts a radio-group menu that switches among detection, preset and cruise child fragments
 * through a FragmentSwitcher. It passes the live session, device, cruise settings and preset names
 * down to those children. bindDevice and onActivityCreated can come in either order: both end in
 * updateFragments, which waits until the session, the device and the children all exist. A tab
 * interceptor runs the cruise and preset support checks before those tabs are allowed. The cruise
 * direction, speed and preset names are cached here so that a cruise reset can restore them.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.userwidget.FragmentSwitcher;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFuncFragment extends BaseFragment {

    /**
     * Created in initFragments and null before it, which is why every forwarding method checks
     * them.
     */
    DetectSwitchFragment detectFragment;
    PresetFragment presetFragment;
    CruiseSettingFragment cruiseFragment;

    @BindView(R.id.rg_more_menu)
    RadioGroup rg_more_menu;

    private Unbinder unbinder;
    private IpcCamera device;
    private LiveStreamListener liveSession;

    private int checkedId = R.id.rb_ir_auto;

    /**
     * Cache for the cruise reset listener. direction starts as "Horizontal" and keeps the last
     * non-empty value from setCruiseParams.
     */
    private ArrayList<String> presetNames;
    private int speed;
    private String direction = "Horizontal";

    FragmentSwitcher tabSwitcher;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_video_menu_more_func, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragments();
    }

    /**
     * May run before the children exist; in that case updateFragments skips them and initFragments
     * calls it again later.
     */
    public void bindDevice(LiveStreamListener session, IpcCamera dev) {
        liveSession = session;
        device = dev;
        updateFragments();
    }

    private void initFragments() {
        // In this list index 0 is the detection fragment, then preset, then cruise;
        // preselectTab(0) below refers to the first entry.
        List<Fragment> fragments = new ArrayList<>();

        detectFragment = new DetectSwitchFragment();
        fragments.add(detectFragment);

        presetFragment = new PresetFragment();
        fragments.add(presetFragment);

        cruiseFragment = new CruiseSettingFragment();
        fragments.add(cruiseFragment);

        tabSwitcher = new FragmentSwitcher(
                getActivity(),
                fragments,
                R.id.fl_live_more_content,
                rg_more_menu
        );
        tabSwitcher.preselectTab(0);
        tabSwitcher.setInterceptor(new FragmentSwitcher.TabInterceptor() {
            @Override
            public boolean intercept(int id) {
                if (id == R.id.rb_more_menu_cruise) {
                    return checkCruiseSupport();
                }else if (R.id.rb_more_menu_preset == id){
                    return checkPresetSupport();
                }
                return true;
            }
        });

        cruiseFragment.setResetListener(new CruiseSettingFragment.CruiseResetListener() {
            @Override
            public void onReset() {
                // Puts the cached direction, speed and preset names back into the cruise fragment
                // after it resets.
                cruiseFragment.restoreState(direction, speed);
                cruiseFragment.setPresetList(presetNames);
            }
        });
        // Covers a bindDevice call made before the child fragments were created.
        updateFragments();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    private void updateFragments() {
        // Returns until both bindDevice arguments have been stored.
        if (liveSession == null || device == null)
            return;

        if (detectFragment != null) {
            detectFragment.initialize(liveSession, device);
        }

        if (presetFragment != null) {
            presetFragment.bindDevice(liveSession, device);
        }

        if (cruiseFragment != null) {
            cruiseFragment.setup(liveSession, device);
        }

        if (rg_more_menu != null) {
            // posted: from onActivityCreated the fragment manager is still adding this fragment
            final RadioGroup menu = rg_more_menu;
            menu.post(new Runnable() {
                public void run() {
                    // Each completed update selects the detection tab again.
                    menu.check(R.id.rb_more_menu_detect);
                }
            });
        }
    }

    /**
     * A null device is ignored, and only the detection switches are refreshed.
     */
    public void updateDevice(IpcCamera dev) {
        if (dev == null) return;

        if (detectFragment != null) {
            detectFragment.showDetectSwitches(dev);
        }
    }

    public void refreshCruise() {
        if (cruiseFragment != null) {
            cruiseFragment.resetSwitch();
        }
    }

    /**
     * Null or empty names are dropped before they reach the preset list.
     */
    public void setPresetName(String name) {
        if (TextUtils.isEmpty(name))
            return;

        if (presetFragment != null) {
            presetFragment.addPresetItem(name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreateView never ran, so the check avoids a crash on teardown.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    /**
     * Returns false silently when there is no device or no product info. It shows a toast when the
     * device is disconnected, or when it lacks hasPtOrRs485 support or is flagged by
     * isCruiseUnsupported.
     */
    private boolean checkCruiseSupport() {

        if (device == null) return false;
        if (!device.isConnected()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return false;
        }

        ProductAllInfo pai = device.getProductAllInfo();
        if (pai == null) {
            return false;
        }
        if (!CommonUtils.hasPtOrRs485(pai) || (CommonUtils.isCruiseUnsupported(device))) {
            ToastUtils.showToastRes(R.string.live_video_no_support);
            return false;
        }
        return true;
    }

    /**
     * speed is always replaced, but direction changes only for a non-empty state. Passing "" keeps
     * the cached direction, yet the cruise fragment still receives "" directly.
     */
    public void setCruiseParams(int tiltSpeed, String cruiseMapState) {
        if(!TextUtils.isEmpty(cruiseMapState)) {
            direction = cruiseMapState;
        }
        speed = tiltSpeed;
        if (cruiseFragment != null) {
            cruiseFragment.restoreState(cruiseMapState,tiltSpeed);
        }
    }

    /**
     * Stores the list for later cruise resets and passes it to the cruise fragment now if it
     * exists.
     */
    public void setNameList(ArrayList<String> nameList) {
         this.presetNames = nameList;
        if (cruiseFragment != null) {
            cruiseFragment.setPresetList(nameList);
        }
    }

    /**
     * Same gate as checkCruiseSupport, except that the device only needs CommonUtils.hasPt
     * support.
     */
    private boolean checkPresetSupport() {
        if (device == null) return false;
        if (!device.isConnected()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return false;
        }

        ProductAllInfo pai = device.getProductAllInfo();
        if (pai == null) {
            return false;
        }
        if (!CommonUtils.hasPt(pai)) {
            ToastUtils.showToastRes(R.string.live_video_no_support);
            return false;
        }
        return true;
    }
}
