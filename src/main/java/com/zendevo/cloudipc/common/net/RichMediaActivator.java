package com.zendevo.cloudipc.common.net;

import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.request.UpdateStationUserTagRequest;

/**
 * Puts a base station's bought cloud grants into use: writes the cloud channel or the push
 * settings to the station, then tells the cloud that its waiting grants are active. The callback,
 * which may be null, hears once.
 */
public class RichMediaActivator {
    private final NvrMethodImpl station = new NvrMethodImpl();

    /**
     * The cloud channel: as many channels as the first stream grant covers, all of them on, with
     * that grant's token and the station's stream id; then the stream grants.
     */
    public void activate(final BaseStation baseStation, final ActivationCallback callback) {
        final RecordGroup grants = baseStation.getConfig();
        if (grants.getPrimary().isEmpty()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        GrantInfo grant = grants.getPrimary().get(0);
        int channels = grant.getChannelCount();
        station.setDeviceSetting(baseStation, channels, (1 << channels) - 1, grant.getAccessToken(), grants.getStreamId(),
                new Written(baseStation, grants, true, callback));
    }

    /**
     * The push settings (with rich media when richMedia is set), which the cloud then marks on the
     * station (hasusertag 2); then the push grants.
     */
    public void activate(BaseStation baseStation, boolean richMedia, ActivationCallback callback) {
        station.enableDeviceFeature(baseStation.getHandlerNO(), richMedia ? 1 : 0,
                new Written(baseStation, baseStation.getConfig(), false, callback));
    }

    private static class Written implements ResultCallback {
        private final BaseStation baseStation;
        private final RecordGroup grants;
        private final boolean stream;
        private final ActivationCallback callback;

        Written(BaseStation baseStation, RecordGroup grants, boolean stream, ActivationCallback callback) {
            this.baseStation = baseStation;
            this.grants = grants;
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object result) {
            if (!stream) {
                RequestManager.getInstance().add(
                        RequestManager.newRequest(null, new UpdateStationUserTagRequest(baseStation, 2)).build());
            }
            CloudActivator.activateGrants(baseStation.getDeviceId(), stream ? grants.getPrimary() : grants.getSecondary(), callback);
        }

        @Override
        public void onSuccess(Object result, int code) {
            onError(result, code);
        }

        @Override
        public void onError(Object result, int code) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
