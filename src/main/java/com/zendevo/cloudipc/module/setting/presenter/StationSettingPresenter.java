package com.zendevo.cloudipc.module.setting.presenter;

import android.util.Base64;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.ServerAddress;
import com.zendevo.cloudipc.module.setting.BaseStationSettingActivity;
import com.zendevo.cloudipc.module.setting.view.NetworkConfigView;
import com.zendevo.cloudipc.request.DeleteCameraCheckRequest;
import com.zendevo.cloudipc.request.DeleteStationEntity;
import com.zendevo.cloudipc.request.FirmwareLatestStationRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.ellara.sdk.ipc.DevSystemTime;

import java.lang.ref.WeakReference;

import org.a.b_2;
import org.a.c_2;

public class StationSettingPresenter {
    private String tag = "StationSettingPresenter";

    /**
     * Held weakly so the presenter does not keep the view alive. Every callback checks it before
     * use.
     */
    private WeakReference<NetworkConfigView> viewRef;

    private DeviceCommands service;

    public StationSettingPresenter(NetworkConfigView NetworkConfigView) {
        viewRef = new WeakReference<>(NetworkConfigView);
        service = new NvrMethodImpl();
    }

    /**
     * 加载基站信息
     */
    public void loadDeviceInfo(final BaseStation station) {
        // A station with UNKNOW update status is queried again even when its product name is
        // already known.
        boolean needRequest = (station != null && station.getProductName() == null) || station.getUpdateStatus() == UpdateStatus.UNKNOW;

        if (needRequest) {
            //加载基站型号
            service.getDeviceInfo(station.getHandle(), new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (response == null)
                        return;
                    try {
                        // The device info is packed into ServerAddress fields. devName is
                        // Base64-decoded into url, and host is set to empty. Keys for which j is
                        // true leave their field unset.
                        c_2 jsonObject = (c_2) response;
                        ServerAddress serverAddress = new ServerAddress();
                        serverAddress.host = "";
                        if (!jsonObject.j("devName"))
                            serverAddress.url = new String(Base64.decode(jsonObject.h("devName"), Base64.DEFAULT));
                        if (!jsonObject.j("productName"))
                            serverAddress.backHost = jsonObject.h("productName");
                        if (!jsonObject.j("firmwareVersion"))
                            serverAddress.backUrl = jsonObject.h("firmwareVersion");
                        if (!jsonObject.j("hardwareVersion"))
                            serverAddress.spareHost = jsonObject.h("hardwareVersion");
                        station.setServerAddress(serverAddress);
                        // The firmware check only runs after device info arrives. On failure or
                        // error the view gets no callback from this path.
                        checkFirmwareVersion(station);
                    } catch (b_2 e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Object response, int code) {

                }

                @Override
                public void onError(Object response, int messageCode) {

                }
            });
        } else {
            checkFirmwareVersion(station);
        }
    }

    interface StationCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Runs on the shared thread pool. onSuccess is posted to the main thread, but onFailure runs
     * on the pool thread.
     */
    private void saveStation(final BaseStation station, final StationCallback callback) {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 删除本地环境下的存储路径
                    if (AppGlobals.isLoading) {
                        FileUtil.deleteDeviceFiles(station);
                    }
                    DatabaseOps.deleteBaseStation(station, AppSettings
                            .getInstance().getAccount());
                    DatabaseOps.deleteBpiByStation(station.getMac(),
                            AppSettings.getInstance().getAccount());
                    CommonUtils.reloadCameraList();
                    AppGlobals.deviceList.remove(station);
                    if (callback != null) AppGlobals.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                    // Released after the success callback is posted, so that callback may run
                    // before or after release.
                    station.release();
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * 重启基站
     */
    @ApiName(value = "rebootSystem")
    public void reboot(BaseStation station) {
        service.rebootSystem(station.getHandle(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (viewRef != null && viewRef.get() != null) viewRef.get().showSuccess();
            }

            @Override
            public void onFailure(Object response, int code) {
                if (viewRef != null && viewRef.get() != null) viewRef.get().showFailure();
            }

            @Override
            public void onError(Object response, int messageCode) {
                if (viewRef != null && viewRef.get() != null) viewRef.get().showFailure();
            }
        });
    }

    /**
     * 同步基站状态
     */
    public void refreshStatus(BaseStation station) {
        // No callback is given, so the result is not reported to the view.
        service.syncStationState(station, null);
    }

    /**
     * 刷新基站状态
     */
    public void checkStatus(final BaseStation station) {
        service.syncStationState(station, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (viewRef != null && viewRef.get() != null)
                    viewRef.get().showLoading();
            }

            @Override
            public void onFailure(Object response, int code) {
                // Only result code 3 shows the address and requests the device settings; other
                // codes are ignored.
                if (code == 3 && viewRef != null && viewRef.get() != null) {
                    viewRef.get().showAddress(station.getMac());
                    service.getDeviceSetting(station);
                }
            }

            @Override
            public void onError(Object response, int messageCode) {
            }
        });
    }

    /**
     * 设置系统时间
     */
    @ApiName(value = "setSystemTime")
    public void setSystemTime(final BaseStation station) {
        service.setSystemTime(station.getHandle(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (viewRef == null || viewRef.get() == null) return;
                // The response is expected to already be a DevSystemTime; a null response leaves
                // the view unchanged.
                DevSystemTime systemTime = (DevSystemTime) response;
                if (systemTime == null) return;
                viewRef.get().showGateway(formatTime(systemTime));
            }

            @Override
            public void onFailure(Object response, int code) {

            }

            @Override
            public void onError(Object response, int messageCode) {
                if (viewRef == null || viewRef.get() == null) return;
                viewRef.get().hideLoading();
            }
        });
    }

    public void deleteCamera(final BaseStation station) {
        DeleteCameraCheckRequest request = new DeleteCameraCheckRequest(station);
        RequestManager.ApiRequest apiRequest = RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                if (viewRef == null || viewRef.get() == null) return;
                // A result of 0 passes the check and any other integer rejects it. A non-Integer
                // result produces no callback.
                if (data instanceof Integer) {
                    if ((int) data == 0) {
                        viewRef.get().onDeleteCheckPassed();
                    } else {
                        viewRef.get().onDeleteCheckRejected();
                    }
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int resultCode, String resultContent) {
                if (viewRef == null || viewRef.get() == null) return;
                // A failed check request is handled the same as a passed check.
                viewRef.get().onDeleteCheckPassed();
            }
        }, request);
        apiRequest.setPriority(com.a.a.n.a_2.HIGH);
        // The tag passed to addWithTag must match the one registered with the activity. The view
        // must still be present, because the cast below dereferences it.
        RequestManager.getInstance().addWithTag(apiRequest.executeEncrypted(), "DeleteCameraCheckEntity");
        ((BaseStationSettingActivity) viewRef.get()).registRequest("DeleteCameraCheckEntity");
    }

    public void deleteStation(final BaseStation station) {
        final DeleteStationEntity request = new DeleteStationEntity(station);
        RequestManager.ApiRequest apiRequest = RequestManager.newRequest(new ResponseListener() {


            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                // The server-side delete has succeeded at this point. The view gets onConnect
                // whether or not local cleanup succeeds.
                saveStation(station, new StationCallback() {
                    @Override
                    public void onSuccess() {
                        if (viewRef == null || viewRef.get() == null) return;
                        viewRef.get().onConnect();
                    }

                    @Override
                    public void onFailure() {
                        if (viewRef == null || viewRef.get() == null) return;
                        viewRef.get().onConnect();
                    }
                });
            }

            @Override
            public void onResponseFailed(Response2 response, int resultCode, String resultContent) {
                if (viewRef == null || viewRef.get() == null) return;
                viewRef.get().showDeleteFailed(resultCode);
            }
        }, request);
        apiRequest.setPriority(com.a.a.n.a_2.HIGH);
        RequestManager.getInstance().addWithTag(apiRequest.executeEncrypted(), "DeleteStationEntity");
        ((BaseStationSettingActivity) this.viewRef.get()).registRequest("DeleteStationEntity");
    }

    /**
     * 检查基站固件版本
     */
    public void checkFirmwareVersion(BaseStation station) {
        // The firmware query only runs while the status is still UNKNOW and a server address is
        // set. Every other case only notifies the view.
        if (station.getUpdateStatus() != UpdateStatus.UNKNOW || station
                .getServerAddress() == null) {
            if (viewRef != null && viewRef.get() != null) viewRef.get().onDisconnect();
            return;
        }
        FirmwareLatestStationRequest request = new FirmwareLatestStationRequest(station.getServerAddress(), station.getMac());
        RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                c_2 result = (c_2) data;
                Logger.debug(tag, result.toString());
                // Any result that j reports true for "firmwareList" is stored as latest version;
                // every other result is stored as new version.
                if (result.j("firmwareList")) station.setUpdateStatus(UpdateStatus.LATESTVERSION);
                else station.setUpdateStatus(UpdateStatus.HASNEWVERSION);
                if (viewRef == null || viewRef.get() == null) return;
                viewRef.get().onDisconnect();
            }

            @Override
            public void onResponseFailed(Response2 response, int resultCode, String resultContent) {
                switch (resultCode) {
                    case 10120:
                    case 10121:
                    case 10123:
                        // These result codes are stored as latest version rather than as a
                        // failure.
                        station.setUpdateStatus(UpdateStatus.LATESTVERSION);
                        break;

                    default:
                        // Resetting to UNKNOW lets the next checkFirmwareVersion call query again,
                        // since only that status passes the guard above.
                        station.setUpdateStatus(UpdateStatus.UNKNOW);
                        break;
                }
                if (viewRef == null || viewRef.get() == null) return;
                viewRef.get().onDisconnect();
            }
        }, request).executeEncrypted(), "FirmwareLatest");
        ((BaseStationSettingActivity) viewRef.get()).registRequest("FirmwareLatest");
    }

    /**
     * 获取系统时间
     */
    @ApiName(value = "getSystemTime")
    public void getSystemTime(int deviceMsg) {
        service.getSystemTime(deviceMsg, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null || viewRef == null || viewRef.get() == null)
                    return;
                DevSystemTime sysTime = new DevSystemTime();
                c_2 jsonObject = (c_2) response;
                try {
                    // Keys for which j is true keep the DevSystemTime defaults. If parsing throws,
                    // the fields read so far are still formatted and shown.
                    if (!jsonObject.j("isDst"))
                        sysTime.isDst = jsonObject.d("isDst");
                    if (!jsonObject.j("ntpServer"))
                        sysTime.ntpServer = jsonObject.h("ntpServer");
                    if (!jsonObject.j("year"))
                        sysTime.year = jsonObject.d("year");
                    if (!jsonObject.j("month"))
                        sysTime.mon = jsonObject.d("month");
                    if (!jsonObject.j("day"))
                        sysTime.day = jsonObject.d("day");
                    if (!jsonObject.j("hour"))
                        sysTime.hour = jsonObject.d("hour");
                    if (!jsonObject.j("min"))
                        sysTime.minute = jsonObject.d("min");
                    if (!jsonObject.j("sec"))
                        sysTime.sec = jsonObject.d("sec");
                    if (!jsonObject.j("timeZone"))
                        sysTime.timeZone = jsonObject.d("timeZone");
                    if (!jsonObject.j("timeSource"))
                        sysTime.timeSource = jsonObject.d("timeSource");
                    if (!jsonObject.j("dateFormat"))
                        sysTime.dateFormat = jsonObject.d("dateFormat");
                    if (!jsonObject.j("timeFormat"))
                        sysTime.timeFormat = jsonObject.d("timeFormat");
                } catch (b_2 e) {
                    e.printStackTrace();
                }
                viewRef.get().showDns(formatTime(sysTime));
            }

            @Override
            public void onFailure(Object response, int code) {

            }

            @Override
            public void onError(Object response, int messageCode) {

            }
        });
    }


    /**
     * Converts the device time for display and writes the shifted hour and day back into systime.
     * timeZone is in seconds and is subtracted. For example, hour 10 with timeZone -28800 becomes
     * 10 - (-8) = 18. Integer division drops part-hours, so -19800 shifts by 5.
     */
    private String formatTime(DevSystemTime systime) {
        //时区转换成小时
        systime.hour = systime.hour - systime.timeZone / 3600;
        //处理加减时差后小时跨越0点的情况
        if (systime.hour > 23) {
            // A single 24-hour step handles one wrap past midnight. Only the day moves; month and
            // year are printed as received.
            systime.day++;
            systime.hour -= 24;
        } else if (systime.hour < 0) {
            systime.day--;
            systime.hour += 24;
        }
        if (CommonUtils.isChinaLocale())
            return systime.year + "/" + twoDigits(systime.mon) + "/" + twoDigits(systime.day) + " " + formatHour(systime.hour) + ":" + twoDigits(systime.minute) + " " + getAmPm(systime.hour);
        else
            return twoDigits(systime.mon) + "/" + twoDigits(systime.day) + "/" + systime.year + " " + formatHour(systime.hour) + ":" + twoDigits(systime.minute) + " " + getAmPm(systime.hour);

    }

    /**
     * Pads with one leading zero only when the decimal text is one character long, so 7 gives "07"
     * and 12 gives "12".
     */
    private String twoDigits(int n) {
        return Integer.toString(n).length() < 2 ? "0" + n : Integer.toString(n);
    }

    private String formatHour(int hour) {

        // In 12-hour mode 15 prints as "03". Hours 0 and 12 both print as "00", and getAmPm tells
        // them apart.
        return twoDigits(CommonUtils.is12HourFormat() ? hour % 12 : hour);
    }

    private String getAmPm(int hour) {
        if (CommonUtils.is12HourFormat()) {
            // Hours 12 to 23 count as afternoon. The result is empty in 24-hour mode, which leaves
            // a trailing space in formatTime's output.
            if (CommonUtils.isChinaLocale()) return hour > 11 ? "下午" : "上午";

            else return hour > 11 ? "PM" : "AM";

        }
        return "";
    }

}
