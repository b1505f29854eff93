package com.zendevo.cloudipc.common.net;

import android.os.Handler;
import android.os.Looper;

import com.ellara.command.CommandSender;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.request.ActivatePermissionRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a camera's bought cloud grants into use: writes the cloud-storage or push settings to the
 * camera, then tells the cloud that its waiting grants (type "1") are active. Stream grants are
 * the camera's primary grants, push (rich media) grants the secondary ones. The callback, which
 * may be null, hears once, on the main thread.
 */
public class CloudActivator {
    private static final int CMD_SET_PUSH_CONFIG = 34019;
    private static final int CMD_SET_STORAGE_CONFIG = 34027;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Cloud recording: storage settings on the camera, then its stream grants. */
    public void activateCloud(final IpcCamera camera, final ActivationCallback callback) {
        final RecordGroup grants = camera.getSettings();
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                boolean written = writeStorageConfig(camera, grants);
                finish(written, camera, grants.getPrimary(), callback);
            }
        });
    }

    /** Rich-media push: push settings on the camera, then its push grants. */
    public void activateRichMedia(final IpcCamera camera, final ActivationCallback callback) {
        final RecordGroup grants = camera.getSettings();
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                boolean written = writePushConfig(camera, 1);
                finish(written, camera, grants.getSecondary(), callback);
            }
        });
    }

    /** The cloud alone: every waiting grant of the camera is marked active. */
    public void activateViaCloud(IpcCamera camera, ActivationCallback callback) {
        RecordGroup grants = camera.getSettings();
        List<GrantInfo> all = new ArrayList<>(grants.getPrimary());
        all.addAll(grants.getSecondary());
        activateGrants(camera, all, callback);
    }

    /** Straight to the camera: both settings are written, then all waiting grants activated. */
    public void activateViaP2p(final IpcCamera camera, final ActivationCallback callback) {
        final RecordGroup grants = camera.getSettings();
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                boolean written = (grants.getPrimary().isEmpty() || writeStorageConfig(camera, grants)) & writePushConfig(camera, 1);
                List<GrantInfo> all = new ArrayList<>(grants.getPrimary());
                all.addAll(grants.getSecondary());
                finish(written, camera, all, callback);
            }
        });
    }

    public static boolean writeStorageConfig(IpcCamera camera, RecordGroup grants) {
        if (grants.getPrimary().isEmpty()) {
            return false;
        }
        Map<String, Object> config = new HashMap<>();
        config.put("isEnable", 1);
        config.put("iProperty", 5);
        config.put("isEnableAudio", 1);
        config.put("szStreamId", grants.getStreamId());
        config.put("isMainStream", 1);
        config.put("szPublishToken", "1");
        config.put("szGuid", "1");
        config.put("szDevId", camera.getDeviceId());
        config.put("szAccessToken", grants.getPrimary().get(0).getAccessToken());
        config.put("szPortal", ApiUrls.baseUrl + ":" + ApiUrls.httpsPort);
        return send(camera, CMD_SET_STORAGE_CONFIG, config);
    }

    /** Push with pictures (richMedia 1) or text alone (0). */
    public static boolean writePushConfig(IpcCamera camera, int richMedia) {
        Map<String, Object> config = new HashMap<>();
        config.put("isEnable", 1);
        config.put("pushServer", 255);
        config.put("fosTag", AppSettings.getInstance().getEmail());
        config.put("server", ApiUrls.baseUrl);
        config.put("port", ApiUrls.httpsPort);
        config.put("richMediaEnable", richMedia);
        config.put("richMediaType", 1);
        config.put("supportRichMedia", richMedia);
        return send(camera, CMD_SET_PUSH_CONFIG, config);
    }

    private static boolean send(IpcCamera camera, int command, Map<String, Object> config) {
        JSONObject reply = CommandSender.sendCommandForJson(camera.getHandlerId(), command, new JSONObject(config).toString());
        return reply != null && "0".equals(reply.optString("ret"));
    }

    private void finish(final boolean written, final IpcCamera camera, final List<GrantInfo> grants, final ActivationCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (written) {
                    activateGrants(camera, grants, callback);
                } else if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /** Succeeds when every waiting grant is accepted (or none waits), fails on the first refusal. */
    static void activateGrants(String deviceId, List<GrantInfo> grants, final ActivationCallback callback) {
        final List<GrantInfo> waiting = new ArrayList<>();
        for (GrantInfo grant : grants) {
            if (AppConstants.typeValueOne.equals(grant.getType())) {
                waiting.add(grant);
            }
        }
        if (waiting.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        final int[] left = {waiting.size()};
        for (final GrantInfo grant : waiting) {
            ActivatePermissionRequest request = new ActivatePermissionRequest(grant.getGrantId(), deviceId);
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object result) {
                    grant.setType("");
                    if (--left[0] == 0 && callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                    if (left[0] > 0) {
                        left[0] = 0;
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            }, request).build());
        }
    }

    private static void activateGrants(IpcCamera camera, List<GrantInfo> grants, ActivationCallback callback) {
        activateGrants(camera.getDeviceId(), grants, callback);
    }
}
