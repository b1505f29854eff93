/*
 * Fetches an account's order history and turns each order into a CloudDeviceInfo, skipping orders
 * whose deviceType is 1. Core fields go to the constructor and the rest are stored through generic
 * setters. Orders of type "1" with a shipping address also get an Address attached.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.Address;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;
import com.zendevo.cloudipc.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryOrderList extends Response2 {
	private String requestUrl;

    private String logTag = "QueryOrderListEntity";

	public QueryOrderList(String cloudAccId) {
		super("", 0, 0);
		this.requestUrl = ApiUrls.queryHistoryOrderUrl(cloudAccId);
	}

	@Override
	public String getPath() {
		return requestUrl;
	}

	@Override
	public Object parseResponse(JSONObject resp) {
		// The try wraps the whole parse, so any exception, including one from a malformed entry,
		// discards the list and returns null, the same as an unsuccessful reply.
		try {
			if(isSuccess(resp)) {
                JSONArray productGroupArray = null;
                // A successful reply without tradeOrderList returns this list empty.
                List<CloudDeviceInfo> childs = new ArrayList<CloudDeviceInfo>();

                if(!resp.isNull("tradeOrderList")) {
                    productGroupArray = resp.getJSONArray("tradeOrderList");
                    for (int i = 0; i < productGroupArray.length(); i++) {
                        JSONObject json = productGroupArray.getJSONObject(i);
                        // An absent deviceType counts as 0, so only orders that explicitly carry 1
                        // are skipped.
                        int deviceType = json.isNull("deviceType") ? 0 : json.getInt("deviceType");
                        if (1 == deviceType) {
                            continue;
                        }
                        String tradeOrderNo = json.isNull("tradeOrderNo") ? "" : json.getString("tradeOrderNo");
                        String money = json.isNull("amount") ? "" : json.getString("amount");
                        String curency = json.isNull("currency") ? "" : json.getString("currency");
                        int state = json.isNull("tradeStatus") ? 0 : json.getInt("tradeStatus");
                        // createTime is read as a long and passed to DateUtils.format with the
                        // pattern yyyy-MM-dd HH:mm:ss; an absent time gives an empty string.
                        String date = json.isNull("createTime") ? "": DateUtils.format("yyyy-MM-dd HH:mm:ss", json.getLong("createTime"));
                        String productName = json.isNull("treatProductName") ? "" : json.getString("treatProductName");
                        String capitalOrderNo = json.isNull("capitalOrderNo") ? "" : json.getString("capitalOrderNo");
                        String duration = json.isNull("duration") ? "" : json.getString("duration");
                        String macAddr = json.isNull("deviceName") ? "" : json.getString("deviceName");
                        String type = json.isNull("type") ? "" : json.getString("type");
                        // Go by the keys, not the local names: email holds payChannel, weixin
                        // holds recurring, nickname holds treatyProductNo and macAddr holds
                        // deviceName.
                        String email = json.isNull("payChannel") ? "" : json.getString("payChannel");
                        String weixin = json.isNull("recurring") ? "" : json.getString("recurring");
                        String nickname = json.isNull("treatyProductNo") ? "" : json.getString("treatyProductNo");
                        String ipcMac = json.isNull("ipcMac") ? "" : json.getString("ipcMac");
                        String couponCode = json.isNull("couponCode") ? "" : json.getString("couponCode");
                        Address manageer = null;
                        // type is compared as a string, so only the exact value "1" with a
                        // non-null shippingAddress yields an Address, and every address field
                        // defaults to empty.
                        if ("1".equals(type)) {
                            if (!json.isNull("shippingAddress")) {
                                JSONObject childJson = json.getJSONObject("shippingAddress");
                                String firstName = childJson.isNull("firstName") ? "" : childJson.getString("firstName");
                                String lastName = childJson.isNull("lastName") ? "" : childJson.getString("lastName");
                                String phone = childJson.isNull("phone") ? "" : childJson.getString("phone");
                                String detailedAddress = childJson.isNull("address") ? "" : childJson.getString("address");
                                String country = childJson.isNull("country") ? "" : childJson.getString("country");
                                String city = childJson.isNull("city") ? "" : childJson.getString("city");
                                String state2 = childJson.isNull("province") ? "" : childJson.getString("province");
                                String postalcode = childJson.isNull("zipCode") ? "" : childJson.getString("zipCode");
                                // The Address constructor takes city, province and zipCode before
                                // the street address, with country last, which differs from the
                                // order the fields are read above.
                                manageer = new Address(firstName,
                                        lastName, phone, city, state2, postalcode, detailedAddress, country);
                            }
                        }
                        CloudDeviceInfo child = new CloudDeviceInfo(tradeOrderNo, productName, money, date, state, capitalOrderNo, curency, macAddr, ipcMac, couponCode);
                        // setState receives the Address only when one was built, leaving the
                        // entity's own value otherwise.
                        if (null != manageer) {
                            child.setState(manageer);
                        }
                        // Generic setters store the remaining values: token gets duration, note
                        // the order type, email the pay channel, phone the recurring value and
                        // nickname the product number.
                        child.setToken(duration);
                        child.setNote(type);
                        child.setEmail(email);
                        child.setPhone(weixin);
                        child.setNickname(nickname);
                        childs.add(child);
                    }
                }
                return childs;
			}
		} catch (Exception e) {
            Logger.error(logTag, e.getMessage());
		}
		return null;
	}
    @Override
    public String getApiName() {
        return "fcmall.queryOrder";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
