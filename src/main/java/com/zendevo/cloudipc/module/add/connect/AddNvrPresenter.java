/*
 * Walks one NVR through being added to the account and reports each step to an
 * AddCameraStateCallback. bindDevice stores the device and builds an event listener. login then
 * may derive a password from the uid and asks the SDK for product info. fetchDevInfo copies the
 * firmware's mac and uid into the device, verifyMac queries product info again, and addToCloud
 * sends an AddNvrRequest. On success onCloudAdded stores the device in AppGlobals.nvrList, steps
 * the bar to 100 on delayed posts and calls onDone. The SDK error callbacks call finish, which
 * unregisters listeners, releases the device and hands a value to view.onStep.
 */
package com.zendevo.cloudipc.module.add.connect;

import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.poll.EventListenerAdapter;
import com.zendevo.cloudipc.event.poll.EventManager;
import com.zendevo.cloudipc.module.add.view.AddCameraStateCallback;
import com.zendevo.cloudipc.request.AddNvrRequest;
import com.zendevo.cloudipc.request.DeviceListQueryTask;
import com.zendevo.cloudipc.request.UpdateNvrUserTagRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ivyio.crypto.IvyCryptoJni;
import com.myipc.xpgguard.R;

import java.util.List;
import java.util.Locale;

public class AddNvrPresenter {

    private String TAG = "AddNvrPresenter";
    private NvrDevice device;
    private EventListenerAdapter loginCallback;
    private boolean loginInProgress;
    /**
     * Set by login only when the device already had an id, so finish and onCloudAdded remove the
     * two event callbacks only when they were actually added.
     */
    private boolean cloudListenerRegistered;
    private boolean hasUid;
    private AddCameraStateCallback view;
    /**
     * Last percentage sent to the view: 5 when login starts, then 20, 40, 60, 85 and 100; the 20,
     * 40 and 60 steps only update the view while progress is still below them, so a late callback
     * does not move the bar back.
     */
    private int progress = 0;
    private int progressStart = 35;
    private int progressEnd = 85;
    /**
     * Every SDK call in this presenter goes through this object, and release is called on it when
     * a step fails.
     */
    private ExtendedCommands nvrManager;

    public AddNvrPresenter(AddCameraStateCallback view) {
        this.view = view;
        nvrManager = new NvrMethodImpl2();
    }

    /**
     * Must run before login, which reads device and registers loginCallback with EventManager.
     */
    public void bindDevice(NvrDevice device) {
        this.device = device;
        device.getMode();
        loginCallback = new EventListenerAdapter() {
            @Override
            public void onIpcListReceived(List<NvrChannel> ipcList, String nvrId) {
                if (AddNvrPresenter.this.device == null) {
                    return;
                }
                // Ids are compared in lower case under Locale.US, so an nvrId of AB12 matches a
                // device id of ab12; an empty device id fails the add with login_fail, and a match
                // stores the channel list on the device.
                if (TextUtils.isEmpty(AddNvrPresenter.this.device.getDeviceId()) || !nvrId.toLowerCase(Locale.US)
                        .equals(AddNvrPresenter.this.device.getDeviceId().toLowerCase(Locale.US))) {
                    finish(R.string.login_fail);
                } else {
                    AddNvrPresenter.this.device.setChannels(ipcList);
                }
            }
        };
    }

    /**
     * Registers loginCallback and the device itself only when the device already has an id, then
     * starts the chain with a product info request: a plain response moves on to fetchDevInfo, a
     * coded response maps the code to a message.
     */
    public void login() {
        if (!TextUtils.isEmpty(device.getDeviceId())) {
            cloudListenerRegistered = true;
            EventManager.getInstance().addCallback(loginCallback);
            EventManager.getInstance().addCallback(device);
        }
        if (!TextUtils.isEmpty(device.getUid())) {
            hasUid = true;
            String uid = device.getUid();
            // devices of these uid classes without a password get one derived from the uid
            if (uid.matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") ||
                    uid.matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                if (TextUtils.isEmpty(device.getPassword())) {
                    // An existing password is never replaced; the derived one is set on the device
                    // and also kept in the static generatedPassword.
                    generatedPassword = IvyCryptoJni.generatePassword(device.getUid());
                    Logger.debug("", "有感设备，pwd=***");
                    device.setPassword(generatedPassword);
                }
            }
        }
        view.onStepRange(5, R.string.add_camera_ipc_logining);
        // Set directly rather than compared, so calling login again puts the bar back at 5.
        progress = 5;
        nvrManager.getProductAllInfo(device, new ResponseCallback() {

            @Override
            public void onResponse(Object o) {
                // Example: from 5 the view moves to 20; if progress were already past 20 the view
                // is left alone, but progress is still set to 20.
                if (progress < 20) {
                    view.onStepRange(20, R.string.add_camera_ipc_logining);
                }
                progress = 20;
                fetchDevInfo(device);
            }

            @Override
            public void onResponse(Object o,int resultCode) {
                Logger.info(TAG, "loginNVR -----------result:" + resultCode);
                // The device is released here for every code, and finish, called below with a
                // value other than 1, releases it as well.
                nvrManager.release(device);
                switch (resultCode) {
                    case 3:
                        // Code 3 gets the repeat-add message only for uids of the second pattern
                        // in login; otherwise 0 reaches the view instead of a string resource.
                        if (device!=null && !TextUtils.isEmpty(device.getUid()) && device.getUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            finish(R.string.add_camera_setup_add_repeat_tip);
                        } else {
                            finish(0);
                        }
                        break;
                    case 7:
                        finish(R.string.user_is_locked);
                        break;
                    case 8:
                        finish(R.string.exceed_max_user);
                        break;
                    case 16:
                        finish(R.string.access_deny);
                        break;
                    default:
                        finish(R.string.login_fail);
                        break;
                }
            }

            @Override
            public void onError(Object o, int i) {
                Logger.info(TAG, "loginNVR -----------errorCode:" + i);
                finish(R.string.login_fail);
            }
        });

    }

    /**
     * Both mac and uid must be present in the firmware info; otherwise, and on any coded response
     * or error, the add fails with s_dev_info_mac_is_null. After this the device id holds the mac,
     * which the repeat lookup in addToCloud relies on.
     */
    @ApiName(value = "getDevInfo")
    private void fetchDevInfo(final NvrDevice nvrDevice) {
        nvrManager.getDeviceInfo((com.zendevo.cloudipc.base.DeviceBase) nvrDevice, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                if (TextUtils.isEmpty(nvrDevice.getFirmwareVersionInfo().mac) || TextUtils.isEmpty(nvrDevice.getFirmwareVersionInfo().uid)) {
                    finish(R.string.s_dev_info_mac_is_null);
                    return;
                }
                nvrDevice.setUid(nvrDevice.getFirmwareVersionInfo().uid);
                nvrDevice.setDeviceId(nvrDevice.getFirmwareVersionInfo().mac);
                nvrDevice.setState(nvrDevice.getFirmwareVersionInfo().state);
                verifyMac(nvrDevice);
            }

            @Override
            public void onResponse(Object o, int i) {
                finish(R.string.s_dev_info_mac_is_null);
            }

            @Override
            public void onError(Object o, int i) {
                finish(R.string.s_dev_info_mac_is_null);
            }
        });
    }

    /**
     * Queries product info again, now with the firmware's uid and mac, and moves on to addToCloud
     * only on a plain response. A null device returns without calling finish or the view.
     */
    private void verifyMac(NvrDevice nvrDevice) {
        if (nvrDevice == null) return;

        nvrManager.getProductAllInfo(nvrDevice, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                addToCloud();
            }

            @Override
            public void onResponse(Object o, int i) {
                finish(R.string.s_dev_info_mac_is_null);
            }

            @Override
            public void onError(Object o, int i) {
                finish(R.string.s_dev_info_mac_is_null);
            }
        });
    }

    /**
     * A success passes the response data, cast to String, to onCloudAdded as the server address.
     * Failure codes map to messages; 30041 passes the raw value 2 to the view rather than a string
     * resource.
     */
    private void addToCloud() {
        if (progress < 40) {
            view.onStepRange(40, R.string.add_camera_ipc_logining);
        }
        progress = 40;
        AddNvrRequest request = new AddNvrRequest(device);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                Logger.debug(TAG, "添加到云成功------------------------->>>>>>>>>>>");
                onCloudAdded((String) data);
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String message) {
                Logger.debug(TAG, "添加失败---------------------->>>>>>>>>errorCode=" + errorCode);
                switch (errorCode) {
                    case RequestManager.NETWORK_ERROR: {
                        finish(R.string.s_err_add_device);
                    }
                    break;
                    case 1401: {
                        finish(R.string.add_nvr_already_be_added);
                    }
                    break;
                    // already bound: finish with the locally known entry of the same mac, if any
                    case 20040:
                    case 20045: {
                         // Looks up by the mac that fetchDevInfo stored as the device id.
                         NvrDevice repeatDevice = findDevice(device.getDeviceId());
                        if (repeatDevice == null) {
                            finish(R.string.add_nvr_already_be_added);
                        } else {
                            // onCloudAdded first adds this device to nvrList, then the older
                            // entry with the same mac is removed, leaving only the new one.
                            onCloudAdded(repeatDevice.getServerAddr());
                            removeDevice(repeatDevice);
                        }
                    }
                    break;
                    case 20042:
                        finish(R.string.add_nvr_already_be_added);
                        break;
                    case 30041: {
                        finish(2);
                    }
                    break;

                    default:
                        finish(R.string.s_err_add_device);
                        break;
                }
            }
        }, request).build());
    }

    /**
     * Also resets the channel number to 0 and queues a DeviceListQueryTask with no listener, so
     * its result is not observed here.
     */
    private void onCloudAdded(String serverAddr) {
        device.setServerAddr(serverAddr);
        device.setChannelNo(0);
        // Devices with the reserve bits set are not put into AppGlobals.nvrList.
        if (!CommonUtils.isNvrInList(device)) {
            AppGlobals.nvrList.add(device);
        }
        DeviceListQueryTask deviceListQueryTask = new DeviceListQueryTask();
        RequestManager.getInstance().add(RequestManager.newRequest(null, deviceListQueryTask).build());
        if (progress < 60) {
            view.onStepRange(60, R.string.s_add_device);
        }
        progress = 60;

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The posts fire 200 ms, 400 ms and 800 ms after this call: 85, then 100, then
        // onDone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onStepRange(85, R.string.s_add_device);
                progress = 85;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.onStepRange(100, R.string.s_add_device);
                        progress = 100;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.onDone();
                            }
                        }, 400);
                    }
                }, 200);
            }
        }, 200);

        // Listeners are removed right away, before the delayed steps run; unlike finish, the flags
        // stay as they are and the device is not released.
        if (cloudListenerRegistered) {
            EventManager.getInstance().removeCallback(loginCallback);
            EventManager.getInstance().removeCallback(device);
        }
        // Push setup runs only when the product info flag equals exactly 1; missing product info
        // skips it.
        if(device != null && device.getProductInfo() != null && (1  == device.getProductInfo().isEnableZendevoCloudPush)) {
            pushCloudConfig();
        }
    }

    /**
     * Returns what CommonUtils.findNvrByMac gives for the mac; the caller in addToCloud treats
     * null as no local entry.
     */
    public NvrDevice findDevice(String mac) {
        NvrDevice device = CommonUtils.findNvrByMac(mac);
        return device;
    }

    /**
     * Calls release on the device before dropping it from AppGlobals.nvrList.
     */
    private void removeDevice(NvrDevice nvrDevice) {
        nvrManager.release(nvrDevice);
        AppGlobals.nvrList.remove(nvrDevice);
    }

    /**
     * Resets the flags so the presenter can log in again; progress is left as it is. A resId of 1
     * skips the release call on the device.
     */
    private void finish(int resId) {

        if (cloudListenerRegistered) {
            EventManager.getInstance().removeCallback(loginCallback);
            EventManager.getInstance().removeCallback(device);
        }
        if (resId != 1) {
            nvrManager.release(device);
        }
        // resId reaches the view unchanged; callers pass string resources or the raw values 0 and
        // 2.
        view.onStep(resId);
        loginInProgress = false;
        cloudListenerRegistered = false;
        hasUid = false;
    }

    /**
     * The tag update (value 2) is sent only after setPushConfig succeeds plainly. Coded responses and
     * errors are ignored.
     */
    private void pushCloudConfig() {
        if(null != device) {
            nvrManager.setPushConfig(device, new ResponseCallback() {

                @Override
                public void onResponse(Object o) {

                    UpdateNvrUserTagRequest updateCameraUserTagRequest = new UpdateNvrUserTagRequest(
                            device, 2);
                    // Queued with a null listener, so the outcome of the tag update is not
                    // checked.
                    RequestManager.getInstance().add(
                            RequestManager.newRequest(null,
                                    updateCameraUserTagRequest).build());
                }

                @Override
                public void onResponse(Object o, int i) {

                }

                @Override
                public void onError(Object o, int i) {

                }
            });
        }
    }

    /**
     * Static, so it holds the last password derived by any instance; only login writes it.
     */
    private static String generatedPassword = "";
}
