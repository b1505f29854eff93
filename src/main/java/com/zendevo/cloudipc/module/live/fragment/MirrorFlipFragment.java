/*
 * Shows flip, mirror and rotation checkboxes for an IpcCamera and sends each toggle to the camera
 * through a CameraApi. Views are bound in onCreateView, and onActivityCreated then calls init,
 * which creates the service and applies the stored flip and mirror values and the layout mode. A
 * click passes through onclick to one toggle method, which does nothing without a device and shows
 * a toast if the camera is not connected. Otherwise it sends the box's current checked state as 1
 * or 0, and its onComplete callback inverts the box. setState can run before the views exist
 * because every view access is null-checked.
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
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

/**
 * 翻转、镜像
 */
public class MirrorFlipFragment extends BaseFragment {

    /**
     * Created in init, so the toggle methods rely on onActivityCreated having already run.
     */
    CameraApi service;
    private IpcCamera device;
    @BindView(R.id.cb_flip)
    CheckBox cb_flip;
    @BindView(R.id.cb_mirror)
    CheckBox cb_mirror;
    @BindView(R.id.fl_flip)
    View fl_flip;
    @BindView(R.id.fl_mirror)
    View fl_mirror;


    private Unbinder unbinder;
    private String tag = "MirrorFlipFragment";



    /**
     * Last values passed to setState, where 1 means on; init replays them once the checkboxes
     * exist.
     */
    private int flipValue, mirrorValue;

    @BindView(R.id.cb_rotation)
    CheckBox cb_rotation;

    /**
     * Chooses the layout in updateLayout: true shows only the rotation box, false shows only the
     * flip and mirror rows.
     */
    private boolean rotationMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_video_more_mirror_flip, container, false);
        // Fills the @BindView fields; the unbinder is kept so onDestroy can clear them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views are bound, so setState and updateLayout can reach the checkboxes.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        service = new EllaRaMethodImpl();
        // Replays values from any setState call made before the views existed, which could only
        // store them.
        setState(flipValue, mirrorValue);
        updateLayout();
    }

    @OnClick({R.id.cb_flip, R.id.cb_mirror, R.id.cb_rotation})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.cb_flip:
                toggleFlip(device);
                break;
            case R.id.cb_mirror:
                toggleMirror(device);
                break;
            case R.id.cb_rotation:
                toggleRotation(device);
                break;
        }
    }


    private void toggleFlip(IpcCamera cam) {
        if (cam == null)
            return;
        if (!cam.isConnected()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        // A CheckBox changes its checked state before its click listener runs, so this is the
        // state the user just chose: a newly checked box sends 1.
        int flip = cb_flip.isChecked() ? 1 : 0;

        service.flipVideo(cam.getHandle(), flip, new ApiCallback() {
            @Override
            public void onResult(Object obj) {
            }

            @Override
            public void onResult(Object obj, int index) {
            }

            @Override
            public void onComplete() {
                // onComplete inverts whatever the box shows when it runs, and the onResult
                // callbacks do nothing. The null check covers a callback that arrives after
                // onDestroy has unbound the view.
                if (cb_flip != null) {
                    cb_flip.setChecked(!cb_flip.isChecked());
                }
            }
        });
    }

    private void toggleRotation(IpcCamera cam) {
        if (cam == null)
            return;
        if (!cam.isConnected()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        // Same pattern as toggleFlip, but the 1 or 0 flag goes to startTask.
        int enable = cb_rotation.isChecked() ? 1 : 0;

        service.startTask(cam.getHandle(), enable, new ApiCallback() {
            @Override
            public void onResult(Object obj) {
            }

            @Override
            public void onResult(Object obj, int index) {

            }

            @Override
            public void onComplete() {
                if (cb_rotation != null) {
                    cb_rotation.setChecked(!cb_rotation.isChecked());
                }
            }
        });
    }

    private void toggleMirror(IpcCamera cam) {
        if (cam == null)
            return;
        if (!cam.isConnected()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        int mirror = cb_mirror.isChecked() ? 1 : 0;

        service.mirrorVideo(cam.getHandle(), mirror, new ApiCallback() {
            @Override
            public void onResult(Object obj) {
            }

            @Override
            public void onResult(Object obj, int index) {

            }

            @Override
            public void onComplete() {
                if (cb_mirror != null) {
                    cb_mirror.setChecked(!cb_mirror.isChecked());
                }
            }
        });
    }

    /**
     * Always stores both values, but changes the boxes only when the device is online and ready.
     * Otherwise it disables all three boxes and leaves their checked state as it is. The rotation
     * box is checked when (flip | mirror) equals 1. Flip 1 with mirror 0 gives 1 and checks it, 1
     * with 1 also gives 1, 0 with 0 gives 0, and flip 2 with mirror 0 gives 2, which leaves it
     * unchecked.
     */
    public void setState(int flipValue, int mirrorValue) {
        this.flipValue = flipValue;
        this.mirrorValue = mirrorValue;

        if (CommonUtils.isOnlineAndReady(device)) {
            setControlsEnabled(true);
            if (null != cb_mirror) {
                cb_mirror.setChecked(mirrorValue == 1);
            }
            if (null != cb_flip) {
                cb_flip.setChecked(flipValue == 1);
            }


            if (null != cb_rotation) {
                cb_rotation.setChecked((flipValue | mirrorValue) == 1);
            }
        } else {
            setControlsEnabled(false);
        }
    }

    /**
     * Enables or disables each bound checkbox and skips any that is still null.
     */
    private void setControlsEnabled(boolean b) {
        if (null != cb_mirror) {
            cb_mirror.setEnabled(b);
        }
        if (null != cb_flip) {
            cb_flip.setEnabled(b);
        }
        if (null != cb_rotation) {
            cb_rotation.setEnabled(b);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Does nothing until all three checkboxes are bound. The fl_ containers are bound in the same
     * pass, so they are set whenever the boxes are.
     */
    public void updateLayout() {
        if (cb_rotation != null && cb_flip != null && cb_mirror != null) {
            if (rotationMode) {
                fl_mirror.setVisibility(View.GONE);
                fl_flip.setVisibility(View.GONE);
                cb_rotation.setVisibility(View.VISIBLE);
            } else {
                fl_mirror.setVisibility(View.VISIBLE);
                fl_flip.setVisibility(View.VISIBLE);
                cb_rotation.setVisibility(View.GONE);
            }
        }

    }
}
