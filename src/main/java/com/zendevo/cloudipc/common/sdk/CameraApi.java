/*
 * Declares the camera operations the app can issue, addressed by an int ID, a handle or an
 * IpcCamera, most of them taking an ApiCallback last. Every method but resolveNode and
 * fetchPlaybackList returns void, so a caller learns an outcome only through the callback it
 * passes, and a call with no callback reports nothing at all. The audio, video, talk and playback
 * open and close calls, along with resumePlayback and the IpcCamera form of disconnectServer, are
 * the ones declared to throw TaskException.
 */
package com.zendevo.cloudipc.common.sdk;

import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordMode;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo;
import com.zendevo.cloudipc.event.TaskException;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.OpenPlaybackArgs;

import java.util.concurrent.Future;

/**
 * Overloads form two families, one addressed by an int ID and one by an IpcCamera. Several
 * IpcCamera forms throw the checked TaskException while their int counterparts do not, for example
 * disconnectServer.
 */
public interface CameraApi
{
	/**
	 * There is no callback, so nothing comes back to the caller. The same holds for getConfig(int,
	 * int) and sendPtzCommand(int, int).
	 */
	void setConfig(int nodeId, int paramType);
	
	/**
	 * Carries two ints after nodeId. The reading side, getRecordMode, takes only the nodeId and a
	 * callback.
	 */
	void setRecordMode(int nodeId, int paramType, int leavingStreamType, ApiCallback callback);
	
	/**
	 * Flips the picture (1) or puts it back (0).
	 */
	void flipVideo(int handle, int flip, ApiCallback callback);
	
	/**
	 * This setConfig overload has no value argument, so only the nodeId and the callback reach the
	 * implementation.
	 */
	void setConfig(int nodeId, ApiCallback callback);
	
	/**
	 * The callback sits before paramType here, unlike almost every other method. A call written
	 * with the callback last will not compile. The reading side, getPowerFrequency, takes only an
	 * int and a callback.
	 */
	void setPowerFrequency(int nodeId, ApiCallback callback, int paramType);
	
	/**
	 * Mixes a RecordMode entity with a plain hour int. setScheduleInfraLedConfig and
	 * getScheduleInfraLedConfig form a separate pair that is addressed by IpcCamera.
	 */
	void setInfraLedConfig(int nodeId, RecordMode recordMode, int hour, ApiCallback callback);
	
	/**
	 * Of the four setConfig overloads, this is the only one that pairs an int ID with a typed
	 * config object. The other typed form takes an IpcCamera and a FirmwareInfo.
	 */
	void setConfig(int nodeId, PedestrianDetectConfig config, ApiCallback callback);
	
	void setPushToken(int nodeId, String paramKey, ApiCallback callback);
	
	void setAlexaEnabled(int nodeId, boolean isItem, ApiCallback callback);
	
	/**
	 * Takes no device argument, only a callback. resolveNode is the separate call that hands back
	 * a DiscoveryNode directly.
	 */
	void discover(ApiCallback callback);
	
	/**
	 * The two int arguments share a type, so swapping them still compiles. Keep the order that
	 * implementations read them in.
	 */
	void getDayRecordings(IpcCamera camera, int paramType1, int paramType2, ApiCallback callback);
	
	/**
	 * closeAudio, the matching close call, takes no paramType, and it also throws TaskException.
	 */
	void openAudio(IpcCamera camera, int paramType, ApiCallback callback) throws TaskException;
	
	void login(IpcCamera camera, ApiCallback callback);
	
	void setConfig(IpcCamera camera, FirmwareInfo firmwareInfo, ApiCallback callback);
	
	void setHumanDetectConfig(IpcCamera camera, HumanDetectConfig config, ApiCallback callback);
	
	void getPlayingMusicName(IpcCamera camera, MusicPlayStateInfo musicState, ApiCallback callback);
	
	void setOsdSetting(IpcCamera camera, OSDSetting osdSetting, ApiCallback callback);
	
	void setScheduleInfraLedConfig(IpcCamera camera, ScheduleInfraledConfig config, ApiCallback callback);
	
	void joinWifi(IpcCamera camera, WifiDetail wifiDetail, String wifiSsid, ApiCallback callback);
	
	/**
	 * openPlayback, resumePlayback and closePlayback throw TaskException, while seekPlayback does
	 * not, so a seek needs no try block.
	 */
	void openPlayback(IpcCamera camera, OpenPlaybackArgs playbackArgs, ApiCallback callback) throws TaskException;
	
	void changeUserNameAndPassword(IpcCamera camera, String configKey, String configValue, ApiCallback callback);
	
	void resumePlayback(IpcCamera camera, boolean isItem, ApiCallback callback) throws TaskException;
	
	void getConfig(int paramType1, int paramType2);
	
	/**
	 * Three int arguments of one type precede the callback, so a misordered call compiles without
	 * warning.
	 */
	void getConfig(int paramType1, int paramType2, int paramType3, ApiCallback callback);
	
	/**
	 * Addressed by a handle, as flipVideo is, rather than by a nodeId or an IpcCamera.
	 */
	void mirrorVideo(int handle, int mirror, ApiCallback callback);
	
	void snapPicture(int nodeId, String paramKey, ApiCallback callback);
	
	void getRecordMode(int nodeId, ApiCallback callback);
	
	/**
	 * Not declared to throw, unlike the open, resume and close playback calls around it.
	 */
	void seekPlayback(IpcCamera camera, int paramType1, int paramType2, ApiCallback callback);
	
	void getWifiList(IpcCamera camera, int paramType, ApiCallback callback);
	
	void releaseHandle(IpcCamera camera, ApiCallback callback);
	
	void startMusic(IpcCamera camera, MusicPlayStateInfo musicState, ApiCallback callback);
	
	void setWifi(IpcCamera camera, WifiDetail wifiDetail, String paramKey, ApiCallback callback);
	
	/**
	 * This getConfig form selects by a String key. The int forms take only int codes.
	 */
	void getConfig(IpcCamera camera, String paramKey, ApiCallback callback);
	
	void closePlayback(IpcCamera camera, boolean isItem, ApiCallback callback) throws TaskException;
	
	void sendPtzCommand(int paramType1, int paramType2);
	
	/**
	 * The three startTask overloads differ only in argument types. (int, ApiCallback) picks the
	 * deviceID form, (int, String, ApiCallback) picks the keyed form, and (int, int, ApiCallback)
	 * picks this one.
	 */
	void startTask(int paramType1, int paramType2, ApiCallback callback);
	
	void startTask(int deviceID, ApiCallback callback);
	
	void startTask(int deviceID, String paramKey, ApiCallback callback);
	
	void setAudioVolume(IpcCamera camera, int paramType, ApiCallback callback);
	
	void getDevInfo(IpcCamera camera, ApiCallback callback);
	
	void setTipVoice(IpcCamera camera, boolean isItem, ApiCallback callback);
	
	void setVideoDefinition(int deviceID, int paramType, ApiCallback callback);
	
	void checkDuplexVoice(int deviceID, ApiCallback callback);
	
	/**
	 * stopTask has a keyed int form and an IpcCamera form with a boolean. No stopTask matches this
	 * two-int startTask.
	 */
	void stopTask(int deviceID, String paramKey, ApiCallback callback);
	
	void setLedEnableState(IpcCamera camera, int paramType, ApiCallback callback);
	
	/**
	 * getDevState is also declared for an int deviceID further down, so either way of addressing a
	 * device can read its state.
	 */
	void getDevState(IpcCamera camera, ApiCallback callback);
	
	void stopTask(IpcCamera camera, boolean isItem, ApiCallback callback);
	
	void getPresetPointList(int deviceID, ApiCallback callback);
	
	void queryState(int deviceID, String paramKey, ApiCallback callback);
	
	void setNightLightState(IpcCamera camera, int paramType, ApiCallback callback);
	
	void getProductAllInfo(IpcCamera camera, ApiCallback callback);
	
	/**
	 * stopCruise takes only the deviceID, while startCruise also takes a String key.
	 */
	void stopCruise(int deviceID, ApiCallback callback);
	
	void startCruise(int deviceID, String paramKey, ApiCallback callback);
	
	void setNetworkAdapt(IpcCamera camera, int paramType, ApiCallback callback);
	
	void getDDNSConfig(IpcCamera camera, ApiCallback callback);
	
	void getDevState(int deviceID, ApiCallback callback);
	
	void updateItem(int deviceID, String paramKey, ApiCallback callback);
	
	void getP2PInfo(IpcCamera camera, ApiCallback callback);
	
	void setAlexaAccount(int deviceID, ApiCallback callback);
	
	void removeItem(int deviceID, String paramKey, ApiCallback callback);
	
	void getPortInfo(IpcCamera camera, ApiCallback callback);
	
	void getSleepState(int deviceID, ApiCallback callback);
	
	void setRichMediaPush(IpcCamera camera, ApiCallback callback);
	
	void wakeUp(int deviceID, ApiCallback callback);
	
	void setTextOnlyPush(IpcCamera camera, ApiCallback callback);
	
	void sleep(int deviceID, ApiCallback callback);
	
	void openStream(IpcCamera camera, ApiCallback callback);
	
	void formatSdCard(int deviceID, ApiCallback callback);
	
	void getWifiConfig(IpcCamera camera, ApiCallback callback);
	
	void connectServer(int deviceID, ApiCallback callback);
	
	/**
	 * Throws TaskException, as closeLiveVideo does. openStream, which takes the same arguments,
	 * does not.
	 */
	void openVideo(IpcCamera camera, ApiCallback callback) throws TaskException;
	
	void disconnectServer(int deviceID, ApiCallback callback);
	
	void disconnectServer(IpcCamera camera, ApiCallback callback) throws TaskException;
	
	void getResetState(int deviceID, ApiCallback callback);
	
	void closeAudio(IpcCamera camera, ApiCallback callback) throws TaskException;
	
	/**
	 * Talk opens and closes only in IpcCamera form, and both throw TaskException.
	 */
	void closeTalk(IpcCamera camera, ApiCallback callback) throws TaskException;
	
	void openTalk(IpcCamera camera, ApiCallback callback) throws TaskException;
	
	/**
	 * A separate method from getMotionDetectConfig with identical parameters.
	 * setMotionDetectConfig1 is the writer that shares its suffix.
	 */
	void getMotionDetectConfig1(IpcCamera camera, ApiCallback callback);
	
	void getMotionDetectConfig(IpcCamera camera, ApiCallback callback);
	
	void rebootDevice(IpcCamera camera, ApiCallback callback);
	
	void getTemperatureAlarmConfig(IpcCamera camera, ApiCallback callback);
	
	void getHumidityAlarmConfig(IpcCamera camera, ApiCallback callback);
	
	void writeLog(IpcCamera camera, ApiCallback callback);
	
	void exportData(IpcCamera camera, ApiCallback callback);
	
	void setMotionDetectConfig1(IpcCamera camera, ApiCallback callback);
	
	/**
	 * This method and the set methods through setIoAlarmConfig take no value argument.
	 * setHumanDetectConfig and setOsdSetting, by contrast, carry a typed config.
	 */
	void setMotionDetectConfig(IpcCamera camera, ApiCallback callback);
	
	void setAudioDetectConfig(IpcCamera camera, ApiCallback callback);
	
	void setTemperatureAlarmConfig(IpcCamera camera, ApiCallback callback);
	
	void setHumidityAlarmConfig(IpcCamera camera, ApiCallback callback);
	
	void setIoAlarmConfig(IpcCamera camera, ApiCallback callback);
	
	/**
	 * setAudioVolume takes an extra paramType that this reader does not.
	 */
	void getAudioVolume(IpcCamera camera, ApiCallback callback);
	
	void syncSystemTime(IpcCamera camera, ApiCallback callback);
	
	void getSystemTime(IpcCamera camera, ApiCallback callback);
	
	void getMusicPlayState(IpcCamera camera, ApiCallback callback);
	
	/**
	 * startMusic and getPlayingMusicName take a MusicPlayStateInfo, while stop, next and previous
	 * take only the camera.
	 */
	void stopMusic(IpcCamera camera, ApiCallback callback);
	
	void playNextMusic(IpcCamera camera, ApiCallback callback);
	
	void playPreviousMusic(IpcCamera camera, ApiCallback callback);
	
	/**
	 * Takes no paramType, unlike getWifiList, which carries one int besides the camera.
	 */
	void refreshWifiList(IpcCamera camera, ApiCallback callback);
	
	void getNetworkAdaptState(IpcCamera camera, ApiCallback callback);
	
	void getOsdSetting(IpcCamera camera, ApiCallback callback);
	
	void getLedEnableState(IpcCamera camera, ApiCallback callback);
	
	void getNightLightState(IpcCamera camera, ApiCallback callback);
	
	void getScheduleInfraLedConfig(IpcCamera camera, ApiCallback callback);
	
	void getRecordingStatus(IpcCamera camera, ApiCallback callback);
	
	void getTipVoiceState(IpcCamera camera, ApiCallback callback);
	
	/**
	 * stopRecording has this IpcCamera form and an int form below. startRecording exists only with
	 * an int deviceID and a path.
	 */
	void stopRecording(IpcCamera camera, ApiCallback callback);
	
	/**
	 * One of the two methods with a return value. It takes a String path and no callback, so the
	 * DiscoveryNode comes straight back to the caller.
	 */
	DiscoveryNode resolveNode(String path);
	
	/**
	 * Returns a raw Future as well as taking a callback, so a caller can keep a Future for the
	 * request. Because the type parameter is not given, get() yields Object and the caller must
	 * cast it.
	 */
	Future fetchPlaybackList(int deviceID, GetPlaybackListArgsType1 args, ApiCallback callback);

	void closeLiveVideo(IpcCamera camera, ApiCallback callback) throws TaskException;

	void startRecording(int deviceID, String path, ApiCallback callback);

	void stopRecording(int deviceID, ApiCallback callback);

	/**
	 * Like sendPtzCommand, moveZoom and moveFocus take no callback, so nothing reports whether the
	 * move happened.
	 */
	void moveZoom(int deviceID, int command);

	void moveFocus(int deviceID, int command);

	/**
	 * savePreset, gotoPreset and deletePresetPoint all identify a preset by a String name.
	 * getPresetPointList takes only a deviceID.
	 */
	void savePreset(int deviceID, String name, ApiCallback callback);

	void gotoPreset(int deviceID, String name, ApiCallback callback);

	void deletePresetPoint(int deviceID, String name, ApiCallback callback);

	void rotateVideo(int deviceID, int paramType, ApiCallback callback);

	/**
	 * Carries a command and a param int with a callback, unlike the callback-less sendPtzCommand.
	 */
	void sendCommand(int deviceID, int command, int param, ApiCallback callback);

	void getPowerFrequency(int deviceID, ApiCallback callback);

	/**
	 * getAudioDetectConfig, getHumanDetectConfig and getIoAlarmConfig read with only the camera
	 * and a callback.
	 */
	void getAudioDetectConfig(IpcCamera camera, ApiCallback callback);

	void getHumanDetectConfig(IpcCamera camera, ApiCallback callback);

	void getIoAlarmConfig(IpcCamera camera, ApiCallback callback);
}
