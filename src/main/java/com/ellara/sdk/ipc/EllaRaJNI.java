/*
 * Exposes the native IvyIoSdkJni device SDK as static helpers. create picks a Url from sn or uid
 * and returns an int handle, Login calls the native login on it, and later calls pass that handle
 * to open or read live and playback streams, record, talk, or send JSON commands. Most command
 * helpers build a body from a HashMap, from Gson or as an empty object, call sendCommand with a
 * numeric command id, log the reply and parse its integer ret. They return 1 unless the transport
 * returned 0 and the reply held a ret, which is then passed back. Getters copy a field into the
 * caller's object only when ret is 0 and that key is present and non-null.
 */
package com.ellara.sdk.ipc;

import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.cloudipc.common.log.Logger;
import com.ellara.command.BitFlags;
import com.google.gson.Gson;
import com.ivyio.sdk.ClosePlaybackArgs;
import com.ivyio.sdk.ConnectionInfo;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.Event;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.GetPlaybackListArgs;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenVideoArgsType0;
import com.ivyio.sdk.PlaybackPauseArgsType1;
import com.ivyio.sdk.PlaybackRecordListArgs;
import com.ivyio.sdk.PlaybackResumeArgsType1;
import com.ivyio.sdk.PlaybackSeekArgs;
import com.ivyio.sdk.Url;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every method is static, so any per-connection state sits behind the int
 * handle that callers pass to IvyIoSdkJni; the class itself keeps nothing between calls.
 */
public class EllaRaJNI  implements Serializable {

    public  static  void  Init( )
    {
         IvyIoSdkJni.init();;
    }

    //设置日志路径与等级
    public  static  void   SetLog(String log, int level, int interval)
    {
        // The native call takes its arguments in a different order from this wrapper: level first,
        // then the log path, then interval. Keep that order if the signature here changes.
        IvyIoSdkJni.setLog(level, log, interval);
    }

    //获取FOSSDK版本
    public  static   String   GetSdkVersion()
    {
        return  IvyIoSdkJni.version();
    }



    //优先使用 sn 地址，为空时使用 uid 地址
    public  static int  create(String sn, String uid, String userName, String userPass, String extraContentString,
                               int snPort, int uidPort,  String str_about_ClientVersion, int isConnectingLocal, int extra_Timeout )
    {
        // Picks the address by priority: a non-empty sn wins and is paired with snPort; otherwise
        // a non-empty uid is paired with uidPort. Example: sn "" and uid "X" give url "X" on
        // uidPort. If both are null or empty, the Url goes to createEx with whatever its
        // constructor left in url and port.
        Url url = new Url();
        if(!TextUtils.isEmpty(sn))
        {
            url.url = sn;
            url.port = snPort;
        }
        else if(!TextUtils.isEmpty(uid))
        {
            url.url = uid;
            url.port = uidPort;
        }

        // createEx takes the client-version string before the password, unlike this method's
        // parameter order. Its int result is returned unchanged and is the handle every other
        // method here expects, including any error value it may return.
        return IvyIoSdkJni.createEx(url,  userName,  str_about_ClientVersion,  userPass, extraContentString, isConnectingLocal, extra_Timeout);
    }

    /*公用的SDK接口
     * 优先使用 uid 地址，为空时使用 sn 地址
     * @param connectType 非0时 userName 传空
     */
    public  static int  create(String sn, String uid, String userName, String userPass, String extraContentString,
                               int snPort, int uidPort,  String str_about_ClientVersion, int isConnectingLocal, int extra_Timeout, int connectType )
    {
        // Both branches below overwrite this -1, so it reaches the caller only if createEx itself
        // returns it.
        int handle = -1;

        // Both branches choose the address the same way, uid before sn, which is the reverse of
        // the overload above. They differ only in the user name passed on: connectType 0 sends
        // userName, and any other value sends an empty string in its place.
        if(connectType == 0)
        {
            Url url = new Url();
            if(!TextUtils.isEmpty(uid))
            {
                url.url = uid;
                url.port = uidPort;
            }
            else if(!TextUtils.isEmpty(sn))
            {
                url.url = sn;
                url.port = snPort;
            }
            handle = IvyIoSdkJni.createEx(url,  userName,  str_about_ClientVersion,  userPass, extraContentString, isConnectingLocal, extra_Timeout);

        }
        else {
            Url url = new Url();
            if(!TextUtils.isEmpty(uid))
            {
                url.url = uid;
                url.port = uidPort;
            }
            else if(!TextUtils.isEmpty(sn))
            {
                url.url = sn;
                url.port = snPort;
            }
            // Same call as the branch above, with "" in place of userName; password, extra
            // content, local flag and timeout still pass through unchanged.
            handle = IvyIoSdkJni.createEx(url,  "",  str_about_ClientVersion,  userPass, extraContentString, isConnectingLocal, extra_Timeout);

        }
        return handle;
    }

    public  static  int   CheckHandle(int handle)
    {
        return  IvyIoSdkJni.checkHandle(handle);
    }

    public static void Release(int handle) {

        IvyIoSdkJni.destroy(handle);
    }


    public static  int  Login(int handle, IvyIoInteger permLevel, int extra_Timeout) {


        // The permission query below runs whatever login returned, and its own return code is
        // dropped. The caller gets only this login result, while permLevel is whatever the native
        // permission call wrote into the holder.
        int login_Ret = IvyIoSdkJni.login(handle,extra_Timeout);

        /*
         * 获取该账号在设备端的权限
         */

        IvyIoSdkJni.getPermissionLevel(handle, permLevel);


        return  login_Ret;
    }

    public static void Logout(int handle)
    {
        IvyIoSdkJni.logout(handle);

    }

    public  static int  Discovery2(DiscoveryNode[] node_array, int connectType ){

        // Passes the caller-allocated node_array and connectType to the native discovery call and
        // returns its result unchanged; StopDiscovery, RestartDiscovery and GetDiscoveryState act
        // on discovery without taking a handle.
        return IvyIoSdkJni.discovery(node_array ,connectType);
    }

    //打开视频流
    public  static   int  OpenVideo(int handle,OpenVideoArgsType0 data, int extra_Timeout)
    {
        // Video open and close pass a trailing 1 to the native layer, while the audio and talk
        // calls below pass 0. These constants are fixed here and not exposed to callers, so
        // changing them means changing the wrapper.
        return  IvyIoSdkJni.openVideo(handle,data,extra_Timeout,1);
    }

    //关闭视频流
    public static   int  CloseVideo(int handle, int extra_Timeout)
    {
        return  IvyIoSdkJni.closeVideo(handle,extra_Timeout,1);
    }

    //打开语音流
    public static   int  OpenAudio(int handle, int extra_SpecifyStreamType, int extra_Timeout)
    {
        // extra_SpecifyStreamType is forwarded unchanged as the native stream-type argument; the
        // method adds only the fixed trailing 0.
        return  IvyIoSdkJni.openAudio(handle,extra_SpecifyStreamType,extra_Timeout,0);
    }

    //关闭语音流
    public static   int  CloseAudio(int handle, int extra_Timeout)
    {
        return  IvyIoSdkJni.closeAudio(handle,extra_Timeout,0);
    }

    //语音对讲开始
    public static   int  OpenTalk(int handle, int extra_Timeout)
    {
        return  IvyIoSdkJni.openTalk(handle,extra_Timeout,0);
    }

    //语音对讲结束
    public static   int  CloseTalk(int handle, int extra_Timeout)
    {
        return  IvyIoSdkJni.closeTalk(handle,extra_Timeout,0);
    }

    public static   int  SendTalkData(int handle, byte[] data, int len)
    {
        // len is forwarded alongside the array instead of being derived from data.length, so the
        // caller decides how many bytes the native call is told about.
        return  IvyIoSdkJni.sendTalkData(handle,data,len,0);
    }

    //启动录像保存
    public  static   int  StartRecord(int handle, int type, String path)
    {
        // type and path go straight to the native recorder; the two trailing zeros are fixed here.
        // StopRecord below takes only the handle.
        return  IvyIoSdkJni.startRecord(handle,type,path,0,0);
    }

    //终止录像保存
    public  static  int   StopRecord(int handle)
    {
        return   IvyIoSdkJni.stopRecord(handle,0);
    }

    public  static int   GetRawData3Ex(int handle,FrameData frameData, IvyIoInteger extra_Timeout)
    {
        // Reads one raw frame of the live stream into the caller's frameData. The second argument
        // 0 is what separates this from GetAudioData, which uses the same native call with 1. The
        // timeout is an IvyIoInteger holder rather than an int.
        return    IvyIoSdkJni.getRawStreamData(handle,0,frameData,extra_Timeout,0);
    }

    public  static  int  GetVideoData2(int handle, FrameData frameData, int dataType, IvyIoInteger extra_Timeout)
    {
        // Unlike the raw variant this goes through getStreamData and lets the caller choose
        // dataType; the second argument is again fixed at 0.
        return   IvyIoSdkJni.getStreamData(handle,0,frameData,extra_Timeout,dataType,0);
    }

    public  static  int  GetVideoPBData(int handle, FrameData frameData, int dataType, IvyIoInteger extra_Timeout)
    {
        // Playback counterpart of GetVideoData2 with the same argument layout, routed to
        // getPlaybackStreamData.
        return   IvyIoSdkJni.getPlaybackStreamData(handle,0,frameData,extra_Timeout,dataType,0);
    }

    public   static int   GetRawPBData3(int handle, FrameData frameData, IvyIoInteger extra_Timeout)
    {
        return  IvyIoSdkJni.getPlaybackRawStreamData(handle,0,frameData,extra_Timeout,0);
    }

    public  static  int   GetAudioData(int handle ,FrameData frameData){
        // Same native call as GetRawData3Ex, but with 1 as the second argument and a fresh
        // IvyIoInteger(0) as the timeout holder, so the caller cannot choose a wait time here.
        return    IvyIoSdkJni.getRawStreamData(handle,1,frameData,new IvyIoInteger(0),0);
    }

    //拉取回放音频数据
    public  static  int   GetAudioPBData(int handle , FrameData frameData, IvyIoInteger extra_Timeout)
    {
        // Playback counterpart of GetAudioData; unlike it, the caller supplies the timeout holder,
        // and the second argument 1 again separates it from the video read in GetRawPBData3.
        return  IvyIoSdkJni.getPlaybackRawStreamData(handle,1,frameData,extra_Timeout,0);
    }

    public   static int   GetEvent(int handle, Event event)
    {
        return  IvyIoSdkJni.getEvent(handle,event);
    }

    public   static  int   CallCGIRawAndEncode(int handle, int Request, HashMap<String, Object> content, com.ivyio.sdk.Response response, IvyIoInteger responseBufferSize,int extra_Timeout)
    {
        // Serializes the caller's map with org.json's map constructor, so map keys become JSON
        // names. Request is used directly as the command id.
        JSONObject jsonObject = new JSONObject(content);
        String new_content = jsonObject.toString();

        // Unlike the typed helpers below, the reply is not parsed here: the caller gets only the
        // transport result and must read ret from response.resp itself.
        return  IvyIoSdkJni.sendCommand(handle,Request,new_content,response,extra_Timeout);
    }

    public static int ChangeUserNameAndPwdTogether(int handle, String orgName, String newName, String orgPwd, String newPwd)
    {
        // 1 is the failure default. It stays unless the transport call returns 0, the reply text
        // is non-empty and parses with an integer ret; the device's own ret is then returned as
        // is. Most command helpers below follow this same flow.
        int ret = 1;
        // A raw HashMap whose keys are the JSON field names of the request; current and new user
        // name and password all go in one request.
        HashMap map = new HashMap();
        map.put("usr", orgName);
        map.put("newUsr", newName);
        map.put("pwd", orgPwd);
        map.put("newPwd", newPwd);

        JSONObject object = new JSONObject(map);
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // 22023 is the command id. The 30000 timeout is fixed here rather than taken from a
        // parameter, as in most helpers that lack a timeout argument.
        int result = IvyIoSdkJni.sendCommand(handle, 22023, param, response, 30000);

        // The reply is logged before it is checked, so failed calls are logged too, with whatever
        // resp holds.
        Logger.log("", "IVY_CTRL_MSG_CHANGE_USER_INFO:" + response.resp);
        if(result == 0 && !TextUtils.isEmpty(response.resp))
        {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                // If the reply is not JSON or lacks an integer ret, the exception fires before
                // this assignment, so ret keeps its default 1. Setters therefore need no reset in
                // their catch block.
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int MirrorVideo(int handle, int mirror, int extra_timeout)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // Sends only the mirror key. FlipVideo uses the same command id 24035 with only a flip
        // key, so each request carries just one of the two values.
        map.put("mirror", mirror);

        JSONObject object = new JSONObject(map);
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24035, param, response, extra_timeout);

        Logger.log("", "IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int FlipVideo(int handle, int flip, int extra_timeout)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // Same request shape and command id as MirrorVideo; only the key name differs.
        map.put("flip", flip);

        JSONObject object = new JSONObject(map);
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Same command id 24035 as MirrorVideo, and the same log tag, so the logs do not tell the
        // two apart.
        int result = IvyIoSdkJni.sendCommand(handle, 24035, param, response, extra_timeout);

        Logger.log("", "IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int SetVideoStreamParam(int handle, VideoStreamParam videoStreamParam, int extra_timeout)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // type 0 here versus 1 in SetSubVideoStreamParam is the only difference between the two
        // requests. codec, radioCtlMode and lbrRatio are fixed at 0, and streamType is sent under
        // the key mode.
        map.put("type", 0);
        map.put("mode", videoStreamParam.streamType);
        map.put("codec", 0);
        map.put("resolution", videoStreamParam.resolution);
        map.put("bitRate", videoStreamParam.bitRate);
        map.put("frameRate", videoStreamParam.frameRate);
        // The GOP field goes out under the lower-case key gop; the other VideoStreamParam fields
        // keep their JSON names shown in the puts above.
        map.put("gop", videoStreamParam.GOP);
        map.put("radioCtlMode", 0);
        map.put("lbrRatio", 0);

        JSONObject object = new JSONObject(map);
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 24019 is shared with SetSubVideoStreamParam; the caller's timeout is used
        // rather than the fixed 30000.
        int result = IvyIoSdkJni.sendCommand(handle, 24019, param, response, extra_timeout);

        Logger.log("", "IVY_CTRL_MSG_SET_VIDEOSTREAM_PARAM:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int SetSubVideoStreamParam(int handle, VideoStreamParam videoStreamParam, int extra_timeout)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // type 1 is the only difference from SetVideoStreamParam; the command id, fixed zeros and
        // key names are the same.
        map.put("type", 1);
        map.put("mode", videoStreamParam.streamType);
        map.put("codec", 0);
        map.put("resolution", videoStreamParam.resolution);
        map.put("bitRate", videoStreamParam.bitRate);
        map.put("frameRate", videoStreamParam.frameRate);
        map.put("gop", videoStreamParam.GOP);
        map.put("radioCtlMode", 0);
        map.put("lbrRatio", 0);

        JSONObject object = new JSONObject(map);
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24019, param, response, extra_timeout);

        Logger.log("", "IVY_CTRL_MSG_SET_VIDEOSTREAM_PARAM:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    public static int SetOSDSetting(int handle, OSDSetting osdSetting, int extra_timeout)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // The four flags are cast to bytes and handed to BitFlags.packBytes in the order
        // timestamp, device name, temperature and humidity, mask. GetOSDSetting unpacks indexes 0
        // to 3 in this same order, so reordering one side breaks the other. Each byte cast keeps
        // only the low 8 bits of a flag.
        map.put("osdType", BitFlags.packBytes(new byte[]{(byte)osdSetting.isEnableTimeStamp,(byte)osdSetting.isEnableDevName,(byte)osdSetting.isEnableTempAndHumid,(byte)osdSetting.isEnableOSDMask}));
        // dispPos goes out as a separate plain integer, not packed with the flags.
        map.put("dispPos", osdSetting.dispPos);

        JSONObject object = new JSONObject(map);
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24043, param, response, extra_timeout);

        Logger.log("", "SET_OSD_PARAM:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int GetOSDSetting(int handle, int extra_timeout, OSDSetting outOSDSetting)
    {
        int ret = 1;

        // An empty JSON object ("{}") is the request body; the query carries no parameters.
        // GetDevInfo and a few others send an empty string instead.
        JSONObject object = new JSONObject();
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24045, param, response, extra_timeout);

        Logger.log("", "GET_OSD_PARAM:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                // Fields are written only when the device ret is 0; anything missing or null in
                // the reply leaves the caller's earlier value in outOSDSetting.
                if(ret == 0)
                {
                    if(!jsonObject.isNull("osdType"))
                    {
                        // unpackBytes is asked for exactly 4 entries, matching the four flags
                        // packed by SetOSDSetting, and each is copied back to the field at the
                        // same index.
                        byte[] osdTypeArray = BitFlags.unpackBytes(jsonObject.getInt("osdType"), 4);
                        outOSDSetting.isEnableTimeStamp = osdTypeArray[0];
                        outOSDSetting.isEnableDevName = osdTypeArray[1];
                        outOSDSetting.isEnableTempAndHumid = osdTypeArray[2];
                        outOSDSetting.isEnableOSDMask = osdTypeArray[3];
                    }
                    if (!jsonObject.isNull("dispPos"))
                        outOSDSetting.dispPos = jsonObject.getInt("dispPos");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reset to 1 because ret may already hold the device's 0 when a later field fails
                // to parse; without this, a half-filled object would be reported as success.
                ret = 1;
            }
        }
        return ret;
    }

    public static int SetAudioVolume(int handle, int volume)
    {
        int ret = 1;

        HashMap map = new HashMap();
        map.put("volume", volume);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Unlike GetAudioVolume, the timeout here is fixed at 30000 rather than taken from a
        // parameter; the only request key is volume.
        int result = IvyIoSdkJni.sendCommand(handle, 24047, param, response, 30000);
        Logger.log("", "IVY_CTRL_MSG_SET_AUDIO_VOLUME:" + response.resp);
        if(result == 0 && !TextUtils.isEmpty(response.resp))
        {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int GetAudioVolume(int handle, int extra_timeout, Response outVolume)
    {
        int ret = 1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 24049 with an empty object; the reply's volume key is the one value read
        // back.
        int result = IvyIoSdkJni.sendCommand(handle, 24049, param, response, extra_timeout);
        Logger.log("", "IVY_CTRL_MSG_GET_AUDIO_VOLUME:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if(ret == 0 && !jsonObject.isNull("volume"))
                {
                    // Response here is the unqualified type from this package, not
                    // com.ivyio.sdk.Response; its result field carries the volume back to the
                    // caller.
                    outVolume.result = jsonObject.getInt("volume");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   GetWifiConfig(int handle,int extra_timeout, WifiConfig wifiConfig)
    {
        int ret =1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 30025 with an empty object; only ssid and encType are read from the reply.
        int result = IvyIoSdkJni.sendCommand(handle,30025, param,response, extra_timeout );
        Logger.log("", "GET_WIFI_PARAM:" + response.resp);

        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                // The decoded ssid bytes below are turned into a String with the platform default
                // charset.
                if (ret == 0) {
                    // ssid 为 Base64 编码
                    if (!jsonObject.isNull("ssid"))
                        wifiConfig.ssid = new String(Base64.decode(jsonObject.getString("ssid"), Base64.DEFAULT));

                    // The reply key encType is copied into the differently named encryptType
                    // field.
                    if (!jsonObject.isNull("encType"))
                        wifiConfig.encryptType = jsonObject.getInt("encType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   GetSystemTime(int handle,int extra_timeout, DevSystemTime devSystemTime)
    {
        int ret =1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 26021 with an empty object. A few reply keys map to differently named fields:
        // Dst to dst, month to mon, min to minute. SetSystemTime sends the same key names, so a
        // read then write keeps them aligned.
        int result = IvyIoSdkJni.sendCommand(handle,26021, param,response, extra_timeout );
        Logger.log("", "GET_SEYTEM_TIME:" + response.resp);
         if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                // Each key is checked on its own, so a reply that carries only some of them
                // updates just those fields and leaves the rest of devSystemTime as the caller had
                // it.
                if (ret == 0) {
                    if (!jsonObject.isNull("dateFormat"))
                        devSystemTime.dateFormat = jsonObject.getInt("dateFormat");
                    if (!jsonObject.isNull("timeFormat"))
                        devSystemTime.timeFormat = jsonObject.getInt("timeFormat");
                    if (!jsonObject.isNull("Dst"))
                        devSystemTime.dst = jsonObject.getInt("Dst");
                    if (!jsonObject.isNull("isDst"))
                        devSystemTime.isDst = jsonObject.getInt("isDst");
                    if (!jsonObject.isNull("ntpServer"))
                        devSystemTime.ntpServer = jsonObject.getString("ntpServer");
                    if (!jsonObject.isNull("year"))
                        devSystemTime.year = jsonObject.getInt("year");
                    if (!jsonObject.isNull("month"))
                        devSystemTime.mon = jsonObject.getInt("month");
                    if (!jsonObject.isNull("day"))
                        devSystemTime.day = jsonObject.getInt("day");
                    if (!jsonObject.isNull("hour"))
                        devSystemTime.hour = jsonObject.getInt("hour");
                    if (!jsonObject.isNull("min"))
                        devSystemTime.minute = jsonObject.getInt("min");
                    if (!jsonObject.isNull("sec"))
                        devSystemTime.sec = jsonObject.getInt("sec");
                    if (!jsonObject.isNull("timeZone"))
                        devSystemTime.timeZone = jsonObject.getInt("timeZone");
                    if (!jsonObject.isNull("timeSource"))
                        devSystemTime.timeSource = jsonObject.getInt("timeSource");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   SetSystemTime(int handle,int extra_timeout, DevSystemTime devSystemTime)
    {
        int ret =1;
        HashMap map = new HashMap();
        // Builds the request from all 13 fields of devSystemTime. A partial change should start
        // from an object filled by GetSystemTime, otherwise unset fields are sent with whatever
        // values they hold.
        map.put("isDst", devSystemTime.isDst);
        map.put("Dst", devSystemTime.dst);
        map.put("ntpServer", devSystemTime.ntpServer);
        map.put("year", devSystemTime.year);
        map.put("month", devSystemTime.mon);
        map.put("day", devSystemTime.day);
        map.put("hour", devSystemTime.hour);
        map.put("min", devSystemTime.minute);
        map.put("sec", devSystemTime.sec);
        map.put("timeZone", devSystemTime.timeZone);
        map.put("timeSource", devSystemTime.timeSource);
        map.put("dateFormat", devSystemTime.dateFormat);
        map.put("timeFormat", devSystemTime.timeFormat);

        JSONObject object = new JSONObject(map);
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 26019; the caller's timeout is used, and only ret is read from the reply.
        int result = IvyIoSdkJni.sendCommand(handle,26019, param,response, extra_timeout );
        Logger.log("", "SET_SEYTEM_TIME:" + response.resp);
         if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public  static  int   GetDevInfo(int handle,int extra_timeout, DevInfo  devInfo)
    {
        int ret =1;
        // The body is an empty string rather than "{}". GetProductAllInfo sends the same empty
        // body with this command id 22025, and GetP2PInfo sends "{}" with it, each reading
        // different keys from the reply.
        String param = "";

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle,22025, param,response, extra_timeout );
        Logger.log("", "GET_DEVINFO:" + response.resp);

        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                // Only on ret 0 are the string fields copied; each missing or null key leaves the
                // matching devInfo field unchanged.
                if (ret == 0) {
                    if (!jsonObject.isNull("productName"))
                        devInfo.productName = jsonObject.getString("productName");
                    if (!jsonObject.isNull("serialNo"))
                        devInfo.serialNo = jsonObject.getString("serialNo");
                    // devName 为 Base64 编码
                    if (!jsonObject.isNull("devName"))
                        devInfo.devName = new String(Base64.decode(jsonObject.getString("devName"), Base64.DEFAULT));
                    if (!jsonObject.isNull("mac"))
                        devInfo.mac = jsonObject.getString("mac");
                    // firmwareVersion lands in firmwareVer here but in appVer in
                    // GetProductAllInfo, which reads the same command's reply.
                    if (!jsonObject.isNull("firmwareVersion"))
                        devInfo.firmwareVer = jsonObject.getString("firmwareVersion");
                    if (!jsonObject.isNull("hardwareVersion"))
                        devInfo.hardwareVer = jsonObject.getString("hardwareVersion");
                    if (!jsonObject.isNull("oemCode"))
                        devInfo.oemCode = jsonObject.getString("oemCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   GetProductAllInfo(int handle,int extra_timeout, ProductAllInfo productAllInfo)
    {
        // Makes three calls in a fixed order: command 22025 for product fields, command 22029 for
        // ability bits, then getModel. ret is overwritten by each JSON query and is not what the
        // method returns.
        int ret =1;
        // These two flags, not ret, decide the result: each is set only when its own query replied
        // with ret 0.
        boolean getProductInfo = false;
        boolean getDeviceAbilityInfo = false;
        // A JSONException in either block jumps past every later step, including getModel, leaving
        // productAllInfo partly filled and the flags as they stood.
        try {
            String param = "";

            {
                com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
                // Same command id 22025 and empty body as GetDevInfo, but different keys are read:
                // language, sensorType, wifiType, firmwareVersion, platType and productName.
                int result = IvyIoSdkJni.sendCommand(handle,22025, param,response, extra_timeout );
                Logger.log("", "GetProductAllInfo:" + response.resp);

                if (result == 0 && !TextUtils.isEmpty(response.resp)) {
                    JSONObject jsonObject = new JSONObject(response.resp);
                    ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        getProductInfo = true;
                        if (!jsonObject.isNull("language"))
                            productAllInfo.language = jsonObject.getInt("language");
                        if (!jsonObject.isNull("sensorType"))
                            productAllInfo.sensorType = jsonObject.getInt("sensorType");
                        if (!jsonObject.isNull("wifiType"))
                            productAllInfo.wifiType = jsonObject.getInt("wifiType");
                        if (!jsonObject.isNull("firmwareVersion"))
                            productAllInfo.appVer = jsonObject.getString("firmwareVersion");
                        if (!jsonObject.isNull("platType"))
                            productAllInfo.platType = jsonObject.getInt("platType");
                        if (!jsonObject.isNull("productName"))
                            productAllInfo.modelName = jsonObject.getString("productName");

                        getProductInfo = true;
                    }
                }
            }


            {
                com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
                // Reuses the same empty param with command id 22029; a new Response object keeps
                // the first reply out of this parse.
                int result = IvyIoSdkJni.sendCommand(handle,22029, param,response, extra_timeout );
                Logger.log("", "GET_DEVABILITY:" + response.resp);

                if (result == 0 && !TextUtils.isEmpty(response.resp)) {
                    JSONObject jsonObject = new JSONObject(response.resp);
                    ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        getDeviceAbilityInfo = true;
                        // reserve and reserveFlag are replaced by new zeroed 4-slot arrays on each
                        // successful reply, so earlier values are dropped and any val key missing
                        // from this reply reads as 0.
                        productAllInfo.reserve = new int[4];
                        productAllInfo.reserveFlag = new int[4];

                        if (!jsonObject.isNull("val1"))
                            productAllInfo.reserve[0] = jsonObject.getInt("val1");

                        if (!jsonObject.isNull("val2"))
                            {
                            productAllInfo.reserve[1] = jsonObject.getInt("val2");
                            // Feature flags are single bits read from val2 with BitFlags.getBit:
                            // bits 1 to 4 go to the audio, temperature, humidity and PIR detection
                            // fields in that order. The whole value also stays in reserve[1].
                            productAllInfo.isEnableAudioDetect = BitFlags.getBit(productAllInfo.reserve[1], 1);
                            productAllInfo.isEnableTemperatureDetect = BitFlags.getBit(productAllInfo.reserve[1], 2);
                            productAllInfo.isEnableHumidityDetect = BitFlags.getBit(productAllInfo.reserve[1], 3);
                            productAllInfo.isEnablePIRDetect = BitFlags.getBit(productAllInfo.reserve[1], 4);
                        }
                        if (!jsonObject.isNull("val3"))
                            productAllInfo.reserve[2] = jsonObject.getInt("val3");

                        if (!jsonObject.isNull("val4"))
                            {
                            productAllInfo.reserve[3] = jsonObject.getInt("val4");
                            // Bits 4 and 5 of val4 give the LED on/off and night-light flags; the
                            // full value stays in reserve[3].
                            productAllInfo.isEnableLedOnOff = BitFlags.getBit(productAllInfo.reserve[3], 4);
                            productAllInfo.isEnableNightLight = BitFlags.getBit(productAllInfo.reserve[3], 5);
                        }

                        // val5 to val8 are kept whole in reserveFlag[0] to reserveFlag[3] without
                        // any bit splitting.
                        if (!jsonObject.isNull("val5"))
                            productAllInfo.reserveFlag[0] = jsonObject.getInt("val5");

                        if (!jsonObject.isNull("val6"))
                            productAllInfo.reserveFlag[1] = jsonObject.getInt("val6");

                        if (!jsonObject.isNull("val7"))
                            productAllInfo.reserveFlag[2] = jsonObject.getInt("val7");

                        if (!jsonObject.isNull("val8"))
                            productAllInfo.reserveFlag[3] = jsonObject.getInt("val8");

                        // val0 is parsed again for every bit. Bits 0 to 10 are stored as getBit's
                        // int result; bits 11 to 16 become booleans that are true only when getBit
                        // returns exactly 1.
                        if (!jsonObject.isNull("val0")) {
                            productAllInfo.sdFlag = BitFlags.getBit(jsonObject.getInt("val0"), 0);
                            productAllInfo.outdoorFlag = BitFlags.getBit(jsonObject.getInt("val0"), 1);
                            productAllInfo.ptFlag = BitFlags.getBit(jsonObject.getInt("val0"), 2);
                            productAllInfo.zoomFlag = BitFlags.getBit(jsonObject.getInt("val0"), 3);
                            productAllInfo.rs485Flag = BitFlags.getBit(jsonObject.getInt("val0"), 4);
                            productAllInfo.ioAlarmFlag = BitFlags.getBit(jsonObject.getInt("val0"), 5);
                            productAllInfo.onvifFlag = BitFlags.getBit(jsonObject.getInt("val0"), 6);
                            productAllInfo.p2pFlag = BitFlags.getBit(jsonObject.getInt("val0"), 7);
                            productAllInfo.wpsFlag = BitFlags.getBit(jsonObject.getInt("val0"), 8);
                            productAllInfo.audioFlag = BitFlags.getBit(jsonObject.getInt("val0"), 9);
                            productAllInfo.talkFlag = BitFlags.getBit(jsonObject.getInt("val0"), 10);
                            productAllInfo.bDuplexVoice = BitFlags.getBit(jsonObject.getInt("val0"), 11) == 1;
                            productAllInfo.bNetworkAdapter = BitFlags.getBit(jsonObject.getInt("val0"), 12) == 1;
                            productAllInfo.bStreamMode = BitFlags.getBit(jsonObject.getInt("val0"), 13) == 1;
                            productAllInfo.bMotionArea = BitFlags.getBit(jsonObject.getInt("val0"), 14) == 1;
                            productAllInfo.bOneKeyCall = BitFlags.getBit(jsonObject.getInt("val0"), 15) == 1;
                            productAllInfo.bNightVisionSchedule = BitFlags.getBit(jsonObject.getInt("val0"), 16) == 1;
                        }
                    }
                }
            }

            {
                // getModel runs even when both queries failed; its return code re is only logged.
                IvyIoInteger integer = new IvyIoInteger(0);
                int re = IvyIoSdkJni.getModel(handle,integer,extra_timeout);
                Logger.log("", "getModel re:"+re+",,model:"+integer);
                // model is set from the holder whatever re was; the holder starts at 0.
                productAllInfo.model = integer.intValue();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: product info with ret 0 but ability reply ret 5 gives 1, even though
        // productAllInfo already holds the product fields.
        return getProductInfo && getDeviceAbilityInfo ? 0 : 1;
    }

    public static int setVideoDefinition(int handle, int streamMode)
    {
        int ret = 1;

        HashMap map = new HashMap();
        // streamMode is the only key sent; the timeout is fixed at 30000.
        map.put("streamMode", streamMode);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 24023; only ret is read back.
        int result = IvyIoSdkJni.sendCommand(handle, 24023, param, response, 30000);
        Logger.log("", "SET_VIDEOSTREAM_MODE:" + response.resp);
        if(result == 0 && !TextUtils.isEmpty(response.resp))
        {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public  static  int   RebootSystem(int handle)
    {
        int ret =1;
        // Sends an empty object with command id 26023 and the fixed 30000 timeout; only ret is
        // read from the reply.
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle,26023, param,response, 30000 );
        Logger.log("", "REBOOT_SYSTEM:" + response.resp);
         if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int  GetPowerFreq(int handle,Response  response)
    {
        int ret =1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response1 = new com.ivyio.sdk.Response();
        // The local is named response1 because the parameter response, this package's Response
        // type, is the output; command id 24041 with an empty body.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,24041, param,response1, 30000);
        Logger.log("", "GET_ENVIRONMENT:" + response1.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response1.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response1.resp);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // The reply key mode is copied into response.result only when ret is 0 and the
                    // key is present.
                    if (!jsonObject.isNull("mode"))
                             response.result =  jsonObject.getInt("mode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int  SetInfraLedConfig(int handle,int mode, int onoff)
    {
        int ret =1;
        HashMap map = new HashMap();
        // Sends mode and onoff together with command id 24053; both are passed through as given.
        map.put("mode", mode);
        map.put("onoff", onoff);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle,24053, param,response, 30000 );
        Logger.log("", "SET_DAY_NIGHT_MODE:" + response.resp);
         if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  int   StopDiscovery()
    {
        // Returns 0 whatever happens in the native call, whose result, if any, is not used;
        // RestartDiscovery below does the same.
        IvyIoSdkJni.stopDiscovery();
        return  0;
    }

    public static  int   RestartDiscovery()
    {
        IvyIoSdkJni.restartDiscovery();
        return 0;
    }

    //获取设备支持红外灯开始与结束时间设置
    public  static  int   GetScheduleInfraLedConfig(int handle,ScheduleInfraledConfig scheduleInfraledConfig)
    {

        int ret =1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle,24059, param,response, 30000);
        Logger.log("", "GET_NIGHT_VISON_SCHEDULE:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // Three slots, 0 to 2, are read from keys ending in 0, 1 and 2 into the
                    // caller's existing arrays. startHour, startMin, endHour and endMin must
                    // already be allocated with at least three entries, since only JSONException
                    // is caught here.
                    if (!jsonObject.isNull("startHour0"))
                        scheduleInfraledConfig.startHour[0] = jsonObject.getInt("startHour0");
                    if (!jsonObject.isNull("startMin0"))
                        scheduleInfraledConfig.startMin[0] = jsonObject.getInt("startMin0");
                    if (!jsonObject.isNull("endHour0"))
                        scheduleInfraledConfig.endHour[0] = jsonObject.getInt("endHour0");
                    if (!jsonObject.isNull("endMin0"))
                        scheduleInfraledConfig.endMin[0] = jsonObject.getInt("endMin0");

                    if (!jsonObject.isNull("startHour1"))
                        scheduleInfraledConfig.startHour[1] = jsonObject.getInt("startHour1");
                    if (!jsonObject.isNull("startMin1"))
                        scheduleInfraledConfig.startMin[1] = jsonObject.getInt("startMin1");
                    if (!jsonObject.isNull("endHour1"))
                        scheduleInfraledConfig.endHour[1] = jsonObject.getInt("endHour1");
                    if (!jsonObject.isNull("endMin1"))
                        scheduleInfraledConfig.endMin[1] = jsonObject.getInt("endMin1");

                    if (!jsonObject.isNull("startHour2"))
                        scheduleInfraledConfig.startHour[2] = jsonObject.getInt("startHour2");
                    if (!jsonObject.isNull("startMin2"))
                        scheduleInfraledConfig.startMin[2] = jsonObject.getInt("startMin2");
                    if (!jsonObject.isNull("endHour2"))
                        scheduleInfraledConfig.endHour[2] = jsonObject.getInt("endHour2");
                    if (!jsonObject.isNull("endMin2"))
                        scheduleInfraledConfig.endMin[2] = jsonObject.getInt("endMin2");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int  SetScheduleInfraLedConfig(int handle,ScheduleInfraledConfig scheduleInfraledConfig)
    {
        int ret =1;
        HashMap map = new HashMap();
        // Sends all three slots with the same key names the getter reads; the four arrays must
        // hold at least three entries each.
        map.put("startHour0", scheduleInfraledConfig.startHour[0]);
        map.put("startMin0", scheduleInfraledConfig.startMin[0]);
        map.put("endHour0", scheduleInfraledConfig.endHour[0]);
        map.put("endMin0", scheduleInfraledConfig.endMin[0]);

        map.put("startHour1", scheduleInfraledConfig.startHour[1]);
        map.put("startMin1", scheduleInfraledConfig.startMin[1]);
        map.put("endHour1", scheduleInfraledConfig.endHour[1]);
        map.put("endMin1", scheduleInfraledConfig.endMin[1]);

        map.put("startHour2", scheduleInfraledConfig.startHour[2]);
        map.put("startMin2", scheduleInfraledConfig.startMin[2]);
        map.put("endHour2", scheduleInfraledConfig.endHour[2]);
        map.put("endMin2", scheduleInfraledConfig.endMin[2]);

        JSONObject object = new JSONObject(map);
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle,24057, param,response, 30000 );
        Logger.log("", "SET_NIGHT_VISON_SCHEDULE:" + response.resp);
         if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  int   OpenPBVideo(int handle, OpenPlaybackArgs data, int extra_Timeout)
    {

        // Playback open and close pass a trailing 1 to the native layer, like the live video calls
        // above.
        return  IvyIoSdkJni.openPlayback(handle, data,extra_Timeout,1);
    }

    public static  int   ClosePBVideo(int handle, int extra_Timeout, ClosePlaybackArgs closePlaybackArgs)
    {
        // The native call takes closePlaybackArgs before the timeout, the reverse of this
        // wrapper's parameter order.
        return  IvyIoSdkJni.closePlayback(handle, closePlaybackArgs,extra_Timeout,1);
    }

    public static  int   PausePBVideo(int handle, int extra_Timeout)
    {
        // A default-constructed PlaybackPauseArgsType1 is sent, so callers cannot pass pause
        // arguments; ResumePBVideo does the same with its resume type.
        PlaybackPauseArgsType1 type1 = new PlaybackPauseArgsType1();
        return  IvyIoSdkJni.playbackPause(handle,type1,extra_Timeout);
    }

    public static  int   ResumePBVideo(int handle, int extra_Timeout)
    {
        PlaybackResumeArgsType1 type1 = new PlaybackResumeArgsType1();
        return  IvyIoSdkJni.playbackResume(handle,type1,extra_Timeout);
    }

    public static  int   SeekPBVideo(int handle, PlaybackSeekArgs data, int extra_Timeout, int seekType)
    {
        // seekType goes to the native call's last argument, after the timeout, and data is passed
        // through unchanged.
        return  IvyIoSdkJni.playbackSeek(handle, data,extra_Timeout,seekType);
    }


    public  static  int   GetDDNSConfig(int handle,DDNSConfig ddnsConfig)
    {

        int ret =1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle,30035, param,response, 30000 );
        // 响应中含有 DDNS 密码，只记录返回码
        Logger.log("", "GET_DDNS_CONFIG:" + result);
         if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // Fields are copied only on ret 0, each only when its key is present and
                    // non-null.
                    if (!jsonObject.isNull("isEnable"))
                        ddnsConfig.isEnable = jsonObject.getInt("isEnable");
                    // ddnsServer is read as an int, while hostName, user, password and factoryDDNS
                    // are read as strings.
                    if (!jsonObject.isNull("ddnsServer"))
                        ddnsConfig.ddnsServer = jsonObject.getInt("ddnsServer");
                    if (!jsonObject.isNull("hostName"))
                        ddnsConfig.hostName = jsonObject.getString("hostName");
                    if (!jsonObject.isNull("user"))
                        ddnsConfig.user = jsonObject.getString("user");
                    if (!jsonObject.isNull("password"))
                        ddnsConfig.password = jsonObject.getString("password");
                    if (!jsonObject.isNull("factoryDDNS"))
                        ddnsConfig.factoryDDNS = jsonObject.getString("factoryDDNS");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static   int   PtzCmd(int handle,int cmd)
    {
        int ret =1;
        HashMap map = new HashMap();
        // The caller's cmd is the only key. PTZZoom, PTZFocus, the preset helpers and
        // PTZStopCruise send the same command id 26029 and differ only in cmd and extra keys.
        map.put("cmd", cmd);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Fixed 30000 timeout; only ret is read back.
        int result = IvyIoSdkJni.sendCommand(handle,26029, param,response, 30000 );
        Logger.log("", "MSG_PTZ_CONTROL_CMD:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static   int   PTZZoom(int handle,  int cmd)
    {
        int ret =1;
        HashMap map = new HashMap();
        // Same request as PtzCmd: command id 26029 with the caller's cmd; only the log tag
        // differs.
        map.put("cmd", cmd);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle,26029, param,response, 30000 );
        Logger.log("", "PTZZoom:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  int   PTZAddPresetPoint(int handle, String pointName,ResetPointList  result)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // cmd 21 with the new point's name.
        map.put("cmd", 21);
        map.put("name", pointName);
        // The caller's current result.pointName is also sent under point, and result is not
        // updated from the reply.
        map.put("point", result.pointName);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26029, param,response, 30000 );
        Logger.log("", "PTZAddPresetPoint:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  int   PTZGoToPresetPoint(int handle, String pointName)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // cmd 22 with only the point name; nothing but ret is read back.
        map.put("cmd", 22);
        map.put("name", pointName);

        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26029, param,response, 30000 );
        Logger.log("", "PTZGoToPresetPoint:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public  static  int   PTZDelPresetPoint( int handle, String pointName, ResetPointList result)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // cmd 23 with the point name. Unlike the add helper, the reply's point array replaces
        // result.pointName below.
        map.put("cmd", 23);
        map.put("name", pointName);

        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26029, param,response, 30000 );
        Logger.log("", "PTZDelPresetPoint:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                // result.result records the device ret before any field is read, so it is set even
                // when the point list then fails to parse, while the method returns 1 in that
                // case.
                result.result = ret;
                if (ret == 0) {
                    if (!jsonObject.isNull("point")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("point");

                        // pointName is replaced by a new array sized to the reply, and pointCnt is
                        // kept equal to its length; example: point ["a","b"] gives pointCnt 2. If
                        // point is absent, both fields keep their earlier values.
                        result.pointName = new String[jsonArray.length()];
                        result.pointCnt = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++)
                            result.pointName[i] = jsonArray.getString(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   PTZGetPresetPointList(int handle, ResetPointList result)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // cmd 24 with no other keys; the reply is parsed exactly as in PTZDelPresetPoint.
        map.put("cmd", 24);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26029, param,response, 30000 );
        Logger.log("", "PTZGetPresetPointList:" + response.resp);
         if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                result.result = ret;
                if (ret == 0) {
                    if (!jsonObject.isNull("point")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("point");

                        result.pointName = new String[jsonArray.length()];
                        result.pointCnt = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++)
                            result.pointName[i] = jsonArray.getString(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   PTZFocus( int handle,  int cmd)
    {
        int ret = 1;
        HashMap map = new HashMap();
        map.put("cmd", cmd);

        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26029, param,response, 30000 );
        Logger.log("", "PTZFocus:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  int   GetP2PInfo(int handle, P2PInfo  result1)
    {
        int ret = 1;

        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 22025, the one GetDevInfo uses, but with "{}" as the body; only uid is read
        // from the reply.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,22025, param,response, 30000 );
        Logger.log("", "GET_P2P_INFO:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                // uid is copied only when ret is 0 and the key is present and non-null.
                if(ret == 0 && !jsonObject.isNull("uid"))
                {
                    result1.uid = jsonObject.getString("uid");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static  int   GetP2PEnable(int handle, Response result)
    {
        int ret = 1;

        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 30039; it logs under the same tag as GetP2PInfo, so the command id is what
        // tells the two apart.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,30039, param,response, 30000 );
        Logger.log("", "GET_P2P_INFO:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if(ret == 0 && !jsonObject.isNull("enable"))
                {
                    result.result = jsonObject.getInt("enable");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int  SetHumidityAlarmConfig(int handle, HumidityAlarmConfig humidityAlarmConfig )
    {
        int ret = 1;

        Gson gson = new Gson();
        // Gson serializes the object's fields under their Java names and, by its default, leaves
        // out null fields. The field names of HumidityAlarmConfig are the wire keys and match the
        // ones GetHumidityAlarmConfig reads back.
        String param = gson.toJson(humidityAlarmConfig);
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,32027, param,response, 30000 );
        Logger.log("", "SET_HUMIDITY_ALARAM_CONFIG:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public  static  int  GetHumidityAlarmConfig(int handle,HumidityAlarmConfig humidityAlarmConfig )
    {
        int ret =  1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,32029, param,response, 30000 );
        Logger.log("", "GetHumidityAlarmConfig:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                // Each value below is copied only when ret is 0 and its key is present and
                // non-null.
                ret = jsonObject.getInt("ret");
                if(ret == 0)
                {
                    if (!jsonObject.isNull("enable"))
                        humidityAlarmConfig.enable = jsonObject.getInt("enable");

                    if (!jsonObject.isNull("linkage"))
                        humidityAlarmConfig.linkage = jsonObject.getInt("linkage");

                    if (!jsonObject.isNull("topLimit"))
                        humidityAlarmConfig.topLimit = jsonObject.getInt("topLimit");

                    if (!jsonObject.isNull("lowerLimit"))
                        humidityAlarmConfig.lowerLimit = jsonObject.getInt("lowerLimit");

                    if (!jsonObject.isNull("snapInterval"))
                        humidityAlarmConfig.snapInterval = jsonObject.getInt("snapInterval");

                    if (!jsonObject.isNull("triggerInterval"))
                        humidityAlarmConfig.triggerInterval = jsonObject.getInt("triggerInterval");

                    if (!jsonObject.isNull("schedule"))
                        {
                        // schedule is replaced by a new long array sized to the reply; example: a
                        // reply with 7 entries gives schedule.length 7.
                        JSONArray scheduleArray = jsonObject.getJSONArray("schedule");
                        // If an entry is not a number, getLong throws JSONException, which resets
                        // ret to 1 with the array partly filled.
                        humidityAlarmConfig.schedule = new long[scheduleArray.length()];
                        for(int i = 0; i < humidityAlarmConfig.schedule.length; i++)
                            humidityAlarmConfig.schedule[i] = scheduleArray.getLong(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static  int   GetTemperatureAlarmConfig(int handle, TempAlarmConfig tempAlarmConfig)
    {
        int ret =  1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 32033 with an empty object; the reply is parsed exactly as in
        // GetHumidityAlarmConfig.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,32033, param,response, 30000 );
        Logger.log("", "GetTemperatureAlarmConfig:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if(ret == 0)
                {
                    if (!jsonObject.isNull("enable"))
                        tempAlarmConfig.enable = jsonObject.getInt("enable");

                    if (!jsonObject.isNull("linkage"))
                        tempAlarmConfig.linkage = jsonObject.getInt("linkage");

                    if (!jsonObject.isNull("topLimit"))
                        tempAlarmConfig.topLimit = jsonObject.getInt("topLimit");

                    if (!jsonObject.isNull("lowerLimit"))
                        tempAlarmConfig.lowerLimit = jsonObject.getInt("lowerLimit");

                    if (!jsonObject.isNull("snapInterval"))
                        tempAlarmConfig.snapInterval = jsonObject.getInt("snapInterval");

                    if (!jsonObject.isNull("triggerInterval"))
                        tempAlarmConfig.triggerInterval = jsonObject.getInt("triggerInterval");

                    if (!jsonObject.isNull("schedule"))
                        {
                        // As in GetHumidityAlarmConfig, the array is reallocated to the reply's
                        // length and filled entry by entry.
                        JSONArray scheduleArray = jsonObject.getJSONArray("schedule");
                        tempAlarmConfig.schedule = new long[scheduleArray.length()];
                        for(int i = 0; i < tempAlarmConfig.schedule.length; i++)
                            tempAlarmConfig.schedule[i] = scheduleArray.getLong(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   SetTemperatureAlarmConfig(int handle,TempAlarmConfig tempAlarmConfig )
    {
        int ret = 1;
        Gson gson = new Gson();
        // Serialized with Gson under the Java field names, so TempAlarmConfig field names are the
        // keys GetTemperatureAlarmConfig reads back.
        String param = gson.toJson(tempAlarmConfig);
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,32031, param,response, 30000 );
        Logger.log("", "SetTemperatureAlarmConfig:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    public  static  int   ClearIOAlarmOutput(int handle)
    {
        int ret = 1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 32035 with an empty object; only ret is read from the reply.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,32035, param,response, 30000 );
        Logger.log("", "CLEAR_IO_ALARM_OUTPUT:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  int   GetIOAlarmConfig(int handle, IOAlarmConfig ioAlarmConfig)
    {
        int ret =  1;
        JSONObject object = new JSONObject();
        String param = object.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,32025, param,response, 30000 );
        Logger.log("", "GET_IO_ALARM_CONFIG:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if(ret == 0)
                {
                    if (!jsonObject.isNull("enable"))
                        ioAlarmConfig.enable = jsonObject.getInt("enable");

                    if (!jsonObject.isNull("linkage"))
                        ioAlarmConfig.linkage = jsonObject.getInt("linkage");

                    // The IO alarm reply carries alarmLevel instead of the top and lower limits of
                    // the temperature and humidity configs.
                    if (!jsonObject.isNull("alarmLevel"))
                        ioAlarmConfig.alarmLevel = jsonObject.getInt("alarmLevel");

                    if (!jsonObject.isNull("snapInterval"))
                        ioAlarmConfig.snapInterval = jsonObject.getInt("snapInterval");

                    if (!jsonObject.isNull("triggerInterval"))
                        ioAlarmConfig.triggerInterval = jsonObject.getInt("triggerInterval");

                    if (!jsonObject.isNull("schedule"))
                        {
                        JSONArray scheduleArray = jsonObject.getJSONArray("schedule");
                        ioAlarmConfig.schedule = new long[scheduleArray.length()];
                        for(int i = 0; i < ioAlarmConfig.schedule.length; i++)
                            ioAlarmConfig.schedule[i] = scheduleArray.getLong(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static  int   SetIOAlarmConfig(int handle, IOAlarmConfig  ioAlarmConfig)
    {
        int ret =  1;
        Gson gson = new Gson();
        // Serialized with Gson under the Java field names; command id 32023, with only ret read
        // back.
        String param = gson.toJson(ioAlarmConfig);
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,32023, param,response, 30000 );
        Logger.log("", "SET_IO_ALARM_CONFIG:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public   static  int   GetMotionDetectConfig(int handle, MotionDetectConfig motionDetectConfig)
    {
        int ret =  1;

        HashMap map = new HashMap();
        // cfgType is the only request key, so the caller must set it before calling. The reply is
        // parsed twice: by org.json for ret, then by Gson into a fresh MotionDetectConfig.
        map.put("cfgType", motionDetectConfig.cfgType);
        String  param = new JSONObject(map).toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,24033,param,response, 30000 );
        Logger.log("", "GET_MOTION_DETECT_CONFIG:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if(ret == 0)
                {
                    Gson gson = new Gson();
                    // Gson fills only fields whose names match reply keys. The fields listed below
                    // are then copied one by one, so cfgType and any field not listed keep the
                    // caller's values. A listed field missing from the reply gets whatever the
                    // fresh instance holds.
                    MotionDetectConfig motionDetectConfig1 = gson.fromJson(response.resp,MotionDetectConfig.class);

                    // Array or object fields such as area and schedule are assigned by reference
                    // from the freshly parsed instance.
                    motionDetectConfig.enable = motionDetectConfig1.enable;

                    motionDetectConfig.area = motionDetectConfig1.area;

                    motionDetectConfig.linkage = motionDetectConfig1.linkage;

                    motionDetectConfig.moveAlarmEnable = motionDetectConfig1.moveAlarmEnable;

                    motionDetectConfig.pirAlarmEnable = motionDetectConfig1.pirAlarmEnable;

                    motionDetectConfig.schedule = motionDetectConfig1.schedule;

                    motionDetectConfig.sensitivity = motionDetectConfig1.sensitivity;

                    motionDetectConfig.snapInterval = motionDetectConfig1.snapInterval;

                    motionDetectConfig.triggerInterval = motionDetectConfig1.triggerInterval;
                }
            }
            catch (Exception e) {
                // Catches Exception rather than JSONException because Gson reports bad input with
                // its own runtime exceptions.
                e.printStackTrace();
                ret = 1;
            }
        }

        return ret;
    }

    public   static  int   GetIngenicMotionDetectConfig(int handle, MotionDetectConfig2 motionDetectConfig)
    {
        int ret =  1;

        HashMap map = new HashMap();
        map.put("cfgType", motionDetectConfig.cfgType);
        String  param = new JSONObject(map).toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,24033,param,response, 30000 );
        Logger.log("", "GET_MOTION_DETECT_CONFIG:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if(ret == 0)
                {
                    Gson gson = new Gson();
                    // Same command id 24033 and flow as GetMotionDetectConfig, but parsed into
                    // MotionDetectConfig2.
                    MotionDetectConfig2 motionDetectConfig1 = gson.fromJson(response.resp,MotionDetectConfig2.class);

                    motionDetectConfig.enable = motionDetectConfig1.enable;

                    // This variant copies area1 instead of area and no sensitivity field.
                    motionDetectConfig.area1 = motionDetectConfig1.area1;

                    motionDetectConfig.linkage = motionDetectConfig1.linkage;

                    motionDetectConfig.moveAlarmEnable = motionDetectConfig1.moveAlarmEnable;

                    motionDetectConfig.pirAlarmEnable = motionDetectConfig1.pirAlarmEnable;

                    motionDetectConfig.schedule = motionDetectConfig1.schedule;

                    motionDetectConfig.snapInterval = motionDetectConfig1.snapInterval;

                    motionDetectConfig.triggerInterval = motionDetectConfig1.triggerInterval;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }

        return ret;
    }

    public static   int   SetMotionDetectConfig(int handle, MotionDetectConfig motionDetectConfig)
    {
        int ret =  1;

        Gson gson = new Gson();
        // Gson writes every non-null field, including cfgType, under its Java name.
        String  param = gson.toJson(motionDetectConfig);

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // The outgoing body is logged in full before sending, and the reply is logged after it.
        Logger.log("", "SET_MOTION_DETECT_CONFIG:" +param);
        int ret_Val = IvyIoSdkJni.sendCommand(handle,24031,param,response, 30000 );
        Logger.log("", "SET_MOTION_DETECT_CONFIG:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static   int   SetMotionDetectConfig1(int handle, MotionDetectConfig1 motionDetectConfig)
    {
        int ret =  1;

        Gson gson = new Gson();
        // Same command id 24031 as SetMotionDetectConfig; only the serialized type, and with it
        // the set of keys, differs.
        String  param = gson.toJson(motionDetectConfig);

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        Logger.log("", "SET_MOTION_DETECT_CONFIG:" +param);
        // The caller's object is not changed; only ret is read from the reply.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,24031,param,response, 30000 );
        Logger.log("", "SET_MOTION_DETECT_CONFIG:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public  static  int   GetMotionDetectConfig1(int handle, MotionDetectConfig1 motionDetectConfig)
    {
        int ret =  1;

        HashMap map = new HashMap();
        // Like GetMotionDetectConfig: cfgType must be set by the caller before the call.
        map.put("cfgType", motionDetectConfig.cfgType);
        String  param = new JSONObject(map).toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,24033,param,response, 30000 );
        Logger.log("", "GET_MOTION_DETECT_CONFIG:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if(ret == 0)
                {
                    Gson gson = new Gson();
                    // The copy below covers the same fields as GetMotionDetectConfig except
                    // sensitivity.
                    MotionDetectConfig1 motionDetectConfig1 = gson.fromJson(response.resp,MotionDetectConfig1.class);

                    motionDetectConfig.enable = motionDetectConfig1.enable;

                    motionDetectConfig.area = motionDetectConfig1.area;

                    motionDetectConfig.linkage = motionDetectConfig1.linkage;

                    motionDetectConfig.moveAlarmEnable = motionDetectConfig1.moveAlarmEnable;

                    motionDetectConfig.pirAlarmEnable = motionDetectConfig1.pirAlarmEnable;

                    motionDetectConfig.schedule = motionDetectConfig1.schedule;

                    motionDetectConfig.snapInterval = motionDetectConfig1.snapInterval;

                    motionDetectConfig.triggerInterval = motionDetectConfig1.triggerInterval;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                ret = 1;
            }
        }

        return ret;
    }

    public static   int   GetRecordPath(int handle, RecordPath recordPath)
    {
        int ret =  1;

        JSONObject jsonObject = new JSONObject();
        String param = jsonObject.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 28039 with an empty object.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,28039,param,response, 30000 );
        Logger.log("", "GET_RECORD_STORE_LOCATION:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject1 = new JSONObject(response.resp);
                ret = jsonObject1.getInt("ret");
                if(ret == 0 && !jsonObject1.isNull("location"))
                {
                    // The integer location key is stored in the field named path.
                    recordPath.path = jsonObject1.getInt("location");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static   int   SetRecordPath(int handle, int mode, String ip)
    {
        int ret =  1;
        HashMap map = new HashMap();
        map.put("location", mode);
        // addr is added only for a non-null, non-empty ip, so ip may be null or "" when no address
        // is needed.
        if(!TextUtils.isEmpty(ip))
            map.put("addr", ip);
        String  param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,28037,param,response, 30000 );
        Logger.log("", "SET_RECORD_STORE_LOCATION:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static   int   PTZStopCruise( int handle)
    {
        int ret =  1;
        HashMap map = new HashMap();
        // cmd 28 on the shared command id 26029, with no other keys.
        map.put("cmd", 28);
        String  param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26029,param,response, 30000 );
        Logger.log("", "MSG_PTZ_CONTROL_CMD:" + response.resp);

        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public  static   int   SetLedEnableState( int handle, int enable)
    {
        int ret =  1;
        HashMap map = new HashMap();
        // The key isEnable is sent with command id 26061; GetLedEnableState reads the same key
        // back with command id 26063.
        map.put("isEnable", enable);
        String  param = new JSONObject(map).toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26061,param,response, 30000 );
        Logger.log("", "MSG_SET_LED:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  int   GetLedEnableState( int handle,  Response result)
    {
        int ret =  1;
        JSONObject jsonObject = new JSONObject();
        String param = jsonObject.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 26063 with an empty object; isEnable is copied into result.result only on ret
        // 0.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26063,param,response, 30000 );
        Logger.log("", "MSG_GET_LED:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject1 = new JSONObject(response.resp);
                ret = jsonObject1.getInt("ret");
                if(ret == 0 && !jsonObject1.isNull("isEnable"))
                {
                    result.result = jsonObject1.getInt("isEnable");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static   int   GetUPnPConfig(int handle, Response result)
    {
        int ret =  1;
        JSONObject jsonObject = new JSONObject();
        String param = jsonObject.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 26043 with an empty object; the reply's enable key goes to result.result.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26043,param,response, 30000 );
        Logger.log("", "GET_UPNP:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject1 = new JSONObject(response.resp);
                ret = jsonObject1.getInt("ret");
                if(ret == 0 && !jsonObject1.isNull("enable"))
                {
                    result.result = jsonObject1.getInt("enable");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static int GetInfo4APP(int handle, ConnectionInfo connectionInfo)
    {
        // Returns 0 whatever the native call does; connectionInfo is handed to getConnectionInfo
        // to be written.
        IvyIoSdkJni.getConnectionInfo(handle, connectionInfo);
        return 0;
    }

    public  static   int   GetDevState(int handle,  DevState devState)
    {
        // Two queries in a fixed order, 26037 then 30021; the method returns 0 only when both
        // report ret 0.
        boolean isSDCarOk =  false;
        boolean getNatworkOK =  false;

        try
        {

            JSONObject jsonObject = new JSONObject();
            String param = jsonObject.toString();
            com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
            // The reply's isExist, freeSpace and totalSpace keys are copied into devState after
            // ret 0 is confirmed.
            int ret = IvyIoSdkJni.sendCommand(handle,26037,param,response, 30000 );
            Logger.log("", "GET_SD_CARD_INFO:" + response.resp);
            if(ret == 0 && !TextUtils.isEmpty(response.resp))
            {
                JSONObject jsonObject1 = new JSONObject(response.resp);
                // Unlike the other helpers, ret is tested inline and not kept, because only the
                // two flags decide the result.
                if(jsonObject1.getInt("ret") == 0)
                {
                    isSDCarOk =  true;
                    if(!jsonObject1.isNull("isExist"))
                        devState.sdState = jsonObject1.getInt("isExist");
                    // freeSpace and totalSpace are read as strings, not numbers.
                    if(!jsonObject1.isNull("freeSpace"))
                        devState.sdFreeSpace = jsonObject1.getString("freeSpace");
                    if(!jsonObject1.isNull("totalSpace"))
                        devState.sdTotalSpace = jsonObject1.getString("totalSpace");
                }
            }
            // Returning here skips the second query entirely when the first failed, so devState's
            // network field is left untouched.
            if(!isSDCarOk)
            {
                return  1;
            }
            // The same Response object is reused for the second call; clearing resp first means
            // the check below cannot mistake the first reply for the second if the native call
            // leaves resp unset.
            response.resp = null;
            int re = IvyIoSdkJni.sendCommand(handle,30021,param,response, 30000 );
            Logger.log("", "GET_NET_PARAM:" + response.resp);

            if(re == 0 && !TextUtils.isEmpty(response.resp))
            {
                JSONObject jsonObject2 = new JSONObject(response.resp);
                // netType is copied into isWiiConnected only on ret 0 and when the key is present.
                if(jsonObject2.getInt("ret") == 0)
                {
                    getNatworkOK =  true;
                    if(!jsonObject2.isNull("netType"))
                        devState.isWiiConnected = jsonObject2.getInt("netType");
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, JSON or otherwise, clears both flags so the method returns 1, even if
            // devState was already partly written.
            isSDCarOk =  false;
            getNatworkOK =  false;
        }

        // Example: first query ret 0, second query ret 3 gives 1, with the first query's fields
        // already written into devState.
        return isSDCarOk &&  getNatworkOK ? 0 : 1;
    }

    public static int GetPortInfo(int handle, PortInfo portInfo)
    {
        int ret = 1;

        JSONObject object = new JSONObject();
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Same command id 30035 and empty body as GetDDNSConfig.
        int result = IvyIoSdkJni.sendCommand(handle, 30035, param, response, 30000);

        // 响应中含有 DDNS 密码，只记录返回码
        Logger.log("", "GetPortInfo:" + result);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // Only the port key of the reply is used, copied into webPort.
                    if (!jsonObject.isNull("port"))
                        portInfo.webPort = jsonObject.getInt("port");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public  static   int   NetSnapPicture( int handle,int doNet,String path){
        // The native call takes path before doNet, the reverse of this wrapper's parameter order.
        return  IvyIoSdkJni.netSnapPicture(handle,path,doNet);
    }

    public  static  void   TS2MP4(String src,String des,int merge){
         // src, des and merge are forwarded unchanged; no handle is needed and no result is
         // returned.
         IvyIoSdkJni.ts2mp4(src,des,merge);
    }

    public  static   int   MstarChallenge(int handle,byte[] data,int len ,byte[] respon,IvyIoInteger size, int extra_Timeout)
    {
        // data with len, the respon buffer and the size holder are passed through in the same
        // order, and the native result is returned unchanged.
        return  IvyIoSdkJni.mstarAecChallenge(handle,data,len,respon,size,extra_Timeout);
    }

    public static  int   SnapshotRawVideoData(int handle,byte[] data,byte[] utf ,IvyIoInteger size,int extra_Timeout)
    {
        // data, utf and the size holder are passed through unchanged to keyFrame2Picture along
        // with the timeout.
        return   IvyIoSdkJni.keyFrame2Picture(handle,data,utf,size,extra_Timeout);
    }

    public  static  int   getDevsdkVer(int handle)
    {
        return  IvyIoSdkJni.devSdkVer(handle);
    }

    public  static  int   getPlaybakVideoList(int handle, GetPlaybackListArgs data,
                                              PlaybackRecordListArgs  recordPlaybackArray,
                                              int extra_Timeout)
    {
        // The native call receives 30000 followed by the caller's extra_Timeout as its last two
        // arguments.
        return  IvyIoSdkJni.getPlaybackRecordList( handle,  data, recordPlaybackArray,  30000, extra_Timeout);
    }

    public static  int   GetDiscoveryState()
    {
        return  IvyIoSdkJni.getDiscoveryState();
    }

    public  static  int   SetNightLightState(int handle,  int stateValue)
    {
        int ret = 1;

        HashMap map = new HashMap();
        // The key onoff is sent with command id 26069; GetNightLightState reads the same key back
        // with command id 26071.
        map.put("onoff", stateValue);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 26069, param, response, 30000);
        Logger.log("", "SetNightLightState:" + response.resp);
        if(result == 0 && !TextUtils.isEmpty(response.resp))
        {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    public static int    GetNightLightState( int handle,   Response stateValue )
    {
        int ret =  1;
        JSONObject jsonObject = new JSONObject();
        String param = jsonObject.toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        // Command id 26071 with an empty object; onoff goes to stateValue.result only on ret 0.
        int ret_Val = IvyIoSdkJni.sendCommand(handle,26071,param,response, 30000 );
        Logger.log("", "GetNightLightState:" + response.resp);
        if (ret_Val == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject1 = new JSONObject(response.resp);
                ret = jsonObject1.getInt("ret");
                if(ret == 0 && !jsonObject1.isNull("onoff"))
                {
                    stateValue.result = jsonObject1.getInt("onoff");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static  int   SetMusicPlayNext( int handle)
    {
        int ret = 1;
        // The body is an empty string, as in SetMusicPlayPre and SetMusicPlayStop; all three log
        // under the same tag, so the command id is what tells them apart.
        String param = "";
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24071, param, response, 30000);
        Logger.log("", "SetMusicPlayStop:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int   SetMusicPlayPre( int handle)
    {
        int ret = 1;
        String param = "";
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24069, param, response, 30000);
        Logger.log("", "SetMusicPlayStop:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int   GetMusicPlayState( int handle, MusicPlayStateInfo infoPlayState )
    {
        int ret = 1;
        JSONObject object = new JSONObject();
        String param = object.toString();

        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24063, param, response, 30000);
        Logger.log("", "GetMusicPlayState:" + response.resp);

        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // Each play-state value is copied only on ret 0 and when its key is present
                    // and non-null.
                    if (!jsonObject.isNull("musicTotal"))
                        infoPlayState.musicTotal = jsonObject.getInt("musicTotal");

                    if (!jsonObject.isNull("mode"))
                        infoPlayState.mode = jsonObject.getInt("mode");

                    if (!jsonObject.isNull("index"))
                        infoPlayState.index = jsonObject.getInt("index");

                    if (!jsonObject.isNull("isPlaying"))
                        infoPlayState.isPlaying = jsonObject.getInt("isPlaying");

                    // listName is decoded from Base64 with the platform default charset.
                    // SetMusicPlayStart encodes it back with Base64 NO_WRAP, so a name read here
                    // can be sent back as is.
                    if (!jsonObject.isNull("listName"))
                        infoPlayState.listName = new String( Base64.decode(jsonObject.getString("listName"), Base64.DEFAULT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static int   GetMusicNameList( int handle, MusicPlayStateInfo infoPlayState)
    {
        int ret = 1;
        HashMap map = new HashMap();
        // listName is sent as plain text here, not Base64 as in SetMusicPlayStart.
        map.put("musicListName", infoPlayState.listName);
        int listIndex = 0;
        map.put("startNo", listIndex);
        // startNo 0 and musicNum 50 are fixed values, not parameters.
        map.put("musicNum", 50);
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24073, param, response, 30000);
        Logger.log("", "GetMusicNameList:" + response.resp);

        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // The reply values for musicListName, musicCnt and musicName are read as ints
                    // into musicTotal, mode and index of the caller's object, overwriting any
                    // values GetMusicPlayState put there.
                    if (!jsonObject.isNull("musicListName"))
                        infoPlayState.musicTotal = jsonObject.getInt("musicListName");

                    if (!jsonObject.isNull("musicCnt"))
                        infoPlayState.mode = jsonObject.getInt("musicCnt");

                    if (!jsonObject.isNull("musicName"))
                        infoPlayState.index = jsonObject.getInt("musicName");

                    int musicCnt = infoPlayState.mode;

                    if(infoPlayState.mode != 2)
                    {
                        if(infoPlayState.index == 0)
                            musicCnt = infoPlayState.musicTotal;
                        else
                            musicCnt = infoPlayState.index;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    public static int   SetMusicPlayStart( int handle, MusicPlayStateInfo infoPlayState)
    {
        int ret = 1;
        HashMap map = new HashMap();
        map.put("mode", infoPlayState.mode);
        map.put("index", infoPlayState.index);
        // listName must be non-null. It is turned into bytes with the platform default charset and
        // Base64-encoded without line breaks, the form GetMusicPlayState decodes.
        map.put("listName", Base64.encodeToString(infoPlayState.listName.getBytes(), Base64.NO_WRAP));
        String param = new JSONObject(map).toString();
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24065, param, response, 30000);
        Logger.log("", "SetMusicPlayStart:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int   SetMusicPlayStop( int handle)
    {
        int ret = 1;
        String param = "";
        com.ivyio.sdk.Response response = new com.ivyio.sdk.Response();
        int result = IvyIoSdkJni.sendCommand(handle, 24067, param, response, 30000);
        Logger.log("", "SetMusicPlayStop:" + response.resp);
        if (result == 0 && !TextUtils.isEmpty(response.resp)) {
            try {
                JSONObject jsonObject = new JSONObject(response.resp);
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int   CheckDuplexVoice( int handle, int extra_Timeout, Integer bSupported) {

        return -1;
    }

    public   static int  AecSetHandle(int handle)
    {
        // Only AecSetHandle takes a connection handle; the other Aec methods take no arguments and
        // return the native result unchanged.
        return   IvyIoSdkJni.AecSetHandle(handle);
    }

    public   static int  AecQuit()
    {
        return  IvyIoSdkJni.AecQuit();
    }

    public  static int   AecOpenTalk()
    {
        return   IvyIoSdkJni.AecOpenTalk();
    }
    public   static int  AecCloseTalk(){
        return   IvyIoSdkJni.AecCloseTalk();
    }

    public   static int  AecOpenAudio(){
        return   IvyIoSdkJni.AecOpenAudio();
    }

    public   static int  AecCloseAudio(){
        return   IvyIoSdkJni.AecCloseAudio();
    }

    public   static int  AecRunAlTalk()
    {
        return   IvyIoSdkJni.AecRunAlTalk();
    }


    public  static   int   AecSendTalkData()
    {
        return   IvyIoSdkJni.AecSendTalkData();
    }

    public static  void  SwitchStream(int handle,int stype)
    {
    }


}
