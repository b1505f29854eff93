/*
 * Checks and activates a base station's cloud recording service through tagged network requests,
 * and shows each step on a RecordControlView. checkFreeService and queryValidService store the
 * server's status in serviceState, and dispatchServiceRequest reads it. Status 0 grants the free
 * service and then queries the grant, while status 2 goes straight to the grant query. A
 * successful grant query runs RichMediaActivator. Each request tag is registered on the view cast
 * to BaseActivity, so the view must be an activity or the cast throws.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RichMediaActivator;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.SerialInfo;
import com.zendevo.cloudipc.module.setting.view.RecordControlView;
import com.zendevo.cloudipc.request.CheckFreeServiceRequest;
import com.zendevo.cloudipc.request.GrantBpiFreeRequest;
import com.zendevo.cloudipc.request.IpcValidGrantQuery;
import com.zendevo.cloudipc.request.ValidSerialQuery;

public class ServiceAuthPresenter {
    RecordControlView view;

    /**
     * Stays -1 until a status arrives; dispatchServiceRequest does nothing for -1 or for any
     * status other than 0 and 2.
     */
    private int serviceState = -1;

    public ServiceAuthPresenter(RecordControlView view) {
        this.view = view;
    }

    public void checkFreeService(final BaseStation station) {
        if (station != null) {
            // The record indicator starts before the request is queued; a success reply with null
            // data leaves the view unchanged.
            view.onStartRecord();
            CheckFreeServiceRequest request = new CheckFreeServiceRequest(station.getUid());
            // The request is queued under the tag check_free_service, and the same tag is
            // registered with the activity right after.
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {

                @Override
                public void onResponseSucceed(Response2 response, Object data) {
                    if (data != null && view != null) {
                        SerialInfo result = (SerialInfo) data;
                        // Any status is stored, so a later dispatchServiceRequest follows whatever
                        // this reply said.
                        serviceState = result.getStatus();
                        view.showRecord(result);
                    }
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                    if (view != null) {
                        view.showError();
                    }
                }
            }, request).build()
                    , "check_free_service");
            ((BaseActivity) view).registRequest("check_free_service");
        }
    }

    public void dispatchServiceRequest(BaseStation station) {
        // Calling this before either status query has succeeded does nothing, since serviceState
        // is still -1.
        if (serviceState == 0) {
            grantBpiFree(station);
        } else if (serviceState == 2) {
            queryStationGrant(station);
        }
    }

    private void grantBpiFree(final BaseStation station) {
        if (station != null && view != null) {
            view.onStartRecord();
            GrantBpiFreeRequest request = new GrantBpiFreeRequest(station.getUid());
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {

                @Override
                public void onResponseSucceed(Response2 response, Object result) {
                    // A successful grant leads straight into the grant query; a failed grant ends
                    // the chain without calling the view.
                    queryStationGrant(station);
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {

                }
            }, request).build()
                    , "grant_bpi_free");
            ((BaseActivity) view).registRequest("grant_bpi_free");
        }
    }

    /**
     * 向服务器查询基站账号有无被授权
     */
    public void queryStationGrant(final BaseStation station) {
        if (station != null) {
            IpcValidGrantQuery query = new IpcValidGrantQuery(station);
            // The tag is registered even when station is null, because the registRequest call sits
            // outside the null check.
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object result) {
                    // Any successful reply moves on to activation; the reply body is not read.
                    loadGrantStatus(station);
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                }
            }, query).build(), "querry_station_grant");
        }
        ((BaseActivity) view).registRequest("querry_station_grant");
    }

    private void loadGrantStatus(BaseStation station) {
        RichMediaActivator activator = new RichMediaActivator();
        // Activation is started twice. The first call has a callback that shows idle on success
        // and refreshes on failure; the second uses the overload taking false and null.
        activator.activate(station, new ActivationCallback() {

            @Override
            public void onSuccess() {
                if (view != null) {
                    view.showIdle();
                }
            }

            @Override
            public void onFailure() {
                if (view != null) {
                    view.refresh();
                }
            }
        });
        activator.activate(station, false, null);
    }

    /**
     * 查询当前设备是否是有效的基云
     */
    public void queryValidService(final BaseStation station) {
        if (station != null) {
            view.onStartRecord();
            ValidSerialQuery query = new ValidSerialQuery(station.getUid());
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {

                @Override
                public void onResponseSucceed(Response2 response, Object data) {
                    if (data != null && view != null) {
                        SerialInfo result = (SerialInfo) data;
                        // Each status maps to one view call: 0 shows busy, 1 hides it, 2 stores
                        // the status and shows the record info, and 3 shows the snapshot and
                        // resets the station's retry count to 0. Other statuses leave the view as
                        // is.
                        switch (result.getStatus()) {
                            case 0:
                                view.showBusy();
                                break;
                            case 1:
                                view.hideBusy();
                                break;
                            case 2:
                                // Only status 2 updates serviceState here, so a dispatch after
                                // this query acts only when the reply was 2.
                                serviceState = result.getStatus();
                                view.showRecord(result);
                                break;
                            case 3:
                                view.showSnapshot(result);
                                station.setRetryCount(0);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                    if (view != null) {
                        // A failed query stops the record indicator that was started before the
                        // request.
                        view.onStopRecord();
                    }
                }
            }, query).build()
                    , "query_valid_service");
            ((BaseActivity) view).registRequest("query_valid_service");
        }
    }
}
