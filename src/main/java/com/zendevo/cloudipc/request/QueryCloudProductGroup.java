/*
 * Requests the cloud product groups for an account and turns them into ProductPage entries in the
 * shared AppGlobals.productPageList. The filter setters must be called before parseProductGroups,
 * because their zero defaults drop groups whose type or free value is 1. Groups whose isCrv is not
 * 1 are added first in reply order, followed by those with isCrv 1. Each page holds its group's
 * products with their per-currency prices.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.ProductPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * parseResponse returns the raw JSON; parseProductGroups must be called with it separately and
 * rebuilds the shared AppGlobals.productPageList.
 */
public class QueryCloudProductGroup extends Response2 {
	private String requestUrl;

	/**
	 * Zero, the default, drops groups whose type is 1; any other value keeps them.
	 */
	private int filterType;

	/**
	 * Zero, the default, drops groups whose free value is 1; any other value keeps them.
	 */
	private int filterFree;


	public QueryCloudProductGroup(String cloudAccId, int isCrv, int platformType) {
		super("", 0, 0);
		this.requestUrl = ApiUrls.getProductGroupUrl(cloudAccId, isCrv, platformType);
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public void setFilterFree(int filterFree) {
		this.filterFree = filterFree;
	}

	@Override
	public String getPath() {
		return requestUrl;
	}

	@Override
	public Object parseResponse(JSONObject resp) {
		if(isSuccess(resp)) return resp;
		else return null;
	}

	public void parseProductGroups(JSONObject resp){
        // The shared list is emptied first, so callers see only this reply's groups. If parsing
        // throws part-way, the list keeps only the groups added directly so far, because the
        // buffered ones are appended at the end.
        AppGlobals.productPageList.clear();
        // Buffers groups with isCrv 1 so they land after all others in the shared list.
        List<ProductPage> mOtherList = new ArrayList<ProductPage>();
        try {
            JSONArray productGroupArray = resp.getJSONArray("prdGroupList");
            // These flags mark the first kept group of each kind as finished; later groups of that
            // kind are not marked. Example: kept groups A(isCrv 1), B(0), C(1), D(0) give the list
            // B, D, A, C with A and B finished.
            boolean hadCrv = false;
            boolean hadNotCrv = false;
            for (int i = 0; i < productGroupArray.length(); i++) {
                JSONObject productJson = productGroupArray.getJSONObject(i);

                int type = productJson.isNull("type") ? 0 : productJson.getInt("type");
                // The group's recurring value, "0" when absent, is copied onto every product of
                // the group below.
                String recurring = productJson.isNull("recurring") ? "0" : productJson.getString("recurring");

                if ((filterType == 0) && (1 == type)) {
                    continue;
                }

                int free = productJson.isNull("free") ? 0 : productJson.getInt("free");
                if ((filterFree == 0) && (1 == free)) {
                    continue;
                }

                ProductPage pageEntity = new ProductPage();
                // ProductPage fields are reused: total holds the group type, pageSize the free
                // value, and both token and cursor the group description.
                pageEntity.setTotal(type);
                pageEntity.setPageSize(free);
                pageEntity.setToken(productJson.isNull("desc") ? "" : productJson.getString("desc"));
                pageEntity.setCursor(productJson.isNull("desc") ? "" : productJson.getString("desc"));


                int isCrv = productJson.isNull("isCrv") ? 0 : productJson.getInt("isCrv");
                if (!hadCrv && (1 == isCrv)) {
                    pageEntity.setFinished(true);
                    hadCrv = true;
                }
                if (!hadNotCrv && (1 != isCrv)) {
                    pageEntity.setFinished(true);
                    hadNotCrv = true;
                }
                // hasMore records whether isCrv is 1 and decides below whether the page is
                // buffered or added directly.
                if (1 == isCrv) {
                    pageEntity.setHasMore(true);
                } else {
                    pageEntity.setHasMore(false);
                }
                // treatyPrdList and each product's multiCurrencyTreatyPrdList are required; a
                // missing array throws and stops the parse.
                JSONArray productArray = productJson.getJSONArray("treatyPrdList");

                for (int j = 0; j < productArray.length(); j++) {
                    CloudProductInfo pe = new CloudProductInfo();

                    JSONObject productobj = productArray.getJSONObject(j);

                    String name = productobj.isNull("desc") ? "" : productobj.getString("desc");
                    pe.setName(name);

                    String serialNo = productobj.isNull("serialNo") ? "" : productobj.getString("serialNo");

                    String currencyDesc = productobj.isNull("currencyDesc") ? "" : productobj.getString("currencyDesc");
                    if(!productobj.isNull("defaultFlag")) pe.setDefaultFlag(productobj.getInt("defaultFlag"));
                    pe.setSerialNo(serialNo);
                    pe.setValidDesc(currencyDesc);
                    pe.setRecurring(recurring);
                    // 多货币价格
                    JSONArray array  = productobj.getJSONArray("multiCurrencyTreatyPrdList");
                    for (int k = 0; k < array.length(); k++) {
                        // Each price row is a CloudAccount: username is the currency, password the
                        // sell price, email the renewal price and phone the original price.
                        CloudAccount ca = new CloudAccount();
                        JSONObject accountobj = array.getJSONObject(k);
                        //货币单位
                        String currency = accountobj.isNull("currency") ? "" : accountobj.getString("currency");
                        ca.setUsername(currency);

                        String sellPrice = accountobj.isNull("price") ? "" : accountobj.getString("price");
                        ca.setPassword(sellPrice);
                        // 续费
                        String renewPrice = accountobj.isNull("recurringPrice") ? "" : accountobj.getString("recurringPrice");
                        ca.setEmail(renewPrice);
                        //原价
                        String originPrice = accountobj.isNull("originPrice") ? "" : accountobj.getString("originPrice");
                        ca.setPhone(originPrice);
                        pe.setCurrencys(ca);
                    }
                    pageEntity.addProduct(pe);
                }

                if(pageEntity.isHasMore())
                    mOtherList.add(pageEntity);
                else
                    AppGlobals.productPageList.add(pageEntity);
            }
            AppGlobals.productPageList.addAll(mOtherList);
        } catch (Exception e) {
            Logger.error("QueryCloudProductGroupEntity", e.getMessage());
        }
	}

    @Override
    public String getApiName() {
        return "fcmall.app_prdGroup";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
