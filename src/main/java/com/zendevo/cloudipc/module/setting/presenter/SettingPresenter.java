/*
 * Connects a SettingView to one camera's settings: each public method checks its camera argument,
 * issues one asynchronous CameraApi call with an anonymous ApiCallback, and forwards the reply to
 * the view. Every callback checks the view for null, because setView and detachView can change it
 * while replies are pending. DevInfo and SleepState replies are cached on the IpcCamera, and
 * cached values skip the device call. queryOnlineStatus uses an HTTP request through
 * RequestManager instead of the device API. Private helpers turn a DevSystemTime into a
 * locale-dependent date-time string.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import android.text.TextUtils;

import java.util.Calendar;

import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.ApGroup;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SleepState;
import com.zendevo.cloudipc.module.setting.view.SettingView;
import com.zendevo.cloudipc.request.CameraShareInfoRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.WifiConfig;

public class SettingPresenter {
    /**
     * This field is null until setView is called and again after detachView. Every callback checks
     * it first.
     */
    private SettingView view;
    /**
     * All device calls go through this one EllaRaMethodImpl instance, created with the presenter.
     */
    private CameraApi deviceApi = new EllaRaMethodImpl();

    /**
     * Call this before any load or apply method if its reply should reach a view. Otherwise the
     * callbacks find a null view and drop the result.
     */
    public void setView(SettingView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Fetches DevInfo at most once per cached value. Nothing happens while camera.isSyncPending()
     * is true or when DevInfo is already present. A non-null reply is stored on the camera without
     * notifying the view.
     */
    public void fetchDevInfo(final IpcCamera camera) {
        if (camera != null) {
            if (camera.isSyncPending()) {
                return;
            }

            if (camera.getDevInfo() == null) {
                deviceApi.getDevInfo(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object item) {
                        if (item != null) {
                            camera.setDevInfo((DevInfo) item);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onResult(Object errObj, int errCode) {
                    }
                });
            }

        }
    }

    /**
     * A cached ProductAllInfo refreshes the view at once. Otherwise the view refreshes only after
     * a non-null reply, which getProductAllInfo has already stored on the camera.
     */
    public void loadProductAllInfo(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        if (camera.getProductInfo() == null) {
            deviceApi.getProductAllInfo(camera, new ApiCallback() {
                @Override
                public void onResult(Object item) {
                    // The reply is only null-checked: it is neither stored here nor passed on,
                    // since refreshProductInfo takes no argument.
                    ProductAllInfo result = (ProductAllInfo) item;
                    if (result == null) {
                        return;
                    }

                    if (view != null) {
                        view.refreshProductInfo();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object errObj, int errCode) {
                }
            });
        } else if (this.view != null) {
            this.view.refreshProductInfo();
        }

    }

    public void loadWifiConfig(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        deviceApi.getWifiConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                WifiConfig config = (WifiConfig) item;
                // A config whose ssid is null is treated like no reply, so the view keeps whatever
                // it showed before.
                if (config != null && config.ssid != null) {
                    if (view != null) {
                        view.showWifiConfig(config);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object errObj, int errCode) {
            }
        });
    }

    public void loadIntSetting(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Reads the audio volume and hands the Integer reply to view.showTimeZone. Completion and
        // error both report onIntSettingFailed with -1 instead of the SDK error code.
        deviceApi.getAudioVolume(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    view.showTimeZone((Integer) item);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onIntSettingFailed(-1);
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onIntSettingFailed(-1);
                }
            }
        });
    }

    public void applyIntSetting(final IpcCamera camera, int setting) {
        if (camera == null) {
            return;
        }

        // Sends the value through setAudioVolume. A non-null Integer reply goes to
        // onIntSettingApplied, completion calls onIntSettingDone(-1), and an error calls
        // onIntSettingFailed(-1).
        deviceApi.setAudioVolume(camera, (int) setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    view.onIntSettingApplied((Integer) item);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onIntSettingDone(-1);
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onIntSettingFailed(-1);
                }
            }
        });
    }

    public void loadSystemTime(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Uses syncSystemTime and formats with the zone offset applied, unlike loadRawSystemTime.
        deviceApi.syncSystemTime(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    // formatTime changes the fields of the DevSystemTime it is given, so after
                    // this line the reply object no longer holds the device's original values.
                    String time = formatTime((DevSystemTime) item, true);
                    view.showSystemTime(time);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showSystemTimeError();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.showSystemTimeError();
                }
            }
        });
    }

    public void loadRawSystemTime(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Uses the same display path as loadSystemTime, but through getSystemTime and without the
        // zone offset. Completion and error leave the view untouched.
        deviceApi.getSystemTime(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    String time = formatTime((DevSystemTime) item, false);
                    view.showSystemTime(time);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                }
            }
        });
    }

    public void loadMusicPlayState(final IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // A non-null MusicPlayStateInfo goes to showMusicPlayState. Completion and error both call
        // showMusicLoadError.
        deviceApi.getMusicPlayState(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    view.showMusicPlayState((MusicPlayStateInfo) item);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showMusicLoadError();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.showMusicLoadError();
                }
            }
        });
    }

    public void setMusicPlayState(final IpcCamera camera, MusicPlayStateInfo info) {
        if (camera == null || info == null) {
            return;
        }

        // Both camera and info must be non-null. info goes to getPlayingMusicName, and a String
        // reply goes to showMusicSetResult.
        deviceApi.getPlayingMusicName(camera, info, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    view.showMusicSetResult((String) item);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onMusicSetFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onMusicSetFailed();
                }
            }
        });
    }

    public void loadStringSetting(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // The reply of getNetworkAdaptState is cast to String and shown as is. applyDelaySetting
        // writes this same state.
        deviceApi.getNetworkAdaptState(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    view.showStringSetting((String) item);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showStringSettingError();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.showStringSettingError();
                }
            }
        });
    }

    public void playMusic(final IpcCamera camera, MusicPlayStateInfo info) {
        if (camera == null) {
            return;
        }

        // info is passed on without a null check. Any success reply, null included, calls
        // onMusicPlaying.
        deviceApi.startMusic(camera, info, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.onMusicPlaying();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onMusicPlayFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onMusicPlayFailed();
                }
            }
        });
    }

    public void loadOsdSetting(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        deviceApi.getOsdSetting(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                if (view != null) {
                    view.showOsdSetting((OSDSetting) item);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showOsdSettingError();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.showOsdSettingError();
                }
            }
        });
    }

    public void saveOsdSetting(final IpcCamera camera, OSDSetting setting) {
        if (camera == null) {
            return;
        }

        // A null OSDSetting reply counts as neither success nor failure, so the view gets no
        // callback for it.
        deviceApi.setOsdSetting(camera, setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                OSDSetting saved = (OSDSetting) item;
                if (saved == null) {
                    return;
                }
                if (view != null) {
                    view.onOsdSaved();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onOsdSaveFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onOsdSaveFailed();
                }
            }
        });
    }

    public void saveOsdOption(final IpcCamera camera, OSDSetting setting) {
        if (camera == null) {
            return;
        }

        // Sends the same request as saveOsdSetting; only the view callbacks differ
        // (onOsdOptionSaved and onOsdOptionFailed), which lets the view tell which control the
        // save came from.
        deviceApi.setOsdSetting(camera, setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                OSDSetting saved = (OSDSetting) item;
                if (saved == null) {
                    return;
                }
                if (view != null) {
                    view.onOsdOptionSaved();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onOsdOptionFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onOsdOptionFailed();
                }
            }
        });
    }

    public void saveOsdFlag(final IpcCamera camera, OSDSetting setting) {
        if (camera == null) {
            return;
        }

        // Sends the same setOsdSetting request again, reporting through onOsdFlagSaved and
        // onOsdFlagFailed.
        deviceApi.setOsdSetting(camera, setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                OSDSetting saved = (OSDSetting) item;
                if (saved == null) {
                    return;
                }
                if (view != null) {
                    view.onOsdFlagSaved();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onOsdFlagFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onOsdFlagFailed();
                }
            }
        });
    }

    public void loadFlagSetting(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // The LED enable state arrives as an Integer: exactly 1 shows true, and any other value,
        // such as 0 or 2, shows false.
        deviceApi.getLedEnableState(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                int value = (Integer) item;
                if (view != null) {
                    if (value == 1) {
                        view.showFlagSetting(true);
                    } else {
                        view.showFlagSetting(false);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showFlagSettingError();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.showFlagSettingError();
                }
            }
        });
    }

    public void applyOptionSetting(final IpcCamera camera, int setting) {
        if (camera == null) {
            return;
        }

        // setting is sent unchanged as the LED enable value, and any success reply, even null,
        // calls onOptionApplied.
        deviceApi.setLedEnableState(camera, (int) setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.onOptionApplied();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onOptionFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onOptionFailed();
                }
            }
        });
    }

    public void applyIndexSetting(IpcCamera camera, final int setting) {
        if (camera == null) {
            return;
        }

        // setting goes to setNightLightState unchanged. The matching read is loadToggleSetting,
        // which treats 1 as on.
        deviceApi.setNightLightState(camera, setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.onIndexApplied();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onIndexFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onIndexFailed();
                }
            }
        });
    }

    public void applyDelaySetting(IpcCamera camera, int setting) {
        if (camera == null) {
            return;
        }

        // setting goes to setNetworkAdapt. The matching read is loadStringSetting via
        // getNetworkAdaptState.
        deviceApi.setNetworkAdapt(camera, setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.onDelayApplied();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onDelayFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onDelayFailed();
                }
            }
        });
    }

    public void loadToggleSetting(IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Reads the night-light state. A value of 1 shows the toggle on. Any other value,
        // completion and error all show it off, so a failed read looks the same as off.
        deviceApi.getNightLightState(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                int value = (Integer) item;
                if (value == 1) {
                    if (view != null) {
                        view.showToggleSetting(true);
                    }
                } else if (view != null) {
                    view.showToggleSetting(false);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showToggleSetting(false);
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.showToggleSetting(false);
                }
            }
        });
    }

    public void applyToggleSetting(IpcCamera camera, boolean setting) {
        if (camera == null) {
            return;
        }

        // The boolean goes to setTipVoice, so this toggle writes the tip voice while
        // loadToggleSetting reads the night-light state. The tip voice is read back by
        // loadStringToggle.
        deviceApi.setTipVoice(camera, (boolean) setting, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.onToggleApplied();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onToggleFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onToggleFailed();
                }
            }
        });
    }

    public void loadStringToggle(IpcCamera camera) {
        if (camera == null) {
            return;
        }

        deviceApi.getTipVoiceState(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (item == null) {
                    return;
                }
                // The tip-voice state arrives as a String and counts as on only when it equals "1"
                // exactly, so "01" or " 1" show off.
                String value = (String) item;
                if (view != null) {
                    view.showStringToggle(value.equals("1"));
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showStringToggleError();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.showStringToggleError();
                }
            }
        });
    }

    public void loadDeviceStatus(IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Queried by handler id rather than by camera. The reply content is ignored, and the error
        // callback leaves the view as it was.
        deviceApi.getDevState(camera.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.showDeviceStatus();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showDeviceStatusError();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {

            }
        });
    }

    public void loadSleepState(final IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // Sleep state is handled only when CommonUtils.hasReserve0Bit5 is true for the camera.
        // Otherwise the method does nothing and the view gets no sleep callback.
        if (CommonUtils.hasReserve0Bit5(camera)) {
            // A cached SleepState skips the device query. The cache is filled from the reply below
            // and updated by enableSleep and wakeDevice, so later calls reuse it.
            if (camera.getSleepState() == null) {
                deviceApi.getSleepState(camera.getHandlerId(), new ApiCallback() {
                    @Override
                    public void onResult(Object item) {
                        int state = (Integer) item;
                        // SleepState.fromValue maps the raw integer. The view then gets
                        // showSleepState(true) only for SLEEP, plus onSleep in that case.
                        camera.setSleepState(SleepState.fromValue(state));
                        if (view != null) {
                            view.showSleepState(camera.getSleepState() == SleepState.SLEEP);
                            if (camera.getSleepState() == SleepState.SLEEP) {
                                view.onSleep();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.showSleepStateError();
                        }
                    }

                    @Override
                    public void onResult(Object errObj, int errCode) {

                    }
                });
            } else if (view != null) {
                // The cached path makes the same view calls as the reply path, so the view cannot
                // tell the two apart.
                view.showSleepState(camera.getSleepState() == SleepState.SLEEP);
                if (camera.getSleepState() == SleepState.SLEEP) {
                    view.onSleep();
                }

            }
        }
    }

    private void enableSleep(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // On success the cached state becomes SLEEP before the view is told, so a loadSleepState
        // right after uses the cache. Completion reports onSleepToggleFailed, and the error
        // callback does nothing.
        deviceApi.sleep(camera.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object item) {
                camera.setSleepState(SleepState.SLEEP);
                if (view != null) {
                    view.onSleepToggled(true);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onSleepToggleFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {

            }
        });
    }

    private void wakeDevice(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // This mirrors enableSleep: success caches WAKE and calls onSleepToggled(false), and
        // completion reports onSleepToggleFailed.
        deviceApi.wakeUp(camera.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object item) {
                camera.setSleepState(SleepState.WAKE);
                if (view != null) {
                    view.onSleepToggled(false);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onSleepToggleFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {

            }
        });
    }

    public void setSleepMode(IpcCamera camera, boolean sleep) {
        if (camera == null) {
            return;
        }

        // true goes to enableSleep and false to wakeDevice. Each updates the camera's cached
        // SleepState only on success.
        if (sleep) {
            enableSleep(camera);
        } else {
            wakeDevice(camera);
        }
    }

    public void queryOnlineStatus(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // A null or empty device id ends the call with no request and no view update.
        if (TextUtils.isEmpty(camera.getDeviceId())) {
            return;
        }

        CameraShareInfoRequest request = new CameraShareInfoRequest(camera.getDeviceId());
        // The request goes through the shared RequestManager rather than through deviceApi. The
        // request is built from the listener and the CameraShareInfoRequest, then queued.
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object item) {
                ApGroup ap = (ApGroup) item;
                // Online means the returned ApGroup has a non-empty SSID. A null ApGroup gives no
                // callback, and a failed request shows offline.
                if (ap != null && view != null) {
                    view.showOnlineStatus(!TextUtils.isEmpty(ap.getSsid()));
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int code, String error) {
                if (view != null) {
                    view.showOnlineStatus(false);
                }
            }
        }, request).build());
    }

    public void loadSwitchState(int curAlarmMode) {
        // No camera is involved: curAlarmMode goes straight to checkDuplexVoice. A reply of 0
        // shows the switch on, and any other integer shows it off.
        deviceApi.checkDuplexVoice(curAlarmMode, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                int value = (Integer) item;
                if (view != null) {
                    view.showSwitchState(value == 0);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object errObj, int errCode) {

            }
        });
    }

    public void stopMusic(IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Success calls onMusicStopped. Completion and error reuse onMusicPlayFailed, the same
        // callback playMusic uses.
        deviceApi.stopMusic(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.onMusicStopped();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onMusicPlayFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onMusicPlayFailed();
                }
            }
        });
    }

    public void loadMusicVolume(IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Sends playNextMusic. Any success reply calls showMusicVolume, and completion and error
        // are ignored.
        deviceApi.playNextMusic(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.showMusicVolume();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object errObj, int errCode) {

            }
        });
    }

    public void loadMusicSetting(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // Sends playPreviousMusic. Any success reply calls showMusicSetting, and completion and
        // error are ignored.
        deviceApi.playPreviousMusic(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.showMusicSetting();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object errObj, int errCode) {

            }
        });
    }


    /**
     * Restarts the camera (CameraApi.testConnection is the restart command).
     */
    public void rebootCamera(IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Sends rebootDevice. Success calls onRebootDone, while completion and error both call
        // onRebootFailed.
        deviceApi.rebootDevice(camera, new ApiCallback() {
            @Override
            public void onResult(Object item) {
                if (view != null) {
                    view.onRebootDone();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onRebootFailed();
                }
            }

            @Override
            public void onResult(Object errObj, int errCode) {
                if (view != null) {
                    view.onRebootFailed();
                }
            }
        });
    }


    // Builds the display string for the device time; the time zone offset is in seconds.
    private String formatTime(DevSystemTime time, boolean needZoneOffset) {
        if (needZoneOffset) {
            // timeZone / 3600 is integer division, so a zone of 19800 seconds moves the hour by 5
            // and the extra half hour is dropped. A zone of 28800 at hour 3 gives -5, which the
            // wrap below turns into hour 19 of the previous day.
            time.hour -= time.timeZone / 3600;
        }
        // The wrap happens after the offset and before the AM/PM marker, so the marker sees the
        // wrapped hour. Only one day of carry is applied, and it rolls into month and year as needed. For
        // example, hour 20 with timeZone -28800 gives 28, which becomes day + 1 at hour 4.
        if (time.hour > 23) {
            shiftDay(time, 1);
            time.hour -= 24;
        } else if (time.hour < 0) {
            // The day moves back first, so a first day of a month rolls into the previous month
            // before the hour is raised by 24.
            shiftDay(time, -1);
            time.hour += 24;
        }
        // The China locale puts the year first (year/MM/DD) and other locales put it last
        // (MM/DD/year). For example, month 3, day 7, hour 14, minute 5 in 12-hour mode gives
        // 03/07/<year> 02:05 PM in the second form.
        if (CommonUtils.isChinaLocale()) {
            return time.year + "/" + padTwoDigits(time.mon) + "/" + padTwoDigits(time.day) + " " + formatHour(time.hour) + ":" + padTwoDigits(time.minute) + " " + amPmMarker(time.hour);
        }
        // In 24-hour mode amPmMarker returns an empty string, so both formats end with a trailing
        // space.
        return padTwoDigits(time.mon) + "/" + padTwoDigits(time.day) + "/" + time.year + " " + formatHour(time.hour) + ":" + padTwoDigits(time.minute) + " " + amPmMarker(time.hour);
    }

    private void shiftDay(DevSystemTime time, int days) {
        // clear() drops the current time, so only the fields set next count. Calendar is lenient
        // by default, so day 0 or one past the month's end normalizes into the neighbouring month
        // and year. For example, month 1 day 1 minus one day gives month 12 day 31 of the year
        // before.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, so one is subtracted here and added back when the month
        // is read.
        calendar.set(time.year, time.mon - 1, time.day + days);
        time.year = calendar.get(Calendar.YEAR);
        time.mon = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Prefixes one zero only when the value prints as a single character: 7 gives "07", 12 stays
     * "12", and -5 stays "-5" because its text is already two characters.
     */
    private String padTwoDigits(int time) {
        if (Integer.toString(time).length() >= 2) {
            return Integer.toString(time);
        }
        return "0" + Integer.toString(time);
    }

    private String formatHour(int time) {
        // In 12-hour mode both hour 0 and hour 12 show as "12".
        return !CommonUtils.is12HourFormat() ? padTwoDigits(time) : padTwoDigits(time % 12 == 0 ? 12 : time % 12);
    }

    /**
     * Hours 12 through 23 get the afternoon marker and 0 through 11 the morning one. The China
     * locale uses its own pair of markers.
     */
    private String amPmMarker(int time) {
        if (!CommonUtils.is12HourFormat()) {
            return "";
        }
        if (CommonUtils.isChinaLocale()) {
            return time > 11 ? "下午" : "上午";
        }
        return time > 11 ? "PM" : "AM";
    }
}
