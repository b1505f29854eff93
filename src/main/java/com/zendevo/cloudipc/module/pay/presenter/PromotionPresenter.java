/*
 * Fetches the current panic-buying sale and per-camera promotion offers and shows them on a
 * PanicBuyingView. Successful results are stored as JSON in AppPreferences, so later failed or
 * empty responses can fall back to the last stored value. checkPromotion first asks for a camera's
 * promotion product, except for cameras without device info or when the cloud version is 1, and
 * always ends with fetchPanicBuyingInfo. Cached promotions are only returned while inside their
 * start and end times. Otherwise the promotion's cached image and files are removed.
 */
package com.zendevo.cloudipc.module.pay.presenter;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.PanicBuyingInfo;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.pay.view.PanicBuyingView;
import com.zendevo.cloudipc.request.MarketActivityStatusRequest;
import com.zendevo.cloudipc.request.PopupPurchaseQuery;
import com.zendevo.cloudipc.util.FileUtil;
import com.google.gson.Gson;

public class PromotionPresenter {

	/**
	 * The view is set and cleared from outside, and every callback checks it for null because a
	 * response can arrive after clearView.
	 */
	private PanicBuyingView view;

	public void setView(PanicBuyingView view) {
		this.view = view;
	}

	public void clearView() {
		view = null;
	}

	public void fetchPanicBuyingInfo() {
		final MarketActivityStatusRequest request = new MarketActivityStatusRequest();
		// This request is added without a tag, so it is not registered with any activity.
		RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

			@Override
			public void onResponseSucceed(Response2 response, Object data) {
				PanicBuyingInfo pbi = (PanicBuyingInfo) data;
				if (pbi != null) {
					// 缓存抢购信息
					AppPreferences prefer = new AppPreferences(ZendevoApplication.getInstance());
					// Fresh info is saved before it is shown, even when no view is attached, so
					// the cache stays current.
					String json = new Gson().toJson(pbi);
					prefer.savePanicBuyingInfo(json);
					if (view != null){
						view.showPanicBuying(pbi);
					}
				} else {
					// 获取不到抢购信息
					if (view != null) {
						// A successful response without info falls back to the cached info, or to
						// showEmpty when nothing is cached.
						PanicBuyingInfo lastPbi = loadCachedPanicBuyingInfo();
						if (lastPbi != null) {
							view.showPanicBuying(lastPbi);
						} else {
							view.showEmpty();
						}
					}
				}
			}

			@Override
			public void onResponseFailed(Response2 response, int errorCode, String url) {
				if (view != null) {
					PanicBuyingInfo pbi = loadCachedPanicBuyingInfo();
					if (pbi != null) {
						view.showPanicBuying(pbi);
					} else {
						view.showEmpty();
					}
				}
			}
		}, request).build());
	}

	private PanicBuyingInfo loadCachedPanicBuyingInfo() {
		AppPreferences prefer = new AppPreferences(ZendevoApplication.getInstance());
		String cache = prefer.getPanicBuyingInfo();
		// Parsing uses the same Gson mapping that saved the info, and returns null when nothing
		// can be read.
		PanicBuyingInfo pbi = new Gson().fromJson(cache, PanicBuyingInfo.class);
		if (pbi != null) {
			return pbi;
		}
		return null;
	}

	/**
	 * 缓存是否有效
	 */
	public boolean isPanicBuyingValid(PanicBuyingInfo pbi) {
		if (pbi == null)
			return false;
		long currentTimeMillis = System.currentTimeMillis();
		Long startTime = pbi.getStartTime();
		Long endTime = pbi.getEndTime();
		Logger.log("", "hadValidPanicBuyingInfo startTime--->>" + startTime + ",,promotion endTime-----" + ">>" + endTime + ",,currentTime--->>"
				+ currentTimeMillis);
		// Both ends are inclusive. With start 1000, end 2000 and now 2000, the result is true.
		// Both times are unboxed here, so they must be non-null.
		if (startTime <= currentTimeMillis && endTime >= currentTimeMillis) {
			return true;
		} else {
			// Outside the window, a new Volley queue is built only to clear its response cache,
			// and is then stopped.
			com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(ZendevoApplication.getInstance());
			queue.getCache().clear();
			queue.stop();
			return false;
		}
	}

	/**
	 * 加载缓存的推广活动
	 */
	public CloudProductInfo loadCachedPromotion(String ipcMac) {
		AppPreferences prefer = new AppPreferences(ZendevoApplication.getInstance());
		long currentTimeMillis = System.currentTimeMillis();
		// Promotions are stored per camera under "promotion_product_" plus the MAC.
		String cache = prefer.getString("promotion_product_" + ipcMac);
		CloudProductInfo cpi = new Gson().fromJson(cache, CloudProductInfo.class);
		if (cpi != null) {
			Long startTime = cpi.getStartTime();
			Long endTime = cpi.getEndTime();
			Logger.log("", "promotion startTime--->>" + startTime + ",,promotion endTime-----" + ">>" + endTime + ",,currentTime--->>"
					+ currentTimeMillis);

			// A promotion still inside its window is returned before any cleanup.
			if (startTime <= currentTimeMillis && endTime >= currentTimeMillis) {
				return cpi;
			} else {
				com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(ZendevoApplication.getInstance());
				// Only the cached entry for the promotion image URL, under the "0:" prefixed key,
				// is removed.
				queue.getCache().remove("0:"+cpi.getProductListImgUrl());
				queue.stop();
			}
		}
		// This runs when nothing is cached or the promotion has expired, and it deletes the
		// camera's promotion directory.
		FileUtil.deleteRecursive(FileUtil.getPromotionDir(ipcMac));
		return null;
		
	}

	public void checkPromotion(final IpcCamera camera) {

		if (camera == null)
			return;

		// Without device info there is no product name to query with, so only the panic-buying
		// info is fetched.
		if (camera.getDevInfo() == null) {
			fetchPanicBuyingInfo();
		} else {
			AppSettings appSettings = AppSettings.getInstance();
			if (appSettings != null && 1 == appSettings.getCloudVersion()) {
				fetchPanicBuyingInfo();
				return;
			}
			// The query sends the camera MAC, the device product name and the product-list
			// section.
			PopupPurchaseQuery request = new PopupPurchaseQuery(camera.getMac(), camera.getDevInfo().productName, AppConstants.HomeSection.PRODUCT_LIST);
			RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(Response2 r, Object data) {
					CloudProductInfo cpi = (CloudProductInfo) data;
					if (cpi != null) {
						cpi.setIpcName(camera.getName());
						if (view != null) {
							// Only when both the popup flag and the activity flag are "1" does the
							// fresh promotion replace the old one. Its files are deleted, its
							// status is reset to the NOT_SHOW ordinal, and the product JSON is
							// stored. The status key uses the MAC from the response, while the
							// product key uses the camera's MAC.
							if ("1".equals(cpi.getPopupFlag()) && "1".equals(cpi.getActivityFlag())) {
								FileUtil.deleteRecursive(FileUtil.getPromotionDir(camera.getMac()));
								// 存储推广状态及推广的产品信息
								AppPreferences prefer = new AppPreferences(ZendevoApplication.getInstance());
								prefer.putInt("promotion_status_" + cpi.getIpcMac(), LiveVideoActivity.FreeTipState.NOT_SHOW.ordinal());
								String json = new Gson().toJson(cpi);
								prefer.putString("promotion_product_" + camera.getMac(), json);
								// The stored promotion is shown only when it has an activity code.
								if (cpi.getActivityCode() != null){
									view.showProductInfo(cpi, cpi.getProductListImgUrl());
								} 
							} else {
								// 展示缓存
								CloudProductInfo lastCpi = loadCachedPromotion(camera.getMac());
								if (lastCpi != null) {
									view.showProductInfo(lastCpi, lastCpi.getProductListImgUrl());
								}
							}
						}
					}
					// Panic-buying info is fetched after every promotion response, including when
					// the data or the view is null.
					fetchPanicBuyingInfo();
				}

				@Override
				public void onResponseFailed(Response2 response, int errorCode, String url) {
					// 展示缓存
					CloudProductInfo lastCpi = loadCachedPromotion(camera.getMac());
					if (lastCpi != null && view != null) {
						view.showProductInfo(lastCpi, lastCpi.getProductListImgUrl());
					}
					
					fetchPanicBuyingInfo();
				}
			}, request).build(), "fetch_promotion_tag");
		}
	}

}
