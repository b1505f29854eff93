/*
 * Drives a base-station settings screen. It asks the station, through the device SDK, for its info
 * and time and to reboot. It sends delete and firmware-check requests through the app's request
 * queue. Each outcome goes to a NetworkConfigView that is held only weakly. loadDeviceInfo fills
 * in the station's server address when needed and then hands off to checkFirmwareVersion, which
 * sets the station's update status. A server-side success in deleteStation leads to saveStation,
 * which clears the station's local files, database rows and device-list entry on a worker thread.
 */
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
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StationSettingPresenter {
    /**
     * Log tag passed to Logger.debug when a firmware check returns successfully.
     */
    private String tag = "StationSettingPresenter";

    /**
     * Weak so that a pending device or network callback does not keep the screen alive; every
     * callback that touches the view first checks get() for null. The delete and firmware methods
     * also cast the view to BaseStationSettingActivity to register their request tags, so the view
     * must be that activity.
     */
    private WeakReference<NetworkConfigView> viewRef;

    /**
     * Device SDK commands; every station call in this presenter goes through this one
     * NvrMethodImpl, keyed by the station's handle or by the station itself.
     */
    private DeviceCommands service;

    public StationSettingPresenter(NetworkConfigView NetworkConfigView) {
        viewRef = new WeakReference<>(NetworkConfigView);
        service = new NvrMethodImpl();
    }

    /**
     * 加载基站信息
     */
    public void loadDeviceInfo(final BaseStation station) {
        // Device info is fetched when the product name is still missing or the update status is
        // UNKNOW. If the name is missing but the status is already known, the info is still
        // fetched, yet checkFirmwareVersion then only calls onDisconnect and sends no request.
        boolean needRequest = (station != null && station.getProductName() == null) || station.getUpdateStatus() == UpdateStatus.UNKNOW;

        if (needRequest) {
            //加载基站型号
            service.getDeviceInfo(station.getHandle(), new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Only the one-argument onSuccess acts. The coded success and the error
                    // callback are empty, so a failed query leaves the station unchanged and no
                    // firmware check follows.
                    if (response == null)
                        return;
                    try {
                        // The device info is packed into ServerAddress fields. devName is
                        // Base64-decoded, and reserved is set to empty. Keys for which j is
                        // true leave their field unset.
                        JSONObject jsonObject = (JSONObject) response;
                        ServerAddress serverAddress = new ServerAddress();
                        serverAddress.reserved = "";
                        // isNull is true both for a missing key and for a JSON null, so either
                        // case keeps the ServerAddress default for that field.
                        if (!jsonObject.isNull("devName"))
                            serverAddress.devName = new String(Base64.decode(jsonObject.getString("devName"), Base64.DEFAULT));
                        if (!jsonObject.isNull("productName"))
                            serverAddress.productName = jsonObject.getString("productName");
                        if (!jsonObject.isNull("firmwareVersion"))
                            serverAddress.firmwareVersion = jsonObject.getString("firmwareVersion");
                        if (!jsonObject.isNull("hardwareVersion"))
                            serverAddress.hardwareVersion = jsonObject.getString("hardwareVersion");
                        // The new address replaces the station's previous one, and
                        // checkFirmwareVersion builds FirmwareLatestStationRequest from it.
                        station.setServerAddress(serverAddress);
                        checkFirmwareVersion(station);
                    } catch (JSONException e) {
                        // A malformed field throws before setServerAddress, so neither the address
                        // update nor the firmware check happens.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(Object response, int code) {

                }

                @Override
                public void onError(Object response, int messageCode) {

                }
            });
        } else {
            // No query needed; checkFirmwareVersion decides from the status and address whether to
            // contact the server.
            checkFirmwareVersion(station);
        }
    }

    /**
     * Reports the outcome of the local cleanup in saveStation; both methods are invoked through
     * the main-thread handler.
     */
    interface StationCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Runs on the shared thread pool. onSuccess and onFailure are posted to the main thread.
     */
    private void saveStation(final BaseStation station, final StationCallback callback) {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 删除本地环境下的存储路径
                    if (AppGlobals.isDeleteFileChecked) {
                        // Device files are removed only when the global delete-files flag is set;
                        // the database rows below are removed either way.
                        FileUtil.deleteDeviceFiles(station);
                    }
                    // Removes the station's own row and then its related rows looked up by MAC,
                    // both scoped to the current account.
                    DatabaseOps.deleteBaseStation(station, AppSettings
                            .getInstance().getAccount());
                    DatabaseOps.deleteBpiByStation(station.getMac(),
                            AppSettings.getInstance().getAccount());
                    // The camera list is reloaded only after the rows are gone, and then the
                    // station is dropped from the shared in-memory device list.
                    CommonUtils.reloadCameraList();
                    AppGlobals.deviceList.remove(station);
                    // The success callback is only posted here; station.release() runs right after
                    // on the worker thread, so the callback may run before or after the release.
                    if (callback != null) AppGlobals.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                    station.release();
                } catch (Exception e) {
                    // Any exception from the steps above lands here; steps that already finished
                    // are not undone.
                    AppGlobals.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }


    /**
     * 重启基站
     */
    @ApiName(value = "rebootSystem")
    public void reboot(BaseStation station) {
        // Only the one-argument onSuccess counts as a successful reboot. The coded onSuccess is
        // handled like an error and shows failure.
        service.rebootSystem(station.getHandle(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (viewRef != null && viewRef.get() != null) viewRef.get().showSuccess();
            }

            @Override
            public void onSuccess(Object response, int code) {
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
        // Logs in again with no callback, so the result never reaches the view.
        service.login(station, null);
    }

    /**
     * 刷新基站状态
     */
    public void checkStatus(final BaseStation station) {
        service.login(station, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (viewRef != null && viewRef.get() != null)
                    viewRef.get().showLoading();
            }

            @Override
            public void onSuccess(Object response, int code) {
                // Code 3 is the only coded success that is handled: the view shows the station's
                // MAC and the SDK session for the station is released. Other codes and all errors
                // change nothing.
                if (code == 3 && viewRef != null && viewRef.get() != null) {
                    viewRef.get().showAddress(station.getMac());
                    service.release(station);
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
        // The success response is cast straight to DevSystemTime, not parsed from JSON as in
        // getSystemTime. formatTime shifts its hour and date in place before showGateway displays
        // it. On error only the loading indicator is hidden.
        service.setSystemTime(station.getHandle(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (viewRef == null || viewRef.get() == null) return;
                DevSystemTime systemTime = (DevSystemTime) response;
                if (systemTime == null) return;
                viewRef.get().showGateway(formatTime(systemTime));
            }

            @Override
            public void onSuccess(Object response, int code) {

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
        // Server check before deleting. Data 0 passes, any other Integer rejects, and data that is
        // not an Integer triggers neither view method.
        RequestManager.ApiRequest apiRequest = RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                if (viewRef == null || viewRef.get() == null) return;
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
                // A failed check request is treated as passed, so a network error does not block
                // the deletion flow.
                viewRef.get().onDeleteCheckPassed();
            }
        }, request);
        // High priority is set, and registRequest receives the same tag string that is used for
        // the queue.
        apiRequest.setPriority(com.android.volley.Request.Priority.HIGH);
        RequestManager.getInstance().addWithTag(apiRequest.build(), "DeleteCameraCheckEntity");
        ((BaseStationSettingActivity) viewRef.get()).registRequest("DeleteCameraCheckEntity");
    }

    public void deleteStation(final BaseStation station) {
        final DeleteStationEntity request = new DeleteStationEntity(station);
        // Local cleanup runs only after the server accepts the delete. Both cleanup outcomes call
        // onConnect, so the view cannot tell whether local removal failed. A server failure passes
        // its result code to showDeleteFailed and leaves local data untouched.
        RequestManager.ApiRequest apiRequest = RequestManager.newRequest(new ResponseListener() {


            @Override
            public void onResponseSucceed(Response2 response, Object data) {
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
        apiRequest.setPriority(com.android.volley.Request.Priority.HIGH);
        RequestManager.getInstance().addWithTag(apiRequest.build(), "DeleteStationEntity");
        ((BaseStationSettingActivity) this.viewRef.get()).registRequest("DeleteStationEntity");
    }

    /**
     * 检查基站固件版本
     */
    public void checkFirmwareVersion(BaseStation station) {
        // Proceeds only while the status is UNKNOW and an address exists; otherwise the view gets
        // onDisconnect at once. A status already set by an earlier check therefore skips the
        // request.
        if (station.getUpdateStatus() != UpdateStatus.UNKNOW || station
                .getServerAddress() == null) {
            if (viewRef != null && viewRef.get() != null) viewRef.get().onDisconnect();
            return;
        }
        FirmwareLatestStationRequest request = new FirmwareLatestStationRequest(station.getServerAddress(), station.getMac());
        RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                JSONObject result = (JSONObject) data;
                Logger.debug(tag, result.toString());
                // An absent or null firmwareList means LATESTVERSION. Any present value, even an
                // empty array, means HASNEWVERSION.
                if (result.isNull("firmwareList")) station.setUpdateStatus(UpdateStatus.LATESTVERSION);
                else station.setUpdateStatus(UpdateStatus.HASNEWVERSION);
                if (viewRef == null || viewRef.get() == null) return;
                viewRef.get().onDisconnect();
            }

            @Override
            public void onResponseFailed(Response2 response, int resultCode, String resultContent) {
                // Three listed codes count as up to date. Any other failure resets the status to
                // UNKNOW, so a later call to checkFirmwareVersion asks the server again.
                switch (resultCode) {
                    case 10120:
                    case 10121:
                    case 10123:
                        station.setUpdateStatus(UpdateStatus.LATESTVERSION);
                        break;

                    default:
                        station.setUpdateStatus(UpdateStatus.UNKNOW);
                        break;
                }
                if (viewRef == null || viewRef.get() == null) return;
                viewRef.get().onDisconnect();
            }
        }, request).build(), "FirmwareLatest");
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
                // Each present key is copied into DevSystemTime, with two renamed: month goes to
                // mon and min goes to minute. Missing or null keys keep the DevSystemTime default.
                if (response == null || viewRef == null || viewRef.get() == null)
                    return;
                DevSystemTime sysTime = new DevSystemTime();
                JSONObject jsonObject = (JSONObject) response;
                try {
                    if (!jsonObject.isNull("isDst"))
                        sysTime.isDst = jsonObject.getInt("isDst");
                    if (!jsonObject.isNull("ntpServer"))
                        sysTime.ntpServer = jsonObject.getString("ntpServer");
                    if (!jsonObject.isNull("year"))
                        sysTime.year = jsonObject.getInt("year");
                    if (!jsonObject.isNull("month"))
                        sysTime.mon = jsonObject.getInt("month");
                    if (!jsonObject.isNull("day"))
                        sysTime.day = jsonObject.getInt("day");
                    if (!jsonObject.isNull("hour"))
                        sysTime.hour = jsonObject.getInt("hour");
                    if (!jsonObject.isNull("min"))
                        sysTime.minute = jsonObject.getInt("min");
                    if (!jsonObject.isNull("sec"))
                        sysTime.sec = jsonObject.getInt("sec");
                    if (!jsonObject.isNull("timeZone"))
                        sysTime.timeZone = jsonObject.getInt("timeZone");
                    if (!jsonObject.isNull("timeSource"))
                        sysTime.timeSource = jsonObject.getInt("timeSource");
                    if (!jsonObject.isNull("dateFormat"))
                        sysTime.dateFormat = jsonObject.getInt("dateFormat");
                    if (!jsonObject.isNull("timeFormat"))
                        sysTime.timeFormat = jsonObject.getInt("timeFormat");
                } catch (JSONException e) {
                    // A bad field stops parsing at that key, but the partly filled time is still
                    // formatted and shown below.
                    e.printStackTrace();
                }
                // formatTime shifts the parsed time by its timeZone before showDns displays it.
                viewRef.get().showDns(formatTime(sysTime));
            }

            @Override
            public void onSuccess(Object response, int code) {

            }

            @Override
            public void onError(Object response, int messageCode) {

            }
        });
    }


    /**
     * Converts the device time for display and writes the shifted hour and date back into systime.
     * timeZone is in seconds and is subtracted. For example, hour 10 with timeZone -28800 becomes
     * 10 - (-8) = 18. Integer division drops part-hours, so -19800 shifts by 5.
     */
    private String formatTime(DevSystemTime systime) {
        //时区转换成小时
        systime.hour = systime.hour - systime.timeZone / 3600;
        //处理加减时差后小时跨越0点的情况
        if (systime.hour > 23) {
            // A single 24-hour step handles one wrap past midnight. The day moves, and month and
            // year follow when the day leaves the month.
            systime.day++;
            systime.hour -= 24;
            normalizeDate(systime);
        } else if (systime.hour < 0) {
            // Mirror case of the branch above. Hour 2 with timeZone 28800 gives 2 - 8 = -6, so the
            // day drops by one and the hour becomes 18; a resulting day 0 is normalized to the
            // last day of the previous month.
            systime.day--;
            systime.hour += 24;
            normalizeDate(systime);
        }
        // China locale prints year/month/day, and other locales print month/day/year. Both append
        // hour:minute and the marker from getAmPm; that marker is empty in 24-hour mode, which
        // leaves a trailing space. For example, hour 18 and minute 5 in 12-hour mode outside China
        // give "06:05 PM".
        if (CommonUtils.isChinaLocale())
            return systime.year + "/" + twoDigits(systime.mon) + "/" + twoDigits(systime.day) + " " + formatHour(systime.hour) + ":" + twoDigits(systime.minute) + " " + getAmPm(systime.hour);
        else
            return twoDigits(systime.mon) + "/" + twoDigits(systime.day) + "/" + systime.year + " " + formatHour(systime.hour) + ":" + twoDigits(systime.minute) + " " + getAmPm(systime.hour);

    }

    /**
     * Relies on Calendar's default leniency to roll an out-of-range day into the neighbouring
     * month and year: day 32 of month 12 becomes day 1 of month 1 of the next year. UTC avoids
     * daylight-saving shifts, and clear() zeroes the time fields. Calendar months are zero-based,
     * hence the -1 on set and the +1 on read.
     */
    private void normalizeDate(DevSystemTime systime) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(systime.year, systime.mon - 1, systime.day);
        systime.year = cal.get(Calendar.YEAR);
        systime.mon = cal.get(Calendar.MONTH) + 1;
        systime.day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Adds one leading zero only when the decimal text is shorter than two characters: 7 gives
     * "07", and 12 stays "12".
     */
    private String twoDigits(int n) {
        return Integer.toString(n).length() < 2 ? "0" + n : Integer.toString(n);
    }

    private String formatHour(int hour) {

        // In 12-hour mode 15 prints as "03". Hours 0 and 12 both print as "12", and getAmPm tells
        // them apart.
        return twoDigits(CommonUtils.is12HourFormat() ? (hour % 12 == 0 ? 12 : hour % 12) : hour);
    }

    /**
     * Hours 12 to 23 get the afternoon marker and hours 0 to 11 the morning marker. Under the
     * China locale these are Chinese words; otherwise they are PM and AM.
     */
    private String getAmPm(int hour) {
        if (CommonUtils.is12HourFormat()) {
            if (CommonUtils.isChinaLocale()) return hour > 11 ? "下午" : "上午";

            else return hour > 11 ? "PM" : "AM";

        }
        // In 24-hour mode no marker is added.
        return "";
    }

}
