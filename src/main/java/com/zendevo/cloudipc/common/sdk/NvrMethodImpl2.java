/*
 * Turns app requests for NVR and base-station devices into native SDK calls and JSON commands, and
 * reports each result to a ResponseCallback. Blocking work runs on AppGlobals.threadPool, and each
 * callback call is posted through the shared handler. Most device methods log in first, where 0
 * means success, and then issue one native call or command whose code selects onResponse or
 * onError. Plain configuration commands share sendJsonCommand, and record and close-video results
 * share notifyResult. Live-video and playback open and close must be called on the main thread and
 * delegate to the task object TaskManager.getThread returns for the device id; playback searches
 * also write the one mutable field, playbackRecords.
 */
package com.zendevo.cloudipc.common.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.disk.PowerUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DiscoveryResult;
import com.zendevo.cloudipc.entity.PlaybackResult;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.FirmwareVersionInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.IntListener;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.event.TaskManager;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.command.CommandExecutor;
import com.ellara.command.CommandResult;
import com.ellara.command.CommandSender;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType0;
import com.ivyio.sdk.OpenPlaybackArgsType0;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType0;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.ivyio.sdk.PlaybackSeekArgsType0;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * NVR组件方法实现，只含跟NVR交互相关的代码
 */
public class NvrMethodImpl2 implements ExtendedCommands
{
    /**
     * Tag passed to each Logger call in this class.
     */
    private String logTag = "FosNVRMethodImplToNVR";

    /**
     * Handler taken from AppGlobals.mainHandler; every callback call below goes through
     * handler.post, so callbacks run on that handler's looper thread and not on the pool thread
     * that produced the result.
     */
    private Handler handler;

    /**
     * Written by getPlaybackRecordList on its pool thread; it points at the list of whichever
     * search last reached that assignment.
     */
    private ArrayList<PlaybackRecordListInfoArgsType0> playbackRecords;

    /**
     * The handler is read only once, here, so AppGlobals.mainHandler has to be set before this
     * object is built; a null there makes every later post throw NullPointerException.
     */
    public NvrMethodImpl2()
    {
        this.handler = AppGlobals.mainHandler;
    }

    /**
     * A null device returns at once and nothing is posted. On a pool thread the concrete type
     * picks the login: BaseStation.login or NvrDevice.login, and any other type counts as -1. A
     * code of 0 posts onResponse(device). Any other code posts the two-argument onResponse(device,
     * code), not onError, so callers tell failure apart by which overload fires.
     */
    @Override
    public void login(final DeviceBase device, final ResponseCallback callback)
    {
        if (device == null)
        {
            return;
        }

        AppGlobals.threadPool.submit(new Runnable()
        {

            @Override
            public void run()
            {
                // Each branch assigns result exactly once, so it is definitely assigned before the
                // callback check below.
                int result;
                if (device instanceof BaseStation)
                    {
                        BaseStation baseStation = (BaseStation) device;
                        result = baseStation.login();
                    }
                    else if (device instanceof NvrDevice)
                    {
                        NvrDevice nvrDevice = (NvrDevice) device;
                        result = nvrDevice.login();
                    }
                    else
                    {
                        // An unsupported device type is reported like a failed login, with code
                        // -1.
                        result = -1;
                    }

                // With a null callback the login still runs; only the report is skipped.
                if (callback != null)
                {
                    if (result == 0)
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onResponse(device);
                            }
                        });
                    }
                    else
                    {
                        // Final copy of the failure code for the posted Runnable.
                        final int errorCode = result;
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onResponse(device, errorCode);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A null device returns at once. On a pool thread, BaseStation uses logout2, NvrDevice uses
     * logoutDevice, and any other type does nothing. No callback exists, so a caller cannot learn
     * when the logout has finished.
     */
    @Override
    public void logout(final DeviceBase device)
    {
        if (device == null)
        {
            return;
        }

        AppGlobals.threadPool.submit(new Runnable()
        {

            @Override
            public void run()
            {
                if (device instanceof BaseStation)
                    {
                        BaseStation baseStation = (BaseStation) device;
                        baseStation.logout2();
                    }
                    else if (device instanceof NvrDevice)
                    {
                        NvrDevice nvrDevice = (NvrDevice) device;
                        nvrDevice.logoutDevice();
                    }

            }
        });

    }

    /**
     * On a pool thread this asks the native layer to fill a fixed array of discovered nodes and
     * wraps it in a DiscoveryResult. The whole 50-slot array is passed on with count set to the
     * native return value, so readers must look only at nodes[0] to nodes[count - 1]. For example,
     * a return of 3 fills slots 0 to 2, and slots 3 to 49 stay as Discovery2 left them, null if
     * untouched. A negative return posts onError(null, num) instead.
     */
    @Override
    public void discover(final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {

            @Override
            public void run()
            {
                // The discovery state is read only for the log line; it does not gate the search.
                final int flag = EllaRaJNI.GetDiscoveryState();
                Logger.debug(logTag, "EllaRaJNI.GetDiscoveryState=" + flag);

                // The array length is the capacity handed to Discovery2, so at most this many
                // devices can come back from one search.
                int maxSearchNum = 50;
                final DiscoveryNode[] nodes = new DiscoveryNode[maxSearchNum];
                final int num = EllaRaJNI.Discovery2(nodes, nodes.length);
                Logger.debug(logTag, "EllaRaJNI.DiscoveryNVR2:，搜索到的局域网设备数为：" + num);
                final DiscoveryResult result = new DiscoveryResult();
                result.nodes = nodes;
                result.count = num;
                if (callback != null)
                {
                    // Zero devices found still counts as success and posts an empty result.
                    if (num >= 0)
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onResponse(result);
                            }
                        });
                    }
                    else
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onError(null, num);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Logs in, sends the command with {"channel": channel} through CommandSender on this pool
     * thread, and parses the reply into a FirmwareVersionInfo that is passed to onResponse. Only a
     * reply whose ret reads "0" posts a result. A null reply, a missing ret or any other ret value
     * posts nothing, a JSONException posts onError(null, -1), and a failed login posts
     * onResponse(null, code). Unlike getDeviceInfo, nothing is written back onto the device.
     */
    @Override
    public void getChannelDeviceInfo(final NvrDevice device, final int channel, final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {

            @Override
            public void run()
            {
                // Login runs again on every call and gates the command; its code is reused as the
                // failure code in the else branch.
                int result = device.login();
                if (result == 0)
                {
                    // Going through a HashMap yields JSON such as {"channel":2} for channel 2.
                    HashMap<String, Object> getDevInfo = new HashMap<String, Object>();
                    getDevInfo.put("channel", channel);
                    JSONObject json = CommandSender.sendCommandForJson(device.getHandle(), 22025, new JSONObject(getDevInfo).toString());
                    Logger.info(logTag, "getDevInfo getDevInfo.result=" + (json == null ? "json is null" : json.toString()));

                    // A null reply ends the task with no callback at all, so the caller receives
                    // neither onResponse nor onError.
                    if (json == null)
                    {
                        return;
                    }

                    try
                    {
                        // On Android, JSONObject.getString converts a numeric ret to text, so both
                        // 0 and "0" in the reply pass the equals check below.
                        if (!json.isNull("ret"))
                        {
                            String ret = json.getString("ret");
                            if (ret.equals("0"))
                            {
                                // Each field is set only when its key is present and non-null;
                                // absent keys leave the FirmwareVersionInfo defaults in place.
                                final FirmwareVersionInfo firmwareVersionInfo = new FirmwareVersionInfo();
                                if (!json.isNull("devType"))
                                    firmwareVersionInfo.devType = json.getString("devType");
                                if (!json.isNull("platType"))
                                    firmwareVersionInfo.platType = json.getString("platType");
                                if (!json.isNull("sensorType"))
                                    firmwareVersionInfo.sensorType = json.getString("sensorType");
                                if (!json.isNull("wifiType"))
                                    firmwareVersionInfo.wifiType = json.getString("wifiType");
                                if (!json.isNull("language"))
                                    firmwareVersionInfo.language = json.getString("language");
                                if (!json.isNull("productName"))
                                    firmwareVersionInfo.productName = json.getString("productName");
                                // devName arrives Base64-encoded; it is decoded with DEFAULT flags
                                // and the bytes become a String in the platform default charset.
                                if (!json.isNull("devName"))
                                    firmwareVersionInfo.devName = new String(Base64.decode(json.getString("devName"), Base64.DEFAULT));
                                if (!json.isNull("firmwareVersion"))
                                    firmwareVersionInfo.firmwareVersion = json.getString("firmwareVersion");
                                if (!json.isNull("hardwareVersion"))
                                    firmwareVersionInfo.hardwareVersion = json.getString("hardwareVersion");
                                if (!json.isNull("serialNo"))
                                    firmwareVersionInfo.serialNo = json.getString("serialNo");
                                if (!json.isNull("uid"))
                                    firmwareVersionInfo.uid = json.getString("uid");
                                if (!json.isNull("mac"))
                                    firmwareVersionInfo.mac = json.getString("mac");
                                if (!json.isNull("oemCode"))
                                    firmwareVersionInfo.oemCode = json.getString("oemCode");

                                handler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        callback.onResponse(firmwareVersionInfo);
                                    }
                                });
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // Any parse failure part-way through discards the fields already read and
                        // reports the generic -1.
                        e.printStackTrace();
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onError(null, -1);
                            }
                        });
                    }
                }
                else
                {
                    // The login code reaches the caller as the second argument of onResponse,
                    // matching the login method's convention.
                    handler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            callback.onResponse(null, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * No login happens here; device.getHandle() is read on the caller's thread and must already be
     * valid. The current user name and password come from the device and the new ones from the
     * arguments. The reply is reported by sendJsonCommand.
     */
    @Override
    public void changeUserNameAndPassword(NvrDevice device, String username, String password, ResponseCallback callback)
    {
        // On Android, put with a String name throws JSONException only for a null name or a
        // non-finite number, so these calls do not reach the catch. A null value removes the key,
        // so a null username or password leaves that field out of the JSON.
        JSONObject object = new JSONObject();
        try
        {
            object.put("usr", device.getUserName());
            object.put("newUsr", username);
            object.put("pwd", device.getPassword());
            object.put("newPwd", password);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        sendJsonCommand(device.getHandle(), 22023, object.toString(), callback);
    }

    /**
     * Opening live video must start on the main thread; otherwise TaskException is thrown before
     * any task is queued. The work runs through the object TaskManager.getThread returns for this
     * device id. onOpenVideo posts the result: 0 and 15 go to onResponse(result), 1 goes to
     * onError(deviceBase, 1), and any other code goes to onResponse(deviceBase, code).
     */
    @Override
    public void openLiveVideo(int handle, int screenMode, DeviceBase deviceBase, ResponseCallback callback)
            throws TaskException
    {
        // Looper.myLooper() returns null on threads that have no looper, which also fails this
        // check.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new TaskException("use openLiveVideo must in UI Thread");
        }
        // The task object is looked up by getDeviceId(), so any change to the device id changes
        // which object receives later calls for this device.
        TaskManager.getThread(deviceBase.getDeviceId()).startTask(handle, screenMode, deviceBase, new IntListener()
        {
            @Override
            public void onOpenVideo(final Integer result)
            {
                // Calling super first keeps whatever the base IntListener does with the result.
                super.onOpenVideo(result);
                if (callback != null)
                {
                    // Comparing the Integer with int literals unboxes it, so these are value
                    // comparisons.
                    if (result == 0 || result == 15)
                        {
                            // The thread that calls onOpenVideo is chosen by the task object;
                            // posting moves each callback onto the handler's thread either way.
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(result);
                                }
                            });
                        }
                        else if (result == 1)
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onError(deviceBase, result);
                                }
                            });
                        }
                        else
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(deviceBase, result);
                                }
                            });
                        }
                }
            }
        });
    }

    /**
     * 跟 {@link #openLiveVideo(int, int, DeviceBase, ResponseCallback)} 配套使用
     */
    @Override
    public void closeLiveVideo(int handle, DeviceBase deviceBase, ResponseCallback callback) throws TaskException
    {
        // Runs the same main-thread check as openLiveVideo and goes to the same per-device task
        // object, so the close is handled where the open was queued.
        Logger.info(this.logTag, "FosNVRMethodImpl-------------------->>>>>closeLiveVideo");
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new TaskException("use closeLiveVideo must in UI Thread");
        }

        // The close result arrives through onCloseVideo and is reported by notifyResult.
        TaskManager.getThread(deviceBase.getDeviceId()).stopLiveVideo(handle, deviceBase, new IntListener()
        {
            @Override
            public void onCloseVideo(Integer result)
            {
                // Unlike openLiveVideo, the close result uses the plain 0 / non-zero split of
                // notifyResult.
                super.onCloseVideo(result);
                notifyResult(result, callback);
            }
        });
    }

    /**
     * Fire-and-forget: the release runs on a pool thread and nothing reports when it finishes.
     * Types other than BaseStation and NvrDevice are ignored. The overload taking a callback does
     * the same work and then posts onResponse.
     */
    @Override
    public void release(final DeviceBase deviceBase)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                if (deviceBase instanceof BaseStation)
                    {
                        ((BaseStation) deviceBase).release();
                    }
                    else if (deviceBase instanceof NvrDevice)
                    {
                        NvrDevice nvrDevice = (NvrDevice) deviceBase;
                        nvrDevice.releaseHandle();
                    }

            }
        });
    }

    /**
     * Like getChannelDeviceInfo, but it accepts a BaseStation too, sends an empty JSON object, and
     * stores what it learns on the device instead of returning it. The decoded name goes to
     * setName, the mac to setDeviceId, and the whole FirmwareVersionInfo to
     * setFirmwareVersionInfo, and then onResponse(null) is posted. A null reply, a missing ret or
     * a ret other than "0" posts nothing. A failed login, or -1 for an unsupported type, posts
     * onResponse(null, code).
     */
    @Override
    public void getDeviceInfo(final DeviceBase deviceBase, final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {

            @Override
            public void run()
            {
                // result is assigned once per branch, so the posted Runnable below can capture it
                // directly.
                int result;

                if (deviceBase instanceof BaseStation)
                    {
                        BaseStation baseStation = (BaseStation) deviceBase;
                        result = baseStation.login();
                    }
                    else if (deviceBase instanceof NvrDevice)
                    {
                        NvrDevice nvrDevice = (NvrDevice) deviceBase;
                        result = nvrDevice.login();
                    }
                    else
                    {
                        result = -1;
                    }

                if (result == 0)
                {
                    // new JSONObject().toString() sends "{}", with no channel field.
                    JSONObject json = CommandSender.sendCommandForJson(deviceBase.getHandle(), 22025, new JSONObject().toString());
                    Logger.info(logTag, "getDevInfo getDevInfo.result=" + (json == null ? "json is null" : json.toString()));

                    if (json == null)
                    {
                        return;
                    }

                    try
                    {
                        if (!json.isNull("ret"))
                        {
                            String ret = json.getString("ret");
                            if (ret.equals("0"))
                            {
                                FirmwareVersionInfo firmwareVersionInfo = new FirmwareVersionInfo();
                                if (!json.isNull("devType"))
                                    firmwareVersionInfo.devType = json.getString("devType");
                                if (!json.isNull("platType"))
                                    firmwareVersionInfo.platType = json.getString("platType");
                                if (!json.isNull("sensorType"))
                                    firmwareVersionInfo.sensorType = json.getString("sensorType");
                                if (!json.isNull("wifiType"))
                                    firmwareVersionInfo.wifiType = json.getString("wifiType");
                                if (!json.isNull("language"))
                                    firmwareVersionInfo.language = json.getString("language");
                                if (!json.isNull("productName"))
                                    firmwareVersionInfo.productName = json.getString("productName");
                                if (!json.isNull("devName"))
                                {
                                    firmwareVersionInfo.devName = new String(Base64.decode(json.getString("devName"), Base64.DEFAULT));
                                    // The device name is updated on the pool thread as soon as
                                    // devName is decoded, before the remaining fields are read.
                                    deviceBase.setName(firmwareVersionInfo.devName);
                                }
                                if (!json.isNull("firmwareVersion"))
                                    firmwareVersionInfo.firmwareVersion = json.getString("firmwareVersion");
                                if (!json.isNull("hardwareVersion"))
                                    firmwareVersionInfo.hardwareVersion = json.getString("hardwareVersion");
                                if (!json.isNull("serialNo"))
                                    firmwareVersionInfo.serialNo = json.getString("serialNo");
                                if (!json.isNull("uid"))
                                    firmwareVersionInfo.uid = json.getString("uid");
                                if (!json.isNull("mac"))
                                {
                                    firmwareVersionInfo.mac = json.getString("mac");
                                    // The mac becomes the device id, so later
                                    // TaskManager.getThread(getDeviceId()) calls for this device
                                    // pass the mac.
                                    deviceBase.setDeviceId(firmwareVersionInfo.mac);
                                }
                                if (!json.isNull("oemCode"))
                                    firmwareVersionInfo.oemCode = json.getString("oemCode");
                                // The info object is stored before the post, so a callback that
                                // reads the device sees the new values.
                                deviceBase.setFirmwareVersionInfo(firmwareVersionInfo);
                                handler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        // The callback gets no payload; callers read the results
                                        // from deviceBase.
                                        callback.onResponse(null);
                                    }
                                });
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // setName and setDeviceId may already have run when a later field fails to
                        // parse, so the device can be left partly updated alongside the -1 error.
                        e.printStackTrace();
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onError(null, -1);
                            }
                        });
                    }
                }
                else
                {
                    handler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            callback.onResponse(null, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs in, has FosNVRJNI.GetProductAllInfo fill a new ProductAllInfo, and on success stores it
     * on the device and passes it to onResponse. Native failure, or a filled info whose reserve[0]
     * is -1, posts onError(null, -1). A failed login posts onResponse(device, loginResult). Here
     * the task goes to threadPool.execute, while most other methods use submit.
     */
    @Override
    public void getProductAllInfo(final NvrDevice device, final ResponseCallback callback)
    {
        AppGlobals.threadPool.execute(new Runnable()
        {

            public void run()
            {
                int loginResult = device.login();
                if (loginResult == 0)
                {
                    ProductAllInfo info = new ProductAllInfo();
                    Logger.info(logTag, "getProductAllInfo start.\nuid=" + device.getUid() + "\nhandlerNO="
                            + device.getHandle());
                    // device.getHandle() is read after login, so it is the handle that login has
                    // just checked.
                    int result = FosNVRJNI.GetProductAllInfo(device.getHandle(), 3000, info);
                    Logger.info(logTag, "getProductAllInfo end. result=" + result);

                    if (result == 0)
                    {
                        // A zero return code alone does not count as success; reserve[0] of -1
                        // also rejects the data, and in that case it is not stored on the device.
                        if (-1 == info.reserve[0])
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    if (callback != null)
                                    {
                                        callback.onError(null, -1);
                                    }
                                }
                            });
                        }
                        else
                        {
                            // The device keeps only successfully fetched info; failed calls leave
                            // the previous value untouched.
                            device.setProductInfo(info);
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(info);
                                }
                            });
                        }
                    }
                    else
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onError(null, -1);
                            }
                        });

                    }
                }
                else
                {
                    // A failed login is logged and its code passed on through onResponse, not
                    // onError.
                    Logger.error(logTag, "getProductAllInfo loginResult=" + loginResult);
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            callback.onResponse(device, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * The channel field is fixed at 0 whatever the handle refers to; the reply goes through
     * sendJsonCommand.
     */
    @Override
    public void reboot(int handle, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("channel", 0);
        sendJsonCommand(handle, 26023, new JSONObject(map).toString(), callback);
    }

    /**
     * The channel goes into bitCh unchanged, unlike getPlaybackRecordList, which converts its
     * channel with PowerUtils.powerOfTwo first. The name argument is sent as the url field, and
     * type is fixed at 1. No login is made and the handle is read on the caller's thread.
     */
    @Override
    public void startFirmwareUpgrade(NvrDevice deviceBase, int channel, String name, ResponseCallback callback)
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("bitCh", channel);
            object.put("url", name);
            object.put("type", 1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        sendJsonCommand(deviceBase.getHandle(), 26035, object.toString(), callback);
    }

    /**
     * Logs in and pages through the device's playback records for one channel and type between
     * beginTime and endTime, in requests of up to 40. Each page posts a PlaybackResult with the
     * records kept so far, so onResponse can fire several times for one search. Only records whose
     * sTime is strictly after beginTime are kept. Login failure, a failed first request, an empty
     * or null first page, and a first-page totalCnt of 0 or less each post onError(null, -1); the
     * last of these comes after the first page has already been posted.
     */
    @Override
    public void getPlaybackRecordList(final NvrDevice nvrDevice, final int playbackType, final long beginTime,
            final long endTime, final int channel, final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {
            public void run()
            {
                int loginResult = nvrDevice.login();
                if (loginResult == 0)
                {
                    // The converted value, not the raw channel, goes to every request in this
                    // search, including the later pages.
                    int searchChannel = PowerUtils.powerOfTwo(channel);
                    Logger.info(logTag, "getNVRPlaybackRecodeList before,StartTime=" + beginTime + ",endTime:" + endTime
                            + ",searchChannel:" + searchChannel + ",recodeType:" + playbackType);

                    GetPlaybackListArgsType0 getVideo = new GetPlaybackListArgsType0();
                    // The first request starts at offset 0; later offsets come from curCnt.
                    getVideo.startNo = 0;
                    getVideo.sTime = beginTime;
                    getVideo.eTime = endTime;
                    getVideo.cnt = 40;
                    getVideo.type = playbackType;

                    // The same s object is handed to every request, and each call overwrites
                    // s.list, so values from a page must be copied out before the next request.
                    PlaybackRecordListArgsArrayType0 s = new PlaybackRecordListArgsArrayType0();
                    int result = EllaRaJNI.getPlaybakVideoList(nvrDevice.getHandle(), getVideo, s, searchChannel);
                    Logger.info(logTag, "getNVRPlaybackRecodeList after,result=" + result);

                    // A new list is created on every search, before the result code is checked.
                    // Each posted Runnable carries its own copy of this search's list taken at post
                    // time, so a search started later on this instance does not change what
                    // still-pending posts of an earlier search deliver.
                    final ArrayList<PlaybackRecordListInfoArgsType0> records = new ArrayList<PlaybackRecordListInfoArgsType0>();
                    playbackRecords = records;
                    if (result == 0)
                    {
                        // A successful call that returns no page is reported as an error, not as
                        // an empty result.
                        if (s.list == null || s.list.length <= 0)
                        {
                            if (callback != null)
                                handler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        callback.onError(null, -1);
                                    }
                                });
                            return;
                        }
                        
                        if(s.list[0] == null)
                        {
                            if (callback != null)
                                handler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        callback.onError(null, -1);
                                    }
                                });
                            return;
                        }
                            
                        // The loop bound comes from this first page's totalCnt only; later pages'
                        // totalCnt values are just reported.
                        int totalCount = s.list[0].totalCnt;
                        int curCnt = s.list[0].curCnt;
                        for (int i = 0; i < curCnt; i++)
                        {
                            PlaybackRecordListInfoArgsType0 any = s.list[0].list[i];

                            // The test is strict: a record starting exactly at beginTime is
                            // dropped but still counted in curCnt. For example, a page of 40 with
                            // 2 such records keeps 38 and leaves curCnt at 40, so offsets follow
                            // records returned, not records kept.
                            if (any.sTime > beginTime)
                            {
                                records.add(any);
                            }
                        }

                        // The first page is posted before any further paging. One search can
                        // therefore fire onResponse many times, each time with a copy of the
                        // records gathered so far.
                        final int firstTotal = totalCount;
                        // Copying the list means the posted result does not change when later
                        // pages are appended to records.
                        final ArrayList<PlaybackRecordListInfoArgsType0> firstRecords = new ArrayList<PlaybackRecordListInfoArgsType0>(records);
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                // The total is taken at post time, before later pages overwrite
                                // the shared s.
                                callback.onResponse(new PlaybackResult(firstTotal, firstRecords));
                            }
                        });

                        // A non-positive total posts onError after the first-page onResponse
                        // already queued above, so the callback receives both.
                        if (totalCount > 0)
                        {
                            // Pages of 40 are requested from offset curCnt until curCnt reaches
                            // totalCount, a page returns no records, or a request fails. Example: a
                            // totalCnt of 95 gives requests at startNo 0, 40 and 80, returning 40,
                            // 40 and 15 records, and the loop stops at curCnt 95.
                            while (true)
                            {
                                // The next offset is the running count of returned records, so
                                // dropped records are not fetched again.
                                getVideo.startNo = curCnt;
                                getVideo.sTime = beginTime;
                                getVideo.eTime = endTime;
                                getVideo.cnt = 40;
                                getVideo.type = playbackType;
                                int listResult = EllaRaJNI.getPlaybakVideoList(nvrDevice.getHandle(), getVideo, s,
                                        searchChannel);

                                if (listResult == 0)
                                {
                                    // cnt and curCnt are read from the page that was just
                                    // returned; the later reads of s.list[0] in this pass see the
                                    // same page.
                                    int cnt = s.list[0].curCnt;
                                    List<PlaybackRecordListInfoArgsType0> everyTimes = new ArrayList<PlaybackRecordListInfoArgsType0>();
                                    for (int i = 0; i < cnt; i++)
                                    {
                                        PlaybackRecordListInfoArgsType0 any = s.list[0].list[i];
                                        if (any.sTime > beginTime)
                                        {
                                            everyTimes.add(any);
                                        }
                                    }

                                    curCnt += s.list[0].curCnt;

                                    // Records are appended to this search's list; earlier
                                    // PlaybackResults hold their own copies.
                                    records.addAll(everyTimes);
                                    // Each report uses this page's totalCnt, which may differ from
                                    // the totalCount that bounds the loop.
                                    final int pageTotal = s.list[0].totalCnt;
                                    final ArrayList<PlaybackRecordListInfoArgsType0> pageRecords = new ArrayList<PlaybackRecordListInfoArgsType0>(records);
                                    
                                    handler.post(new Runnable()
                                    {
                                        public void run()
                                        {
                                            callback.onResponse(new PlaybackResult(pageTotal,
                                                    pageRecords));
                                        }
                                    });

                                    // The stop test runs after posting, so an empty last page
                                    // still posts a copy equal to the previous one. cnt <= 0 stops
                                    // the loop when the device returns nothing before totalCount
                                    // is reached.
                                    if (curCnt >= totalCount || cnt <= 0)
                                    {
                                        break;
                                    }
                                }
                                else
                                {
                                    // A failed later page ends the search with no onError; the
                                    // pages already posted are all the caller receives.
                                    break;
                                }
                            }
                        }
                        else
                        {
                            if (callback != null)
                                handler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        callback.onError(null, -1);
                                    }
                                });
                        }

                    }
                    else
                    {
                        // The native failure code is dropped and reported as -1.
                        if (callback != null)
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onError(null, -1);
                                }
                            });

                    }
                }
                else
                {
                    // Unlike most methods here, a failed login is collapsed to -1 rather than
                    // passing on the login code.
                    if (callback != null)
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onError(null, -1);
                            }
                        });
                }
            }
        });
    }

    /**
     * 跟 {@link #closePlayback(NvrDevice, int, ResponseCallback)}配套使用
     */
    @Override
    public void openPlayback(NvrDevice device, int handle, final long beginTime, final long endTime,
            final ResponseCallback callback) throws TaskException
    {
        // The same main-thread rule as live video; the check runs before any playback arguments
        // are built.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new TaskException("use closeLiveVideo must in UI Thread");
        }
        // A TaskException from getThread or openPlayback is printed and then thrown on to the
        // caller, as the main-thread check above is.
        try
        {
            // argsType and streamType are fixed at 0; only the time range comes from the caller.
            OpenPlaybackArgsType0 openPlaybackArgsType0 = new OpenPlaybackArgsType0();
            openPlaybackArgsType0.argsType = 0;
            openPlaybackArgsType0.sTime = beginTime;
            openPlaybackArgsType0.eTime = endTime;
            openPlaybackArgsType0.streamType = 0;

            // device.getHandle() and the handle argument are passed separately. The result arrives
            // through onOpenDiskNvrPlayback.
            TaskManager.getThread(device.getDeviceId()).openPlayback(device.getHandle(), openPlaybackArgsType0, handle,
                    new IntListener()
                    {
                        @Override
                        public void onOpenDiskNvrPlayback(final Integer result)
                        {
                            super.onOpenDiskNvrPlayback(result);
                            if (callback != null)
                            {
                                // Playback open uses a plain 0 / non-zero split, unlike
                                // openLiveVideo, which also treats 15 as success and reports 1
                                // through onError.
                                if (result == 0)
                                {
                                    handler.post(new Runnable()
                                    {
                                        public void run()
                                        {
                                            callback.onResponse(null);
                                        }
                                    });
                                }
                                else
                                {
                                    handler.post(new Runnable()
                                    {
                                        public void run()
                                        {
                                            callback.onError(null, result);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
        catch (TaskException e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 跟 {@link #openPlayback(NvrDevice, int, long, long, ResponseCallback)}
     * 配套使用
     */
    @Override
    public void closePlayback(NvrDevice device, int handle, final ResponseCallback callback) throws TaskException
    {
        // Same main-thread rule as openPlayback, checked before the task object is looked up.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new TaskException("use closeLiveVideo must in UI Thread");
        }

        // As with opening, a TaskException here is printed and thrown on to the caller. The
        // result arrives through onCloseDiskNvrPlayback.
        try
        {
            // device.getHandle() and the caller's handle go through as two separate arguments, in
            // the same order openPlayback uses.
            TaskManager.getThread(device.getDeviceId()).closePlayback(device.getHandle(), handle, new IntListener()
            {
                @Override
                public void onCloseDiskNvrPlayback(final Integer result)
                {
                    super.onCloseDiskNvrPlayback(result);
                    if (callback != null)
                    {
                        // Any non-zero close result reaches onError with the code passed through
                        // unchanged.
                        if (result == 0)
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(null);
                                }
                            });
                        }
                        else
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onError(null, result);
                                }
                            });
                        }
                    }
                }
            });
        }
        catch (TaskException e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Logs in on a pool thread, then calls FosNVRJNI.SeekPBVideo with the device handle, the
     * caller's seek arguments, a fixed 30000 and the separate playback handle. Native failure
     * posts onError(null, -1) and drops the code. A failed login posts onError(null, loginResult),
     * while several other methods report login failure through onResponse.
     */
    @Override
    public void seekPlayback(final NvrDevice device, final int handle, final PlaybackSeekArgsType0 arg0,
            final ResponseCallback callback)
    {
        AppGlobals.threadPool.execute(new Runnable()
        {
            public void run()
            {
                int result = device.login();

                if (result == 0)
                {
                    int seekPBVideo = FosNVRJNI.SeekPBVideo(device.getHandle(), arg0, 30000, handle);
                    Logger.info(logTag, "seekSDPlayBackVideo result=" + seekPBVideo);

                    // The seek itself runs even with a null callback; only the report is skipped.
                    if (callback != null)
                    {
                        if (seekPBVideo == 0)
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(null);
                                }
                            });
                        }
                        else
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onError(null, -1);
                                }
                            });
                        }
                    }
                }
                else
                {
                    Logger.error(logTag, "seekSDPlayBackVideo loginResult=" + result);
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            callback.onError(null, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same pattern as seekPlayback with no seek arguments: log in, call FosNVRJNI.PausePBVideo on
     * the device handle with a fixed 30000, and report. Native failure posts onError(null, -1),
     * and a failed login posts onError(null, loginResult).
     */
    @Override
    public void pausePlayback(final NvrDevice device, final ResponseCallback callback)
    {
        AppGlobals.threadPool.execute(new Runnable()
        {
            public void run()
            {
                int loginResult = device.login();

                if (loginResult == 0)
                {
                    // 回放暂停
                    int result = FosNVRJNI.PausePBVideo(device.getHandle(), 30000);
                    Logger.info(logTag, "seekSDPlayBackVideo result=" + result);

                    if (callback != null)
                    {
                        if (result == 0)
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(null);
                                }
                            });
                        }
                        else
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onError(null, -1);
                                }
                            });
                        }
                    }
                }
                else
                {
                    Logger.error(logTag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            callback.onError(null, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * The counterpart of pausePlayback, with the same login, fixed 30000 and reporting rules,
     * calling FosNVRJNI.ResumePBVideo instead.
     */
    @Override
    public void resumePlayback(final NvrDevice device, final ResponseCallback callback)
    {
        AppGlobals.threadPool.execute(new Runnable()
        {
            public void run()
            {

                int loginResult = device.login();
                if (loginResult == 0)
                {
                    // 回放恢复
                    int result = FosNVRJNI.ResumePBVideo(device.getHandle(), 30000);
                    Logger.info(logTag, "seekSDPlayBackVideo result=" + result);

                    if (callback != null)
                    {
                        if (result == 0)
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(null);
                                }
                            });
                        }
                        else
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onError(null, -1);
                                }
                            });
                        }
                    }
                }
                else
                {
                    Logger.error(logTag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            callback.onError(null, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends an empty string as the payload, not "{}", and makes no login; the reply goes through
     * sendJsonCommand.
     */
    @Override
    public void getDiskInfo(int handle, ResponseCallback callback)
    {
        sendJsonCommand(handle, 26031, "", callback);
    }

    /**
     * Same empty-string payload and reporting as getDiskInfo, with its own command id.
     */
    @Override
    public void getDiskConfig(int handle, ResponseCallback callback)
    {
        sendJsonCommand(handle, 28047, "", callback);
    }

    /**
     * The parameter names differ from the JSON keys: diskrewrite goes to diskRewrite,
     * preRecordTime to previewTime and smartTime to smartMode.
     */
    @Override
    public void setDiskConfig(int handle, int diskrewrite, int preRecordTime, int smartTime, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("diskRewrite", diskrewrite);
        map.put("previewTime", preRecordTime);
        map.put("smartMode", smartTime);
        sendJsonCommand(handle, 28045, new JSONObject(map).toString(), callback);
    }

    /**
     * The position argument is sent as diskId.
     */
    @Override
    public void formatDisk(int handle, int position, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("diskId", position);
        sendJsonCommand(handle, 26033, new JSONObject(map).toString(), callback);
    }

    /**
     * No login: the caller's handle goes straight to FosNVRJNI.StartRecord with the channel
     * position, the file path and a fixed 1. The code is reported through notifyResult.
     */
    @Override
    public void startRecord(final int handle, final int channelPosition, final String filePath, final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {

            public void run()
            {
                Logger.debug(logTag, " StartRecord start. \nhandlerNO=" + handle + "\npath=" + filePath);
                int result = FosNVRJNI.StartRecord(handle, channelPosition, filePath, 1);
                Logger.debug(logTag, " StartRecord end. result = " + result);
                notifyResult(result, callback);
            }
        });
    }

    /**
     * Counterpart of startRecord on a pool thread, with no login; the same handle and channel
     * position are expected, and the code is reported through notifyResult.
     */
    @Override
    public void stopRecord(final int handle, final int channelPosition, final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {

            public void run()
            {
                Logger.debug(logTag, "stopRecord start");
                int result = FosNVRJNI.StopRecord(handle, channelPosition);
                Logger.debug(logTag, "stopRecord end. result=" + result);
                notifyResult(result, callback);
            }
        });
    }

    /**
     * Flip and mirror share one command id; each call sends only its own field plus the channel,
     * so setting one does not send the other.
     */
    @Override
    public void setFlip(NvrDevice device, final int channel, final int flip, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("channel", channel);
        map.put("flip", flip);
        sendJsonCommand(device.getHandle(), 24035, new JSONObject(map).toString(), callback);
    }

    /**
     * Same command id as setFlip, carrying mirror instead of flip.
     */
    @Override
    public void setMirror(NvrDevice device, final int channel, final int mirror, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("channel", channel);
        map.put("mirror", mirror);
        sendJsonCommand(device.getHandle(), 24035, new JSONObject(map).toString(), callback);
    }

    @Override
    public void getFlipMirror(NvrDevice device, final int channel, ResponseCallback callback)
    {
        // Built by string concatenation, for example {"channel":3} for channel 3.
        String data = "{\"channel\":" + channel + "}";
        sendJsonCommand(device.getHandle(), 24037, data, callback);
    }

    /**
     * Logs in, then sends push settings tagged with the signed-in email. The target servers depend
     * on whether ApiUrls.baseUrl equals globalBaseUrl: that branch sends security server and port
     * fields as well as server and port, and the other branch sends only server and port. Only a
     * reply ret of "0" posts onResponse(nvrDevice). No email, a null reply, another ret or a parse
     * error each post onError(null, -1), and a failed login posts onResponse(nvrDevice,
     * loginResult).
     */
    @Override
    public void setPushConfig(final NvrDevice nvrDevice, final ResponseCallback callback)
    {
        AppGlobals.threadPool.execute(new Runnable()
        {
            public void run()
            {
                // Starts false, so every path that does not confirm ret "0" ends in onError.
                boolean isSetSuccess = false;

                int loginResult = nvrDevice.login();
                if (loginResult == 0)
                {
                    String account = AppSettings.getInstance().getEmail();
                    // TextUtils.isEmpty is true for both null and "", so no command is sent
                    // without an email.
                    if (!TextUtils.isEmpty(account))
                    {
                        final int isEnable = 1;
                        final int pushServer = 0xff;
                        final String fosTag = AppSettings.getInstance().getEmail();
                        final int richMediaEnable = 0;
                        final int richMediaType = 0;
                        int supportRichMedia = 0;

                        // Declared as Object because they take whatever parseHostAndPort places in
                        // its result array.
                        Object securityServer;
                        Object securityPort;

                        Object[] snsInfos;
                        Object server;
                        Object port;

                        HashMap<String, Object> setFosPushConfigMap = new HashMap<String, Object>();

                        if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl))
                        {
                            // Element 0 of the returned array is used as the host and element 1 as
                            // the port.
                            snsInfos = CommonUtils.parseHostAndPort("https://security-api.vendor.example", false);
                            securityServer = snsInfos[0];
                            securityPort = snsInfos[1];

                            snsInfos = CommonUtils.parseHostAndPort("https://api.vendor.example", false);
                            server = snsInfos[0];
                            port = snsInfos[1];

                            setFosPushConfigMap.put("isEnable", isEnable);
                            setFosPushConfigMap.put("pushServer", pushServer);
                            setFosPushConfigMap.put("fosTag", fosTag);
                            setFosPushConfigMap.put("richMediaEnable", richMediaEnable);
                            setFosPushConfigMap.put("richMediaType", richMediaType);
                            setFosPushConfigMap.put("server", server);
                            setFosPushConfigMap.put("port", port);
                            setFosPushConfigMap.put("securityServer", securityServer);
                            setFosPushConfigMap.put("securityPort", securityPort);
                            setFosPushConfigMap.put("supportRichMedia", supportRichMedia);
                        }
                        else
                        {
                            snsInfos = CommonUtils.parseHostAndPort("https://api.vendor-cn.example", false);
                            server = snsInfos[0];
                            port = snsInfos[1];

                            setFosPushConfigMap.put("isEnable", isEnable);
                            setFosPushConfigMap.put("pushServer", pushServer);
                            setFosPushConfigMap.put("fosTag", fosTag);
                            setFosPushConfigMap.put("richMediaEnable", richMediaEnable);
                            setFosPushConfigMap.put("richMediaType", richMediaType);
                            setFosPushConfigMap.put("server", server);
                            setFosPushConfigMap.put("port", port);
                            setFosPushConfigMap.put("supportRichMedia", supportRichMedia);
                        }

                        Logger.info(logTag, "setFosPushConfig start.");
                        String data = new JSONObject(setFosPushConfigMap).toString();
                        // CommandSender returns the parsed reply or null; null skips straight to
                        // the error report.
                        JSONObject json = CommandSender.sendCommandForJson(nvrDevice.getHandle(), 34019, data);
                        if (null != json)
                        {
                            Logger.info(logTag, "setFosPushConfig result=" + json.toString());
                            try
                            {
                                if (!json.isNull("ret"))
                                {
                                    String ret = json.getString("ret");
                                    if (ret.equals("0"))
                                    {
                                        isSetSuccess = true;
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    // With a null callback nothing is posted after a completed login, though the
                    // command is still sent.
                    if (callback != null)
                    {
                        if (isSetSuccess)
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onResponse(nvrDevice);
                                }
                            });
                        }
                        else
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    callback.onError(null, -1);
                                }
                            });
                        }
                    }
                }
                else
                {
                    // Here, unlike the success path, the callback null check runs inside the
                    // posted Runnable.
                    Logger.error(logTag, "setPushServerAndConfig loginResult=" + loginResult);
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            if (callback != null)
                            {
                                callback.onResponse(nvrDevice, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取移动侦测配置
     */
    @Override
    public void getMotionDetectConfig(final NvrDevice nvrDevice, final ResponseCallback callback)
    {
        AppGlobals.threadPool.execute(new Runnable()
        {
            public void run()
            {
                int loginResult = nvrDevice.login();
                if (loginResult == 0)
                {
                    Logger.info(logTag, "getNVRMotionDetectConfig start.");
                    final MotionDetectConfig nvrMotionDetectConfig = new MotionDetectConfig();
                    int result = FosNVRJNI.GetMotionDetectConfig(nvrDevice.getHandle(), nvrMotionDetectConfig);
                    Logger.info(logTag, "getNVRMotionDetectConfig end. result=" + result);

                    if (result == 0)
                    {
                        // Storing it before the post lets setMotionDetectConfig later send this
                        // object after the caller edits it.
                        nvrDevice.setMotionConfig(nvrMotionDetectConfig);
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                if (callback != null)
                                {
                                    callback.onResponse(nvrMotionDetectConfig);
                                }
                            }
                        });
                    }
                    else
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                if (callback != null)
                                {
                                    callback.onError(null, -1);
                                }
                            }
                        });
                    }
                }
                else
                {
                    Logger.error(logTag, "getHisiMotionDetectConfig loginResult=" + loginResult);
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            if (callback != null)
                            {
                                callback.onResponse(nvrDevice, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置移动侦测配置
     */
    @Override
    public void setMotionDetectConfig(final NvrDevice nvrDevice, final ResponseCallback callback)
    {
        AppGlobals.threadPool.execute(new Runnable()
        {
            public void run()
            {
                int loginResult = nvrDevice.login();
                if (loginResult == 0)
                {
                    Logger.info(logTag, "setNVRMotionDetectConfig start.");
                    // The object comes from the device itself and is not copied, so edits made
                    // after this read and before the native call can still be sent.
                    MotionDetectConfig alarmConfig = nvrDevice.getMotionConfig();

                    final MotionDetectConfig nvrMotionDetectConfig = alarmConfig;
                    int result = FosNVRJNI.SetMotionDetectConfig(nvrDevice.getHandle(), nvrMotionDetectConfig);
                    Logger.info(logTag, "setNVRMotionDetectConfig end. result=" + result);

                    if (result == 0)
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                if (callback != null)
                                {
                                    callback.onResponse(nvrMotionDetectConfig);
                                }
                            }
                        });
                    }
                    else
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                if (callback != null)
                                {
                                    callback.onError(null, -1);
                                }
                            }
                        });
                    }
                }
                else
                {
                    Logger.error(logTag, "setHisiMotionDetectConfig loginResult=" + loginResult);
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            if (callback != null)
                            {
                                callback.onResponse(nvrDevice, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared reporter for closeLiveVideo, startRecord and stopRecord: 0 posts onResponse(null),
     * and any other code posts onError(null, code) with the code unchanged. A null callback posts
     * nothing. It only posts, so it can be called from any thread.
     */
    private void notifyResult(final int resultCode, final ResponseCallback callback)
    {
        if (callback != null)
        {
            if (resultCode == 0)
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        callback.onResponse(null);
                    }
                });
            }
            else
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        callback.onError(null, resultCode);
                    }
                });
            }
        }
    }

    /**
     * Shared path for the plain commands: on a pool thread, CommandExecutor sends the command and
     * returns a CommandResult. Code 0 passes result.result to onResponse; any other code passes
     * result.result and the code to onError, so error handlers may also get a payload. No login is
     * made. Each call is a separate pool task, so the order in which two commands run depends on
     * the pool.
     */
    private void sendJsonCommand(final int handle, final int commandId, final String data, final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {

            public void run()
            {
                final CommandResult result = CommandExecutor.sendCommandForJson(handle, commandId, data);
                // The command is still sent when callback is null; only the report is skipped.
                if (callback != null)
                {
                    if (result.code == 0)
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onResponse(result.result);
                            }
                        });
                    }
                    else
                    {
                        handler.post(new Runnable()
                        {
                            public void run()
                            {
                                callback.onError(result.result, result.code);
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Releases as release(DeviceBase) does, but then posts onResponse(deviceBase) for every
     * input, including types that matched neither branch.
     */
    @Override
    public void release(final DeviceBase deviceBase, final ResponseCallback callback)
    {
        AppGlobals.threadPool.submit(new Runnable()
        {

            public void run()
            {
                if (deviceBase instanceof BaseStation)
                    {
                        ((BaseStation) deviceBase).release();
                    }
                    else if (deviceBase instanceof NvrDevice)
                    {
                        NvrDevice nvrDevice = (NvrDevice) deviceBase;
                        nvrDevice.releaseHandle();
                    }
                // The post happens after the release call has returned, so onResponse means the
                // release step has finished.
                handler.post(new Runnable()
                {

                    public void run()
                    {
                        // The null check sits inside the posted Runnable, so the release runs and
                        // a post is queued even without a callback.
                        if (callback != null)
                        {
                            callback.onResponse(deviceBase);
                        }
                    }
                });
            }
        });
    }

}
