/*
 * Drives firmware checks and upgrades for an IpcCamera. One-shot requests go through an
 * EllaRaMethodImpl requester, the backend task goes through RequestManager, and a Timer polls the
 * device directly through EllaRaJNI. Results reach a FirmwareUpgradeView set by attachView, and
 * every callback skips the view while it is null after detachView. Polling work runs on the Timer
 * thread and is posted back through a Handler built in the constructor, so those view calls run on
 * the thread that created the presenter. startDevInfoPolling and stopPolling share the timer
 * field.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import android.os.Handler;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.view.FirmwareUpgradeView;
import com.zendevo.cloudipc.request.FirmwareSaveInfoEntity;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 固件管理页面逻辑处理
 */
public class FirmwareUpgradePresenter2 {

    private final String tag = "FirmwareUpgradePresenter";
    /**
     * Built by the no-argument constructor, so it posts to the looper of the thread that created
     * the presenter. It is used only to move polling results off the Timer thread.
     */
    private Handler handler;
    /**
     * Created lazily by startDevInfoPolling and reset to null by stopPolling, because a cancelled
     * Timer cannot accept new tasks.
     */
    private Timer timer;
    private FirmwareUpgradeView view;
    private EllaRaMethodImpl requester;

    public FirmwareUpgradePresenter2() {
        handler = new Handler();
        requester = new EllaRaMethodImpl();
    }

    public void attachView(FirmwareUpgradeView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * 检查固件升级信息
     */
    public void checkFirmwareUpdate(final IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // When DevInfo is already cached, the check is reported at once without calling startTask.
        // A failed startTask still reports the check to the view.
        if (camera.getDevInfo() == null) {
            requester.getDevInfo(camera, new ApiCallback() {
                @Override
                public void onResult(Object o) {
                    if (view != null) {
                        view.onFirmwareChecked();
                    }
                }

                @Override
                public void onResult(Object o, int errCode) {
                    // startTask Failed
                }

                @Override
                public void onComplete() {
                    // startTask Failed
                    if (view != null) {
                        view.onFirmwareChecked();
                    }
                }
            });
        } else {
            if (view != null) {
                view.onFirmwareChecked();
            }
        }
    }

    /**
     * 固件升级
     */
    public void startUpgrade(final IpcCamera camera, String upgradeUrl) {
        // camera is not null-checked here, and it is passed to setOnlineUpgrade together with
        // upgradeUrl. Only the one-argument onResult reports success; the error hook and
        // onComplete both report failure.
        requester.setOnlineUpgrade(camera, upgradeUrl, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                if (view != null) {
                    view.onUpgradeSuccess();
                }
            }

            @Override
            public void onResult(Object o, int errCode) {
                if (view != null) {
                    view.onUpgradeFailure();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onUpgradeFailure();
                }
            }
        });
    }


    /**
     * 向后台提交固件升级任务
     */
    public void submitUpgradeTask(IpcCamera camera, FirmwareInfo2 info) {
        // info must be non-null because its type is read. The request has a null listener,
        // so its outcome is never reported.
        FirmwareSaveInfoEntity entity = new FirmwareSaveInfoEntity(camera, info.type);
        RequestManager.getInstance().add(RequestManager.newRequest(null, entity).build());
    }

    /**
     * 是否支持当前固件版本
     */
    public boolean isSupportedFirmware(IpcCamera camera) {

        return camera != null && camera.getDevInfo() != null &&
                (camera.getDevInfo().hardwareVer.matches("\\d+\\.(9|12)\\.\\d+\\.\\d+(\\D.*)?") ||
                        (camera.getDevInfo().hardwareVer.matches("\\d+\\.13\\.\\d+\\.\\d+(\\D.*)?") &&
                                camera.getDevInfo().firmwareVer.matches("\\d+\\.(\\d|x)+\\.\\d+\\.[0-9](\\D.*)?")));
    }

    /**
     * 轮询是否存在固件升级
     */
    public void startDevInfoPolling(final IpcCamera camera) {
        if (camera == null) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        // The first check runs three minutes after scheduling and then every 30 seconds on the
        // Timer thread. Calling this method again while polling adds a second task to the same
        // timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // When connect() returns nonzero, the tick does nothing and the view hears nothing
                // for it.
                if (camera.connect() == 0) {
                    DevInfo devInfo = new DevInfo();
                    // A nonzero return and a mac of "-1" both count as no device info, which the
                    // view sees as onNoUpdate.
                    if (EllaRaJNI.GetDevInfo(camera.getHandlerId(), 30 * 1000, devInfo) != 0 ||
                            "-1".equals(devInfo.mac)) {
                        devInfo = null;
                    }

                    Logger.debug(tag, camera.getName() + " getDevInfo=" + (devInfo != null));
                    if (devInfo == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.onNoUpdate();
                                }
                            }
                        });

                    } else {
                        // Without a cached DevInfo there is nothing to compare against, so the
                        // tick ends without notifying the view.
                        if (camera.getDevInfo() == null) {
                            return;
                        }
                        // An update is reported whenever the freshly read firmware or hardware
                        // version differs from the cached one, in either direction.
                        if (camera.getDevInfo().firmwareVer.equals(devInfo.firmwareVer) &&
                                camera.getDevInfo().hardwareVer.equals(devInfo.hardwareVer)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.onNoUpdate();
                                    }
                                }
                            });

                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.onUpdateAvailable();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }, 3 * 60 * 1000, 30 * 1000);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        if (timer != null) {
            // cancel() drops every scheduled task, and nulling the field makes the next
            // startDevInfoPolling build a fresh Timer.
            timer.cancel();
            timer = null;
        }
    }
}
