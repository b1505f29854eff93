/*
 * Shows flip and mirror checkboxes for one channel of a BaseStation and reads and writes those
 * settings through an NvrMethodImpl. setStationAndChannel must be called before onActivityCreated,
 * or refresh afterwards, because every request returns early while the station is null or the
 * channel is -1. Once both are set, requestStatus fetches the current state and checks the boxes
 * to match. A click sends the box's new state, and a failed send flips the box back.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.myipc.xpgguard.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻转、镜像
 */
public class MirrorFlipFragment_bpi extends BaseFragment {

    @BindView(R.id.cb_flip)
    CheckBox cb_flip;
    @BindView(R.id.cb_mirror)
    CheckBox cb_mirror;

    private Unbinder unbinder;

    private BaseStation station;
    /**
     * -1 means no channel has been chosen; requestStatus and both toggles return early on it.
     */
    private int channelIndex = -1;
    NvrMethodImpl service = new NvrMethodImpl();

    /**
     * Only stores its arguments; it sends no request, so call refresh for new state after the view
     * exists.
     */
    public void setStationAndChannel(BaseStation station, int channelIndex) {
        this.channelIndex = channelIndex;
        this.station = station;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_video_more_mirror_flip, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        requestStatus();
    }

    private void requestStatus() {
        // Without a station and a channel there is nothing to query, and the boxes keep their
        // layout defaults.
        if (station == null || channelIndex == -1)
            return;
        service.getFlipState(
                station,
                channelIndex,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // A null result leaves both boxes unchanged.
                        if (obj == null)
                            return;
                        try {
                            JSONObject ans = (JSONObject) obj;
                            // Both values are read before either checkbox is set. A JSONException thrown on
                            // either read leaves both checkboxes unchanged. Only the value 1
                            // checks a box.
                            int flip = ans.isNull("flip") ? 0 : ans.getInt("flip");
                            int mirror = ans.isNull("mirror") ? 0 : ans.getInt("mirror");
                            if (null != cb_flip) {
                                cb_flip.setChecked(flip == 1);
                            }
                            if (null != cb_mirror) {
                                cb_mirror.setChecked(mirror == 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Object obj, int index) {

                    }

                    @Override
                    public void onError(Object obj, int index) {

                    }

                }
        );

    }


    @OnClick({R.id.cb_flip, R.id.cb_mirror})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.cb_flip:
                toggleFlip();
                break;
            case R.id.cb_mirror:
                toggleMirror();
                break;
        }
    }

    private void toggleMirror() {
        if (station == null || channelIndex == -1)
            return;
        // channelIndex indexes the station's channel array directly, so it must lie within that
        // array.
        if (!station.getChannels()[channelIndex].isOnline()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        // The CheckBox has already toggled when onclick runs, so a box that just became checked
        // sends 1.
        int mirror = cb_mirror.isChecked() ? 1 : 0;

        service.setMirror(station,channelIndex,mirror, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onSuccess(Object obj, int index) {

            }

            // Undoes the user's toggle. If the box went from unchecked to checked and 1 was sent,
            // an error unchecks it again. The success callbacks keep the new state.
            @Override
            public void onError(Object obj, int index) {
                if (cb_mirror != null) {
                    cb_mirror.setChecked(!cb_mirror.isChecked());
                }
            }
        });
    }

    private void toggleFlip() {
        if (station == null || channelIndex == -1)
            return;
        if (!station.getChannels()[channelIndex].isOnline()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        int flip = cb_flip.isChecked() ? 1 : 0;

        service.setFlip(station, channelIndex, flip, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onSuccess(Object obj, int index) {

            }

            @Override
            public void onError(Object obj, int index) {
                // The null check covers an error that arrives after onDestroy has unbound the
                // view.
                if (cb_flip != null) {
                    cb_flip.setChecked(!cb_flip.isChecked());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    //刷新界面
    public void refresh() {
        // Fetches the current state again with the station and channel currently stored.
        requestStatus();
    }

}
