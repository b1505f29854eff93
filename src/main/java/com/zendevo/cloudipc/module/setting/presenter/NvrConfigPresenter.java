/*
 * Drives the NVR disk settings screen: each public method sends a device command through an
 * NvrMethodImpl2 requester and reports the result to a ConfigView. loadConfig, loadChannelInfo and
 * applyOption first call login and issue their disk request (getDiskInfo, getDiskConfig or
 * formatDisk) only from the login success callback, so those two calls always run in that order.
 * The two save methods call setDiskConfig directly, with no login step. Every callback reads the
 * view field at the moment it fires and skips the view when it is null, so setView and clearView
 * can swap or detach the screen while a request is still pending.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.setting.view.ConfigView;
import com.zendevo.cloudipc.disk.DiskConfig;
import com.zendevo.cloudipc.disk.DiskJsonParser;
import com.zendevo.cloudipc.disk.NvrInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NvrConfigPresenter {
    private ExtendedCommands requester;
    /**
     * Set to null by clearView; callbacks read this field when they fire rather than capturing it,
     * so a response that arrives after detach is dropped.
     */
    private ConfigView view;
    /**
     * Its group id addresses every disk command; when it is null, every public method returns at
     * once without notifying the view.
     */
    private NvrDevice device;

    public NvrConfigPresenter(ConfigView view, NvrDevice device) {
        this.view = view;
        this.requester = new NvrMethodImpl2();
        this.device = device;
    }

    public void setView(ConfigView view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    /**
     * Login, then getDiskInfo; DiskJsonParser turns the reply into an NvrInfo for showNvrInfo. A
     * failure at either step, whether it comes through the coded onResponse or through onError,
     * ends in onNvrInfoFailed.
     */
    public void loadConfig() {
        if (device == null) return;
        requester.login((DeviceBase) device, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                requester.getDiskInfo(device.getGroupId(), new ResponseCallback() {
                    @Override
                    public void onResponse(Object object) {
                        // The success payload is expected to be a JSONObject and is handed to
                        // DiskJsonParser as it is.
                        JSONObject jsonObject = (JSONObject) object;
                        NvrInfo diskInfo = DiskJsonParser.parseDiskInfo(jsonObject);
                        if (view != null)
                            view.showNvrInfo(diskInfo);
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        if (view != null)
                            view.onNvrInfoFailed();
                    }

                    @Override
                    public void onError(Object o, int i) {
                        if (view != null)
                            view.onNvrInfoFailed();
                    }
                });
            }

            // A failed login never reaches getDiskInfo, and the view gets the same failure call as
            // for a failed disk query.
            @Override
            public void onResponse(Object o, int i) {
                if (view != null)
                    view.onNvrInfoFailed();
            }

            @Override
            public void onError(Object o, int i) {
                if (view != null)
                    view.onNvrInfoFailed();
            }
        });
    }

    /**
     * Same login-then-query chain as loadConfig, but it fetches the DiskConfig shown by
     * showDiskConfig; failures at either step end in onDiskConfigFailed.
     */
    public void loadChannelInfo() {
        if (device == null) return;
        requester.login((DeviceBase) device, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                requester.getDiskConfig(device.getGroupId(), new ResponseCallback() {
                    @Override
                    public void onResponse(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // A null payload on success produces no view call at all: neither
                        // showDiskConfig nor onDiskConfigFailed.
                        if (jsonObject != null) {
                            DiskConfig config = DiskJsonParser.parseDiskConfig(jsonObject);
                            if (view != null)
                                view.showDiskConfig(config);
                        }
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        if (view != null)
                            view.onDiskConfigFailed();
                    }

                    @Override
                    public void onError(Object o, int i) {
                        if (view != null)
                            view.onDiskConfigFailed();
                    }
                });
            }

            @Override
            public void onResponse(Object o, int i) {
                if (view != null)
                    view.onDiskConfigFailed();
            }

            @Override
            public void onError(Object o, int i) {
                if (view != null)
                    view.onDiskConfigFailed();
            }
        });
    }

    /**
     * Sends setDiskConfig with channel in the second argument slot and info.previewTime and
     * info.smartMode in the others. A null info never reaches the device and is reported as
     * onRecordStartSaveFailed.
     */
    public void saveRecordStart(int channel, DiskConfig info) {
        if (device == null) return;
        if (info != null) {
            requester.setDiskConfig(device.getGroupId(), channel, info.previewTime, info.smartMode, new ResponseCallback() {
                @Override
                public void onResponse(Object o) {
                    if (view != null)
                        view.onRecordStartSaved();
                }

                @Override
                public void onResponse(Object o, int i) {
                    if (view != null)
                        view.onRecordStartSaveFailed();
                }

                @Override
                public void onError(Object o, int i) {
                    if (view != null)
                        view.onRecordStartSaveFailed();
                }
            });
        } else {
            if (view != null)
                view.onRecordStartSaveFailed();
        }
    }

    /**
     * Sends setDiskConfig with info.diskRewrite and info.previewTime first and channel in the last
     * slot, the slot where saveRecordStart passes smartMode. A null info is reported as
     * onRecordEndSaveFailed without any request.
     */
    public void saveRecordEnd(int channel, DiskConfig info) {
        if (device == null) return;
        if (info != null) {
            requester.setDiskConfig(device.getGroupId(), info.diskRewrite, info.previewTime, channel, new ResponseCallback() {
                @Override
                public void onResponse(Object o) {
                    if (view != null)
                        view.onRecordEndSaved();
                }

                @Override
                public void onResponse(Object o, int i) {
                    if (view != null)
                        view.onRecordEndSaveFailed();
                }

                @Override
                public void onError(Object o, int i) {
                    if (view != null)
                        view.onRecordEndSaveFailed();
                }
            });
        } else {
            if (view != null)
                view.onRecordEndSaveFailed();
        }
    }

    /**
     * Login, then formatDisk with the given option; the ret field of the device's JSON reply
     * decides between onOptionApplied and onOptionFailed.
     */
    public void applyOption(final int option) {
        if (device == null) return;
        requester.login((DeviceBase) device, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                requester.formatDisk(device.getGroupId(), option, new ResponseCallback() {
                    @Override
                    public void onResponse(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // ret starts at 0, so a reply that has no ret, or a null ret, counts as
                        // success. For example, a ret of 0 or no ret leads to onOptionApplied,
                        // while a ret of 3 leads to onOptionFailed(3).
                        int ret = 0;
                        try {
                            ret = jsonObject.isNull("ret") ? 0 : jsonObject.getInt("ret");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (view == null) return;
                        if (ret == 0) {
                            view.onOptionApplied();
                        } else {
                            view.onOptionFailed(ret);
                        }
                    }

                    // Failures that bring no parsed reply, here and in both login callbacks below,
                    // are all reported as onOptionFailed(-1).
                    @Override
                    public void onResponse(Object o, int i) {
                        if (view != null)
                            view.onOptionFailed(-1);
                    }

                    @Override
                    public void onError(Object o, int i) {
                        if (view != null)
                            view.onOptionFailed(-1);
                    }
                });
            }

            @Override
            public void onResponse(Object o, int i) {
                if (view != null)
                    view.onOptionFailed(-1);
            }

            @Override
            public void onError(Object o, int i) {
                if (view != null)
                    view.onOptionFailed(-1);
            }
        });
    }
}
