/*
 * Drives a networked video recorder base station by turning each request into either a call on the
 * base station, a native SDK call, a task on the station's per-device worker, or a numbered JSON
 * command sent through CommandSender. Almost every method does the device work on
 * AppGlobals.threadPool and posts the outcome to a Handler on the main looper, so callbacks always
 * run on the UI thread. Most setters build a JSON payload and pass it to sendCommand, which maps a
 * zero result code to onSuccess and anything else to onError. Live video and talk go through
 * TaskManager and must be started from the UI thread. setSystemTime chains two steps: a read of
 * the current time configuration, then a native write.
 */
package com.zendevo.cloudipc.common.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.StreamProfile;
import com.zendevo.cloudipc.event.IntListener;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.event.TaskManager;
import com.zendevo.cloudipc.event.dispatch.NvrNodeResult;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.ellara.command.CommandResult;
import com.ellara.command.CommandSender;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.ellara.sdk.nvr.NVR_Node;
import com.ivyio.sdk.DiscoveryNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Holds no per-device state of its own. Each method receives either a BaseStation or the native
 * handle number it owns, so one instance can serve several stations.
 */
public class NvrMethodImpl implements DeviceCommands
{
  /**
   * Bound to the main looper, so every Runnable posted here runs on the UI thread whichever worker
   * produced the result.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void login(final BaseStation baseStation, final ResultCallback callback)
  {
    // Login runs off the UI thread and only its outcome is posted back. A zero result calls
    // onSuccess(baseStation). Any other result calls the two-argument onSuccess with the code, not
    // onError, so the caller must check that code.
    AppGlobals.threadPool.submit(new Runnable()
    {
      @Override
      public void run()
      {
        final int result = baseStation.login();
        if (callback != null)
        {
          if (result == 0)
          {
            NvrMethodImpl.this.mainHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                callback.onSuccess(baseStation);
              }
            });
          }
          else
          {
            NvrMethodImpl.this.mainHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                callback.onSuccess(baseStation, result);
              }
            });
          }
        }
      }
    });
  }

  @Override
  public void logout(final BaseStation baseStation)
  {
    AppGlobals.threadPool.submit(new Runnable()
    {
      @Override
      public void run()
      {
        // Only a positive handle is passed to the native Logout. A handle of zero or less just
        // logs the station's MAC and returns without any native call.
        if (baseStation.getHandlerNO() > 0)
        {
          Logger.info("FosNVRMethodImpl", "Logout before baseStationSDKHandler==" + baseStation.getHandlerNO());
          EllaRaJNI.Logout(baseStation.getHandlerNO());
          Logger.info("FosNVRMethodImpl", "Logout after baseStationSDKHandler==" + baseStation.getHandlerNO());
          return;
        }
        Logger.error(null, "no need to loggout, because _baseStation.getHandlerNO()=" + baseStation.getHandlerNO() + " <0,mac=" + baseStation.getMac());
      }
    });
  }

  @Override
  public void changeUserNameAndPassword(BaseStation baseStation, String newUser, String newPassword, ResultCallback callback)
  {
    // If a put throws a JSONException, it is only printed, and the command is still sent with
    // whatever fields were added before the failure. The same pattern holds in every
    // JSONObject-building method below.
    JSONObject json = new JSONObject();
    try
    {
      json.put("usr", baseStation.getUsername());
      json.put("newUsr", newUser);
      json.put("pwd", baseStation.getPassword());
      json.put("newPwd", newPassword);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // The credential change uses the station's current username and password along with the new
    // pair, sent through the shared command path.
    sendCommand(baseStation.getHandlerNO(), 22023, json.toString(), callback);
  }

  @Override
  public void openLiveVideo(int liveParam1, int liveParam2, int liveParam3, int liveParam4, int liveParam5, final BaseStation baseStation, final ResultCallback callback)
    throws TaskException
  {
    // The live-video request is handed to the worker looked up by the station's MAC. Calling from
    // any other thread fails at once with a TaskException, before any listener is registered.
    if (Looper.myLooper() != Looper.getMainLooper())
      throw new TaskException("use openLiveVideo must in UI Thread");
    TaskManager.getThread(baseStation.getMac()).openLiveVideo(liveParam1, liveParam2, liveParam3, liveParam4, liveParam5, baseStation, new IntListener()
    {
      @Override
      public void onOpenVideo(final Integer result)
      {
        super.onOpenVideo(result);
        if (callback != null)
        {
          // 0 and 15 count as success, 1 is reported as an error, anything else as a failure code
          if (result.intValue() != 0 && result.intValue() != 15)
          {
            if (result.intValue() == 1)
            {
              NvrMethodImpl.this.mainHandler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  callback.onError(baseStation, result);
                }
              });
            }
            else
            {
              NvrMethodImpl.this.mainHandler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  callback.onSuccess(baseStation, result.intValue());
                }
              });
            }
          }
          else
          {
            NvrMethodImpl.this.mainHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                callback.onSuccess(result);
              }
            });
          }
        }
      }
    });
  }

  @Override
  public void closeLiveVideo(int channel, BaseStation baseStation, final ResultCallback callback)
    throws TaskException
  {
    Logger.debug("FosNVRMethodImpl", "FosNVRMethodImpl-------------------->>>>>closeLiveVideo");
    if (Looper.myLooper() != Looper.getMainLooper())
      throw new TaskException("use closeLiveVideo must in UI Thread");
    // Closing uses the same per-MAC worker as opening. Its integer result is reduced to plain
    // success or error by notifyCallback.
    TaskManager.getThread(baseStation.getMac()).closeLiveVideo(channel, baseStation, new IntListener()
    {
      @Override
      public void onCloseVideo(Integer result)
      {
        super.onCloseVideo(result);
        NvrMethodImpl.this.notifyCallback(result.intValue(), callback);
      }
    });
  }

  @Override
  public void release(final BaseStation baseStation)
  {
    // The station's release work is moved onto the pool, so this method returns before release
    // finishes.
    AppGlobals.threadPool.submit(new Runnable()
    {
      @Override
      public void run()
      {
        baseStation.release();
      }
    });
  }

  @Override
  public void startRecord(final int handlerNo, final int channel, final String path, final ResultCallback callback)
  {
    AppGlobals.threadPool.submit(new Runnable()
    {
      @Override
      public void run()
      {
        Logger.info("FosNVRMethodImpl", " StartRecord start. \nhandlerNO=" + handlerNo + "\npath=" + path);
        // The native recorder is called directly with the handle, channel and target path; no JSON
        // command is involved. A zero return becomes onSuccess(null), and any other value becomes
        // onError(null, code).
        int result = FosNVRJNI.StartRecord(handlerNo, channel, path, 1);
        Logger.info("FosNVRMethodImpl", " StartRecord end. result = " + result);
        NvrMethodImpl.this.notifyCallback(result, callback);
      }
    });
  }

  @Override
  public void stopRecord(final int handlerNo, final int channel, final ResultCallback callback)
  {
    AppGlobals.threadPool.submit(new Runnable()
    {
      @Override
      public void run()
      {
        Logger.info("FosNVRMethodImpl", "stopRecord start");
        // Stopping mirrors startRecord: a direct native call whose code is routed through
        // notifyCallback.
        int result = FosNVRJNI.StopRecord(handlerNo, channel);
        Logger.info("FosNVRMethodImpl", "stopRecord end. result=" + result);
        NvrMethodImpl.this.notifyCallback(result, callback);
      }
    });
  }

  @Override
  public void setInfraLedConfig(BaseStation baseStation, int channel, int onOff, int mode, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("mode", mode);
      json.put("onoff", onOff);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(baseStation.getHandlerNO(), 24053, json.toString(), callback);
  }

  @Override
  public void getInfraLedConfig(BaseStation baseStation, int channel, ResultCallback callback)
  {
    // A raw HashMap is wrapped in a JSONObject to build the payload. For channel 2 the command
    // carries {"channel":2}.
    HashMap params = new HashMap();
    params.put("channel", channel);
    sendCommand(baseStation.getHandlerNO(), 24055, new JSONObject(params).toString(), callback);
  }

  public void setFlip(BaseStation baseStation, int channel, int flip, ResultCallback callback)
  {
    // setFlip and setMirror send the same command number and differ only in the key they put
    // beside channel, either "flip" or "mirror".
    HashMap params = new HashMap();
    params.put("channel", channel);
    params.put("flip", flip);
    sendCommand(baseStation.getHandlerNO(), 24035, new JSONObject(params).toString(), callback);
  }

  public void setMirror(BaseStation baseStation, int channel, int mirror, ResultCallback callback)
  {
    HashMap params = new HashMap();
    params.put("channel", channel);
    params.put("mirror", mirror);
    sendCommand(baseStation.getHandlerNO(), 24035, new JSONObject(params).toString(), callback);
  }

  public void getFlipState(BaseStation baseStation, int channel, ResultCallback callback)
  {
    // The payload is built by string concatenation rather than JSONObject. Because channel is an
    // int, the result is always valid JSON such as {"channel":0}.
    String str = "{\"channel\":" + channel + "}";
    sendCommand(baseStation.getHandlerNO(), 24037, str, callback);
  }

  @Override
  public void openTalk(BaseStation baseStation, int channel, final ResultCallback callback)
    throws TaskException
  {
    if (Looper.myLooper() != Looper.getMainLooper())
      throw new TaskException("use openTalk must in UI Thread");
    // A TaskException from the main-thread check above reaches the caller. One raised by getThread
    // or openTalk is printed and then rethrown to the caller.
    try
    {
      // The talk session is opened on the same per-MAC worker used for live video. The listener's
      // result is reduced to success or error by notifyCallback.
      TaskManager.getThread(baseStation.getMac()).openTalk(baseStation, channel, new IntListener()
      {
        @Override
        public void onOpenTalk(Integer result)
        {
          super.onOpenTalk(result);
          NvrMethodImpl.this.notifyCallback(result.intValue(), callback);
        }
      });
    }
    catch (TaskException e)
    {
      e.printStackTrace();
      throw e;
    }
  }

  @Override
  public void closeTalk(BaseStation baseStation, int channel, final ResultCallback callback)
    throws TaskException
  {
    if (Looper.myLooper() != Looper.getMainLooper())
      throw new TaskException("use closeTalk must in UI Thread");
    // As in openTalk, a TaskException from getThread or closeTalk is printed and then rethrown
    // to the caller.
    try
    {
      TaskManager.getThread(baseStation.getMac()).closeTalk(baseStation, channel, new IntListener()
      {
        @Override
        public void onCloseTalk(Integer result)
        {
          super.onCloseTalk(result);
          NvrMethodImpl.this.notifyCallback(result.intValue(), callback);
        }
      });
    }
    catch (TaskException e)
    {
      e.printStackTrace();
      throw e;
    }
  }

  @Override
  public void getDeviceInfo(int handlerNo, ResultCallback callback)
  {
    HashMap params = new HashMap();
    // The channel is fixed at 0 here, whatever the station has, so this reads the info of channel
    // 0 only.
    params.put("channel", 0);
    sendCommand(handlerNo, 22025, new JSONObject(params).toString(), callback);
  }

  @Override
  public void rebootSystem(int handlerNo, ResultCallback callback)
  {
    // An empty string is passed as the parameters, whereas getMaintainConfig and other
    // parameterless reads pass null. CommandSender therefore receives different values for the two
    // cases.
    sendCommand(handlerNo, 26023, "", callback);
  }

  public void getMaintainConfig(int handlerNo, ResultCallback callback)
  {
    sendCommand(handlerNo, 26051, null, callback);
  }

  public void setMaintainConfig(int handlerNo, int date, int hour, int minute, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("date", date);
      json.put("hour", hour);
      json.put("minute", minute);
      // The seconds field is always sent as 0, so the device is given only a date, hour and
      // minute.
      json.put("second", 0);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 26049, json.toString(), callback);
  }

  @Override
  public void setPowerFrequency(int handlerNo, int mode, int channel, ResultCallback callback)
  {
    HashMap params = new HashMap();
    params.put("channel", channel);
    params.put("mode", mode);
    sendCommand(handlerNo, 24039, new JSONObject(params).toString(), callback);
  }

  @Override
  public void getPowerFrequency(int handlerNo, int channel, ResultCallback callback)
  {
    HashMap params = new HashMap();
    params.put("channel", channel);
    sendCommand(handlerNo, 24041, new JSONObject(params).toString(), callback);
  }

  @Override
  public void setSystemTime(final int handlerNo, final ResultCallback callback)
  {
    // The first step reuses the same command as getSystemTime to read the device's current time
    // configuration. The real callback hears about this step only if it fails or returns a
    // non-zero code through the two-argument onSuccess.
    sendCommand(handlerNo, 26021, null, new ResultCallback()
    {
      @Override
      public void onSuccess(final Object data)
      {
        // A successful read with null data ends here, and the caller's callback is never invoked.
        if (data == null)
          return;
        AppGlobals.threadPool.execute(new Runnable()
        {
          @Override
          public void run()
          {
            // The read result is treated as a JSONObject. Only dateFormat and ntpServer are
            // carried over from the device; every other field comes from the phone.
            JSONObject config = (JSONObject) data;
            try
            {
              // Builds the device time from the phone's current local time and time zone
              final DevSystemTime sysTime = new DevSystemTime();
              sysTime.timeSource = 0;
              sysTime.dateFormat = config.getInt("dateFormat");
              // timeFormat is 1 when the phone uses a 24-hour clock and 0 when it uses a 12-hour
              // clock.
              sysTime.timeFormat = !CommonUtils.is12HourFormat() ? 1 : 0;
              sysTime.ntpServer = config.getString("ntpServer");
              // The date string must split on "-" into six numeric fields in the order year,
              // month, day, hour, minute, second. For example, "2020-03-05-14-07-09" gives year
              // 2020, month 3, day 5, hour 14, minute 7 and second 9.
              String[] parts = DateUtils.getDateTimeString().split("-");
              sysTime.year = Integer.parseInt(parts[0]);
              sysTime.mon = Integer.parseInt(parts[1]);
              sysTime.day = Integer.parseInt(parts[2]);
              sysTime.hour = Integer.parseInt(parts[3]);
              sysTime.minute = Integer.parseInt(parts[4]);
              sysTime.sec = Integer.parseInt(parts[5]);
              TimeZone zone = TimeZone.getDefault();
              boolean inDaylightTime = zone.inDaylightTime(new Date(System.currentTimeMillis()));
              // The offset is converted from milliseconds to seconds, and its sign is flipped
              // below. For example, a zone at UTC+8 has a raw offset of 28,800,000 ms, which
              // becomes 28,800 s, so timeZone is -28,800.
              int rawOffset = zone.getRawOffset() / 1000;
              if (inDaylightTime)
              {
                // In daylight time the DST saving is stored in minutes and also added to the
                // offset. For example, at UTC+1 with a one-hour saving, dst = 3600 / 60 = 60 and
                // timeZone = -(3600 + 3600) = -7200.
                int dstSavings = zone.getDSTSavings() / 1000;
                sysTime.dst = dstSavings / 60;
                // isDst is set to 0 in both branches; daylight time is expressed only through dst
                // and the adjusted offset.
                sysTime.isDst = 0;
                sysTime.timeZone = -(rawOffset + dstSavings);
              }
              else
              {
                sysTime.dst = 0;
                sysTime.isDst = 0;
                sysTime.timeZone = -rawOffset;
              }
              Logger.debug("FosNVRMethodImpl", "SetSystemTime start.systemTime=" + sysTime.year + "_" + sysTime.mon + "_" + sysTime.day + "_" + sysTime.hour + "_" + sysTime.minute + "_" + sysTime.sec);
              final int result = FosNVRJNI.SetSystemTime(handlerNo, 15000, sysTime);
              Logger.debug("FosNVRMethodImpl", "SetSystemTime end.result=" + result);
              // A zero result reaches onSuccess, and a non-zero SetSystemTime result reaches
              // onError.
              if (result == 0)
              {
                NvrMethodImpl.this.mainHandler.post(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    callback.onSuccess(sysTime);
                  }
                });
              }
              else
              {
                NvrMethodImpl.this.mainHandler.post(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    callback.onError(null, result);
                  }
                });
              }
            }
            catch (JSONException e)
            {
              e.printStackTrace();
              // A missing or mistyped dateFormat or ntpServer in the read result ends here, and
              // the caller sees onError with code 1 and no native write.
              NvrMethodImpl.this.mainHandler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  callback.onError(null, 1);
                }
              });
            }
          }
        });
      }

      @Override
      public void onSuccess(Object data, int code)
      {
        // Non-zero codes and errors from the read step are forwarded with null data, so the caller
        // never sees the raw read result on failure.
        callback.onSuccess(null, code);
      }

      @Override
      public void onError(Object data, int code)
      {
        callback.onError(null, code);
      }
    });
  }

  @Override
  public void getSystemTime(int handlerNo, ResultCallback callback)
  {
    sendCommand(handlerNo, 26021, null, callback);
  }

  @Override
  public void getMotionConfig(int handlerNo, int channel, ResultCallback callback)
  {
    HashMap params = new HashMap();
    params.put("channel", channel);
    sendCommand(handlerNo, 24033, new JSONObject(params).toString(), callback);
  }

  @Override
  public void setMotionConfig(int handlerNo, int channel, int sensitivity, int enable, long[] schedule, int alarmType, MotionDetectConfig1 config, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("enable", enable);
      json.put("linkage", config.linkage);
      json.put("snapInterval", config.snapInterval);
      json.put("alarmType", alarmType);
      json.put("recordTime", 10);
      json.put("ipcAlarmSound", 0);
      json.put("triggerInterval", config.triggerInterval);
      JSONArray scheduleArray = new JSONArray();
      // The schedule array must hold at least seven entries, and only the first seven are sent. A
      // shorter array throws ArrayIndexOutOfBoundsException, which the JSONException handler does
      // not catch.
      for (int i = 0; i < 7; i++)
        scheduleArray.put(schedule[i]);
      json.put("schedule", scheduleArray);
      JSONArray areaArray = new JSONArray();
      // Exactly three detection areas are always sent, so config.x, y, width, height and valid
      // each need at least three entries. The single sensitivity argument is copied into every
      // area, and recordTime 10 and ipcAlarmSound 0 are fixed.
      for (int j = 0; j < 3; j++)
      {
        JSONObject area = new JSONObject();
        area.put("x", config.x[j]);
        area.put("y", config.y[j]);
        area.put("width", config.width[j]);
        area.put("height", config.height[j]);
        area.put("sensitivity", sensitivity);
        area.put("enable", config.valid[j]);
        areaArray.put(area);
      }
      json.put("area", areaArray);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 24031, json.toString(), callback);
  }

  @Override
  public void searchNodes(int handlerNo, final NvrNodeResult listener)
  {
    // Discovery runs on the calling thread, unlike the pooled commands; only the listener
    // notification is posted to the main thread. At most 50 nodes fit, and only the first count
    // entries are read.
    DiscoveryNode[] nodes = new DiscoveryNode[50];
    Logger.info("FosNVRMethodImpl", "FosNVRJNI.Discovery before");
    int count = FosNVRJNI.Discovery(nodes, nodes.length);
    ArrayList<NVR_Node> list = new ArrayList<>();
    for (int j = 0; j < count; j++)
    {
      DiscoveryNode node = nodes[j];
      // only base stations are reported
      if (node.type == 1002)
      {
        NVR_Node nvrNode = new NVR_Node();
        nvrNode.mac = node.mac;
        nvrNode.name = node.name;
        nvrNode.ip = node.ip;
        nvrNode.mask = node.mask;
        // The discovery record has one port and one version, so each fills two NVR_Node fields.
        // Gateway is left empty and DHCP is reported as off.
        nvrNode.gateway = "";
        nvrNode.dns = node.dns;
        nvrNode.type = node.type;
        nvrNode.mediaPort = node.port;
        nvrNode.port = node.port;
        nvrNode.sys_ver = node.version;
        nvrNode.app_ver = node.version;
        nvrNode.dhcp_enabled = 0;
        nvrNode.uid = node.uid;
        list.add(nvrNode);
      }
    }
    final NVR_Node[] baseStations = new NVR_Node[list.size()];
    list.toArray(baseStations);
    // The two counts differ when other device types answer. For example, 5 replies of which 2 have
    // type 1002 log "5 devices discovered, 2 BaseStation discovered", and the listener receives an
    // array of 2.
    Logger.info("FosNVRMethodImpl", "FosNVRJNI.Discovery after. " + count + " devices discovered, " + baseStations.length + " BaseStation discovered.");
    if (listener != null)
    {
      this.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          // The first argument is always 0, and the second always equals the array length,
          // including 0 when no base station answered.
          listener.onNodesReceived(0, baseStations.length, baseStations);
        }
      });
    }
  }

  @Override
  public void deleteDeviceItem(int handlerNo, int channel, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 36021, json.toString(), callback);
  }

  @Override
  public void setDeviceSetting(BaseStation baseStation, int channelSvrNum, int channelSvrEnableBits, String accessToken, String streamId, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channelSvrNum", channelSvrNum);
      json.put("channelSvrEnableBits", channelSvrEnableBits);
      // Apart from the channel counts, stream id, access token and MAC, every field is a fixed
      // value.
      json.put("isEnable", 1);
      json.put("iProperty", 5);
      json.put("isEnableAudio", 1);
      json.put("szStreamId", streamId);
      json.put("isMainStream", 1);
      json.put("szPublishToken", "1");
      json.put("szGuid", "1");
      json.put("szDevId", baseStation.getMac());
      json.put("szAccessToken", accessToken);
      // The portal host is chosen by comparing the current base URL with the global one; any other
      // base URL selects the second host. The HTTPS port is appended to the host inside the same
      // string.
      if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl))
        json.put("szPortal", "https://api.cloud-global.example:" + ApiUrls.httpsPort);
      else
        json.put("szPortal", "https://api.cloud-china.example:" + ApiUrls.httpsPort);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(baseStation.getHandlerNO(), 34027, json.toString(), callback);
  }

  public void removeCloudChannel(BaseStation baseStation, ResultCallback callback)
  {
    // This sends the same command number with null parameters as getDeviceStatus.
    sendCommand(baseStation.getHandlerNO(), 34029, null, callback);
  }

  @Override
  public void enableDeviceFeature(BaseStation baseStation, int channelBits, ResultCallback callback)
  {
    String str = "{\"channelBits\":" + channelBits + "}";
    sendCommand(baseStation.getHandlerNO(), 34045, str, callback);
  }

  @Override
  public void getDeviceStatus(BaseStation baseStation, ResultCallback callback)
  {
    sendCommand(baseStation.getHandlerNO(), 34029, null, callback);
  }

  @Override
  public void enableDeviceFeature(int handlerNo, int richMediaEnable, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("isEnable", 1);
      json.put("pushServer", 255);
      // The account email from AppSettings is read at call time and sent as the fosTag value.
      json.put("fosTag", AppSettings.getInstance().getEmail());
      json.put("richMediaEnable", richMediaEnable);
      json.put("richMediaType", 1);
      // The same base URL check as in setDeviceSetting picks the push server. Unlike there, the
      // port is sent as a separate field instead of being appended to the host.
      if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl))
      {
        json.put("server", "https://api.cloud-global.example");
        json.put("port", ApiUrls.httpsPort);
      }
      else
      {
        json.put("server", "https://api.cloud-china.example");
        json.put("port", ApiUrls.httpsPort);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 34019, json.toString(), callback);
  }

  public void getPushConfig(int handlerNo, ResultCallback callback)
  {
    sendCommand(handlerNo, 34021, null, callback);
  }

  @Override
  public void setAudioEnableState(int handlerNo, int channel, int enable, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("isEnable", enable);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 26073, json.toString(), callback);
  }

  @Override
  public void getAudioEnableState(int handlerNo, int channel, ResultCallback callback)
  {
    String str = "{\"channel\":" + channel + "}";
    sendCommand(handlerNo, 26075, str, callback);
  }

  @Override
  public void setCameraName(int handlerNo, int channel, String name, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("osdType", 3);
      json.put("dispPos", 0);
      // The name is Base64-encoded from the platform default charset bytes. Flag 2 is
      // Base64.NO_WRAP, so the encoded text contains no line breaks.
      json.put("name", Base64.encodeToString(name.getBytes(), 2));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 24043, json.toString(), callback);
  }

  public void setStreamProfile(int handlerNo, int channel, int streamType, StreamProfile profile, ResultCallback callback)
  {
    HashMap params = new HashMap();
    params.put("channel", channel);
    // Only streamMode is taken from the profile. The same command is built in setStreamType with a
    // plain streamMode value.
    params.put("streamMode", profile.streamMode);
    sendCommand(handlerNo, 24023, new JSONObject(params).toString(), callback);
  }

  @Override
  public void setLedEnableState(int handlerNo, int channel, int enable, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("isEnable", enable);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 26061, json.toString(), callback);
  }

  @Override
  public void getLedEnableState(int handlerNo, int channel, ResultCallback callback)
  {
    String str = "{\"channel\":" + channel + "}";
    sendCommand(handlerNo, 26063, str, callback);
  }

  @Override
  public void setVoiceEnableState(int handlerNo, int channel, int enable, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("isEnable", enable);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 26065, json.toString(), callback);
  }

  @Override
  public void getVoiceEnableState(int handlerNo, int channel, ResultCallback callback)
  {
    String str = "{\"channel\":" + channel + "}";
    sendCommand(handlerNo, 26067, str, callback);
  }

  @Override
  public void setAudioVolume(int handlerNo, int channel, int volume, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("volume", volume);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 24047, json.toString(), callback);
  }

  @Override
  public void getAudioVolume(int handlerNo, int channel, ResultCallback callback)
  {
    String str = "{\"channel\":" + channel + "}";
    sendCommand(handlerNo, 24049, str, callback);
  }

  public void setBuzzer(int handlerNo, int switchState, ResultCallback callback)
  {
    // The buzzer setter sends only a "switch" key with no channel, while getBuzzer sends a
    // channel, so the setter is not tied to any channel.
    String str = "{\"switch\":" + switchState + "}";
    sendCommand(handlerNo, 26057, str, callback);
  }

  @Override
  public void getBuzzer(int handlerNo, int channel, ResultCallback callback)
  {
    String str = "{\"channel\":" + channel + "}";
    sendCommand(handlerNo, 26059, str, callback);
  }

  @Override
  public void upgradeFirmware(int handlerNo, String url, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      // The whole-device upgrade sends bitCh 0 and no type field. upgradeChannelFirmware uses the
      // same command number, but with the caller's channel bits and type 1.
      json.put("bitCh", 0);
      json.put("url", url);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 26035, json.toString(), callback);
  }

  @Override
  public void upgradeChannelFirmware(int handlerNo, String url, int bitChannel, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("bitCh", bitChannel);
      json.put("url", url);
      json.put("type", 1);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 26035, json.toString(), callback);
  }

  @Override
  public void setQuietUpgradeConfig(int handlerNo, String userId, int enable, String portal, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("portal", portal);
      json.put("userId", userId);
      json.put("enable", enable);
      // The schedule fields are fixed: date 1, hour 2, minute 0, second 0. Only portal, userId and
      // enable come from the caller.
      json.put("date", 1);
      json.put("hour", 2);
      json.put("minute", 0);
      json.put("second", 0);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 26053, json.toString(), callback);
  }

  public void getQuietUpgradeConfig(int handlerNo, ResultCallback callback)
  {
    sendCommand(handlerNo, 26055, null, callback);
  }

  @Override
  public void setStreamType(int handlerNo, int channel, int streamMode, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("streamMode", streamMode);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 24023, json.toString(), callback);
  }

  @Override
  public void getStreamType(int handlerNo, int channel, ResultCallback callback)
  {
    String str = "{\"channel\":" + channel + "}";
    sendCommand(handlerNo, 24025, str, callback);
  }

  public void setRecordPlan(int handlerNo, int channel, int mode, int duration, ResultCallback callback)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("channel", channel);
      json.put("mode", mode);
      json.put("duration", duration);
      // maxDuration is always 300, whatever duration the caller passes.
      json.put("maxDuration", 300);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendCommand(handlerNo, 28033, json.toString(), callback);
  }

  @Override
  public void getRecordMode(int handlerNo, int channel, ResultCallback callback)
  {
    String str = "{\"channel\":" + channel + "}";
    sendCommand(handlerNo, 28035, str, callback);
  }

  // Reports a plain result code to the callback on the main thread.
  private void notifyCallback(final int result, final ResultCallback callback)
  {
    // With no callback, the result is discarded and nothing is posted. The code is captured as a
    // final int, so the posted Runnable sees the value from this call.
    if (callback == null)
      return;
    if (result == 0)
    {
      this.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          callback.onSuccess(null);
        }
      });
      return;
    }
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        callback.onError(null, result);
      }
    });
  }

  // Runs the command on the worker pool and reports the result on the main thread.
  private void sendCommand(final int handlerNo, final int command, final String params, final ResultCallback callback)
  {
    AppGlobals.threadPool.submit(new Runnable()
    {
      @Override
      public void run()
      {
        // The send runs on a pool thread. If the callback is null the command is still sent, and
        // only the result is dropped.
        final CommandResult result = CommandSender.send(handlerNo, command, params);
        if (callback != null)
        {
          // Only code 0 counts as success. On error the device's data object is passed along with
          // the code, so callers can inspect partial replies.
          if (result.code == 0)
          {
            NvrMethodImpl.this.mainHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                callback.onSuccess(result.data);
              }
            });
          }
          else
          {
            NvrMethodImpl.this.mainHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                callback.onError(result.data, result.code);
              }
            });
          }
        }
      }
    });
  }

  @Override
  public void getFactoryState(final int handlerNo, final ResultCallback callback)
  {
    AppGlobals.threadPool.execute(new Runnable()
    {
      @Override
      public void run()
      {
        Logger.debug("FosNVRMethodImpl", "getFactorystate start.");
        // The factory state is read through a CGI request rather than a numbered command, and the
        // parsed reply is expected to hold a "result" field.
        JSONObject response = CgiUtils.prepareCgi(handlerNo, "getFactorystate", null);
        if (response != null)
        {
          Logger.debug("FosNVRMethodImpl", "getFactorystate result=" + response.toString());
          try
          {
            // Success needs a non-null response with a non-null "result" value, whose string form
            // is passed to onSuccess. The early return stops the fall-through error post.
            if (!response.isNull("result"))
            {
              final String state = response.getString("result");
              NvrMethodImpl.this.mainHandler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  callback.onSuccess(state);
                }
              });
              return;
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        // A null response, a missing or null "result", and any exception while reading it all
        // arrive here and report onError with code 1.
        NvrMethodImpl.this.mainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            callback.onError(null, 1);
          }
        });
      }
    });
  }
}
