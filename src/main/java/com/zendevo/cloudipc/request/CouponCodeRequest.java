/*
 * Looks up a coupon by its code and repacks the JSON reply into a MediaFileInfo, using that
 * class's fields to carry the coupon data. The price list becomes PriceInfo entries in its
 * segments list. The request path and params both come from one ApiRequest built in the
 * constructor. isSuccess is never called, so any non-null reply is parsed, and the server's
 * errorCode is returned inside the object as pageCount.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.MediaFileInfo;
import com.zendevo.cloudipc.entity.PriceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class CouponCodeRequest extends Response2 {
    private ApiRequest request;
    private String logTag="GetCouponCodeEntity";

    public CouponCodeRequest(String couponCode) {
        super("getcouponcode", 0, 0);
        request = ApiUrls.getCouponCodeRequest(couponCode);
    }

    @Override
    public String getPath() {
        return request.path;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {

        try {
            if (resultJson == null || TextUtils.isEmpty(resultJson.toString()))
                return null;

            // The fields map as follows: id to fileSize, couponCode to fileName, type to fileType,
            // serialNo to filePath, serialName to thumbnail, currencyDesc to fileDate, recurring
            // to pageIndex, defaultCurrency to md5 and percent to owner. Each assignment sits
            // inside its isNull check, so an absent key leaves that field at its default.
            MediaFileInfo mediaFileInfo = new MediaFileInfo();

            int id = 0;
            if (!resultJson.isNull("id")) {
                id = resultJson.getInt("id");
                mediaFileInfo.fileSize = id;
            }

            String couponCode = "";
            if (!resultJson.isNull("couponCode")) {
                couponCode = resultJson.getString("couponCode");
                mediaFileInfo.fileName = couponCode;
            }

            int type = 0;
            if (!resultJson.isNull("type")) {
                type = resultJson.getInt("type");
                mediaFileInfo.fileType = type;
            }

            String serialNo = "";
            if (!resultJson.isNull("serialNo")) {
                serialNo = resultJson.getString("serialNo");
                mediaFileInfo.filePath = serialNo;
            }

            String serialName = "";
            if (!resultJson.isNull("serialName")) {
                serialName = resultJson.getString("serialName");
                mediaFileInfo.thumbnail = serialName;
            }

            String currencyDesc = "";
            if (!resultJson.isNull("currencyDesc")) {
                currencyDesc = resultJson.getString("currencyDesc");
                mediaFileInfo.fileDate = currencyDesc;
            }

            int reCurring = 0;
            if (!resultJson.isNull("recurring")) {
                reCurring = resultJson.getInt("recurring");
                mediaFileInfo.pageIndex = reCurring;
            }

            String amoutList = "";
            if (!resultJson.isNull("amoutList")) {
                amoutList = resultJson.getString("amoutList");
                // The list is read as a string and re-parsed into a JSONArray. Each element is
                // cast to JSONObject; any element that is not an object makes the cast throw, and
                // the whole method then returns null.
                JSONArray jsonArray = new JSONArray(amoutList);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    PriceInfo priceInfo = new PriceInfo();
                    // The price fields map as follows: currency to currency, amount to price,
                    // originAmount to originalPrice and recurringPrice to discount. An absent key
                    // leaves that field at its default.
                    if (!jsonObject.isNull("currency"))
                        priceInfo.currency = jsonObject.getString("currency");

                    if (!jsonObject.isNull("amount"))
                        priceInfo.price = jsonObject.getString("amount");
                    if (!jsonObject.isNull("originAmount"))
                        priceInfo.originalPrice = jsonObject.getString("originAmount");
                    if (!jsonObject.isNull("recurringPrice"))
                        priceInfo.discount = jsonObject.getString("recurringPrice");
                    mediaFileInfo.segments.add(priceInfo);
                }
            }

            String defaultCurrency = "";
            if (!resultJson.isNull("defaultCurrency")) {
                defaultCurrency = resultJson.getString("defaultCurrency");
                mediaFileInfo.md5 = defaultCurrency;
            }

            String percent = "";
            if (!resultJson.isNull("percent")) {
                percent = resultJson.getString("percent");
                mediaFileInfo.owner = percent;
            }
            // getString throws when errorCode is missing, and the catch then discards the whole
            // parsed object and returns null. An empty errorCode becomes pageCount 0. A
            // non-numeric one such as "E1" makes parseInt throw, with the same null result.
            String errorCode = resultJson.getString("errorCode");
            if (TextUtils.isEmpty(errorCode)) {
                mediaFileInfo.pageCount = 0;
            } else {
                mediaFileInfo.pageCount = Integer.parseInt(errorCode);
            }
            return mediaFileInfo;
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "coupon.getByCouponCode";
    }
}
