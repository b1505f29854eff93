/*
 * Checks whether a base station has a valid cloud service and, if it does, reads the station's
 * channel service settings for a CloudServiceView. checkValidService sends a tagged server query
 * for the station's UID and calls fetchChannelServerInfo when the result does not describe an
 * empty plan. setChannelSvrEnableBits writes new enable bits through the device command layer.
 * Results reach the view through showOrder, and failures reach it through showNetworkError or
 * showRetry.
 */
package com.zendevo.cloudipc.module.pay.presenter;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.ChannelServerInfo;
import com.zendevo.cloudipc.entity.device.SerialInfo;
import com.zendevo.cloudipc.module.pay.view.CloudServiceView;
import com.zendevo.cloudipc.request.ValidSerialQuery;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelServicePresenter {

	private CloudServiceView view;

	private DeviceCommands deviceCommands;

	public ChannelServicePresenter(CloudServiceView view) {
		this.view = view;
		// The device command implementation is created here rather than passed in, so every
		// presenter talks to the device through its own NvrMethodImpl.
		deviceCommands = new NvrMethodImpl();
	}

	/**
	 * 获取通道番号
	 */
	@ApiName(value = "getFosRtmpChannelSvrInfo")
	private void fetchChannelServerInfo(final BaseStation station) {
		// This is private and is only reached from the success path of checkValidService.
		deviceCommands.getDeviceStatus(station, new ResultCallback() {

			@Override
			public void onSuccess(Object jsonObject) {
				if (jsonObject != null && view != null) {
					JSONObject jsonResult = (JSONObject) jsonObject;
					ChannelServerInfo channelServerInfo = new ChannelServerInfo();
					try {
						// A key that is missing or null leaves that field at the ChannelServerInfo
						// default. A JSONException stops the remaining reads, but showOrder still
						// runs with whatever was filled in.
						if (!jsonResult.isNull("channelSvrEnableBits"))
							channelServerInfo.enableBits = jsonResult.getInt("channelSvrEnableBits");
						if (!jsonResult.isNull("channelSvrNum"))
							channelServerInfo.channelServerNum = jsonResult.getInt("channelSvrNum");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					view.showOrder(channelServerInfo);
				}
			}

			@Override
			public void onSuccess(Object jsonObject, int requestCode) {
				// The callback variant that carries a request code is treated as a failure and
				// shown as a network error.
				if (view != null) {
					view.showNetworkError();
				}
			}

			@Override
			public void onError(Object data, int requestCode) {
				if (view != null) {
					view.showNetworkError();
				}
			}
		});
	}

	/**
	 * 通道番号开启与否
	 */
	@ApiName(value = "setChannelSvrEnableBits")
	public void setChannelSvrEnableBits(final BaseStation station, final int channelNum, final int enableBits) {
		// On success the view receives the channel number and enable bits the caller passed in,
		// not values read from the device reply.
		view.showLoading();
		deviceCommands.enableDeviceFeature(station, enableBits, new ResultCallback() {

			@Override
			public void onSuccess(Object jsonObject) {
				if (jsonObject != null && view != null) {
					ChannelServerInfo channelServerInfo = new ChannelServerInfo();
					channelServerInfo.enableBits = enableBits;
					channelServerInfo.channelServerNum = channelNum;
					view.showOrder(channelServerInfo);
				}
			}

			@Override
			public void onError(Object data, int requestCode) {
				if (view != null) {
					view.showRetry();
				}
			}

			@Override
			public void onSuccess(Object jsonObject, int requestCode) {
				
			}
		});
	}

	public void checkValidService(final BaseStation station) {
		if(station!=null){
			view.showLoading();
			final ValidSerialQuery query = new ValidSerialQuery(station.getUid());
			// The request is added under a tag and the same tag is then registered on the view
			// cast to BaseActivity, so the view must be a BaseActivity.
			RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
	
				@Override
				public void onResponseSucceed(Response2 response, Object jsonObject) {
					if (jsonObject != null) {
						if (view != null) {
							SerialInfo serialInfo = (SerialInfo) jsonObject;
							// Result code "0" with zero supported cameras and no plan name means
							// there is no service. Loading is hidden and the channel lookup is
							// skipped. Any other combination, for example code "0" with two
							// cameras, goes on to fetchChannelServerInfo.
							if ("0".equals(serialInfo.getResultCode()) && serialInfo.getSupportCameraCount() == 0 && serialInfo.getPlanName() == null) {
								view.hideLoading();
								return;
							}
							//获取通道番号
							fetchChannelServerInfo(station);
						}
					}
				}
	
				@Override
				public void onResponseFailed(Response2 response, int error, String url) {
					if (view != null) {
						view.showNetworkError();
					}
				}
			}, query).build(), "query_valid_service");
			((BaseActivity) view).registRequest("query_valid_service");
		}
	}
}
