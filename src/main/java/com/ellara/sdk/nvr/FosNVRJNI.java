/*
 * Static wrappers over IvyIoSdkJni calls for a device connection; most take a connection handle
 * and a timeout and return the native code unchanged. Video, audio, talk, recording, playback and
 * event calls are handed straight through to the native SDK. The configuration methods build a
 * JSON string, send it through sendCommand with a numeric command id, and return the reply's ret,
 * turning every local failure into 1. GetProductAllInfo fills a caller-supplied ProductAllInfo
 * from two command replies and a model query.
 */
package com.ellara.sdk.nvr;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.ellara.command.BitFlags;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.google.gson.Gson;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.Event;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenVideoArgs;
import com.ivyio.sdk.PlaybackPauseArgsType0;
import com.ivyio.sdk.PlaybackResumeArgsType0;
import com.ivyio.sdk.PlaybackSeekArgsType0;
import com.ivyio.sdk.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FosNVRJNI {
	
	public static void Init(){
		IvyIoSdkJni.init();
	}
	public static void DeInit(){
		
	}
	
	/**
	 * getPermissionLevel is called even when login fails, and its own return code is discarded;
	 * only the login code reaches the caller.
	 */
	public static int Login(int handle, IvyIoInteger permissionLevel,int timeout){
		int re = 0;
		re = IvyIoSdkJni.login(handle, timeout);
		IvyIoSdkJni.getPermissionLevel(handle, permissionLevel);
		return re;
	}
	
	/**
	 * @param handle 连接句柄。
	 * @param args 打开视频时的主要参数。
	 * @param timeout 超时时间。
	**/
	public static int OpenVideo(int handle,OpenVideoArgs args, int channel,int timeout){
		int re = 0;
		re = IvyIoSdkJni.openVideo(handle, args, channel, timeout);
		return re;
	}
	
	/**
	 * @param handle 连接句柄。
	 * @param timeout 超时时间。
	 * @return 错误码。
	**/
	public static int CloseVideo(int handle,int channel,int timeout){
		int re = 0;
		// closeVideo takes timeout before channel, the reverse of openVideo, so the arguments must
		// stay in this order.
		re = IvyIoSdkJni.closeVideo(handle, timeout, channel);
		return re;
	}
	
	/**
	 * @param handle 连接句柄。
	 * @param frameData 缓存帧数据。
	 * @param frameSize 缓存帧数据大小。
	 * @param timeout 超时时间。
	 * @return 错误码。
	**/
	public static int GetVideoData(int handle, int channel, FrameData frameData, int timeout,IvyIoInteger frameSize){
		int re = 0;		
		// Passes 0 in the slot where GetAudioData passes 1 to the raw call. Here the channel goes
		// last, after timeout.
		re = IvyIoSdkJni.getStreamData(handle, 0, frameData, frameSize, timeout, channel);		
		return re;
	}
	
	
	public static int GetRawVideoData2(int handle,int timeout, FrameData frameData,IvyIoInteger decriptorFlag){
		int re = 0;		
		// No channel is passed, and decriptorFlag fills the slot where GetVideoData passes
		// frameSize.
		re = IvyIoSdkJni.getRawStreamData(handle, 0, frameData, decriptorFlag, timeout);		
		return re;
	}
	
	public static int getStreamYUV420P(int handle,byte[] YY, byte[] UU, byte[] VV,
			IvyIoInteger width, IvyIoInteger height, IvyIoInteger strideY,
			IvyIoInteger strideU, IvyIoInteger strideV,
			IvyIoInteger decriptorFlag, int timeout){
		int re = 0;		
		re = IvyIoSdkJni.getStreamYUV420P(handle,YY, UU, VV, width, height, strideY, strideU, strideV, decriptorFlag, timeout);		
		return re;
	}
	
	/**
	 * @param handle 连接句柄。
	 * @param timeout 超时时间。
	 * @return 返回码。
	**/
	public static int GetAudioData(int handle,int timeout,FrameData frameData){
		int re = 0;
		// A fresh IvyIoInteger fills the flag slot, so any value the native call writes there
		// never reaches the caller.
		re = IvyIoSdkJni.getRawStreamData(handle, 1, frameData, new IvyIoInteger(0), timeout);
		return re;
	}
	
	
	/**
	 * @param handle 连接句柄。
	 * @param timeout 超时时间。
	 * @param fileName 录像的文件的路径及文件名。
	 * @param audioChNo 开启音频录像的通道号。
	 */
	public static int StartRecord(int handle, int timeout, String fileName,int audioChNo){
		int re = 0;
		// audioChNo goes in the second position, and the 0 between fileName and timeout is fixed
		// by this wrapper.
		re = IvyIoSdkJni.startRecord(handle, audioChNo, fileName, 0, timeout);
		return re;
	}
	
	/**
	 * stop手机端视频录像。
	 * @param handle 连接句柄。
	 * @param timeout 超时时间。
	 */
	public static int StopRecord(int handle,int timeout){
		int re = 0;
		re = IvyIoSdkJni.stopRecord(handle, timeout);
		return re;
	}
	
	
	/**
	 * @param handle 连接句柄。
	 * @param snapshotFrame I帧图像原始数据（缓存数据）。
	 * @param picData 图像数据，使用前需开辟好空间（缓存数据）。
	 * @param timeout 超时时间。
	 */
	public static int SnapshotRawVideoData(int handle, byte[] snapshotFrame, byte[] picData,IvyIoInteger decriptorFlag, int timeout){
		int re = 0;
		re = IvyIoSdkJni.keyFrame2Picture(handle, snapshotFrame, picData, decriptorFlag, timeout);
		return re;
	}
	
	/**
     * 发现摄像机。
     * @param nodes 查找到的摄像机。
     * @param timeout 超时时间。
   **/
	
	public static int Discovery(DiscoveryNode[] nodes, int timeout){
		int re = -1;
        re = IvyIoSdkJni.discovery(nodes, timeout);
		return re;
	}
	
	/***
     * <p>
     * 取事件。
     * <p>
	 * @param handle 连接句柄。
	 * @param evt 事件。
	 * @return 错误码。
	**/
	
	public static int GetEvent(int handle, Event evt){
		int re = -1;
        re = IvyIoSdkJni.getEvent(handle, evt);
		return re;
	}
	
	
	/**
	 * 对讲。
	 * @param handle 连接句柄。
	 * @param channel 对讲的通道。
	 * @param timeout 超时时间。
	**/
	
	public static int OpenTalk(int handle, int channel, int timeout){
		int re = -99;
        // openTalk, like closeTalk below, takes timeout before channel.
        re = IvyIoSdkJni.openTalk(handle, timeout, channel);
		return re;
	}
	
	
	/**
	 * 关闭对讲。
	 * @param handle 连接句柄。
	 * @param channel 对讲的通道。
	 * @param timeout 超时时间。
	**/
	
	public static int CloseTalk(int handle, int channel,int timeout){
		int re = -99;
        re = IvyIoSdkJni.closeTalk(handle, timeout, channel);
		return re;
	}
	
	/**
	 * 手机端发送对讲数据。
	 * @param handle 连接句柄。
	 * @param samples 音频数据。
	 * @param length 音频数据长度。
	 * @param timeout 超时时间。
	**/
	
	public static int SendTalkData(int handle,byte[] samples, int length, int timeout){
		int re = -99;
        re = IvyIoSdkJni.sendTalkData(handle, samples, length, timeout);
		return re;
	}
	
	
	/**
	 * @param handle 连接句柄。
	 * @param frameData 缓存帧数据。
	 * @param frameSize 缓存帧数据大小。
	 * @param timeout 超时时间。
	 * @return 错误码。
	**/
	public static int GetVideoPBData(int handle,FrameData frameData, int channel,IvyIoInteger frameSize,int timeout){
		int re = 0;
		// Here channel comes before timeout, unlike closeVideo and openTalk.
		re = IvyIoSdkJni.getPlaybackStreamData(handle, 0, frameData, frameSize, channel, timeout);
		return re;
	}
	
	
	
	
	/**
	 * @param handle 连接句柄。
	 * @param frameData 缓存帧数据。
	 * @param netFrameFlag 帧信息状态。
	 * @param timeout 超时时间。
	 * @return 错误码。
	**/
	public static int GetRawPBData3(int handle, FrameData frameData,IvyIoInteger netFrameFlag,int timeout){
		int re = 0;
		re = IvyIoSdkJni.getPlaybackRawStreamData(handle, 0, frameData, netFrameFlag, timeout);
		return re;
	}
	
	
	
	/**
	 * 暂停回放视频。
	 * @param handle 连接句柄。
	 * @param timeout 超时时间。
	 * @return 错误码。
	 */
	public static int PausePBVideo(int handle,int timeout){
		int re = 0;
		// A default-constructed args object is sent on each call, so no pause parameters can be
		// set through this wrapper; ResumePBVideo works the same way.
		re = IvyIoSdkJni.playbackPause(handle, new PlaybackPauseArgsType0(), timeout);
		return re;
	}

	/**
	 * 恢复回放视频。
	 * @param handle 连接句柄。
	 * @param timeout 超时时间。
	 * @return 错误码。
	 */
	public static int ResumePBVideo(int handle,int timeout){
		int re = 0;
		re = IvyIoSdkJni.playbackResume(handle, new PlaybackResumeArgsType0(), timeout);
		return re;
	}

	/**
	 * @param handle 连接句柄。
	 * @param timeout 超时时间。
	 * @return 错误码。
	 */
	public static int SeekPBVideo(int handle,PlaybackSeekArgsType0 seek,int stream,int timeout){
		int re = 0;
		re = IvyIoSdkJni.playbackSeek(handle, seek, stream, timeout);
		return re;
	}



	public static void RestartDiscovery(){
		IvyIoSdkJni.restartDiscovery();
	}
	
	
	
	public static void StopDiscovery(){
		IvyIoSdkJni.stopDiscovery();
	}
	
	/**
	 * Sends the DevSystemTime fields as JSON under command 26019 and returns the reply's ret.
	 * Returns 1 when the call fails, the reply is empty, or the reply is not JSON or has no ret.
	 */
	public static int SetSystemTime(int handle,int timeout,DevSystemTime time){
		Map<String, Object> map = new HashMap<String, Object>();
		// The map keys, not the field names, make up the request, and several differ from the
		// fields (dst becomes Dst, mon becomes month, minute becomes min). Renaming a field leaves
		// the JSON unchanged, but editing a key changes what is sent.
		map.put("isDst", time.isDst);
		map.put("Dst", time.dst);
		map.put("ntpServer", time.ntpServer);
		map.put("year", time.year);
		map.put("month", time.mon);
		map.put("day", time.day);
		map.put("hour", time.hour);
		map.put("min", time.minute);
		map.put("sec", time.sec);
		map.put("timeZone", time.timeZone);
		map.put("timeSource", time.timeSource);
		map.put("dateFormat", time.dateFormat);
		map.put("timeFormat", time.timeFormat);
		String cmdData = new JSONObject(map).toString();
		Response resp = new Response();
		int re = IvyIoSdkJni.sendCommand(handle, 26019, cmdData, resp, timeout);
		Logger.debug("", "SET_SEYTEM_TIME:"+resp.resp);
		if(re == 0 && !TextUtils.isEmpty(resp.resp)){
			try {
				JSONObject json = new JSONObject(resp.resp);
				return json.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 1;
	}
	
	/**
	 * Returns 0 only when both command replies report ret 0, and 1 otherwise. A key that is
	 * missing or null in a reply leaves the matching field of info at whatever value it already
	 * held.
	 */
	public static int GetProductAllInfo(int handle,int timeout, ProductAllInfo info){
		int getProductInfoSuc = 0,getAbiityInfoSuc = 0;
		try{
			Response productResp = new Response();
			// Sent with empty command data. The reply supplies language, sensorType, wifiType,
			// platType and firmwareVersion, which is stored in appVer.
			int re = IvyIoSdkJni.sendCommand(handle, 22025, "", productResp, timeout);
			Logger.debug("", "GetProductAllInfo:"+productResp.resp);
			if(re == 0 && !TextUtils.isEmpty(productResp.resp)){
				JSONObject json = new JSONObject(productResp.resp);
				int ret = json.getInt("ret");
				// A nonzero ret leaves every product field untouched and guarantees a return of 1,
				// but the second command is still sent.
				if(ret == 0){
					getProductInfoSuc = 1;
					if(!json.isNull("language")){
						info.language = json.getInt("language");
					}
		  
					if(!json.isNull("sensorType")){
						info.sensorType = json.getInt("sensorType");
					}
					if(!json.isNull("wifiType")){
						info.wifiType = json.getInt("wifiType");
					}
					if(!json.isNull("firmwareVersion")){
						info.appVer = json.getString("firmwareVersion");
					}
					if(!json.isNull("platType")){
						info.platType = json.getInt("platType");
					}
				}
			}
			Response abiityResp = new Response();
			re = IvyIoSdkJni.sendCommand(handle, 22029, "", abiityResp, timeout);
			Logger.debug("", "GET_DEVABILITY:"+abiityResp.resp);
			if(re == 0 && !TextUtils.isEmpty(abiityResp.resp)){
				JSONObject json = new JSONObject(abiityResp.resp);
				int ret = json.getInt("ret");
				if(ret == 0){
					getAbiityInfoSuc = 1;
					// New four-element arrays replace any earlier ones, so a val key missing from
					// this reply leaves its slot at 0 rather than at a previous value.
					info.reserve = new int[4];
					info.reserveFlag = new int[4];
				    
					if(!json.isNull("val1")){
					    info.reserve[0] = json.getInt("val1");
					    // Each isEnable field is one bit of its val word, picked out by
					    // BitFlags.getBit. The positions are not contiguous; val4 uses bits 4, 5,
					    // 9 and 6.
					    info.isEnableZendevoCloudPush = BitFlags.getBit(info.reserve[0], 2);
					}
					if(!json.isNull("val2")){
					    info.reserve[1] = json.getInt("val2");
                        info.isEnableAudioDetect = BitFlags.getBit(info.reserve[1], 1);
					    info.isEnableTemperatureDetect = BitFlags.getBit(info.reserve[1], 2);
					    info.isEnableHumidityDetect = BitFlags.getBit(info.reserve[1], 3);
					    info.isEnablePIRDetect = BitFlags.getBit(info.reserve[1], 4);
					}
					if(!json.isNull("val3")){
					    info.reserve[2] = json.getInt("val3");
					}
					if(!json.isNull("val4")){
					    info.reserve[3] = json.getInt("val4");
					    info.isEnableLedOnOff = BitFlags.getBit(info.reserve[3], 4);
					    info.isEnableNightLight = BitFlags.getBit(info.reserve[3], 5);
						info.isEnableIpcTipVoice = BitFlags.getBit(info.reserve[3], 9);
						info.isEnableChangeVoice = BitFlags.getBit(info.reserve[3], 6);
					}
					if(!json.isNull("val5")){
						info.reserveFlag[0] = json.getInt("val5");
					}
					if(!json.isNull("val6")){
						info.reserveFlag[1] = json.getInt("val6");
					}
					if(!json.isNull("val7")){
						info.reserveFlag[2] = json.getInt("val7");
					}
					if(!json.isNull("val8")){
						info.reserveFlag[3] = json.getInt("val8");
					}
					// val0 holds the basic flags. Bits 0 to 10 go into int fields exactly as
					// getBit returns them, and bits 11 to 16 become booleans that are true only
					// when getBit returns 1.
					if(!json.isNull("val0")){
						info.sdFlag = BitFlags.getBit(json.getInt("val0"), 0);
				        info.outdoorFlag = BitFlags.getBit(json.getInt("val0"), 1);
				        info.ptFlag = BitFlags.getBit(json.getInt("val0"), 2);
				        info.zoomFlag = BitFlags.getBit(json.getInt("val0"), 3);
				        info.rs485Flag = BitFlags.getBit(json.getInt("val0"), 4);
				        info.ioAlarmFlag = BitFlags.getBit(json.getInt("val0"), 5);
				        info.onvifFlag = BitFlags.getBit(json.getInt("val0"), 6);
				        info.p2pFlag = BitFlags.getBit(json.getInt("val0"), 7);
				        info.wpsFlag = BitFlags.getBit(json.getInt("val0"), 8);
				        info.audioFlag = BitFlags.getBit(json.getInt("val0"), 9);
				        info.talkFlag = BitFlags.getBit(json.getInt("val0"), 10);
						info.bDuplexVoice = (BitFlags.getBit(json.getInt("val0"), 11) == 1);
						info.bNetworkAdapter = (BitFlags.getBit(json.getInt("val0"), 12) == 1);
						info.bStreamMode = (BitFlags.getBit(json.getInt("val0"), 13) == 1);
						info.bMotionArea = (BitFlags.getBit(json.getInt("val0"), 14) == 1);
						info.bOneKeyCall = (BitFlags.getBit(json.getInt("val0"), 15) == 1);
						info.bNightVisionSchedule = (BitFlags.getBit(json.getInt("val0"), 16) == 1);
					}
				}
			}
			IvyIoInteger modelInt = new IvyIoInteger(0);
			// The model query's return code is only logged. info.model takes whatever modelInt
			// holds afterwards, and modelInt starts at 0.
			re = IvyIoSdkJni.getModel(handle, modelInt, timeout);
			Logger.debug("", "getModel re:"+re+",,model:"+modelInt);
			info.model = modelInt.intValue();
			// Example: product ret 0 and ability ret 0 give 0; product ret 0 with an empty ability
			// reply gives 1.
			return (getProductInfoSuc == 1) && (getAbiityInfoSuc == 1) ? 0 : 1;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return (getProductInfoSuc == 1) && (getAbiityInfoSuc == 1) ? 0 : 1;
	}
	
	/**
	 * Requests the config with cfgType 1 and a fixed 30000 timeout, since no timeout is taken as a
	 * parameter. Returns the reply's ret when present, even if nonzero, and 1 on transport
	 * failure, an empty reply, a missing ret or a parse error.
	 */
	public static int GetMotionDetectConfig(int handle,MotionDetectConfig config){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cfgType", 1);
		String cmdData = new JSONObject(map).toString();
		Response resp = new Response();
		int re = IvyIoSdkJni.sendCommand(handle, 24033, cmdData, resp, 30000);
		Logger.debug("", "GET_MOTION_DETECT_CONFIG:"+resp.resp);
		if(re == 0 && !TextUtils.isEmpty(resp.resp)){
		   try {
				JSONObject json = new JSONObject(resp.resp);
				int ret = 1;
				// Without a ret key nothing is read and the method falls through to return 1.
				if(!json.isNull("ret")){
					ret = json.getInt("ret");
					if(ret == 0){
						if(!json.isNull("channel")){
							config.channel = json.getInt("channel");
						}
						if(!json.isNull("enable")){
							config.enable = json.getInt("enable");
						}
						if(!json.isNull("linkage")){
							config.linkage = json.getInt("linkage");
						}
						if(!json.isNull("snapInterval")){
							config.snapInterval = json.getInt("snapInterval");
						}
						if(!json.isNull("triggerInterval")){
							config.triggerInterval = json.getInt("triggerInterval");
						}
						if(!json.isNull("moveAlarmEnable")){
							config.moveAlarmEnable = json.getInt("moveAlarmEnable");
						}
						if(!json.isNull("pirAlarmEnable")){
							config.pirAlarmEnable = json.getInt("pirAlarmEnable");
						}
						if(!json.isNull("schedule")){
							JSONArray array = json.getJSONArray("schedule");
							// schedule is replaced by an array sized to the reply, so its length
							// follows the device rather than the previous config.
							config.schedule = new long[array.length()];
							for (int i = 0; i < config.schedule.length; i++) {
								config.schedule[i] = array.getLong(i);
							}
						}
						if(!json.isNull("sensitivity")){
							config.sensitivity = json.getInt("sensitivity");
						}
						if(!json.isNull("area")){
							JSONArray array = json.getJSONArray("area");
							// An area list of three or fewer entries is ignored, and config.area
							// keeps its old value.
							if(array.length()>3){
							    config.area = new int[array.length()];
								for (int i = 0; i < config.area.length; i++) {
									config.area[i] = array.getInt(i);
							     }
							}
						}
					}
					return ret;
				}
			} catch (JSONException e) {
				// A parse error partway through leaves config partly updated while the method
				// returns 1.
				e.printStackTrace();
			}
		}
		return 1;
	} 
	
	/**
	 * Gson serializes the non-transient fields of config under their Java field names, so
	 * MotionDetectConfig's field names are the JSON keys sent with command 24031. Returns ret, or
	 * 1 on any local failure.
	 */
	public static int SetMotionDetectConfig(int handle,MotionDetectConfig config){
		Gson gson = new Gson();
		String cmdData = gson.toJson(config);
		Response resp = new Response();
		Logger.debug("", "SET_MOTION_DETECT_CONFIG:"+cmdData);
		int re = IvyIoSdkJni.sendCommand(handle, 24031, cmdData, resp, 30000);
		Logger.debug("", "SET_MOTION_DETECT_CONFIG:"+resp.resp);
		if(re == 0 && !TextUtils.isEmpty(resp.resp)){
			try {
				JSONObject json = new JSONObject(resp.resp);
				return json.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 1;
	}
	
}
