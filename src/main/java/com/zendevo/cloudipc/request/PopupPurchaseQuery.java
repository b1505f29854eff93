/*
 * Fetches the purchase popup for one camera and turns a successful reply into a single
 * CloudProductInfo. The constructor asks ApiUrls for a path and parameter map built from the
 * camera MAC, language and home section, and getPath and getParams return those. parseResponse
 * then copies the reply's forwarding target, images, activity flags, times and per-currency prices
 * onto the entity, tagging it with the same MAC.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.constant.AppConstants.HomeSection;
import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PopupPurchaseQuery extends Response2 {
    /**
     * Filled once in the constructor and read by both getPath and getParams.
     */
    private ApiRequest requestSpec;

    private String entityName = "PromotionCampaignEntity";

    private String ipcMac;

    public PopupPurchaseQuery(String ipcMac, String language, HomeSection section) {
        super("popup-purchase.getPopupByProTypeName", 0, 0);
        this.ipcMac = ipcMac;
        requestSpec = ApiUrls.getPromotionProductParam(ipcMac, language, section);
    }

    @Override
    public String getApiName() {
        return "popup-purchase.getPopupByProTypeName_v2";
    }

    @Override
    public String getPath() {
        return requestSpec.path;
    }

    @Override
    public Map<String, String> getParams() {
        return requestSpec.params;
    }

    @Override
    public Object parseResponse(JSONObject resp) {
        // Returns null for an unsuccessful reply or when any JSON read throws; otherwise it
        // returns the populated entity.
        if(isSuccess(resp)) {
            CloudProductInfo pageEntity = null;
            try {
                pageEntity = new CloudProductInfo();
                // 获取优惠活动跳转方式
                int forwardType = resp.isNull("forwardType") ? 0 : resp.getInt("forwardType");
                pageEntity.setForwardType(forwardType);
                if (2 == forwardType) {
                    pageEntity.setForwardUrl(resp.isNull("url") ? "" : resp.getString("url"));
                }else if(1 == forwardType){
                    pageEntity.setForwardUrl(resp.isNull("page") ? "" : resp.getString("page"));
                }
                String imgUrl = "";
                if(!resp.isNull("downloadUri")) {
                    imgUrl = resp.getString("downloadUri");
                }
                // 云点详情的底部图片
                String liveBottomImgUrl = "";
                // 云点产品列表下的图片
                String productListImgUrl = "";
                // Each array element may carry keys "2" and "3"; when several elements have the
                // same key the last one wins, and absent keys leave the empty default.
                if (!resp.isNull("downloadUris")) {
                    JSONArray imgArray = resp.getJSONArray("downloadUris");
                    for (int i = 0; i < imgArray.length(); i++) {
                        JSONObject imgObj = imgArray.getJSONObject(i);

                        if (!imgObj.isNull("2"))
                            liveBottomImgUrl = imgObj.getString("2");

                        if (!imgObj.isNull("3"))
                            productListImgUrl = imgObj.getString("3");
                    }
                }

                pageEntity.setDownloadUrl(imgUrl);
                // 云点详情的底部图片
                pageEntity.setLiveBottomImgUrl(liveBottomImgUrl);
                // 云点产品列表下的图片
                pageEntity.setProductListImgUrl(productListImgUrl);
                // recurring defaults to empty, while activityCode, activityFlag, popupFlag and
                // serialNo below default to the string "0".
                String recurring = resp.isNull("recurring") ? "" : resp.getString("recurring");
                // 活动类型
                String activityCode = resp.isNull("activityCode") ? "0" : resp.getString("activityCode");
                // 活动标志
                String activityFlag = resp.isNull("activityFlag") ? "0" : resp.getString("activityFlag");
                // 弹框标志
                String popupFlag = resp.isNull("popupFlag") ? "0" : resp.getString("popupFlag");
                // 云点的序列号
                String serialNo = resp.isNull("serialNo") ? "0" : resp.getString("serialNo");
                pageEntity.setSerialNo(serialNo);
                pageEntity.setRecurring(recurring);
                pageEntity.setActivityFlag(activityFlag);
                pageEntity.setActivityCode(activityCode);
                pageEntity.setPopupFlag(popupFlag);
                pageEntity.setIpcMac(ipcMac);
                pageEntity.setName(resp.isNull("serialName") ? "" : resp.getString("serialName"));
                pageEntity.setValidDesc(resp.isNull("currencyDesc") ? "" : resp.getString("currencyDesc"));
                // The price list is read only when currencyDesc is present; if currencyDesc exists
                // but multiCurrencyTreatyPrdList does not, getJSONArray throws and the whole parse
                // returns null.
                if (!resp.isNull("currencyDesc")) {
                    JSONArray array = resp.getJSONArray("multiCurrencyTreatyPrdList");
                    for (int i = 0; i < array.length(); i++) {
                        // A CloudAccount carries each price row: username holds the currency code,
                        // password the current price and email the renewal price, each empty when
                        // its key is null or missing. setCurrencys is called once per row.
                        CloudAccount ca = new CloudAccount();
                        JSONObject accountobj = array.getJSONObject(i);
                        //货币单位
                        String currency = "";
                        if(!accountobj.isNull("currency")){
                            currency = accountobj.getString("currency");
                        }
                        ca.setUsername(currency);
                        //现价
                        String price = "";
                        if(!accountobj.isNull("price")) {
                            price = accountobj.getString("price");
                        }
                        ca.setPassword(price);
                        //续费价
                        String recurringPrice = "";
                        if(!accountobj.isNull("recurringPrice")){
                            recurringPrice = accountobj.getString("recurringPrice");
                        }
                        ca.setEmail(recurringPrice);
                        pageEntity.setCurrencys(ca);
                    }
                }
                // Absent start or end times are stored as 0.
                pageEntity.setStartTime(resp.isNull("startTime") ? 0 : resp.getLong("startTime"));
                pageEntity.setEndTime(resp.isNull("endTime") ? 0 : resp.getLong("endTime"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return pageEntity;
        }
        else return null;
    }
}
