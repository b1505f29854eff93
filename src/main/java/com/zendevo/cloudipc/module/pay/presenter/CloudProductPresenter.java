/*
 * Loads cloud service product pages, either upgrade options for one camera or the product groups
 * for the current language, and keeps track of which single product is selected. Each load stores
 * the pages in productList, picks a default through chooseDefaultProduct, and then hands the pages
 * to the view. After that, selectProduct moves the selection by group and child index, and
 * getSelectedProduct exposes it.
 */
package com.zendevo.cloudipc.module.pay.presenter;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.ProductPage;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.module.pay.view.ProductListView;
import com.zendevo.cloudipc.request.PrdGroupQuery;
import com.zendevo.cloudipc.request.UpgradeProductQuery;
import com.zendevo.cloudipc.util.CommonUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CloudProductPresenter {
	private ProductListView view;
	private CloudProductInfo selectedProduct;
	/**
	 * These are the pages from the most recent successful load. selectProduct indexes into them
	 * and does nothing while they are null.
	 */
	private ArrayList<ProductPage> productList;

	public CloudProductPresenter(ProductListView view) {
		this.view = view;
	}

	public void fetchUpgradeList(String mIpcId) {
		if (mIpcId != null) {
			view.showNoData();
			UpgradeProductQuery up = new UpgradeProductQuery(mIpcId);
			RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(Response2 r, Object data) {
					if (view != null) {
						// The response data is cast directly to the page list. The default is
						// chosen before showProducts so that the selected flag is already set when
						// the list is drawn.
						productList = (ArrayList<ProductPage>) data;
						chooseDefaultProduct(productList);
						view.showProducts(productList);
					}
				}

				@Override
				public void onResponseFailed(Response2 response, int errorCode, String url) {
					if (view != null) {
						view.showLoading();
					}
				}
			}, up).build(), "cloud_service_upgrade_list");
			((BaseActivity) view).registRequest("cloud_service_upgrade_list");
		}
	}

	/**
	 * 发送获取服务类型请求
	 */
	public void fetchProductList() {
		view.showNoData();
		String lang = CommonUtils.getLanguageCode();
		// The query carries the current language code and the BPI device type value. Parsing into
		// pages is done by the request object itself.
		final PrdGroupQuery request = new PrdGroupQuery(lang, DeviceType.BPI.getValue());
		RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {

			@Override
			public void onResponseSucceed(Response2 response, Object jsonObject) {
				if (jsonObject != null) {
					if (view != null) {
						productList = request.parseProductGroups((JSONObject) jsonObject);
						chooseDefaultProduct(productList);
						view.showProducts(productList);
					}
				}
			}

			@Override
			public void onResponseFailed(Response2 response, int error, String url) {
				if (view != null) {
					view.showLoading();
				}
			}
		}, request).build(), "cloud_service_product_list_tag");
		((BaseActivity) view).registRequest("cloud_service_product_list_tag");
	}

	/**
	 * 选出默认选中的产品（优先 defaultFlag 为 1 的产品）
	 */
	private void chooseDefaultProduct(ArrayList<ProductPage> productList) {
		// The first product of the first page is the starting choice, so a non-empty list must
		// have at least one product in its first page.
		if (productList.size() > 0) {
			selectedProduct = productList.get(0).getProduct(0);
		}

		// Scanning stops at the first page whose count is exactly 1: its product with defaultFlag
		// 1 is chosen, or else its first product. A page whose count is 0 only overrides the
		// choice when it holds a flagged product, and scanning continues past it. Pages with two
		// or more products are skipped. For example, with pages of count 3 and then count 1
		// holding unflagged product P, P is selected.
		for (ProductPage productPage : productList) {
			if (productPage.getProductCount() == 1) {
				selectedProduct = productPage.getProduct(0);
				for (CloudProductInfo cpi : productPage.getProducts()) {
					if (cpi.getDefaultFlag() == 1) {
						selectedProduct = cpi;
						break;
					}
				}
				break;
			} else if (productPage.getProductCount() == 0) {
				for (CloudProductInfo cpi : productPage.getProducts()) {
					if (cpi.getDefaultFlag() == 1) {
						selectedProduct = cpi;
						break;
					}
				}
			}
		}

		// With an empty list, any product selected by an earlier load stays selected and is marked
		// again.
		if (selectedProduct != null) {
			selectedProduct.setSelect(true);
		}
	}

	public void selectProduct(int groupIndex, int childIndex) {
		if (productList != null) {
			// Every product's flag is cleared first, so only one product stays marked after the
			// new pick.
			for (ProductPage productPage : productList) {
				List<CloudProductInfo> products = productPage.getProducts();
				for (CloudProductInfo cloudProductInfo : products) {
					cloudProductInfo.setSelect(false);
				}
			}
			// An out-of-range group index makes the ArrayList get throw.
			selectedProduct = productList.get(groupIndex).getProduct(childIndex);
			selectedProduct.setSelect(true);
			view.hideLoading();
		}
	}

	/**
	 * This is null until a non-empty list has been loaded.
	 */
	public CloudProductInfo getSelectedProduct() {
		return selectedProduct;
	}
}
