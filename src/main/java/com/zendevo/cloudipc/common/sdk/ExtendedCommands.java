/*
 * Declares NVR and device commands, most of them reporting through a ResponseCallback. Disk and
 * record calls take a raw int handle. Login, logout, release, device info and live video take a
 * DeviceBase. Per-channel settings and playback take an NvrDevice, usually followed by a channel.
 */
package com.zendevo.cloudipc.common.sdk;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.TaskException;
import com.ivyio.sdk.PlaybackSeekArgsType0;

public interface ExtendedCommands
{
	/**
	 * Takes no device or handle, only a listener.
	 */
	void discover(ResponseCallback listener);
	void reboot(int handle, ResponseCallback listener);
	void formatDisk(int handle, int diskId, ResponseCallback listener);
	/**
	 * The three ints after handle share a type, so swapping them still compiles. Keep their order.
	 */
	void setDiskConfig(int handle, int diskRewrite, int preRecordTime, int smartTime, ResponseCallback listener);
	void startRecord(int handle, int channel, String filePath, ResponseCallback listener);
	/**
	 * Here the channel and streamType come before the device, while the NvrDevice methods put the
	 * device first.
	 */
	void openLiveVideo(int channel, int streamType, DeviceBase device, ResponseCallback listener) throws TaskException;
	/**
	 * logout and the one-argument release take no listener. The other release overload adds one.
	 */
	void logout(DeviceBase device);
	void login(DeviceBase device, ResponseCallback listener);
	void setFlip(NvrDevice nvrDevice, int channel, int flip, ResponseCallback listener);
	/**
	 * Unlike getPlaybackRecordList, this also throws the checked TaskException.
	 */
	void openPlayback(NvrDevice nvrDevice, int channel, long startTime, long endTime, ResponseCallback listener) throws TaskException;
	/**
	 * The channel comes after the two long times here but right after the device in openPlayback,
	 * so check its position when switching between them.
	 */
	void getPlaybackRecordList(NvrDevice nvrDevice, int recordType, long startTime, long endTime, int channel, ResponseCallback listener);
	void seekPlayback(NvrDevice nvrDevice, int channel, PlaybackSeekArgsType0 seekArgs, ResponseCallback listener);
	void startFirmwareUpgrade(NvrDevice nvrDevice, int channelBits, String url, ResponseCallback listener);
	void getChannelDeviceInfo(NvrDevice nvrDevice, int channel, ResponseCallback listener);
	void closeLiveVideo(int channel, DeviceBase device, ResponseCallback listener) throws TaskException;
	void changeUserNameAndPassword(NvrDevice nvrDevice, String username, String password, ResponseCallback listener);
	void getProductAllInfo(NvrDevice nvrDevice, ResponseCallback listener);

	void getDiskInfo(int handle, ResponseCallback listener);
	void stopRecord(int handle, int channel, ResponseCallback listener);
	void getDeviceInfo(DeviceBase device, ResponseCallback listener);
	void release(DeviceBase device);
	/**
	 * pausePlayback and resumePlayback take no channel, unlike openPlayback, seekPlayback and
	 * closePlayback.
	 */
	void pausePlayback(NvrDevice nvrDevice, ResponseCallback listener);
	void setMirror(NvrDevice nvrDevice, int channel, int mirror, ResponseCallback listener);
	/**
	 * Like openPlayback, this throws TaskException.
	 */
	void closePlayback(NvrDevice nvrDevice, int channel, ResponseCallback listener) throws TaskException;

	void getDiskConfig(int handle, ResponseCallback listener);
	void release(DeviceBase device, ResponseCallback listener);
	void resumePlayback(NvrDevice nvrDevice, ResponseCallback listener);
	void getFlipMirror(NvrDevice nvrDevice, int channel, ResponseCallback listener);
	
	/**
	 * setPushConfig and the two motion detect methods take only the NvrDevice and a listener, with
	 * no channel or value argument.
	 */
	void setPushConfig(NvrDevice nvrDevice, ResponseCallback listener);
	
	void getMotionDetectConfig(NvrDevice nvrDevice, ResponseCallback listener);
	
	void setMotionDetectConfig(NvrDevice nvrDevice, ResponseCallback listener);
}
