/*
 * Drives adding a base station to the account and reports progress to the view at 5, 20, 40 and
 * 60. setup must run first: it stores the station and builds the slot-event listener that login
 * registers with EventDispatcher. login then goes through device info, an admin check and a
 * factory-state check, and either a LAN search that must find the station's MAC or a direct cloud
 * add. finishAdd or showError ends the flow and unregisters the listener and the station.
 * syncStation, called separately, queries grants and activation, then inserts the station into the
 * global list and reloads the device list, and the view then plays.
 */
package com.zendevo.cloudipc.module.add.connect;

import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.station.DefaultStationListener;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RichMediaActivator;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.ServerAddress;
import com.zendevo.cloudipc.entity.device.SlotArrays;
import com.zendevo.cloudipc.event.dispatch.EventAdapter;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.event.dispatch.NvrNodeResult;
import com.zendevo.cloudipc.module.add.AddStationWlanSearch;
import com.zendevo.cloudipc.module.add.view.AddCameraVideoListener;
import com.zendevo.cloudipc.request.AddBaseStationRequest;
import com.zendevo.cloudipc.request.DeviceListQueryTask;
import com.zendevo.cloudipc.request.DeviceStorageRequest;
import com.zendevo.cloudipc.request.IpcValidGrantQuery;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.nvr.NVR_Node;
import com.myipc.xpgguard.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class AddBaseStationPresenter {
    private String tag = "AddBaseStationPresenter";
    private AddCameraVideoListener view;
    private BaseStation station;
    private EventAdapter eventListener;
    private DeviceCommands stationService;
    /**
     * Highest progress value reported so far. Each step reports only when it is higher, so the bar
     * never moves back.
     */
    private int progress = 0;
    private int sourceType;
    /**
     * Start of the add flow. Success and failure reports send System.currentTimeMillis() -
     * startTime as the elapsed time.
     */
    private long startTime;

    public AddBaseStationPresenter(AddCameraVideoListener view) {
        this.view = view;
        this.stationService = new NvrMethodImpl();
    }

    /**
     * 开始添加
     *
     * @param station
     * @param sourceType
     */
    public void setup(BaseStation station, int sourceType, long dateTime) {
        this.startTime = dateTime;
        this.station = station;
        this.sourceType = sourceType;
        eventListener = new EventAdapter() {
            @Override
            public void onEntityResult(SlotArrays slots, byte[] data, String type) {
                super.onEntityResult(slots, data, type);
                Logger.logInfo("onNVREventVideoStateCHG", "data=" + new String(data));
                final BaseStation station = AddBaseStationPresenter.this.station;
                if (slots == null || station == null) {
                    return;
                }

                int online = 0;
                // Key of the channels before the merge. A different key afterwards means the slots
                // changed.
                String nvrMd5 = DefaultStationListener.keyOf(station.getChannels());
                // Loops over getCameraSlots entries, so the slot arrays must be at least that
                // long. Missing channels are created as empty BpiInfo.
                for (int i = 0; i < station.getCameraSlots(); i++) {
                    if (station.getChannels()[i] == null) {
                        station.getChannels()[i] = new BpiInfo();
                    }
                    // A filled slot whose reported MAC differs from the stored channel MAC marks
                    // the station online.
                    if (slots.macAddrs[i] != null && !station.getChannels()[i].getMac().trim().equals(slots.macAddrs[i].trim())) {
                        if (slots.filled[i] == 1) {
                            station.setOnline(Boolean.TRUE);
                        }
                    }
                    // An empty slot gets handle -1 and keeps index, model and password, but its
                    // name, level and battery values are left as they were.
                    if (slots.filled[i] == 0) {
                        // 不在线了,用户删除或下线了
                        station.getChannels()[i].setHandle(-1);
                        station.getChannels()[i].setIndex(i);
                        station.getChannels()[i].setModel(AppSettings.getInstance().getAccount());
                        station.getChannels()[i].setPassword(station.getMac());
                    } else {
                        // Each filled slot adds one to online. For filled {1,0,1}, online ends at
                        // 2 and is stored by setAlarmStatus.
                        online++;
                        station.getChannels()[i].setHandle(slots.onlineStates[i]);
                        station.getChannels()[i].setChannelMac(slots.macAddrs[i]);
                        station.getChannels()[i].setIndex(i);
                        station.getChannels()[i].setChannelName(slots.names[i]);
                        station.getChannels()[i].setWifiLevel(slots.wifiLevels[i]);
                        station.getChannels()[i].getBattery().setBatteryLevel(slots.batteryLevels[i]);
                        station.getChannels()[i].getBattery().setPowerStatus(slots.powerStatuses[i]);
                        station.getChannels()[i].setTemperature(slots.temperatures[i]);
                        station.getChannels()[i].setModel(AppSettings.getInstance().getAccount());
                        station.getChannels()[i].setPassword(station.getMac());
                    }
                }

                String nvrMd5New = DefaultStationListener.keyOf(station.getChannels());
                if (!nvrMd5New.equals(nvrMd5)) {
                    if (!CommonUtils.isStationInList(station)) {
                        // The database write runs on the thread pool, not the callback thread. The
                        // BPI table is updated before reloadCameraList so the reload reads the new
                        // rows.
                        AppGlobals.threadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logInfo(tag, "需要更新数据库");
                                // 这里要先更新数据库
                                DatabaseOps.updateBpiTable(station.getChannels(), AppSettings.getInstance().getAccount());
                                CommonUtils.reloadCameraList();
                            }
                        });
                    }
                }
                station.setAlarmStatus(online);
            }
        };
    }

    /**
     * 登录
     */
    public void login() {
        if (progress < 5) {
            view.onSizeChanged(5, R.string.add_camera_ipc_logining);
        }
        progress = 5;
        // Listener and station are registered before login, so slot events that arrive during
        // login are merged.
        EventDispatcher.getInstance().addListener(eventListener);
        EventDispatcher.getInstance().addCommand(station);
        // One-argument onSuccess means logged in. onSuccess with a status means the device
        // refused. onError means the call failed.
        stationService.login(station, new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                if (progress < 20) {
                    view.onSizeChanged(20, R.string.add_camera_ipc_logining);
                }
                progress = 20;
                // 获取更多的信息
                stationService.getDeviceInfo(station.getStationId(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data == null) {
                            return;
                        }
                        try {
                            JSONObject item = (JSONObject) data;
                            if (!item.isNull("channels")) {
                                // The channel count from the device sets getCameraSlots, which
                                // bounds the slot loop in the listener.
                                station.setCameraSlots(item.getInt("channels"));
                            }
                            if (!item.isNull("mac")) {
                                station.setMac(item.getString("mac"));
                            }
                            // The ServerAddress fields carry name, product, firmware and hardware
                            // values. reserved is always empty.
                            ServerAddress address = new ServerAddress();
                            address.reserved = "";

                            if (!item.isNull("devName")) {
                                // devName arrives Base64-encoded and is decoded with the platform
                                // default charset.
                                String stationName = new String(Base64.decode(item.getString("devName"), Base64.DEFAULT));
                                station.setStationName(stationName);
                                address.devName = stationName;
                            }
                            if (!item.isNull("productName")) {
                                address.productName = item.getString("productName");
                            }
                            if (!item.isNull("firmwareVersion")) {
                                address.firmwareVersion = item.getString("firmwareVersion");
                            }
                            if (!item.isNull("hardwareVersion")) {
                                address.hardwareVersion = item.getString("hardwareVersion");
                            }
                            // If a key fails to parse, the fields set before it are kept and the
                            // MAC check below still runs.
                            station.setServerAddress(address);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The MAC is required, since the LAN search and the cloud lookup both
                        // match the station by MAC.
                        if (!TextUtils.isEmpty(station.getMac())) {
                            // 验证是否为admin权限
                            verifyAdmin();
                        } else {
                            showError(R.string.manual_ddns_ip_get_station_dev_fail);
                        }
                    }

                    @Override
                    public void onSuccess(Object data, int arg1) {
                        showError(R.string.manual_ddns_ip_get_station_dev_fail);
                    }

                    @Override
                    public void onError(Object arg1, int errorCode) {
                        showError(R.string.manual_ddns_ip_get_station_dev_fail);
                    }
                });
            }

            @Override
            public void onSuccess(Object response, int status) {
                // Statuses 3, 8 and 7 log out before the error. Status 16 and any other status
                // show the error without logging out. Every refusal is reported as a "LoginIpc"
                // failure.
                if (status == 3) {
                    stationService.logout(station);
                    showError(0);
                } else if (status == 8) {
                    stationService.logout(station);
                    showError(R.string.exceed_max_user);
                } else if (status == 16) {
                    showError(R.string.access_deny);
                } else if (status == 7) {
                    stationService.logout(station);
                    showError(R.string.user_is_locked);
                } else {
                    showError(R.string.login_fail);
                }
                BiReporter.reportAddDeviceFailure(sourceType, station, "LoginIpc", status, System.currentTimeMillis() - startTime);
            }

            @Override
            public void onError(Object response, int status) {
                showError(R.string.login_fail);
            }
        });
    }

    /**
     * 验证是不是admin权限
     */
    private void verifyAdmin() {
        // A non-admin user ends the flow here, and the progress stays at 20.
        if (station.getUserLevel() != UserLevel.ADMIN) {
            showError(R.string.no_permisson);
            return;
        } else {
            if (progress < 40) {
                view.onSizeChanged(40, R.string.add_camera_ipc_logining);
            }
            progress = 40;
        }

        // 检测设备的状态，是否能加进去
        checkDeviceStatus();
    }

    /**
     * 检测设备是否能被加进去。
     */
    private void checkDeviceStatus() {
        if (station == null) {
            return;
        }
        stationService.getFactoryState(station.getStationId(), new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                // The factory state comes back as text and is parsed to an int.
                int ret = Integer.parseInt(response.toString());
                // A LAN search runs when the state is 0, or when it is -3 and the login is "admin"
                // with an empty password. Any other state goes straight to the cloud add.
                if (ret == 0 | (ret == -3 && "admin".equals(station.getUsername()) && "".equals(station.getPassword()))) {
                    searchLanDevice();
                } else {
                    addToCloud();
                }
            }

            @Override
            public void onSuccess(Object response, int state) {
                showError(R.string.add_device_guide_tip);
            }

            @Override
            public void onError(Object response, int state) {
                // If the state query fails, only the credential check decides between a LAN search
                // and the cloud add.
                if ("admin".equals(station.getUsername()) && "".equals(station.getPassword())) {
                    searchLanDevice();
                } else {
                    addToCloud();
                }
            }
        });
    }

    /**
     * 局域网搜索添加
     */
    private void searchLanDevice() {
        stationService.searchNodes(10, new NvrNodeResult() {
            @Override
            public void onNodesReceived(int result, Integer session, NVR_Node[] nodes) {
                // compactValidNodes returns how many leading entries to scan. Nodes with an empty
                // MAC are skipped.
                int count = AddStationWlanSearch.compactValidNodes(nodes);
                boolean found = false;
                for (int i = 0; i < count; ++i) {
                    NVR_Node node = nodes[i];
                    if (TextUtils.isEmpty(node.mac)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(station.getMac())) {
                        // MACs are compared after lowercasing with Locale.US, so differences in
                        // letter case still match.
                        if (station.getMac().toLowerCase(Locale.US).equals(node.mac.toLowerCase(Locale.US))) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    showError(R.string.add_device_guide_tip);
                } else {
                    addToCloud();
                }
            }
        });
    }

    /**
     * 添加到服务器
     */
    private void addToCloud() {
        // On success the response data is the server URL, which finishAdd stores on the station.
        AddBaseStationRequest request = new AddBaseStationRequest(station);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                Logger.logInfo(tag, "添加到云成功------------------------->>>>>>>>>>>");
                finishAdd((String) data);
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String message) {
                Logger.logInfo(tag, "添加失败---------------------->>>>>>>>>errorCode=" + errorCode);
                switch (errorCode) {
                    case 1401:
                    case 20042:
                        showError(R.string.station_has_been_added);
                        break;
                    case RequestManager.NETWORK_ERROR:
                        showError(R.string.s_err_add_device);
                        break;
                    case 30041:
                        showError(2);
                        break;
                    case 20040:
                    case 20045:
                        // For these codes, a station that is already local with the same MAC is
                        // finished with its server URL, then released and removed from the list.
                        // The early return skips the BPI delete and the failure report below.
                        BaseStation nowStation = findStationByUid(station.getMac());
                        if (nowStation != null) {
                            finishAdd(nowStation.getServerUrl());
                            removeStation(nowStation);
                            return;
                        } else {
                            showError(R.string.station_already_exists);
                        }
                        break;
                    default:
                        showError(R.string.s_err_add_device);
                        break;
                }
                // All other failures delete the BPI rows for this MAC and report an
                // "addCameraToServer" failure with the error code.
                DatabaseOps.deleteBpiByStation(station.getMac(), AppSettings.getInstance().getAccount());
                BiReporter.reportAddDeviceFailure(sourceType, station, "addCameraToServer", errorCode, System.currentTimeMillis() - startTime);
            }
        }, request).build());
    }

    /**
     * 删除
     *
     * @param nowStation
     */
    private void removeStation(BaseStation nowStation) {
        // Frees the SDK resources for that station and drops it from the global device list.
        stationService.release(nowStation);
        AppGlobals.deviceList.remove(nowStation);
    }

    /**
     * 添加成功的回调
     */
    private void finishAdd(String serverUrl) {
        // Unlike showError, this does not release the station, so the logged-in session stays open
        // for the steps that follow.
        if (progress < 60) {
            view.onSizeChanged(60, R.string.s_add_device);
        }
        progress = 60;
        station.setServer(serverUrl);
        view.onClose();
        EventDispatcher.getInstance().removeCommand(station);
        EventDispatcher.getInstance().removeListener(eventListener);
    }

    /**
     * 添加一个需要更新的基站
     *
     * @param station
     */
    private void addToList(BaseStation station) {
        // The station is put at the front of the global list only when isStationInList returns
        // false. The sync always runs.
        if (!CommonUtils.isStationInList(station)) {
            AppGlobals.deviceList.add(0, station);
        }
        // The sync runs whether or not the station was just inserted.
        syncDeviceList(station);
    }

    /**
     * 同步设备到本地
     */
    private void syncDeviceList(final BaseStation station) {
        if (station != null) {
            DeviceListQueryTask request = new DeviceListQueryTask();
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object data) {
                    // Playback starts and the success is reported only after the device list query
                    // returns.
                    view.onPlay();
                    BiReporter.reportAddDevice(sourceType, station, System.currentTimeMillis() - startTime);
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String message) {
                    showError(R.string.s_err_add_device);
                }
            }, request).build());
        }
    }

    /**
     * 添加失败
     *
     * @param resId
     */
    private void showError(int resId) {
        EventDispatcher.getInstance().removeCommand(station);
        EventDispatcher.getInstance().removeListener(eventListener);
        // Every result except 1 also releases the station through the SDK before the view is told.
        if (resId != 1) {
            stationService.release(station);
        }
        view.onStateChanged(resId);
    }

    /**
     * 删除设备
     */
    public void deleteStation() {
        if (station == null) {
            return;
        }

        DeviceStorageRequest request = new DeviceStorageRequest(station);
        // Sent with no listener, so its outcome is not observed.
        RequestManager.getInstance().add(RequestManager.newRequest(null, request).build());
    }

    /**
     * 同步设备到本地
     */
    public void syncStation() {
        if (station != null) {
            // Every path ends in addToList: activation success, activation failure, or a failed
            // grant query.
            IpcValidGrantQuery task = new IpcValidGrantQuery(station);
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

                @Override
                public void onResponseSucceed(Response2 response, Object data) {
                    RichMediaActivator activator = new RichMediaActivator();
                    activator.activate(station, true, new ActivationCallback() {
                        @Override
                        public void onSuccess() {
                            addToList(station);
                        }

                        @Override
                        public void onFailure() {
                            addToList(station);
                        }
                    });

                    // A second activate call for the same station passes a null callback, so its
                    // result does not lead to addToList.
                    activator.activate(station, null);
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String message) {
                    addToList(station);
                }
            }, task).build());
        }
    }

    /**
     * 发送上传请求
     */
    public void sendUploadRequest() {
        stationService.setQuietUpgradeConfig(station.getStationId(), AppSettings.getInstance().getAuthToken(), 1,
                ApiUrls.baseUrl.substring(ApiUrls.baseUrl.indexOf("https://") + 8), null);
    }

    /**
     * 通过tag在本地搜索BaseStation
     *
     * @param tag
     * @return
     */
    public BaseStation findStationByUid(String tag) {
        // The argument is matched as a MAC. addToCloud passes the station's MAC here.
        return CommonUtils.findGroupByMac(tag);
    }
}
