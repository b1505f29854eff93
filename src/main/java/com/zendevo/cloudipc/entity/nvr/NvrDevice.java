/*
 * Holds the connection settings and login state for one network video recorder, and drives its
 * native SDK session. Callers set the address, port, uid and credentials first. On first use,
 * login() creates the SDK handle, asks the SDK for the handle's state, and runs a full login only
 * when that state is not already settled. Concurrent logins are collapsed: one thread calls the
 * SDK while the others poll and then return the same result code. logoutDevice() and
 * releaseHandle() end the session, and releaseHandle() also resets the stored handle value and
 * user level.
 */
package com.zendevo.cloudipc.entity.nvr;

import android.os.SystemClock;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.entity.device.DeviceStub;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Url;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NvrDevice extends DeviceBase implements Serializable {

	private String logTag = "NVR";

	/**
	 * Milliseconds passed to FosNVRJNI.Login as its timeout, so 30000 is 30 seconds.
	 */
	private int loginTimeout = 30000;

	private String uid = "";

	private int ipPort = 0;

	private String ipAddress = "";

	private String domain = "";

	private int httpPort = 88;

	private String userName = "admin";

	private String password = "";

	private int connectType = 4;

	/**
	 * User level taken from the last doLogin, and reset to UNKNOW by releaseHandle.
	 */
	private UserLevel state2 = UserLevel.UNKNOW;

	/**
	 * True while one thread is inside the SDK login; doLogin reads and sets it under the object
	 * lock, so only one caller becomes the owner.
	 */
	private volatile boolean loggingIn = false;

	/**
	 * Cleared by the owning thread once loginResult is written; other callers poll it to know when
	 * the result is ready.
	 */
	private volatile boolean loginPending = false;

	/**
	 * Last login result code, shared with waiting callers; it is -1 until the first login
	 * finishes.
	 */
	private int loginResult = -1;

	private int mode = 0;

	private int channelNo;

	public String productType = "";

	private String serverAddr = "";

	private String remoteHost = "";

	public DeviceStub extraInfo = null;

	private boolean enabled2 = false;

	private String remoteAddr;

	/**
	 * State code from the most recent checkHandle call in login().
	 */
	private int handleState;

	private List<NvrChannel> channels;

	private ProductAllInfo productInfo;

	private MotionDetectConfig motionConfig;

	private boolean alarmEnabled;

	private boolean sdkReady;

	public NvrDevice() {
		// Sets the inherited channel field to DeviceType.NVR; the channel list starts empty rather
		// than null, and alarms start disabled.
		this.channel = DeviceType.NVR;
		channels = new ArrayList<NvrChannel>();
		alarmEnabled = false;
	}

	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getIpPort2() {
		return ipPort;
	}

	public void setIpPort(int ipPort) {
		this.ipPort = ipPort;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ip) {
		this.ipAddress = ip;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setState(UserLevel userLevel) {
		this.state2 = userLevel;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public boolean isEnabled2() {
		return enabled2;
	}

	public void setEnabled2(boolean enabled) {
		this.enabled2 = enabled;
	}

	public void createHandle() {
		// Returns early when a handle already exists, so repeated calls do not open a second SDK
		// session.
		if (this.getHandler() > 0) {
			return;
		}
		Logger.info(logTag, "FosNVRJNI.Create before,mac==" + this.getDeviceId()
				+ ",,userName=" + this.getUserName() + ",,pwd=******"
				+ ",,uid=" + this.getUid()
				+ ",,P2pConnType=" + this.getProtocol().ordinal());
		Url remoteUrl = new Url();
		Logger.info(logTag,
				"FosNVRJNI.Create before,getIp()==" + this.getIpAddress());
		Logger.info(logTag, "FosNVRJNI.Create before,getIpPort()=="
				+ this.getIpPort2());
		remoteUrl.url = this.getIpAddress();

		remoteUrl.port = this.getIpPort2();

		// Creates the SDK session from the address, uid, device id and credentials; the returned
		// value is stored through setGroupId.
		int SDKHandler = IvyIoSdkJni.create(remoteUrl, this.getUid(),
				this.getDeviceId(), this.getUserName(), this.getPassword(),
				2);

		this.setGroupId(SDKHandler);

		IvyIoSdkJni.setCPUCount(SDKHandler, 1);

		Logger.info(logTag, "FosNVRJNI.Create after,mac=" + this.getDeviceId()
				+ ", mHandler==" + this.getHandler());
	}

	public int login() {
		// Double-checked: the first test skips the lock in the common case, and the second test
		// under the lock stops two threads from both creating a handle.
		if (this.getHandler() <= 0) {
			synchronized (this) {
				if (this.getHandler() <= 0) {
					createHandle();
				}
			}
		}
		int checkHandler = IvyIoSdkJni.checkHandle(this.getHandler());
		Logger.debug(logTag,
				"checkHandler=" + checkHandler + ",,mac=" + this.getDeviceId());
		this.setHandleState(checkHandler);
		int result = 0;
		// handle states 2 and 11 count as already logged in
		switch (checkHandler) {
		// Known states map straight to result codes with no new login: state 6 returns 3 and state
		// 4 returns 8.
		case 6:
			Logger.error(logTag, "用户名或者密码错误");
			result = 3;
			break;
		case 4:
			Logger.debug(logTag, "超过最大用户数");
			result = 8;
			break;
		case 11:
			Logger.debug(logTag, "已经登录不需要重复登录");
			result = 0;
			break;
		case 2:
			Logger.debug(logTag, "已经登录不需要重复登录");
			result = 0;
			break;
		default:
			// Every other state triggers a real SDK login, and its result code is returned
			// unchanged.
			result = doLogin();
			break;
		}
		return result;
	}

	private int doLogin() {
		boolean owner;
		synchronized (this) {
			// Only the first caller to find loggingIn false becomes the owner. Both flags are set
			// together under the lock, so a caller that finds loggingIn true also finds
			// loginPending true until the owner finishes.
			owner = !loggingIn;
			if (owner) {
				loggingIn = true;
				loginPending = true;
			}
		}
		if (owner) {
			IvyIoInteger loginStatus = new IvyIoInteger(-1);
			int type2 = this.connectType;
			final long startTime = System.currentTimeMillis();
			Logger.error(logTag, "FosNVRJNI.Login before SDKHandler=="
					+ this.getHandler() + ",,devName=" + this.getName()
					+ ",uid==" + this.getUid() + ",mac=" + this.getDeviceId()
					+ ",usrRight=" + loginStatus);
			int result = FosNVRJNI.Login(this.getHandler(), loginStatus,
					loginTimeout);
			final long endTime = System.currentTimeMillis();
			boolean flag = false;
			if (result == 0
					|| result == 16
					|| result == 3
					|| result == 8) {
				flag = true;
			}
			if (loginResult != -1 && !flag) {
				loginResult = result;
			} else {
				loginResult = result;
			}
			// SDK result 15 is reported to callers as 0, the same as success.
			if (loginResult == 15) {
				loginResult = 0;
			}
			// The SDK writes the user right into loginStatus, and it becomes the stored user level
			// even when the login fails.
			int usrRight = loginStatus.intValue();
			this.setState(UserLevel.fromValue(usrRight));
			// A successful login clears the inherited paid and upgrading flags.
			if (loginResult == 0) {
				this.setPaid(false);
				this.setUpgrading(false);
			}
			Logger.error(logTag, "FosNVRJNI.Login after result==" + loginResult
					+ ",uid==" + this.getUid() + ",,mac=" + this.getDeviceId()
					+ ",,deviceName=" + this.getName() + ",,userRight="
					+ loginStatus + ",,耗时=" + (endTime - startTime) + "ms");
			// loginResult is written before the volatile loginPending is cleared, so a waiter that
			// sees false also sees the new result.
			loginPending = false;
			// Reset only by the caller that logged in.
			loggingIn = false;
		} else {
			// another caller is logging in; wait for its result
			while (loginPending) {
				// Polls every 300 ms until the owner clears loginPending, then returns the owner's
				// result.
				SystemClock.sleep(300);
			}
		}
		return loginResult;
	}

	public void logoutDevice() {
		// Without a handle there is nothing to log out, so it only logs and returns.
		if (this.getHandler() <= 0) {
			Logger.error(logTag, "logout(exception): " + this.getName()
					+ ",handlerNO = " + this.getHandler());
			return;
		}
		int handlerNO = this.getHandler();
		Logger.debug(logTag, "logout start:" + this.getName() + "  ，handlerNO:"
				+ handlerNO);
		// Logs out but keeps the handle; releaseHandle is the call that releases it and resets the
		// stored value.
		IvyIoSdkJni.logout(handlerNO);
		Logger.debug(logTag, "logout end.");
	}

	public void releaseHandle() {
		if (this.getHandler() <= 0) {
			Logger.debug(logTag, "release(exception): " + this.getName()
					+ ",handlerNO = " + this.getHandler());
			return;
		}
		long startTime = System.currentTimeMillis();
		Logger.debug(logTag,
				"release start. deviceName=" + this.getName() + ",handlerNO="
						+ this.getHandler());

		// Released through EllaRaJNI rather than IvyIoSdkJni; afterwards the stored value is set
		// to -1 through setGroupId and the user level goes back to UNKNOW.
		EllaRaJNI.Release(this.getHandler());
		this.setGroupId(-1);
		this.setState(UserLevel.UNKNOW);
		Logger.debug(logTag, "release end.耗时："
				+ (System.currentTimeMillis() - startTime));
	}

	public boolean isOnline() {
		// Accepts the same two states that login treats as already logged in, so true here means
		// login() would return 0 at that moment without a new SDK login.
		int checkHandler = IvyIoSdkJni.checkHandle(this.getHandler());
		Logger.debug(logTag, "checkHandler=" + checkHandler + ",,mac="
				+ this.getDeviceId());
		return checkHandler == 2
				|| checkHandler == 11;
	}

	// maps the mode to its code, -1 for any other mode
	public int getModeCode() {
		int result = -1;
		// For example, mode 5 gives 2, while the default mode 0 gives -1.
		switch (mode) {
		case 5:
			result = 2;
			break;
		case 6:
			result = 0;
			break;
		case 7:
			result = 1;
			break;

		}
		return result;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public int getHandleState() {
		return handleState;
	}

	public void setHandleState(int handleState) {
		this.handleState = handleState;
	}

	public List<NvrChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<NvrChannel> channels) {
		this.channels = channels;
	}

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public boolean isAlarmEnabled() {
		return alarmEnabled;
	}

	public void setAlarmEnabled(boolean alarmEnabled) {
		this.alarmEnabled = alarmEnabled;
	}

	public boolean isSdkReady() {
		return sdkReady;
	}

	public void setSdkReady(boolean sdkReady) {
		this.sdkReady = sdkReady;
	}

	public ProductAllInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductAllInfo productInfo) {
		this.productInfo = productInfo;
	}

	public int getNvrHandle() {
		// Delegates to the inherited getHandle().
		return getHandle();
	}

	public MotionDetectConfig getMotionConfig() {
		return motionConfig;
	}

	public void setMotionConfig(MotionDetectConfig motionConfig) {
		this.motionConfig = motionConfig;
	}

}
