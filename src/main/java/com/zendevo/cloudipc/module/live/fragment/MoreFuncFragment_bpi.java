/*
 * Hosts a two-page settings menu under the live video view, where a radio group picks between a
 * night vision page and a mirror flip page that share one content container. The view is bound in
 * onCreateView and the two child fragments are built in onActivityCreated. setDevice may arrive
 * before or after that: it stores the station and channel and pushes them to whichever children
 * exist, and initFragments pushes them again once the children are made. refresh reloads both
 * children, and hideFragment hides this whole menu.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.userwidget.FragmentSwitcher;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFuncFragment_bpi extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private String tag = "MoreFuncFragment_bpi";
    @BindView(R.id.rg_more_menu_bpi)
    RadioGroup rg_more_menu;
    NightVisionSwitchFragment_bpi nightVisionFragment;
    MirrorFlipFragment_bpi mirrorFragment;
    private BaseStation device;
    private Unbinder unbinder;
    private int channel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_video_menu_more_func_bpi, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView so that the activity is attached, since
        // getActivity() is handed to the switcher.
        initFragments();
    }

    public void setDevice(BaseStation device, int channel) {
        this.device = device;
        this.channel = channel;
        updateChildren();
    }

    private void initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        nightVisionFragment = new NightVisionSwitchFragment_bpi();
        fragments.add(nightVisionFragment);
        mirrorFragment = new MirrorFlipFragment_bpi();
        fragments.add(mirrorFragment);
        FragmentSwitcher  switcher =
            new FragmentSwitcher(this.getActivity(),fragments, R.id.fl_live_more_content_bpi, rg_more_menu);
        // Index 0 refers to the night vision page, the first entry in the list.
        switcher.preselectTab(0);
        // Children made just now get any station and channel that setDevice stored earlier; if
        // none was set, they receive null and 0.
        updateChildren();
    }

    private void updateChildren() {
        // The null checks let setDevice run before initFragments has built the children.
        if (nightVisionFragment != null) {
            nightVisionFragment.setDevice(device, channel);
        }

        if (mirrorFragment != null) {
            mirrorFragment.setStationAndChannel(device, channel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is assigned only in onCreateView, so this expects the view to have been
        // created.
        unbinder.unbind();
    }

    public void refresh() {
        if (nightVisionFragment != null) {
            nightVisionFragment.refresh();
        }
        if (mirrorFragment != null) {
            mirrorFragment.refresh();
        }
    }

    public void hideFragment(FragmentActivity activity) {
        FragmentManager fragmentMgr = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = newTransaction();
        // Both ternaries test the same id: the night vision button shows that page and hides
        // mirror, and any other id shows mirror and hides night vision.
        transaction.show(checkedId == R.id.rb_more_menu_nightvision_bpi ? nightVisionFragment : mirrorFragment);
        transaction.hide(checkedId == R.id.rb_more_menu_nightvision_bpi ? mirrorFragment : nightVisionFragment);
        transaction.commit();
    }

    private FragmentTransaction newTransaction() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        return transaction;
    }
}
