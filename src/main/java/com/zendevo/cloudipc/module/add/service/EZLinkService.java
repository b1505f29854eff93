/*
 * A started service that begins Wi‑Fi provisioning for a camera. onStartCommand reads the uid,
 * SSID, password and encryption type from intent extras and picks one of three provisioning
 * managers from the uid's 21st character. Each manager is given a null callback. A receiver
 * registered in onCreate waits for STOP_ACTION, stops whichever managers exist and stops the
 * service; onDestroy unregisters it.
 */
package com.zendevo.cloudipc.module.add.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.module.add.connect.CooeeEZlinkManager;
import com.zendevo.cloudipc.module.add.connect.ElianPresenter;
import com.zendevo.cloudipc.module.add.connect.MtkEzlinkManager;

public class EZLinkService extends Service {

	/**
	 * Senders must use this exact action string for the stop broadcast to reach StopReceiver.
	 */
	public static String STOP_ACTION = "ezlink.service.action.stop";
	private StopReceiver stopReceiver;

	private String uid;
	private String ssid;
	private String wifiPwd;
	/**
	 * Stays -1 when the intent has no encryption type extra.
	 */
	private byte encryptType = -1;
	
	private CooeeEZlinkManager cooeeManager;
	private MtkEzlinkManager mtkManager;
	private ElianPresenter elianManager;
	
	private final String logTag = "EZLinkService";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works only through startService.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any failure here, such as a null intent or uid or a uid shorter than 21 characters, is
		// caught and printed, no manager starts, and the service is not stopped here.
		try {
			uid = intent.getStringExtra("add_device_uid");
			ssid = intent.getStringExtra("add_wifi_ssid");
			wifiPwd = intent.getStringExtra("add_wifi_pwd");
			encryptType = intent.getByteExtra("add_wifi_encrypt_type",
					(byte) -1);

			// Index 20 is the 21st character; for example, '5', 'C' or 'e' picks the MTK manager,
			// 'D' or 'h' picks Cooee, 'F' or 'g' picks Elian, and any other character starts
			// nothing.
			if(uid.charAt(20) == '5' 
					|| uid.charAt(20) == 'C' 
					|| uid.charAt(20) == 'c'
					|| uid.charAt(20) == 'E' 
					|| uid.charAt(20) == 'e'){
				Logger.info(logTag, "start ezlinkConn()");
				startMtkLink();
			}else if(uid.charAt(20) == 'D' 
					|| uid.charAt(20) == 'd'
					|| uid.charAt(20) == 'H' 
					|| uid.charAt(20) == 'h'){
				Logger.info(logTag, "start cooeeEZlinkConn()");
				startCooeeLink();
			}else if(uid.charAt(20) == 'F' 
					|| uid.charAt(20) == 'f'
					|| uid.charAt(20) == 'G' 
					|| uid.charAt(20) == 'g'){
				Logger.info(logTag, "start elianEZLinkConn()");
				startElianLink();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startMtkLink() {
		// With a null callback, MtkEzlinkManager posts no result when its search ends.
		mtkManager = new MtkEzlinkManager(this,
				null);

		mtkManager.setCredentials(uid, ssid, wifiPwd, encryptType);

		mtkManager.start();
	}

	private void startCooeeLink() {
		cooeeManager = new CooeeEZlinkManager(this, null);
		cooeeManager.setCredentials(uid, ssid, wifiPwd);
		cooeeManager.start();
	}
	
	private void startElianLink() {
		elianManager = new ElianPresenter(this, null);
		elianManager.setCredentials(uid, ssid, wifiPwd, encryptType);
		elianManager.start();
	}
	
	/**
	 * An inner class, so it can reach the service's manager fields and call stopSelf.
	 */
	public class StopReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null
					&& intent.getAction().equals(STOP_ACTION)) {
				// A manager is non-null only if its start method ran during this service's life.
				if (mtkManager != null) {
					Logger.info(logTag,"MyBroadcastReceiver onReceive mtk_ezlink.stopAll before");
					mtkManager.stop();
					Logger.info(logTag,"MyBroadcastReceiver onReceive mtk_ezlink.stopAll after");
				}
				
				if (cooeeManager != null) {
					Logger.info(logTag,"MyBroadcastReceiver onReceive cooee_ezlink.stopAll before");
					cooeeManager.stop();
					Logger.info(logTag,"MyBroadcastReceiver onReceive cooee_ezlink.stopAll after");
				}
				
				if (elianManager != null) {
					Logger.info(logTag,"MyBroadcastReceiver onReceive elian_ezlink.stopAll before");
					elianManager.stop();
					Logger.info(logTag,"MyBroadcastReceiver onReceive elian_ezlink.stopAll after");
				}
				
				// stopSelf leads to onDestroy, which unregisters this receiver.
				EZLinkService.this.stopSelf();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		stopReceiver = new StopReceiver();
		// Registered in onCreate so the stop broadcast is heard for the whole life of the service,
		// whichever manager starts.
		registerReceiver(stopReceiver, new IntentFilter(EZLinkService.STOP_ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (stopReceiver != null) {
			unregisterReceiver(stopReceiver);
		}
	}
}
