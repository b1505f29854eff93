/*
 * Declares base-station and per-camera commands, addressed by a BaseStation, an int cameraID or
 * both. login, logout and release take the BaseStation, while many getters and setters take a
 * cameraID plus an int cmdType. openLiveVideo, closeLiveVideo, openTalk and closeTalk are the only
 * methods declared to throw TaskException.
 */
package com.zendevo.cloudipc.common.sdk;

import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.event.dispatch.NvrNodeResult;
import com.ellara.sdk.nvr.MotionDetectConfig1;

/**
 * Results come back through ResultCallback where one is taken.
 */
public interface DeviceCommands
{
	void stopRecord(int cameraID, int cmdType, ResultCallback callback);
	
	/**
	 * logout and release take no callback, so neither reports an outcome.
	 */
	void logout(BaseStation station);
	
	void getInfraLedConfig(BaseStation station, int cameraID, ResultCallback callback);
	
	void login(BaseStation station, ResultCallback callback);
	
	void changeUserNameAndPassword(BaseStation station, String paramKey, String paramValue, ResultCallback callback);
	
	/**
	 * Three ints follow the station, so swapping cameraID, ptzCmdId and timeout still compiles.
	 */
	void setInfraLedConfig(BaseStation station, int cameraID, int ptzCmdId, int timeout, ResultCallback callback);
	
	/**
	 * direction and paramKey are both Strings, so swapping them compiles without warning.
	 */
	void setDeviceSetting(BaseStation station, int cameraID, int ptzCmdId, String direction, String paramKey, ResultCallback callback);
	
	void setPowerFrequency(int cameraID, int cmdType, int param, ResultCallback callback);
	
	/**
	 * Delivers its results through an NvrNodeResult, not a ResultCallback.
	 */
	void searchNodes(int cameraID, NvrNodeResult nodeResult);
	
	void getDeviceInfo(int cameraID, ResultCallback callback);
	
	void closeLiveVideo(int cameraID, BaseStation station, ResultCallback callback) throws TaskException;
	
	void startRecord(int cameraID, int ptzCmdId, String paramKey, ResultCallback callback);
	
	/**
	 * The String, int, String order must be kept. paramKey and paramValue can be swapped without a
	 * compile error.
	 */
	void setQuietUpgradeConfig(int cameraID, String paramKey, int param, String paramValue, ResultCallback callback);
	
	void upgradeFirmware(int cameraID, String paramKey, ResultCallback callback);
	
	/**
	 * cameraID, motionIndex, linkageIndex and recordIndex are four ints in a row, so a misordered
	 * call compiles. The long array, threshold and config follow them.
	 */
	void setMotionConfig(int cameraID, int motionIndex, int linkageIndex, int recordIndex, long[] values, int threshold, MotionDetectConfig1 config, ResultCallback callback);
	
	void upgradeChannelFirmware(int cameraID, String paramKey, int param, ResultCallback callback);
	
	/**
	 * Five ints run in a row before the BaseStation, so their order is not checked by the
	 * compiler.
	 */
	void openLiveVideo(int cameraID, int cmdType, int param, int value, int ptzCmdId, BaseStation station, ResultCallback callback) throws TaskException;
	
	void release(BaseStation station);
	
	void getPowerFrequency(int cameraID, int cmdType, ResultCallback callback);
	
	void rebootSystem(int cameraID, ResultCallback callback);
	
	void setAudioEnableState(int cameraID, int cmdType, int param, ResultCallback callback);
	
	void setCameraName(int cameraID, int cmdType, String paramKey, ResultCallback callback);
	
	void getMotionConfig(int cameraID, int cmdType, ResultCallback callback);
	
	void setLedEnableState(int cameraID, int cmdType, int param, ResultCallback callback);
	
	void getDeviceStatus(BaseStation station, ResultCallback callback);
	
	void openTalk(BaseStation station, int cameraID, ResultCallback callback) throws TaskException;
	
	void getLedEnableState(int cameraID, int cmdType, ResultCallback callback);
	
	void getBuzzer(int cameraID, int cmdType, ResultCallback callback);
	
	void setVoiceEnableState(int cameraID, int cmdType, int param, ResultCallback callback);
	
	void setSystemTime(int cameraID, ResultCallback callback);
	
	/**
	 * openTalk and closeTalk put the BaseStation first and the cameraID second, the reverse of
	 * openLiveVideo and closeLiveVideo.
	 */
	void closeTalk(BaseStation station, int cameraID, ResultCallback callback) throws TaskException;
	
	void deleteDeviceItem(int cameraID, int cmdType, ResultCallback callback);
	
	void enableDeviceFeature(int cameraID, int cmdType, ResultCallback callback);
	
	void setAudioVolume(int cameraID, int cmdType, int param, ResultCallback callback);
	
	void getSystemTime(int cameraID, ResultCallback callback);
	
	/**
	 * Overload of enableDeviceFeature(int, int, ResultCallback). Which one runs depends only on
	 * whether the first argument is a BaseStation.
	 */
	void enableDeviceFeature(BaseStation station, int cameraID, ResultCallback callback);
	
	void getStreamType(int cameraID, int cmdType, ResultCallback callback);
	
	void setStreamType(int cameraID, int cmdType, int param, ResultCallback callback);
	
	void getRecordMode(int cameraID, int cmdType, ResultCallback callback);
	
	void getAudioEnableState(int cameraID, int cmdType, ResultCallback callback);
	
	void getFactoryState(int cameraID, ResultCallback callback);
	
	void getAudioVolume(int cameraID, int cmdType, ResultCallback callback);
	
	void getVoiceEnableState(int cameraID, int cmdType, ResultCallback callback);
}
