/*
 * Reads and writes a camera's infrared schedule through a CameraApi and passes each outcome to an
 * InfraredScheduleView attached with setView. Both public methods return at once on a null camera.
 * Every callback first checks that the view is still attached, so replies that arrive after
 * detachView reach no view.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.view.InfraredScheduleView;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;

public class InfraredSchedulePresenter {

    private InfraredScheduleView view;
    private CameraApi model = new EllaRaMethodImpl();

    public void setView(InfraredScheduleView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadInfraredSchedule(final IpcCamera camera) {
        if (camera == null) return;
        // A result whose value is null is dropped without any view call. onComplete and the error
        // form of onResult both report onLoad instead of a schedule.
        model.getScheduleInfraLedConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                ScheduleInfraledConfig infraredSchedule = (ScheduleInfraledConfig) object;
                if (infraredSchedule == null) {
                    return;
                }
                if (view != null)
                    view.showSchedule(infraredSchedule);
            }

            @Override
            public void onComplete() {
                if (view != null)
                    view.onLoad();
            }

            @Override
            public void onResult(Object object, int error) {
                if (view != null)
                    view.onLoad();
            }
        });
    }

    /**
     * 保存
     */
    public void saveInfraredSchedule(IpcCamera camera, ScheduleInfraledConfig schedule) {
        if (camera == null) return;
        // Only the one-argument onResult reports onSave. onComplete and the error form of onResult
        // both call showLoading. The schedule is passed to the model as given, with no null check.
        model.setScheduleInfraLedConfig(camera, schedule, new ApiCallback() {
            @Override
            public void onResult(Object object) {
                if (view != null)
                    view.onSave();
            }

            @Override
            public void onComplete() {
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onResult(Object object, int error) {
                if (view != null)
                    view.showLoading();
            }
        });
    }

}
